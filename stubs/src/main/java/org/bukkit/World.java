// Stand-in for Bukkit's World: its blocks (AIR until set) and creatures, explosions and effects.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
    }

    // breakBlocks turns every block that is not AIR within power blocks of the centre to AIR.
    public boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks) {
        Bukkit.getServer().print("explosion at " + name + " " + x + " " + y + " " + z + ": power " + power
                + ", sets fire " + setFire + ", breaks blocks " + breakBlocks);
        if (!breakBlocks) {
            return true;
        }
        // Only blocks already reached through getBlockAt are in the map, so untouched blocks never
        // change, and the explosion cannot be cancelled.
        for (Block block : blocks.values()) {
            Location at = block.getLocation();
            double distance = Math.sqrt(Math.pow(at.getX() - x, 2) + Math.pow(at.getY() - y, 2) + Math.pow(at.getZ() - z, 2));
            if (block.getType() != Material.AIR && distance <= power) {
                block.setType(Material.AIR);
            }
        }
        return true;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        // No CreatureSpawnEvent is fired, unlike Bukkit, where plug-ins can cancel the spawn.
        Entity entity = Entity.create(type, location);
        addEntity(entity);
        return entity;
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
        Bukkit.getServer().print(entity + " spawns at " + entity.getLocation());
    }

    public void playEffect(Location location, Effect effect, int data) {
        Bukkit.getServer().print("effect " + effect + " at " + location);
    }
}

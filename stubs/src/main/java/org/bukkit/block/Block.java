// Stand-in for Bukkit's Block: one block of the world, its material and, for a sign, its four lines.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    final String[] lines = {"", "", "", ""};

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        Bukkit.getServer().print("block " + this + " is now " + type);
    }

    public boolean setTypeId(int id) {
        setType(Material.getMaterial(id));
        return true;
    }

    public boolean breakNaturally() {
        setType(Material.AIR);
        return true;
    }

    // A sign's state is a copy of its lines, written back by update().
    public BlockState getState() {
        return type == Material.SIGN_POST || type == Material.WALL_SIGN ? new Sign(this) : new BlockState(this);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public World getWorld() {
        return world;
    }

    @Override
    public String toString() {
        return world.getName() + " " + x + " " + y + " " + z;
    }
}

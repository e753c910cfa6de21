// Stand-in for Bukkit's Entity: something in the world, of a type, at a location.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
    EntityType type;
    Location location;

    // The class of each type is the one the parts test with instanceof.
    public static Entity create(EntityType type, Location location) {
        Entity entity = switch (type) {
            case ZOMBIE -> new Zombie();
            case PIG_ZOMBIE -> new PigZombie();
            case SKELETON -> new Skeleton();
            case CREEPER -> new Creeper();
            case SPIDER -> new Spider();
            case SLIME -> new Slime();
            case PRIMED_TNT -> new TNTPrimed();
            case WITHER_SKULL -> new WitherSkull();
            default -> new LivingEntity();
        };
        entity.type = type;
        entity.location = location;
        return entity;
    }

    public Location getLocation() {
        return location.clone();
    }

    public EntityType getType() {
        return type;
    }

    @Override
    public String toString() {
        return type.name();
    }
}

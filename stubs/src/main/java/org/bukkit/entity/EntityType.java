// Stand-in for Bukkit's EntityType: the kinds of entity the parts and the console use.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, PIG_ZOMBIE, GIANT, SKELETON, CREEPER, SPIDER, SLIME, ENDERMAN, WITHER, PRIMED_TNT, WITHER_SKULL
}

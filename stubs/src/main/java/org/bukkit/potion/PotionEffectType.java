// Stand-in for Bukkit's PotionEffectType: the effects the parts give.
package org.bukkit.potion;

public enum PotionEffectType {
    SPEED, FIRE_RESISTANCE, CONFUSION, POISON, DAMAGE_RESISTANCE, INCREASE_DAMAGE
}

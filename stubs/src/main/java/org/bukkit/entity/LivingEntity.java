// Stand-in for Bukkit's LivingEntity: an entity that holds potion effects.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.potion.PotionEffect;

public class LivingEntity extends Entity {
    private final List<PotionEffect> effects = new ArrayList<>();

    public boolean addPotionEffect(PotionEffect effect) {
        effects.add(effect);
        Bukkit.getServer().print(this + " gets " + effect);
        return true;
    }
}

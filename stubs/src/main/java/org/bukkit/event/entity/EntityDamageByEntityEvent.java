// Stand-in for Bukkit's EntityDamageByEntityEvent: one entity hurts another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityEvent {
    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity damaged) {
        super(damaged);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}

// Stand-in for Bukkit's EntityChangeBlockEvent: an entity is about to change a block.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityChangeBlockEvent extends EntityEvent {
    public EntityChangeBlockEvent(Entity entity) {
        super(entity);
    }
}

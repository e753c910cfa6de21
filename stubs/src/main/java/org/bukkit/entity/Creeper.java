// Stand-in for Bukkit's Creeper, for instanceof tests.
package org.bukkit.entity;

public class Creeper extends LivingEntity {
}

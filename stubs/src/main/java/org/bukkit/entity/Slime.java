// Stand-in for Bukkit's Slime, for instanceof tests.
package org.bukkit.entity;

public class Slime extends LivingEntity {
}

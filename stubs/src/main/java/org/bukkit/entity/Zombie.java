// Stand-in for Bukkit's Zombie, for instanceof tests.
package org.bukkit.entity;

public class Zombie extends LivingEntity {
}

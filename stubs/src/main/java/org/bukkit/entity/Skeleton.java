// Stand-in for Bukkit's Skeleton, for instanceof tests.
package org.bukkit.entity;

public class Skeleton extends LivingEntity {
}

// Stand-in for Bukkit's Spider, for instanceof tests.
package org.bukkit.entity;

public class Spider extends LivingEntity {
}

// Stand-in for Bukkit's WitherSkull, for instanceof tests.
package org.bukkit.entity;

public class WitherSkull extends Entity {
}

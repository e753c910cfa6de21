// Stand-in for Bukkit's TNTPrimed, for instanceof tests.
package org.bukkit.entity;

public class TNTPrimed extends Entity {
}

// Stand-in for Bukkit's PigZombie, for instanceof tests; a zombie too.
package org.bukkit.entity;

public class PigZombie extends Zombie {
}

// Stand-in for Bukkit's Effect: the visual effects the parts play.
package org.bukkit;

public enum Effect {
    SMOKE
}

// Stand-in for Bukkit's HandlerList. The stand-in server finds handlers by their parameter type instead.
package org.bukkit.event;

public class HandlerList {
}

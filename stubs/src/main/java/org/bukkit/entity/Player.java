// Stand-in for Bukkit's Player: a named player with operator status, granted permissions, an item in
// hand and a location; what they are sent, and what happens to them, is printed.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends LivingEntity implements OfflinePlayer, CommandSender {
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private ItemStack itemInHand = new ItemStack(Material.AIR);

    public Player(String name, Location location) {
        this.name = name;
        this.type = EntityType.PLAYER;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    public void sendMessage(String message) {
        Bukkit.getServer().print(name + " sees: " + message);
    }

    public void setHealth(double health) {
        // Only prints; Bukkit also changes the health and throws for a value below zero or above
        // the maximum.
        Bukkit.getServer().print(name + "'s health is set to " + health);
    }

    public boolean teleport(Location to) {
        // No teleport event is fired, so this always succeeds, unlike Bukkit.
        location = to.clone();
        Bukkit.getServer().print(name + " is at " + to + ", yaw " + to.getYaw() + ", pitch " + to.getPitch());
        return true;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack item) {
        itemInHand = item;
        Bukkit.getServer().print(name + " holds " + item);
    }

    @Override
    public String toString() {
        return name;
    }
}

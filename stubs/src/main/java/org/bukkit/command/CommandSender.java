// Stand-in for Bukkit's CommandSender: a player or the console, who can be sent messages.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}

// Stand-in for Bukkit's PluginCommand: a command from a plug-in's plugin.yml, run by its executor.
package org.bukkit.command;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
    private final JavaPlugin plugin;
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, JavaPlugin plugin) {
        super(name);
        this.usage = usage;
        this.plugin = plugin;
        this.executor = plugin;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    // false sends the sender the usage; a throw sends an internal-error line and prints the trace.
    public void execute(CommandSender sender, String label, String[] args) {
        try {
            if (!executor.onCommand(sender, this, label, args)) {
                sender.sendMessage(usage == null ? "Usage: /" + label : usage.replace("<command>", label));
            }
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace(Bukkit.getServer().getOut());
        }
    }
}

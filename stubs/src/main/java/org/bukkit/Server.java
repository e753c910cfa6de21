// Stand-in for Bukkit's Server: the state of the one stand-in server (its world, players, commands,
// plug-ins, services, economy and recipes) and the one place that prints what a player or an admin sees.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public class Server {
    private final PrintStream out;
    private final List<String> printed = new ArrayList<>();
    private final World world = new World("world");
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<ShapedRecipe> recipes = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Economy economy = new Economy();

    public Server(PrintStream out) {
        this.out = out;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public void addRecipe(ShapedRecipe recipe) {
        recipes.add(recipe);
    }

    public List<ShapedRecipe> getRecipes() {
        return recipes;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public Economy getEconomy() {
        return economy;
    }

    // Every player named, by the console or by a plug-in, exists from then on with an economy account.
    public Player getPlayer(String name) {
        return players.computeIfAbsent(name, n -> {
            economy.createPlayerAccount(n);
            return new Player(n, new Location(world, 0, 64, 0));
        });
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public void register(PluginCommand command) {
        commands.put(command.getName().toLowerCase(), command);
    }

    // One plain line, colour and ANSI codes stripped; kept so that a test can read what a step printed.
    public void print(String line) {
        line = line.replaceAll("\u00a7.|\u001B\\[[0-9;]*m", "");
        printed.add(line);
        out.println(line);
    }

    public List<String> getPrinted() {
        return printed;
    }

    public PrintStream getOut() {
        return out;
    }
}

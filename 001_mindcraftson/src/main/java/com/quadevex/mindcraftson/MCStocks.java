/*
 * Main plugin class. On enable it registers the listener, makes the Cmds instance the executor for
 * /stock, and copies the bundled stocks.yml and configuration.yml into the data folder when either
 * is missing. It then loads both files into the public stocks and config fields. Last, it fetches
 * Vault's Economy into the static economy field that the command code calls. The file handles s
 * and c are shared by the load, save and default-copy methods, and saveDefaultConfig runs before
 * setConfig so a first start loads the copied files.
 */
package com.quadevex.mindcraftson;

import com.quadevex.mindcraftson.Commands.Cmds;
import com.quadevex.mindcraftson.Listeners.Listeners;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class MCStocks extends JavaPlugin {

    public void onEnable() {
        // Logs that the plugin has been loaded
        log.info("[MCStocks] is enabled!");

        // Calls in all outside methods and classes
        getServer().getPluginManager().registerEvents(new Listeners(this), this);
        // cmd was built by a field initializer when the plugin was constructed, so it already
        // holds this plugin.
        getCommand("stock").setExecutor(cmd);
        saveDefaultConfig();
        setConfig();

        // Sets up Vault connectivity
        if (setupEconomy()) {
            log.info("[MCStocks] Hooked into Vault!");
        }

    }

    // Plugin state and config files
    Logger log = Logger.getLogger("Minecraft");
    /**
     * Field initializers run when the server constructs the plugin, before onEnable; Cmds keeps
     * this instance in its static field.
     */
    CommandExecutor cmd = new Cmds(this);
    /**
     * Static and null until setupEconomy finds a registered Economy provider; it stays null if
     * none is registered.
     */
    public static Economy economy;
    public FileConfiguration stocks;
    public FileConfiguration config;
    public File s;
    public File c;

    // Creates or defines stocks.yml and configuration.yml
    public void setConfig() {

        // The handles are created only once and then reused by every later load and save.
        if (s == null || c == null) {
            s = new File(getDataFolder(), "stocks.yml");
            c = new File(getDataFolder(), "configuration.yml");
        }

        stocks = YamlConfiguration.loadConfiguration(s);
        config = YamlConfiguration.loadConfiguration(c);

        InputStream sStream = getResource("stocks.yml");
        InputStream cStream = getResource("configuration.yml");

        // Bundled copies become in-memory defaults only when both resources are in the jar; values
        // read from disk still take precedence.
        if (sStream != null && cStream != null) {

            YamlConfiguration sConfig = YamlConfiguration.loadConfiguration(sStream);
            YamlConfiguration cConfig = YamlConfiguration.loadConfiguration(cStream);

            stocks.setDefaults(sConfig);
            config.setDefaults(cConfig);

        }
    }

    // Returns the stocks config, reloading if it has not been loaded
    public FileConfiguration getStockConfig() {
        if (stocks == null) {
            setConfig();
        }
        return stocks;
    }

    // Returns the main config, reloading if it has not been loaded
    public FileConfiguration getConfig() {
        // Overrides JavaPlugin.getConfig, so code calling the standard method receives
        // configuration.yml rather than config.yml.
        if (config == null) {
            setConfig();
        }
        return config;
    }

    // Saves the stock config file
    public void saveStockConfig() {
        // Nothing is written until setConfig has loaded the data and created the file handle.
        if (stocks == null || s == null) {
            return;
        }
        try {
            getStockConfig().save(s);
        } catch (IOException e) {
            log.severe("[MCStocks] Could not save " + s + ": " + e.getMessage());
        }
    }

    // Saves the main config file
    public void saveConfig() {
        if (config == null || c == null) {
            return;
        }
        try {
            getConfig().save(c);
        } catch (IOException e) {
            log.severe("[MCStocks] Could not save " + c + ": " + e.getMessage());
        }
    }

    // Saves default config files
    public void saveDefaultConfig() {

        if (s == null || c == null) {
            s = new File(getDataFolder(), "stocks.yml");
            c = new File (getDataFolder(), "configuration.yml");
        }

        // If either file is missing, both resources are saved; with replace set to false, a file
        // that already exists is left as it is.
        if (!s.exists() || !c.exists()) {
            this.saveResource("stocks.yml", false);
            this.saveResource("configuration.yml", false);
        }
    }


    private static boolean setupEconomy() {

        // Vault's Economy implementation is obtained through Bukkit's services manager rather than
        // constructed here.
        RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServer().getServicesManager()
                .getRegistration(Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        return economy != null;
    }
}

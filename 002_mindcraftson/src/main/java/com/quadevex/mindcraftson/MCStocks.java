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

/**
 * Main plugin class. It keeps two YAML files in the data folder, stocks.yml for stock data and
 * configuration.yml for settings, and the Vault economy it hooks into.
 */
public class MCStocks extends JavaPlugin{
	
	/**
	 * The order matters. Bundled files are copied to disk before setConfig loads them, because
	 * loading a missing file gives an empty configuration. The version check must come after
	 * setConfig, since it reads config. When the version is outdated, only configuration.yml is
	 * overwritten; stocks.yml is left as it is.
	 */
	public void onEnable()
	{
		//startup
		log.info("[MCStocks] is enabled!");
		
		//register our events and commands
		getServer().getPluginManager().registerEvents(new Listeners(this), this);
		// cmd is a field initializer, so it already exists when onEnable runs.
		getCommand("stock").setExecutor(cmd); 
		
		saveDefaultConfig();
		
		setConfig();
		
		//attempt to hook into vault
		if(setupEconomy()){
			log.info("[MCStocks] Hooked into Vault!");
		}
		
		//if the current version does not match
		//the version in the config or the config 
		//does not contain the version node (isSet, as
		//contains also finds the jar's default version),
		//the config is outdated
		if(!version.equals(config.getString("version")) || !config.isSet("version")){
			//inform the administrator about the update
			log.info("[MCStocks] Your config is old! Updating config...");
			//replace the old file with the new one
			saveResource("configuration.yml", true);
			//reload the new config with its default values
			setConfig();
		}
	}
	
	//establishes the logger
	//allows us to output information to the server console
	Logger log = Logger.getLogger("Minecraft");
	
	//our commands class
	//deals with all command handling and processing
	CommandExecutor cmd = new Cmds(this);
	
	//current version of plugin
	public String version = "1.2.01";
	
	
	//Vault!
	public static Economy economy = null;
	
	
	//Config stuff
	//Stores information on all of the stocks added, 
	//their balance, percent change, buyers, and owners
	public FileConfiguration stocks;
	
	//Stores configuration options
	//Allows the administrator to make some changes
	//to plugin settings
	public FileConfiguration config;
	
	//the stock file and configuration file on disk
	public File s;
	/**
	 * s and c are always assigned together in this class, so after the first call both are null or
	 * both are set.
	 */
	public File c;
	
	//fills the stock and configuration file
	//with mappings stored in the plugin JAR
	public void setConfig(){
		
		//check if the file is null
		if(s == null||c == null){
			
			//create a new instance for the stock file in the data folder
			s = new File(getDataFolder(), "stocks.yml");
			
			//create a new instance for the configuration file in the data folder
			c = new File(getDataFolder(), "configuration.yml");
		}
		
		//load all of the mappings from the file into our yaml configuration
		stocks = YamlConfiguration.loadConfiguration(s);
		// A missing file loads as an empty configuration rather than failing.
		config = YamlConfiguration.loadConfiguration(c);
		
		//create input streams to the internal mappings
		InputStream sStream = getResource("stocks.yml");
		InputStream cStream = getResource("configuration.yml");
		
		//if the input streams are not null
		if(sStream != null&&cStream != null){
			
			//load the mappings contained in the input stream
			YamlConfiguration sConfig = YamlConfiguration.loadConfiguration(sStream);
			// Defaults are applied only when both bundled resources are found. Otherwise reads of
			// missing keys fall back to the type's default, such as 0.0 for getDouble.
			YamlConfiguration cConfig = YamlConfiguration.loadConfiguration(cStream);
			
			//if the file is missing mappings
			//but they are present in the internal mappings
			//use them as defaults for the stocks and config mappings
			stocks.setDefaults(sConfig);
			// Defaults only answer reads of missing keys. save does not write them into the file.
			config.setDefaults(cConfig);
		}
	}
	
	//returns a file configuration for the stocks
	public FileConfiguration getStockConfig(){
		//if the mappings are not present in memory yet
		if(stocks == null){
			
			//loads the stock file and the configuration file
			setConfig();
		}
		
		//return the configuration
		return stocks;
	}
	
	//returns a file configuration for the configuration
	public FileConfiguration getConfig(){
		
		//if the mappings are not present in memory yet
		if(config == null){
			
			//loads the stock file and the configuration file
			setConfig();
		}
		
		//return the configuration
		return config;
	}
	
	/**
	 * Does nothing if nothing has been loaded yet. An IOException is logged; the caller is not
	 * told.
	 */
	public void saveStockConfig(){
		if(stocks == null || s == null){
			return;
		}
		try
		{
			//attempts to save the file
			getStockConfig().save(s);
		}
		catch(IOException ex){
			log.severe("[MCStocks] Could not save " + s + ": " + ex.getMessage());
		}
	}
	
	/**
	 * Overrides JavaPlugin.saveConfig so that it writes configuration.yml instead of config.yml.
	 * getConfig is overridden the same way.
	 */
	public void saveConfig(){
		//if the mappings or the file
		//to save to is null
		if(config == null || c == null){
			return;
		}
		try{
			//saves a file
			getConfig().save(c);
		}
		catch(IOException ex){
			log.severe("[MCStocks] Could not save " + c + ": " + ex.getMessage());
		}
	}
	
	/**
	 * If either file is missing, both are copied with replace set to false, so an existing file
	 * keeps its contents.
	 */
	public void saveDefaultConfig(){
		//if the file is null
		if(s == null || c == null){
			
			//create a new instance for the stock file in the data folder
			s = new File(getDataFolder(), "stocks.yml");
			
			//create a new instance for the configuration file in the data folder
			c = new File(getDataFolder(), "configuration.yml");
		}
		
		//if either coniguration file does not exist
		if(!s.exists() || !c.exists()){
			//create resources for them
			saveResource("stocks.yml", false);
			saveResource("configuration.yml", false);
		}
	}
	
	/**
	 * Static, because it sets the static economy field. It returns false when no Economy provider
	 * is registered, and economy then stays null.
	 */
	private static boolean setupEconomy(){
		//setup vault services
		RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServer().getServicesManager().getRegistration(
			    Economy.class);
		
		//if there is an economy to be hooked in to
		//define economy as a reference to that economy
		if(economyProvider != null){
			economy = economyProvider.getProvider();
		}
		
		//if the economy is not equal to null
		//we successfully hooked into an economy
		return (economy != null);
	}	
}

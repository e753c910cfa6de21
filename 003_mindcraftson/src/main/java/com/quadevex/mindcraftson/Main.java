/*
 * Bukkit plugin entry point. The Monsters listener is created with this plugin during field
 * initialization. On enable it is registered, and the default config is written for it to read.
 */
package com.quadevex.mindcraftson;

import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	Logger log = Logger.getLogger("Minecraft");
	Listener MonsterEvents = new Monsters(this);
	private FileConfiguration config;	
	
	public void onEnable() {
		log.info("[XtremeMonsters] is enabled!");
		getServer().getPluginManager().registerEvents(MonsterEvents, this);
		saveDefaultConfig();		
	}

	public void onLoad() {
		log.info("[XtremeMonsters] is loading files!");
	}
}

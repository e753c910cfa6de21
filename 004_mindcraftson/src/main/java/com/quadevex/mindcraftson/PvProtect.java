/*
 * Penalizes players who break or place blocks by setting their health to a configured value and
 * sending them a configured message, unless they opted out. onEnable and pv_reload read health and
 * death_message from config.yml, clamping health into 0 to 20. The pvoff and pvon commands add or
 * remove the sender in the exempt list, and the two block handlers check that list together with
 * the pvprotect.exempt permission before applying the penalty.
 */
package com.quadevex.mindcraftson;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PvProtect extends JavaPlugin implements Listener {
	float explosionPower = 4;
	/**
	 * Always within 0 to 20 after loading; a configured 25 becomes 20 and -3 becomes 0.
	 */
	public int health;
	public String deathMessage;
	protected FileConfiguration config;
	/**
	 * ANSI escape codes colour the log warnings red in a capable console, then switch back to
	 * white.
	 */
	public static final String ANSI_RED = "\u001B[31m";
    public static final String ANSI_WHITE = "\u001B[37m";
	
	
	/**
	 * Players listed here skip the block penalty only while they also hold pvprotect.exempt. A
	 * player is listed at most once, so the single remove on pvon clears them.
	 */
	ArrayList<Player> exempt = new ArrayList<Player>();
	
	public void onEnable(){
		 getLogger().info("[PvProtect] has been enabled!");
		 // Without this registration onBreak and onPlace would never receive events.
		 getServer().getPluginManager().registerEvents(this, this);
		 // Writes the bundled config.yml only if none exists yet, so the reads below find the
		 // keys.
		 saveDefaultConfig();
		 health = this.getConfig().getInt("health");
		 deathMessage = this.getConfig().getString("death_message");
		 if(health>20){
			 getLogger().info(ANSI_RED + "[WARNING] Your health number in 'PvProtect/config.yml' is too high!" + ANSI_WHITE);
			 health = 20;
		 }
		 if(health<0){
			 getLogger().info(ANSI_RED + "[WARNING] Your health number in 'PvProtect/config.yml' is too low!" + ANSI_WHITE);
			 health = 0;
		 }
		 if(deathMessage == null){
			 getLogger().info(ANSI_RED + "[WARNING] Your Death Message in 'PvProtect/config.yml' contains no value!" + ANSI_WHITE);
		 }
		
	}

	public void onDisable(){

		 getLogger().info("[PvProtect] has been disabled!");
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String CommandLabel, String[] args) {
		// Only players can use these commands
		if (!(sender instanceof Player)) {
			// Returning false makes Bukkit show the command's usage text to the sender.
			return false;
		}
		Player player = (Player) sender;
		if (cmd.getName().equalsIgnoreCase("pvoff")) { 
			if(player.hasPermission("pvprotect.exempt") && sender instanceof Player){
				// Checking first keeps each player in the list at most once.
				if(!exempt.contains(player)){
					exempt.add(player);
				}
				sender.sendMessage(ChatColor.RED + "You have turned off protection.");
				return true;
		    }
			}
			if (cmd.getName().equalsIgnoreCase("pvon")) { 
				if(player.hasPermission("pvprotect.exempt") && sender instanceof Player){
					// Removing a player who is not listed leaves the list unchanged.
					exempt.remove(player);
					sender.sendMessage(ChatColor.AQUA + "You have turned on protection.");
					return true;
			    }
				}
			if (cmd.getName().equalsIgnoreCase("pv_reload")) {
				if(player.hasPermission("pvprotect.exempt") && sender instanceof Player){
					reloadConfig();
					// The clamping below repeats onEnable's, so a reload keeps health within 0 to
					// 20.
					health = this.getConfig().getInt("health");
					deathMessage = this.getConfig().getString("death_message");
					player.sendMessage(ChatColor.AQUA + "Config.yml reloaded");
					getLogger().info("Config.yml reloaded.");
					if(health>20){
						 getLogger().info(ANSI_RED + "[WARNING] Your health number in 'PvProtect/config.yml' is too high!");
						 health = 20;
					 }
					 if(health<0){
						 getLogger().info(ANSI_RED + "[WARNING] Your health number in 'PvProtect/config.yml' is too low!");
						 health = 0;
					 }
					 return true;
			    }
				}
		// Reached for an unknown command name or a sender lacking the permission.
		return false;
	}



	
    @EventHandler
    public boolean onBreak(BlockBreakEvent event){
	    Player player =  event.getPlayer();
	    // Both checks must pass, so a listed player who later loses the permission is penalized
	    // again.
	    if(player.hasPermission("pvprotect.exempt")){
	    	if(exempt.contains(player)){
	    		return false;
	    	}
	    }



        // The event is cancelled, so the block is not broken. The block is overwritten, and health
        // is set to the configured value.
        event.setCancelled(true);
        event.getBlock().setTypeId(20);
	    // A configured health of 0 kills the player.
	    player.setHealth(health);
	    player.sendMessage(ChatColor.RED + deathMessage);
	    getLogger().info(player + "tried to break a block");
        return true;
    }
    
    @EventHandler
    public boolean onPlace(BlockPlaceEvent event){
	    Player player = event.getPlayer();
	    // Same exemption rule as onBreak.
	    if(player.hasPermission("pvprotect.exempt")){
	    	if(exempt.contains(player)){
	    		return false;
	    	}
	    }
	    event.getBlock().setTypeId(0);
	    player.setHealth(health);
	    player.sendMessage(ChatColor.RED + deathMessage);
	    getLogger().info(player + "tried to place a block");
        // Bukkit ignores a handler's return value; it only marks which branch ran.
        return true;
    }
}

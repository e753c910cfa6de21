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

/**
 *
 * Java plugin developed for Minecraft Bukkit Servers
 * Punishes players for breaking or placing blocks, unless they have the exemption
 * permission and have switched protection off.
 *
 */
public class PvProtect extends JavaPlugin implements Listener
{
	float explosionPower = 4.0F;
	
    public int health;
    public String deathMessage;
    protected FileConfiguration config;

    ArrayList<Player> exempt = new ArrayList<Player>();
    
    /**
     * Method for creation of plugin
     */
    @Override
    public void onEnable()
    {
        getLogger().info("[PvProtect] has been enabled!");
        
        //register our instance as a listener
        this.getServer().getPluginManager().registerEvents(this, this);
        
        //extract config.yml
        saveDefaultConfig();
        //get all vars from config file
        health = getConfig().getInt("health");
        // If a key is missing, health falls back to 0 and the message prints as "null".
        deathMessage = getConfig().getString("death_message");
    }
    
    /**
     * Method for destruction of plugin
     */
    @Override
    public void onDisable()
    {
    	getLogger().info("[PvProtect] has been disabled!");
    } 
    
    /**
     * Method for the commands /pvoff and /pvon
     * Disables/ enables protection 
     */
    public boolean onCommand(CommandSender sender, Command cmd, String CommandLabel, String[] args)
    {
    	if (!(sender instanceof Player))
    	{
    		// Returning false makes Bukkit show the command's usage. The console gets that instead
    		// of a toggle.
    		return false;
    	}
    	Player player = (Player) sender;
        if( cmd.getName().equalsIgnoreCase( "pvoff" ) && player.hasPermission("pvprotect.exempt"))
        {   
        	// This check keeps each player in the list at most once, so the single remove on /pvon
        	// is enough to clear them.
        	if (!exempt.contains(player))
        	{
        		exempt.add(player); //we add him to exemption list
        	}
          	sender.sendMessage("You have turned off protection.");
                  
          	return true;
        } 
        else if( cmd.getName().equalsIgnoreCase( "pvon" ) && player.hasPermission("pvprotect.exempt"))
        {   
        	exempt.remove(player); //we remove him from exemption list
        	sender.sendMessage("You have turned on protection.");
            return true;
        } 
        else
        {
        	return false;
        }               
    }
    
    /**
     * Block break event
     * We use this to set a player's health to the configured value for breaking a block
     */
    @EventHandler
    public boolean onBreak(BlockBreakEvent event)
    {
    	Player player = event.getPlayer();
    	// The permission is checked again here, so a player who loses it is punished even while
    	// still in the exempt list.
    	if( player.hasPermission("pvprotect.exempt") && exempt.contains(player))
        {
        	return false; //we don't damage if they switched protection off     	
        }
    	else
    	{
    		// The event is not cancelled, so the block is still broken. A configured health of 0
    		// kills the player.
    		player.setHealth(health);
        	player.sendMessage(ChatColor.RED + deathMessage); 
    		// Bukkit ignores this return value; it only marks which branch ran.
    		return true; //we damage because they broke a block
    	}
    }
    
    /**
     * Block place event
     * We use this to set a player's health to the configured value for placing a block
     */
    @EventHandler
    public boolean onPlace(BlockPlaceEvent evt)
    {
    	Player player = evt.getPlayer();
    	if( player.hasPermission("pvprotect.exempt") && exempt.contains(player))
        {
        	return false; //we don't damage if they switched protection off     	
        }
    	else
    	{
    		player.setHealth(health);
        	player.sendMessage(ChatColor.RED + deathMessage); 
    		return true; //we damage because they placed a block
    	}
    }
}

/*
 * Lets players save named positions and teleport back to them through a single /warp command.
 * onEnable writes the bundled default config if none exists, onCommand reads and writes warp data
 * in the plugin config, and onDisable saves it again. Each warp lives in a config section named
 * after it, holding x, y, z, pitch, yaw and world, while the "warps" key holds a comma-separated
 * list of names used only for display. Creating a warp needs operator status plus
 * warpmaster.create; teleporting needs warpmaster.warp.
 */
package com.quadevex.mindcraftson;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WarpMaster extends JavaPlugin {
	
	// This is the config file.
	public FileConfiguration config;
	public static Economy economy = null;
	
    // Fired when plugin is first enabled
    public void onEnable() {
    	
        getLogger().info("Warps Loaded!");
        
        
        
        // Copies the bundled config.yml when no config file exists yet, so later getConfig calls
        // start from those defaults.
        saveDefaultConfig();
        
    }

    // Fired when plugin is disabled
    public void onDisable() {
    	
    	// Writes the in-memory config, including any warps added since the last save.
    	saveConfig();

    }
    

	

	
	
    /** 
     * This is where we will catch when a player uses one of our special
     * commands. A single main command is used for the general command
     * and special subcommands. Inner logic dictates what should be done.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	
    	// If this isn't the warp command sent by a player we leave.
    	if(!(cmd.getName().equalsIgnoreCase("warp") && sender instanceof Player)) return false;
    	
    	// The cast holds because the check above returns early for any sender that is not a
    	// Player.
    	Player p = (Player) sender;
    	
    	// If no arguments were passed on then we list the known warps.
    	if(args.length <= 0){
    		
    		// Names come from the "warps" string that setwarp appends to, not from scanning the
    		// warp sections.
    		sender.sendMessage(ChatColor.DARK_PURPLE + "[WarpMaster] " + ChatColor.WHITE + "warps: " + getConfig().getString("warps"));
    		
    		return false;
    		
    	}
    	else if(args[0].equalsIgnoreCase("setwarp") && p.isOp()){
    		
    		// Exactly two arguments are accepted, e.g. /warp setwarp spawn gives args {"setwarp",
    		// "spawn"}.
    		if(args.length > 2 || args.length < 2){
    			p.sendMessage(ChatColor.DARK_PURPLE + "[WarpMaster] " + ChatColor.WHITE + "usage: /warp setwarp [warpname]");
    			return false;
    		}
    		
    		// Checks for any top-level key with this name, which is where the warp's section would
    		// be stored.
    		if(getConfig().contains(args[1])){
        		p.sendMessage(ChatColor.DARK_PURPLE + "[WarpMaster] " + ChatColor.WHITE + "A warp by that name already exists!");
    			return false;
    		}
    		
    		if(p.hasPermission("warpmaster.create")){
    			
    			Location loc = p.getLocation();
    			
    			double x = loc.getX();
    			double y = loc.getY();
    			double z = loc.getZ();
    			float pitch = loc.getPitch(); 
    			float yaw = loc.getYaw();
    			String world = loc.getWorld().getName();
    			
    			// Dotted paths nest each value under the warp's own section, e.g. spawn.x and
    			// spawn.world.
    			getConfig().set(args[1] + ".x", x);
    			getConfig().set(args[1] + ".y", y);
    			getConfig().set(args[1] + ".z", z);
    			getConfig().set(args[1] + ".pitch", pitch);
    			getConfig().set(args[1] + ".yaw", yaw);
    			getConfig().set(args[1] + ".world", world);
    			
    			String warps = getConfig().getString("warps");
    			// For example, a list "home" plus the name "spawn" becomes "home, spawn".
    			warps = warps + ", " + args[1];
    			getConfig().set("warps", warps);
    			
    			// Writes to disk right away instead of waiting for onDisable.
    			saveConfig();
    		        			
    			p.sendMessage(ChatColor.DARK_PURPLE + "[WarpMaster] " + ChatColor.WHITE + "New warp created called: " + args[1]);
    			return true;
    			
    		}
    		else{
    			p.sendMessage(ChatColor.DARK_PURPLE + "[WarpMaster] " + ChatColor.WHITE + "No permission to create a warp!");
    			return false;
    		}
    		
    	}
    	else{
    		
    		// Any first argument that did not take the setwarp branch, including setwarp typed by
    		// a non-operator, is treated as a warp name; ".world" is one of the keys setwarp
    		// always writes.
    		if(getConfig().contains(args[0] + ".world")){
    			
    			if(p.hasPermission("warpmaster.warp")){
    				
        			// Every coordinate and the world are overwritten below, so only the Location
        			// object is reused.
        			Location loc = p.getLocation();
        			
        			loc.setX(getConfig().getDouble(args[0] + ".x")); 
        			loc.setY(getConfig().getDouble(args[0] + ".y"));
        			loc.setZ(getConfig().getDouble(args[0] + ".z"));
        			// Pitch and yaw are read back as doubles and narrowed to the float that
        			// Location expects.
        			loc.setPitch((float) getConfig().getDouble(args[0] + ".pitch"));
        			loc.setYaw((float) getConfig().getDouble(args[0] + ".yaw"));
        			
        			// The world is resolved by the name saved when the warp was created.
        			World world = this.getServer().getWorld(getConfig().getString(args[0] + ".world"));
        			
        			loc.setWorld(world);
    				
    				p.teleport(loc);
        			p.sendMessage(ChatColor.DARK_PURPLE + "[WarpMaster] " + ChatColor.WHITE + "You have been teleported to: " + args[0]);
        			return true;
    				
    			}else{
        			p.sendMessage(ChatColor.DARK_PURPLE + "[WarpMaster] " + ChatColor.WHITE + "No permission to warp!");
        			return false;
    			}
    				
    		}else{
    			p.sendMessage(ChatColor.DARK_PURPLE + "[WarpMaster] " + ChatColor.WHITE + "There is no such warp.");
    		}
    		
    	}
    	    	
    	// Reached only after the "no such warp" message.
    	return false;
    	
    }

}

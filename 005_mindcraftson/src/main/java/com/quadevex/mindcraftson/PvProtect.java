/*
 * Protects a Bukkit server's blocks. Every block break or place is cancelled, and the player's
 * health is set to a configured value, unless the player has the exempt permission and has opted
 * out with /pv off. Config values are read in onEnable and again on /pv reload. They decide
 * whether the listeners cancel creeper and wither skull explosions, wither and enderman block
 * changes, and TNT priming. onEnable also registers a recipe for a named blaze rod, which lets
 * opted-out players break blocks instantly.
 */
package com.quadevex.mindcraftson;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.WitherSkull;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class PvProtect extends JavaPlugin implements Listener {
	
	/**
	 * Health a punished player is set to; it is clamped to 0..20 after each load, so a configured
	 * 25 becomes 20 and -3 becomes 0.
	 */
	public int health;
	public String deathMessage;
	/**
	 * Read from entity_explosions.
	 */
	public boolean explosions;
	public boolean tntAllowed;
	public boolean destruction;
	
	protected FileConfiguration config;
	
	public final String ANSI_RED = "\u001B[31m";
	public final String ANSI_WHITE = "\u001B[37m";

	/**
	 * Players who ran /pv off while holding pvprotect.exempt, removed only by /pv on. Block edits
	 * need this membership plus the permission; the wand needs membership alone.
	 */
	ArrayList<Player> exempt = new ArrayList<Player>(); 

	public void onEnable() {
		Logger log = getLogger();
		log.info("has been enabled!");
		getServer().getPluginManager().registerEvents(this, this);
		ItemStack result = new ItemStack(Material.BLAZE_ROD);
		ItemMeta im = result.getItemMeta();
        im.setDisplayName(ChatColor.GOLD + "Magic Wand");
		result.setItemMeta(im);
		// The grid puts a nether star above and below a blaze rod flanked by glass; the result's
		// gold display name is what onBlockDamage compares against.
		ShapedRecipe magicwand = new ShapedRecipe(result).shape(" & ",".%.", " & ").setIngredient('.', Material.GLASS).setIngredient('%', Material.BLAZE_ROD).setIngredient('&', Material.NETHER_STAR);
		getServer().addRecipe(magicwand);
		// Writes the bundled config.yml if none exists, so the reads below find values on first
		// start.
		saveDefaultConfig();
		health = getConfig().getInt("health");
		deathMessage = getConfig().getString("death_message");
		explosions = getConfig().getBoolean("entity_explosions");
		tntAllowed = getConfig().getBoolean("tnt_allowed");
		destruction = getConfig().getBoolean("entity_destroy_blocks");
		if (health > 20) {
            log.info(ANSI_RED + "[WARNING] Your health number in 'PvProtect/config.yml' is too high!" + ANSI_WHITE);
            health = 20;
        }
		if (health < 0) {
			log.info(ANSI_RED + "[WARNING] Your health number in 'PvProtect/config.yml' is too low!" + ANSI_WHITE);
			health = 0;
		}
	}

	public void onDisable() {
		Logger log = getLogger();
		log.info("has been disabled!");
	}

	public boolean onCommand(CommandSender sender, Command cmd, String CommandLabel, String[] args) {
        // The console, and /pv with no arguments, get the command's usage text.
        if (!(sender instanceof Player) || args.length == 0) {
            return false;
        }
        Player player = (Player) sender;
        if ((cmd.getName().equalsIgnoreCase("pv")) && (args[0].equalsIgnoreCase("off"))
        		&& player.hasPermission("pvprotect.exempt") && sender instanceof Player) {
        	exempt.add(player);
        	sender.sendMessage(ChatColor.RED + "You have turned off protection.");
        	return true;
        }
        if ((cmd.getName().equalsIgnoreCase("pv")) && (args[0].equalsIgnoreCase("on"))
        		&& player.hasPermission("pvprotect.exempt") && sender instanceof Player) {
        	exempt.remove(player);
        	sender.sendMessage(ChatColor.AQUA + "You have turned on protection.");
        	return true;
        }
        // Re-reads the same keys as onEnable and re-clamps health, so config edits take effect
        // without a restart.
        if ((cmd.getName().equalsIgnoreCase("pv")) && (args[0].equalsIgnoreCase("reload"))) {
			reloadConfig();
            health = getConfig().getInt("health");
            deathMessage = getConfig().getString("death_message");
            explosions = getConfig().getBoolean("entity_explosions");
            tntAllowed = getConfig().getBoolean("tnt_allowed");
            destruction = getConfig().getBoolean("entity_destroy_blocks");
            player.sendMessage(ChatColor.AQUA + "Config.yml reloaded");
            getLogger().info("Config.yml reloaded.");
            if (health > 20) {
            	getLogger().info(ANSI_RED + "[WARNING] Your health number in 'PvProtect/config.yml' is too high!");
                health = 20;
            }
            if (health < 0) {
                getLogger().info(ANSI_RED + "[WARNING] Your health number in 'PvProtect/config.yml' is too low!");
                health = 0;
            }
            return true;
        }
        // Reached for unknown subcommands or other command names, so Bukkit shows the usage text.
        return false;
    }
    @EventHandler
    public void onBreak(BlockBreakEvent event) {
       Player player = event.getPlayer();
       // The event is cancelled unless the player both holds the permission and is in exempt, so a
       // permission holder who never ran /pv off, or who ran /pv on, is still punished.
       if (!player.hasPermission("pvprotect.exempt") || !exempt.contains(player)) {
    	   event.setCancelled(true);
    	   player.setHealth(health);
    	   player.sendMessage(ChatColor.RED + deathMessage);
       }
    }
    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
    	 Player player = event.getPlayer();
         // Same rule as onBreak, applied to placing.
         if (!player.hasPermission("pvprotect.exempt") || !exempt.contains(player)) {
      	   event.setCancelled(true);
      	   player.setHealth(health);
      	   player.sendMessage(ChatColor.RED + deathMessage);
         }
     
    }
    @EventHandler
    public void onBlockDamage(BlockDamageEvent event) {
    	Player player = event.getPlayer();
    	// The held stack is copied so its meta can be read; the null and hasDisplayName checks
    	// skip items without a custom name.
    	ItemStack item = new ItemStack(player.getItemInHand());
    	ItemMeta im = item.getItemMeta();
    	if (exempt.contains(player) && im != null && im.hasDisplayName()
    			&& (im.getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Magic Wand"))) {
    		// Breaks the block at the first hit, dropping its items, instead of waiting for normal
    		// mining.
    		event.getBlock().breakNaturally();
    	}
    }
    @EventHandler
	public void onDestroy(EntityExplodeEvent event) {
    	Entity entity = event.getEntity();
		// Only creeper and wither skull explosions are cancelled here; primed TNT is stopped
		// earlier in onExplode.
		if (((entity instanceof WitherSkull) || (entity instanceof Creeper)) && !explosions) {
			World world = event.getLocation().getWorld();
			Location location = event.getLocation();
			event.setCancelled(true);
		    // Plays smoke at the blast location in place of the cancelled explosion.
		    world.playEffect(location, Effect.SMOKE, 50);
	    }
	 }
    @EventHandler
	public void onChange(EntityChangeBlockEvent event) {
		EntityType type = event.getEntity().getType();
		// Covers withers breaking blocks and endermen picking up or placing them; block changes by
		// other entities pass through.
		if (((type == EntityType.WITHER) || (type == EntityType.ENDERMAN)) && !destruction) {
			event.setCancelled(true);
		}
    }
    @EventHandler
    public void onExplode(ExplosionPrimeEvent event) {
    	Entity entity = event.getEntity();
    	// Cancelling the prime event stops primed TNT before it explodes, so no blocks or entities
    	// are hit.
    	if (entity instanceof TNTPrimed && tntAllowed == false) {
    		event.setCancelled(true);
    	}
    }
}

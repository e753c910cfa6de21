/*
 * Keeps in-world signs in step with the stock data in plugin.stocks. When an operator writes a
 * sign whose first line names a stock that has owners, the sign is rewritten and its location is
 * appended to that stock's sign entry. Deposit and withdraw events then redraw each recorded
 * location that still holds a sign, and deposits also drop entries that no longer do.
 * Right-clicking such a sign sends the player the stock's owners, balance and percent change.
 */
package com.quadevex.mindcraftson.Listeners;

import com.quadevex.mindcraftson.Events.StockDepositEvent;
import com.quadevex.mindcraftson.Events.StockWithdrawEvent;
import com.quadevex.mindcraftson.MCStocks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * The listeners class, where all the custom event listeners are hooked on to broadcast stock changes/information.
 */
public class Listeners implements Listener {
	/**
	 * Static, so every instance shares the plugin set by the most recent constructor. The
	 * constructor must run before any handler fires.
	 */
	private static MCStocks plugin;
	
	public Listeners(MCStocks main) {
		plugin = main;
	}
	
	@EventHandler
	public void onDeposit(final StockDepositEvent e) {
		// Upper-cased because signEdit stores its keys in upper case.
		final String stock = e.getStockName().toUpperCase();
		final double amount = e.getAmount(), percent = e.getPercentChange();
		
		if(plugin.stocks.contains(stock+".sign")) {
			// Locations are joined by %, each as world:x:y:z. For example,
			// "world:10.0:64.0:-5.0%nether:1.0:70.0:2.0" yields two entries.
			final String[] rSigns = plugin.stocks.getString(stock+".sign").split("%");
			
			for(int i = 0; i != rSigns.length; i++) {
				final String[] signLocation = rSigns[i].split(":");
				final World world = Bukkit.getWorld(signLocation[0]);
				final double x = Double.parseDouble(signLocation[1]), y = Double.parseDouble(signLocation[2]), z = Double.parseDouble(signLocation[3]);
				
				final Location sLoc = new Location(world, x, y, z);
				// Only wall signs and sign posts are redrawn; any other block at the location
				// means the sign is gone.
				if(sLoc.getBlock().getType() == Material.WALL_SIGN || sLoc.getBlock().getType() == Material.SIGN_POST) {
					final Sign s = (Sign) sLoc.getBlock().getState();
					s.setLine(0, ChatColor.translateAlternateColorCodes('&', "&6"+stock));
					// The percent is rounded for display, so 3.6 shows as "4% ^", with a green
					// caret marking a deposit.
					s.setLine(1, "" + ChatColor.BOLD + Math.round(percent) + "% " + ChatColor.GREEN + "^");
					s.setLine(2, "" + ChatColor.DARK_PURPLE + "Total:");
					s.setLine(3, ChatColor.BOLD + "$" + Math.round(amount));
					s.update();
				}else {
					// Rereads the stored entry instead of rSigns, so a location removed earlier in
					// this loop stays removed. Setting the key to null once the list is empty
					// clears it.
					final List<String> kept = new ArrayList<String>(Arrays.asList(plugin.stocks.getString(stock+".sign").split("%")));
					// Removes only the first equal entry, so a duplicated location keeps one copy.
					kept.remove(rSigns[i]);
					plugin.stocks.set(stock+".sign", kept.isEmpty() ? null : String.join("%", kept));
					plugin.saveStockConfig();
				}
			}
		}
	}
	
	@EventHandler
	public void onWithdraw(final StockWithdrawEvent e) {
		final String stock = e.getStockName().toUpperCase();
		final double amount = e.getAmount(), percent = e.getPercentChange();
		
		if(plugin.stocks.contains(stock+".sign")) {
			final String[] rSigns = plugin.stocks.getString(stock+".sign").split("%");
			
			 // Draws the same layout as onDeposit but with a red "v". Locations whose block is not
			 // a sign are left in the entry.
			 for(int i = 0; i != rSigns.length; i++) {
						final String[] signLocation = rSigns[i].split(":");
						final World world = Bukkit.getWorld(signLocation[0]);
						final double x = Double.parseDouble(signLocation[1]), y = Double.parseDouble(signLocation[2]), z = Double.parseDouble(signLocation[3]);
							
						final Location sLoc = new Location(world, x, y, z);
						if(sLoc.getBlock().getType() == Material.WALL_SIGN || sLoc.getBlock().getType() == Material.SIGN_POST) {
							final Sign s = (Sign) sLoc.getBlock().getState();
							s.setLine(0, ChatColor.translateAlternateColorCodes('&', "&6"+stock));
							s.setLine(1, "" + ChatColor.BOLD + Math.round(percent) + "% " + ChatColor.RED + "v");
							s.setLine(2, "" + ChatColor.DARK_PURPLE + "Total:");
							s.setLine(3, ChatColor.BOLD + "$" + Math.round(amount));
							s.update();
						}
			 }
		}
	}
	 
	  
	@SuppressWarnings("deprecation")
	@EventHandler
	public void signEdit(SignChangeEvent e) {
		final String[] lines = e.getLines();
	
		if(lines.length > 1) {
			// The sign is only taken over when the editor is an operator and the first line names
			// a stock that has an owners key.
			if(plugin.stocks.contains(lines[0].toUpperCase() + ".owners") && e.getPlayer().isOp()) {
				final String stock = lines[0].toUpperCase();
				// getDouble yields 0 when the key is missing, so the sign then shows 0% and $0.
				final double percent = plugin.stocks.getDouble(stock+".percentChange");
				final double amount = plugin.stocks.getDouble(stock+".balance");
				
				e.setLine(0, ChatColor.translateAlternateColorCodes('&', "&6"+stock));
				// A fresh sign has no arrow; onDeposit and onWithdraw add one on the next change.
				e.setLine(1, "" + ChatColor.BOLD + Math.round(percent) + "%");
				e.setLine(2, "" + ChatColor.DARK_PURPLE + "Total:");
				e.setLine(3, ChatColor.BOLD + "$" + Math.round(amount));
	            
				final double x = e.getBlock().getLocation().getX(); 
				final double y = e.getBlock().getLocation().getY();
				final double z = e.getBlock().getLocation().getZ();
				final String world = e.getBlock().getWorld().getName();
	           
				// Block coordinates are whole numbers printed as doubles, giving e.g.
				// "world:10.0:64.0:-5.0", which the event handlers split on ":" and parse back.
				final String compactLocation = world + ":" + x + ":" + y + ":" + z;
				// Appends with the % separator that the event handlers split on.
				if(plugin.stocks.contains(stock+".sign")) {
					String signs = plugin.stocks.getString(stock+".sign");
					plugin.stocks.set(stock.toUpperCase()+".sign", signs + "%" + compactLocation);
					plugin.saveStockConfig();
				}else {
					plugin.stocks.set(stock.toUpperCase()+".sign", compactLocation);
					plugin.saveStockConfig();
				}
	            
			}
		}
	}
	
	
	@EventHandler
	public void signClick(PlayerInteractEvent e) {
		final Player p = e.getPlayer();
		
		// Only right-clicks on a block show the info; left-clicks and air clicks are ignored.
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if(e.getClickedBlock() != null) {
				if(e.getClickedBlock().getType() == Material.WALL_SIGN || e.getClickedBlock().getType() == Material.SIGN_POST) {
					
					final Sign s = (Sign) e.getClickedBlock().getState();
					final String lines[] = s.getLines();
					
					// Strip the gold colour code the sign title was written with
					final String name = lines[0].replaceAll(ChatColor.GOLD.toString(), "");
					if(lines.length > 1) {
						// The lookup uses the name as it appears on the sign, while stock
						// upper-cases it for the reads below.
						if(plugin.stocks.contains(name + ".owners")) {
							final String stock = name.toUpperCase();
							
							final double percent = plugin.stocks.getDouble(stock+".percentChange");
							final double amount = plugin.stocks.getDouble(stock+".balance");
							
							
							// Owners are stored comma-separated, and one chat line is sent for
							// each.
							final String[] owners = plugin.stocks.getString(stock+".owners").split(",");
							
							p.sendMessage(ChatColor.BLUE+"[].________________."+"["+ChatColor.GOLD+"MCStocks"+ChatColor.BLUE+"]"+".________________.[]");
						    p.sendMessage(" ");
							p.sendMessage(ChatColor.GOLD + stock + ":");
						    p.sendMessage(ChatColor.GREEN + "Owners: ");
						    for(int i = 0; i != owners.length; i++) {
						    	p.sendMessage(ChatColor.RED + "- " + owners[i]);
						    }
						    p.sendMessage(ChatColor.GOLD + "Balance: " + amount);
							p.sendMessage(ChatColor.GOLD + "Percent Increase/Decrease: " + percent);
							p.sendMessage(" ");
							p.sendMessage(ChatColor.BLUE+"[].__________________________________________."+"[]");
						}
					}
				}
			}
		}
	}
	
}

package com.quadevex.mindcraftson.API;

import com.quadevex.mindcraftson.Commands.Cmds;
import com.quadevex.mindcraftson.Events.StockDepositEvent;
import com.quadevex.mindcraftson.Events.StockWithdrawEvent;
import com.quadevex.mindcraftson.MCStocks;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Static access to stock data. Every method reads or writes the stocks configuration of the plugin
 * instance held here. Changes stay in memory, because nothing here saves to disk.
 */
public class StockAPI {

	//the running plugin instance, used to access the stock data
	private static MCStocks plugin = JavaPlugin.getPlugin(MCStocks.class);
	/**
	 * Used for checkConsistency and isListed.
	 */
	public static Cmds cmd = new Cmds(plugin);

	/**
	 * You can use this method to take an amount from any stock
	 * You must know the symbol and value with which you are taking
	 * @param stock is the symbol of the stock you are taking from
	 * @param value is the value you are taking 
	 * @return true or false depending on the success of the method
	 * False is returned if the amount taken would cause the stock to hit zero or go negative
	 * It is recommended that you check a stock's value before taking from it
	 */
	public static boolean takeFrom(String stock, double value){

		//gets the balance of the stock 
		double balance = plugin.stocks.getDouble(stock.toUpperCase()+".balance");

		//if the value is less than the balance
		if(!(value>=balance)){

			//make the changes in the file
			plugin.stocks.set(stock.toUpperCase()+".balance", balance-value);

			//gets the percent change
			double percentChange = ((balance-value)/balance);

			//simple arithmetic
			percentChange*=100;
			// Gives the percentage decrease. For example, balance 200 and value 50 give 150/200 =
			// 0.75, which becomes 75 and then 100 − 75 = 25. A value of at least the balance is
			// rejected, so the new balance stays positive. A missing stock reads as balance 0, so
			// any positive value fails.
			percentChange=(100-percentChange);

			//simply checks for accuracy
			percentChange = cmd.checkConsistency(percentChange);

			//sends the data to the event for your use
			StockWithdrawEvent event = new StockWithdrawEvent(null,balance-value,percentChange,stock.toUpperCase());

			//call the event now
			Bukkit.getServer().getPluginManager().callEvent(event);	

			//method was a success
			return true;
		}
		else{

			//method was a failure
			return false;
		}
	}
	/**
	 * You can use this method to give an amount to any stock
	 * You must know the symbol and value you are giving
	 * @param stock is the symbol of the stock you are giving to
	 * @param value is the value you are putting
	 * @return true or false depending on the success of the method
	 * False is returned if the value is greater than or equal to the stock's balance
	 * It is recommended that you check a stock's value before giving to it.
	 */
	public static boolean giveTo(String stock, double value){

		//gets the balance of the stock 
		double balance = plugin.stocks.getDouble(stock.toUpperCase()+".balance");

		//if the value is less than the balance
		if(!(value>=balance)){

			//make the changes in the file
			plugin.stocks.set(stock.toUpperCase()+".balance", balance+value);

			//gets the percent change
			double percentChange = ((balance+value)/balance);

			//simple arithmetic
			percentChange-=1;
			// For example, balance 200 and value 50 give 250/200 = 1.25, then 0.25, then 25. The
			// same check as takeFrom applies, so a deposit must be smaller than the current
			// balance.
			percentChange*=100;

			//simply checks for accuracy
			percentChange = cmd.checkConsistency(percentChange);

			//sends the data to the event for your use
			StockDepositEvent event = new StockDepositEvent(null,balance+value,percentChange,stock.toUpperCase());

			//call the event now
			Bukkit.getServer().getPluginManager().callEvent(event);	

			//method was a success
			return true;
		}
		else{

			//method was a failure
			return false;
		}
	}

	/**
	 * Allows an API user to get the percent change of any given stock using its symbol
	 * @param stock is the stock with which to get data from
	 * @return the percent change of that stock
	 */
	public static double getPercentChange(String stock){
		// This reads the stored value. takeFrom and giveTo update only the balance and pass their
		// percentage to the event. A missing stock gives 0.0.

		//gets the percent change
		return plugin.stocks.getDouble(stock.toUpperCase()+".percentChange");
	}

	/**
	 * This will return a String[] riddled with all of the owners of a specific stock
	 * @param stock is the symbol of the stock
	 * @return array of all of the owners of that stock
	 */
	public static String[] getStockOwners(String stock){

		//returns all owners of that stock, whether or that person sold shares to someone else or not
		// Owners are split on commas with no trimming. An unknown stock makes getString return
		// null, and split then throws NullPointerException.
		return plugin.stocks.getString(stock.toUpperCase()+".owners").split(",");

	}

	/**
	 * This will return all of the stocks whose name contains the player's name
	 * @param player is the player whose stocks are looked up
	 * @return an ArrayList containing the stocks which the player owns
	 */
	public static ArrayList<String> getStocks(Player player){

		//error-proof incrementable result set
		ArrayList<String> result = new ArrayList<String>();

		//gets all created stocks
		String[] names = plugin.stocks.getString("stocks").split(",");

		//loop through all stocks and index any
		//stock that the player owns
		for(String stock: names){

			//if the string contains the player name
			//add the stock to our result query
			if(stock.toLowerCase().contains(player.getName().toLowerCase())){
				// This is a case-insensitive substring match. For example, player "Al" matches
				// stock "SALT".
				result.add(stock);
			}
		}
		return result;	
	}

	/**
	 * This will return all of the stocks whose buyers include the player
	 * @param player is the player whose purchases are looked up
	 * @return an ArrayList which conatins all stocks purchased by the player
	 */
	public static ArrayList<String> getPurchasedStocks(Player player){
		ArrayList<String> result = new ArrayList<String>();
		String[] names = plugin.stocks.getString("stocks").split(",");

		for(String stock: names){
			// Sections are keyed by the uppercased symbol. Buyers are matched by whole name,
			// ignoring case.
			if(plugin.stocks.contains(stock.toUpperCase()+".buyers") && cmd.isListed(plugin.stocks.getString(stock.toUpperCase()+".buyers").toLowerCase(), player.getName().toLowerCase())){
				result.add(stock);
			}
		}
		return result;
	}
}

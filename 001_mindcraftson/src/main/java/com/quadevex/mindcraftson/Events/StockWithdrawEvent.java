/*
 * Carries one withdrawal from a named stock: the player, the amount, the percent change and the
 * stock name, all fixed at construction. Bukkit reaches its listeners through the static handler
 * list, which both getHandlers and getHandlerList return.
 */
package com.quadevex.mindcraftson.Events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Triggered when {@link org.bukkit.entity.Player Player} withdraws from 
 * a {@link com.quadevex.mindcraftson.MCStocks module} stock.
 */
public class StockWithdrawEvent extends Event {
	private Player player;
	private double amount;
	private String stockName;
	private double percentChange;
	
	private static final HandlerList handlers = new HandlerList();

	/**
	 * The stock name comes last even though it is stored before percentChange, so callers must
	 * pass percentChange third.
	 */
	public StockWithdrawEvent(Player player, double amount, double percentChange, String stock) {
		this.player = player;
		this.amount = amount;
		this.stockName = stock;
		this.percentChange = percentChange;
	}
	 
    public HandlerList getHandlers() {
        return handlers;
    }
 
    public static HandlerList getHandlerList() {
        return handlers;
    }
    
	public Player getPlayer() {
		return player;
	}
	
	public double getAmount() {
		return amount;
	}
	
	public String getStockName() {
		return stockName;
	}
	
	public double getPercentChange() {
		return percentChange;
	}
}

/*
 * Handles the /stock command for players. It lets them create and delete named stocks, move money
 * between their Vault account and a stock's balance, buy a stock by paying its current balance to
 * its first owner, sell it back, and hand a bought share to another player. Each stock is a
 * section of the plugin's stocks configuration, keyed by the upper-cased name, holding
 * comma-separated owners and buyers strings, a balance and a percentChange. listName and isListed
 * split and rejoin those strings. Each successful change is saved with saveStockConfig before the
 * player is told. Deposits and withdrawals also fire a Bukkit event.
 */
package com.quadevex.mindcraftson.Commands;

import com.quadevex.mindcraftson.Events.StockDepositEvent;
import com.quadevex.mindcraftson.Events.StockWithdrawEvent;
import com.quadevex.mindcraftson.MCStocks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Registered by MCStocks as the executor of the "stock" command, using the instance its field
 * initializer creates.
 */
public class Cmds implements CommandExecutor {

    /**
     * Static, so it is shared by every instance; each constructor call overwrites it with the
     * plugin it is given.
     */
    private static MCStocks plugin;

    public Cmds(MCStocks mcStocks) {
        plugin = mcStocks;
    }

    /**
     * Returns true when a subcommand runs or help is shown. It returns false for non-player
     * senders and other command names. It also returns false for branches that stop without a
     * message: no economy account in any subcommand that checks one, and a missing permission for
     * deposit or withdraw.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Console and other non-player senders skip everything and reach the final return false.
        if (cmd.getName().equalsIgnoreCase("stock") && sender instanceof Player) {

            Player player = (Player) sender;

            // Only one to three arguments get this far; each subcommand then demands its exact
            // count, and any other mix falls to the help at the final else.
            if (args.length > 3 || args.length == 0) {
                showHelp(player);
                return true;
            }

            // Stock names are upper-cased everywhere, so "abc" and "ABC" address the same section.
            if (args[0].equalsIgnoreCase("create") && args.length == 2) {

                // Refused only when the player has neither the node nor op status; the other
                // subcommands also accept either one.
                if (!player.hasPermission("mcstocks.create") && !player.isOp()) {
                    player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " No permission to use this command!");
                    return true;
                }

                if (MCStocks.economy.hasAccount(player.getName())) {

                    // The price is read from configuration.yml on every call; a missing key reads
                    // as 0.0 unless the bundled defaults supply it.
                    if (MCStocks.economy.getBalance(player.getName()) >= plugin.config.getDouble("stockCreatePrice")) {
                        if (!plugin.stocks.contains(args[1].toUpperCase())) {
                            // The creator is charged before the section is written, and only after
                            // both the funds check and the name check pass.
                            MCStocks.economy.withdrawPlayer(player.getName(), plugin.config.getDouble("stockCreatePrice"));
                            // The creator starts as the only owner; later ownership checks split
                            // this string on commas through isListed.
                            plugin.stocks.set(args[1].toUpperCase() + ".owners", player.getName());
                            plugin.stocks.set(args[1].toUpperCase() + ".balance", 0.00);
                            // Also appends the new name to the comma-separated index entry
                            // "stocks", which delete later removes it from.
                            listName("stocks", args[1].toUpperCase(), true);
                            plugin.saveStockConfig();
                            player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " You have created the stock '" + args[1].toUpperCase() + "' for " + plugin.config.getDouble("stockCreatePrice") + "!");
                            player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " Deposit money into your stock using /stock deposit.");
                            return true;
                        } else {
                            player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " A stock with that name already exists!");
                            return true;
                        }
                    } else {
                        player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " Insufficient Funds!");
                        return true;
                    }
                }
            }

            else if (args[0].equalsIgnoreCase("deposit") && args.length == 3) {

                if (player.hasPermission("mcstocks.deposit") || player.isOp()) {

                    if (!plugin.stocks.contains(args[1].toUpperCase())) {
                        player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " Stock does not exist!");
                        return true;
                    }

                    if (MCStocks.economy.hasAccount(player.getName())) {

                        double amount = parseAmount(args[2]);

                        // Negative and non-numeric input is refused, but zero passes and is
                        // processed as a real deposit.
                        if (amount < 0 || Double.isNaN(amount)) {
                            player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " Invalid amount!");
                            return true;
                        }

                        if (MCStocks.economy.getBalance(player.getName()) >= amount) {

                            // Only names in the owners string may deposit; being a buyer is not
                            // enough.
                            if (isListed(plugin.stocks.getString(args[1].toUpperCase() + ".owners"), player.getName())) {

                                MCStocks.economy.withdrawPlayer(player.getName(), amount);
                                double prev = plugin.stocks.getDouble(args[1].toUpperCase() + ".balance");
                                double after = amount + prev;
                                // Growth as a percentage. With prev 200 and amount 50, after is
                                // 250; 250 / 200 = 1.25, minus 1 gives 0.25, and times 100 gives
                                // 25. On a first deposit prev is 0.0, so the division gives
                                // Infinity, which checkConsistency turns into 100.
                                double percentChange = after / prev;
                                percentChange = percentChange - 1;
                                percentChange = percentChange * 100;
                                // Caps large jumps, for example prev 10 plus 30 gives 40 / 10 = 4,
                                // so 300, which becomes 100.
                                percentChange = checkConsistency(percentChange);
                                plugin.stocks.set(args[1].toUpperCase() + ".balance", after);
                                plugin.stocks.set(args[1].toUpperCase() + ".percentChange", percentChange);
                                plugin.saveStockConfig();

                                // Fired only after the new balance and percentage are saved,
                                // carrying the upper-cased stock name.
                                StockDepositEvent event = new StockDepositEvent(player, after, percentChange, args[1].toUpperCase());
                                Bukkit.getServer().getPluginManager().callEvent(event);

                                player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " Deposited " + amount + " into " + args[1].toUpperCase() + "!");
                                return true;

                            }
                            else {
                                player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " You do not own this stock!");
                                return true;
                            }
                        }
                        else {
                            player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " Insufficient Funds!");
                            return true;
                        }
                    }
                }
            }

            else if (args[0].equalsIgnoreCase("withdraw") && args.length == 3) {

                if (player.hasPermission("mcstocks.withdraw") || player.isOp()) {

                    if (!plugin.stocks.contains(args[1].toUpperCase())) {
                        player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " Stock does not exist!");
                        return true;
                    }

                    if (MCStocks.economy.hasAccount(player.getName())) {

                        double amount = parseAmount(args[2]);

                        if (amount < 0 || Double.isNaN(amount)) {
                            player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " Invalid amount!");
                            return true;
                        }

                        // The stock must hold at least the requested amount, so this path never
                        // takes its balance below zero.
                        if (plugin.stocks.getDouble(args[1].toUpperCase() + ".balance") >= amount) {

                            if (isListed(plugin.stocks.getString(args[1].toUpperCase() + ".owners"), player.getName())) {

                                // The player is paid before the stock's balance is lowered; both
                                // happen only after the ownership check.
                                MCStocks.economy.depositPlayer(player.getName(), amount);
                                double prev = plugin.stocks.getDouble(args[1].toUpperCase() + ".balance");
                                double after = prev - amount;
                                // Drop as a percentage, stored as a positive number. With prev 200
                                // and amount 50, after is 150; 150 / 200 = 0.75, times 100 is 75,
                                // and 100 - 75 gives 25. Withdrawing the whole balance gives 100.
                                double percentChange = after / prev;
                                percentChange = percentChange * 100;
                                percentChange = 100 - percentChange;
                                percentChange = checkConsistency(percentChange);
                                plugin.stocks.set(args[1].toUpperCase() + ".balance", after);
                                plugin.stocks.set(args[1].toUpperCase() + ".percentChange", percentChange);
                                plugin.saveStockConfig();

                                StockWithdrawEvent event = new StockWithdrawEvent(player, after, percentChange, args[1].toUpperCase());
                                Bukkit.getServer().getPluginManager().callEvent(event);

                                player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " Withdrew " + amount + " from " + args[1].toUpperCase() + "!");
                                return true;

                            }
                            else {
                                player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " You do not own this stock!");
                                return true;
                            }
                        }
                        else {
                            player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " Cannot overwithdraw!");
                            return true;
                        }
                    }
                }
            }

            else if (args[0].equalsIgnoreCase("delete") && args.length == 2) {

                if (player.hasPermission("mcstocks.delete") || player.isOp()) {

                    // Ownership is checked before existence. For a stock that isn't there, the
                    // owners value is null, isListed returns false, and the player sees the
                    // not-owner message.
                    if (isListed(plugin.stocks.getString(args[1].toUpperCase() + ".owners"), player.getName())) {

                        if (MCStocks.economy.hasAccount(player.getName())) {
                            if (plugin.stocks.contains(args[1].toUpperCase())) {
                                // The deleting owner gets the whole balance back. Setting the name
                                // to null then removes the entire section, buyers included.
                                MCStocks.economy.depositPlayer(player.getName(), plugin.stocks.getDouble(args[1].toUpperCase() + ".balance"));
                                plugin.stocks.set(args[1].toUpperCase(), null);
                                listName("stocks", args[1].toUpperCase(), false);
                                plugin.saveStockConfig();
                                player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " You have deleted the stock " + args[1].toUpperCase() + "!");
                                return true;
                            } else {
                                player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " Stock does not exist!");
                                return true;
                            }
                        }
                    }
                    else {
                        player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " You do not own this stock!");
                        return true;
                    }
                } else {
                    player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " No permission to use this command!");
                    return true;
                }
            }

            else if (args[0].equalsIgnoreCase("purchase") && args.length == 2) {

                if (player.hasPermission("mcstocks.buy") || player.isOp()) {

                    if (MCStocks.economy.hasAccount(player.getName())) {
                        if (plugin.stocks.contains(args[1].toUpperCase())) {

                            String stock = args[1].toUpperCase();
                            // The price is the stock's whole current balance, and buying does not
                            // change that balance.
                            double amount = plugin.stocks.getDouble(stock + ".balance");
                            String[] owners = plugin.stocks.getString(stock + ".owners").split(",");
                            // Only the first name in the owners string is paid.
                            OfflinePlayer owner = Bukkit.getOfflinePlayer(owners[0]);

                            if (MCStocks.economy.getBalance(player.getName()) >= amount) {
                                // The first buyer is stored as the whole value. Later buyers are
                                // appended after a comma, and a name already listed is refused, so
                                // this path adds each player at most once.
                                if (!plugin.stocks.contains(stock + ".buyers")) {

                                    MCStocks.economy.withdrawPlayer(player.getName(), amount);
                                    MCStocks.economy.depositPlayer(owner.getName(), amount);
                                    plugin.stocks.set(stock + ".buyers", player.getName());
                                    player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " You have purchased " + stock.toUpperCase() + " for $" + amount + "!");
                                    plugin.saveStockConfig();
                                    return true;
                                } else if (!isListed(plugin.stocks.getString(stock + ".buyers"), player.getName())) {
                                    MCStocks.economy.withdrawPlayer(player.getName(), amount);
                                    MCStocks.economy.depositPlayer(owner.getName(), amount);
                                    plugin.stocks.set(stock + ".buyers", plugin.stocks.getString(stock + ".buyers") + "," + player.getName());
                                    player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " You have purchased " + stock.toUpperCase() + " for $" + amount + "!");
                                    plugin.saveStockConfig();
                                    return true;
                                } else {
                                    player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " You have already purchased this stock!");
                                    return true;
                                }
                            } else {
                                player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " Insufficient Funds!");
                                return true;
                            }
                        } else {
                            player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " That stock doesn't exist!");
                            return true;
                        }
                    }
                }
                else {
                    player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " No permission to use this command!");
                    return true;
                }
            }

            else if (args[0].equalsIgnoreCase("sell") && args.length == 2) {

                if (player.hasPermission("mcstocks.sell") || player.isOp()) {

                    if (MCStocks.economy.hasAccount(player.getName())) {
                        if (plugin.stocks.contains(args[1].toUpperCase())) {

                            String stock = args[1].toUpperCase();
                            // The sale price is the balance at the time of sale, which may differ
                            // from what was paid. For example, a stock bought at 100 that its
                            // owner then tops up by 50 sells for 150.
                            double amount = plugin.stocks.getDouble(stock + ".balance");
                            String[] owners = plugin.stocks.getString(stock + ".owners").split(",");
                            String buyers = plugin.stocks.getString(stock + ".buyers");
                            OfflinePlayer owner = Bukkit.getOfflinePlayer(owners[0]);

                            // The first owner, not the stock, pays the seller, so the owner's own
                            // account must cover the balance.
                            if (MCStocks.economy.getBalance(owner.getName()) >= amount){

                                if (isListed(buyers, player.getName())) {

                                    MCStocks.economy.depositPlayer(player.getName(), amount);
                                    MCStocks.economy.withdrawPlayer(owner.getName(), amount);
                                    player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " You have sold " + stock.toUpperCase() + " for " + amount + "!");

                                    // With several buyers, only this name is taken out of the
                                    // list. With a single buyer the key is removed, so the next
                                    // purchase takes the first-buyer branch again.
                                    if (buyers.contains(",")) {
                                        listName(stock + ".buyers", player.getName(), false);
                                        plugin.saveStockConfig();
                                        return true;
                                    } else {
                                        plugin.stocks.set(stock + ".buyers", null);
                                        plugin.saveStockConfig();
                                        return true;
                                    }
                                } else {
                                    player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " You haven't bought from this stock!");
                                    return true;
                                }
                            } else {
                                player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " Now would be a horrible time to sell!");
                                return true;
                            }
                        }
                        else {
                            player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " That stock doesn't exist!");
                            return true;
                        }
                    }
                }
                else {
                    player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " No permission to use this command!");
                    return true;
                }
            }

            else if (args[0].equalsIgnoreCase("trade") && args.length == 3) {

                if (player.hasPermission("mcstocks.trade") || player.isOp()) {

                    String stock = args[1].toUpperCase();
                    // The target is looked up by the name typed, and only its name is written into
                    // the buyers list.
                    OfflinePlayer target = Bukkit.getOfflinePlayer(args[2]);
                    String buyers = plugin.stocks.getString(stock + ".buyers");

                    if (plugin.stocks.contains(stock)) {
                        if (isListed(buyers, player.getName())) {

                            // Arrays.asList gives a fixed-size view that allows set, so the target
                            // takes the seller's place. For example, B trading "A,B,C" to D gives
                            // "A,D,C".
                            List<String> names = Arrays.asList(buyers.split(","));
                            names.set(names.indexOf(player.getName()), target.getName());
                            buyers = String.join(",", names);
                            plugin.stocks.set(stock + ".buyers", buyers);
                            plugin.saveStockConfig();
                            player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " You have traded " + stock + " to " + target.getName() + "!");
                            return true;
                        } else {
                            player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " You do not own this stock hence you cannot trade it!");
                            return true;
                        }
                    } else {
                        player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " That stock does not exist!");
                        return true;
                    }
                }
                else {
                    player.sendMessage(ChatColor.GOLD + "[MCStocks]" + ChatColor.WHITE + " No permission to use this command!");
                    return true;
                }
            }

            else {
                showHelp(player);
                return true;
            }
        }
        return false;
    }

    /**
     * Values of 100 or more, including Infinity, become exactly 100. Anything lower, including
     * negatives, is returned unchanged, and NaN also passes through because comparisons with NaN
     * are false.
     */
    public double checkConsistency(double percentChange) {

        if (percentChange >= 100) {
            percentChange = 100;
            return percentChange;
        }
        return percentChange;
    }

    // Adds a name to, or takes it from, a comma-separated entry: the "stocks" entry that StockAPI reads, or a stock's buyers
    private void listName(String path, String name, boolean add) {
        // Copied into an ArrayList because the list from Arrays.asList cannot grow or shrink; the
        // value at path must be present, since getString's result is split directly.
        List<String> names = new ArrayList<String>(Arrays.asList(plugin.stocks.getString(path).split(",")));
        // Splitting an empty value yields a single empty string. Dropping it keeps a first added
        // name from gaining a leading comma.
        names.remove("");
        if (add) {
            names.add(name);
        } else {
            // List.remove(Object) drops only the first matching entry.
            names.remove(name);
        }
        plugin.stocks.set(path, String.join(",", names));
    }

    // Whether a comma-separated list of names, such as a stock's owners or buyers, holds the name itself
    public boolean isListed(String names, String name) {
        // The match is exact and case-sensitive. For example, "bob" is not found in "Bob,Alice",
        // and "Bo" does not match "Bob".
        return names != null && Arrays.asList(names.split(",")).contains(name);
    }

    // Text that is not a number reads as NaN, which the callers refuse as an invalid amount
    private double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }



    /**
     * Shown when the argument count is outside one to three, or when no subcommand matches its
     * name and count.
     */
    private void showHelp(Player player) {

        player.sendMessage(ChatColor.BLUE + "[].________________." + "[" + ChatColor.GOLD + "MCStocks" + ChatColor.BLUE + "]" + ".________________.[" + "]");
        player.sendMessage(" ");
        player.sendMessage(ChatColor.GREEN + "Commands:");
        player.sendMessage("- /stock create [name]");
        player.sendMessage("- /stock delete [name]");
        player.sendMessage("- /stock deposit [name] [amount]");
        player.sendMessage("- /stock withdraw [name] [amount]");
        player.sendMessage("- /stock purchase [name]");
        player.sendMessage("- /stock sell [name]");
        player.sendMessage("- /stock trade [name] [player]");
        player.sendMessage(" ");
        player.sendMessage(ChatColor.BLUE + "[].__________________________________________." + "[" + "]");
    }

}

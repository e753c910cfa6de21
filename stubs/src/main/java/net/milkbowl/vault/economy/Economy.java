// Stand-in for Vault's Economy, and the economy the stand-in server provides: balances by player name,
// kept in memory; a withdrawal larger than the balance is refused.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;

public class Economy {
    private final Map<String, Double> balances = new HashMap<>();

    public boolean createPlayerAccount(String name) {
        return balances.putIfAbsent(name, 0.0) == null;
    }

    public boolean hasAccount(String name) {
        return balances.containsKey(name);
    }

    public double getBalance(String name) {
        return balances.getOrDefault(name, 0.0);
    }

    public boolean withdrawPlayer(String name, double amount) {
        if (amount > getBalance(name)) {
            Bukkit.getServer().print(name + "'s withdrawal of " + amount + " is refused: the balance is " + getBalance(name));
            return false;
        }
        return setBalance(name, getBalance(name) - amount);
    }

    public boolean depositPlayer(String name, double amount) {
        return setBalance(name, getBalance(name) + amount);
    }

    public boolean setBalance(String name, double balance) {
        balances.put(name, balance);
        Bukkit.getServer().print(name + "'s balance is now " + balance);
        return true;
    }
}

/*
 * Runs the stock plugin inside a fresh Host server for every test, giving one owner account and
 * one buyer account their money and permissions, then sending console lines such as "cmd", "sign",
 * "break" and "click". Each test checks three things: the lines that host.run returns, the
 * in-memory Economy balances, and stocks.yml as reloaded from disk. Balance lines come from
 * Economy.setBalance, so a command that moves money prints them before the plugin's own reply.
 * That order is why some assertions pick the reply by index or sublist.
 */
package com.quadevex.mindcraftson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/**
 * Part 001 started by the stand-in server from its plugin.yml, driven by console lines.
 */
class MCStocksTest {
    /**
     * JUnit gives each test a new temporary directory, so every test starts with an empty plugins
     * folder and its own stocks.yml.
     */
    @TempDir
    File dir;
    Host host;

    @BeforeEach
    void start() throws Exception {
        host = new Host(dir, System.out, new File("target/classes"));
        // bob gets 500 and the owner-side permissions (create, deposit, withdraw, delete), and
        // carl gets 100 and the buyer-side ones. The money sums in the tests below start from
        // these amounts.
        host.run("money bob 500", "perm bob mcstocks.create", "perm bob mcstocks.deposit", "perm bob mcstocks.withdraw",
                "perm bob mcstocks.delete", "money carl 100", "perm carl mcstocks.buy", "perm carl mcstocks.sell",
                "perm carl mcstocks.trade", "perm carl mcstocks.deposit");
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * Reloads stocks.yml from disk on each call, so an assertion sees only what the plugin has
     * already saved, never a copy taken earlier in the test.
     */
    FileConfiguration stocks() {
        return YamlConfiguration.loadConfiguration(new File(dir, "plugins/MCStocks/stocks.yml"));
    }

    double balance(String player) {
        // Reads the server's Economy, which keeps balances in memory by player name and answers 0
        // for a name it has never seen.
        return Bukkit.getServer().getEconomy().getBalance(player);
    }

    @Test
    void enablesWithItsFilesTheStockCommandAndTheEconomy() {
        assertTrue(new File(dir, "plugins/MCStocks/stocks.yml").isFile());
        assertTrue(new File(dir, "plugins/MCStocks/configuration.yml").isFile());
        assertNotNull(Bukkit.getServer().getPluginCommand("stock"));
        assertTrue(Bukkit.getServer().getPrinted().contains("[MCStocks] Hooked into Vault!"));
    }

    @Test
    void showsTheHelpForNoTooManyOrUnknownArguments() {
        // The three cases are no arguments, four arguments (more than any subcommand takes), and
        // "buy", which is not a subcommand because buying is spelled "purchase".
        for (String args : new String[] {"", " a b c d", " buy ABC"}) {
            assertTrue(host.run("cmd bob stock" + args).contains("bob sees: - /stock create [name]"), args);
        }
    }

    @Test
    void createChargesThePriceAndRecordsTheOwner() {
        // Index 0 is "bob's balance is now 400.0", printed by Economy.setBalance when the price of
        // 100 is withdrawn from 500. The plugin's reply comes after it, and the stock name is
        // shown upper-cased.
        assertEquals("bob sees: [MCStocks] You have created the stock 'ABC' for 100.0!", host.run("cmd bob stock create abc").get(1));
        assertEquals(400, balance("bob"));
        assertEquals("bob", stocks().getString("ABC.owners"));
        assertEquals(0.0, stocks().getDouble("ABC.balance"));
        // The "stocks" key holds the stock names as one string, not a YAML list.
        assertEquals("ABC", stocks().getString("stocks"));
    }

    @Test
    void createRefusesATakenNameTooLittleMoneyAndNoPermission() {
        // carl is given the create permission but only 99, one short of the price of 100, so the
        // refusal can only come from the funds check.
        host.run("cmd bob stock create abc", "perm carl mcstocks.create", "money carl 99");
        assertEquals(List.of("bob sees: [MCStocks] A stock with that name already exists!"), host.run("cmd bob stock create ABC"));
        assertEquals(List.of("carl sees: [MCStocks] Insufficient Funds!"), host.run("cmd carl stock create xyz"));
        // The "money" line prints dave's balance first, so subList(1, 2) picks out the reply to
        // the create command alone.
        assertEquals(List.of("dave sees: [MCStocks] No permission to use this command!"), host.run("money dave 500", "cmd dave stock create xyz").subList(1, 2));
        assertFalse(stocks().contains("XYZ"));
    }

    @Test
    void depositMovesMoneyIntoTheStockWithItsPercentChangeCappedAt100() {
        // The first deposit lands on a balance of 0, where the percentage would have no finite
        // value; the stored 100.0 shows the cap at work.
        host.run("cmd bob stock create abc", "cmd bob stock deposit abc 50");
        assertEquals(100.0, stocks().getDouble("ABC.percentChange"));
        assertTrue(host.run("cmd bob stock deposit abc 25").contains("bob sees: [MCStocks] Deposited 25.0 into ABC!"));
        assertEquals(325, balance("bob"));
        assertEquals(75.0, stocks().getDouble("ABC.balance"));
        // Depositing 25 onto 50 is 25/50 = 50%, and bob's money is 500 - 100 - 50 - 25 = 325.
        assertEquals(50.0, stocks().getDouble("ABC.percentChange"));
    }

    @Test
    void depositRefusesANegativeAmountAndANonOwner() {
        host.run("cmd bob stock create abc");
        assertEquals(List.of("bob sees: [MCStocks] Invalid amount!"), host.run("cmd bob stock deposit abc -5"));
        assertEquals(List.of("carl sees: [MCStocks] You do not own this stock!"), host.run("cmd carl stock deposit abc 5"));
        assertEquals(0.0, stocks().getDouble("ABC.balance"));
    }

    @Test
    void withdrawMovesMoneyBackToAnOwnerButNotMoreThanTheBalance() {
        host.run("cmd bob stock create abc", "cmd bob stock deposit abc 100");
        assertTrue(host.run("cmd bob stock withdraw abc 25").contains("bob sees: [MCStocks] Withdrew 25.0 from ABC!"));
        assertEquals(325, balance("bob"));
        assertEquals(75.0, stocks().getDouble("ABC.balance"));
        // Withdrawing 25 from a balance of 100 records 25/100 = 25%, and bob's money is 500 - 100
        // - 100 + 25 = 325.
        assertEquals(25.0, stocks().getDouble("ABC.percentChange"));
        // After that withdrawal the balance is 75, so asking for 76 is refused.
        assertEquals(List.of("bob sees: [MCStocks] Cannot overwithdraw!"), host.run("cmd bob stock withdraw abc 76"));
        host.run("perm bo mcstocks.withdraw");
        // "bo" is a prefix of the owner's name, yet the ownership check refuses it, so the check
        // compares whole names.
        assertEquals(List.of("bo sees: [MCStocks] You do not own this stock!"), host.run("cmd bo stock withdraw abc 5"));
    }

    @Test
    void deletePaysTheBalanceBackAndRemovesTheStock() {
        host.run("cmd bob stock create abc", "cmd bob stock create def", "cmd bob stock deposit abc 60");
        assertTrue(host.run("cmd bob stock delete abc").contains("bob sees: [MCStocks] You have deleted the stock ABC!"));
        // bob's money goes 500 - 100 - 100 (two creates) - 60 (deposit) = 240, and deleting ABC
        // pays its 60 back, giving 300.
        assertEquals(300, balance("bob"));
        assertFalse(stocks().contains("ABC"));
        assertEquals("DEF", stocks().getString("stocks"));
    }

    @Test
    void purchasePaysTheFirstOwnerOnceAndSellPaysItBack() {
        host.run("cmd bob stock create abc", "cmd bob stock deposit abc 40");
        // The purchase price is the stock's balance of 40, so carl goes 100 → 60 and the owner
        // goes 360 → 400.
        assertTrue(host.run("cmd carl stock purchase abc").contains("carl sees: [MCStocks] You have purchased ABC for $40.0!"));
        assertEquals(60, balance("carl"));
        assertEquals(400, balance("bob"));
        assertEquals("carl", stocks().getString("ABC.buyers"));
        assertEquals(List.of("carl sees: [MCStocks] You have already purchased this stock!"), host.run("cmd carl stock purchase abc"));
        assertEquals(60, balance("carl"));
        // Selling refunds the same 40 from the owner (400 → 360) and drops carl's buyers entry,
        // which leaves the key absent.
        assertTrue(host.run("cmd carl stock sell abc").contains("carl sees: [MCStocks] You have sold ABC for 40.0!"));
        assertEquals(100, balance("carl"));
        assertEquals(360, balance("bob"));
        assertFalse(stocks().contains("ABC.buyers"));
    }

    @Test
    void purchaseSellAndTradeMatchTheWholeBuyerName() {
        host.run("cmd bob stock create abc", "perm carlos mcstocks.buy", "cmd carlos stock purchase abc");
        // carlos bought while the balance was 0, hence the $0.0 price; carl is not taken for an
        // existing buyer even though his name is a prefix of carlos.
        assertTrue(host.run("cmd carl stock purchase abc").contains("carl sees: [MCStocks] You have purchased ABC for $0.0!"));
        host.run("cmd carl stock sell abc");
        assertEquals("carlos", stocks().getString("ABC.buyers"));
        assertEquals(List.of("carl sees: [MCStocks] You haven't bought from this stock!"), host.run("cmd carl stock sell abc"));
        host.run("cmd carl stock purchase abc", "cmd carl stock trade abc dave");
        // Buyers are kept as one comma-joined string, and a trade swaps carl's name in place for
        // dave's.
        assertEquals("carlos,dave", stocks().getString("ABC.buyers"));
    }

    @Test
    void tradePassesTheBuyersPlaceToAnotherPlayer() {
        host.run("cmd bob stock create abc", "cmd carl stock purchase abc");
        assertEquals(List.of("carl sees: [MCStocks] You have traded ABC to dave!"), host.run("cmd carl stock trade abc dave"));
        assertEquals("dave", stocks().getString("ABC.buyers"));
    }

    @Test
    void anOperatorsSignNamingAStockBecomesAStockSign() {
        host.run("cmd bob stock create abc", "cmd bob stock deposit abc 50", "op bob");
        // A freshly made sign shows no ^ or v arrow: the sign text is stock, percent, "Total:" and
        // balance.
        assertTrue(host.run("sign bob 1 64 1 abc").contains("sign world 1 64 1 reads: ABC | 100% | Total: | $50"));
        host.run("sign bob 2 64 1 abc");
        // Each sign location is stored as world:x:y:z with doubles, and several signs of one stock
        // are joined by "%".
        assertEquals("world:1.0:64.0:1.0%world:2.0:64.0:1.0", stocks().getString("ABC.sign"));
        // carl is not an operator, so his sign keeps the lines as he wrote them.
        assertTrue(host.run("sign carl 3 64 1 abc").contains("sign world 3 64 1 reads: abc |  |  | "));
    }

    @Test
    void depositsAndWithdrawalsRedrawEverySignOfTheStock() {
        host.run("cmd bob stock create abc", "cmd bob stock deposit abc 50", "op bob", "sign bob 1 64 1 abc", "sign bob 2 64 1 abc");
        List<String> deposit = host.run("cmd bob stock deposit abc 50");
        // Depositing 50 onto 50 gives 50/50 = 100% with ^, and every sign of the stock is redrawn,
        // not just the first one.
        assertTrue(deposit.contains("sign world 1 64 1 reads: ABC | 100% ^ | Total: | $100"));
        assertTrue(deposit.contains("sign world 2 64 1 reads: ABC | 100% ^ | Total: | $100"));
        // Withdrawing 40 from 100 leaves $60 and shows 40% with v.
        assertTrue(host.run("cmd bob stock withdraw abc 40").contains("sign world 2 64 1 reads: ABC | 40% v | Total: | $60"));
        // Breaking sign 1 removes it from ABC.sign, and this deposit of 10 takes the balance from
        // 60 to 70.
        host.run("break bob 1 64 1", "cmd bob stock deposit abc 10");
        assertEquals("world:2.0:64.0:1.0", stocks().getString("ABC.sign"));
        // The next deposit of 10 onto 70 is 10/70 ≈ 14.3%, shown as 14%, and only the remaining
        // sign is redrawn.
        assertTrue(host.run("cmd bob stock deposit abc 10").contains("sign world 2 64 1 reads: ABC | 14% ^ | Total: | $80"));
    }

    @Test
    void rightClickingAStockSignShowsTheStock() {
        host.run("cmd bob stock create abc", "cmd bob stock deposit abc 50", "op bob", "sign bob 1 64 1 abc");
        List<String> seen = host.run("click carl 1 64 1");
        // The message supplier prints everything seen if containsAll fails.
        assertTrue(seen.containsAll(List.of("carl sees: ABC:", "carl sees: - bob", "carl sees: Balance: 50.0", "carl sees: Percent Increase/Decrease: 100.0")), seen::toString);
        host.run("sign bob 2 64 1");
        // A sign made without a stock name is not a stock sign, so clicking it prints nothing.
        assertEquals(List.of(), host.run("click carl 2 64 1"));
    }
}

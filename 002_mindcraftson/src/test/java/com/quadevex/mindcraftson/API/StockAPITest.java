/*
 * Calls StockAPI's static methods directly, the way another plugin would, while one Host server
 * runs for the whole class. Setup builds three stocks: ABC with 100 and a sign, DEF with 80 bought
 * by carl, and XYZ empty. Each test then works on stocks of its own so that they do not disturb
 * one another. printedBy records the server output that a single API call causes, including sign
 * redraws.
 */
package com.quadevex.mindcraftson.API;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/**
 * StockAPI called as another plug-in would, while the stand-in server runs part 002. StockAPI binds the
 * running MCStocks once, so every test here shares one server, each with stocks of its own.
 */
class StockAPITest {
	static Host host;

	@BeforeAll
	static void start(@TempDir File dir) throws Exception {
		host = new Host(dir, System.out, new File("target/classes"));
		host.run("op bob", "money bob 1000", "money carl 1000", "perm carl mcstocks.buy", "cmd bob stock create abc",
				"cmd bob stock deposit abc 100", "sign bob 1 64 1 abc", "cmd bob stock create def", "cmd bob stock deposit def 80",
				"cmd bob stock create xyz", "cmd carl stock purchase def");
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	List<String> printedBy(Runnable call) {
		List<String> printed = Bukkit.getServer().getPrinted();
		// Remembers where the printed list ended before the call; the sublist taken afterwards
		// holds exactly the lines the call added. It is a view, so it is used at once, before more
		// output arrives.
		int from = printed.size();
		call.run();
		return printed.subList(from, printed.size());
	}

	@Test
	void takeFromAndGiveToChangeTheBalanceAndRedrawTheSigns() {
		// Taking 40 from 100 leaves 60 and shows 40% with v on ABC's sign.
		assertEquals(List.of("sign world 1 64 1 reads: ABC | 40% v | Total: | $60"), printedBy(() -> assertTrue(StockAPI.takeFrom("abc", 40))));
		// Giving 30 onto 60 is 30/60 = 50% with ^, for a total of 90.
		assertEquals(List.of("sign world 1 64 1 reads: ABC | 50% ^ | Total: | $90"), printedBy(() -> assertTrue(StockAPI.giveTo("abc", 30))));
		assertFalse(StockAPI.takeFrom("abc", 90));
		assertFalse(StockAPI.giveTo("abc", 90));
	}

	@Test
	void answersPercentChangeAndOwnersFromTheStocksEntries() {
		assertEquals(100.0, StockAPI.getPercentChange("def"));
		assertArrayEquals(new String[] {"bob"}, StockAPI.getStockOwners("def"));
	}

	@Test
	void listsStocksFromTheStocksEntryThatCreateAndDeleteKeep() {
		Player bob = (Player) Bukkit.getOfflinePlayer("bob");
		host.run("cmd bob stock create bobco");
		assertEquals(List.of("BOBCO"), StockAPI.getStocks(bob));
		host.run("cmd bob stock delete bobco");
		assertEquals(List.of(), StockAPI.getStocks(bob));
		host.run("money carlos 1000", "perm carlos mcstocks.buy", "cmd carlos stock purchase xyz");
		// XYZ was bought by carlos, so its absence here shows that the buyer lookup matches whole
		// names.
		assertEquals(List.of("DEF"), StockAPI.getPurchasedStocks((Player) Bukkit.getOfflinePlayer("carl")));
	}
}

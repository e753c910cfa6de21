/*
 * Checks the configuration handling of the stock plugin at enable time, and that its commands and
 * signs still work. startWith writes configuration.yml before the Host is built, so the plugin
 * reads that file when it enables. A config whose version is not "1.2.01", or which has no
 * version, is replaced with defaults, price included; a current one keeps its own price.
 */
package com.quadevex.mindcraftson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.Host;

/**
 * Part 002 started by the stand-in server from its plugin.yml, with 001's commands, events and listeners.
 */
class MCStocksTest {
	@TempDir
	File dir;
	Host host;

	/**
	 * Every test assigns host before any failure can occur, so stopping it here never sees null.
	 */
	@AfterEach
	void stop() {
		host.stop();
	}

	File startWith(String configuration) throws Exception {
		File file = new File(dir, "plugins/MCStocks/configuration.yml");
		// The plugin folder does not exist before the first start, so it is made here before the
		// file is written.
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), configuration);
		host = new Host(dir, System.out, new File("target/classes"));
		return file;
	}

	@ParameterizedTest
	@ValueSource(strings = {"version: '1.1'\n", ""})
	void aConfigOfAnotherVersionOrNoneIsReplaced(String version) throws Exception {
		// The version line is '1.1' in one run and missing in the other. In both runs the price of
		// 5 is lost, because the whole file is rewritten.
		File file = startWith(version + "stockCreatePrice: 5\n");
		assertTrue(Bukkit.getServer().getPrinted().contains("[MCStocks] Your config is old! Updating config..."));
		assertEquals("1.2.01", YamlConfiguration.loadConfiguration(file).getString("version"));
		assertEquals(100.0, YamlConfiguration.loadConfiguration(file).getDouble("stockCreatePrice"));
	}

	@Test
	void anUpToDateConfigIsKeptWithItsOwnPrice() throws Exception {
		File file = startWith("version: '1.2.01'\nstockCreatePrice: 5\n");
		assertEquals(5.0, YamlConfiguration.loadConfiguration(file).getDouble("stockCreatePrice"));
		// Index 3 is the reply to create: the price of 5 from the kept config is charged against a
		// balance of 10.
		assertEquals("bob sees: [MCStocks] You have created the stock 'ABC' for 5.0!", host.run("op bob", "money bob 10", "cmd bob stock create abc").get(3));
	}

	@Test
	void stockCommandsAndSignsRunThroughThisPlugin() throws Exception {
		// No config is written first, so the plugin starts from its own defaults.
		host = new Host(dir, System.out, new File("target/classes"));
		host.run("op bob", "money bob 500", "cmd bob stock create abc", "cmd bob stock deposit abc 50", "sign bob 1 64 1 abc");
		List<String> deposit = host.run("cmd bob stock deposit abc 25");
		// Depositing 25 onto 50 is 25/50 = 50%, shown with ^ and a total of $75.
		assertTrue(deposit.containsAll(List.of("sign world 1 64 1 reads: ABC | 50% ^ | Total: | $75", "bob sees: [MCStocks] Deposited 25.0 into ABC!")));
		assertEquals(75.0, YamlConfiguration.loadConfiguration(new File(dir, "plugins/MCStocks/stocks.yml")).getDouble("ABC.balance"));
	}
}

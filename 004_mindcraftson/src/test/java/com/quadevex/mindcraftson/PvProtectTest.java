/*
 * Runs the protection plugin in a fresh Host server per test. Players are protected from editing
 * blocks unless they hold pvprotect.exempt and have turned protection off with /pvoff. A protected
 * player's break or place is punished by setting health from config.yml and sending death_message.
 * The health value is clamped to 0..20 with a warning, both when /pv_reload runs and when the
 * plugin enables.
 */
package com.quadevex.mindcraftson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.Host;

/**
 * Part 004 started by the stand-in server from its plugin.yml, driven by console lines.
 */
class PvProtectTest {
	static final String MESSAGE = "You may not break or place blocks here!";
	@TempDir
	File dir;
	Host host;

	@BeforeEach
	void start() throws Exception {
		host = new Host(dir, System.out, new File("target/classes"));
		// Only bob can switch his protection off; carl never has the permission.
		host.run("perm bob pvprotect.exempt");
	}

	@AfterEach
	void stop() {
		host.stop();
	}

	void writeConfig(int health) throws Exception {
		// Overwrites the config the plugin wrote at start; nothing changes until a reload or
		// restart.
		Files.writeString(new File(dir, "plugins/PvProtect/config.yml").toPath(), "health: " + health + "\ndeath_message: Stop\n");
	}

	@Test
	void enablesWithItsConfigAndCommands() {
		assertTrue(new File(dir, "plugins/PvProtect/config.yml").isFile());
		for (String command : List.of("pvoff", "pvon", "pv_reload")) {
			assertNotNull(Bukkit.getServer().getPluginCommand(command), command);
		}
	}

	@ParameterizedTest
	@CsvSource({"25, high, 20.0", "-3, low, 0.0"})
	void healthOutOfBoundsIsBroughtInWithAWarningOnEnableAndOnReload(int health, String warning, String bounded) throws Exception {
		String line = "[PvProtect] [WARNING] Your health number in 'PvProtect/config.yml' is too " + warning + "!";
		writeConfig(health);
		List<String> reload = host.run("cmd bob pv_reload");
		// The warning is printed after the reload messages, so the clamp happens while the new
		// values are read.
		assertEquals(List.of("bob sees: Config.yml reloaded", "[PvProtect] Config.yml reloaded.", line), reload);
		assertTrue(host.run("break bob 1 64 1").containsAll(List.of("bob's health is set to " + bounded, "bob sees: Stop")));
		host.stop();
		// A restart reads the same file again at enable, which shows the clamp also runs there.
		host = new Host(dir, System.out, new File("target/classes"));
		assertTrue(Bukkit.getServer().getPrinted().contains(line));
		assertTrue(host.run("break bob 1 64 1").contains("bob's health is set to " + bounded));
	}

	@Test
	void pvoffAndPvonSwitchAPermittedPlayersProtection() {
		// Without the permission the command only echoes its usage.
		assertEquals(List.of("carl sees: /pvoff"), host.run("cmd carl pvoff"));
		assertEquals(List.of("bob sees: You have turned off protection."), host.run("cmd bob pvoff"));
		assertEquals(List.of("block world 1 64 1 is now AIR"), host.run("break bob 1 64 1"));
		assertEquals(List.of("bob sees: You have turned on protection."), host.run("cmd bob pvon"));
		assertTrue(host.run("break bob 1 64 1").contains("bob sees: " + MESSAGE));
	}

	@Test
	void aProtectedPlayersBreakIsCancelledAndPlacedBlockTurnsToAir() {
		// Places a sign so that the block being broken is not plain glass, which makes the restore
		// visible.
		host.run("sign bob 1 64 1");
		// The cancelled break puts the block back as SIGN_POST; bob has the permission but is
		// still protected because pvoff has not been run.
		assertEquals(List.of("block world 1 64 1 is now GLASS", "bob's health is set to 0.0", "bob sees: " + MESSAGE, "[PvProtect] bobtried to break a block",
				"bob breaking world 1 64 1 is cancelled", "block world 1 64 1 is now SIGN_POST"), host.run("break bob 1 64 1"));
		// A placement is not cancelled but undone: the new glass is set back to air after the
		// punishment.
		assertEquals(List.of("block world 2 64 1 is now GLASS", "block world 2 64 1 is now AIR", "bob's health is set to 0.0",
				"bob sees: " + MESSAGE, "[PvProtect] bobtried to place a block"), host.run("place bob GLASS 2 64 1"));
	}
}

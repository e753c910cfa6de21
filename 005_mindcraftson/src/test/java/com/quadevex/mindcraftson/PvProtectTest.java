/*
 * Runs the later protection plugin, where the single command /pv takes off, on or reload, in a
 * fresh Host server per test. A player with pvprotect.exempt who has switched protection off may
 * edit blocks. Anyone else has the edit cancelled, the block restored, health set from config.yml
 * and death_message shown. The plugin also registers a recipe for a Magic Wand, which breaks a
 * block at once for a switched-off player. Explosion, TNT and mob block changes are cancelled
 * unless config.yml allows them.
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

import standin.Host;

/**
 * Part 005 started by the stand-in server from its plugin.yml, driven by console lines.
 */
class PvProtectTest {
	static final String MESSAGE = "You may not break or place blocks here!";
	@TempDir
	File dir;
	Host host;

	@BeforeEach
	void start() throws Exception {
		host = new Host(dir, System.out, new File("target/classes"));
		host.run("perm bob pvprotect.exempt");
	}

	@AfterEach
	void stop() {
		host.stop();
	}

	/**
	 * config.yml is read at enable, so the server is stopped before the file is rewritten and a
	 * new Host picks it up.
	 */
	void restartWith(String config) throws Exception {
		host.stop();
		Files.writeString(new File(dir, "plugins/PvProtect/config.yml").toPath(), config);
		host = new Host(dir, System.out, new File("target/classes"));
	}

	@Test
	void enablesWithItsConfigAndCommand() {
		assertTrue(new File(dir, "plugins/PvProtect/config.yml").isFile());
		assertNotNull(Bukkit.getServer().getPluginCommand("pv"));
	}

	@Test
	void healthOutOfBoundsIsBroughtInWithAWarning() throws Exception {
		restartWith("health: 21\ndeath_message: Stop\n");
		assertTrue(Bukkit.getServer().getPrinted().contains("[PvProtect] [WARNING] Your health number in 'PvProtect/config.yml' is too high!"));
		// 21 is one above the maximum and is clamped to 20.0; -1 below gives 0.0.
		assertTrue(host.run("break carl 1 64 1").contains("carl's health is set to 20.0"));
		restartWith("health: -1\ndeath_message: Stop\n");
		assertTrue(Bukkit.getServer().getPrinted().contains("[PvProtect] [WARNING] Your health number in 'PvProtect/config.yml' is too low!"));
		assertTrue(host.run("break carl 1 64 1").contains("carl's health is set to 0.0"));
	}

	@Test
	void craftingTheRegisteredRecipeGivesTheMagicWand() {
		assertTrue(host.run("craft bob 1").contains("bob holds BLAZE_ROD named Magic Wand"));
	}

	@Test
	void pvOffOnAndReload() throws Exception {
		// Three refusals: carl lacks the permission, bob gives no subcommand, and the console is
		// not let through even for reload.
		assertEquals(List.of("carl sees: /pv <off|on|reload>"), host.run("cmd carl pv off"));
		assertEquals(List.of("bob sees: /pv <off|on|reload>"), host.run("cmd bob pv"));
		assertEquals(List.of("console sees: /pv <off|on|reload>"), host.run("cmd console pv reload"));
		assertEquals(List.of("bob sees: You have turned off protection."), host.run("cmd bob pv off"));
		assertEquals(List.of("bob sees: You have turned on protection."), host.run("cmd bob pv on"));
		Files.writeString(new File(dir, "plugins/PvProtect/config.yml").toPath(), "health: 5\ndeath_message: Stop\n");
		// Unlike the earlier version, an in-range health of 5 prints no warning line.
		assertEquals(List.of("bob sees: Config.yml reloaded", "[PvProtect] Config.yml reloaded."), host.run("cmd bob pv reload"));
		assertTrue(host.run("break carl 1 64 1").containsAll(List.of("carl's health is set to 5.0", "carl sees: Stop")));
	}

	@Test
	void anEditByAPlayerWhoseProtectionIsOnIsCancelled() {
		// A protected placement is cancelled and the block restored to air, after health is set
		// and the message is sent.
		assertEquals(List.of("block world 1 64 1 is now GLASS", "carl's health is set to 0.0", "carl sees: " + MESSAGE,
				"carl placing GLASS at world 1 64 1 is cancelled", "block world 1 64 1 is now AIR"), host.run("place carl GLASS 1 64 1"));
		host.run("cmd bob pv off", "place bob GLASS 1 64 1");
		// Glass that bob placed while switched off is restored after carl's cancelled break.
		assertTrue(host.run("break carl 1 64 1").containsAll(List.of("carl breaking world 1 64 1 is cancelled", "block world 1 64 1 is now GLASS")));
		assertEquals(List.of("block world 1 64 1 is now AIR"), host.run("break bob 1 64 1"));
		// Switching protection back on makes bob's placements cancelled again.
		assertTrue(host.run("cmd bob pv on", "place bob GLASS 1 64 1").contains("bob placing GLASS at world 1 64 1 is cancelled"));
	}

	@Test
	void theWandBreaksABlockAtOnceOnlyForASwitchedOffPlayer() {
		host.run("cmd bob pv off", "place bob GLASS 1 64 1", "cmd bob pv on", "craft bob 1");
		// With protection on, hitting the block with the wand changes nothing and prints nothing.
		assertEquals(List.of(), host.run("hit bob 1 64 1"));
		host.run("cmd bob pv off");
		assertEquals(List.of("block world 1 64 1 is now AIR"), host.run("hit bob 1 64 1"));
	}

	@Test
	void explosionsTntAndBlockChangesFollowTheConfig() throws Exception {
		for (String type : List.of("CREEPER", "WITHER_SKULL")) {
			// Creeper and wither skull explosions are cancelled with a smoke effect at the spot.
			assertEquals(List.of("effect SMOKE at world 0.0 64.0 0.0", type + " exploding at world 0.0 64.0 0.0 is cancelled"), host.run("explode " + type + " 0 64 0"));
		}
		// TNT is stopped in the event before it explodes, so no smoke is printed.
		assertEquals(List.of("PRIMED_TNT about to explode at world 0.0 64.0 0.0 is cancelled"), host.run("explode PRIMED_TNT 0 64 0"));
		host.run("cmd bob pv off", "place bob GLASS 1 64 1");
		// bob's glass at 1 64 1 is the block that wither and enderman try to change.
		for (String type : List.of("WITHER", "ENDERMAN")) {
			assertEquals(List.of(type + " changing world 1 64 1 is cancelled"), host.run("change " + type + " 1 64 1"));
		}
		// Turns on all three switches; health 0 stays within range so no warning is printed.
		restartWith("health: 0\ndeath_message: Stop\nentity_explosions: true\ntnt_allowed: true\nentity_destroy_blocks: true\n");
		for (String type : List.of("CREEPER", "WITHER_SKULL", "PRIMED_TNT")) {
			assertEquals(List.of("explosion at world 0.0 64.0 0.0: power 3.0, sets fire false, breaks blocks true"), host.run("explode " + type + " 0 64 0"));
		}
		assertEquals(List.of("block world 1 64 1 is now AIR"), host.run("change ENDERMAN 1 64 1"));
	}
}

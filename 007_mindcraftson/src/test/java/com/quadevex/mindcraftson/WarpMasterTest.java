/*
 * Runs the warp plugin in a fresh Host server per test. An operator placed at a known spot stores
 * warps with /warp setwarp, and a permitted player teleports to them with /warp name. Each warp is
 * saved in config.yml as world, coordinates, pitch and yaw under its name, with all names kept in
 * the "warps" string. The file is read again after a restart.
 */
package com.quadevex.mindcraftson;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
 * Part 007 started by the stand-in server from its plugin.yml, driven by console lines.
 */
class WarpMasterTest {
	/**
	 * The exact spot alice is moved to in setup, so a teleport there proves the stored warp was
	 * used.
	 */
	static final String TELEPORTED = "bob is at world 10.0 70.0 5.0, yaw 90.0, pitch 10.0";
	@TempDir
	File dir;
	Host host;

	@BeforeEach
	void start() throws Exception {
		host = new Host(dir, System.out, new File("target/classes"));
		// alice may set warps as an operator, and bob may warp through the permission; carl has
		// neither.
		host.run("op alice", "move alice 10 70 5 90 10", "perm bob warpmaster.warp");
	}

	@AfterEach
	void stop() {
		host.stop();
	}

	@Test
	void enablesWithItsConfigAndCommand() {
		assertTrue(new File(dir, "plugins/WarpMaster/config.yml").isFile());
		assertNotNull(Bukkit.getServer().getPluginCommand("warp"));
	}

	@Test
	void warpAloneListsTheWarps() {
		host.run("cmd alice warp setwarp home");
		// The list begins with ", " because each name is appended after a separator, even the
		// first.
		assertEquals("bob sees: [WarpMaster] warps: , home", host.run("cmd bob warp").get(0));
	}

	@Test
	void setwarpStoresTheOperatorsLocationUnderAFreeName() {
		assertEquals(List.of("alice sees: [WarpMaster] New warp created called: home"), host.run("cmd alice warp setwarp home"));
		FileConfiguration config = YamlConfiguration.loadConfiguration(new File(dir, "plugins/WarpMaster/config.yml"));
		// The values match where alice was moved: x 10, y 70, z 5, yaw 90 and pitch 10.
		assertEquals(List.of("world", 10.0, 70.0, 5.0, 10.0, 90.0), List.of(config.getString("home.world"), config.getDouble("home.x"),
				config.getDouble("home.y"), config.getDouble("home.z"), config.getDouble("home.pitch"), config.getDouble("home.yaw")));
		assertEquals(", home", config.getString("warps"));
		assertTrue(host.run("cmd alice warp setwarp home").contains("alice sees: [WarpMaster] A warp by that name already exists!"));
		// Two words after setwarp are one too many, so only the usage is shown.
		assertTrue(host.run("cmd alice warp setwarp a b").contains("alice sees: [WarpMaster] usage: /warp setwarp [warpname]"));
	}

	@Test
	void warpTeleportsAPermittedPlayerToAKnownWarp() {
		host.run("cmd alice warp setwarp home");
		assertEquals(List.of(TELEPORTED, "bob sees: [WarpMaster] You have been teleported to: home"), host.run("cmd bob warp home"));
		assertTrue(host.run("cmd bob warp nowhere").contains("bob sees: [WarpMaster] There is no such warp."));
		assertTrue(host.run("cmd carl warp home").contains("carl sees: [WarpMaster] No permission to warp!"));
	}

	@Test
	void warpsOutliveARestart() throws Exception {
		host.run("cmd alice warp setwarp home");
		host.stop();
		host = new Host(dir, System.out, new File("target/classes"));
		// The permission is granted again after the restart because the new server starts with
		// none.
		assertTrue(host.run("perm bob warpmaster.warp", "cmd bob warp home").contains(TELEPORTED));
	}
}

/*
 * Runs the monster plugin in a fresh Host server per test and drives spawns, explosions and
 * attacks as console lines. Each test compares the exact lines printed. Those lines record the
 * potion effects given, cancelled events, replacement spawns and changed blocks. One test restarts
 * the server with a rewritten config.yml to show a setting taking effect at enable.
 */
package com.quadevex.mindcraftson;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
 * Part 003 started by the stand-in server from its plugin.yml, driven by console lines.
 */
class MonstersTest {
	@TempDir
	File dir;
	Host host;

	@BeforeEach
	void start() throws Exception {
		host = new Host(dir, System.out, new File("target/classes"));
	}

	@AfterEach
	void stop() {
		host.stop();
	}

	@Test
	void enablesWithItsConfig() {
		assertTrue(new File(dir, "plugins/XtremeMonsters/config.yml").isFile());
		assertTrue(Bukkit.getServer().getPrinted().contains("[XtremeMonsters] is enabled!"));
	}

	@Test
	void aCreepersExplosionHasPower10AndBreaksBlocksOnlyWhenConfigured() throws Exception {
		// The glass sits 5 blocks from the explosion; whether it turns to air tells whether the
		// explosion broke blocks.
		host.run("place bob GLASS 5 64 0");
		// With the default config the plugin cancels the creeper's own explosion and makes one of
		// power 10 that sets no fire and breaks no blocks.
		assertEquals(List.of("explosion at world 0.0 64.0 0.0: power 10.0, sets fire false, breaks blocks false",
				"CREEPER exploding at world 0.0 64.0 0.0 is cancelled"), host.run("explode CREEPER 0 64 0"));
		// The config is read at enable, so the server is stopped, the file rewritten and a new
		// Host started.
		host.stop();
		Files.writeString(new File(dir, "plugins/XtremeMonsters/config.yml").toPath(), "CreeperExplosions: true\n");
		host = new Host(dir, System.out, new File("target/classes"));
		host.run("place bob GLASS 5 64 0");
		assertTrue(host.run("explode CREEPER 0 64 0").contains("block world 5 64 0 is now AIR"));
	}

	@Test
	void aZombieIsNowAndThenAGiantAndOtherwiseFastAndFireResistant() {
		int giants = 0;
		int zombies = 0;
		// A zombie spawn turns into a giant only some of the time, so 300 spawns are run so that
		// both outcomes almost surely appear. The test fails only if one outcome never occurs.
		for (int i = 0; i < 300; i++) {
			List<String> spawn = host.run("spawn ZOMBIE 0 64 0");
			if (spawn.contains("GIANT spawns at world 0.0 64.0 0.0")) {
				// A giant takes the zombie's place: the giant spawns and the zombie's own spawn is
				// cancelled.
				assertEquals(List.of("GIANT spawns at world 0.0 64.0 0.0", "the spawn of ZOMBIE is cancelled"), spawn);
				giants++;
			} else {
				assertEquals(List.of("ZOMBIE gets SPEED (amplifier 4) for 24000 ticks", "ZOMBIE gets FIRE_RESISTANCE (amplifier 0) for 24000 ticks",
						"ZOMBIE spawns at world 0.0 64.0 0.0"), spawn);
				zombies++;
			}
		}
		assertTrue(giants > 0 && zombies > 0, giants + " giants, " + zombies + " zombies");
	}

	@Test
	void spidersAndSlimesGiveNauseaAndPoisonAndOtherAttackersDoNot() {
		for (String type : List.of("SPIDER", "SLIME")) {
			assertEquals(List.of("bob gets CONFUSION (amplifier 2) for 600 ticks", "bob gets POISON (amplifier 0) for 600 ticks", "bob is hurt by " + type),
					host.run("attack " + type + " bob"));
		}
		// A skeleton's attack goes through with no added effects.
		assertEquals(List.of("bob is hurt by SKELETON"), host.run("attack SKELETON bob"));
	}

	@Test
	void skeletonsGetResistanceAndPigZombiesSpeedStrengthAndTheZombieRule() {
		assertEquals(List.of("SKELETON gets DAMAGE_RESISTANCE (amplifier 2) for 24000 ticks", "SKELETON spawns at world 0.0 64.0 0.0"),
				host.run("spawn SKELETON 0 64 0"));
		List<String> spawn = host.run("spawn PIG_ZOMBIE 0 64 0");
		assertTrue(spawn.containsAll(List.of("PIG_ZOMBIE gets SPEED (amplifier 4) for 24000 ticks", "PIG_ZOMBIE gets INCREASE_DAMAGE (amplifier 4) for 24000 ticks")));
		// Pig zombies also follow the zombie rule, so a spawn shows either fire resistance or a
		// giant replacing it.
		assertTrue(spawn.contains("PIG_ZOMBIE gets FIRE_RESISTANCE (amplifier 0) for 24000 ticks") || spawn.contains("GIANT spawns at world 0.0 64.0 0.0"), spawn::toString);
	}
}

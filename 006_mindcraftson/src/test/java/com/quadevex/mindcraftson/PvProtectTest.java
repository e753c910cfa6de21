/*
 * Runs an early protection plugin with /pvoff and /pvon in a fresh Host server per test. Players
 * listed by /pvoff (only those with pvprotect.exempt) edit blocks freely. Any other player's break
 * or place is punished with health 0 and a message, but the edit still goes ahead. /pvon takes the
 * player off the list, and a second /pvoff does not add the player twice, so one /pvon is enough.
 */
package com.quadevex.mindcraftson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/**
 * Part 006 started by the stand-in server from its plugin.yml, driven by console lines.
 */
class PvProtectTest
{
    /**
     * Health set to 0.0 and the message, in that order: the two lines of every punishment.
     */
    static final List<String> PUNISHED = List.of("bob's health is set to 0.0", "bob sees: You may not break or place blocks here!");
    @TempDir
    File dir;
    Host host;

    @BeforeEach
    void start() throws Exception
    {
        host = new Host(dir, System.out, new File("target/classes"));
        host.run("perm bob pvprotect.exempt");
    }

    @AfterEach
    void stop()
    {
        host.stop();
    }

    @Test
    void enablesWithItsConfigAndCommands()
    {
        assertTrue(new File(dir, "plugins/PvProtect/config.yml").isFile());
        assertNotNull(Bukkit.getServer().getPluginCommand("pvoff"));
        assertNotNull(Bukkit.getServer().getPluginCommand("pvon"));
    }

    @Test
    void pvoffListsAPermittedPlayerOnceAndPvonProtectsThemAgain()
    {
        assertEquals(List.of("carl sees: /pvoff"), host.run("cmd carl pvoff"));
        assertEquals(List.of("bob sees: You have turned off protection."), host.run("cmd bob pvoff"));
        // A second pvoff; if it added bob again, the single pvon below would leave him
        // unprotected.
        host.run("cmd bob pvoff");
        assertEquals(List.of("block world 1 64 1 is now AIR"), host.run("break bob 1 64 1"));
        assertEquals(List.of("bob sees: You have turned on protection."), host.run("cmd bob pvon"));
        assertTrue(host.run("break bob 1 64 1").containsAll(PUNISHED));
    }

    @Test
    void anEditByAnyoneNotPermittedAndSwitchedOffIsPunishedAndGoesAhead()
    {
        // The glass stays placed, since the edit is punished but not undone.
        assertEquals(List.of("block world 1 64 1 is now GLASS", PUNISHED.get(0), PUNISHED.get(1)), host.run("place bob GLASS 1 64 1"));
        assertEquals(List.of("carl's health is set to 0.0", "carl sees: You may not break or place blocks here!", "block world 1 64 1 is now AIR"),
                host.run("break carl 1 64 1"));
    }
}

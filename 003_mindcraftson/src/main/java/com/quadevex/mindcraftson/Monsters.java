/*
 * Makes hostile mobs stronger through Bukkit event handlers. On spawn, zombies, skeletons and pig
 * zombies get 20-minute potion effects, and some zombies are swapped for giants. Creeper
 * explosions are replaced by power-10 blasts. Players hit by spiders or slimes are poisoned and
 * confused. The plugin is kept only to read the CreeperExplosions flag.
 */
package com.quadevex.mindcraftson;

import java.util.Random;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Spider;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Monsters implements Listener {
	private static Main plugin;

	public Monsters(Main instance) {
		plugin = instance;
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onCreeperExplode(EntityExplodeEvent e) {
		// Replace the creeper's explosion with a stronger one; the config
		// decides whether it breaks blocks.
		if (e.getEntity() instanceof org.bukkit.entity.Creeper) {
			// Cancelling stops the normal blast, so only the replacement at the creeper's position
			// happens; the false argument means it sets no fire.
			e.setCancelled(true);
			e.getLocation()
					.getWorld()
					.createExplosion(e.getEntity().getLocation().getX(),
							e.getEntity().getLocation().getY(),
							e.getEntity().getLocation().getZ(), 10, false,
							plugin.getConfig().getBoolean("CreeperExplosions"));
		}
	}

	@EventHandler
	public void onZombieSpawn(CreatureSpawnEvent e) {
		if (e.getEntity() instanceof org.bukkit.entity.Zombie) {
			Random r = new Random();
			// Occasionally a giant spawns in place of the zombie
			if (r.nextInt(20) == 3 || r.nextInt(20) == 10 || r.nextInt(20) == 16) {
				e.setCancelled(true);
				e.getLocation().getWorld()
						.spawnEntity(e.getEntity().getLocation(), org.bukkit.entity.EntityType.GIANT);
			}else {
				// Durations are in ticks, so 24000 is 20 minutes at 20 ticks per second;
				// amplifiers start at 0, so 4 is level V.
				e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 24000, 4));
				e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 24000, 0));				
			}
			}
		}

	@EventHandler
	public void onSpiderOrSlimeBite(EntityDamageByEntityEvent e) {
		Entity p = e.getEntity();
		Entity entity = e.getDamager();
		if (entity instanceof Spider || entity instanceof Slime) {
			if (p instanceof Player) {
			Player player = (Player) p;
			// 600 ticks last 30 seconds; amplifier 2 is nausea level III, and poison amplifier 0
			// is level I.
			player.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 600, 2));
			player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 600, 0));
			}
		}
	}
	@EventHandler
	public void onSkeletonSpawn(CreatureSpawnEvent e) {
		if (e.getEntity() instanceof org.bukkit.entity.Skeleton) {
			e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 24000, 2));
		}
	}
	@EventHandler
	public void onPigZombieSpawn(CreatureSpawnEvent e) {
			if (e.getEntity() instanceof org.bukkit.entity.PigZombie) {
				e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 24000, 4));
				e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 24000, 4));
		}
	}

}

// The stand-in server's host (not Bukkit's code): starts the plug-ins given to it in a working directory,
// with plugins/<name>/ as each one's data folder, and drives them from console lines, one a line:
// op, perm, money, cmd, move, place, break, hit, sign, click, craft, spawn, explode, attack, change, stop.
// `java -jar stand-in-server.jar <plug-in jar or folder>...` reads them from standard input; a test
// builds a Host in-process and hands it the same lines through run().
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class Host {
    private final Server server;
    private final World world;
    private final CommandSender console;
    private final Logger rootLogger = Logger.getLogger("");
    private final Handler[] consoleHandlers = rootLogger.getHandlers();
    private final Handler logLines = new Handler() {
        @Override
        public void publish(LogRecord record) {
            String name = record.getLoggerName();
            server.print(("Minecraft".equals(name) ? "" : "[" + name + "] ") + record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    // Loads each plug-in, calls every onLoad, registers the economy, then calls every onEnable.
    public Host(File workDir, PrintStream out, File... pluginFiles) throws Exception {
        server = new Server(out);
        world = server.getWorld("world");
        console = message -> server.print("console sees: " + message);
        Bukkit.setServer(server);
        for (Handler handler : consoleHandlers) {
            rootLogger.removeHandler(handler);
        }
        rootLogger.addHandler(logLines);
        for (File file : pluginFiles) {
            JavaPluginLoader.load(server, file, new File(workDir, "plugins"));
        }
        server.getPluginManager().getPlugins().forEach(JavaPlugin::onLoad);
        server.getServicesManager().register(Economy.class, server.getEconomy());
        server.getPluginManager().getPlugins().forEach(JavaPlugin::onEnable);
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: java -jar stand-in-server.jar <plug-in jar or folder>...");
            return;
        }
        Host host = new Host(new File("."), System.out, Arrays.stream(args).map(File::new).toArray(File[]::new));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            host.run(line);
        }
        host.stop();
    }

    // Calls every onDisable and hands the log back to the console.
    public void stop() {
        server.getPluginManager().getPlugins().forEach(JavaPlugin::onDisable);
        rootLogger.removeHandler(logLines);
        for (Handler handler : consoleHandlers) {
            rootLogger.addHandler(handler);
        }
    }

    // Runs console lines in turn and returns the lines they printed.
    public List<String> run(String... lines) {
        List<String> printed = server.getPrinted();
        int from = printed.size();
        for (String line : lines) {
            String text = line.replaceAll("#.*", "").trim();
            try {
                if (!text.isEmpty()) {
                    step(text, text.split("\\s+"));
                }
            } catch (RuntimeException e) {
                server.print("can't run \"" + text + "\": " + e);
            }
        }
        return new ArrayList<>(printed.subList(from, printed.size()));
    }

    private void step(String line, String[] w) {
        switch (w[0]) {
            case "op" -> {
                server.getPlayer(w[1]).setOp(true);
                server.print(w[1] + " is an operator");
            }
            case "perm" -> {
                server.getPlayer(w[1]).addPermission(w[2]);
                server.print(w[1] + " has the permission " + w[2]);
            }
            case "money" -> {
                server.getPlayer(w[1]);
                server.getEconomy().setBalance(w[1], Double.parseDouble(w[2]));
            }
            case "cmd" -> {
                CommandSender sender = w[1].equals("console") ? console : server.getPlayer(w[1]);
                PluginCommand command = server.getPluginCommand(w[2]);
                if (command == null) {
                    sender.sendMessage("Unknown command: /" + w[2]);
                } else {
                    command.execute(sender, w[2], Arrays.copyOfRange(w, 3, w.length));
                }
            }
            case "move" -> {
                Location to = location(w, 2);
                if (w.length > 6) {
                    to.setYaw(Float.parseFloat(w[5]));
                    to.setPitch(Float.parseFloat(w[6]));
                }
                player(w).teleport(to);
            }
            case "place" -> {
                Block block = location(w, 3).getBlock();
                Material before = block.getType();
                block.setType(Material.valueOf(w[2]));
                if (cancelled(new BlockPlaceEvent(block, player(w)), w[1] + " placing " + w[2] + " at " + block)) {
                    block.setType(before);
                }
            }
            case "break" -> {
                Block block = location(w, 2).getBlock();
                Material before = block.getType();
                boolean cancelled = cancelled(new BlockBreakEvent(block, player(w)), w[1] + " breaking " + block);
                // A break that goes through only leaves air and drops nothing, unlike a Bukkit
                // server, which drops the block's items.
                block.setType(cancelled ? before : Material.AIR);
            }
            case "hit" -> server.getPluginManager().callEvent(new BlockDamageEvent(location(w, 2).getBlock(), player(w)));
            case "sign" -> {
                Block block = location(w, 2).getBlock();
                block.setType(Material.SIGN_POST);
                String[] lines = {"", "", "", ""};
                String[] given = w.length > 5 ? line.split("\\s+", 6)[5].split("\\|") : new String[0];
                System.arraycopy(given, 0, lines, 0, Math.min(lines.length, given.length));
                if (!cancelled(new SignChangeEvent(block, player(w), lines), w[1] + " writing the sign at " + block)) {
                    Sign sign = (Sign) block.getState();
                    for (int i = 0; i < lines.length; i++) {
                        sign.setLine(i, lines[i]);
                    }
                    sign.update();
                }
            }
            case "click" -> server.getPluginManager().callEvent(
                    new PlayerInteractEvent(player(w), Action.RIGHT_CLICK_BLOCK, location(w, 2).getBlock()));
            case "craft" -> {
                ShapedRecipe recipe = server.getRecipes().get(Integer.parseInt(w[2]) - 1);
                server.print(w[1] + " crafts " + recipe);
                player(w).setItemInHand(recipe.getResult());
            }
            case "spawn" -> {
                Entity entity = Entity.create(EntityType.valueOf(w[1]), location(w, 2));
                if (!cancelled(new CreatureSpawnEvent((LivingEntity) entity), "the spawn of " + entity)) {
                    world.addEntity(entity);
                }
            }
            case "explode" -> {
                Entity entity = Entity.create(EntityType.valueOf(w[1]), location(w, 2));
                Location at = entity.getLocation();
                if (!cancelled(new ExplosionPrimeEvent(entity), entity + " about to explode at " + at)
                        && !cancelled(new EntityExplodeEvent(entity), entity + " exploding at " + at)) {
                    world.createExplosion(at.getX(), at.getY(), at.getZ(), 3, false, true);
                }
            }
            case "attack" -> {
                Player victim = server.getPlayer(w[2]);
                Entity damager = Entity.create(EntityType.valueOf(w[1]), victim.getLocation());
                if (!cancelled(new EntityDamageByEntityEvent(damager, victim), damager + " hurting " + victim)) {
                    server.print(victim + " is hurt by " + damager);
                }
            }
            case "change" -> {
                Block block = location(w, 2).getBlock();
                Entity entity = Entity.create(EntityType.valueOf(w[1]), block.getLocation());
                if (!cancelled(new EntityChangeBlockEvent(entity), entity + " changing " + block)) {
                    block.setType(Material.AIR);
                }
            }
            default -> server.print("unknown console line: " + line);
        }
    }

    private Player player(String[] w) {
        return server.getPlayer(w[1]);
    }

    private Location location(String[] w, int from) {
        return new Location(world, Double.parseDouble(w[from]), Double.parseDouble(w[from + 1]), Double.parseDouble(w[from + 2]));
    }

    // Hands the event to the plug-ins; says so when one of them cancelled it.
    private boolean cancelled(Event event, String what) {
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            server.print(what + " is cancelled");
        }
        return event.isCancelled();
    }
}

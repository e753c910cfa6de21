// Stand-in for Bukkit's JavaPluginLoader: reads a plug-in jar's or folder's plugin.yml, creates its main
// class in a class loader of its own, and registers its commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

public final class JavaPluginLoader {
    private JavaPluginLoader() {
    }

    public static void load(Server server, File file, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPluginLoader.class.getClassLoader());
        URL descriptionFile = loader.findResource("plugin.yml");
        if (descriptionFile == null) {
            throw new IllegalArgumentException(file + " holds no plugin.yml");
        }
        Map<String, Object> description;
        try (InputStream in = descriptionFile.openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = loader.loadClass((String) description.get("main")).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        // Name, loader, data folder and server are set only after the constructor has returned, so
        // they are null inside the plug-in's constructor, where Bukkit's JavaPlugin already has
        // them.
        plugin.name = (String) description.get("name");
        plugin.loader = loader;
        plugin.dataFolder = new File(pluginsFolder, plugin.name);
        plugin.server = server;
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
        if (commands != null) {
            commands.forEach((name, options) -> server.register(
                    new PluginCommand(name, options == null ? null : (String) options.get("usage"), plugin)));
        }
        server.getPluginManager().getPlugins().add(plugin);
    }
}

// Stand-in for Bukkit's PluginManager: the plug-ins, and the @EventHandler methods that receive events.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Listener listener, Method method) {
    }

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    public List<JavaPlugin> getPlugins() {
        return plugins;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods are seen and the plugin argument is ignored; Bukkit also finds
        // non-public handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    // Every handler whose parameter type fits gets the event; one that throws is reported and the rest still run.
    public void callEvent(Event event) {
        // Handlers run in registration order, with no priorities.
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Throwable cause = e.getCause() == null ? e : e.getCause();
                    Bukkit.getServer().print("error: " + handler.method() + " threw " + cause);
                    cause.printStackTrace(Bukkit.getServer().getOut());
                }
            }
        }
    }
}

// Stand-in for the Bukkit API: this stand-in server fires no events, so it keeps no listener.
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    public void registerEvents(Listener listener, JavaPlugin plugin) {}
}

// Stand-in for the Bukkit API: the static way to the one server.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {
    static Server server;

    public static Server getServer() { return server; }

    public static CommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }
}

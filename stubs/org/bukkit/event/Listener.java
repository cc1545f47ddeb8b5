// Stand-in for the Bukkit API: a class that handles the server's events.
package org.bukkit.event;

public interface Listener {
}

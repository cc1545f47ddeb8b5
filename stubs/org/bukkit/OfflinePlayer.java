// Stand-in for the Bukkit API: a player the server knows of.
package org.bukkit;

public class OfflinePlayer {
    private final String name;
    private final long lastPlayed;

    public OfflinePlayer(String name, long lastPlayed) {
        this.name = name;
        this.lastPlayed = lastPlayed;
    }

    public String getName() { return name; }

    public long getLastPlayed() { return lastPlayed; }
}

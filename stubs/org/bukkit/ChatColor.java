// Stand-in for the Bukkit API: Minecraft's colour codes.
package org.bukkit;

public enum ChatColor {
    RED;

    @Override
    public String toString() { return "\u00a7c"; }
}

// Stand-in for the Bukkit API: a command that plugin.yml names.
package org.bukkit.command;

public class Command {
}

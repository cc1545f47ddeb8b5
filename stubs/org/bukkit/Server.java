// Stand-in for a Bukkit server: it enables the plug-in that plugin.yml names, knows the players in
// players.yml in its folder, and runs the plug-in's tasks and the console's commands until `stop`.
package org.bukkit;

import java.io.*;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File folder;
    private final Map<String, Object> players;
    private PluginDescriptionFile description;
    private JavaPlugin plugin;
    // what the main thread runs next
    public final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    // the console has every permission
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { System.out.println(message); }
        public boolean hasPermission(String name) { return true; }
    };

    public Server(File folder) {
        this.folder = folder;
        players = FileConfiguration.read(new File(folder, "players.yml"));
        Bukkit.server = this;
    }

    // creates and enables the plug-in
    public JavaPlugin load() throws ReflectiveOperationException {
        description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        plugin.onEnable();
        return plugin;
    }

    public PluginManager getPluginManager() { return new PluginManager(); }

    // Bukkit gives a scheduler here
    public Server getScheduler() { return this; }

    public void runTask(JavaPlugin plugin, Runnable task) { tasks.add(task); }

    public CommandSender getConsoleSender() { return console; }

    public OfflinePlayer[] getOfflinePlayers() {
        return players.keySet().stream().map(this::getOfflinePlayer).toArray(OfflinePlayer[]::new);
    }

    // a name the server does not know is a player who never played
    public OfflinePlayer getOfflinePlayer(String name) {
        return new OfflinePlayer(name, ((Number) players.getOrDefault(name, 0)).longValue());
    }

    /**
     * Unlike Bukkit, no permission that plugin.yml names is checked before onCommand, and the
     * usage goes out as one message, not line by line.
     */
    public boolean dispatchCommand(CommandSender sender, String line) {
        System.out.println("> " + line);
        String[] words = line.trim().split("\\s+");
        Map<String, Object> command = description.getCommands().get(words[0].toLowerCase());
        if (command == null) return false;
        if (!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", words[0]));
        }
        return true;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.load();
        // the console is read on a thread of its own
        new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().takeWhile(line -> !line.trim().equals("stop"))
                    .forEach(line -> server.tasks.add(() -> server.dispatchCommand(server.console, line)));
            server.tasks.add(() -> {
                server.plugin.onDisable();
                System.exit(0);
            });
        }).start();
        while (true) server.tasks.take().run();
    }
}

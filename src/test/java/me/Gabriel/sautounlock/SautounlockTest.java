/*
 * Drives the plug-in on the stub server: each test enables it in a new temporary folder whose
 * players.yml lists players last seen 40, 30, 20 and 1 days ago, records each lwc command
 * dispatched, and sends commands as this class, which collects replies and answers permission
 * checks from a list. A shared local HTTP server serves a temporary RSS file for the update check.
 */
package me.Gabriel.sautounlock;

import static org.junit.Assert.*;

import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.*;

import feed.FeedServer;

public class SautounlockTest implements CommandSender {
    /**
     * In players.yml's order, which the YAML map the stub server reads keeps.
     */
    private static final List<String> PURGED = List.of("lwc admin purge Old", "lwc admin purge Edge");
    private static Path rss;
    private final List<String> dispatched = new CopyOnWriteArrayList<>();
    private List<String> messages, permissions = List.of("sautounlock.command", "sautounlock.edit");
    private Path config;
    private Server server;

    public void sendMessage(String message) { messages.add(message); }

    public boolean hasPermission(String name) { return permissions.contains(name); }

    @BeforeClass
    public static void startFeed() throws Exception {
        rss = Files.createTempFile("files", ".rss");
        // The proxy properties route plain http URLs to the local FeedServer, which answers any
        // path with this file; port 0 takes a free port.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + FeedServer.start(0, rss).getAddress().getPort());
    }

    // enables the plugin in a new server folder, with this config.yml if one is given
    private Sautounlock enable(String text) throws Exception {
        Path folder = Files.createTempDirectory("server");
        config = folder.resolve("plugins/Sautounlock/config.yml");
        long now = System.currentTimeMillis(), day = 86400000L;
        Files.writeString(folder.resolve("players.yml"), String.format("{Old: %d, Edge: %d, Mid: %d, New: %d}",
                now - 40 * day, now - 30 * day, now - 20 * day, now - day));
        // No text means no config.yml, so the enable is a first run.
        if (text != null) {
            Files.createDirectories(config.getParent());
            Files.writeString(config, text);
        }
        server = new Server(folder.toFile()) {
            public boolean dispatchCommand(CommandSender sender, String line) {
                if (line.startsWith("lwc")) dispatched.add(line);
                return super.dispatchCommand(sender, line);
            }
        };
        // load returns only after onEnable, so commands dispatched while enabling are already
        // recorded.
        return (Sautounlock) server.load();
    }

    private List<String> run(String line) {
        // A new list per call holds only this command's replies, as the stub dispatches
        // synchronously.
        messages = new ArrayList<>();
        server.dispatchCommand(this, line);
        return messages;
    }

    @Test
    public void firstEnableWritesTheConfigAndTheTimerHandsItsPurgeToTheServerThread() throws Exception {
        Sautounlock plugin = enable(null);
        // The file matches the bundled config although firstrun already reads false, so that
        // change is still only in memory.
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config));
        assertFalse(plugin.getConfig().getBoolean("donoteditthese.firstrun"));
        Thread.sleep(300);
        assertTrue(server.tasks.isEmpty());
        // Run directly, the task dispatches nothing itself; its purge waits in the server's queue
        // until the test runs it.
        plugin.purgeTask.run();
        assertEquals(List.of(), dispatched);
        server.tasks.poll().run();
        assertEquals(PURGED, dispatched);
    }

    @Test
    public void laterEnablePurgesPlayersGoneLongEnoughAndRunOnlyOnStartupStopsTheTimer() throws Exception {
        Sautounlock plugin = enable("RunOnlyOnStartup: true\ndonoteditthese: {firstrun: false}");
        assertEquals(PURGED, dispatched);
        // never scheduled
        assertFalse(plugin.purgeTask.cancel());
    }

    @Test
    public void commandPurgesOnePlayerGoneLongEnough() throws Exception {
        enable(null);
        assertEquals(List.of("removed"), run("sautounlock Old"));
        assertEquals(List.of("not removed"), run("sautounlock New"));
        assertEquals(List.of("lwc admin purge Old"), dispatched);
        // the two usage lines, and not plugin.yml's after them
        assertEquals(2, run("sautounlock").size());
    }

    @Test
    public void refusalsAndInvalidCommands() throws Exception {
        enable(null);
        assertEquals(List.of(ChatColor.RED + "Invalid selection"), run("sautounlock edit colour 1"));
        assertEquals(List.of(ChatColor.RED + "Invalid command!"), run("sautounlock set CheckInterval 1"));
        String refusal = ChatColor.RED + "You do not have permission to perform this command.";
        // Purging needs sautounlock.command and editing needs sautounlock.edit; each alone is
        // refused the other action.
        permissions = List.of("sautounlock.edit");
        assertEquals(List.of(refusal), run("sautounlock Old"));
        permissions = List.of("sautounlock.command");
        assertEquals(List.of(refusal), run("sautounlock edit CheckInterval 1"));
    }

    @Test
    public void editIsSavedAndInForce() throws Exception {
        enable(null);
        run("sautounlock edit daysbeforedelete 10");
        // The newline makes the value exactly 10, not 100.
        assertTrue(Files.readString(config).contains("daysbeforedelete: 10\n"));
        // Mid, seen 20 days ago, is now purged.
        assertEquals(List.of("removed"), run("sautounlock Mid"));
    }

    @Test
    public void updateCheckReadsTheNewestItemOfTheFeed() throws Exception {
        UpdateChecker checker = enable(null).updateChecker;
        // Dropping all but digits and dots turns the title into 9.9; the second item is never
        // read.
        Files.writeString(rss, "<rss><item><title>Simple Auto-Unlock v9.9</title><link>new</link></item><item/></rss>");
        assertTrue(checker.updateNeeded());
        assertEquals("9.9 new", checker.getVersion() + " " + checker.getLink());
        Files.writeString(rss, "<rss><item><title>v1.0</title><link>new</link></item></rss>");
        assertFalse(checker.updateNeeded());
    }

    @Test
    public void disableSavesTheConfigAndStopsTheTimer() throws Exception {
        // 600 hours is more milliseconds than an int holds
        Sautounlock plugin = enable("CheckInterval: 600\n");
        // 600 hours is 2,160,000,000 ms, above Integer.MAX_VALUE of 2,147,483,647.
        plugin.onDisable();
        assertTrue(Files.readString(config).contains("firstrun: false"));
        // Timer.schedule throws IllegalStateException once the timer is cancelled.
        assertThrows(IllegalStateException.class, () -> plugin.timer.schedule(new TimerTask() { public void run() {} }, 1));
    }
}

package me.Gabriel.sautounlock;

import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * class Sautounlock - the main class of the plugin.
 */
public class Sautounlock extends JavaPlugin {
    // a logger for the console so that messages can be put there
    public static final Logger logger = Logger.getLogger("Minecraft");

    /**
     * Members
     */
    // static reference to the plugin
    public static Sautounlock plugin;

    // the instance of the player listener class
    public final MyPlayerListener pl = new MyPlayerListener(this);
    public final UpdateChecker updateChecker = new UpdateChecker(this, "http://dev.bukkit.org/bukkit-plugins/simple-auto-unlock/files.rss");

    /**
     * java.util.Timer counts the interval on its own thread, not on the server's main thread.
     */
    Timer timer = new Timer();
    // periodically purges the protections of players who have been offline too long
    TimerTask purgeTask = new TimerTask() {
        @Override
        public void run() {
            // Each run walks every offline player the server knows of and may dispatch one purge
            // command per player.
            getServer().getScheduler().runTask(Sautounlock.this, pl::lwcAutoUnlock);
        }
    };

    /**
     * Methods
     */
    // runs when the plugin is disabled on the server
    @Override
    public void onDisable() {
        // save the config when the plugin is disabled, mostly because if a user restarts/reloads the server the config they changed will still work
        saveConfig();
        timer.cancel();
        PluginDescriptionFile pdfFile = this.getDescription();
        logger.log(Level.INFO, "{0} Has been disabled.", pdfFile.getName());
    }

    // runs when the plugin is enabled on the server
    @Override
    public void onEnable() {
        /*
        when the plugin is enabled on the server do some stuff:
         */
        // intro with console
        // get the description file for the pdfFile object
        PluginDescriptionFile pdfFile = this.getDescription();
        // log an enabled message
        logger.log(Level.INFO, "{0} Version: {1} Has been enabled! :D", new Object[]{pdfFile.getName(), pdfFile.getVersion()});
        // setup the PluginManager object (pm) so that I can register my listener classes to this plugin.
        // I only have one listener class but yolo
        PluginManager pm = this.getServer().getPluginManager();
        pm.registerEvents(pl, this);
        // Keys missing from the user's config are filled in from the bundled defaults before any
        // of them are read below.
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();
        boolean allowUpdate = getConfig().getBoolean("updateCheckerEnable");
        if(allowUpdate == true){
            logger.info("Checking Simple Auto-Unlock for updates...");
            // The update check runs inside onEnable, so enabling waits for it to finish.
            if (updateChecker.updateNeeded()) {
                logger.log(Level.WARNING, "OH NO! Your Simple Auto-Unlock plugin is out of date! Please update to version {0}", updateChecker.getVersion());
                logger.log(Level.WARNING, "Get the update using this link: {0}", updateChecker.getLink());
            }
            else{
                logger.info("Thanks for using the latest version of Simple Auto-Unlock!");
            }
        }
        else{
            logger.warning("You have disabled the update checker. If you want to enable updates please see the config file.");
        }
        // The first enable only clears the firstrun flag, so the startup purge is skipped until
        // the next enable.
        if (getConfig().getBoolean("donoteditthese.firstrun") == false){
            if(getConfig().getBoolean("RunOnStartup") == true){
                pl.lwcAutoUnlock();
            }
            else{
                logger.log(Level.INFO, "You have disabled Simple Auto-Unlock to Run on start.");
            }

        }
        else {
            getConfig().set("donoteditthese.firstrun", false);
        }
        if(getConfig().getBoolean("RunOnlyOnStartup") == false){
            // CheckInterval is given in hours
            long interval = getConfig().getInt("CheckInterval") * (3600 * 1000L);
            timer.schedule(purgeTask, interval, interval);
        }
    }
    // important onCommand method, it tells the plugin what to do WHEN A SPECIFIC COMMAND (registered through plugin.yml) is ran
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        CommandSender player = sender;

        /**
         * the /sautounlock command itself
         */
        if (commandLabel.equalsIgnoreCase("sautounlock")) {
            // if the player types just /sautounlock, not with anything else
            if (args.length == 0) {
                // send them some messages
                player.sendMessage("/sautounlock <playername>");
                // Lists the keys the edit subcommand accepts.
                player.sendMessage("/sautounlock edit <daysbeforedelete/RunOnlyOnStartup/RunOnStartup/CheckInterval/daysbeforedelete>");
            } // end of 'if no words after /sautounlock'
            else if (args.length == 1) {
                // if the player has permissions
                if (player.hasPermission("sautounlock.command")) {
                    // Sends back "removed" or "not removed".
                    player.sendMessage(pl.lwcManualUnlock(args[0]));
                }
                // if the players does NOT have permissions
                else {
                    player.sendMessage(ChatColor.RED + "You do not have permission to perform this command.");
                } // end of 'if player does NOT have specific permissions'
            } // end of 'if there is one word after /sautounlock'
            else if (args.length == 3) {
                if (player.hasPermission("sautounlock.edit")) {
                    // check that the first word after the /sautounlock command is 'edit'
                    if ("edit".equalsIgnoreCase(args[0])){
                        if ("daysbeforedelete".equalsIgnoreCase(args[1])) {
                            getConfig().set("daysbeforedelete", Integer.parseInt(args[2]));
                        } else if ("RunOnlyOnStartup".equalsIgnoreCase(args[1])) {
                            getConfig().set("RunOnlyOnStartup", Boolean.parseBoolean(args[2]));
                        } else if ("RunOnStartup".equalsIgnoreCase(args[1])) {
                            getConfig().set("RunOnStartup", Boolean.parseBoolean(args[2]));
                        } else if ("CheckInterval".equalsIgnoreCase(args[1])) {
                            getConfig().set("CheckInterval", Integer.parseInt(args[2]));
                        } else if ("daysbeforedelete".equalsIgnoreCase(args[1])) {
                            getConfig().set("daysbeforedelete", Integer.parseInt(args[2]));
                        } else {
                            player.sendMessage(ChatColor.RED + "Invalid selection");
                        }
                        // save before reloadConfig reads the file from disk again
                        saveConfig();
                        reloadConfig();
                    }
                    else{
                        player.sendMessage(ChatColor.RED + "Invalid command!");
                    }

                } else {
                    player.sendMessage(ChatColor.RED + "You do not have permission to perform this command.");
                }
            } // end of 'if there are three words after /sautounlock'
            else {
                player.sendMessage(ChatColor.RED + "Invalid amount of arguments!");
            } // end of 'if the amount of words after /sautounlock is not supported'
            return true;
        } // end of '/sautounlock' command
        // Returning false makes Bukkit show the command usage from plugin.yml.
        return false;
    }// end of 'onCommand()'
}// end of Sautounlock class

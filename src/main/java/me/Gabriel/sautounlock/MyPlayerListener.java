/*
 * Purges the protections of offline players whose last login is at least the configured number of
 * days ago, by running an admin purge command as the console. lwcAutoUnlock checks every known
 * offline player, while lwcManualUnlock checks one named player and returns the outcome. Both
 * write the shared offlinetime field.
 */
package me.Gabriel.sautounlock;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class MyPlayerListener implements Listener {
    Player player;
    long offlinetime;
    public Sautounlock plugin;

    public MyPlayerListener(Sautounlock plugin){
        this.plugin = plugin;
    }

    public void lwcAutoUnlock(){
        for (OfflinePlayer p: plugin.getServer().getOfflinePlayers()){
                offlinetime = p.getLastPlayed();
                offlinetime = offlinetime/1000;
                // offlinetime now holds negative seconds since the last login, for example -172800
                // after two days away.
                offlinetime =  offlinetime - (System.currentTimeMillis()/1000);
                // With daysbeforedelete at 30 the limit is -2592000, so players away 30 days or
                // more are purged.
                if (offlinetime <= (plugin.getConfig().getInt("daysbeforedelete") * -86400))
                {
                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "lwc admin purge " + p.getName());
                }
            }
        }
    public String lwcManualUnlock(String p){
        OfflinePlayer p2 = Bukkit.getOfflinePlayer(p);
        offlinetime = p2.getLastPlayed();
        offlinetime = offlinetime/1000;
        offlinetime =  offlinetime - (System.currentTimeMillis()/1000);
        if (offlinetime <= (plugin.getConfig().getInt("daysbeforedelete") * -86400))
        {
            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "lwc admin purge " + p2.getName());
            // The caller shows this string to the command sender.
            return "removed";
        }
        else{
            return "not removed";
        }
    }
}

package me.Gabriel.sautounlock;

import java.net.URL;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Reads the plugin's RSS feed of files to find out whether a newer version is out.
 */
public class UpdateChecker {
    private final Sautounlock plugin;
    private final String feedUrl;
    private String version;
    private String link;

    public UpdateChecker(Sautounlock plugin, String feedUrl){
        this.plugin = plugin;
        this.feedUrl = feedUrl;
    }

    /**
     * Only digits and dots of the title stay, so "v1.2" becomes "1.2"; any version other than
     * plugin.yml's, an older one too, counts as needed.
     */
    public boolean updateNeeded(){
        try {
            // the first item of the feed is the newest file
            Element item = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new URL(feedUrl).openStream()).getElementsByTagName("item").item(0);
            // its title names the version, e.g. "Simple Auto-Unlock v1.2"
            version = item.getElementsByTagName("title").item(0).getTextContent().replaceAll("[^\\d.]", "");
            link = item.getElementsByTagName("link").item(0).getTextContent();
            return !version.equals(plugin.getDescription().getVersion());
        } catch (Exception e) {
            // Any failure, including a feed with no item, title or link, gives false.
            Sautounlock.logger.log(Level.WARNING, "Could not check for updates: {0}", e.toString());
            return false;
        }
    }

    public String getVersion(){
        return version;
    }

    public String getLink(){
        return link;
    }
}

// Stand-in for the Bukkit API: what plugin.yml says of a plug-in.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> values;

    /**
     * Required keys are not checked here, unlike Bukkit, which throws.
     */
    public PluginDescriptionFile(InputStream in) { values = new Yaml().load(in); }

    public String getName() { return (String) values.get("name"); }

    public String getVersion() { return (String) values.get("version"); }

    public String getMain() { return (String) values.get("main"); }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() { return (Map<String, Map<String, Object>>) values.get("commands"); }
}

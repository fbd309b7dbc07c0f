/*
 * Builds a Main as its command line would, after pointing two static hooks at this object:
 * AuthAPI's INSTANCE and Main.API, whose key presses go into keys. The config text is written to
 * dir/config.json and passed as --config ahead of the extra settings, and the Main constructor
 * then loads and installs every feature. Because both hooks are static, a newer PluginStart takes
 * them over and the keys of an earlier one stop growing.
 */
package eu.garvibex.wakatoa;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.core.itf.Installable;
import com.github.manolo8.garvibex.utils.AuthAPI;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Joins the plug-in as the host stand-in's start does, with the donor check switched on here, in
 * test code alone.
 */
public class PluginStart {
    /**
     * Every key that the features press.
     */
    public final List<Character> keys = new ArrayList<>();
    public final Main main;

    /**
     * config is the config file's JSON; the settings are the start's, e.g. --sid.
     */
    public PluginStart(Path dir, String config, String... settings) throws Exception {
        // INSTANCE is set through reflection, with null as the target because the field is static.
        Field instance = AuthAPI.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, new AuthAPI() {
            @Override
            public boolean requireDonor() {
                return true;
            }
        });
        Main.API = new Main.GameAPI() {
            @Override
            public void keyboardClick(Character key) {
                keys.add(key);
            }
        };
        Path file = dir.resolve("config.json");
        Files.write(file, config.getBytes(StandardCharsets.UTF_8));
        List<String> args = new ArrayList<>();
        args.add("--config");
        args.add(file.toString());
        // Main reads these as name-value pairs, and a last name without a value is ignored.
        for (String setting : settings) args.add(setting);
        main = new Main(args.toArray(new String[0]));
    }

    @SuppressWarnings("unchecked")
    public <T> T feature(Class<T> type) {
        // Returns the first feature of the type in load order; if there is none, it throws with
        // the type's name.
        for (Installable feature : main.features.keySet()) if (type.isInstance(feature)) return (T) feature;
        throw new IllegalArgumentException(type.getName());
    }

    @SuppressWarnings("unchecked")
    public <T> T config(Class<?> featureType, Class<T> configType) {
        // configType only fixes T and is never checked, so a wrong type fails as
        // ClassCastException where the caller assigns the result.
        for (Map.Entry<Installable, Object> entry : main.features.entrySet())
            if (featureType.isInstance(entry.getKey())) return (T) entry.getValue();
        throw new IllegalArgumentException(featureType.getName());
    }
}

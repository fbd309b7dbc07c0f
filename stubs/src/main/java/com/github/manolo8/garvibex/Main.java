// Stand-in for the game bot's Main: it loads the plug-in's features as the bot does, ticks them and
// keeps the game state that they read (no registry serves the bot).
package com.github.manolo8.garvibex;

import com.github.manolo8.garvibex.backpage.BackpageManager;
import com.github.manolo8.garvibex.config.tree.ConfigField;
import com.github.manolo8.garvibex.config.types.Editor;
import com.github.manolo8.garvibex.config.types.Option;
import com.github.manolo8.garvibex.core.entities.Npc;
import com.github.manolo8.garvibex.core.itf.Configurable;
import com.github.manolo8.garvibex.core.itf.Installable;
import com.github.manolo8.garvibex.core.itf.Module;
import com.github.manolo8.garvibex.core.manager.HeroManager;
import com.github.manolo8.garvibex.core.manager.StatsManager;
import com.github.manolo8.garvibex.extensions.features.Feature;
import com.github.manolo8.garvibex.gui.tree.OptionEditor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class Main {
    /**
     * Presses keys in the game. Not final, so a test can watch the keys.
     */
    public static GameAPI API = new GameAPI();

    /**
     * The plug-in's features, in tick order: the behaviour, the module, then the tasks.
     */
    private static final String[] FEATURES = {
            "eu.garvibex.wakatoa.behaviours.heal.HealBehaviour",
            "eu.garvibex.wakatoa.modules.radius.RadiusModule",
            "eu.garvibex.wakatoa.tasks.ggspinner.SpinnerTask",
            "eu.garvibex.wakatoa.tasks.sidrefresh.SIDRefreshTask",
            "eu.garvibex.wakatoa.tasks.tech.TechCenterTask"};
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public final HeroManager hero = new HeroManager();
    public final StatsManager statsManager = new StatsManager();
    public final BackpageManager backpage = new BackpageManager(statsManager);
    /**
     * The NPCs that the game shows on the map.
     */
    public final List<Npc> npcs = new CopyOnWriteArrayList<>();
    /**
     * Each loaded feature with its config.
     */
    public final Map<Installable, Object> features = new LinkedHashMap<>();

    private final Path configFile;
    private final int ticks;
    private volatile boolean windowOpen;

    /**
     * Settings as pairs: --instance URL --sid SID --hero ID --map ID --config FILE --ticks N.
     */
    @SuppressWarnings("unchecked")
    public Main(String... args) throws Exception {
        Map<String, String> settings = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) settings.put(args[i], args[i + 1]);
        statsManager.instance = settings.getOrDefault("--instance", "http://127.0.0.1:8080/");
        statsManager.sid = settings.get("--sid");
        hero.id = Integer.parseInt(settings.getOrDefault("--hero", "0"));
        hero.map.id = Integer.parseInt(settings.getOrDefault("--map", "1"));
        configFile = Paths.get(settings.getOrDefault("--config", "config.json"));
        ticks = Integer.parseInt(settings.getOrDefault("--ticks", "10"));

        JsonObject saved = Files.exists(configFile)
                ? JsonParser.parseString(new String(Files.readAllBytes(configFile), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        for (String name : FEATURES) {
            Class<?> type = Class.forName(name);
            Installable feature = (Installable) type.getDeclaredConstructor().newInstance();
            Class<?> configType = configType(type);
            Object config = saved.has(name) ? GSON.fromJson(saved.get(name), configType)
                    : configType.getDeclaredConstructor().newInstance();
            System.out.println("Loading " + type.getAnnotation(Feature.class).name());
            ((Configurable<Object>) feature).setConfig(config);
            feature.install(this);
            features.put(feature, config);
        }
    }

    private static Class<?> configType(Class<?> feature) {
        for (Type type : feature.getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Configurable.class)
                return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        throw new IllegalArgumentException(feature + " has no config");
    }

    /**
     * One round: every feature ticks, then the module's status is printed.
     */
    public void tick() {
        for (Installable feature : features.keySet()) {
            try {
                feature.tick();
            } catch (Exception e) {
                System.out.println(feature.getClass().getSimpleName() + " tick failed: " + e);
            }
        }
        for (Installable feature : features.keySet()) {
            if (!(feature instanceof Module)) continue;
            try {
                System.out.println("Status: " + ((Module) feature).status());
            } catch (Exception e) {
                System.out.println("Status failed: " + e);
            }
        }
    }

    public void save() throws IOException {
        JsonObject json = new JsonObject();
        features.forEach((feature, config) -> json.add(feature.getClass().getName(), GSON.toJsonTree(config)));
        Files.write(configFile, GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One section a feature, with each option that has an editor.
     */
    public JPanel settingsPanel() throws ReflectiveOperationException {
        JPanel sections = new JPanel();
        sections.setLayout(new BoxLayout(sections, BoxLayout.Y_AXIS));
        for (Map.Entry<Installable, Object> entry : features.entrySet()) {
            JPanel section = new JPanel(new MigLayout("wrap 2"));
            section.setBorder(BorderFactory.createTitledBorder(entry.getKey().getClass().getAnnotation(Feature.class).name()));
            Object config = entry.getValue();
            for (Field field : config.getClass().getFields()) {
                Option option = field.getAnnotation(Option.class);
                Editor editor = field.getAnnotation(Editor.class);
                if (option == null || editor == null) continue;
                OptionEditor optionEditor = editor(editor.value(), config);
                optionEditor.edit(new ConfigField(config, field));
                section.add(new JLabel(option.value()));
                section.add(optionEditor.getComponent());
            }
            sections.add(section);
        }
        return sections;
    }

    /**
     * An editor is built on the config where it has such a constructor, else with none.
     */
    private static OptionEditor editor(Class<? extends OptionEditor> type, Object config) throws ReflectiveOperationException {
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0].isInstance(config))
                return (OptionEditor) constructor.newInstance(config);
        }
        return type.getDeclaredConstructor().newInstance();
    }

    private void showSettings() {
        JFrame frame = new JFrame("Settings");
        try {
            frame.add(new JScrollPane(settingsPanel()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                windowOpen = false;
            }
        });
        frame.pack();
        frame.setVisible(true);
        windowOpen = true;
    }

    /**
     * Ticks about once a second until the window is closed, or for --ticks rounds without one, then
     * writes the configs back.
     */
    public static void main(String[] args) throws Exception {
        Main main = new Main(args);
        boolean window = !GraphicsEnvironment.isHeadless();
        if (window) SwingUtilities.invokeAndWait(main::showSettings);
        for (int round = 0; window ? main.windowOpen : round < main.ticks; round++) {
            main.tick();
            Thread.sleep(1000);
        }
        main.save();
        System.exit(0);
    }

    /**
     * Presses keys in the game; the stand-in prints them.
     */
    public static class GameAPI {
        public void keyboardClick(Character key) {
            System.out.println("Key pressed: " + key);
        }
    }
}

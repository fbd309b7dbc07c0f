/*
 * Runs SpinnerTask against a local HTTP server that answers each galaxyGates.php action from the
 * file named after that action in dir and records every request as method plus path. spin writes
 * the init, spin and setup answers, starts the server on a free port, builds the host with
 * --instance, --sid and --hero pointing there, collects statuses and ticks once, so each test sees
 * the requests of a single tick. statuses is not cleared between spins within a test, so waits
 * from several runs line up in order.
 */
package eu.garvibex.wakatoa.tasks.ggspinner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.garvibex.wakatoa.PluginStart;
import eu.garvibex.wakatoa.tasks.ggspinner.data.Stat;
import eu.garvibex.wakatoa.tasks.ggspinner.gui.GateInfo;
import eu.garvibex.wakatoa.tasks.ggspinner.gui.JStatsComponent;

import gameserver.GameServer;

import java.awt.Component;
import java.awt.Container;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpinnerTaskTest {
    @TempDir
    Path dir;
    private GameServer server;
    private final List<String> statuses = new ArrayList<>();

    @AfterEach
    void stop() {
        // server is null when a test never called spin; a test that stops partway stops its own
        // server, and the next spin replaces the field.
        if (server != null) server.stop();
    }

    /**
     * The stand-in answers init with this gate Delta, samples and money, and a spin with a new part,
     * a duplicate and 150 X3.
     */
    private SpinnerConfiguration spin(String delta, int samples, int money, String config) throws Exception {
        write("galaxyGates.php-init", "<jumpgate><money>" + money + "</money><samples>" + samples + "</samples>"
                + "<energy_cost mode=\"normal\">20</energy_cost>"
                + "<multipliers><multiplier mode=\"delta\" value=\"3\" state=\"1\"/></multipliers>"
                + "<gates><gate id=\"4\" " + delta + " current_wave=\"2\" total_wave=\"40\"/></gates></jumpgate>");
        // The spin answer has 20 less money and one sample fewer, not going below 0: 500000 money
        // becomes 499980.
        write("galaxyGates.php-multiEnergy", "<jumpgate><money>" + (money - 20) + "</money><samples>" + Math.max(0, samples - 1) + "</samples><items>"
                + "<item type=\"part\" gate_id=\"4\" part_id=\"21\" current=\"21\" total=\"82\" duplicate=\"0\"/>"
                + "<item type=\"part\" gate_id=\"4\" part_id=\"7\" current=\"21\" total=\"82\" duplicate=\"1\"/>"
                + "<item type=\"battery\" item_id=\"3\" amount=\"150\"/></items></jumpgate>");
        write("galaxyGates.php-setupGate", "<jumpgate/>");
        server = new GameServer(dir);
        // Port 0 lets the server take a free port, which start returns.
        int port = server.start(0);
        PluginStart start = new PluginStart(dir, "{\"eu.garvibex.wakatoa.tasks.ggspinner.SpinnerTask\": " + config + "}",
                "--instance", "http://127.0.0.1:" + port + "/", "--sid", "s1", "--hero", "7");
        SpinnerConfiguration spinner = start.config(SpinnerTask.class, SpinnerConfiguration.class);
        // Keeps only what follows the first "] " of each status.
        spinner.STATUS_UPDATE.add(status -> statuses.add(status.substring(status.indexOf("] ") + 2)));
        start.main.tick();
        return spinner;
    }

    private void write(String name, String text) throws Exception {
        Files.write(dir.resolve(name), text.getBytes(StandardCharsets.UTF_8));
    }

    private boolean spun() {
        return server.requests.stream().anyMatch(r -> r.contains("action=multiEnergy"));
    }

    @Test
    void tickSpinsWithSampleAndMultiplierAndCountsWhatItBrought() throws Exception {
        SpinnerConfiguration config = spin("current=\"20\" total=\"82\" prepared=\"0\"", 3, 500000, "{\"SPIN\": true, \"GATE\": \"delta\"}");

        // sample=1 because 3 samples are left; multiplier=3 comes from the init's delta
        // multiplier, and gateID=4 from its gate.
        assertEquals("GET /flashinput/galaxyGates.php?userID=7&action=multiEnergy&sid=s1&gateID=4&delta=1&sample=1&multiplier=3",
                server.requests.get(server.requests.size() - 1));
        assertEquals(1, config.STATS_INFO.get(Stat.Spins));
        // The duplicate part is not counted.
        assertEquals(1, config.STATS_INFO.get(Stat.Parts));
        assertEquals(150, config.STATS_INFO.get(Stat.X3));
        // Uridium and ExtraEnergy take the spin answer's money and samples: 500000 - 20 and 3 - 1.
        assertEquals(499980, config.STATS_INFO.get(Stat.Uridium));
        assertEquals(2, config.STATS_INFO.get(Stat.ExtraEnergy));
        GateInfo delta = config.GATE_INFO.get("Delta");
        // The new part's 21/82 replaces the init's 20/82, and the wave is current_wave/total_wave.
        assertEquals("21/82", delta.parts);
        assertEquals("2/40", delta.wave);
    }

    @Test
    void waitsInsteadOfSpinning() throws Exception {
        // Energy costs 20 here, which is above a MAX_SPIN_COST of 19.
        spin("current=\"20\" total=\"82\"", 3, 500000, "{\"SPIN\": true, \"GATE\": \"delta\", \"MAX_SPIN_COST\": 19}");
        assertFalse(spun());
        stop();
        // With no samples the spin would take 20 uridium and leave 499980, the MIN_URI set here.
        spin("current=\"20\" total=\"82\"", 0, 500000, "{\"SPIN\": true, \"GATE\": \"delta\", \"MIN_URI\": 499980}");
        assertFalse(spun());
        stop();
        spin("current=\"20\" total=\"82\"", 0, 500000, "{\"SPIN\": true, \"GATE\": \"delta\", \"EE_ONLY\": true}");
        assertFalse(spun());
        stop();
        // There is no GATE, so there is nothing to spin.
        spin("current=\"20\" total=\"82\"", 3, 500000, "{\"SPIN\": true}");
        assertFalse(spun());
        statuses.removeIf(status -> !status.startsWith("Wait"));
        assertEquals(Arrays.asList("Wait, spin cost to high", "Wait, min uri reached", "Wait, no EE left", "Wait, no gate selected"), statuses);
    }

    @Test
    void twoOfTwoStopsAndAReadyGateIsPlacedBeforeTheSpin() throws Exception {
        // A full gate that is already placed (prepared 1) stops the spinning.
        spin("current=\"82\" total=\"82\" prepared=\"1\"", 3, 500000, "{\"SPIN\": true, \"GATE\": \"delta\"}");
        assertFalse(spun());
        assertEquals("Wait, Delta is 2/2", statuses.get(statuses.size() - 1));
        stop();

        SpinnerConfiguration config = spin("current=\"82\" total=\"82\" prepared=\"0\"", 3, 500000, "{\"SPIN\": true, \"GATE\": \"delta\"}");
        // Request 1, right after init, places the full but unplaced gate; the spin follows and
        // counts one build.
        assertTrue(server.requests.get(1).contains("action=setupGate&gateID=4"));
        assertTrue(spun());
        assertEquals(1, config.GATE_INFO.get("Delta").totalBuilds);
    }

    @Test
    void statsPanelFollowsTheConfigUpdates() throws Exception {
        // No server here: only the config objects and the panel are used.
        PluginStart start = new PluginStart(dir, "{}");
        SpinnerConfiguration config = start.config(SpinnerTask.class, SpinnerConfiguration.class);
        JStatsComponent panel = find(start.main.settingsPanel(), JStatsComponent.class);
        JTable gates = find(panel, JTable.class);

        config.STATS_INFO.put(Stat.X4, 40);
        // Each value is changed first, then send announces it on its update channel for the panel
        // to read.
        config.STATS_INFO_UPDATE.send(Stat.X4);
        config.GATE_INFO.get("Delta").parts = "5/82";
        config.GATE_INFO_UPDATE.send("Delta");
        config.STATUS_UPDATE.send("Spinning...");
        // invokeAndWait with an empty task returns only after the event thread has run everything
        // queued before it, so any label changes the listeners queued are in place before the
        // reads below.
        SwingUtilities.invokeAndWait(() -> { });

        List<String> labels = new ArrayList<>();
        for (Component label : panel.getComponents()) if (label instanceof JLabel) labels.add(((JLabel) label).getText());
        assertTrue(labels.contains("X4: 40"));
        assertTrue(labels.contains("Status: Spinning..."));
        assertEquals("Delta", gates.getValueAt(3, 0));
        assertEquals("5/82", gates.getValueAt(3, 1));
    }

    /**
     * Searches depth-first in component order and returns the first match, or null when none is
     * found.
     */
    private static <T> T find(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}

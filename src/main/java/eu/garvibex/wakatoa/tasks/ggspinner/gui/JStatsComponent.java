/*
 * Builds a panel with a status line, one label per STATS_INFO entry and the gate table at the
 * bottom. Listeners on STATUS_UPDATE and STATS_INFO_UPDATE read new values, holding config.locker
 * for stats, then hand the text to the Swing event thread. A two-column MigLayout places the
 * labels.
 */
package eu.garvibex.wakatoa.tasks.ggspinner.gui;

import com.github.manolo8.garvibex.config.tree.ConfigField;
import com.github.manolo8.garvibex.gui.tree.OptionEditor;
import com.github.manolo8.garvibex.gui.tree.components.JLabel;

import eu.garvibex.wakatoa.tasks.ggspinner.SpinnerConfiguration;
import eu.garvibex.wakatoa.tasks.ggspinner.data.Stat;

import java.awt.Dimension;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class JStatsComponent extends JPanel implements OptionEditor {
    /**
     * Insertion order follows the iteration of STATS_INFO. The listeners look up the label to
     * change by stat here.
     */
    private Map<Stat, JLabel> statJLabelMap = new LinkedHashMap<>();
    JLabel statusField = new JLabel();

    public JStatsComponent(SpinnerConfiguration config) {
        super(new MigLayout("ins 0, wrap 2, fillx", "[45%]10%[45%]"));
        setOpaque(false);
        setPreferredSize(new Dimension(450, 440));

        statusField.setText("Click here to update stats");
        add(statusField, "span 2, gaptop 5px");

        // The status text can arrive on any thread. invokeLater moves setText onto the event
        // dispatch thread.
        config.STATUS_UPDATE.add(info -> SwingUtilities.invokeLater(() -> statusField.setText("Status: " + info)));

        int counter = 0;
        for (Map.Entry<Stat, Integer> entry : config.STATS_INFO.entrySet()) {
            JLabel newLabel = new JLabel(entry.getKey().getDisplayName() + ": " + entry.getValue());
            statJLabelMap.put(entry.getKey(), newLabel);
            // One listener is added per entry, so n stats register n listeners. Each listener
            // updates the label for whichever stat it receives, not only its own entry.
            config.STATS_INFO_UPDATE.add(stat -> {
                if(config.STATS_INFO.containsKey(stat)){
                    synchronized (config.locker) {
                        JLabel statLabel = statJLabelMap.get(stat);
                        String statName = stat.getDisplayName();
                        // The value is captured under the lock, so the label shows this reading
                        // even if the map changes before the event thread runs.
                        int value = config.STATS_INFO.get(stat);
                        SwingUtilities.invokeLater(() -> {
                            statLabel.setText(statName + ": " + value);
                        });
                    }
                }
            });

            // Labels one to three span both columns. The fourth starts the grid with a 10px gap,
            // and later labels fill cells in pairs; for example, stats 4 and 5 share one row.
            counter++;
            if(counter < 4) {
                add(newLabel, "span 2");
            }
            else if (counter == 4){
                add(newLabel, "gaptop 10px");
            }
            else{
                add(newLabel);
            }
        }

        GateInfoTable gateInfoTable = new GateInfoTable(config);
        add(gateInfoTable.getComponent(), "span 2, gaptop 10px");
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void edit(ConfigField configField) { }

    @Override
    public String toString() {
        return "Click to show stats";
    }
}

/*
 * Holds one row of per-gate info for a table built from this class. The Option-annotated fields
 * supply the values shown, and rows compare by gate id.
 */
package eu.garvibex.wakatoa.tasks.ggspinner.gui;

import com.github.manolo8.garvibex.config.types.Option;

@Option("Gate")
public class GateInfo implements Comparable<GateInfo> {
    public Integer id = -1;

    @Option(value = "Parts")
    public String parts = "";

    @Option(value = "On Map")
    public boolean onMap = false;

    @Option(value = "Wave")
    public String wave = "";

    @Option(value = "Total Builds")
    public int totalBuilds = 0;

    private GateInfo() {
    }

    public GateInfo(int id) {
        this();
        this.id = id;
    }

    @Override
    public int compareTo(GateInfo o) {
        // A null argument sorts before this row. Otherwise order follows id, so a row built
        // without an id keeps -1 and sorts ahead of every real gate.
        if(o == null) return 1;

        return id.compareTo(o.id);
    }
}

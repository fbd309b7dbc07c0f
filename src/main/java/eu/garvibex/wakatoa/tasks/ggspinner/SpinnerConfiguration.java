/*
 * Settings and shared runtime state for the gate spinner. User options cover whether to spin, cost
 * and uri limits, delay and gate choice. Transient fields hold stats, gate info and the lazy
 * update hooks for stats, gate info and status. The stats map is edited through the shared
 * JStatsComponent editor.
 */
package eu.garvibex.wakatoa.tasks.ggspinner;

import com.github.manolo8.garvibex.config.types.Editor;
import com.github.manolo8.garvibex.config.types.Num;
import com.github.manolo8.garvibex.config.types.Option;
import com.github.manolo8.garvibex.config.types.Options;
import com.github.manolo8.garvibex.core.utils.Lazy;
import com.github.manolo8.garvibex.gui.tree.components.JListField;

import eu.garvibex.wakatoa.tasks.ggspinner.data.Stat;
import eu.garvibex.wakatoa.tasks.ggspinner.gui.GateInfo;
import eu.garvibex.wakatoa.tasks.ggspinner.gui.GateManager;
import eu.garvibex.wakatoa.tasks.ggspinner.gui.JStatsComponent;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpinnerConfiguration {

    @Option(value = "Spin")
    public boolean SPIN = false;
    @Option(value = "Max spin cost")
    @Num(min = 0, max = 100)
    public int MAX_SPIN_COST = 55;
    @Option(value = "EE only")
    public boolean EE_ONLY = false;
    @Option(value = "Min uri")
    @Num(min = 0, max = Integer.MAX_VALUE, step = 100)
    public int MIN_URI = 100000;
    @Option(value = "Extra delay (ms) / spin every (100 + x) ms")
    @Num(min =0, max = Integer.MAX_VALUE, step = 5)
    public int DELAY = 0;


    @Option(value = "Gate")
    @Editor(JListField.class)
    @Options(GateManager.GateList.class)
    public String GATE = "none";

    /**
     * These fields are transient, so Java serialization skips them. LinkedHashMap keeps entries in
     * insertion order.
     */
    @Option()
    @Editor(value = JStatsComponent.class, shared = true)
    public transient Map<Stat, Integer> STATS_INFO = new LinkedHashMap<Stat, Integer>();
    public transient Lazy<Stat> STATS_INFO_UPDATE = new Lazy.NoCache<Stat>();

    public transient Map<String, GateInfo> GATE_INFO = new LinkedHashMap<String, GateInfo>();
    public transient Lazy<String> GATE_INFO_UPDATE = new Lazy.NoCache<String>();
    public transient Lazy<String> STATUS_UPDATE = new Lazy.NoCache<String>();

    /**
     * Plain object with no state of its own, usable only as a lock by code that shares these
     * fields.
     */
    public transient Object locker = new Object();
}

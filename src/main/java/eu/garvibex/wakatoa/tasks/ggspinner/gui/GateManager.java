/*
 * Keeps a static registry of selectable gates, each pairing an id, an internal name and a label.
 * GateList converts between the labels offered as options and the names stored as values. The
 * lookups scan the shared gates list, which the static block fills once when the class loads.
 */
package eu.garvibex.wakatoa.tasks.ggspinner.gui;

import com.github.manolo8.garvibex.config.types.suppliers.OptionList;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class GateManager {
    public static class Gate {
        public int id = -1;
        public String name;

        public Gate(int id, String name, String displayName) {
            this();
            this.id = id;
            this.name = name;
            this.displayName = displayName;
        }

        public String displayName = "";

        /**
         * Returns the label, so a Gate prints the same as its option text.
         */
        public String toString() {
            return displayName;
        }

        public Gate() {
            name = "";
        }
    }

    public static List<Gate> gates = new ArrayList<>();

    static {
        // Entry 0 "none" makes "None" a selectable option. Id 1 is labelled ABG, and ids 2, 3 and
        // 12 have no entry here.
        gates.add(new Gate(0, "none", "None"));
        gates.add(new Gate(1, "alpha", "ABG"));

        gates.add(new Gate(4, "delta", "Delta"));
        gates.add(new Gate(5, "epsilon", "Epsilon"));
        gates.add(new Gate(6, "zeta", "Zeta"));
        gates.add(new Gate(7, "kappa", "Kappa"));
        gates.add(new Gate(8, "lambda", "Lambda"));

        gates.add(new Gate(13, "hades", "Hades"));
        gates.add(new Gate(19, "streuner", "Kuiper"));
    }

    private static Gate byDisplayName(String displayName) {
        // Returns null when no entry matches. findAny gives no fixed choice if two entries ever
        // share a label.
        return gates.stream().filter(i -> i.displayName.equals(displayName)).findAny().orElse(null);
    }

    public static Gate byName(String name) {
        return gates.stream().filter(i -> i.name.equals(name)).findAny().orElse(null);
    }

    private static List<String> getItems() {
        return gates.stream().map(i -> i.displayName).collect(Collectors.toList());
    }

    public static class GateList extends OptionList<String> {
        @Override
        public String getValue(String text) {
            // A label missing from gates makes byDisplayName return null, and this line then
            // throws NullPointerException. For example, "ABG" gives "alpha".
            return byDisplayName(text).name;
        }

        @Override
        public String getText(String value) {
            // Reverse of getValue: "streuner" gives "Kuiper". An unknown name throws the same way.
            return byName(value).displayName;
        }

        @Override
        public List<String> getOptions() {
            // Options follow the order of the gates list, so "None" is listed first.
            return getItems();
        }
    }
}

package eu.garvibex.wakatoa.tasks.tech;

import com.github.manolo8.garvibex.config.types.suppliers.OptionList;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class TechCenterItemManager {

    public static class TechItem{
        private String shortName;
        private String name;

        public TechItem(String shortName, String name) {
            this.shortName = shortName;
            this.name = name;
        }

        public TechItem() {
        }
    }

    /**
     * Entry order is the option order. "None" with an empty short name maps the default "" value
     * to a label.
     */
    static List<TechItem> techItems = new ArrayList<>();

    static {
        techItems.add(new TechItem("","None"));
        techItems.add(new TechItem("ELA","Energy Leech"));
        techItems.add(new TechItem("ECI","Chain Impulse"));
        techItems.add(new TechItem("RPM","Precision Targeter"));
        techItems.add(new TechItem("SBU","Backup Shields"));
        techItems.add(new TechItem("BRB","Battle Repair Bot"));
    }

    /**
     * Returns null when no entry matches; the same holds for byShortName.
     */
    private static TechItem byName(String name) {
        return techItems.stream().filter(i -> i.name.equals(name)).findAny().orElse(null);
    }

    private static TechItem byShortName(String shortName) {
        return techItems.stream().filter(i -> i.shortName.equals(shortName)).findAny().orElse(null);
    }

    private static List<String> getItems() {
        return techItems.stream().map(i -> i.name).collect(Collectors.toList());
    }

    /**
     * Converts between the stored short code and the shown name, for example "ELA" and "Energy
     * Leech".
     */
    public static class TechList extends OptionList<String> {
        @Override
        public String getValue(String text) {
            return TechCenterItemManager.byName(text).shortName;
        }

        @Override
        public String getText(String value) {
            return TechCenterItemManager.byShortName(value).name;
        }

        public List<String> getOptions() {
            return TechCenterItemManager.getItems();
        }
    }
}

/*
 * Holds the user-editable settings that the healing behaviour reads on every tick: ship index,
 * cooldown booster and three hotkeys.
 */
package eu.garvibex.wakatoa.behaviours.heal;

import com.github.manolo8.garvibex.config.types.Editor;
import com.github.manolo8.garvibex.config.types.Option;
import com.github.manolo8.garvibex.config.types.Options;
import com.github.manolo8.garvibex.gui.tree.components.JListField;
import com.github.manolo8.garvibex.gui.tree.components.JPercentField;

public class HealConfiguration {
    /**
     * Index into ShipMode's list. Every cooldown and amount method in the behaviour branches on
     * the values 0 to 3.
     */
    @Option(value = "Ship")
    @Editor(JListField.class)
    @Options(ShipMode.class)
    public int SHIP = 0;

    /**
     * Waits become (duration + cooldown) / (1 + COOLDOWN), so 0 leaves them unchanged.
     */
    @Option(value = "CDR booster")
    @Editor(JPercentField.class)
    public double COOLDOWN = 0;

    /**
     * A null key makes its check return at once.
     */
    @Option(value = "HP Repair Key", description = "Will use it, if your missing hitpoints equals or are less than healing amount. Also used for Solace.")
    public Character HP_REPAIR_KEY = '6';

    @Option(value = "Shield Repair Key", description = "Will use it, if your missing shield equals or is less than healing amount")
    public Character SHD_REPAIR_KEY = '7';

    @Option(value = "Repair Pod Key", description = "Will use it, if your hp are less than 66%")
    public Character POD_REPAIR_KEY = '8';
}

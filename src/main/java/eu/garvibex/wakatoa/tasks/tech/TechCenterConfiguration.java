package eu.garvibex.wakatoa.tasks.tech;

import com.github.manolo8.garvibex.config.types.Editor;
import com.github.manolo8.garvibex.config.types.Option;
import com.github.manolo8.garvibex.config.types.Options;
import com.github.manolo8.garvibex.gui.tree.components.JListField;

/**
 * Each ITEM holds a short code from TechList, where "" is None. Slot n is built with ITEM_n when
 * it is free and ITEM_n is not None.
 */
public class TechCenterConfiguration {

    @Option("Build Tech Items")
    public boolean ENABLED = false;

    @Option("Item 1")
    @Editor(JListField.class)
    @Options(TechCenterItemManager.TechList.class)
    public String ITEM_1 = "";

    @Option("Item 2")
    @Editor(JListField.class)
    @Options(TechCenterItemManager.TechList.class)
    public String ITEM_2 = "";

    @Option("Item 3")
    @Editor(JListField.class)
    @Options(TechCenterItemManager.TechList.class)
    public String ITEM_3 = "";
}

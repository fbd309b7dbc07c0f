// Stand-in for the game bot's settings window helpers (no registry serves the bot).
package com.github.manolo8.garvibex.gui;

import java.awt.Dimension;

public class AdvancedConfig {
    /**
     * Every editor row of the settings window has this height.
     */
    public static final int EDITOR_HEIGHT = 22;

    public static Dimension forcePreferredHeight(Dimension size) {
        return new Dimension(size.width, EDITOR_HEIGHT);
    }
}

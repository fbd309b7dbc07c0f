// Stand-in for the game bot's OptionEditor (no registry serves the bot).
package com.github.manolo8.garvibex.gui.tree;

import com.github.manolo8.garvibex.config.tree.ConfigField;

import javax.swing.JComponent;

/**
 * A settings-window editor for one option.
 */
public interface OptionEditor {
    JComponent getComponent();

    void edit(ConfigField field);
}

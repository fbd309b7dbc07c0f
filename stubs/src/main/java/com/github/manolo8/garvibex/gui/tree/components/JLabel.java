// Stand-in for the game bot's settings-window label (no registry serves the bot).
package com.github.manolo8.garvibex.gui.tree.components;

public class JLabel extends javax.swing.JLabel {
    public JLabel() {
    }

    public JLabel(String text) {
        super(text);
    }
}

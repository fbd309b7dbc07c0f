// Stand-in for the game bot's GeneralDocumentListener (no registry serves the bot).
package com.github.manolo8.garvibex.gui.utils;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * One method for every kind of document change, so a lambda can listen.
 */
public interface GeneralDocumentListener extends DocumentListener {
    void update(DocumentEvent e);

    default void insertUpdate(DocumentEvent e) {
        update(e);
    }

    default void removeUpdate(DocumentEvent e) {
        update(e);
    }

    default void changedUpdate(DocumentEvent e) {
        update(e);
    }
}

// Stand-in for the game bot's GenericTableModel (no registry serves the bot).
package com.github.manolo8.garvibex.gui.utils;

import javax.swing.table.DefaultTableModel;

/**
 * One row a key: the key in the first column, then the row's values.
 */
public class GenericTableModel extends DefaultTableModel {
    public GenericTableModel(Object[] columns) {
        super(columns, 0);
    }

    public void setRow(String key, Object[] values) {
        for (int row = 0; row < getRowCount(); row++) {
            if (key.equals(getValueAt(row, 0))) {
                for (int column = 0; column < values.length; column++) setValueAt(values[column], row, column + 1);
                return;
            }
        }
        Object[] row = new Object[values.length + 1];
        row[0] = key;
        System.arraycopy(values, 0, row, 1, values.length);
        addRow(row);
    }
}

/*
 * Shows SpinnerConfiguration's GATE_INFO rows in a read-only table that is refreshed through
 * GATE_INFO_UPDATE and re-sorted as rows change.
 */
package eu.garvibex.wakatoa.tasks.ggspinner.gui;

import com.github.manolo8.garvibex.gui.tree.OptionEditor;
import com.github.manolo8.garvibex.gui.tree.components.InfoTable;
import com.github.manolo8.garvibex.gui.utils.GenericTableModel;

import eu.garvibex.wakatoa.tasks.ggspinner.SpinnerConfiguration;

import java.awt.Dimension;

import javax.swing.table.TableRowSorter;

public class GateInfoTable extends InfoTable<GenericTableModel, GateInfo> implements OptionEditor {
    public GateInfoTable(SpinnerConfiguration config) {
        super(GateInfo.class, config.GATE_INFO, config.GATE_INFO_UPDATE, null);
        // The first child of the wrapping component is removed before it is sized and made
        // transparent.
        getComponent().remove(0);
        getComponent().setPreferredSize(new Dimension(450, 200));
        getComponent().setOpaque(false);
        getTableHeader().setEnabled(false);

        final TableRowSorter trs = new TableRowSorter(getModel());
        setRowSorter(trs);
        // Without this flag the sorter ignores row-update events, so changed values would stay in
        // their old order until rows were added or removed.
        trs.setSortsOnUpdates(true);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}

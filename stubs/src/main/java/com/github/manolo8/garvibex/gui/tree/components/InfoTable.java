// Stand-in for the game bot's InfoTable (no registry serves the bot).
package com.github.manolo8.garvibex.gui.tree.components;

import com.github.manolo8.garvibex.config.tree.ConfigField;
import com.github.manolo8.garvibex.config.types.Option;
import com.github.manolo8.garvibex.core.utils.Lazy;
import com.github.manolo8.garvibex.gui.tree.OptionEditor;
import com.github.manolo8.garvibex.gui.utils.GeneralDocumentListener;
import com.github.manolo8.garvibex.gui.utils.GenericTableModel;

import java.awt.BorderLayout;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.table.TableRowSorter;

/**
 * A table of a map: the key, titled with E's @Option, then E's @Option fields. A row is read again
 * whenever its key is sent on the Lazy.
 */
public class InfoTable<T extends GenericTableModel, E> extends JTable implements OptionEditor {
    private final JPanel component = new JPanel(new BorderLayout());
    private final List<Field> fields = new ArrayList<>();
    private final Map<String, E> data;

    /**
     * The bot adds rows made by newEntry from its window; this stand-in adds none.
     */
    public InfoTable(Class<E> type, Map<String, E> data, Lazy<String> updates, Supplier<E> newEntry) {
        this.data = data;
        List<String> columns = new ArrayList<>();
        columns.add(type.getAnnotation(Option.class).value());
        for (Field field : type.getFields()) {
            Option option = field.getAnnotation(Option.class);
            if (option == null) continue;
            fields.add(field);
            columns.add(option.value());
        }
        GenericTableModel model = new GenericTableModel(columns.toArray());
        setModel(model);
        for (String key : data.keySet()) model.setRow(key, values(key));
        // Read where the value is sent, shown on the event thread.
        updates.add(key -> {
            Object[] row = values(key);
            SwingUtilities.invokeLater(() -> model.setRow(key, row));
        });

        JTextField search = new JTextField();
        TableRowSorter<GenericTableModel> sorter = new TableRowSorter<>(model);
        setRowSorter(sorter);
        search.getDocument().addDocumentListener((GeneralDocumentListener) e ->
                sorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(search.getText()))));
        component.add(search, BorderLayout.NORTH);
        component.add(new JScrollPane(this), BorderLayout.CENTER);
    }

    private Object[] values(String key) {
        E entry = data.get(key);
        Object[] row = new Object[fields.size()];
        try {
            for (int i = 0; i < row.length; i++) row[i] = fields.get(i).get(entry);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return row;
    }

    @Override
    public JComponent getComponent() {
        return component;
    }

    @Override
    public void edit(ConfigField field) {
    }
}

// Stand-in for the game bot's JListField (no registry serves the bot).
package com.github.manolo8.garvibex.gui.tree.components;

import com.github.manolo8.garvibex.config.tree.ConfigField;
import com.github.manolo8.garvibex.config.types.Options;
import com.github.manolo8.garvibex.config.types.suppliers.OptionList;
import com.github.manolo8.garvibex.gui.tree.OptionEditor;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * A combo box over the field's @Options list: shows the text of the stored value and stores the
 * value of the chosen text.
 */
public class JListField extends JComboBox<String> implements OptionEditor {
    private ConfigField field;
    @SuppressWarnings("rawtypes")
    private OptionList options;

    public JListField() {
        addActionListener(e -> {
            if (field != null && getSelectedItem() != null) field.set(options.getValue((String) getSelectedItem()));
        });
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void edit(ConfigField field) {
        this.field = null;
        try {
            options = field.field.getAnnotation(Options.class).value().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        removeAllItems();
        for (Object option : options.getOptions()) addItem((String) option);
        setSelectedItem(options.getText(field.get()));
        this.field = field;
    }
}

// Stand-in for the game bot's JPercentField (no registry serves the bot).
package com.github.manolo8.garvibex.gui.tree.components;

import com.github.manolo8.garvibex.config.tree.ConfigField;
import com.github.manolo8.garvibex.gui.tree.OptionEditor;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A spinner shown in percent that stores a double, 0.25 for 25%.
 */
public class JPercentField extends JSpinner implements OptionEditor {
    private ConfigField field;

    public JPercentField() {
        super(new SpinnerNumberModel(0d, 0d, 1d, 0.01d));
        setEditor(new JSpinner.NumberEditor(this, "0%"));
        addChangeListener(e -> {
            if (field != null) field.set(getValue());
        });
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void edit(ConfigField field) {
        this.field = null;
        setValue(field.get());
        this.field = field;
    }
}

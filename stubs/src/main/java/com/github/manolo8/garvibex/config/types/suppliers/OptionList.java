// Stand-in for the game bot's OptionList (no registry serves the bot).
package com.github.manolo8.garvibex.config.types.suppliers;

import java.util.List;

/**
 * Converts between the value stored in a config and the text shown for it.
 */
public abstract class OptionList<T> {
    public abstract T getValue(String text);

    public abstract String getText(T value);

    public abstract List<String> getOptions();
}

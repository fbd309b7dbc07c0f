// Stand-in for the game bot's ConfigField (no registry serves the bot).
package com.github.manolo8.garvibex.config.tree;

import java.lang.reflect.Field;

/**
 * One option field of one config object.
 */
public class ConfigField {
    public final Field field;
    private final Object config;

    public ConfigField(Object config, Field field) {
        this.config = config;
        this.field = field;
    }

    public Object get() {
        try {
            return field.get(config);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void set(Object value) {
        try {
            field.set(config, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the game bot's Editor annotation (no registry serves the bot).
package com.github.manolo8.garvibex.config.types;

import com.github.manolo8.garvibex.gui.tree.OptionEditor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The editor that shows the option in the settings window.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Editor {
    Class<? extends OptionEditor> value();

    boolean shared() default false;
}

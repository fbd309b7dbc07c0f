// Stand-in for the game bot's Options annotation (no registry serves the bot).
package com.github.manolo8.garvibex.config.types;

import com.github.manolo8.garvibex.config.types.suppliers.OptionList;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The list that a JListField offers.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Options {
    Class<? extends OptionList<?>> value();
}

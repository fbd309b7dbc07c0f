// Stand-in for the game bot's Length annotation (no registry serves the bot).
package com.github.manolo8.garvibex.config.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Length {
    int value();
}

// Stand-in for the game bot's Feature annotation (no registry serves the bot).
package com.github.manolo8.garvibex.extensions.features;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Feature {
    String name();

    String description();
}

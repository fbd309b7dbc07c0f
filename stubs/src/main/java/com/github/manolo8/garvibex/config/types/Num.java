// Stand-in for the game bot's Num annotation (no registry serves the bot).
package com.github.manolo8.garvibex.config.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Num {
    int min();

    int max();

    int step() default 1;
}

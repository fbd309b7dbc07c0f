// Stand-in for the game bot's Option annotation (no registry serves the bot).
package com.github.manolo8.garvibex.config.types;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface Option {
    String value() default "";

    String description() default "";
}

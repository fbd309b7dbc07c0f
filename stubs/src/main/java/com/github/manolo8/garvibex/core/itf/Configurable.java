// Stand-in for the game bot's Configurable interface (no registry serves the bot).
package com.github.manolo8.garvibex.core.itf;

/**
 * The bot hands a feature its config object before install.
 */
public interface Configurable<T> {
    void setConfig(T config);
}

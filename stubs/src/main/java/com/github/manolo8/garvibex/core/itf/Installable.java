// Stand-in for the game bot's interfaces that plug-ins implement (no registry serves the bot).
package com.github.manolo8.garvibex.core.itf;

import com.github.manolo8.garvibex.Main;

/**
 * What the bot calls on every feature: install once, then tick about once a second.
 */
public interface Installable {
    void install(Main main);

    void tick();
}

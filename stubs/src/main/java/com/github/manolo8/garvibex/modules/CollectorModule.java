// Stand-in for the game bot's CollectorModule, which collects boxes (no registry serves the bot).
package com.github.manolo8.garvibex.modules;

import com.github.manolo8.garvibex.Main;

/**
 * The stand-in's map shows no boxes, so there is nothing to collect.
 */
public class CollectorModule {
    public void install(Main main) {
    }

    public void tick() {
    }

    public String status() {
        return "Idle";
    }
}

// Stand-in for the game bot's SafetyFinder, which flees to safety (no registry serves the bot).
package com.github.manolo8.garvibex.modules.utils;

import com.github.manolo8.garvibex.Main;

public class SafetyFinder {
    private final Main main;

    public SafetyFinder(Main main) {
        this.main = main;
    }
}

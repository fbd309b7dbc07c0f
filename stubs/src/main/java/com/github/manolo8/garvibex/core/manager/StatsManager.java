// Stand-in for the game bot's StatsManager (no registry serves the bot).
package com.github.manolo8.garvibex.core.manager;

public class StatsManager {
    public String sid;
    /**
     * The game server's base URL, ending in '/'.
     */
    public String instance;
}

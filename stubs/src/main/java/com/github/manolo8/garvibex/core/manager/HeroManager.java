// Stand-in for the game bot's HeroManager: the player's own ship (no registry serves the bot).
package com.github.manolo8.garvibex.core.manager;

import com.github.manolo8.garvibex.core.entities.Ship;

public class HeroManager extends Ship {
    public int id;
    public GameMap map = new GameMap();
    public Ship target;
    /**
     * True once the hero fires at its target.
     */
    public boolean attacking;

    public boolean isAttacking(Ship ship) {
        return attacking && target == ship;
    }

    public static class GameMap {
        public int id;
    }
}

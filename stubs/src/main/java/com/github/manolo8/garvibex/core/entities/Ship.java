// Stand-in for the game bot's ship entity: the parts of it that plug-ins read (no registry serves the bot).
package com.github.manolo8.garvibex.core.entities;

public class Ship {
    public Health health = new Health();
    public LocationInfo locationInfo = new LocationInfo();

    public static class Health {
        public int hp, maxHp, shield, maxShield;

        public double hpPercent() {
            return (double) hp / maxHp;
        }
    }

    public static class LocationInfo {
        public boolean moving;

        public boolean isMoving() {
            return moving;
        }
    }
}

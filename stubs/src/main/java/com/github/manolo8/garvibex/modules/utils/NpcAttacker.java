// Stand-in for the game bot's NpcAttacker (no registry serves the bot).
package com.github.manolo8.garvibex.modules.utils;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.core.entities.Npc;
import com.github.manolo8.garvibex.core.manager.HeroManager;

public class NpcAttacker {
    protected final Main main;
    protected final HeroManager hero;
    public Npc target;
    /**
     * The key of the ability being cast, or null.
     */
    public Character ability;
    public boolean sab;

    public NpcAttacker(Main main) {
        this.main = main;
        this.hero = main.hero;
    }

    /**
     * A target counts while it is still on the map.
     */
    public boolean hasTarget() {
        return target != null && main.npcs.contains(target);
    }

    public boolean castingAbility() {
        return ability != null;
    }

    /**
     * The radius to keep around the target; the bot's attacker keeps the one it is given.
     */
    public double modifyRadius(double radius) {
        return radius;
    }

    public String status() {
        return target != null ? "Killing npc" : "Idle";
    }
}

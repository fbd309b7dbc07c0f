// Stand-in for the game bot's LootModule, which kills NPCs (no registry serves the bot).
package com.github.manolo8.garvibex.modules;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.core.entities.Npc;
import com.github.manolo8.garvibex.modules.utils.NpcAttacker;

public class LootModule {
    /**
     * The radius the hero keeps around an NPC before the attacker changes it.
     */
    private static final double RADIUS = 650;
    protected Main main;
    public NpcAttacker attack;

    public void install(Main main) {
        this.main = main;
        this.attack = new NpcAttacker(main);
    }

    /**
     * Takes the first NPC of the map. The hero fires from its second tick on the same NPC.
     */
    public void tick() {
        Npc npc = main.npcs.isEmpty() ? null : main.npcs.get(0);
        if (npc != attack.target) main.hero.attacking = false;
        attack.target = npc;
        main.hero.target = npc;
        if (npc == null) return;
        // The hero would keep this distance; the stand-in has no movement.
        attack.modifyRadius(RADIUS);
        main.hero.attacking = true;
    }

    public boolean canRefresh() {
        return !attack.hasTarget();
    }

    public String status() {
        return attack.status();
    }
}

// Stand-in for the game bot's LootNCollectorModule (no registry serves the bot).
package com.github.manolo8.garvibex.modules;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.core.itf.Module;

/**
 * Kills while the map shows NPCs, else collects.
 */
public class LootNCollectorModule implements Module {
    protected Main main;
    public LootModule lootModule;
    public CollectorModule collectorModule;

    @Override
    public void install(Main main) {
        this.main = main;
        lootModule = new LootModule();
        lootModule.install(main);
        collectorModule = new CollectorModule();
        collectorModule.install(main);
    }

    @Override
    public boolean canRefresh() {
        return lootModule.canRefresh();
    }

    @Override
    public void tick() {
        if (!main.npcs.isEmpty()) lootModule.tick();
        else collectorModule.tick();
    }

    @Override
    public String status() {
        return "Loot: " + lootModule.status() + " - Collect: " + collectorModule.status();
    }
}

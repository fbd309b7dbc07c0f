/*
 * Kill-and-collect module whose loot part is replaced by the radius loot module. After each normal
 * tick, it runs the fleeing-key check.
 */
package eu.garvibex.wakatoa.modules.radius;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.core.itf.Configurable;
import com.github.manolo8.garvibex.core.itf.Module;
import com.github.manolo8.garvibex.extensions.features.Feature;
import com.github.manolo8.garvibex.modules.LootNCollectorModule;
import com.github.manolo8.garvibex.utils.AuthAPI;

@Feature(name = "Kill & Collect Radius", description = "Kill & Collect module which will radius & ammo if npc is fleeing")
public class RadiusModule extends LootNCollectorModule implements Module, Configurable<RadiusConfiguration> {
    private RadiusLootModule lootModule = new RadiusLootModule();

    @Override
    public void install(Main main) {
        // Without donor status, neither the base module nor the radius loot module is installed.
        if (!AuthAPI.getInstance().requireDonor()) return;
        super.install(main);

        // Set after super.install, so later base-class use of lootModule refers to the radius
        // version instead of the one the base installed.
        super.lootModule = lootModule;

        lootModule.install(main);
    }

    @Override
    public void setConfig(RadiusConfiguration fleeingConfiguration) {
        lootModule.setFleeingConfig(fleeingConfiguration);
    }

    @Override
    public boolean canRefresh() {
        return super.canRefresh();
    }

    @Override
    public void tick() {
        // The base tick runs first, so doRadiusTick sees whatever target the base logic settled on
        // during this tick.
        super.tick();

        lootModule.doRadiusTick();
    }

    @Override
    public String status() {
        return "LootF: " + lootModule.status() + " - Collect: " + collectorModule.status();
    }
}

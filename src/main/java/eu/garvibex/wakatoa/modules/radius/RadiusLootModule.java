/*
 * Loot module that swaps in a radius-aware attacker. It presses a configured key once each time
 * the current target crosses into the fleeing state, at or below 25% hp.
 */
package eu.garvibex.wakatoa.modules.radius;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.modules.LootModule;
import com.github.manolo8.garvibex.modules.utils.SafetyFinder;

import eu.garvibex.wakatoa.modules.radius.utils.RadiusNpcAttacker;

public class RadiusLootModule extends LootModule {
    private RadiusConfiguration fleeingConfig;

    private boolean isNpcFleeing = false;
    private SafetyFinder safety;

    public void setFleeingConfig(RadiusConfiguration config) {
        this.fleeingConfig = config;
    }

    /**
     * setFleeingConfig has to run before this, because the attacker keeps the config reference it
     * receives here.
     */
    @Override
    public void install(Main main) {
        super.install(main);

        this.attack = new RadiusNpcAttacker(main, fleeingConfig);
        this.safety = new SafetyFinder(main);
    }

    public void doRadiusTick() {
        if (attack.hasTarget()) {
            // The key is sent only on the tick the fleeing state turns true, not while it stays
            // true. Losing the target resets the state, so the next target can trigger it again.
            boolean fleeingChanged = (attack.target.health.hpPercent() <= 0.25) != isNpcFleeing;
            if (fleeingChanged) {
                isNpcFleeing = attack.target.health.hpPercent() <= 0.25;
                if (isNpcFleeing)
                    if (fleeingConfig.ATTACK_KEY != null && attack.target.health.maxHp >= fleeingConfig.MIN_NPC_HP)
                        if (fleeingConfig.ATTACK_KEY != null) Main.API.keyboardClick(fleeingConfig.ATTACK_KEY);
            }
        } else isNpcFleeing = false;
    }
}

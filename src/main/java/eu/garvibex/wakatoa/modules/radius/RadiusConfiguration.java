/*
 * Settings for the radius module: the capped attack radius and the hotkey pressed when a target
 * starts fleeing.
 */
package eu.garvibex.wakatoa.modules.radius;

import com.github.manolo8.garvibex.config.types.Num;
import com.github.manolo8.garvibex.config.types.Option;

public class RadiusConfiguration {

    @Option("Radius while npc is fleeing")
    @Num(min = 0, max = 1000)
    public int FLEE_RADIUS = 530;

    /**
     * Compared against the target's maximum hp, not its current hp.
     */
    @Option(value = "Min. hp to change attack key", description = "Changes attack key only if npc has more than xx health")
    @Num(min = 0, max = 999999999, step = 50000)
    public int MIN_NPC_HP = 400000;

    @Option("Fleeing attack key")
    public Character ATTACK_KEY = '4';
}

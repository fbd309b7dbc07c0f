/*
 * Attacker that narrows the attack radius step by step. It caps the radius at 550 when the hero
 * isn't attacking this target or an ability is casting. It caps it at 600 when the target stands
 * still or is under 25% hp. Once the target is at or below 25% hp, it caps it at the configured
 * flee radius. The last value is kept for the status text.
 */
package eu.garvibex.wakatoa.modules.radius.utils;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.modules.utils.NpcAttacker;

import eu.garvibex.wakatoa.modules.radius.RadiusConfiguration;

public class RadiusNpcAttacker extends NpcAttacker {
    private RadiusConfiguration fleeingConfig;
    private int currentRadius;

    public RadiusNpcAttacker(Main main, RadiusConfiguration config) {
        super(main);
        this.fleeingConfig = config;
    }

    /**
     * Each step only lowers the radius, so when both conditions hold the result is 550.
     */
    @Override
    public double modifyRadius(double radius) {
        double returnRadius = radius;

        if (this.target != hero.target || !hero.isAttacking(this.target) || castingAbility())
            returnRadius = Math.min(550, radius);

        if (!target.locationInfo.isMoving() || target.health.hpPercent() < 0.25)
            returnRadius = Math.min(600, returnRadius);

        // Example: with radius 700, the hero attacking, and the target moving at 20% hp, the
        // second step gives 600. With FLEE_RADIUS 530, this step then gives 530.
        returnRadius = modifyRadiusFleeing(returnRadius);

        this.currentRadius = (int) returnRadius;
        return returnRadius;
    }

    private double modifyRadiusFleeing(double radius) {
        if (npcFleeing()) return Math.min(radius, fleeingConfig.FLEE_RADIUS);
        return radius;
    }

    private boolean npcFleeing() {
        if (hasTarget() && !(target.health.hpPercent() > 0.25)) return true;
        return false;
    }

    @Override
    public String status() {
        return this.target != null ?
                "Killing npc" + (hero.isAttacking(this.target) ? " S" : "") +
                        (this.ability != null ? " A" : "") +
                        (this.sab ? " SAB" : "") +
                        " R " + currentRadius + (npcFleeing() ? " FLEEING" : "")
                : "Idle";
    }
}

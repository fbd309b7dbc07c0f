/*
 * Presses configured hotkeys to trigger hp repair, shield repair and repair pod abilities when the
 * hero's health drops far enough and that ability's own timer has run out. Each tick runs the
 * three checks in turn. Each check reads the hero's current health and compares it with a
 * threshold. When a check fires, it stores a ready-time of now plus a wait derived from the
 * selected ship index and the cooldown booster. The three timers are separate fields, so one
 * ability firing never delays another.
 */
package eu.garvibex.wakatoa.behaviours.heal;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.core.itf.Behaviour;
import com.github.manolo8.garvibex.core.itf.Configurable;
import com.github.manolo8.garvibex.core.manager.HeroManager;
import com.github.manolo8.garvibex.extensions.features.Feature;
import com.github.manolo8.garvibex.utils.AuthAPI;

@Feature(name = "Healing Behaviour", description = "Behaviour, that will heal your ship using Aegis, A-Elite, Hammerclaw or Solace abilities")
public class HealBehaviour implements Behaviour, Configurable<HealConfiguration> {
    private final int SECOND = 1000;
    /**
     * Extra 2500 ms is added to every computed wait after the booster scaling, so the booster
     * never shortens it.
     */
    private final int DESYNC = 2500;
    private HealConfiguration healConfig = new HealConfiguration();

    /**
     * Starts at construction time, so each ability is allowed on the first tick that meets its
     * health condition.
     */
    private long nextHpRepairReady = System.currentTimeMillis();
    private long nextShieldRepairReady = System.currentTimeMillis();
    private long nextRepairPodReady = System.currentTimeMillis();

    private int getHpRepairCooldown() {
        int duration = 7000;
        int cooldown = 90000;

        if (healConfig.SHIP == 1) duration = 6000;
        if (healConfig.SHIP == 2) {
            duration = 6000;
            cooldown = 30000; //30
        }
        if (healConfig.SHIP == 3) {
            duration = 0;
            cooldown = 90; //0.09
        }
        // For ship 0 with a 0.25 booster: (7000 + 90000) / 1.25 = 77600, plus 2500 gives 80100 ms.
        // Ship 3 with no booster gives 90 + 2500 = 2590 ms.
        return (int) ((duration + cooldown) / (1d + healConfig.COOLDOWN)) + DESYNC;
    }

    private int getHpRepairAmount() {
        int times = 6, healAmount = 20000;
        if (healConfig.SHIP == 1) times = 6;
        if (healConfig.SHIP == 2) {
            times = 6;
            healAmount = 10000;
        }
        if (healConfig.SHIP == 3) {
            times = 1;
            healAmount = 110000;
        }
        // This is the total healed over the ability, used as the missing-hp threshold. Ship 0
        // gives 6 * 20000 = 120000, and ship 3 gives 110000.
        return times * healAmount;
    }

    private int getShieldRepairCooldown() {
        int duration = 5000;
        int cooldown = 30000;

        if (healConfig.SHIP == 1) duration = 4000;
        if (healConfig.SHIP == 2) {
            duration = 3000;
            cooldown = 60000;
        }


        return (int) ((duration + cooldown) / (1d + healConfig.COOLDOWN)) + DESYNC;
    }

    private int getShieldRepairAmount() {
        int times = 5, healAmount = 15000;
        if (healConfig.SHIP == 1) times = 4;
        if (healConfig.SHIP == 2) {
            times = 3;
            healAmount = 40000;
        }
        return times * healAmount;
    }

    private int getHpPodRepairCooldown() {
        int duration = 10000; //10
        int cooldown = 120000; //120

        if (healConfig.SHIP == 1) {
            duration = 5000;
        }
        if (healConfig.SHIP == 2) {
            duration = 10000; //10
            cooldown = 30000; //30
        }

        return (int) ((duration + cooldown) / (1d + healConfig.COOLDOWN)) + DESYNC;
    }

    @Override
    public void setConfig(HealConfiguration healConfiguration) {
        this.healConfig = healConfiguration;
    }

    private HeroManager hero;

    @Override
    public void install(Main main) {
        // The hero manager is stored only when the donor check passes.
        if (!AuthAPI.getInstance().requireDonor()) return;

        this.hero = main.hero;
    }

    @Override
    public void tick() {
        checkUseHpRepair();
        checkUseShieldRepair();
        checkUseHpPod();
    }

    private void checkUseHpRepair() {
        if (healConfig.HP_REPAIR_KEY == null) return;
        // Fires once missing hp reaches the repair amount. With maxHp 400000 and an amount of
        // 120000, it needs hp at or below 280000.
        if (hero.health.hp <= hero.health.maxHp - getHpRepairAmount() && nextHpRepairReady - System.currentTimeMillis() <= 0) {
            Main.API.keyboardClick(healConfig.HP_REPAIR_KEY);
            nextHpRepairReady = System.currentTimeMillis() + getHpRepairCooldown();
        }
    }

    private void checkUseShieldRepair() {
        if (healConfig.SHD_REPAIR_KEY == null) return;
        // Ship index 3 has no shield repair or repair pod here, so both of these checks return
        // before pressing anything.
        if (healConfig.SHIP == 3) return;

        if (hero.health.shield <= hero.health.maxShield - getShieldRepairAmount() && nextShieldRepairReady - System.currentTimeMillis() <= 0) {
            Main.API.keyboardClick(healConfig.SHD_REPAIR_KEY);
            nextShieldRepairReady = System.currentTimeMillis() + getShieldRepairCooldown();
        }
    }

    private void checkUseHpPod() {
        if (healConfig.POD_REPAIR_KEY == null) return;
        if (healConfig.SHIP == 3) return;

        if (hero.health.hpPercent() <= 0.66 && nextRepairPodReady - System.currentTimeMillis() <= 0) {
            Main.API.keyboardClick(healConfig.POD_REPAIR_KEY);
            nextRepairPodReady = System.currentTimeMillis() + getHpPodRepairCooldown();
        }
    }
}

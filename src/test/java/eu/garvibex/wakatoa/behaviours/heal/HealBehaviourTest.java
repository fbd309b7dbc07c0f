/*
 * Drives HealBehaviour through host ticks and checks which keys it presses. start gives each run
 * its own SHIP and sets both maxima to 400000 before the first tick, so 280000 HP is 70% and
 * 100000 HP is 25%.
 */
package eu.garvibex.wakatoa.behaviours.heal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.manolo8.garvibex.core.entities.Ship;

import eu.garvibex.wakatoa.PluginStart;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HealBehaviourTest {
    @TempDir
    Path dir;

    private PluginStart start(int ship, int hp, int shield) throws Exception {
        PluginStart start = new PluginStart(dir, "{\"eu.garvibex.wakatoa.behaviours.heal.HealBehaviour\": {\"SHIP\": " + ship + "}}");
        Ship.Health health = start.main.hero.health;
        health.maxHp = 400000;
        health.maxShield = 400000;
        health.hp = hp;
        health.shield = shield;
        return start;
    }

    @Test
    void hpKeyPressedOnceWithinItsCooldown() throws Exception {
        // Aegis misses 120000 HP at 70%: the HP key, no shield or pod key.
        PluginStart start = start(0, 280000, 400000);
        start.main.tick();
        // The second tick must press nothing, because the first press is still cooling down.
        start.main.tick();
        assertEquals(Collections.singletonList('6'), start.keys);
    }

    @Test
    void solacePressesTheHpKeyAlone() throws Exception {
        PluginStart start = start(3, 100000, 0);
        start.main.tick();
        // SHIP 3 at 25% HP with an empty shield still presses only the HP key.
        assertEquals(Arrays.asList('6'), start.keys);

        // Aegis at the same health presses all three.
        PluginStart aegis = start(0, 100000, 0);
        aegis.main.tick();
        assertEquals(Arrays.asList('6', '7', '8'), aegis.keys);
    }
}

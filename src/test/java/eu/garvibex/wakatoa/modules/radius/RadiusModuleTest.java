/*
 * Checks the radius and the flee key that RadiusModule derives from one NPC's health. Every status
 * call ticks once before reading, and each NPC starts at full HP, so it counts as not yet
 * attacked.
 */
package eu.garvibex.wakatoa.modules.radius;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manolo8.garvibex.core.entities.Npc;

import eu.garvibex.wakatoa.PluginStart;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RadiusModuleTest {
    @TempDir
    Path dir;

    private Npc npc(PluginStart start, int maxHp) {
        Npc npc = new Npc();
        npc.health.maxHp = maxHp;
        npc.health.hp = maxHp;
        start.main.npcs.add(npc);
        return npc;
    }

    private String status(PluginStart start) {
        start.main.tick();
        return start.feature(RadiusModule.class).status();
    }

    @Test
    void fleeingNpcCapsTheRadiusAndPressesTheKeyOncePerFlee() throws Exception {
        PluginStart start = new PluginStart(dir, "{}");
        Npc npc = npc(start, 500000);

        // Not yet attacked and standing: 550.
        assertEquals("LootF: Killing npc S R 550 - Collect: Idle", status(start));
        assertTrue(start.keys.isEmpty());

        // Dropping to 100000 of 500000 (20%) makes the NPC flee: the radius becomes 530 and '4' is
        // pressed.
        npc.health.hp = 100000;
        assertEquals("LootF: Killing npc S R 530 FLEEING - Collect: Idle", status(start));
        // A second tick during the same flee adds no key.
        status(start);
        assertEquals(Collections.singletonList('4'), start.keys);

        // Back at 80% the flee ends, so the next drop to 20% is a new flee with its own press.
        npc.health.hp = 400000;
        assertEquals("LootF: Killing npc S R 600 - Collect: Idle", status(start));
        npc.health.hp = 100000;
        status(start);
        assertEquals(Arrays.asList('4', '4'), start.keys);
    }

    @Test
    void npcUnderMinHpFleesWithoutTheKey() throws Exception {
        PluginStart start = new PluginStart(dir, "{\"eu.garvibex.wakatoa.modules.radius.RadiusModule\": {\"FLEE_RADIUS\": 500}}");
        // Max HP 399999 is below the module's minimum, so the flee shows with the configured
        // radius of 500 but no key is pressed.
        npc(start, 399999).health.hp = 50000;
        assertEquals("LootF: Killing npc S R 500 FLEEING - Collect: Idle", status(start));
        assertTrue(start.keys.isEmpty());
    }
}

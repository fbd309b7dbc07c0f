/*
 * Checks that one TechCenterTask run builds the item set for the free hall. The factory page has
 * three halls: the first is active with a remainingTime span, the second is active without one,
 * and the third is inactive. The second is picked, so ITEM_2, ELA, is shown and then built with
 * the reloadToken t42 read from the nanotechFactory.php answer.
 */
package eu.garvibex.wakatoa.tasks.tech;

import static org.junit.jupiter.api.Assertions.assertEquals;

import eu.garvibex.wakatoa.PluginStart;

import gameserver.GameServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TechCenterTaskTest {
    @TempDir
    Path dir;

    @Test
    void tickBuildsTheItemOfTheFreeSlotWithItsToken() throws Exception {
        Files.write(dir.resolve("indexInternal.es-internalNanoTechFactory"), ("<div class=\"hall_singleView hall_active\"><span id=\"remainingTime_1\"></span></div>"
                + "<div class=\"hall_singleView hall_active\"></div><div class=\"hall_singleView\"></div>").getBytes(StandardCharsets.UTF_8));
        Files.write(dir.resolve("nanotechFactory.php"), "<a href=\"x?reloadToken=t42\">".getBytes(StandardCharsets.UTF_8));
        GameServer server = new GameServer(dir);
        int port = server.start(0);
        try {
            PluginStart start = new PluginStart(dir, "{\"eu.garvibex.wakatoa.tasks.tech.TechCenterTask\": "
                    + "{\"ENABLED\": true, \"ITEM_1\": \"ECI\", \"ITEM_2\": \"ELA\", \"ITEM_3\": \"RPM\"}}",
                    "--instance", "http://127.0.0.1:" + port + "/", "--sid", "s1");
            start.main.tick();
            // The list below is the whole log, so the second tick makes no request.
            start.main.tick();

            assertEquals(Arrays.asList("GET /indexInternal.es?action=internalNanoTechFactory",
                    "POST /ajax/nanotechFactory.php command=nanoTechFactoryShowBuff&key=ELA&level=1",
                    "GET /indexInternal.es?action=internalNanoTechFactory&subaction=buildBuff&buff=ELA&level=1&reloadToken=t42"),
                    server.requests);
        } finally {
            // The server is stopped in finally so its port is released even when an assertion
            // fails.
            server.stop();
        }
    }
}

/*
 * Tests SIDRefreshTask against a local server on HTTP and HTTPS. start writes the answers before
 * the host is built: the login page copied from stubs/game/index, a Bigpoint answer that redirects
 * to internalStart, the internalStart page the test gives, and a shop.php success. type fills the
 * task's username and password fields through the settings panel. Each tick then shows in
 * server.requests as method, path and, for POSTs, the body.
 */
package eu.garvibex.wakatoa.tasks.sidrefresh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.garvibex.wakatoa.PluginStart;

import gameserver.GameServer;

import java.awt.Component;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class SIDRefreshTaskTest {
    private static final String TASK = "\"eu.garvibex.wakatoa.tasks.sidrefresh.SIDRefreshTask\"";
    @TempDir
    Path dir;
    private GameServer server;

    @AfterEach
    void stop() {
        // Every test calls start, so server is set; the test that restarts stops its first server
        // itself.
        server.stop();
    }

    /**
     * The login answers come from stubs/game; the session's pages from the test.
     */
    private PluginStart start(String startPage, String config) throws Exception {
        // REPLACE_EXISTING is needed because one test calls start twice with the same dir.
        Files.copy(Paths.get("stubs/game/index"), dir.resolve("index"), StandardCopyOption.REPLACE_EXISTING);
        Files.write(dir.resolve("Bigpoint"), "Location: /indexInternal.es?action=internalStart\n".getBytes(StandardCharsets.UTF_8));
        Files.write(dir.resolve("indexInternal.es-internalStart"), startPage.getBytes(StandardCharsets.UTF_8));
        Files.write(dir.resolve("shop.php"), "{\"result\":\"success\"}".getBytes(StandardCharsets.UTF_8));
        server = new GameServer(dir);
        int port = server.start(0);
        server.startHttps(443, Paths.get("stubs/localhost.p12"), "changeit".toCharArray());
        return new PluginStart(dir, "{" + TASK + ": " + config + "}", "--instance", "http://127.0.0.1:" + port + "/", "--sid", "s1");
    }

    /**
     * Types into the Username and Password editors of the settings window.
     */
    private static void type(PluginStart start, String username, String password) throws Exception {
        JPanel sections = start.main.settingsPanel();
        int i = 0;
        // Section 3 is the fourth feature in load order, SIDRefreshTask; its first string field
        // gets the username and every later one the password.
        for (Component editor : ((JPanel) sections.getComponent(3)).getComponents())
            if (editor instanceof SIDRefreshConfiguration.JStringHolderField)
                ((SIDRefreshConfiguration.JStringHolderField) editor).setText(i++ == 0 ? username : password);
    }

    @Test
    void deadSidLogsInWithTheTypedCredentials() throws Exception {
        PluginStart start = start("<html>no session</html>", "{\"ENABLED\": true}");
        type(start, "pilot", "p&ss word");
        start.main.tick();
        start.main.tick();

        // The internalStart page lacks the sid s1, so the task logs in; the password is
        // form-encoded, with & as %26 and the space as +.
        assertEquals(Arrays.asList("GET /indexInternal.es?action=internalStart", "GET /",
                "POST /Sas/Authentication/Bigpoint?authUser=22&token=stand-in-login-token username=pilot&password=p%26ss+word",
                "GET /indexInternal.es?action=internalStart"), server.requests);
    }

    @Test
    @Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void redirectLoopStopsAfterFiveHops() throws Exception {
        PluginStart start = start("<html>no session</html>", "{\"ENABLED\": true}");
        // Written after start, so the Bigpoint answer now leads into /loop, which redirects to
        // itself; the timeout ends the test if the task never stops.
        Files.write(dir.resolve("Bigpoint"), "Location: /loop\n".getBytes(StandardCharsets.UTF_8));
        Files.write(dir.resolve("loop"), "Location: /loop\n".getBytes(StandardCharsets.UTF_8));
        type(start, "pilot", "secret");
        start.main.tick();
        assertEquals(5, server.requests.stream().filter("GET /loop"::equals).count());
    }

    @Test
    void validSidOrNoCredentialsPostNowhere() throws Exception {
        // A page holding s1 brings no login, and the shop POST is the only other request.
        PluginStart start = start("<html>s1</html>", "{\"ENABLED\": true}");
        type(start, "pilot", "secret");
        start.main.tick();
        assertEquals(Arrays.asList("GET /indexInternal.es?action=internalStart",
                "POST /ajax/shop.php action=purchase&category=battery&itemId=ammunition_laser_lcb-10&amount=1&level=-1&selectedName="), server.requests);
        stop();

        // An empty password stops the task after the session check.
        start = start("<html>no session</html>", "{\"ENABLED\": true}");
        type(start, "pilot", "");
        start.main.tick();
        assertEquals(Arrays.asList("GET /indexInternal.es?action=internalStart"), server.requests);
    }

    @Test
    void configFileHoldsTheCredentialsEncrypted() throws Exception {
        PluginStart start = start("", "{}");
        type(start, "pilot", "secret");
        // save writes every feature's config to config.json, including this task's fields, even
        // though {} leaves the task disabled.
        start.main.save();
        String file = new String(Files.readAllBytes(dir.resolve("config.json")), StandardCharsets.UTF_8);
        assertFalse(file.contains("secret"));
        assertFalse(file.contains("pilot"));

        // Loading the saved text through a new host gives back both plain values.
        PluginStart again = new PluginStart(dir, file);
        SIDRefreshConfiguration config = again.config(SIDRefreshTask.class, SIDRefreshConfiguration.class);
        assertEquals("pilot", config.USERNAME.TEXT);
        assertEquals("secret", config.PASSWORD.TEXT);
        // The PASSWORD key is still written, only not as plain text.
        assertTrue(file.contains("\"PASSWORD\""));
    }
}

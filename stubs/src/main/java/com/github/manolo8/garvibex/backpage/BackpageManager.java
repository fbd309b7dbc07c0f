// Stand-in for the game bot's BackpageManager: requests to the game's web server (no registry serves the bot).
package com.github.manolo8.garvibex.backpage;

import com.github.manolo8.garvibex.core.manager.StatsManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class BackpageManager {
    private final StatsManager statsManager;

    public BackpageManager(StatsManager statsManager) {
        this.statsManager = statsManager;
    }

    /**
     * The path is relative to the instance; the session travels as the dosid cookie.
     */
    public HttpURLConnection getConnection(String path) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(statsManager.instance + path).openConnection();
        conn.setRequestProperty("Cookie", "dosid=" + statsManager.sid);
        return conn;
    }
}

package eu.garvibex.wakatoa.tasks.sidrefresh;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.core.itf.Configurable;
import com.github.manolo8.garvibex.core.itf.Task;
import com.github.manolo8.garvibex.core.manager.StatsManager;
import com.github.manolo8.garvibex.extensions.features.Feature;
import com.github.manolo8.garvibex.utils.AuthAPI;

import eu.garvibex.wakatoa.http.Http;

import java.io.DataOutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks on a schedule whether the current session id still works. If it does not and credentials
 * are set, logs in again with them.
 */
@Feature(name = "SID Reviver", description = "Revives your session id after it died")
public class SIDRefreshTask implements Task, Configurable<SIDRefreshConfiguration> {

    private SIDRefreshConfiguration config;
    private StatsManager statsManager;
    private CookieManager cookies;

    /**
     * Starts at the current time, so the first enabled tick checks at once.
     */
    private long nextSidValidCheck = System.currentTimeMillis();


    @Override
    public void setConfig(SIDRefreshConfiguration sidRefreshConfiguration) {
        this.config = sidRefreshConfiguration;
    }

    public void install(Main main) {
        if (!AuthAPI.getInstance().requireDonor())
            return;
        this.statsManager = main.statsManager;
        // Set as the JVM-wide default cookie handler, so every HttpURLConnection shares these
        // cookies, including those set along the login redirects.
        this.cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookies);
    }

    public void tick() {
        // A disabled task returns without rescheduling, so enabling it runs a check on the next
        // tick.
        if (nextSidValidCheck - System.currentTimeMillis() > 0 || !config.ENABLED) return;

        boolean sidValid = sidValid();

        if (!sidValid
                && config.USERNAME != null && config.USERNAME.TEXT != null && !config.USERNAME.TEXT.isEmpty()
                && config.PASSWORD != null && config.PASSWORD.TEXT != null && !config.PASSWORD.TEXT.isEmpty()) {
            try {
                System.out.println("Checking SID...");
                refreshSID();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Rescheduled after every check, whether or not a refresh ran or succeeded. At the maximum
        // of 60 minutes this is 3 600 000 ms, which fits in an int.
        nextSidValidCheck = System.currentTimeMillis() + config.CHECK_EVERY_MIN * 60 * 1000;

    }

    /**
     * Scrapes authUser and token from the start page, posts the credentials, then follows
     * redirects by hand so each hop carries the dosid cookie. If the pattern finds nothing,
     * group() throws IllegalStateException, which tick catches.
     */
    private void refreshSID() throws Exception {
        String loginPageResponse = Http.readResponse(getConnection("https://www.darkorbit.com/"));

        // The page is HTML, so the separator appears as &amp;. The lazy groups stop at the first
        // &amp; and at the closing quote.
        Pattern authTokenPattern = Pattern.compile("https://sas.bpsecure.com/Sas/Authentication/Bigpoint\\?authUser=(.*?)&amp;token=(.*?)\">", Pattern.MULTILINE|Pattern.DOTALL);
        Matcher authData = authTokenPattern.matcher(loginPageResponse);

        authData.find();
        String authUser = authData.group(1);
        String authToken = authData.group(2);

        // Here the separator is a plain & because this is a URL, not HTML.
        String sasAuthenticationUrl = "https://sas.bpsecure.com/Sas/Authentication/Bigpoint?authUser=" + authUser + "&token=" + authToken;
        HttpURLConnection response = sendPost(sasAuthenticationUrl, "username=" + URLEncoder.encode(config.USERNAME.TEXT, "UTF-8")
                + "&password=" + URLEncoder.encode(config.PASSWORD.TEXT, "UTF-8"));

        int redirectCount = 0;
        boolean repeatRedirect = true;
        while (repeatRedirect) {
            int statusCode = response.getResponseCode();
            System.out.println("Statuscode: "+statusCode);

            // A 3xx is followed up to five times; the next one falls through to the redirect
            // counter, which stops. A relative location such as "/x" becomes instance + "x",
            // because instance already ends with a slash.
            if (statusCode >= 300 && statusCode < 400 && redirectCount < 5) {
                redirectCount++;
                String newLocation = response.getHeaderField("Location");

                if (newLocation == null || newLocation.isEmpty()) {
                    newLocation = response.getHeaderField("location");
                }
                if (newLocation.startsWith("/")) {
                    newLocation = statsManager.instance + newLocation.substring(1);
                }
                if (!newLocation.isEmpty()) System.out.println("New redirect: " + newLocation);
                response.disconnect();
                response = getConnection(newLocation);
            } else if (statusCode >= 300 && statusCode <= 310) {
                redirectCount++;
                if (redirectCount > 5) {
                    System.out.println("To many redirects... stopping SID revive");
                    repeatRedirect = false;
                }
            } else {
                // Any status outside 3xx ends the loop.
                System.out.println("No more redirect");
                repeatRedirect = false;
            }
        }
        response.disconnect();

    }

    /**
     * A failed request is printed and thrown on, so the caller stops at its cause.
     */
    private HttpURLConnection sendPost(String url, String data) throws Exception {
        try {
            HttpURLConnection conn = getConnection(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                wr.write(data.getBytes());
            }
            return conn;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    private HttpURLConnection getConnection(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are handled in refreshSID so that each hop gets the dosid cookie.
        conn.setInstanceFollowRedirects(false);
        // Every request sends the current sid as the dosid cookie, along with whatever the default
        // cookie handler adds.
        conn.setRequestProperty("Cookie", "dosid=" + statsManager.sid);
        return conn;
    }

    /**
     * The sid counts as valid only if the internalStart page contains it and a real shop purchase
     * of one ammunition_laser_lcb-10 reports success. Any exception counts as invalid.
     */
    private boolean sidValid() {
        try {
            String backPageResponse = Http.readResponse(getConnection(statsManager.instance + "indexInternal.es?action=internalStart"));
            if (!backPageResponse.contains(statsManager.sid)) {
                System.out.println("SID invalid in internalStart -> reviving...");
                return false;
            } else {
                System.out.println("SID is valid in internalStart");
            }

            String shopResponse = Http.readResponse(sendPost(statsManager.instance + "ajax/shop.php", "action=purchase&category=battery&itemId=ammunition_laser_lcb-10&amount=1&level=-1&selectedName="));

            boolean shopValid = shopResponse.contains("{\"result\":\"success\"");
            if (!shopValid) {
                System.out.println("SID invalid in shop -> reviving...");
            } else {
                System.out.println("SID is valid in shop");
            }
            return shopValid;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

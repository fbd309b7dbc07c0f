package eu.garvibex.wakatoa.tasks.tech;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.backpage.BackpageManager;
import com.github.manolo8.garvibex.core.itf.Configurable;
import com.github.manolo8.garvibex.core.itf.Task;
import com.github.manolo8.garvibex.extensions.features.Feature;
import com.github.manolo8.garvibex.utils.AuthAPI;

import eu.garvibex.wakatoa.http.Http;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Feature(name = "Tech Center", description = "Builds tech items automatically")
public class TechCenterTask implements Task, Configurable<TechCenterConfiguration> {

    private static final int SECOND = 1000;
    private static final int MINUTE = 60 * SECOND;

    private TechCenterConfiguration techCenterConfig;
    private Main main;
    private BackpageManager backpageManager;

    private String reloadToken = "";

    private boolean slot1Ready = false;
    private boolean slot2Ready = false;
    private boolean slot3Ready = false;

    /**
     * Starts at the current time, so the first enabled tick checks at once.
     */
    private long checkTech = System.currentTimeMillis();

    @Override
    public void setConfig(TechCenterConfiguration techCenterConfiguration) {
        this.techCenterConfig = techCenterConfiguration;
    }

    public void install(Main main) {
        if (!AuthAPI.getInstance().requireDonor()) return;
        this.main = main;
        this.backpageManager = main.backpage;
    }

    public void tick() {
        try {
            if (System.currentTimeMillis() > checkTech && techCenterConfig.ENABLED) {
                try {
                    checkAndBuildTechItems();
                    // Waits 5 minutes after a full pass and retries after 1 minute when anything
                    // threw.
                    checkTech = System.currentTimeMillis() + 5 * MINUTE;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    System.err.println("Failed to build tech items");
                    checkTech = System.currentTimeMillis() + MINUTE;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Slots are handled in order 1 to 3. Each build fetches a fresh reload token for its item
     * first.
     */
    public void checkAndBuildTechItems() throws Exception {
        checkTechItems();
        if (slot1Ready) buildTech(techCenterConfig.ITEM_1);
        if (slot2Ready) buildTech(techCenterConfig.ITEM_2);
        if (slot3Ready) buildTech(techCenterConfig.ITEM_3);
    }

    private void buildTech(String tech) throws Exception {
        // A slot set to None ("") is left free.
        if (tech.isEmpty()) return;
        // If no token is found, the token from the previous request is sent.
        renewReloadToken(tech);

        String url = "indexInternal.es?action=internalNanoTechFactory&subaction=buildBuff&buff=" + tech + "&level=1&reloadToken=" + reloadToken;
        HttpURLConnection conn = backpageManager.getConnection(url);
        conn.getResponseCode();
        conn.disconnect();
    }

    private void checkTechItems() throws Exception {
        String url = "indexInternal.es?action=internalNanoTechFactory";
        HttpURLConnection conn = backpageManager.getConnection(url);
        String response = Http.readResponse(conn);
        int hallCount = hallCount(response);
        // Reset so that slots beyond the hall count stay false instead of keeping a previous
        // result.
        slot1Ready = false;
        slot2Ready = false;
        slot3Ready = false;
        // A slot is free when the page lacks its remainingTime_n marker. Slots 2 and 3 count only
        // when at least that many active halls are shown.
        slot1Ready = !response.contains("remainingTime_1");
        if (hallCount > 1) {
            slot2Ready = !response.contains("remainingTime_2");
        }
        if (hallCount > 2) {
            slot3Ready = !response.contains("remainingTime_3");
        }

    }

    /**
     * Counts occurrences of the active-hall class. With 0 matches, slot 1 is still checked.
     */
    private int hallCount(String body) {
        Pattern pattern = Pattern.compile("hall_singleView hall_active");
        Matcher matcher = pattern.matcher(body);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }


    private void renewReloadToken(String item) {
        String url = "ajax/nanotechFactory.php";
        try {
            String response = sendPost(url, "command=nanoTechFactoryShowBuff&key=" + item + "&level=1");
            // The lazy group stops at the first quote after "reloadToken=".
            Pattern pattern = Pattern.compile("reloadToken=(.*?)\"");
            Matcher matcher = pattern.matcher(response);
            if (matcher.find()) {
                reloadToken = matcher.group(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String sendPost(String url, String data) {
        try {
            HttpURLConnection conn = main.backpage.getConnection(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
                wr.write(data.getBytes());
            }
            return Http.readResponse(conn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure "ERR" holds no token, so renewReloadToken leaves the previous one in place.
        return "ERR";
    }
}

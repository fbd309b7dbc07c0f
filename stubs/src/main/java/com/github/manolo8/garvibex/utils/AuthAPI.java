// Stand-in for the game bot's AuthAPI (no registry serves the bot). Its donor check always refuses.
package com.github.manolo8.garvibex.utils;

public class AuthAPI {
    private static AuthAPI INSTANCE = new AuthAPI();

    public static AuthAPI getInstance() {
        return INSTANCE;
    }

    /**
     * The bot's donor (purchase) check. No account here is a donor.
     */
    public boolean requireDonor() {
        System.out.println("This feature needs a donor account");
        return false;
    }
}

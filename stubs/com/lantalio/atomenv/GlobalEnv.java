/* Stand-in for the maker's environment library: the app's URL scheme. */
package com.lantalio.atomenv;

public class GlobalEnv {

    private static final GlobalEnv INSTANCE = new GlobalEnv();

    public static GlobalEnv getInstance() {
        return INSTANCE;
    }

    public String getScheme() {
        return "alexhome";
    }
}

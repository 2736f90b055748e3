package com.lantalio.atom.alexhome.a.c;

/** Constants of the home screen. */
public class HomeConstants {

    /** Prefix of the custom key that both views of a banner get, followed by its position. */
    public static final String BANNER_KEY_PREFIX = "alexhome_banner_";
}

package com.lantalio.atom.alexhome.a.c;

/** Constants of the home screen. */
public class d {

    /** Prefix of the custom key that both views of a banner get, followed by its position. */
    public static final String C = "alexhome_banner_";
}

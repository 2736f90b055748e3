/*
 * Holds the banner list of the recommend server's answer. fastjson fills the public fields by
 * name, and Serializable lets an item travel whole in a fragment's argument Bundle.
 */
package com.lantalio.atom.alexhome.module.response;

import java.io.Serializable;
import java.util.List;

/** The recommend server's banners. */
public class HomeRecommendResult implements Serializable {

    public List<HomeRecommendItem> banners;

    public static class HomeRecommendItem implements Serializable {
        /** Slot on the screen, set when the banners are shown. */
        public int position;
        public String id;
        public String imgUrl;
        public String toUrl;
        /** yyyy-MM-dd HH:mm:ss */
        public String endTime;
        public String statisticName;
    }
}

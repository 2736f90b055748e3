/*
 * Holds the festival cards of the recommend server's answer. Each item is put whole into a card
 * fragment's arguments, so it and every field type added must stay Serializable.
 */
package com.lantalio.atom.alexhome.module.response;

import java.io.Serializable;
import java.util.List;

/** The recommend server's festival cards. */
public class RecommendCardsResult implements Serializable {

    public List<FestivalCardItem> festivalCards;

    public static class FestivalCardItem implements Serializable {
        public String imgUrl;
        /** With or without a leading '#'. */
        public String color;
        public String tag1;
        public String tag2;
        public String subTitle;
        public String title;
        public String businessType;
        public String scheme;
        public int position;
    }
}

/*
 * Writes banner events to the UE log under an empty page name, and builds a tap's text from the
 * banner's slot and statistic name.
 */
package com.lantalio.atom.alexhome.utils;

import com.lantalio.tools.log.UELog;

/** UE log events of the banners. */
public class BannerUELog {

    /** Writes the event's text to the UE log. */
    public static void log(UELog logger, UELogEvent event) {
        logger.log("", event.eventLog());
    }

    /** The event text of a banner tap. */
    public static String clickText(int position, String statisticName) {
        // For example, slot 0 and "spring" give HomeBanner_0_spring.
        return "HomeBanner_" + position + "_" + statisticName;
    }
}

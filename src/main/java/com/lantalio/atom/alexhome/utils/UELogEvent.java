/*
 * Lets BannerUELog.log take any event that can give its own text.
 */
package com.lantalio.atom.alexhome.utils;

/** Gives the text of a UE log event. */
public interface UELogEvent {

    String eventLog();
}

/* Stand-in for the statistics server's client: logs each request's id and body. */
package com.lantalio.patch.util;

import android.util.Log;

public class StatisticsUtils {

    private static final StatisticsUtils INSTANCE = new StatisticsUtils();

    public static StatisticsUtils getInstance() {
        return INSTANCE;
    }

    public void sendStatisticsRequest(int id, String body) {
        Log.i("StatisticsUtils", id + " " + body);
    }
}

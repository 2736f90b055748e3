/* Stand-in for the maker's bitmap helper: dp to px at the display's density. */
package com.lantalio.framework.utils;

import android.content.res.Resources;

public class BitmapHelper {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

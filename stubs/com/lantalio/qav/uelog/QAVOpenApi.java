/* Stand-in for the maker's view analytics SDK: keeps a view's custom key as its tag. */
package com.lantalio.qav.uelog;

import android.view.View;

public class QAVOpenApi {

    public static void setCustomKey(View view, String key) {
        view.setTag(key);
    }
}

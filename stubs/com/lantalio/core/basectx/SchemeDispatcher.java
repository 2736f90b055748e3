/* Stand-in for the maker's scheme router: starts an ACTION_VIEW activity for the URL. */
package com.lantalio.core.basectx;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SchemeDispatcher {

    public static void sendScheme(Fragment fragment, String url) {
        fragment.startActivity(viewIntent(url));
    }

    public static void sendScheme(Context context, String url) {
        context.startActivity(viewIntent(url));
    }

    private static Intent viewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}

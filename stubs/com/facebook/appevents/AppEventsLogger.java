// Stand-in for the Facebook SDK's app events logger: it keeps the context and sends nothing.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {
    private static Context activatedContext;

    public static void activateApp(Context context) {
        activatedContext = context;
    }
}

// A stand-in for LitePal's org.litepal.LitePal (the library is not served): it only hands the
// application context to the DataSupport stand-in, which keeps its tables in one SQLite file.
package org.litepal;

import android.content.Context;

public class LitePal {

    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        return context;
    }
}

package com.alvirel.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AppMarketUtil {
    private AppMarketUtil() {
    }

    /** Opens this app's page in whichever app store handles market links. */
    public static Intent getMarketIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}

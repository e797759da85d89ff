/*
 * Stand-in for the RA ad SDK, which no package registry serves. Ads are not rebuilt: it only sets
 * the given layout on the activity, so the screens that call it open.
 */
package com.mobilecorestats.ra4;

import android.app.Activity;

public class RAmanager {

    public static void setContentView(final Activity activity, final int layoutResID, final boolean showAds) {
        activity.setContentView(layoutResID);
    }
}

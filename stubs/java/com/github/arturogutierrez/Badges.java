/*
 * Stand-in for the Badges library: sends the launcher's badge-count broadcast.
 */
package com.github.arturogutierrez;

import android.content.Context;
import android.content.Intent;

public class Badges {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void setBadge(Context context, int count) throws BadgesNotSupportedException {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launcher == null || launcher.getComponent() == null) {
            throw new BadgesNotSupportedException("no launcher activity in " + context.getPackageName());
        }
        // Always this generic broadcast here; the library picks a way per launcher and throws for
        // launchers it does not support.
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}

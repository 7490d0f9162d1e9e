/*
 * Builds the intents for starting screens and for the system app-settings page, optionally copying
 * the extras of another intent.
 */
package com.fennoria.p2p.tnp2p.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Builds the intents the screens start.
 */
public class IntentUtils {

    /**
     * An intent for {@code target} carrying the extras of {@code extrasFrom} (may be null).
     */
    public static Intent createIntent(Context context, Class<?> target, Intent extrasFrom) {
        Intent intent = new Intent(context, target);
        // Both checks are needed: a null source, or one without extras, leaves the new intent with
        // no extras instead of failing.
        if (extrasFrom != null && extrasFrom.getExtras() != null) {
            intent.putExtras(extrasFrom.getExtras());
        }
        return intent;
    }

    /**
     * Like {@link #createIntent}, but brings an existing {@code target} to the top and closes
     * the screens above it.
     */
    public static Intent createClearTopIntent(Context context, Class<?> target, Intent extrasFrom) {
        Intent intent = createIntent(context, target, extrasFrom);
        // CLEAR_TOP closes the screens above an existing target, and SINGLE_TOP hands that
        // instance the intent through onNewIntent instead of recreating it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * The system page of this app's settings, where the user can grant denied permissions.
     */
    public static Intent createAppSettingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme with this app's own package name selects this app's details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }
}

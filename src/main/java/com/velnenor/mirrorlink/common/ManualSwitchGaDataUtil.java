package com.velnenor.mirrorlink.common;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * ManualSwitchGaDataUtil class.
 */
public class ManualSwitchGaDataUtil {

    private static final Uri CONTENT_URI = Uri
            .parse("content://com.velnenor.mirrorlink.system.gadataprovider");

    /**
     * Sends a bundle with ga data to the ga data provider.
     *
     * @param context The application context.
     * @param data A bundle with the data to pass. This is keyword/value pairs.
     */
    public static void setGaData(Context context, Bundle data) {
        // The context is dereferenced directly, so it must not be null. The bundle is passed
        // unchanged to the provider's "set_data" call.
        context.getContentResolver().call(
                CONTENT_URI,
                "set_data",
                null,
                data);
    }

}

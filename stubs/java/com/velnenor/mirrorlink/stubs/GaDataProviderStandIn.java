/*
 * Stand-in for the GA data provider of the MirrorLink system package: keeps each bundle that
 * call("set_data", ...) hands it. Registered with Robolectric.setupContentProvider(GaDataProviderStandIn.class,
 * AUTHORITY).
 */
package com.velnenor.mirrorlink.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class GaDataProviderStandIn extends ContentProvider {

    public static final String AUTHORITY = "com.velnenor.mirrorlink.system.gadataprovider";
    public final List<Bundle> received = new ArrayList<>();

    @Override
    public Bundle call(final String method, final String arg, final Bundle extras) {
        if ("set_data".equals(method)) {
            received.add(extras);
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

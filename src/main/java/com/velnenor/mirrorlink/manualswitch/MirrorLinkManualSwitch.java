/*
 * Hosts a settings screen built from preference XML that shows the current subnet address with a
 * /24 suffix and, when it can be read, the version string of the MirrorLink server package. The
 * activity only attaches ManualSwitchFragment. The fragment binds its preferences to the same file
 * DhcpPreferences uses and refreshes the subnet summary in onCreate, in onResume, and on each
 * change to the third-octet key while it is resumed. When the current user is not the device
 * owner, the activity shows a dialog whose buttons finish it, and the fragment disables the whole
 * screen.
 */
package com.velnenor.mirrorlink.manualswitch;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.UserHandle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velnenor.mirrorlink.common.CtaManager;
import com.velnenor.mirrorlink.common.DhcpPreferences;

/**
 * MirrorLinkManualSwitch class.
 */
public class MirrorLinkManualSwitch extends Activity {

    /**
     * onCreateDialog ignores the id and always builds the non-owner warning.
     */
    private static final int DIALOG_ID = 0;
    private static final String SUB_TAG = MirrorLinkManualSwitch.class
            .getSimpleName() + "#";
    /**
     * Package whose resources getMirrorLinkVersionFromServer reads by name to find the ml_version
     * string.
     */
    private static final String MIRRORLINK_SERVER_PACKAGE_NAME =
            "com.velnenor.mirrorlink.server11";
    private static final String STRING_ID_ML_VERSION = "ml_version";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (MirrorLinkManualSwitchDebug.DBG) {
            Log.d(MirrorLinkManualSwitchDebug.TAG, SUB_TAG + "onCreate");
        }
        super.onCreate(savedInstanceState);
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Enables the up affordance; onOptionsItemSelected handles the resulting home item by
            // finishing.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        final int currentUserId = ActivityManager.getCurrentUser();
        // For a non-owner user the warning dialog is shown, but the fragment is still attached
        // below, where its own owner check disables it.
        if (currentUserId != UserHandle.USER_OWNER) {
            showDialog(DIALOG_ID);
        }
        // Display the fragment as the main content.
        ManualSwitchFragment fragment = new ManualSwitchFragment();

        FragmentManager fmanager = this.getFragmentManager();
        FragmentTransaction ftransaction =  fmanager.beginTransaction();

        // Replacing into android.R.id.content makes the fragment the whole content view. On
        // recreation, a new fragment replaces any restored one.
        ftransaction.replace(android.R.id.content, fragment);
        ftransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // app icon in action bar clicked; goto parent activity.
            this.finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        if (MirrorLinkManualSwitchDebug.DBG) {
            Log.d(MirrorLinkManualSwitchDebug.TAG, SUB_TAG + "onDestroy");
        }
        super.onDestroy();
    }

    /**
     * Called when a dialog is about to be shown.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Built for any id. Both OK and cancelling finish the activity, so a non-owner cannot stay
        // on the screen.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.mil_strings_dialog_error_multiuser_not_owner_txt);
        dialog.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        MirrorLinkManualSwitch.this.finish();
                    }
                });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                MirrorLinkManualSwitch.this.finish();
            }
        });
        return dialog.create();
    }

    /**
     * Returns the server's ml_version string. It returns null when the package is not installed or
     * defines no such string; getIdentifier returns 0 in the second case.
     */
    private static String getMirrorLinkVersionFromServer(final Context context) {
        String mlVersion = null;
        Context serverContext;
        try {
            // Flags of 0 give a context used here only to read the other package's resources.
            serverContext = context.createPackageContext(
                    MIRRORLINK_SERVER_PACKAGE_NAME, 0);
            Resources serverRes = serverContext.getResources();
            int id = serverRes.getIdentifier(STRING_ID_ML_VERSION, "string",
                    MIRRORLINK_SERVER_PACKAGE_NAME);
            if (id != 0) {
                mlVersion = serverRes.getString(id);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The missing package is only logged, and only on debug builds; the method still
            // returns null.
            if (MirrorLinkManualSwitchDebug.DBG) {
                Log.w(MirrorLinkManualSwitchDebug.TAG, SUB_TAG + e.toString());
            }
        }
        return mlVersion;
    }

    /**
     * ManualSwitchFragment class.
     */
    public static class ManualSwitchFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Called during onCreate().
         */
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.switch_preferences);

            final Activity activity = this.getActivity();

            // The extra XML is added only when CtaManager finds its package installed on the
            // device.
            if (CtaManager.isChinaModel(activity.getApplicationContext())) {
                addPreferencesFromResource(R.xml.switch_preferences_for_cta);
            }

            // Points the preference manager at the DHCP file and mode.
            // getPreferenceScreen().getSharedPreferences(), used for the listener in onResume and
            // onPause, then returns the file DhcpPreferences writes.
            getPreferenceManager().setSharedPreferencesMode(
                    DhcpPreferences.FILE_MODE);
            getPreferenceManager().setSharedPreferencesName(
                    DhcpPreferences.FILE_NAME);
            PreferenceScreen preferenceScreen = (PreferenceScreen)
                    findPreference(DhcpPreferences.THIRD_SEGMENT_KEY);
            preferenceScreen.setSummary(
                    DhcpPreferences.getSubnetAddressStringWithCidr(activity));

            PreferenceScreen rootScreen = this.getPreferenceScreen();
            // The version row is added in code only when the lookup returned non-null. Its title
            // is the label, one space, then the version.
            String mlVersion = getMirrorLinkVersionFromServer(activity);
            if (mlVersion != null) {
                Preference verPreference = new Preference(activity);
                verPreference.setTitle(getString(
                        R.string.mil_strings_app_version_first_row_txt) + " " + mlVersion);
                rootScreen.addPreference(verPreference);
            }

            // Disable options function
            final int currentUserId = ActivityManager.getCurrentUser();
            // Disabling the root screen disables every preference under it, including the version
            // row just added.
            if (currentUserId != UserHandle.USER_OWNER) {
                rootScreen.setEnabled(false);
            }
        }

        @Override
        public View onCreateView(final LayoutInflater inflater,
                final ViewGroup container, final Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            // getDimension returns pixels as a float and the cast truncates them. The value pads
            // the whole fragment view on the left and right.
            int marginValue = (int) getResources().
                    getDimension(R.dimen.settings_screen_marginSize);
            view.setPadding(marginValue, 0, marginValue, 0);
            // The inner ListView's own padding is cleared so the side margin comes only from the
            // outer view. The instanceof check also skips a null lookup.
            View listView = view.findViewById(android.R.id.list);
            if (listView instanceof ListView) {
                // Remove list padding
                listView.setPadding(0, 0, 0, 0);
            }
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Registration is paired with onPause, so change callbacks arrive only while the
            // fragment is resumed.
            SharedPreferences preferences = getPreferenceScreen()
                    .getSharedPreferences();
            if (preferences != null) {
                preferences.registerOnSharedPreferenceChangeListener(this);
            }
            // Refreshed on every resume because the third octet can change while this screen is
            // paused, for instance when MirrorLinkChangeIpSegmentActivity writes the same file.
            PreferenceScreen preferenceScreen = (PreferenceScreen)
                    findPreference(DhcpPreferences.THIRD_SEGMENT_KEY);
            preferenceScreen.setSummary(
                    DhcpPreferences.getSubnetAddressStringWithCidr(getActivity()));
        }

        @Override
        public void onPause() {
            super.onPause();
            SharedPreferences preferences = getPreferenceScreen()
                    .getSharedPreferences();
            if (preferences != null) {
                preferences.unregisterOnSharedPreferenceChangeListener(this);
            }
        }

        @Override
        public void onSharedPreferenceChanged(
                final SharedPreferences sharedPreferences,
                final String key) {
            // Only the third-octet key matters here, since setThirdSegment is the only setter
            // DhcpPreferences has.
            if (DhcpPreferences.THIRD_SEGMENT_KEY.equals(key)) {
                PreferenceScreen preferenceScreen = (PreferenceScreen)
                        findPreference(key);
                preferenceScreen.setSummary(DhcpPreferences
                        .getSubnetAddressStringWithCidr(getActivity()));
            }
        }

    }

}

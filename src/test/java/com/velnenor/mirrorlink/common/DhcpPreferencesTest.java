/*
 * Checks how DhcpPreferences guards its four subnet segments. Values outside 0 to 255 are not
 * used, whether they are already stored or passed to a setter. A null context reads as the
 * defaults and gives no address string.
 */
package com.velnenor.mirrorlink.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DhcpPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedSegmentsOutsideRangeReadAsDefaults() {
        // Writes straight to the preference file, past the setters, so the getters' own range
        // check is tested. 256 and -1 fall back to 192 and 168, the unset third segment gives 32,
        // and 255 is kept as an in-range fourth.
        context.getSharedPreferences(DhcpPreferences.FILE_NAME, DhcpPreferences.FILE_MODE).edit()
                .putInt(DhcpPreferences.FIRST_SEGMENT_KEY, 256)
                .putInt(DhcpPreferences.SECOND_SEGMENT_KEY, -1)
                .putInt(DhcpPreferences.FOURTH_SEGMENT_KEY, 255).commit();
        assertEquals("192.168.32.255", DhcpPreferences.getSubnetAddressString(context));
    }

    @Test
    public void setThirdSegmentDropsValuesOutsideRange() {
        DhcpPreferences.setThirdSegment(context, 255);
        DhcpPreferences.setThirdSegment(context, 256);
        DhcpPreferences.setThirdSegment(context, -1);
        // 255 is stored, then 256 and -1 are ignored, so 255 remains. The 0 below shows the lower
        // bound is accepted too.
        assertEquals(255, DhcpPreferences.getThirdSegment(context));
        DhcpPreferences.setThirdSegment(context, 0);
        assertEquals(0, DhcpPreferences.getThirdSegment(context));
    }

    @Test
    public void nullContextGivesDefaultsAndNoAddress() {
        // With a null context the setter returns quietly. The getters give the defaults rather
        // than the 35 just passed, and the CIDR string is null rather than a default address.
        DhcpPreferences.setThirdSegment(null, 35);
        assertEquals(192, DhcpPreferences.getFirstSegment(null));
        assertEquals(32, DhcpPreferences.getThirdSegment(null));
        assertNull(DhcpPreferences.getSubnetAddressStringWithCidr(null));
    }
}

package com.velnenor.mirrorlink.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * DhcpPreferences class.
 */
public class DhcpPreferences {
    private static final String SUB_TAG = DhcpPreferences.class.getSimpleName()
            + "#";

    public static final int SEGMENT_MIN = 0;
    public static final int SEGMENT_MAX = 255;

    public static final String FILE_NAME = "DHCP";
    /**
     * The settings fragment uses this same name and mode for its preference manager, so both read
     * one file. MODE_MULTI_PROCESS makes the file be re-checked on disk even when it is already
     * loaded in this process.
     */
    public static final int FILE_MODE = Context.MODE_WORLD_READABLE
            | Context.MODE_MULTI_PROCESS;

    public static final String FIRST_SEGMENT_KEY = "first_segment";
    private static final int FIRST_SEGMENT_DEFAULT_VALUE = 192;

    public static final String SECOND_SEGMENT_KEY = "second_segment";
    private static final int SECOND_SEGMENT_DEFAULT_VALUE = 168;

    public static final String THIRD_SEGMENT_KEY = "third_segment";
    private static final int THIRD_SEGMENT_DEFAULT_VALUE = 32;

    public static final String FOURTH_SEGMENT_KEY = "fourth_segment";
    private static final int FOURTH_SEGMENT_DEFAULT_VALUE = 0;

    /**
     * Getter sub net address string.
     *
     * @param context Application context
     * @return Subnet address string
     */
    public static String getSubnetAddressString(Context context) {
        InetAddress address = getSubnetAddress(context);
        return address == null ? null : address.getHostAddress();
    }

    /**
     * Getter subnet address string with CIDR.
     *
     * @param context Application context
     * @return Subnet address string with CIDR
     */
    public static String getSubnetAddressStringWithCidr(Context context) {
        String addr = getSubnetAddressString(context);
        if (addr != null) {
            addr += "/" + 24;
        }
        return addr;
    }

    /**
     * Getter subnet address.
     *
     * @param context Application context
     * @return Subnet address.
     */
    public static InetAddress getSubnetAddress(Context context) {
        // A null context gives null here, and both string getters then return null too.
        if (context == null) {
            return null;
        }
        int first = getFirstSegment(context);
        int second = getSecondSegment(context);
        int third = getThirdSegment(context);
        int fourth = getFourthSegment(context);
        // getSegment keeps each value in 0..255. The byte cast turns 128..255 into negative bytes,
        // which InetAddress reads back as unsigned: 192 becomes -64 but still prints as "192".
        byte[] bytes = new byte[] {(byte) first, (byte) second, (byte) third,
                (byte) fourth};
        InetAddress address = null;
        try {
            address = InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            // This cannot happen, every 4 byte array is a valid IPv4 address
        }
        return address;
    }

    /**
     * Getter first segment.
     *
     * @param context Application context
     * @return First segment.
     */
    public static int getFirstSegment(final Context context) {
        return getSegment(context, FIRST_SEGMENT_KEY,
                FIRST_SEGMENT_DEFAULT_VALUE);
    }

    /**
     * Getter second segment.
     *
     * @param context Application context
     * @return Second segment.
     */
    public static int getSecondSegment(final Context context) {
        return getSegment(context, SECOND_SEGMENT_KEY,
                SECOND_SEGMENT_DEFAULT_VALUE);
    }

    /**
     * Getter third segment.
     *
     * @param context Application context
     * @return Third segment.
     */
    public static int getThirdSegment(final Context context) {
        return getSegment(context, THIRD_SEGMENT_KEY,
                THIRD_SEGMENT_DEFAULT_VALUE);
    }

    /**
     * Getter fourth segment.
     *
     * @param context Application context
     * @return Fourth segment.
     */
    public static int getFourthSegment(final Context context) {
        return getSegment(context, FOURTH_SEGMENT_KEY,
                FOURTH_SEGMENT_DEFAULT_VALUE);
    }

    /**
     * Returns the default for a null context or a stored value outside 0..255. This means a bad
     * stored value never reaches the byte cast in getSubnetAddress.
     */
    private static int getSegment(final Context context, final String key,
            final int defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        int segment = getSharedPreferences(context).getInt(key, defaultValue);
        if (segment < SEGMENT_MIN || segment > SEGMENT_MAX) {
            return defaultValue;
        }
        return segment;
    }

    /**
     * Setter third segment.
     *
     * @param context Application context
     * @param third ThirdSegment value
     */
    public static void setThirdSegment(final Context context, final int third) {
        if (context == null) {
            return;
        }

        // Out-of-range values are dropped silently, so the stored third segment always stays
        // within 0..255. commit() writes synchronously.
        if (third < SEGMENT_MIN || third > SEGMENT_MAX) {
            return;
        }
        getSharedPreferences(context).edit()
                .putInt(THIRD_SEGMENT_KEY, third).commit();
    }

    @SuppressLint("WorldReadableFiles")
    @SuppressWarnings("deprecation")
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, FILE_MODE);
    }

}

/*
 * Static helpers with no instance state: date text is parsed by trying fixed patterns longest
 * first, number text is parsed leniently to 0, decimal sums go through BigDecimal, and lists are
 * kept as Gson JSON in the one private preferences file that getPreferences opens for every
 * storage helper.
 */
package com.QuareTo.integrate.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Time, number, screen, storage and image helpers shared by the screens.
 */
public class Utils {

    private static final String PREFS_NAME = "guid";
    /**
     * Longest first, because parse stops after a matching prefix: "yyyy-MM-dd" tried first would
     * read a full date-time as midnight of that day and drop the time.
     */
    private static final String[] TIME_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Milliseconds of a date text such as "2020-01-02 10:00:00", "2020-01-02 10:00" or "2020-01-02";
     * 0 for text in none of these forms.
     */
    public static long getTime(String time) {
        if (TextUtils.isEmpty(time))
            return 0;
        for (String pattern : TIME_PATTERNS) {
            try {
                // A new formatter per call, so no SimpleDateFormat instance is shared between
                // threads.
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
            } catch (ParseException e) {
                // try the next, shorter form
            }
        }
        return 0;
    }

    public static String getTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Weekday name of a date text, see getTime(String).
     */
    public static String getWeekDay(String time) {
        // Unparseable or empty text makes getTime return 0, so the result is then the weekday of
        // millisecond 0 in the device's time zone, not an error.
        return getWeek(getTime(time));
    }

    public static String getWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String formatMoney(DecimalFormat df, String money) {
        // StringToFloat turns null or bad text into 0, so with a "0.00" format "abc" gives "0.00"
        // and "12.5" gives "12.50".
        return df.format(StringToFloat(money));
    }

    /**
     * True for a non-empty run of digits.
     */
    public static boolean isNumeric(String str) {
        // Only the ASCII digits 0-9 pass: "-1", "1.5" and " 7" are false.
        return !TextUtils.isEmpty(str) && str.matches("[0-9]+");
    }

    public static double StringToFloat(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int StringToInt(String str) {
        try {
            // Text out of int range, such as "3000000000", or with a fraction, such as "1.5",
            // fails to parse and gives 0; a null str also gives 0.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True for a dotted IPv4 address such as "192.168.1.10".
     */
    public static boolean isIP(String ip) {
        return !TextUtils.isEmpty(ip)
                && ip.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return ByteArrayUtil.byteArray2HexString(digest.digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            // MD5 and UTF-8 are required on the Java platform, so this is mainly reached by a null
            // str, which surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Exact decimal difference, so 0.3 - 0.1 is 0.2.
     */
    public static double sub(double v1, double v2) {
        // Double.toString gives the shortest decimal text, so BigDecimal holds exactly 0.1 rather
        // than the binary value of 0.1; only the final doubleValue rounds again.
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * Exact decimal sum, so 0.1 + 0.2 is 0.3.
     */
    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.5, 7 dip is 10.5
        // and becomes 11 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Stores the list as JSON under the key; getList reads it back.
     */
    public static void saveList(Context context, String key, List<?> list) {
        getPreferences(context).edit().putString(key, new Gson().toJson(list)).commit();
    }

    /**
     * The list stored under the key, or an empty list.
     */
    public static <T> List<T> getList(Context context, String key, Class<T> cla) {
        String json = getPreferences(context).getString(key, null);
        if (TextUtils.isEmpty(json))
            return new ArrayList<T>();
        // getParameterized builds the type ArrayList<cla>, so Gson creates cla objects instead of
        // generic maps; a stored "null" yields null, handled below.
        List<T> list = new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, cla).getType());
        return list == null ? new ArrayList<T>() : list;
    }

    public static boolean getBooleanJson(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    /**
     * Scales the bitmap to the given size.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        // Separate x and y factors, so the aspect ratio follows the target: 200x100 to 100x100
        // scales by 0.5 and 1.0.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

/*
 * A TimePicker that is set to 24-hour display and, when constructed, uses reflection to look up
 * the platform's internal hour and minute NumberPicker children and the NumberPicker divider
 * field.
 */
package com.QuareTo.integrate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;

public class HourMinutePicker extends TimePicker {

    private static final String TAG = "HourMinutePicker";

    public HourMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 24小时, whether or not the reflection below works
        setIs24HourView(true);
        try {
            // The internal resource ids are read from com.android.internal.R$id, and the static
            // int fields are read with getInt(null).
            Class<?> idClass = Class.forName("com.android.internal.R$id");
            Field hourField = idClass.getField("hour");
            Field minuteField = idClass.getField("minute");
            Class<?> numpickerClass = Class.forName("android.widget.NumberPicker");
            NumberPicker hourPicker = (NumberPicker) this
                    .findViewById(hourField.getInt(null));
            NumberPicker minutePicker = (NumberPicker) this
                    .findViewById(minuteField.getInt(null));
            // getDeclaredField is used because the divider field is not public, and setAccessible
            // lifts the access check on it.
            Field mSelectionDivider = numpickerClass
                    .getDeclaredField("mSelectionDivider");
            mSelectionDivider.setAccessible(true);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException in HourMinutePicker", e);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "NoSuchFieldException in HourMinutePicker", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException in HourMinutePicker", e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException in HourMinutePicker", e);
        }
    }

}

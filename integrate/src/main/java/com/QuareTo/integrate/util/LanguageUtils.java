package com.QuareTo.integrate.util;

import android.content.Context;
import android.content.res.Configuration;

import com.QuareTo.integrate.R;

import java.util.Locale;

/**
 * The app's language, set in res/values (app_language).
 */
public class LanguageUtils {

    /**
     * A context whose resources use the app's language, whatever the device's.
     */
    public static Context setLocal(Context context) {
        Locale locale = new Locale(context.getString(R.string.app_language));
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}

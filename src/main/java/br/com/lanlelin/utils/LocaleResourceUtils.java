package br.com.lanlelin.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Looks up resources by name and builds contexts for a given locale.
 */
public class LocaleResourceUtils {
	@SuppressLint("NewApi")
	public static Drawable getDrawableByName(Context context, String name) {
		// getIdentifier returns 0 when no drawable has this name, and the lookup is then made with
		// id 0.
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		Drawable resIcon;
		resIcon = ContextCompat.getDrawable(context, id);
		return resIcon;
	}

	public static int getIntResource(Activity act, int key) {
		String value = act.getString(key);
		// The string resource must hold a decimal integer, otherwise a NumberFormatException is
		// thrown.
		return Integer.parseInt(value);
	}

	public static int getDrawableId(Activity activity, String image) {
		return activity.getResources().getIdentifier(image, "drawable", activity.getPackageName());
	}

	@NonNull
	public static String getStringResource(Context app, int key, @SuppressWarnings("unused") String defValue) {
		return app.getString(key);
	}

	/**
	 * Search the name resource in the current locale and return the string in specified locale
	 * 
	 * @param context
	 *            the current context
	 * @param name
	 *            the name of the string resource to search for
	 * @param defValue
	 *            the default value to return in case nothing was found
	 * @return the name resource string in the current set locale.
	 */
	@SuppressLint("NewApi")
	public static String getStringInLocale(Context context, String name, String defValue) {
		int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
		String result = null;
		// An id of 0 means no string has this name, so the caller's default is returned.
		if (resId > 0) {
			Locale locale = LocaleUtils.getLocale(context);
			// The configuration is copied, so setting its locale leaves the context's own
			// resources unchanged.
			Configuration conf = new Configuration(context.getResources().getConfiguration());
			conf.setLocale(locale);

			try {
				context = context.createConfigurationContext(conf);
				result = context.getText(resId).toString();
			} catch (Exception e) {
				result = defValue;
			}
		} else {
			result = defValue;
		}
		return result;
	}

	public static String getString(Context context, String name, String defValue) {
		return getStringInLocale(context, name, defValue);
	}

	/**
	 * Encodes the URL in the given charset while keeping its ":" and "/" separators, so spaces and
	 * accented letters in file names can be requested. A charset that is not supported leaves the
	 * URL as it is.
	 */
	public static String encodeUrl(Activity activity, String url, String charset) {
		try {
			return URLEncoder.encode(url, charset).replace("%3A", ":").replace("%2F", "/").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return url;
		}
	}

	public static Context createLocalizedContext(Activity activity, Locale locale) {
		// The configuration is copied, so the activity's own resources keep their locale. From N
		// onwards it also sets the process-wide default LocaleList.
		Configuration conf = new Configuration(activity.getResources().getConfiguration());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			conf.setLocale(locale);
			LocaleList localeList = new LocaleList(locale);
			LocaleList.setDefault(localeList);
			conf.setLocales(localeList);
			return activity.createConfigurationContext(conf);
		} else {
			conf.setLocale(locale);
			return activity.createConfigurationContext(conf);
		}
	}
}

package br.com.lanlelin.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for the current date and for formatting dates. The fixed-pattern methods use the device
 * default locale and time zone, and every call creates a new formatter.
 */
public class DateUtils {

	/**
	 * @return dd/MM/yyyy - HH:mm:ss
	 */
	public static String getCurrentDateTime() {
		Date date = now();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
		return sdf.format(date);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static Date parseDate(String date) {
		// The pattern takes no time part, so the parsed Date is midnight of that day in the
		// default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date dt = null;
		try {
			// Input that cannot be parsed is logged and null is returned, so callers must handle a
			// null result.
			dt = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dt;
	}
	
	/**
	 * @return the current day of year: from 1 to 365 or 366
	 */
	public static int getCurrentDayOfYear() {
		// Calendar.getInstance() uses the default time zone, so near midnight the day depends on
		// the device zone.
		return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * This always uses the device default locale.
	 * For localized format you can use {@link #formatLocalizedMediumDate(Activity, Date)} 
	 * @return dd/MM/yyyy
	 */
	public static String getCurrentDate() {
		Date date = now();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		return sdf.format(date);
	}
	
	/**
	 * Get the current date in the full format of the device locale.
	 * @see {@link #getLocale(Activity)}
	 * @see {@link #formatLocalizedMediumDate(Activity, Date)}
	 * @param activity your current foreground activity.
	 * @return the formatted date.
	 */
	public static String getLocalizedFullDate(Activity activity) {
		Date date = new Date();
		DateFormat f = DateFormat.getDateInstance(DateFormat.FULL, getLocale(activity));
		return f.format(date);
	}
	
	/**
	 * Format a date in the medium format of the device locale.
	 * You can get its device locale using {@link #getLocale(Activity)}
	 * @see {@link #getLocale(Activity)}
	 * @see {@link #getLocalizedFullDate(Activity)}
	 * @param activity the activity whose locale is used
	 * @param date the date to format
	 * @return the formatted date.
	 */
	public static String formatLocalizedMediumDate(Activity activity, Date date) {
		DateFormat f = DateFormat.getDateInstance(DateFormat.MEDIUM, getLocale(activity));
		return f.format(date);
	}
	
	/**
	 * Get the current date in the medium format of the device locale.
	 * @see {@link #getLocale(Context)}
	 * @see {@link #formatLocalizedMediumDate(Activity, Date)}
	 * @param context the context whose locale is used.
	 * @return the formatted date.
	 */
	public static String getLocalizedMediumDate(Context context) {
		Date date = new Date();
		DateFormat f = DateFormat.getDateInstance(DateFormat.MEDIUM, getLocale(context));
		return f.format(date);
	}
	
	/**
	 * Get the current date in the full format of the device locale.
	 * @see {@link #getLocale(Context)}
	 * @see {@link #formatLocalizedMediumDate(Activity, Date)}
	 * @param context the context whose locale is used.
	 * @return the formatted date.
	 */
	public static String getLocalizedFullDate(Context context) {
		Date date = new Date();
		DateFormat f = DateFormat.getDateInstance(DateFormat.FULL, getLocale(context));
		return f.format(date);
	}
	
	
	/**
	 * From API 24 (N) a configuration holds a list of locales, and the first entry is the one the
	 * user prefers most. Older releases expose a single locale field.
	 */
	public static Locale getLocale(Activity activity){
		Locale loc = null;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			loc = activity.getResources().getConfiguration().getLocales().get(0);
		} else{
			loc = activity.getResources().getConfiguration().locale;
		}
		return loc;
	}
	
	public static Locale getLocale(Context context){
		Locale loc = null;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			loc = context.getResources().getConfiguration().getLocales().get(0);
		} else{
			loc = context.getResources().getConfiguration().locale;
		}
		return loc;
	}
	
	
	public static String formatLocalizedDateTime(long mills){
		Date date = new Date(mills);
		// A SimpleDateFormat built with no arguments takes the default locale's short date-time
		// pattern. Its localized pattern is then fed back in as the pattern to use.
		String pattern = new SimpleDateFormat().toLocalizedPattern();
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}
	
	public static String getLocalizedCurrentDateTime() {
		Date date = now();
		String pattern = new SimpleDateFormat().toLocalizedPattern();
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		return sdf.format(date);
	}
	
	/**
	 * Format the current date as dd/MM/yyyy
	 */
	public static String getCurrentDateString(){
		return DateUtils.formatDate(DateUtils.now());
	}
	
	/**
	 * @return the current date
	 */
	public static Date now() {
		return new Date();
	}

	/**
	 * @return the current year
	 */
	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}
	
	/**
	 * Compare the date parameter with current date
	 * @return true if the passed date is before today, false otherwise.
	 */
	public static boolean isDateAfterToday(String dttmToBeCheked){
		// Today is formatted and parsed again to drop the time part, so both sides are compared as
		// midnight. The method returns true only when the given day is strictly earlier than
		// today, and a string that cannot be parsed ends in a NullPointerException.
		return parseDate(formatDate(now())).after(parseDate(dttmToBeCheked));
	}

	/**
	 * This only prints the current date as dd/MM/yyyy and does not read args.
	 */
	public static void printCurrentDate(String[] args) {
		System.out.println(formatDate(new Date()));
	}

}

/*
 * Static helpers that build an Intent and pass it to Activity.startActivity or
 * Context.startActivity, for explicit screens, URLs, the home screen and prebuilt intents. The
 * methods share no state, and each call stands alone. Some variants return quietly on null input
 * or swallow the launch exception. Others let ActivityNotFoundException and other failures reach
 * the caller, so callers pick a variant by how failure should be handled.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class will handle simple actions related to screen transitions,
 * launching other apps/websites and related tasks backed by Android Intents.
 */
public class IntentLauncher {

    /**
     * There is no guard here: a null activity, or a target class the system cannot resolve, makes
     * this call throw to the caller.
     */
    public static void startActivityDirect(Activity currActivity, Class targetClass) {

        Intent newIntent = new Intent(currActivity, targetClass);
        currActivity.startActivity(newIntent);
    }

    /**
     * Null arguments and an unresolvable target are both ignored, so the caller gets no sign of
     * whether the screen opened.
     */
    public static void startActivity2(Activity currActivity, Class targetClass) {
        if (currActivity == null) {
            return;
        }

        if (targetClass == null) {
            return;
        }

        Intent intent = new Intent(currActivity, targetClass);
        try {
            currActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void startActivityWithExtra(Activity currActivity, Class targetClass, String name, String value) {
        Intent newIntent = new Intent(currActivity, targetClass);
        newIntent.putExtra(name, value);
        currActivity.startActivity(newIntent);
    }

    public static void startActivityFromContext(Context ctx, Class targetClass) {
        Intent newIntent = new Intent(ctx, targetClass);
        ctx.startActivity(newIntent);
    }

    /**
     * Hashtable enumeration order is unspecified, and a Hashtable holds no null keys or values, so
     * every extra put on the intent is a non-null string and no key repeats.
     */
    public static void startActivityWithExtras(Activity cActivity, Class tClass, Hashtable<String, String> extras) {
        Intent newIntent = new Intent(cActivity, tClass);

        for (Enumeration<String> e = extras.keys(); e.hasMoreElements(); ) {
            String key = e.nextElement();
            String val = extras.get(key);
            newIntent.putExtra(key, val);
        }

        cActivity.startActivity(newIntent);
    }

    public static void openUrl(Activity activity, String url) {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void openUrlFromContext(Context ctx, String url) {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            ctx.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context, start
     * the activity.
     */
    public static void startNewTask(Context context, Class targetClass) {
        Intent newIntent = new Intent(context, targetClass);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(newIntent);
        } catch (ActivityNotFoundException e) {

        }
    }

    public static void startNewTaskWithExtras(Context context, Class targetClass, Hashtable<String, String> extras) {
        Intent newIntent = new Intent(context, targetClass);
        // setFlags replaces any existing flags, while startNewTask uses addFlags; on this new
        // intent both leave only FLAG_ACTIVITY_NEW_TASK set.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Enumeration<String> e = extras.keys(); e.hasMoreElements(); ) {
            String key = e.nextElement();
            String val = extras.get(key);
            newIntent.putExtra(key, val);
        }
        context.startActivity(newIntent);
    }

    public static void goHome(Activity activity) {
        try {
            // ACTION_MAIN with CATEGORY_HOME resolves to the home launcher, so the home screen is
            // shown while the current activity is left as it is.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(startMain);
        } catch (Exception e) {
        }
    }

    public static void startActivityByName(Activity activity, String activityName) {
        try {
            // For package com.example and name Main, this yields com.example.activity.Main. An
            // unknown class makes Class.forName throw, and the catch swallows it, so nothing
            // opens.
            String className = activity.getPackageName() + ".activity." + activityName;
            Intent intent = new Intent(activity, Class.forName(className));
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void launchIntent(Activity activity, Intent intent) {
        if (activity == null) {
            return;
        }

        if (intent == null) {
            return;
        }

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }
}

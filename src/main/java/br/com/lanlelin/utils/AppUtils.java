/*
 * Package-manager helpers for this app and for other apps: reading this app's version, checking
 * whether a package is installed and enabled, loading its icon, and building and starting launch
 * intents. When a package is not enabled, the open helpers fall back to its store listing through
 * StoreLinks. Two instance methods fetch the Play Store page with Volley and cut a version string
 * out of the HTML. checkLatestVersion records the result in the "HAS_APP_UPDATE" preference, while
 * checkForUpdate asks the AppPromptManager to show an update message once per new version. The
 * instance methods need the prompt manager given to the constructor; the static helpers need none.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.safedk.android.utils.Logger;

/**
 * Package, launch and store version helpers.
 * @hide
 */
public class AppUtils {

    /**
     * Created on first use by initPreferences and reused afterwards.
     */
    private PreferencesHelper preferences;
    private AppPromptManager listener = null;

    private AppUtils() {
    }

    /**
     * The activity argument is not kept; preferences are built later from the activity passed to
     * each check.
     */
    public AppUtils(Activity activity, AppPromptManager listener) {
        this.listener = listener;
    }

    private PreferencesHelper initPreferences(Activity activity) {
        if (this.preferences == null) {
            this.preferences = new PreferencesHelper(activity);
        }
        return this.preferences;
    }


    /**
     * If the package lookup fails, this returns version code 0 and a null name instead of
     * throwing.
     */
    public static VersionInfo getVersionInfo(Activity activity) {
        long code = 0;
        String name = null;
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            // PackageInfoCompat gives the long version code on every API level.
            code = PackageInfoCompat.getLongVersionCode(packageInfo);
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            name = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        VersionInfo v = new VersionInfo();
        v.setVersionCode(code);
        v.setVersionName(name);
        return v;
    }

    /**
     * Fetches the store page with "&hl=en" appended so the page comes in English, to match the
     * English start tag below. The outcome is only stored as a preference and nothing is shown.
     * Each call creates a new request queue.
     */
    public void checkLatestVersion(final Activity activity, String packageName) {
        RequestQueue queue = Volley.newRequestQueue(activity);
        String url = null;

        try {
            url = StoreLinks.buildPlayStoreUrl(packageName);
            url = url.concat("&hl=en");

            // Request a string response
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                PreferencesHelper preferences = initPreferences(activity);
                                // The start and end tags can be overridden through preferences.
                                String startTag = preferences.getString("app-version-start-tag", null);
                                String endTag = initPreferences(activity).getString("app-version-end-tag", null);
                                // If either key is unset or empty, the built-in start tag is used,
                                // even when a stored start tag alone was present.
                                if (startTag == null || startTag.equals("") || endTag == null || endTag.equals("")) {
                                    startTag = "Current Version</div><span class=\"htlgb\"><div class=\"IQ1z0d\"><span class=\"htlgb\">";
                                }

                                // The result is written to the prompt manager's preferences, not
                                // to the ones from initPreferences.
                                PreferencesHelper pref = listener.getPrefs();

                                String version = "";

                                // first match
                                int begin = response.indexOf(startTag);

                                // indexOf returns -1 when the tag is absent; then nothing is
                                // written, and the earlier HAS_APP_UPDATE value stays.
                                if (begin > 0) {
                                    begin += startTag.length();
                                    // Takes the 20 characters after the tag and cuts at the first
                                    // "<", so "12</span>…" gives "12". If fewer than 20 characters
                                    // follow, substring throws and the outer catch ignores it.
                                    version = response.substring(begin, begin + 20);
                                    int i = version.indexOf("<");
                                    if (i >= 0) version = version.substring(0, i);

                                    PackageManager pm = activity.getPackageManager();
                                    PackageInfo pi = null;

                                    try {
                                        pi = pm.getPackageInfo(activity.getPackageName(), 0);
                                    } catch (Exception e) {
                                    }

                                    String currentVersion = pi.versionName;

                                    // The flag is reset before the comparison, so a true left by
                                    // an earlier check is cleared.
                                    pref.putBoolean2("HAS_APP_UPDATE", false);

                                    try {

                                        // Both values are compared as whole integers: a scraped
                                        // "12" against an installed "11" marks an update, while a
                                        // dotted name such as "1.2" fails to parse and leaves the
                                        // flag false.
                                        if (Integer.parseInt(version)>Integer.parseInt(currentVersion)) {
                                            pref.putBoolean2("HAS_APP_UPDATE", true);
                                        }

                                    } catch (Exception e) {
                                        // fallback
                                        pref.putBoolean2("HAS_APP_UPDATE", false);
                                    }

                                }

                            } catch (Exception e) {
                                // ignore
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            queue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks for the softwareVersion item property. Unlike checkLatestVersion, it uses a fixed tag,
     * adds no language parameter, and shows a message through the prompt manager instead of
     * storing a flag.
     */
    public void checkForUpdate(final Activity activity, final int icon, final String title, final String message, final String updateUrl, final String btnLater, final String btnDoNot, String packageName) {
        RequestQueue queue = Volley.newRequestQueue(activity);
        String url = null;

        try {
            url = StoreLinks.buildPlayStoreUrl(packageName);


            // Request a string response
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String startTag = "itemprop=\"softwareVersion\">";
                            String version = "";

                            int begin = response.indexOf(startTag);
                            if (begin > 0) {
                                begin += startTag.length();
                                // The same 20-character cut at the first "<" as in
                                // checkLatestVersion.
                                version = response.substring(begin, begin + 20);
                                int i = version.indexOf("<");
                                if (i >= 0) version = version.substring(0, i);

                                PackageManager pm = activity.getPackageManager();
                                PackageInfo pi = null;

                                try {
                                    pi = pm.getPackageInfo(activity.getPackageName(), 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                }

                                String currentVersion = pi.versionName;

                                // This uses containment, not equality: a scraped "2.1.0" with
                                // "2.1" installed counts as up to date.
                                if (!version.contains(currentVersion)) {
                                    PreferencesHelper proxyPrefs = listener.getPrefs();
                                    // The default is the installed version, so the first differing
                                    // store version shows the message. Example: with 1.0 installed
                                    // and 1.1 in the store, the first check shows the message and
                                    // stores 1.1. Later checks stay quiet until the store moves to
                                    // 1.2.
                                    String lastVersion = proxyPrefs.getString("LAST_APP_VERSION_CHECKED", currentVersion);
                                    if (!lastVersion.equals(version)) {
                                        // replace with latest version and show message
                                        proxyPrefs.putString2("LAST_APP_VERSION_CHECKED", version);
                                        listener.showUpdateMessage(activity, icon, title, message, updateUrl, btnLater, btnDoNot);
                                    }
                                }

                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            queue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null or empty name and for a package the package manager does not know;
     * otherwise it returns the package's enabled flag. Any other exception also leaves the result
     * false.
     */
    public static boolean isAppEnabled(Activity activity, String packageName) {
        boolean appEnabled = false;
        try {
            if (packageName == null || packageName.isEmpty()) return false;

            PackageManager pm = activity.getPackageManager();

            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                appEnabled = info.enabled;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }

        } catch (Exception e) {
        }

        return appEnabled;
    }

    /**
     * Same checks as isAppEnabled, but it takes any Context and is called on an instance.
     */
    public boolean isAppEnabledInContext(Context context, String packageName) {
        boolean appEnabled = false;
        try {
            if (packageName == null || packageName.isEmpty()) return false;

            PackageManager pm = context.getPackageManager();

            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                appEnabled = info.enabled;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }

        } catch (Exception e) {
        }

        return appEnabled;
    }

    /**
     * First loads the icon resource through a context created for the package. Only when that
     * drawable is null does it fall back to PackageItemInfo.loadIcon. Any exception in the first
     * step, including an unknown package, returns null without trying the fallback.
     */
    public static Drawable getAppIcon(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();

        Drawable d = null;

        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            // A context for the other package is needed so that its icon resource id is resolved
            // against that package's resources, not this app's.
            Context friendContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            d = ContextCompat.getDrawable(friendContext, packageInfo.applicationInfo.icon);
            if (d != null) return d;
        } catch (Exception e) {
            // ignore
            return null;
        }

        try {

            PackageItemInfo pii = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            d = pii.loadIcon(pm);

        } catch (PackageManager.NameNotFoundException e) {

        }
        return d;
    }

    /**
     * Returns null for an empty name or a package with no launcher activity;
     * startActivityFromActivity ignores a null intent. A null name throws from isEmpty.
     */
    public static Intent getLaunchIntent(Activity activity, String packageName) {
        PackageManager manager = activity.getPackageManager();
        Intent i = null;
        if (!packageName.isEmpty()) {
            i = manager.getLaunchIntentForPackage(packageName);
        }
        return i;
    }

    public static Intent getLaunchIntentFromContext(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        Intent i = null;
        if (!packageName.isEmpty()) {
            i = manager.getLaunchIntentForPackage(packageName);
        }
        return i;
    }

    /**
     * Logs a fixed marker line, then starts the intent; a null intent is skipped, so the
     * getLaunchIntent results can be passed straight in.
     */
    public static void startActivityFromActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent==null) return;
        activity.startActivity(intent);
    }

    /**
     * Context counterpart of startActivityFromActivity, with the same null handling.
     */
    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent==null) return;
        context.startActivity(intent);
    }


    public static void launchApp(Activity activity, String packageName) {
        if (!packageName.isEmpty()) {
            PackageManager manager = activity.getPackageManager();
            Intent i = manager.getLaunchIntentForPackage(packageName);
            startActivityFromActivity(activity, i);
        }
    }

    public static void launchAppFromContext(Context context, String packageName) {
        if (!packageName.isEmpty()) {
            Intent i = getLaunchIntentFromContext(context, packageName);
            startActivityFromContext(context, i);
        }
    }

    /**
     * An enabled package is launched; a disabled or missing one opens its store listing instead.
     */
    public static void openApp(Activity activity, String packageName) {
        if (isAppEnabled(activity, packageName)) {
            launchApp(activity, packageName);
        } else {
            StoreLinks.openStoreListing(activity, packageName);
        }

    }

    /**
     * componentName is the class name of an activity inside packageName, started as an explicit
     * intent.
     */
    public static void openAppComponent(Activity activity, String packageName, String componentName) {
        if (isAppEnabled(activity, packageName)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, componentName));
            startActivityFromActivity(activity, intent);
        } else {
            StoreLinks.openStoreListing(activity, packageName);
        }
    }

    /**
     * If the package is enabled, the component opens directly with no dialog. Otherwise a dialog
     * appears: the button labeled btnOpen, set as the negative button, opens the store listing,
     * and the btnInstall button only closes the dialog.
     */
    public static void showLaunchOrInstallDialog(
            final Activity activity, final String packageName, final String componentName,
            String title, String message, String btnOpen, String btnInstall, int minWidth, int minGap) {

        if (isAppEnabled(activity, packageName)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, componentName));
            startActivityFromActivity(activity, intent);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(title);
            dialog.setMessage(message);


            dialog.setNegativeButton(btnOpen,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                            StoreLinks.openStoreListing(activity, packageName);
                        }
                    }
            );
            // A null listener makes this button just dismiss the dialog.
            dialog.setPositiveButton(btnInstall, null);

            AlertDialog alert = dialog.create();

            // The window size and button colors are set after show(), because AlertDialog creates
            // its window content and buttons only then.
            alert.show();

            int displayH = ScreenUtils.getDisplayHeight(activity);
            int displayW = ScreenUtils.getDisplayWidth(activity);

            // The dialog takes half the screen height and the width minus one fifteenth, so a
            // 1080×1920 display gives 1008×960.
            int newHeight = displayH / 2;

            int newWidth = displayW - (displayW / 15);

            alert.getWindow().setLayout(newWidth, newHeight);

            // Message and button text are set to black, whatever the dialog theme gives.
            TextView textView = (TextView) alert.findViewById(android.R.id.message);
            textView.setTextColor(Color.BLACK);
            alert.getButton(alert.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            alert.getButton(alert.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            alert.getButton(alert.BUTTON_NEUTRAL).setTextColor(Color.BLACK);
        }
    }

}

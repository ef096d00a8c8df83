/*
 * Builds store URLs for an app package and opens the app's store page. It prefers the store app
 * whose package is com.android.vending and otherwise falls back to the https web page.
 * openAppStore and the rate button in showRateDialog use the calling app's own package;
 * openStoreListing and openStoreListingFromContext take any app id. The lookup asks PackageManager
 * which activities handle the market intent and picks that store app only if it is among them.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import java.util.List;

public class StoreLinks {

    /**
     * Takes a package name and returns the full URL to the related app within the Play Store.
     */
    public static String buildPlayStoreUrl(String packageName) {
        // The package name is appended as it is, with no encoding or check; a null name becomes
        // the text null.
        String url = "https://play.google.com/store/apps/details?id=" + packageName;
        return url;
    }

    /**
     * Takes a package name and returns the full URL to the related app within the
     * device's app store.
     */
    public static String buildMarketUrl(String packageName) {
        // Only installed apps that register the market scheme can open this URI, so callers check
        // the resolvers before launching it and fall back to buildPlayStoreUrl otherwise.
        String url = "market://details?id=" + packageName;
        return url;
    }

    /**
     * Opens this app's page in the Google Play Store app,
     * or, falls back to the Play Store website.
     */
    public static void openAppStore(Context context) {
        boolean isMarketAppAvailable = false;

        String packageName = context.getPackageName();

        String marketUrl = buildMarketUrl(packageName);
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));

        PackageManager packageManager = context.getPackageManager();
        // Flags of 0 apply no filtering. The list is empty when nothing handles the market URI,
        // and that case goes straight to the web fallback.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(rateIntent, 0);

        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {

                String packageNameFromResolveInfo = resolveInfo.activityInfo.applicationInfo.packageName;
                String activityNameFromResolveInfo = resolveInfo.activityInfo.name;

                // Targeting the resolved component opens that store app directly, with no chooser,
                // even when other apps also handle market URIs.
                ComponentName componentNameFromResolveInfo = new ComponentName(packageNameFromResolveInfo, activityNameFromResolveInfo);

                // NEW_TASK lets a non-Activity context start the launch and places the store in
                // its own task.
                rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                rateIntent.setComponent(componentNameFromResolveInfo);
                context.startActivity(rateIntent);

                isMarketAppAvailable = true;
                break;
            }
        }

        if (!isMarketAppAvailable) {
            String url = buildPlayStoreUrl(packageName);
            rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // This fallback intent has no flags and no target component, so the system picks any
            // handler for the https URL; if there is none, the ActivityNotFoundException reaches
            // the caller.
            context.startActivity(rateIntent);
        }
    }

    /**
     * Shows a dialog with three buttons. The negative button repeats openAppStore's lookup for
     * this app, and the neutral button only dismisses. The positive button opens a share dialog.
     * Several of these steps cast context to Activity, so the method needs an Activity.
     */
    public static void showRateDialog(final Context context,
                                      String dialogTitle,
                                      String dialogMessage,
                                      String neverAskAgainButtonLabel,
                                      String remindMeLaterButtonLabel,
                                      final int launchCount,
                                      final int openCount,
                                      final String devEmail,
                                      final String shareSubj,
                                      final String appName,
                                      String rateMyAppButtonLabel) {

        final String packageName = context.getPackageName();

        final String marketUrl = buildMarketUrl(packageName);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(dialogTitle);
        builder.setMessage(dialogMessage);
        // The rate button opens the store listing, and the never-ask-again button opens a share
        // dialog.
        builder.setNegativeButton(rateMyAppButtonLabel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));

                        PackageManager packageManager = context.getPackageManager();
                        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(rateIntent, 0);

                        boolean isMarketAppAvailable = false;

                        for (ResolveInfo resolveInfo : resolveInfos) {
                            if (resolveInfo.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {

                                String packageNameFromResolveInfo = resolveInfo.activityInfo.applicationInfo.packageName;
                                String activityNameFromResolveInfo = resolveInfo.activityInfo.name;

                                ComponentName componentNameFromResolveInfo = new ComponentName(packageNameFromResolveInfo, activityNameFromResolveInfo);

                                rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                rateIntent.setComponent(componentNameFromResolveInfo);
                                context.startActivity(rateIntent);

                                isMarketAppAvailable = true;
                                break;
                            }
                        }

                        if (!isMarketAppAvailable) {
                            String url = buildPlayStoreUrl(packageName);
                            rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(rateIntent);
                        }
                    }
                });

        builder.setNeutralButton(remindMeLaterButtonLabel, null);

        builder.setPositiveButton(neverAskAgainButtonLabel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The message joins appName, devEmail and AppInfo.getDetails with single
                        // spaces. The cast throws ClassCastException on click if context is not an
                        // Activity.
                        String shareMsg = appName + " " + devEmail + " " + AppInfo.getDetails((Activity) context);
                        DialogHelper.showShareDialog((Activity) context, shareSubj, shareMsg, "", null);
                    }
                });

        final AlertDialog dialog = builder.create();
        // show() must run before the sizing and colouring below, because the window, the message
        // view and the buttons are only available once the dialog has been shown.
        dialog.show();

        int height = ScreenUtils.getScreenHeight((Activity) context);
        int width = ScreenUtils.getScreenWidth((Activity) context);

        // On a 1920 by 1080 screen, the dialog becomes 1440 high and 1080 - 72 = 1008 wide; the
        // integer division drops any remainder of width / 15.
        height = (int) (height * 0.75);
        width = width - (width / 15);

        dialog.getWindow().setLayout(width, height);

        TextView textView = (TextView) dialog.findViewById(android.R.id.message);

        textView.setTextColor(Color.BLACK);

        // Black text is forced on the message and on all three buttons, whatever the dialog theme
        // would give.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.BLACK);
    }

    /**
     * Only ActivityNotFoundException triggers the fallback. If nothing handles fallbackUrl either,
     * that second exception reaches the caller.
     */
    public static void openUrlWithFallback(Activity activity, String url1, String fallbackUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url1));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent fIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
            activity.startActivity(fIntent);
        }
    }

    public static void openStoreListing(Activity activity, String appId) {
        try {
            boolean isMarketAppAvailable = false;

            String marketUrl = buildMarketUrl(appId);
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));

            PackageManager packageManager = activity.getPackageManager();
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(rateIntent, 0);

            for (ResolveInfo resolveInfo : resolveInfos) {
                if (resolveInfo.activityInfo.applicationInfo.packageName
                        .equals("com.android.vending")) {
                    // Unlike openAppStore, this launches a new intent with no component set, so
                    // any app registered for the market URI may handle it, or the system may show
                    // a chooser.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
                    isMarketAppAvailable = true;
                    break;
                }
            }

            // Any failure here, including having no handler for the web URL, is swallowed by the
            // catch below, so the caller is not told that the listing did not open.
            if (!isMarketAppAvailable) {
                marketUrl = buildPlayStoreUrl(appId);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
            }
        } catch (Exception e) {

        }
    }

    /**
     * This is the Context form of openStoreListing but without its catch, so failures reach the
     * caller. Both launches add FLAG_ACTIVITY_NEW_TASK so that a non-Activity context can start
     * them.
     */
    public static void openStoreListingFromContext(Context ctx, String appId) {
        boolean isMarketAppAvailable = false;

        String marketUrl = buildMarketUrl(appId);
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));

        PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(rateIntent, 0);

        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                isMarketAppAvailable = true;
                break;
            }
        }

        if (!isMarketAppAvailable) {
            marketUrl = buildPlayStoreUrl(appId);
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}

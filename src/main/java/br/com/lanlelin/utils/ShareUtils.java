/*
 * Builds Android share intents for plain text, store links, rendered images and spoken audio, and
 * shows list dialogs from which the user picks a target. Most dialog methods fill a ListView with
 * ShareTarget rows from a PackageManager query for text/plain ACTION_SEND handlers, and their
 * click listeners dispatch to the intent builders in this class or to SpeechAudioSharer. Image
 * paths draw a Bitmap with createShareImage, createTextBitmap or drawTextOnImage, compress it,
 * write it to the app cache directory and pass a FileProvider content URI (a file URI before API
 * 24) with a read grant. Three of them write to the same cache file, shared.jpg, so each image
 * share overwrites the previous file. Intents are launched through startActivitySafely, which
 * returns without doing anything on a null intent.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.safedk.android.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import br.com.lanlelin.utils.adapter.ShareTargetAdapter;
import model.AppInfo2;
import model.ShareTarget;

public class ShareUtils {
    
    public static int shareImage;
    public static String shareText;
    public static String shareLink;
    public static int shareCount;
    public static AppInfo2 shareInfo;
    public static String shareTitle;
    
    /**
     * Private so the class is used only through its static methods.
     */
    private ShareUtils() {}
    
    /**
     * Shares only the Play Store URL built from packageName; chooserTitle is used as the chooser title.
     */
    public static void shareText(Activity activity, String packageName, String chooserTitle) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, StoreLinks.buildPlayStoreUrl(packageName));
        // Wrapping the intent in a chooser makes the system show its app picker, titled
        // chooserTitle, instead of going straight to a remembered default handler.
        startActivitySafely(activity,Intent.createChooser(shareIntent, chooserTitle));
    }
    
    /**
     * Sends plain text made of message, a colon, the store URL for packageName, then the
     * see_more_at string and appLink on their own lines; e.g. message "Try" gives "Try:\n<store
     * URL>\n\n<see more>\n<appLink>".
     */
    public static void shareApp(Activity activity, String message, String packageName, String appLink,String dialogTitle) {
        // The catch swallows every exception, including a missing string resource or an
        // ActivityNotFoundException raised through startActivitySafely, so a failed share ends
        // without any message.
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, message +":\n" +StoreLinks.buildPlayStoreUrl(packageName) +"\n\n" + activity.getString(AppResources.Strings.see_more_at) + "\n" + appLink);
            startActivitySafely(activity,Intent.createChooser(shareIntent, dialogTitle));
        } catch (Exception e) {
        }
    }
    
    /**
     * Offers a chooser whose targets are only the com.whatsapp activities that accept a text/plain
     * send; each matching ResolveInfo gets its own package-scoped intent carrying the same text.
     */
    public static void shareTextWithWhatsApp(Activity activity, String message, AppInfo2 appInfo, String dialogTitle) {
        String moreAt = activity.getString(AppResources.Strings.see_more_at);
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            
            if (packageName.equals("com.whatsapp")) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String url = StoreLinks.buildPlayStoreUrl(appInfo.getPackageName());
                // The text reads name, " - ", subtitle, a blank line and message, then four
                // newlines (two appends of two each), the see_more_at string, a newline and the
                // link.
                StringBuilder builder = new StringBuilder();
                builder.append(appInfo.getName());
                builder.append(" - ");
                builder.append(appInfo.getSubtitle());
                builder.append("\n\n");
                builder.append(message);
                try {
                    builder.append("\n\n");
                    builder.append("\n\n");
                    builder.append(moreAt);
                    builder.append("\n");
                    builder.append(appInfo.getLink());
                    
                } catch (Exception e) {
                
                }
                String text = builder.toString();
                intent.putExtra(Intent.EXTRA_TEXT,text);
                intent.setPackage(packageName);
                targetedShareIntents.add(intent);
            }
        }
        // The first targeted intent becomes the chooser's main target and any others go in
        // EXTRA_INITIAL_INTENTS; the list must hold at least one intent, because remove(0) on an
        // empty list throws IndexOutOfBoundsException, which is what happens when no com.whatsapp
        // activity resolved.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), dialogTitle);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
        
        startActivitySafely(activity,chooserIntent);
    }
    
    /**
     * Shows a titled dialog listing an "audio" entry followed by every activity that handles a
     * text/plain send; a click shares the text to that row's package, or for com.facebook.katana
     * shares a rendered image instead, then dismisses the dialog.
     */
    public static void showShareDialog(final Activity activity,final String shareText, final int sharedImage, final AppInfo2 appInfo, final String dialogTitle) {
        View dialogView = View.inflate(activity, AppResources.Layouts.listview, null);
        final ListView listView   = (ListView) dialogView.findViewById(AppResources.Ids.listView);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(dialogTitle);
        final AlertDialog dialog       = builder.create();
        
        // The four zero spacing values let the inflated list fill the dialog without the default
        // padding around a custom view.
        dialog.setView(dialogView, 0, 0, 0, 0);
        // The dialog is shown before the list has an adapter; the rows appear once setAdapter runs
        // at the end of this same call.
        dialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The package is read back from the row's packageName TextView, so it depends on
                // the row adapter writing the target's package string into that view; the cast
                // assumes getText returns a String.
                TextView packageNameView         = (TextView)view.findViewById(AppResources.Ids.packageName);
                String packageName =  (String) packageNameView.getText();
                if(!packageName.equals("com.facebook.katana")) {
                    shareTextToPackage(activity,packageName, shareText, appInfo, dialogTitle);
                }
                else {
                    String generatingImageStr = activity.getString(AppResources.Strings.generating_share_image);
                    // The false flag sends the image through a general chooser instead of
                    // narrowing it to com.facebook.katana.
                    shareImageWithText(activity,shareText, generatingImageStr, sharedImage,appInfo, dialogTitle, false);
                }
                dialog.dismiss();
            }
            
        });
        List<ShareTarget> targets = new ArrayList<ShareTarget>();
        String name = null;
        
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        
        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(shareIntent, 0);
        PackageManager pm = activity.getPackageManager();
        
        // The first entry is a pseudo-target whose package string is "audio", with its label and
        // icon taken from resources rather than from an installed app.
        ShareTarget target = new ShareTarget();
        target.setName(activity.getString(AppResources.Strings.audio));
        target.setIcon(ContextCompat.getDrawable(activity,AppResources.Drawables.share_audio));
        target.setPackageName("audio");
        targets.add(target);
        
        // One ShareTarget is added per ResolveInfo, so a package with several share activities
        // appears once for each of them.
        for (ResolveInfo resolveInfo : resInfo) {
            
            target = new ShareTarget();
            String packageName = resolveInfo.activityInfo.packageName ;
            Drawable iconDrawable = AppUtils.getAppIcon(packageName, activity);
            
            // If the label lookup throws NameNotFoundException, name keeps the label from the
            // previous iteration, and stays null only when no earlier lookup succeeded.
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                name = (String)pm.getApplicationLabel(info);
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            
            target.setName(name);
            target.setIcon(iconDrawable);
            target.setPackageName(packageName);
            targets.add(target);
        }
        // Setting the adapter after show is what fills the already visible list.
        listView.setAdapter(new ShareTargetAdapter(activity,AppResources.Layouts.item_share_row, targets));
        listView.setDivider(null);
    }
    
    /**
     * Builds the same list as showShareDialog, but a click on the "audio" row speaks the text
     * through SpeechAudioSharer with a Locale made from language and the given speechRate.
     */
    public static void showShareDialogWithAudio(final Activity activity,final String shareText, final int sharedImage, final AppInfo2 appInfo,
                                                final String dialogTitle, final String language, final float speechRate) {
        View dialogView = View.inflate(activity, AppResources.Layouts.listview, null);
        final ListView listView   = (ListView) dialogView.findViewById(AppResources.Ids.listView);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(dialogTitle);
        final AlertDialog dialog       = builder.create();
        
        dialog.setView(dialogView, 0, 0, 0, 0);
        
        // Showing a dialog for a finishing or destroyed activity can throw
        // WindowManager.BadTokenException, so it is skipped then; the listener and adapter are
        // still set on the unseen view.
        if (!activity.isFinishing() &&!activity.isDestroyed()) {
            dialog.show();
        }
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView packageNameView         = (TextView)view.findViewById(AppResources.Ids.packageName);
                String packageName =  (String) packageNameView.getText();
                if(!packageName.equals("com.facebook.katana")) {
                    if(packageName.equals("audio")) {
                
                        // The language string becomes the locale's language as given, e.g. "pt"
                        // yields a Locale with language "pt".
                        Locale myLocale = new Locale(language);
                        SpeechAudioSharer.shareAsAudio(activity, myLocale, shareText, speechRate);
                    }
                    else {
                        // Any row other than "audio" and com.facebook.katana sends the composed
                        // text straight to that package through shareTextToPackage.
                        shareTextToPackage(activity, packageName, shareText, appInfo, dialogTitle);
                    }
                }
                else {
                    String generatingImageStr = activity.getString(AppResources.Strings.generating_share_image);
                    shareImageWithText(activity,shareText, generatingImageStr, sharedImage,appInfo, dialogTitle, false);
                }
                dialog.dismiss();
            }
            
        });
        // The target list below is built exactly as in showShareDialog, with "audio" first and one
        // row per resolved share activity.
        List<ShareTarget> targets = new ArrayList<ShareTarget>();
        String name = null;

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        
        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(shareIntent, 0);
        PackageManager pm = activity.getPackageManager();
        
        
        ShareTarget target = new ShareTarget();
        target.setName(activity.getString(AppResources.Strings.audio));
        target.setIcon(ContextCompat.getDrawable(activity,AppResources.Drawables.share_audio));
        target.setPackageName("audio");
        targets.add(target);
        
        for (ResolveInfo resolveInfo : resInfo) {
            
            target = new ShareTarget();
            String packageName = resolveInfo.activityInfo.packageName ;
            Drawable iconDrawable = AppUtils.getAppIcon(packageName, activity);
            
            // As in showShareDialog, a failed label lookup leaves name holding the previous row's
            // label.
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                name = (String)pm.getApplicationLabel(info);
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            
            target.setName(name);
            target.setIcon(iconDrawable);
            target.setPackageName(packageName);
            targets.add(target);
        }
        listView.setAdapter(new ShareTargetAdapter(activity,AppResources.Layouts.item_share_row, targets));
        listView.setDivider(null);
    }
    
    /**
     * Shows a "share as" dialog with a colored custom title and fixed options (text, image, custom
     * image, audio), plus a com.whatsapp row and a com.facebook.katana row when each of those
     * packages is enabled and has an icon.
     */
    public static void shareVerseImage(final Activity activity,final String shareText, final int sharedImage, final AppInfo2 appInfo, final String dialogTitle, final String language, final float speechRate,final int backgroundColor, final Class<? extends Activity> classType, final String selectedIndices) {
        View dialogView = View.inflate(activity, AppResources.Layouts.listview, null);
        final ListView listView   = (ListView) dialogView.findViewById(AppResources.Ids.listView);
        listView.setDivider(null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View customView = LayoutInflater.from(activity).inflate(AppResources.Layouts.custom_dialog_title, null);
        builder.setCustomTitle(customView);
        LinearLayout customTitleLinearLayout = (LinearLayout) customView.findViewById(AppResources.Ids.dialogTitleBackground);
        // backgroundColor is an ARGB color int applied to the title strip only.
        customTitleLinearLayout.setBackgroundColor(backgroundColor);
        TextView customTextView = (TextView) customView.findViewById(AppResources.Ids.dialogTitle);
        customTextView.setText(activity.getString(AppResources.Strings.share_as));
        final AlertDialog dialog       = builder.create();
        dialog.setView(dialogView, 0, 0, 0, 0);


        final String audioStr = activity.getString(AppResources.Strings.audio);
        final String imageStr = activity.getString(AppResources.Strings.image);
        final String customImageStr = activity.getString(AppResources.Strings.custom_image);
        final String textStr = activity.getString(AppResources.Strings.text);
        final ArrayList<ShareTarget> options = new ArrayList<>();
        
        // The order of these four adds fixes positions 0 to 3, which the click listener tests by
        // index; inserting a row here would shift every branch below.
        options.add(new ShareTarget(ContextCompat.getDrawable(activity, AppResources.Drawables.text),textStr,"other-apps"));
        options.add(new ShareTarget(ContextCompat.getDrawable(activity, AppResources.Drawables.image),imageStr,"image"));
        options.add(new ShareTarget(ContextCompat.getDrawable(activity, AppResources.Drawables.picture_gallery),customImageStr,"gallery"));
        options.add(new ShareTarget(ContextCompat.getDrawable(activity, AppResources.Drawables.share_audio),audioStr,"audio"));



        // A row is added only when the package is enabled and an icon was found, so the list holds
        // four, five or six rows.
        final boolean isAppInstalledWhatsApp = AppUtils.isAppEnabled(activity,"com.whatsapp");
        Drawable whatsAppIcon = AppUtils.getAppIcon("com.whatsapp",activity);
        if(isAppInstalledWhatsApp && whatsAppIcon!=null) {
            options.add(new ShareTarget(whatsAppIcon,"WhatsApp","com.whatsapp"));
        }

        final boolean isAppInstalled = AppUtils.isAppEnabled(activity,"com.facebook.katana");
        Drawable facebookIcon = AppUtils.getAppIcon("com.facebook.katana",activity);
        if(isAppInstalled && facebookIcon!=null) {
            options.add(new ShareTarget(facebookIcon,"Facebook","com.facebook.katana"));
        }


        final ShareTargetAdapter adapter = new ShareTargetAdapter(activity, AppResources.Layouts.item_share_row, options);
        listView.setAdapter(adapter);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The branches are separate ifs on distinct positions, so exactly one action runs
                // for each click.
                if(position==0) {
                    showTextShareDialog(activity, appInfo, shareText, activity.getString(AppResources.Strings.share_via));
                }
                if(position==1) {
                    shareImageWithText(activity, shareText, activity.getString(AppResources.Strings.generating_share_image), sharedImage,appInfo, activity.getString(AppResources.Strings.share_via), false);
                }
                if(position==2) {
                    // Opens classType with the app info, text and selectedIndices under the keys
                    // "appianfo", "message" and "selected-indexes"; the started activity has to
                    // read those exact keys.
                    Intent selectIndicesIntent = new Intent(activity, classType);
                    selectIndicesIntent.putExtra("appianfo",appInfo);
                    selectIndicesIntent.putExtra("message", shareText);
                    selectIndicesIntent.putExtra("selected-indexes", selectedIndices);
                    startActivitySafely(activity, selectIndicesIntent);
                }

                if(position==3) {
                    Locale myLocale = new Locale(language);
                    SpeechAudioSharer.shareAsAudio(activity, myLocale, shareText, speechRate);
                }

                // Rows past index 3 are matched by package string rather than position, because
                // the com.whatsapp row may be absent and the com.facebook.katana row then sits at
                // index 4 instead of 5.
                if(position>3) {
                    if(adapter.getItem(position).getPackageName().equals("com.whatsapp")) {
                        shareTextWithWhatsApp(activity, shareText, appInfo, activity.getString(AppResources.Strings.share_via));
                    }
                    if(adapter.getItem(position).getPackageName().equals("com.facebook.katana")) {
                        String generatingImageStr = activity.getString(AppResources.Strings.generating_share_image);
                        // The true flag limits the image share to com.facebook.katana when a
                        // handler from that package family is found.
                        shareImageWithText(activity, shareText, generatingImageStr, sharedImage,appInfo, activity.getString(AppResources.Strings.share_via), true);
                    }

                }
                // The check avoids dismissing a dialog that is not showing, e.g. one that was
                // never shown because the activity was finishing.
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // The dialog is shown last, after adapter and listener are in place, and only while the
        // activity is neither finishing nor destroyed.
        if (!activity.isFinishing() &&!activity.isDestroyed()) {
            dialog.show();
        }
    }
    
    private static Uri getResourceUri(Context context, int resourceId)
    {
        return context != null ? Uri.parse("android.resource://" + context.getResources().getResourcePackageName(resourceId) + '/' + context.getResources().getResourceTypeName(resourceId) + '/' + context.getResources().getResourceEntryName(resourceId)) : null;
    }
    
    /**
     * Decodes the drawable resource, writes it as myImage.png in the cache directory and shares it
     * through a chooser, granting the receiver read access to the URI.
     */
    public static void shareImageFile(Activity activity, int image, String shareTitle) {
        
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        String mediaPath = activity.getCacheDir() + "/myImage.png";
        File f = new File(mediaPath);
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), image);
        try {
            FileOutputStream fo = new FileOutputStream(f);
            // PNG is lossless, so the quality argument 100 has no effect on the written file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri fileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", f) : Uri.fromFile(f);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivitySafely(activity,Intent.createChooser(shareIntent,shareTitle));
    }
    
    public static void shareImageToApps(Activity activity, int image, String shareTitle) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (!packageName.equals("com.facebook.katana")) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, getResourceUri(activity, image));
                intent.setPackage(packageName);
                targetedShareIntents.add(intent);
            }
        }
        // With no eligible package the list is empty and remove(0) throws
        // IndexOutOfBoundsException.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), shareTitle);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
        startActivitySafely(activity, chooserIntent);
    }
    
    /**
     * Renders shareText centered on the landscape drawable, saves the result as shared.jpg in the
     * cache and sends it through a chooser scoped to com.facebook.katana.
     */
    public static void shareImageToFacebook(Activity activity, String shareText, String generatingImageStr,int image, AppInfo2 appInfo, String shareTitle) {
        
        Bitmap myBitmap = drawTextOnImage(activity, AppResources.Drawables.landscape, shareText);
        
        
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // shared.jpg is the same cache file used by shareGeneratedImage and shareImageWithText, so
        // each image share replaces the file of the previous one.
        File f = new File(activity.getCacheDir() + File.separator + "shared.jpg");
        
        // The content URI depends only on the file path, so it can be built before the file is
        // rewritten below.
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // For Android Nougat and above, use FileProvider
            String authority = activity.getPackageName() + ".provider";
            fileUri = FileProvider.getUriForFile(activity, authority, f);
        } else {
            // For older versions of Android, use Uri.fromFile
            fileUri = Uri.fromFile(f);
        }
        // The old file is deleted so createNewFile starts from an empty file that holds only the
        // new JPEG bytes.
        if (f.exists () && f.isFile()) {
            f.delete ();
        }
        // The stream is closed in finally so the file handle is released even when the write
        // throws.
        FileOutputStream fo = null;
        try {
            f.createNewFile();
            fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // Scoping the intent to one package means the chooser can list only com.facebook.katana
        // activities.
        intent.setPackage("com.facebook.katana");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        targetedShareIntents.add(intent);
        startActivitySafely(activity,Intent.createChooser(intent, shareTitle));
        
    }
    
    /**
     * Shows the progress message, renders shareText onto a white bitmap through createTextBitmap,
     * writes it as shared.jpg and opens a chooser with the image.
     */
    public static void shareGeneratedImage(Activity activity, final String shareText, String generatingImageStr, String shareTitle) {
        
        FlashbarHelper.showLongTopFlashbar(activity, generatingImageStr);

        Bitmap myBitmap = createTextBitmap(activity, shareText);
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The JPEG bytes are buffered in memory at quality 100 and then written to the file in a
        // single call.
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File f = new File(activity.getCacheDir() + File.separator + "shared.jpg");
        if (f.exists () && f.isFile()) {
            f.delete ();
        }
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // Here the URI is built after the write; it names the same path either way.
        Uri fileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", f) : Uri.fromFile(f);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivitySafely(activity,Intent.createChooser(shareIntent, shareTitle));
    }

    /**
     * Returns a mutable copy of the drawable with text wrapped to the image width minus 16 dp,
     * drawn centered in white with a dark gray shadow.
     */
    public static Bitmap drawTextOnImage(Context context, int drawableIdentifier, String text) {
        Resources resources = context.getResources();
        // density converts dp to pixels: at density 2.0 the text size is 28 px and the total
        // horizontal padding 32 px.
        float scale = AppInfo.getDisplayMetrics(context).density;

        // Load the original bitmap from resources
        Bitmap bitmap = BitmapFactory.decodeResource(resources, drawableIdentifier);
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // getConfig can return null for bitmaps whose format has no public config, so ARGB_8888 is
        // used in that case.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // Create a modifiable copy of the bitmap
        Bitmap modifiableBitmap = bitmap.copy(bitmapConfig, true);

        // Prepare a canvas to draw on the bitmap
        Canvas canvas = new Canvas(modifiableBitmap);
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE); // Set text color
        textPaint.setTextSize((int) (14 * scale)); // Set text size
        textPaint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY); // Set shadow on text

        // Prepare a StaticLayout to lay out the text, handling automatic text wrapping
        StaticLayout staticLayout;
        // maxWidth is the wrap width of the layout; an 800 px wide image at density 2.0 gives 800
        // - 32 = 768.
        int maxWidth = canvas.getWidth() - (int) (16 * scale); // Adjust width for padding
        // StaticLayout.Builder exists from API 23; older releases use the constructor with the
        // same center alignment, spacing multiplier 1.0, extra spacing 0 and no font padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, maxWidth)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setLineSpacing(0.0f, 1.0f)
                    .setIncludePad(false)
                    .build();
        } else {
            staticLayout = new StaticLayout(text, textPaint, maxWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        }

        int textHeight = staticLayout.getHeight();
        // Both offsets are integer divisions before conversion to float: an 800 x 400 image with a
        // 768 px wrap width and a 100 px tall layout gives x = 16 and y = 150.
        float x = (modifiableBitmap.getWidth() - maxWidth) / 2; // Center horizontally
        float y = (modifiableBitmap.getHeight() - textHeight) / 2; // Center vertically

        // Draw the text onto the canvas
        canvas.save();
        // StaticLayout paints at the canvas origin, so the canvas is translated to the offsets for
        // the draw and restored afterwards.
        canvas.translate(x, y);
        staticLayout.draw(canvas);
        canvas.restore();

        return modifiableBitmap;
    }

    /**
     * Shows the progress message, renders the share card with createShareImage, writes it as
     * shared.jpg and shares it with a caption; shareToFacebook narrows the share to
     * com.facebook.katana.
     */
    public static void shareImageWithText(Activity activity, String shareText, String generatingImageStr, int image, AppInfo2 appInfo, String shareTitle, boolean shareToFacebook) {

        FlashbarHelper.showLongTopFlashbar(activity,generatingImageStr);
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
    
    
        // createShareImage returns null for text shorter than 51 characters, and a null bitmap
        // ends the method with nothing shared beyond the progress message.
        Bitmap myBitmap = createShareImage(activity,shareText,appInfo.getLink(),image,appInfo);
        if(myBitmap!=null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            File f = new File(activity.getCacheDir() + File.separator + "shared.jpg");
            Uri fileUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // For Android Nougat and above, use FileProvider
                String authority = activity.getPackageName() + ".provider";
                fileUri = FileProvider.getUriForFile(activity, authority, f);
            } else {
                // For older versions of Android, use Uri.fromFile
                fileUri = Uri.fromFile(f);
            }

            if (f.exists() && f.isFile()) {
                f.delete();
            }
            FileOutputStream fo = null;
            try {
                f.createNewFile();
                fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fo != null) {
                    try {
                        fo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/jpeg");

            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            try {
                // The caption is the app name, three blank lines, the see_more_at string and the
                // link; if building it throws, the intent carries the image without a caption.
                String message = appInfo.getName() + "\n\n\n\n" + activity.getString(AppResources.Strings.see_more_at) + "\n" + appInfo.getLink();
                intent.putExtra(Intent.EXTRA_TEXT, message);
            } catch (Exception e) {

            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    
            if (shareToFacebook) {
                // The loop stops at the first resolver from com.facebook.katana or
                // com.facebook.lite, and either one scopes the intent to com.facebook.katana.
                for (final ResolveInfo app : activity.getPackageManager().queryIntentActivities(intent, 0)) {
                    if (app.activityInfo.packageName.equals("com.facebook.katana")) {
                        intent.setPackage("com.facebook.katana");
                        targetedShareIntents.add(intent);
                        break;
                    }
                    if (app.activityInfo.packageName.equals("com.facebook.lite")) {
                        intent.setPackage("com.facebook.katana");
                        targetedShareIntents.add(intent);
                        break;
                    }
                }
                // When neither package resolved, the list stays empty and no activity is started.
                if (targetedShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), shareTitle);
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivitySafely(activity, chooserIntent);
                }
            } else {
                // Without the flag the image goes to a general chooser over the apps that accept
                // image/jpeg.
                targetedShareIntents.add(intent);
                startActivitySafely(activity, Intent.createChooser(intent, shareTitle));
            }
        }
    }

    /**
     * Sends one text message scoped to packageName through a chooser; e.g. shareText "Hi" and app
     * name "App" give "Hi\n\nApp:\n<store URL>\n\n<see more>\n<link>".
     */
    public static void shareTextToPackage(Activity activity, String packageName, String shareText, AppInfo2 appInfo, String shareTitle) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
    
        String url = StoreLinks.buildPlayStoreUrl(appInfo.getPackageName());
        String moreAt = activity.getString(AppResources.Strings.see_more_at);
        String message = shareText +"\n\n" +appInfo.getName()+":\n" +url+"\n\n"+ moreAt+"\n"+appInfo.getLink();
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setPackage(packageName);
        targetedShareIntents.add(intent);
    
        // With a single intent in the list, remove(0) leaves it empty, so EXTRA_INITIAL_INTENTS
        // gets an empty array and the chooser lists only activities of packageName.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), shareTitle);
        chooserIntent.putExtra(Intent.EXTRA_STREAM, "");
    
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
        startActivitySafely(activity, chooserIntent);
    }
    
    
    
    /**
     * Draws a share card 70% of the screen wide: white background, the app image centered near the
     * top, the wrapped text with its first line bold and 1.5 times larger, then the app header, a
     * line joining name, detail and subtitle, and the wrapped description.
     */
    private static Bitmap createShareImage(Context context, String text, String appLink, int sharedImage,AppInfo2 appInfo) {
        
        Bitmap bitmapScaled = null;
        
        try {
            if(context.getResources()!=null) {
                
                // The same column limit wraps both the share text and the description further
                // down.
                final int maxNumberOfColumns = 51;

                // Texts shorter than one wrapped line produce no image
                if(text.length()<maxNumberOfColumns)
                    return null;
                
                String[] lines_temp = TextWrapper.wrap(text,maxNumberOfColumns);
                
                // Get device dimensions
                int bitmapWidth          = (int)(ScreenUtils.getScreenWidth((Activity) context) * 0.7);
                // Sizes follow the bitmap width: a 1080 px screen gives width 756, text size 756 /
                // 29 = 26 and, with 4 wrapped lines, height (756 + 4 * 36) * 0.9 = 810.
                int textSize = bitmapWidth/29;
        
                int lineSpace = 10;
                double bitmapHeight = bitmapWidth + (lines_temp.length * (textSize+ lineSpace));
                bitmapHeight = bitmapHeight*0.9;
                bitmapScaled = Bitmap.createBitmap(bitmapWidth, (int)(bitmapHeight), Bitmap.Config.ARGB_8888);
                
                bitmapScaled = bitmapScaled.copy(bitmapScaled.getConfig(), true);
                
                Canvas canvas = new Canvas(bitmapScaled);
        
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.rgb(61, 61, 61));
                
                paint.setTextSize(textSize);
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
        
        
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                // drawPaint with FILL floods the whole canvas white before anything else is drawn.
                canvas.drawPaint(paint);
        
        
                paint.setColor(Color.BLACK);
        
        
                Bitmap originalBitmap = BitmapFactory.decodeResource(context.getResources(), sharedImage);
        
                // The image is scaled to a square a fifth of the width, e.g. 151 px for width 756,
                // drawn at x = (756 - 151) / 2 = 302 and y = 26 + 10 = 36; filter false gives
                // nearest-neighbor scaling.
                int scaledImageHeightWidth = bitmapWidth/5;
                Bitmap scaledImage = Bitmap.createScaledBitmap(originalBitmap, scaledImageHeightWidth, scaledImageHeightWidth, false);
                int imageCenter = (bitmapWidth-scaledImageHeightWidth)/2;
                int imageTopPadding = textSize + lineSpace;

                canvas.drawBitmap(scaledImage, imageCenter, imageTopPadding, null);
        
                // The first text baseline is width / 3 + textSize, e.g. 252 + 26 = 278, below the
                // image; every line starts at x = textSize + 20 and advances (int)(26 * 1.3) = 33
                // px.
                int height_temp = bitmapWidth/3 + textSize;
                int index = 0;
                
                for (String line: lines_temp) {
                    if(index == 0) {
                        paint.setTypeface(Typeface.DEFAULT_BOLD);
                        paint.setTextSize(textSize*1.5f);
                        // Only the first wrapped line is bold at 1.5 times size; the other lines
                        // reset typeface and size because one Paint is shared by all draws.
                        canvas.drawText(line, textSize + 20, height_temp, paint);
                        
                    }
                    else {
                        paint.setTypeface(Typeface.DEFAULT);
                        paint.setTextSize(textSize);
                        canvas.drawText(line, textSize + 20, height_temp, paint);
                    }
        
                    height_temp += (int)((textSize)*1.3);
                    index++;
                }
        
                // One more line gap separates the text from the header, which is drawn bold at the
                // size left by the last text line.
                height_temp = height_temp + (int)(textSize*1.3);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setColor(Color.BLACK);
                canvas.drawText(appInfo.getHeader(), textSize + 20, height_temp, paint);
        
                // Two gaps of (int)(textSize * 1.2) separate the header from the line that joins
                // name, detail and subtitle and ends with a period.
                height_temp = height_temp + (int)(textSize * 1.2) + (int)(textSize * 1.2);
                canvas.drawText(appInfo.getName()+" "+appInfo.getDetail()+" "+appInfo.getSubtitle()+".", textSize + 20, height_temp,paint);
        
                paint.setTypeface(Typeface.DEFAULT);
                paint.setColor(Color.BLACK);
        
                height_temp = height_temp + (int)(textSize * 1.2);
        
                String[] lines_temp2 = null;
                String description = appInfo.getDescription();
                // With a null description lines_temp2 stays null, the loop below throws
                // NullPointerException and the catch returns the card as drawn up to this point.
                if (description != null) {
                    lines_temp2 = TextWrapper.wrap(description, maxNumberOfColumns);
                }
                for (String line: lines_temp2) {
                    canvas.drawText(line, textSize + 20, height_temp, paint);
                    height_temp += (int)(textSize *1.2);
                }
            }
        } catch(Exception e) {

        }
        
        // Exceptions during drawing are swallowed, so the result is null when no bitmap was
        // allocated and otherwise the bitmap in whatever state drawing reached.
        return bitmapScaled;
    }

    /**
     * Draws the text wrapped at 38 columns in black on a white bitmap 450 px wide and 31 px tall
     * per wrapped line, with a text size of 5 dp.
     */
    private static Bitmap createTextBitmap(Context context, String shareText) {

        final float scale = AppInfo.getDisplayMetrics(context).density;

        final int maxNumberOfColumns = 38;

        String[] lines_temp = TextWrapper.wrap(shareText,maxNumberOfColumns);



        float width = 450;
        int textSize = 5;
        // For 4 lines at density 3.0 the bitmap is 450 x 124 and the text 15 px; the first
        // baseline, from the unscaled size, is (4 + 2) * 5 = 30, and each next line is (int)(15 *
        // 1.2) = 18 px lower.
        int height    = 31 * lines_temp.length;

        // Every line starts 25 px from the left edge.
        int startWidth = 25;

        Bitmap myBitmap = Bitmap.createBitmap((int)width, height, Bitmap.Config.ARGB_8888);


        Bitmap bitmap = myBitmap.copy(myBitmap.getConfig(), true);

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(61, 61, 61));
        int scaledTextSize = (int)(textSize * scale);
        paint.setTextSize(scaledTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(shareText, 0, shareText.length(), bounds);
        int height_temp = (lines_temp.length + 2) * textSize;



        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPaint(paint);

        paint.setColor(Color.BLACK);
        for (String line: lines_temp) {
            canvas.drawText(line, startWidth, height_temp, paint);
            height_temp += (int)(scaledTextSize*1.2);
        }
        return bitmap;
    }

    /**
     * Builds the message once, then shows a list of text-share apps other than com.facebook.katana
     * under a dark gray title; a click sends the message straight to that package without a
     * chooser.
     */
    public static void showTextShareDialog(final Activity activity, AppInfo2 appInfo, String shareText, String shareTitle) {
        StringBuilder builder = new StringBuilder();
        builder.append(appInfo.getName());
        builder.append(" - ");
        builder.append(appInfo.getSubtitle());
        builder.append("\n\n");
        builder.append(shareText);
        // The try covers the see_more_at lookup; if it throws, the message keeps name, subtitle,
        // shareText and the appends made before the failure.
        try {
            builder.append("\n\n");
            builder.append(activity.getString(AppResources.Strings.see_more_at));
            builder.append("\n");
            builder.append(appInfo.getLink());

        } catch (Exception e) {

        }
        final String message = builder.toString();
        View dialogView = View.inflate(activity, AppResources.Layouts.listview, null);
        final ListView listView   = (ListView) dialogView.findViewById(AppResources.Ids.listView);
        AlertDialog.Builder builder_temp = new AlertDialog.Builder(activity);
        View customView = LayoutInflater.from(activity).inflate(AppResources.Layouts.custom_dialog_title, null);
        builder_temp.setCustomTitle(customView);
        LinearLayout customTitleLinearLayout = (LinearLayout) customView.findViewById(AppResources.Ids.dialogTitleBackground);
        customTitleLinearLayout.setBackgroundColor(Color.DKGRAY);
        TextView customTextView = (TextView) customView.findViewById(AppResources.Ids.dialogTitle);
        customTextView.setText(activity.getString(AppResources.Strings.share_via));
        final AlertDialog dialog       = builder_temp.create();
        dialog.setView(dialogView, 0, 0, 0, 0);
        dialog.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    TextView packageNameView         = (TextView)view.findViewById(AppResources.Ids.packageName);
                    String packageName =  (String) packageNameView.getText();


                    // The target package comes from the adapter item at the clicked position
                    // rather than from the row's text view.
                    String itemValue    = ((ShareTarget) parent.getAdapter().getItem(position)).getPackageName();
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.setPackage(itemValue);
                    intent.putExtra(Intent.EXTRA_TEXT, message);

                    try {
                        // startActivity throws ActivityNotFoundException when the package has no
                        // matching activity; catching it here still lets the dialog dismiss.
                        startActivitySafely(activity, intent);
                    } catch (ActivityNotFoundException ex) {
                    }
                    dialog.dismiss();
                } catch(Exception e) {

                }
            }
        });

        List<ShareTarget> targets = new ArrayList<ShareTarget>();
        String name = null;

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(shareIntent, 0);
        PackageManager pm = activity.getPackageManager();

        for (ResolveInfo resolveInfo : resInfo) {

            String packageName = resolveInfo.activityInfo.packageName ;
            // com.facebook.katana is left out of this list, and a failed label lookup sets name to
            // null for that row only.
            if(!packageName.equals("com.facebook.katana")) {
                Drawable iconDrawable = AppUtils.getAppIcon(packageName, activity);

                try {
                    ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    name = (String) pm.getApplicationLabel(info);
                } catch (final PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    name = null;
                }
                ShareTarget target = new ShareTarget();
                target.setName(name);
                target.setIcon(iconDrawable);
                target.setPackageName(packageName);
                targets.add(target);
            }
        }
        listView.setAdapter(new ShareTargetAdapter(activity,AppResources.Layouts.item_share_row, targets));
        listView.setDivider(null);
    }
    
    /**
     * Writes a debug line through Logger on every call, returns on a null intent and otherwise
     * starts the activity; exceptions from startActivity, such as ActivityNotFoundException, reach
     * the caller.
     */
    public static void startActivitySafely(Activity activity,Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
    

}

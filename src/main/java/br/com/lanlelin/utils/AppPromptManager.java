/*
 * Shows the app's prompt dialogs (battery-optimization warning, rate-app, update notices, EULA and
 * welcome), each built on ActionDialog and gated by PreferencesHelper values. The boolean flags
 * read as true when absent, and a dialog appears only while its flag holds. Ticking the check box
 * in the rate and EULA dialogs, or pressing the welcome button, writes false so the dialog stays
 * hidden afterwards. Prompts that open store or web links first require
 * NetworkUtils.isConnectedActivity. The rate flow starts in checkRatePrompt, which counts distinct
 * days of use and calls showRateAppDialog when the count reaches its limit; promptRateApp and
 * showRatePrompt hand work to the AppUtils and AppListLoader built in the public constructor.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lanlelin.utils.R.Drawables;
import br.com.lanlelin.utils.R.Ids;
import br.com.lanlelin.utils.R.Layouts;
import br.com.lanlelin.utils.R.Strings;
import br.com.lanlelin.utils.widget.ActionDialog;
import model.AppInfo;

public class AppPromptManager {

	private AppPromptManager() {
	}

	private String storeUrl;
	private PreferencesHelper prefs;

	/**
	 * Set by the public constructor; showRatePrompt relies on it to load the app list.
	 */
	private AppListLoader ratePrompt = null;
	private AppUtils rateController;
	
	
	/**
	 * On M and later, the positive button opens this app's details settings screen only while
	 * PowerManager reports the app is not yet exempt from battery optimizations; otherwise it just
	 * closes the dialog. Any exception from the lookup or the launch is swallowed, and the dialog
	 * is dismissed either way.
	 */
	public static void showBatteryOptimizationDialog(final Activity activity, final int icon) {
		final ActionDialog dialog = new ActionDialog(activity, 2,
				false);
		dialog.setIcon(Drawables.ic_info);
		dialog.setTitle(activity.getString(Strings.warning));
		// From R onward a different warning text is used than on older releases.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
			dialog.setMessage(activity.getString(Strings.notification_battery_warning));
		else
			dialog.setMessage(activity.getString(Strings.notification_battery_warning_api28To30));
		dialog.addNegativeButton(activity.getString(Strings.update_later)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.addPositiveButton(activity.getString(Strings.update_now)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		                String packageName = activity.getPackageName();
		                PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		                if (!pm.isIgnoringBatteryOptimizations(packageName)){
		                	Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		                	intent.addCategory(Intent.CATEGORY_DEFAULT);
		                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
		                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                    activity.startActivity(intent);
		                }
		            }
				} catch (Exception e) {}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	
	/**
	 * Same dialog as showBatteryOptimizationDialog, but on M and later the positive button opens
	 * the details settings without first asking PowerManager whether the app is already exempt.
	 */
	public static void showBatteryOptimizationDialogLegacy(final Activity activity, final int icon) {
		final ActionDialog dialog = new ActionDialog(activity, 2,
				false);
		dialog.setIcon(Drawables.ic_info);
		dialog.setTitle(activity.getString(Strings.warning));
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
			dialog.setMessage(activity.getString(Strings.notification_battery_warning));
		else
			dialog.setMessage(activity.getString(Strings.notification_battery_warning_api28To30));
		dialog.addNegativeButton(activity.getString(Strings.update_later)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.addPositiveButton(activity.getString(Strings.update_now)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		                String packageName = activity.getPackageName();
		                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	                	intent.addCategory(Intent.CATEGORY_DEFAULT);
	                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
	                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                    activity.startActivity(intent);
		            }
				} catch (Exception e) {}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Shown only while SHOW_RATE_APP is true, and absent counts as true. Both buttons read the
	 * dialog's check box: when it is ticked they store false, so later calls skip the dialog; when
	 * it is unticked nothing is written and the dialog can appear again. Only the positive button
	 * opens url.
	 */
	private void showRateAppDialog(Activity context, int icon, String title, 
			String message, String url, String btn1, String btn2){
		final PreferencesHelper preferences = new PreferencesHelper(context);
		
		boolean showFeedback = preferences.getBoolean("SHOW_RATE_APP", true);
		if(showFeedback){
			final ActionDialog dialog = new ActionDialog(context, 5, false);
			dialog.setIcon(icon);
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.addNegativeButton(btn2).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CompoundButton checkBox = dialog.getCheckBox();
					if (checkBox.isChecked()){
						preferences.putBoolean2("SHOW_RATE_APP", !checkBox.isChecked());
					}
					dialog.dismiss();
				}
			});
			dialog.addPositiveButton(btn1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CompoundButton checkBox = dialog.getCheckBox();
					if (checkBox.isChecked()){ 
						preferences.putBoolean2("SHOW_RATE_APP",  !checkBox.isChecked());
					}
					IntentLauncher.openUrl(context, url);
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
	
	
	/**
	 * Does nothing when offline. Otherwise it hands the prompt texts plus this app's package name
	 * to the AppUtils built in the constructor.
	 */
	public void promptRateApp(Activity activity, int icon, String title, 
			String message, String url, String btn1, String btn2){
		if(NetworkUtils.isConnectedActivity(activity)){
			String id = activity.getPackageName();
			rateController.checkForUpdate(activity, icon, title, message, url, btn1, btn2, id);
		}
	}
	
	public String getStoreUrl() {
		return storeUrl;
	}

	public PreferencesHelper getPrefs() {
		return prefs;
	}

	public void setStoreUrl(String storeUrl) {
		this.storeUrl = storeUrl;
	}

	public void setPrefs(PreferencesHelper prefs) {
		this.prefs = prefs;
	}
	
	/**
	 * Offline calls do nothing; online ones ask the AppListLoader to load from url.
	 */
	public void showRatePrompt(Activity activity, String url, String message, String title){
		if(NetworkUtils.isConnectedActivity(activity)){
			ratePrompt.loadAppList(activity, url, message, title);
		}
	}

	/**
	 * LAST_UPDATED holds the timestamp of the newest update already announced, or 0 when none has
	 * been.
	 */
	public void showUpdateDialog(Activity activity, AppInfo info, String yes, String no){
			final String title = info.getTitle();
			final PreferencesHelper preferences = new PreferencesHelper(activity);
			final String LAST_UPDATED = "LAST_UPDATED";
			if(NetworkUtils.isConnectedActivity(activity)){
				long showDialogOn = preferences.getLong(LAST_UPDATED, 0L);
				long last_updated = info.getLastUpdated().getTime();
				// only show the dialog for an update newer than the last one shown
				if(last_updated > showDialogOn){
					final ActionDialog dialog = new ActionDialog(activity, 2, false);
					
					// The message format's placeholder receives the update title.
					String msg = String.format(info.getMessageFormat(), title);
				    dialog.setIcon(info.getIcon());
					dialog.setTitle(info.getTitle());
					dialog.setMessage(msg);
					
					// Stored before the user answers, so dismissing with the negative button still
					// marks this update as shown. With a stored 1000 and an update time of 2000,
					// the dialog appears once and later calls with 2000 skip it.
					preferences.putLong2(LAST_UPDATED, last_updated);
					dialog.addNegativeButton(no).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.addPositiveButton(yes).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String storelink = info.getStoreUrl();
							IntentLauncher.openUrl(activity, storelink);
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
	}
	
	/**
	 * Gated by SHOW_APP_UPDATED, which defaults to true and is never written in this class, so
	 * while online the dialog appears on every call. The title is an inflated custom view whose
	 * background takes color.
	 */
	public void showUpdatesAvailable(Activity activity, int color){
		final String id = activity.getPackageName();
		final PreferencesHelper preferences = new PreferencesHelper(activity);
		final String SHOW_APP_UPDATED = "SHOW_APP_UPDATED";
		if(NetworkUtils.isConnectedActivity(activity)){
			boolean showDialog = preferences.getBoolean(SHOW_APP_UPDATED, true);
			if(showDialog){
				final ActionDialog dialog = new ActionDialog(activity, 2, false);
				LayoutInflater inflater = LayoutInflater.from(activity);
				View titleView = inflater.inflate(Layouts.custom_dialog_title, null);
				LinearLayout background = (LinearLayout) titleView.findViewById(Ids.dialogTitleBackground);
				background.setBackgroundColor(color);
				TextView title = (TextView) titleView.findViewById(Ids.dialogTitle);
				title.setText(activity.getString(Strings.updates_available));
				dialog.setCustomTitle(titleView);
				dialog.setMessage(activity.getString(Strings.updates_available_message));
				
				Button b2 = dialog.addNegativeButton(activity.getString(Strings.update_later));
				b2.setTextColor(Color.BLACK);
				b2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				Button b1 = dialog.addPositiveButton(activity.getString(Strings.update_now));
				b1.setTextColor(Color.BLACK);
				b1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The link is built from this app's package name rather than from
						// storeUrl.
						String storelink = StoreLinks.buildPlayStoreUrl(id);
						IntentLauncher.openUrl(activity, storelink);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	}
	
	/**
	 * Uses the same SHOW_APP_UPDATED gate as showUpdatesAvailable, but with caller-supplied texts
	 * and a url that the positive button opens.
	 */
	public void showUpdateMessage(Activity activity, int icon, String title, 
			String message, String url, String btn1, String btn2){
		final PreferencesHelper preferences = new PreferencesHelper(activity);
		final String SHOW_APP_UPDATED = "SHOW_APP_UPDATED";
		if(NetworkUtils.isConnectedActivity(activity)){
			boolean showDialog = preferences.getBoolean(SHOW_APP_UPDATED, true);
			if(showDialog){
				final ActionDialog dialog = new ActionDialog(activity, 2, false);
				dialog.setTitle(title);
				dialog.setMessage(message);
				dialog.addNegativeButton(btn2).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.addPositiveButton(btn1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IntentLauncher.openUrl(activity, url);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * Unlike the update and rate prompts, it does not check connectivity. Either button stores
	 * false under SHOW_EULA only when the check box is ticked, so accepting with the box unticked
	 * shows the EULA again next time.
	 */
	public void showEulaDialog(final Activity activity, int icon, String title, 
			String message, String btn1, String btn2){
		final PreferencesHelper preferences = new PreferencesHelper(activity);
		final String SHOW_EULA = "SHOW_EULA";
		boolean showEula = preferences.getBoolean(SHOW_EULA, true);
		if(showEula){
			final ActionDialog dialog = new ActionDialog(activity, 5, false);
			dialog.setIcon(icon);
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.addNegativeButton(btn2).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CompoundButton checkBox = dialog.getCheckBox();
					if (checkBox.isChecked()){
						preferences.putBoolean2(SHOW_EULA, !checkBox.isChecked());
					}
					dialog.dismiss();
				}
			});
			dialog.addPositiveButton(btn1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CompoundButton checkBox = dialog.getCheckBox();
					if (checkBox.isChecked()){ 
						preferences.putBoolean2(SHOW_EULA,  !checkBox.isChecked());
					}
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * Trace with max 3. The first call finds no LAST_DATE_ACCESS, so it stores today and a counter
	 * of 1. Each later call on a new day adds one (2, then 3). On the next new day the counter
	 * equals max, so the dialog is offered and the counter restarts at 1. Calls on a day already
	 * recorded change nothing, because isDateAfterToday compares whole dd/MM/yyyy dates.
	 */
	public void checkRatePrompt(Activity activity, int icon, String title, 
			String message, String url, String btn1, String btn2, int max){
		PreferencesHelper prefs = new PreferencesHelper(activity);
		int daysCounter = prefs.getInt("RATE_APP_DAYS_COUNTER", 0);
		String dateIn = prefs.getString("LAST_DATE_ACCESS", null);
		boolean conditionApply3 = false;
		// counts the days the app was used; once the counter reaches max the rate dialog is shown and counting restarts
		if (dateIn != null) {
			conditionApply3 = DateUtils.isDateAfterToday(dateIn);
			if(conditionApply3){
				if(daysCounter == max) {
					showRateAppDialog(activity, 
						icon, title, message, url, btn1, btn2);
					daysCounter = 1;
				}
				else daysCounter += 1;
				prefs.putString2("LAST_DATE_ACCESS", DateUtils.getCurrentDateString());
				prefs.putInt2("RATE_APP_DAYS_COUNTER", daysCounter);
			}
		}
		else {
			prefs.putString2("LAST_DATE_ACCESS", DateUtils.getCurrentDateString());
			// getInt defaults to 0, so on a first run this normally stores 1.
			prefs.putInt2("RATE_APP_DAYS_COUNTER", daysCounter += 1);
		}
	}
	
	/**
	 * key names the preference flag, so each caller can keep its own one-time welcome; pressing
	 * the button is what writes false to it.
	 */
	public void showWelcomeDialog(final String key, Activity activity, int icon, String title, 
			String message, String btnLabel, int color){
		
		final PreferencesHelper preferences = new PreferencesHelper(activity);
		boolean showMessage = preferences.getBoolean(key, true);
		if(showMessage){
			final ActionDialog dialog = new ActionDialog(activity, 1, false);
			LayoutInflater inflater = LayoutInflater.from(activity);
			View titleView = inflater.inflate(Layouts.custom_dialog_title, null);
			LinearLayout background = (LinearLayout) titleView.findViewById(Ids.dialogTitleBackground);
			background.setBackgroundColor(color);
			TextView titleTxt = (TextView) titleView.findViewById(Ids.dialogTitle);
			titleTxt.setText(activity.getString(Strings.welcome_title));
			dialog.setCustomTitle(titleView);
			dialog.setIcon(icon);
			dialog.setTitle(title);
			dialog.setMessage(message);
			Button btnOk = dialog.addPositiveButton(btnLabel);
			btnOk.setTextColor(color);
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					preferences.putBoolean2(key, false);
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * Passes this instance to both helpers and keeps its own PreferencesHelper for getPrefs; the
	 * prompt methods build a fresh PreferencesHelper from their activity instead.
	 */
	public AppPromptManager(Activity activity, String storeUrl) {
		this.ratePrompt = new AppListLoader(this);
		this.rateController = new AppUtils(activity, this);
		this.storeUrl = storeUrl;
		this.prefs = new PreferencesHelper(activity);
	}
}

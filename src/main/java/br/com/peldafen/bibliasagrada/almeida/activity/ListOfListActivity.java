/*
 * Hosts a screen with a navigation drawer whose one entry, named by the
 * LIST_OF_LIST_APP_NAME_STRING setting, opens a ContentFragment in the frame container. onCreate
 * builds the preferences and rating prompt, then runs setupDrawer, which fills the drawer, colors
 * the action bar and shows the first fragment on a fresh start. After that, a welcome dialog
 * appears when an introduction setting exists. The activity also offers a lazily built Volley
 * request queue and image loader tagged with this class's name, plus helpers that record the last
 * run time and the notification switch in preferences.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.adapter.DrawerAdapter;
import br.com.peldafen.bibliasagrada.almeida.fragment.ContentFragment;
import br.com.peldafen.bibliasagrada.almeida.model.ReadingPosition;
import br.com.peldafen.bibliasagrada.almeida.service.RecentPlayService;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.AppPromptManager;
import br.com.lanlelin.utils.BitmapCache;
import br.com.lanlelin.utils.HtmlUtils;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

public class ListOfListActivity extends BaseActivity2 {

	/**
	 * Set at the end of setupDrawer and returned by getInstance; it is null until then.
	 */
	private ListOfListActivity instance;
	private boolean showNotRelevantAds;
	public boolean loaded = false;
	public final String tag = ListOfListActivity.class.getSimpleName();
	private DrawerLayout drawerLayout;
	private ListView slideMenuList;
	private ActionBarDrawerToggle drawerToggle;
	private List<ReadingPosition> menuItems;
	private PreferencesHelper prefs;
	/**
	 * The drawer row last chosen. showFragment sets it before calling addFragment, and the
	 * drawer-closed callback reads it to title the action bar.
	 */
	private int selectedPosition;
	private AppPromptManager rateDialog = null;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	/**
	 * Built lazily from this activity by getPrefs. It is a separate helper from prefs, which
	 * onCreate builds from the Application.
	 */
	private PreferencesHelper sharedPrefs;
	private PreferencesHelper statsPrefs;

	private class MenuItemClickListener implements ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			showFragment(position);
		}
	}

	/**
	 * Only position 0 maps to a fragment; any other position logs an error and leaves the current
	 * content and title untouched.
	 */
	private void showFragment(int position) {
		this.selectedPosition = position;
		String shared = getString(R.string.share_via);
		Fragment fragment = null;
		switch (position) {
			case 0:
				fragment = new ContentFragment();
				break;
			default:
				break;
		}

		// update the main content by replacing fragments
		if (fragment != null) {
			addFragment(fragment, position);
		} else {
			// error in creating fragment
			Log.e("HarpaActivity", "Error in creating fragment");
		}
	}

	private void addFragment(Fragment fragment, int position) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// replace drops whatever fragment is in frame_container, so selecting the row again
		// installs a fresh ContentFragment.
		FragmentTransaction transaction = fragmentManager.beginTransaction().replace(R.id.frame_container, fragment);

		// Allowing state loss lets the commit go through even after the activity's state was
		// saved, at the cost that this change may not survive a restore.
		transaction.commitAllowingStateLoss();

		slideMenuList.setItemChecked(position, true);
		slideMenuList.setSelection(position);

		String titleColor = getString(R.color.action_bar_title_color);
		// The title comes from menuItems at selectedPosition, which is why showFragment must set
		// that field before calling here.
		String colored = HtmlUtils.colorTitle(titleColor, menuItems.get(selectedPosition).getBookName());
		getSupportActionBar().setTitle(HtmlCompat.fromHtml(colored, HtmlCompat.FROM_HTML_MODE_LEGACY));
		drawerLayout.closeDrawer(slideMenuList);
	}

	private PreferencesHelper getPrefs() {
		if(sharedPrefs == null) {
			sharedPrefs = new PreferencesHelper(this);
		}
		return sharedPrefs;
	}

	private void setupDrawer(Bundle savedInstanceState) {
		drawerLayout = findViewById(R.id.drawer_layout);
		slideMenuList = findViewById(R.id.list_slidermenu);

		menuItems = new ArrayList<>();
		// Empty when the setting is missing, so the drawer row and titles then show no text.
		String appName = getSettings().getString("LIST_OF_LIST_APP_NAME_STRING", "");
		menuItems.add(new ReadingPosition(appName, R.drawable.home));
		slideMenuList.setDivider(null);

		slideMenuList.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider));
		slideMenuList.setOnItemClickListener(new MenuItemClickListener());

		DrawerAdapter adapter = new DrawerAdapter(this, menuItems);
		slideMenuList.setAdapter(adapter);

		// 0 means no stored theme color, and the male or female theme resource is used instead.
		int themeColor = getPrefs().getInt("THEME_COLOR",0);
		int defaultStatusColor = R.color.theme;
		if (themeColor == 0) {
			themeColor = BibleSettings.isMaleTheme(this) ? ContextCompat.getColor(this, R.color.theme) : ContextCompat.getColor(this, R.color.theme_female);
		}

		if (themeColor != 0) {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(themeColor));
		} else {
			// Reached only if the resolved color is still 0, that is, a resource whose value is
			// fully transparent black.
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, !BibleSettings.isMaleTheme(this) ? R.color.theme_female : defaultStatusColor)));
		}

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		String dictApp = getSettings().getString("dictAppName", "");
		// ActionBarDrawerToggle ties together the proper interactions
		// between the sliding drawer and the action bar app icon
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.yes, R.string.yes) {

			@Override
			public void onDrawerClosed(View view) {
				String appName = menuItems.get(selectedPosition).getBookName();
				String titleColor = getString(R.color.action_bar_title_color);
				String colored = HtmlUtils.colorTitle(titleColor, appName);
				getSupportActionBar().setTitle(HtmlCompat.fromHtml(colored, HtmlCompat.FROM_HTML_MODE_LEGACY));
				supportInvalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				String appName = getSettings().getString("LIST_OF_LIST_APP_NAME_STRING", "");
				String titleColor = getString(R.color.action_bar_title_color);
				String colored = HtmlUtils.colorTitle(titleColor, appName);
				getSupportActionBar().setTitle(HtmlCompat.fromHtml(colored, HtmlCompat.FROM_HTML_MODE_LEGACY));
				supportInvalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()
			}
		};

		drawerLayout.addDrawerListener(drawerToggle);

		// After a restore, the fragment manager brings back the previous fragment, so the first
		// view is added only on first creation.
		if (savedInstanceState == null) {
			// on first time display view for first nav item
			showFragment(0);
		}

		instance = this;

	}

	private void showRateDialog() {
		String title = getString(R.string.rate_app_title);
		String message = getString(R.string.rate_app_msg);
		String storeUri = getString(R.string.url_rate_app);
		String rateNow = getString(R.string.rate_app_now);
		String rateLater = getString(R.string.rate_app_later);
		int ratePeriod = LocaleResourceUtils.getIntResource(this, R.string.STEP_RATE_APP);

		// rateDialog is created in onCreate, so this may only run after that. The prompt period
		// comes from an integer stored as a string resource.
		rateDialog.checkRatePrompt(this, R.drawable.icon, title, message, storeUri, rateNow, rateLater, ratePeriod);
	}

	private void checkRecentRun() {
		// On the first run (no lastRun key), notifications are turned on and lastRun is stamped;
		// later runs only refresh the stamp. The service start below happens in both cases.
		if (!prefs.hasKey("lastRun")) {
			enableNotification(null);
		} else {
			updateLastRun();
		}

		Log.v(tag, "Starting CheckRecentRun service...");
		Intent intent = new Intent(ListOfListActivity.this, RecentPlayService.class);
		startService(intent);
	}

	public <T> void addRequest(Request<T> req) {
		req.setTag(tag);
		getRequestQueue().add(req);
	}

	public <T> void addRequestWithTag(Request<T> req, String tag) {
		// A null or empty tag falls back to the class-name tag, so cancelRequests with this.tag
		// also cancels those requests.
		req.setTag(TextUtils.isEmpty(tag) ? this.tag : tag);
		getRequestQueue().add(req);
	}

	public void cancelRequests(Object tag) {
		// If the queue was never built, nothing was ever queued and there is nothing to cancel.
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}

	public ImageLoader getImageLoader() {
		// Called for its side effect: the ImageLoader below reads the field directly, so the queue
		// must exist first.
		getRequestQueue();
		if (imageLoader == null) {
			imageLoader = new ImageLoader(this.requestQueue, new BitmapCache());
		}
		return this.imageLoader;
	}

	public synchronized ListOfListActivity getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		return requestQueue;
	}

	public void updateLastRun() {
		prefs.putLong2("lastRun", System.currentTimeMillis());
	}

	public void disableNotification(View v) {
		prefs.putBoolean2("enabled", false);
		Log.v(tag, "Notifications disabled");
	}

	public void enableNotification(View v) {
		// Enabling also stamps lastRun, so after the first call from checkRecentRun the key exists
		// and later runs take the updateLastRun path.
		prefs.putLong2("lastRun", System.currentTimeMillis());
		prefs.putBoolean2("enabled", true);
		Log.v(tag, "Notifications enabled");
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, DashboardActivity starts as a new task with a
		// right-slide transition, and this activity finishes.
		super.onBackPressed();

		IntentLauncher.startNewTask(this, br.com.peldafen.bibliasagrada.almeida.activity.DashboardActivity.class);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// pass any configuration change to the drawer toggle
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_activity);
		Application application = this.getApplication();

		String appName = getSettings().getString("LIST_OF_LIST_APP_NAME_STRING", "");

		prefs = new PreferencesHelper(application);
		rateDialog = new AppPromptManager(this, appName);
		// Must follow setContentView, because setupDrawer looks up the drawer and list views in
		// this layout; prefs and rateDialog are ready before it.
		setupDrawer(savedInstanceState);
		showNotRelevantAds = getSettings().getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
		/* WELCOME INFO */
		String welcomeInfo = getSettings().getString("LIST_OF_LIST_APP_INTRODUCTION", null);

		// The dialog shows only when the introduction setting exists. It uses the same
		// stored-or-default theme color as the action bar.
		if (welcomeInfo != null) {
			AppPromptManager welcomeDialog = new AppPromptManager(this, getString(R.string.app_name));
			int themeColor = getPrefs().getInt("THEME_COLOR",0);
			if (themeColor == 0) {
				themeColor = BibleSettings.isMaleTheme(this) ? ContextCompat.getColor(this, R.color.theme) : ContextCompat.getColor(this, R.color.theme_female);
			}

			welcomeDialog.showWelcomeDialog(appName,this, R.drawable.icon, getString(R.string.welcome_title), welcomeInfo, getString(R.string.ok),themeColor);
		}
		/* END WELCOME INFO */
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		String appName = getSettings().getString("LIST_OF_LIST_APP_NAME_STRING", "");
		// Unlike the drawer callbacks, this reads the title color from a string resource of the
		// same name. The title is reset to the app name each time the menu is created.
		String titleColor = getString(R.string.action_bar_title_color);
		String colored = HtmlUtils.colorTitle(titleColor, appName);
		getSupportActionBar().setTitle(HtmlCompat.fromHtml(colored, HtmlCompat.FROM_HTML_MODE_LEGACY));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// pass the event to ActionBarDrawerToggle if it returns
		// true, then it has handled the app icon touch event
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// handle other action bar items...
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}

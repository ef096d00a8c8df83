/*
 * Hosts the daily-bread screen inside a navigation drawer that holds a single entry, labelled from
 * the "dictAppName" setting. onCreate inflates the layout, builds the preference and rating
 * helpers, then runs setupDrawer. setupDrawer fills the drawer, styles the action bar and creates
 * the toggle, and on a fresh start it shows DailyBreadFragment through selectItem. As the drawer
 * opens the action bar title switches to the "appNameStringDictionary" setting, and as it closes
 * the title goes back to the selected entry's label. The activity also keeps a lazily built Volley
 * request queue and image loader for callers, plus helpers that record the last run time and a
 * notification flag in preferences.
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

import br.com.peldafen.bibliasagrada.almeida.adapter.DrawerAdapter;
import br.com.peldafen.bibliasagrada.almeida.fragment.DailyBreadFragment;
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

public class DailyBreadDictionaryActivity extends BaseActivity2 {

	private ActionBarDrawerToggle drawerToggle;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private List<ReadingPosition> drawerItems;
	/**
	 * Index into drawerItems of the last chosen entry. The drawer-closed callback reads it to
	 * rebuild the title, so it must stay below drawerItems.size(). It is not saved, so after
	 * recreation it starts again at 0.
	 */
	private int selectedPosition;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	/**
	 * Set to this at the end of setupDrawer and returned by getInstance; it is null until
	 * setupDrawer has finished.
	 */
	private DailyBreadDictionaryActivity instance;
	private PreferencesHelper preferences;
	private PreferencesHelper secondaryPreferences;
	private PreferencesHelper tertiaryPreferences;
	
	/**
	 * Resolves to "DailyBreadDictionaryActivity"; it serves as the log tag and as the default
	 * Volley request tag.
	 */
	public final String	logTag	= DailyBreadDictionaryActivity.class.getSimpleName();
	
	private AppPromptManager rateDialog = null;

	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectItem(position);
		}
	}

	/**
	 * The index is stored before the switch runs. Only 0 maps to DailyBreadFragment; any other
	 * value leaves fragment null, so only the error is logged and the drawer is neither closed nor
	 * re-checked.
	 */
	private void selectItem(int position) {

		this.selectedPosition = position;
		Fragment fragment = null;

		switch (position) {
		case 0:
				fragment = new DailyBreadFragment(); 
				break;
		default:
			break;
		}

		if (fragment != null) {

			// Replaced without adding to the back stack, so selecting the item again does not stack the same fragment
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction()
					.replace(R.id.frame_container, fragment);
			// commitAllowingStateLoss lets the swap run even after state has been saved, at the
			// cost that this change may not survive a restore.
			transaction.commitAllowingStateLoss();
			
			drawerList.setItemChecked(position, true);
			drawerList.setSelection(position);
			// The chosen entry's label is wrapped by HtmlUtils.applyColor and then parsed as
			// legacy HTML, so the action bar shows it as styled text.
			String title = HtmlUtils.applyColor(getString(R.color.action_bar_title_color), drawerItems.get(selectedPosition).getBookName());
            getSupportActionBar().setTitle(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY));
			drawerLayout.closeDrawer(drawerList);
		} else {
			Log.e("HarpaActivity", "Error in creating fragment");
		}
	}

	/**
	 * Must run after setContentView, because it looks up the drawer views by id. It creates
	 * drawerToggle, which onPostCreate, onConfigurationChanged and onOptionsItemSelected all use.
	 */
	private void setupDrawer(Bundle savedInstanceState) {

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.list_slidermenu);
		drawerItems = new ArrayList<ReadingPosition>();
		
		String dictAppName = getSettings().getString("dictAppName", "");
		// The only entry, at index 0; its label is the "dictAppName" setting, or empty if that
		// setting is unset.
		drawerItems.add(new ReadingPosition(dictAppName, R.drawable.home));

		//Adapter customizado com imagem
		drawerList.setDivider(null);
		drawerList.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider));
		drawerList.setOnItemClickListener(new DrawerItemClickListener());
		DrawerAdapter adapter = new DrawerAdapter(this, drawerItems);
		drawerList.setAdapter(adapter);
		
		int themeColor = getThemeColor();

        // A theme colour of 0 is treated as unset, and the R.color.theme resource is used instead.
        if (themeColor != 0)
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(themeColor));
        else
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.theme)));
        
        getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		String appNameString = getSettings().getString("dictAppName", "");

		// The toggle ties the home button to the drawer. Each override swaps the title and calls
		// supportInvalidateOptionsMenu so the menu is rebuilt for the new drawer state.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.yes, R.string.yes) {
							@Override
							public void onDrawerClosed(View view) {
								String title = HtmlUtils.applyColor(getString(R.color.action_bar_title_color), drawerItems.get(selectedPosition).getBookName());
					            getSupportActionBar().setTitle(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY));
								supportInvalidateOptionsMenu();
							}

							@Override
							public void onDrawerOpened(View drawerView) {
								String appNameString = getSettings().getString("appNameStringDictionary", "");
								String title = HtmlUtils.applyColor(getString(R.color.action_bar_title_color), appNameString);
					            getSupportActionBar().setTitle(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY));
								supportInvalidateOptionsMenu();
							}
						};
		drawerLayout.addDrawerListener(drawerToggle);

		// On recreation the fragment manager restores whatever fragment was shown, so the first
		// entry is only selected explicitly on a fresh start.
		if (savedInstanceState == null) {
			selectItem(0);
		}
		this.instance = this;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}
	
	public boolean	initialized	= false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main_activity);
		
		Application app = getApplication();
		
		String appNameHinario = getSettings().getString("appNameStringDictionary", "");
		
		this.preferences = new PreferencesHelper(app);
		
		// The rating helper receives the "appNameStringDictionary" setting as its app name.
		this.rateDialog = new AppPromptManager(this, appNameHinario);
		
		// Runs inside onCreate, so drawerToggle already exists by the time onPostCreate syncs it.
		setupDrawer(savedInstanceState);
		
		// Written on every create, overwriting any earlier value of this flag.
		getSettings().putBoolean2("SHOW_NOT_RELEVANTS_ADS", false);
		
	}
	
	private void showRateAppDialog() {

		String title = getString(R.string.rate_app_title);
		String dialogMessage = getString(R.string.rate_app_msg);
		String appUrl = getString(R.string.url_rate_app);
		String rateNow = getString(R.string.rate_app_now);
		String dontAskAgain = getString(R.string.rate_app_later);
		int STEP_RATE_APP = LocaleResourceUtils.getIntResource(this, R.string.STEP_RATE_APP);

		rateDialog.checkRatePrompt(this, R.drawable.icon, 
                title, 
                dialogMessage, 
                appUrl,
                rateNow, 
                dontAskAgain, 
                STEP_RATE_APP);
    }
	
	private void startRecentRunCheck() {
		
		if (!preferences.hasKey("lastRun")) {
			enableNotification(null);
		} else {
			updateLastRun();
		}
		
		Log.v(logTag, "Starting CheckRecentRun service...");
		startService(new Intent(this, RecentPlayService.class));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		
		String dictAppName = getSettings().getString("dictAppName", "");
		// The title is replaced only when "dictAppName" is non-empty; otherwise the current title
		// is kept.
		if (!dictAppName.equals("")) {
			String title = HtmlUtils.applyColor(getString(R.string.action_bar_title_color), dictAppName);
            getSupportActionBar().setTitle(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY));
		
		}
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Lets the toggle consume the home-button tap to open or close the drawer before the
		// default handling runs.
		if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Brings the indicator in line with the drawer's restored open or closed state after the
		// framework has restored it.
		drawerToggle.syncState();
	}

	@Override
	public void onBackPressed() {

		// The default back handling runs first. Then DashboardActivity is started through
		// IntentLauncher.startNewTask with a slide-right animation, and this activity finishes.
		super.onBackPressed();
		
		IntentLauncher.startNewTask(this, DashboardActivity.class);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		finish();
		
		
	}
	
	public <T> void addToRequestQueue(Request<T> req) {
		
		req.setTag(logTag);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueueWithTag(Request<T> req, String tag) {
		
		// TextUtils.isEmpty covers both null and "", so either one falls back to logTag; for
		// example, a tag of "" becomes "DailyBreadDictionaryActivity".
		req.setTag(TextUtils.isEmpty(tag) ? logTag : tag);
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		// If the queue was never built there is nothing to cancel, and this check avoids creating
		// a queue only to cancel it.
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}

	public ImageLoader getImageLoader() {
		// Called for its side effect, so requestQueue is non-null before the loader is built on
		// it. The loader is created once with a new BitmapCache and reused afterwards.
		getRequestQueue();
		if (imageLoader == null) {
			imageLoader = new ImageLoader(this.requestQueue, new BitmapCache());
		}
		return this.imageLoader;
	}

	public synchronized DailyBreadDictionaryActivity getInstance() {
		return this.instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// Built on first use. Volley.newRequestQueue also starts the queue, and every later
			// call returns the same instance.
			requestQueue = Volley.newRequestQueue(this);
		}

		return this.requestQueue;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Updates the last run in user's preferences to the current time.
	 */
	public void updateLastRun() {
		// Stored as epoch milliseconds from System.currentTimeMillis().
		preferences.putLong2("lastRun", System.currentTimeMillis());
	}

	/**
	 * Disables the notification services in the application.
	 * @param view button click
	 */
	public void disableNotification(final View view) {
		preferences.putBoolean2("enabled", false);
		Log.v(logTag, "Notifications disabled");
	}
	
	/**
	 * Enables the notification services in the application.
	 * @param view button click
	 */
	public void enableNotification(final View view) {
		// Sets lastRun to the current time and enabled to true in one call. The View parameter is
		// never read, so null is accepted.
		preferences.putLong2("lastRun", System.currentTimeMillis());
		preferences.putBoolean2("enabled", true);
		Log.v(logTag, "Notifications enabled");
	}
}

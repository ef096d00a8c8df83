/*
 * Hosts the dictionary screen inside a navigation drawer with two entries: the dictionary itself
 * and favourites. onCreate only inflates the layout and builds the preference and rating helpers.
 * The drawer is set up later, in onPostCreate, which fills it, styles the action bar and creates
 * the toggle, and on a fresh start shows DictionaryFragment through selectItem. Picking the second
 * entry launches DictionaryFavoritesActivity instead of swapping a fragment. The title alternates
 * between the selected entry's label and the "appNameStringDictionary" setting as the drawer
 * closes and opens. A lazily built Volley queue and image loader are kept for callers.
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
import br.com.peldafen.bibliasagrada.almeida.fragment.DictionaryFragment;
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

public class DictionaryActivity extends BaseActivity2 {

	private ActionBarDrawerToggle drawerToggle;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private List<ReadingPosition> drawerItems;
	/**
	 * Index into drawerItems of the last chosen entry, read again by the drawer-closed callback to
	 * rebuild the title. It is not saved, so after recreation it starts at 0.
	 */
	private int selectedPosition;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	/**
	 * Assigned at the end of setupDrawer, which runs in onPostCreate; getInstance returns null
	 * before then.
	 */
	private DictionaryActivity instance;
	private PreferencesHelper preferences;
	private PreferencesHelper secondaryPreferences;
	private PreferencesHelper tertiaryPreferences;
	
	/**
	 * Resolves to "DictionaryActivity"; it serves as the log tag and as the default Volley request
	 * tag.
	 */
	public final String	logTag	= DictionaryActivity.class.getSimpleName();
	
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
	 * The index is stored before the switch runs. Position 0 swaps in DictionaryFragment. Position
	 * 1 opens the favourites activity and leaves fragment null, so it reaches the error log, the
	 * drawer is not closed, and selectedPosition stays 1. The next drawer close then titles the
	 * bar with the favourites label.
	 */
	private void selectItem(int position) {

		this.selectedPosition = position;
		Fragment fragment = null;

		switch (position) {
		case 0:
				fragment = new DictionaryFragment(); 
				break;
		case 1:
				IntentLauncher.startActivity2(this, DictionaryFavoritesActivity.class);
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
			// legacy HTML for the action bar title.
			String title = HtmlUtils.applyColor(getString(R.color.action_bar_title_color), drawerItems.get(selectedPosition).getBookName());
            getSupportActionBar().setTitle(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY));
			drawerLayout.closeDrawer(drawerList);
		} else {
			Log.e("HarpaActivity", "Error in creating fragment");
		}
	}

	/**
	 * Looks up the drawer views, so it needs the layout set in onCreate. Here it is called from
	 * onPostCreate, so drawerToggle does not exist until onPostCreate has run.
	 */
	private void setupDrawer(Bundle savedInstanceState) {

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.list_slidermenu);
		drawerItems = new ArrayList<ReadingPosition>();
		
		String dictAppName = getSettings().getString("dictAppName", "");
		drawerItems.add(new ReadingPosition(dictAppName, R.drawable.home));
		// The entry at index 1. selectItem routes position 1 to DictionaryFavoritesActivity, so
		// the order of entries here must match its switch.
		drawerItems.add(new ReadingPosition(getString(R.string.favorites), R.drawable.favorites2));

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
		// supportInvalidateOptionsMenu so the menu is rebuilt.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.no, R.string.yes) {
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

		// On recreation the fragment manager restores the shown fragment, so entry 0 is only
		// selected explicitly on a fresh start.
		if (savedInstanceState == null) {
			selectItem(0);
		}
		this.instance = this;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// drawerToggle is only created in onPostCreate, so this call relies on onPostCreate having
		// run first.
		drawerToggle.onConfigurationChanged(newConfig);
	}
	
	public boolean	initialized	= false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main_activity);
		
		Application app = getApplication();
		
		// Unlike the daily-bread screen, the rating helper here receives the "dictAppName" setting
		// as its app name.
		String appNameHinario = getSettings().getString("dictAppName", "");
		
		this.preferences = new PreferencesHelper(app);
		
		this.rateDialog = new AppPromptManager(this, appNameHinario);
		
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
		// This is a null check rather than an emptiness check, so any non-null name, including an
		// empty one, replaces the title.
		if (dictAppName != null) {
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
		
		// Lets the toggle consume the home-button tap before the default handling runs.
		if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// setupDrawer runs here rather than in onCreate, so drawerToggle exists just before
		// syncState. On a fresh start, the first selectItem(0) also happens here.
		setupDrawer(savedInstanceState);
		drawerToggle.syncState();
	}

	@Override
	public void onBackPressed() {

		// The default back handling runs first. Then DashboardActivity is started as a new task
		// with a slide-right animation, and this activity finishes.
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
		
		// A null or empty tag falls back to logTag; for example, a tag of "" becomes
		// "DictionaryActivity".
		req.setTag(TextUtils.isEmpty(tag) ? logTag : tag);
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		// If the queue was never built there is nothing to cancel, and no queue is created just
		// for this call.
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}

	public ImageLoader getImageLoader() {
		// Called only to ensure requestQueue is built before the loader wraps it. The loader and
		// its BitmapCache are created once and then reused.
		getRequestQueue();
		if (imageLoader == null) {
			imageLoader = new ImageLoader(this.requestQueue, new BitmapCache());
		}
		return this.imageLoader;
	}

	public synchronized DictionaryActivity getInstance() {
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
		// Sets lastRun to the current time and enabled to true together. The View parameter is
		// never read, so null is accepted.
		preferences.putLong2("lastRun", System.currentTimeMillis());
		preferences.putBoolean2("enabled", true);
		Log.v(logTag, "Notifications enabled");
	}
}

/*
 * Fetches a JSON array of product entries from the server and lists them, leaving out the entry
 * whose "package" equals this app's package name. onCreate checks connectivity, binds the list to
 * an adapter over the shared products list, shows a spinner dialog and queues an uncached Volley
 * request. The response listener fills products and refreshes the adapter, while the error
 * listener only logs. Both listeners and onDestroy close the dialog through dismissProgress. With
 * no connection, an alert is shown instead and neither the list nor the request is set up.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import br.com.peldafen.bibliasagrada.almeida.adapter.AdvertisementAdapter;
import br.com.peldafen.bibliasagrada.almeida.async.VolleyRequestManager;
import br.com.peldafen.bibliasagrada.almeida.model.DevotionalEntry;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.HtmlUtils;
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.AlertUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;

import dmax.dialog.SpotsDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AffiliateMarketingProductsActivity extends BaseActivity2 implements
		AdapterView.OnItemClickListener {

	private AdvertisementAdapter adapter;
	/**
	 * The adapter is built over this same list instance, so adding to it and then calling
	 * notifyDataSetChanged is how fetched entries reach the screen.
	 */
	private List<DevotionalEntry> products = new ArrayList<DevotionalEntry>();
	private ListView listView;
	private AlertDialog progressDialog;
	private PreferencesHelper settings2;

	/**
	 * Clearing the field after dismissing makes repeat calls harmless, since the response
	 * listener, the error listener and onDestroy can each reach here, in any order.
	 */
	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_apps);

		int themeColor = getThemeColor();

		if (!NetworkUtils.isConnectedActivity(this)) {
			String attention = getString(R.string.attention);
			AlertUtils.showNoConnectionAlert(this,
					getThemeColor(), attention, true);
		} else {
			listView = (ListView) findViewById(R.id.list);
			adapter = new AdvertisementAdapter(this, products);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);

			progressDialog = new SpotsDialog.Builder().setContext(this)
					.setMessage(getString(R.string.loading)).setCancelable(true).build();

			progressDialog.show();

			// A stored server_base_url preference, when present, overrides the base URL resource.
			// The product path is then appended and the whole URL is passed through
			// LocaleResourceUtils with "UTF-8".
			String absUrl = getSettings().getString(
					"server_base_url",
					getString(R.string.base_url_server));
			absUrl = absUrl.concat(getString(R.string.hotmart_url));

			absUrl = LocaleResourceUtils.encodeUrl(this, absUrl, "UTF-8");

			Response.Listener<JSONArray> responseListener = new Response.Listener<JSONArray>() {
				@Override
				public void onResponse(JSONArray response) {

					dismissProgress();
					String packageName = getPackageName();

					// Each entry gets its own try, so a JSONException from a missing field drops
					// only that entry and the loop goes on to the next one.
					for (int i = 0; i < response.length(); i++) {
						try {
							JSONObject jobject = response.getJSONObject(i);

							// Skip the entry that describes this app itself
							if (!packageName.equals(jobject.getString("package")))
							{
								// JSON fields are stored in DevotionalEntry slots that do not
								// match their names: image goes into author, description into
								// date, and package into imageUrl.
								DevotionalEntry devotional = new DevotionalEntry();

								devotional.setAuthor(jobject.getString("image"));
								String title = null;

								// The name is encoded with the charset named by
								// getTranslationLocale() and decoded with the platform default
								// charset. If that charset is unsupported, title keeps the raw
								// name, because it was assigned before getBytes threw.
								try {
									title = jobject.getString("name");
									byte[] bytes1 = title.getBytes(getTranslationLocale());
									title = new String(bytes1);
								}
								catch(UnsupportedEncodingException e)
								{
									e.printStackTrace();
								}

								devotional.setTitle(title);
								devotional.setDate(jobject.getString("description"));
								devotional.setImageUrl(jobject.getString("package"));
								products.add(devotional);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Called once after the loop, so the list redraws a single time per response
					// rather than once per entry.
					adapter.notifyDataSetChanged();
				}
			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(final VolleyError error) {
					VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
					dismissProgress();
				}
			};

			final Request<JSONArray> req = new JsonArrayRequest(absUrl, responseListener, errorListener);

			// With caching off, every opening of this screen fetches the list again instead of
			// reusing an earlier response.
			req.setShouldCache(false);

			VolleyRequestManager.getInstance(AffiliateMarketingProductsActivity.this).addToRequestQueue(AffiliateMarketingProductsActivity.this, req);

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		dismissProgress();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void onResume() {
		super.onResume();

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		int themeColor = getThemeColor();

		if (themeColor != 0) {
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(themeColor));
		} else
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(ContextCompat.getColor(this, getThemeColor())));

		String moreApps = getString(R.string.more_apps);
		// The title is wrapped in colour markup and then parsed back as HTML, so the action bar
		// shows it in the action_bar_title_color tint.
		String coloredTitle = HtmlUtils.colorize(getString(R.color.action_bar_title_color), moreApps);
		getSupportActionBar().setTitle(HtmlCompat.fromHtml(coloredTitle, HtmlCompat.FROM_HTML_MODE_LEGACY));
		ThemeUtils.applyToListView(ThemeUtils.getThemeMode(getSettings()), listView);
	}

}

/*
 * Fetches remote configuration as JSON arrays over Volley and writes the values that apply to this
 * app into persistent preferences; a few local helpers cover translations, locale and theme color.
 * Almost every load method builds its URL from the stored server_base_url (falling back to a
 * string resource), the company folder resource and a file under /remote-config/. It then enqueues
 * a JsonArrayRequest through VolleyRequestManager and returns at once, and the listener later
 * walks each array element to store flags, numbers or text. Many files key their values by this
 * app's package name, so one file can serve several apps. All methods share one lazily created
 * PreferencesHelper, and loadServerBaseUrl changes the base used by every URL built after its
 * response is stored.
 */
package br.com.peldafen.bibliasagrada.almeida.service;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.async.VolleyRequestManager;
import br.com.peldafen.bibliasagrada.almeida.model.DevotionalEntry;
import br.com.peldafen.bibliasagrada.almeida.util.AssetReader;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.PreferencesHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its only state is the preferences helper, so one instance can issue any number of these calls.
 * The network methods only enqueue work, and their effects appear in preferences once each
 * response is delivered.
 */
public class RemoteConfigLoader {

    /**
     * Created by the first prefs call, then reused by every method and every response listener,
     * whatever activity they are given later.
     */
    private PreferencesHelper preferences;

    /**
     * Lazy accessor: the first call builds the helper from the activity passed in, and later calls
     * return that same helper and ignore their argument. An activity passed to a later method
     * therefore still writes through the first one's helper.
     */
    private PreferencesHelper prefs(Activity activity) {
        if (preferences == null) {
            preferences = new PreferencesHelper(activity);
        }
        return preferences;
    }

    /**
     * Requests the same harpa.json that loadHarpaOff reads, but here each element is read as an
     * app listing with package, image, name and description keys. The request is only enqueued, so
     * the method returns before any response is parsed.
     */
    public String loadMoreApps(Activity activity) {
        // The pieces are joined by concat with no separator added, so with base B and folder F the
        // request goes to B + F + "/remote-config/harpa.json". Once loadServerBaseUrl has saved a
        // value, the stored server_base_url is used instead of the resource default.
        String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/harpa.json");
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    // Walks the array in order; an empty array produces no entries.
                    @Override
                    public void onResponse(JSONArray response) {
                        // Elements whose package equals this app's own package name are skipped,
                        // so the app never lists itself.
                        String packageThis = activity.getPackageName();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                // getJSONObject and getString throw JSONException on a non-object
                                // element or a missing key. The catch at the end then drops just
                                // that element and the loop goes on with the next one.
                                JSONObject json = response.getJSONObject(i);
                                final String packageRemote = json.getString("package");
                                if (!packageThis.equals(packageRemote)) {
                                    final DevotionalEntry entry = new DevotionalEntry();
                                    // Field mapping as coded: image goes to the author setter,
                                    // name (re-encoded below) to the title, description to the
                                    // date and package to the image URL.
                                    entry.setAuthor(json.getString("image"));
                                    String item = null;
                                    try {
                                        item = json.getString("name");
                                        // The code from getTranslationLocale is passed to getBytes
                                        // as a charset name, and the bytes are decoded again with
                                        // the platform default charset. If that name is not a
                                        // supported charset, UnsupportedEncodingException is
                                        // caught and item keeps the raw name already read. A
                                        // missing name key throws JSONException instead, which
                                        // escapes this inner catch and skips the element.
                                        byte[] utf8bytes = item.getBytes(getTranslationLocale(activity));
                                        item = new String(utf8bytes);
                                    } catch (UnsupportedEncodingException e) {
                                    }
                                    entry.setTitle(item);
                                    entry.setDate(json.getString("description"));
                                    entry.setImageUrl(json.getString("package"));
                                }
                            } catch (JSONException jse) {
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            // On a network or parse failure the listener only logs, so no preference is touched
            // and the values from earlier responses stay in place; the same holds for every
            // request below.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
            }
        });
        // Turns off Volley's response cache so each call reaches the server. Requests in this
        // class without this line keep Volley's default caching.
        req.setShouldCache(false);
        // Hands the request to the queue from VolleyRequestManager; the listener runs only when
        // the response is delivered, after this method has returned.
        VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        // Always null, because results exist only inside the asynchronous listener.
        return null;

    }

    /**
     * Saves the terms-of-service URL and version from each element under keys with the same names.
     * A later element overwrites what an earlier one saved.
     */
    public void loadTermsOfService(Activity activity) {
        // This try covers only building and enqueueing the request; exceptions thrown later inside
        // the listeners happen outside it.
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/terms_of_service.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);
                                    String item = null;
                                    // getString throws when the key is missing, so an element
                                    // without a URL writes nothing. An element with a URL but no
                                    // version still saves the URL, because that write happens
                                    // before the version lookup.
                                    item = json.getString("terms_of_service_bible_url");

                                    if (item != null) {
                                        prefs(activity).putString2("terms_of_service_bible_url", item);
                                    }

                                    item = null;
                                    item = json.getString("terms_of_service_bible_version");
                                    if (item != null) {
                                        prefs(activity).putString2("terms_of_service_bible_version", item);
                                    }

                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            VolleyRequestManager volley = new VolleyRequestManager();
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies the translation list from the app assets into preferences: ct-translations.json for
     * the Catholic edition, translations.json otherwise. The file name doubles as the preference
     * key, so each edition is cached separately.
     */
    public void loadTranslations(Activity activity) {
        String translation = "ct-translations.json";
        if (!BibleSettings.isCatholicBible(activity)) {
            translation = "translations.json";
        }

        // A missing key reads as the empty default and triggers the asset read. Once non-empty
        // text is stored, later calls skip the asset, so a changed asset is not picked up while
        // that key holds text.
        if (prefs(activity).getString(translation, "").equals("")) {
            String json = AssetReader.readAsset(activity, translation);

            prefs(activity).putString2(translation, json);

        }
    }

    /**
     * Returns the stored TRANSLATION_LOCALE_CODE, or BibleSettings' location code when none is
     * stored. loadMoreApps passes this value to getBytes as a charset name.
     */
    public String getTranslationLocale(Activity activity) {
        String locale = prefs(activity).getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(activity));
        return locale;
    }

    /**
     * Resolves a color resource to a packed ARGB int: the female theme color by default,
     * R.color.theme when BibleSettings reports the male theme.
     */
    public int getThemeColor(Activity activity) {
        int theme = R.color.theme_female;

        if(BibleSettings.isMaleTheme(activity)){
            theme = R.color.theme;
        }

        return ContextCompat.getColor(activity, theme);
    }

    /**
     * Reads the value under this app's package name in adsFreq.json and saves it as
     * AD_COMPANIES_FREQUENCY. Two banner counters are zeroed whenever the value changes.
     */
    public void loadAdsFrequency(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/adsFreq.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            // Elements are processed in order, so when several carry this
                            // package's key the last one decides the stored text, and any change
                            // along the way resets the counters.
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);
                                    if (json != null) {
                                        // An element without this app's package key throws here
                                        // and is skipped.
                                        String freq = json.getString(packageThis);
                                        // Compares against the stored value, or against the
                                        // literal default when nothing is stored yet. Example:
                                        // stored X and new Y differ, so both counters become 0 and
                                        // then Y is saved; receiving Y again leaves the counters
                                        // alone. On a first run, a server value equal to the
                                        // default text also leaves them untouched.
                                        if(!prefs(activity).getString("AD_COMPANIES_FREQUENCY", "F=1;A=1").equals(freq)) {
                                            prefs(activity).putInt2("ADMOB_BANNER_COUNT", 0);
                                            prefs(activity).putInt2("PANGLE_BANNER_COUNT", 0);
                                        }
                                        // Written whether or not it changed, after the possible
                                        // reset, so the stored text matches the last element that
                                        // had this package's key.
                                        prefs(activity).putString2("AD_COMPANIES_FREQUENCY", freq);
                                    }
                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            VolleyRequestManager volley = new VolleyRequestManager();
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps this app's entry in advolumelower.json to the advolume-lower boolean: "on" stores true
     * and "off" stores false. Any other text leaves the stored value as it was.
     */
    public void loadAdVolumeLower(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/advolumelower.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);
                                    // A missing key makes getString throw, which skips the
                                    // element. When several elements carry this package's key, the
                                    // last one processed wins; every on/off loader below follows
                                    // the same rule.
                                    if (json.getString(packageThis).equals("off")) {
                                        prefs(activity).putBoolean2("advolume-lower", false);
                                    } else if (json.getString(packageThis).equals("on")) {
                                        prefs(activity).putBoolean2("advolume-lower", true);
                                    }

                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            req.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same on/off pattern for app-update.json, stored under APP_UPDATE with "on" as true.
     */
    public void loadAppUpdate(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/app-update.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);
                                    if (json.getString(packageThis).equals("off")) {
                                        prefs(activity).putBoolean2("APP_UPDATE", false);
                                    } else if (json.getString(packageThis).equals("on")) {
                                        prefs(activity).putBoolean2("APP_UPDATE", true);
                                    }

                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            req.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * Saves the start and end version tags from each element when they are non-empty and differ
     * from what is stored.
     */
    public void loadAppVersionTags(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/app_version_tags.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);

                                    // Both keys are fetched before either is checked, so an
                                    // element missing either key throws and writes neither tag.
                                    String start = json.getString("app-version-start-tag");
                                    String end = json.getString("app-version-end-tag");

                                    // Empty values are ignored, so sending an empty string never
                                    // clears a stored tag.
                                    if (start != null && !start.equals("")) {
                                        String storedTag = prefs(activity).getString("app-version-start-tag", null);
                                        // The stored tag reads as null when absent, so a first
                                        // value is always written and an unchanged one is not
                                        // rewritten.
                                        if (!start.equals(storedTag)) {
                                            prefs(activity).putString2("app-version-start-tag", start);
                                        }
                                    }
                                    if (end != null && !end.equals("")) {
                                        String storedTag = prefs(activity).getString("app-version-end-tag", null);
                                        if (!end.equals(storedTag)) {
                                            prefs(activity).putString2("app-version-end-tag", end);
                                        }
                                    }
                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            VolleyRequestManager volley = new VolleyRequestManager();
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores this app's banner_setup.json entry verbatim as BANNER_SETUP, without parsing the text
     * here.
     */
    public void loadBannerSetup(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/banner_setup.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);
                                    // getString either returns the text or throws, so each element
                                    // with this package's key writes, and the last such element
                                    // wins.
                                    if (json.getString(packageThis) != null) {
                                        prefs(activity).putString2("BANNER_SETUP", json.getString(packageThis));
                                    }
                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            req.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * Fetches a replacement server base and stores it as server_base_url, the key every URL in
     * this class reads first. This request is built from the current base, so the new value takes
     * effect only for requests built after this response is stored.
     */
    public void loadServerBaseUrl(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/server_base_url.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);
                                    String item = null;
                                    item = json.getString("server_base_url");

                                    // Only values longer than two characters are accepted: "ab" is
                                    // ignored and the old base is kept, while "abc" replaces it.
                                    // No further format check is made before the text is joined
                                    // into later URLs.
                                    if (item != null && !item.equals("") && item.length() > 2) {
                                        prefs(activity).putString2("server_base_url", item);
                                    }
                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            VolleyRequestManager volley = new VolleyRequestManager();
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * books-and-courses-off is inverted relative to the file: "off" stores true and "on" stores
     * false.
     */
    public void loadBooksAndCourses(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/books-and-courses.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);
                                    if (json.getString(packageThis).equals("off")) {
                                        prefs(activity).putBoolean2("books-and-courses-off", true);
                                    } else if (json.getString(packageThis).equals("on")) {
                                        prefs(activity).putBoolean2("books-and-courses-off", false);
                                    }

                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            req.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * For cacheads-off the mapping is the reverse of books-and-courses-off and harpa-off: "off"
     * stores false and "on" stores true. Code reading cacheads-off has to follow this mapping.
     */
    public void loadCacheAds(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/cacheads.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);
                                    if (json.getString(packageThis).equals("off")) {
                                        prefs(activity).putBoolean2("cacheads-off", false);
                                    } else if (json.getString(packageThis).equals("on")) {
                                        prefs(activity).putBoolean2("cacheads-off", true);
                                    }

                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            req.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * cache-banner-native.json drives CACHE_BANNER_NATIVE, with "on" as true and "off" as false.
     */
    public void loadCacheBannerNative(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/cache-banner-native.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);
                                    if (json.getString(packageThis).equals("off")) {
                                        prefs(activity).putBoolean2("CACHE_BANNER_NATIVE", false);
                                    } else if (json.getString(packageThis).equals("on")) {
                                        prefs(activity).putBoolean2("CACHE_BANNER_NATIVE", true);
                                    }

                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            req.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * cache-interstitial.json drives CACHE_INTERSTITIAL, with "on" as true and "off" as false.
     */
    public void loadCacheInterstitial(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/cache-interstitial.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);
                                    if (json.getString(packageThis).equals("off")) {
                                        prefs(activity).putBoolean2("CACHE_INTERSTITIAL", false);
                                    } else if (json.getString(packageThis).equals("on")) {
                                        prefs(activity).putBoolean2("CACHE_INTERSTITIAL", true);
                                    }

                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            req.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores a promotional campaign's flag, target, date and per-language texts when it is active
     * and addressed to this app or to "all". Its campaign-for-package must also differ from the
     * one already stored.
     */
    public void loadCampaigns(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/campaigns.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);

                                    String packageThis = activity.getPackageName();

                                    // All four server lookups here, campaign-for-package included,
                                    // run before any check, so an element missing one of them
                                    // throws and changes nothing.
                                    String active = json.getString("campaign-active");
                                    String tpackage = json.getString("campaign-to-package");
                                    String tpackageLastVersion = prefs(activity).getString("campaign-to-package", tpackage);
                                    String packageReject = json.getString("campaign-for-package");

                                    // Only the exact text "true" passes. "false", "TRUE" or any
                                    // other value leaves every campaign key untouched,
                                    // campaign-active included.
                                    if (active != null && !active.equals("") && active.length() > 2) {
                                        if (("true".equals(active))) {
                                            // campaign-to-package selects the receiving apps: this
                                            // app's own package name or the literal "all".
                                            if (tpackage != null && !tpackage.equals("") && (tpackage.equals(packageThis) || tpackage.equals("all"))) {

                                                String tpackage2 = prefs(activity).getString("campaign-to-package", "");

                                                // packageReject2 is the campaign-for-package saved
                                                // by an earlier response, or "" when there is none.
                                                // Resending the same value skips the whole block
                                                // below, so nothing is written and
                                                // CAMPAIGN_DISPLAYED stays as the app last set it.
                                                String packageReject2 = prefs(activity).getString("campaign-for-package", "");

                                                //rejeitar apenas se não for o mesmo que já apareceu
                                                if (!packageReject.equals(packageReject2)) {
                                                    // active is "true" at this point, so this method
                                                    // only ever writes campaign-active as true.
                                                    prefs(activity).putBoolean2("campaign-active", Boolean.valueOf(active));

                                                    // tpackage is already known to be non-empty, so only
                                                    // the length test filters here. The same
                                                    // more-than-two-characters rule guards each text
                                                    // field below, and a shorter value keeps the
                                                    // previously stored one.
                                                    if (!tpackage.equals("") && tpackage.length() > 2) {
                                                        prefs(activity).putString2("campaign-to-package", tpackage);
                                                    }

                                                    // Each later getString also throws on a missing key,
                                                    // which stops this element partway: keys written
                                                    // above stay written, keys below keep their old
                                                    // values. Example: without campaign-name-en, the
                                                    // date and br texts are saved but the en and ccb5
                                                    // ones are not, and CAMPAIGN_DISPLAYED is not reset.
                                                    String text = json.getString("campaign-date");
                                                    if (text != null && !text.equals("") && text.length() > 2) {
                                                        prefs(activity).putString2("campaign-date", text);
                                                    }

                                                    // A new campaign-for-package of two characters or
                                                    // fewer is not saved. packageReject2 then stays as
                                                    // it was, and the same response passes the
                                                    // difference check again next time.
                                                    if (!packageReject.equals("") && packageReject.length() > 2) {
                                                        prefs(activity).putString2("campaign-for-package", packageReject);
                                                    }

                                                    String textItem = json.getString("campaign-name-br");
                                                    if (textItem != null && !textItem.equals("") && textItem.length() > 2) {
                                                        prefs(activity).putString2("campaign-name-br", textItem);
                                                    }

                                                    textItem = json.getString("campaign-image-url-br");
                                                    if (textItem != null && !textItem.equals("") && textItem.length() > 2) {
                                                        prefs(activity).putString2("campaign-image-url-br", textItem);
                                                    }

                                                    textItem = json.getString("campaign-description-br");
                                                    if (textItem != null && !textItem.equals("") && textItem.length() > 2) {
                                                        prefs(activity).putString2("campaign-description-br", textItem);
                                                    }

                                                    textItem = json.getString("campaign-name-en");
                                                    if (textItem != null && !textItem.equals("") && textItem.length() > 2) {
                                                        prefs(activity).putString2("campaign-name-en", textItem);
                                                    }

                                                    textItem = json.getString("campaign-image-url-en");
                                                    if (textItem != null && !textItem.equals("") && textItem.length() > 2) {
                                                        prefs(activity).putString2("campaign-image-url-en", textItem);
                                                    }

                                                    textItem = json.getString("campaign-description-en");
                                                    if (textItem != null && !textItem.equals("") && textItem.length() > 2) {
                                                        prefs(activity).putString2("campaign-description-en", textItem);
                                                    }

                                                    textItem = json.getString("campaign-name-ccb5");
                                                    if (textItem != null && !textItem.equals("") && textItem.length() > 2) {
                                                        prefs(activity).putString2("campaign-name-ccb5", textItem);
                                                    }

                                                    textItem = json.getString("campaign-image-url-ccb5");
                                                    if (textItem != null && !textItem.equals("") && textItem.length() > 2) {
                                                        prefs(activity).putString2("campaign-image-url-ccb5", textItem);
                                                    }

                                                    textItem = json.getString("campaign-description-ccb5");
                                                    if (textItem != null && !textItem.equals("") && textItem.length() > 2) {
                                                        prefs(activity).putString2("campaign-description-ccb5", textItem);
                                                    }

                                                    // Clears the displayed flag when no campaign had
                                                    // been stored before; the comparison right after
                                                    // sets the final value in either case.
                                                    if (packageReject2.equals("")) {
                                                        prefs(activity).putBoolean2("CAMPAIGN_DISPLAYED", false);
                                                    }

                                                    // This compares against the value stored before the
                                                    // write a few lines above, so a campaign differing
                                                    // from the last one displayed is marked not shown.
                                                    if (packageReject2.equals(packageReject)) {
                                                        prefs(activity).putBoolean2("CAMPAIGN_DISPLAYED", true);
                                                    } else {
                                                        // The enclosing check already requires packageReject
                                                        // to differ from packageReject2, so this is the
                                                        // branch reached here. Every newly stored campaign
                                                        // ends up with CAMPAIGN_DISPLAYED false.
                                                        prefs(activity).putBoolean2("CAMPAIGN_DISPLAYED", false);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            VolleyRequestManager volley = new VolleyRequestManager();
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * enable-child-protection.json maps to IS_CHILD_DIRECTED: "on" stores true, "off" stores
     * false, and anything else leaves it unchanged.
     */
    public void loadChildProtection(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/enable-child-protection.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);
                                    if (json.getString(packageThis).equals("off")) {
                                        prefs(activity).putBoolean2("IS_CHILD_DIRECTED", false);
                                    } else if (json.getString(packageThis).equals("on")) {
                                        prefs(activity).putBoolean2("IS_CHILD_DIRECTED", true);
                                    }

                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            req.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * exitAds.json maps to EXIT_ADS_ON, with "on" as true and "off" as false.
     */
    public void loadExitAds(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/exitAds.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);
                                    if (json.getString(packageThis).equals("off")) {
                                        prefs(activity).putBoolean2("EXIT_ADS_ON", false);
                                    } else if (json.getString(packageThis).equals("on")) {
                                        prefs(activity).putBoolean2("EXIT_ADS_ON", true);
                                    }

                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            req.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * Downloads the game menu for the user's stored language and caches the whole array as JSON
     * text, under a key equal to the file name.
     */
    public void loadGameMenu(Activity activity) {
        String prefUserLanguage = prefs(activity).getString("userlanguage", "pt");
        String fileName = "game-menu2-pt.json";

        // A missing userlanguage counts as pt, and languages other than pt and es fall back to the
        // en file. Example: "es" fetches and stores game-menu-es.json, while "fr" uses
        // game-menu-en.json. The pt name follows a different pattern, so readers must use these
        // exact names as keys.
        switch (prefUserLanguage) {
            case "pt":
                fileName = "game-menu2-pt.json";
                break;
            case "en":
                fileName = "game-menu-en.json";
                break;
            case "es":
                fileName = "game-menu-es.json";
                break;
            default:
                fileName = "game-menu-en.json";
        }
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/").concat(fileName);
            // The copy is needed because fileName is reassigned in the switch and so is not
            // effectively final, which the anonymous listener requires of any local it captures.
            String finalFileName = fileName;
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // The array is saved as-is, with no per-package filtering, and
                            // replaces any earlier cached menu for that language.
                            prefs(activity).putString2(finalFileName, response.toString());
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            VolleyRequestManager volley = new VolleyRequestManager();
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the same harpa.json as loadMoreApps and takes this app's package entry: "off" sets
     * harpa-off true, "on" sets it false.
     */
    public void loadHarpaOff(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/harpa.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);
                                    if (json.getString(packageThis).equals("off")) {
                                        prefs(activity).putBoolean2("harpa-off", true);
                                    } else if (json.getString(packageThis).equals("on")) {
                                        prefs(activity).putBoolean2("harpa-off", false);
                                    }

                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            req.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads this app's entry in inactive_days.json as an integer and stores it as INACTIVE_DAYS,
     * using 10 when the text does not parse.
     */
    public void loadInactiveDays(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/inactive_days.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);

                                    // The getString in this test throws when the key is missing,
                                    // so such an element stores nothing at all and does not store
                                    // the fallback.
                                    if (json.getString(packageThis) == null && json.getString(packageThis).equals(null)) {
                                        prefs(activity).putInt2("INACTIVE_DAYS", 10);
                                        continue;
                                    }

                                    // Integer.parseInt accepts only an optionally signed decimal
                                    // integer: "7" stores 7, while "seven", "7.5" or " 7" store
                                    // 10.
                                    int inactiveDays = 10;
                                    try {
                                        inactiveDays = Integer.parseInt(json.getString(packageThis));
                                    } catch (Exception ex1){
                                        inactiveDays = 10;
                                    }

                                    prefs(activity).putInt2("INACTIVE_DAYS", inactiveDays);
                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            req.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same parse-with-fallback pattern for INTERSTITIAL_STEP, falling back to 5: "3" stores 3, "x"
     * stores 5.
     */
    public void loadInterstitialStep(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/interstitital-step.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);

                                    if (json.getString(packageThis) == null && json.getString(packageThis).equals(null)) {
                                        prefs(activity).putInt2("INTERSTITIAL_STEP", 4);
                                        continue;
                                    }

                                    int interstitialStep = 5;
                                    try {
                                        interstitialStep = Integer.parseInt(json.getString(packageThis));
                                    } catch (Exception ex1){
                                        interstitialStep = 5;
                                    }

                                    prefs(activity).putInt2("INTERSTITIAL_STEP", interstitialStep);
                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            req.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same pattern again for INTERSTITIAL_TIMEOUT, with fallback 5. The number is stored as a
     * plain integer and no unit is applied here.
     */
    public void loadInterstitialTimeout(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/interstitital-timeout.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);

                                    String timeout = json.getString(packageThis);
                                    if (timeout == null && json.getString(packageThis).equals(null)) {
                                        prefs(activity).putInt2("INTERSTITIAL_TIMEOUT", 5);
                                        continue;
                                    }
                                    int interstitialTimeout = 5;
                                    try {
                                        interstitialTimeout = Integer.parseInt(json.getString(packageThis));
                                    } catch (Exception ex1){
                                        interstitialTimeout = 5;
                                    }

                                    prefs(activity).putInt2("INTERSTITIAL_TIMEOUT", interstitialTimeout);
                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            req.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * load-campaign-off.json maps to LOAD_CAMPAIGN_OFF inverted: "off" stores true and "on" stores
     * false.
     */
    public void loadCampaignOff(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/load-campaign-off.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);
                                    if (json.getString(packageThis).equals("off")) {
                                        prefs(activity).putBoolean2("LOAD_CAMPAIGN_OFF", true);
                                    } else if (json.getString(packageThis).equals("on")) {
                                        prefs(activity).putBoolean2("LOAD_CAMPAIGN_OFF", false);
                                    }

                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            req.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * Mirrors loadTermsOfService for the privacy policy URL and version. A URL is saved even when
     * the element lacks the version key, because that write comes first.
     */
    public void loadPrivacyPolicies(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/privacy_policies.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);
                                    String item = null;
                                    item = json.getString("privacy_policy_bible_url");

                                    if (item != null) {
                                        prefs(activity).putString2("privacy_policy_bible_url", item);
                                    }

                                    item = null;
                                    item = json.getString("privacy_policy_bible_version");
                                    if (item != null) {
                                        prefs(activity).putString2("privacy_policy_bible_version", item);
                                    }

                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            VolleyRequestManager volley = new VolleyRequestManager();
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores redirect details only when redirect-active is "true" and redirect-package names this
     * app. The redirect target and the per-language texts are then saved under keys named like the
     * JSON keys.
     */
    public void loadRedirectApp(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/redirect_app.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);

                                    String packageThis = activity.getPackageName();

                                    // These three getString calls run before any check, so an
                                    // element lacking any of them is skipped whole.
                                    String active = json.getString("redirect-active");
                                    String tpackage = json.getString("redirect-redirectToPackage");
                                    String tpackageLastVersion = prefs(activity).getString("redirect-package", tpackage);
                                    String packageReject = json.getString("redirect-package");

                                    if (active != null && !active.equals("") && active.length() > 2) {
                                        if (("true".equals(active))) {
                                            // redirect-package is matched exactly against this
                                            // app's package name. Unlike campaigns, there is no
                                            // "all" value and no check against what was stored
                                            // before, so every matching response rewrites the
                                            // keys.
                                            if (packageReject != null && packageReject.equals(packageThis)) {

                                                String tpackage2 = prefs(activity).getString("redirect-redirectToPackage", null);

                                                String packageReject2 = prefs(activity).getString("redirect-package", activity.getPackageName());

                                                // active is "true" here, so redirect-active is only
                                                // ever written as true; a later "false" from the
                                                // server writes nothing and leaves the stored value
                                                // as it is.
                                                prefs(activity).putBoolean2("redirect-active", Boolean.valueOf(active));

                                                // Texts of two characters or fewer are skipped and
                                                // the earlier stored text is kept; every field below
                                                // follows the same rule.
                                                if (tpackage != null && !tpackage.equals("") && tpackage.length() > 2) {
                                                    prefs(activity).putString2("redirect-redirectToPackage", tpackage);
                                                }

                                                if (!packageReject.equals("") && packageReject.length() > 2) {
                                                    prefs(activity).putString2("redirect-package", packageReject);
                                                }

                                                // A missing text key throws and ends this element at
                                                // that point, keeping the fields already written
                                                // above it.
                                                String textItem = json.getString("redirect-name-br");
                                                if (textItem != null && !textItem.equals("") && textItem.length() > 2) {
                                                    prefs(activity).putString2("redirect-name-br", textItem);
                                                }

                                                textItem = json.getString("redirect-image-br");
                                                if (textItem != null && !textItem.equals("") && textItem.length() > 2) {
                                                    prefs(activity).putString2("redirect-image-br", textItem);
                                                }

                                                textItem = json.getString("redirect-description-br");
                                                if (textItem != null && !textItem.equals("") && textItem.length() > 2) {
                                                    prefs(activity).putString2("redirect-description-br", textItem);
                                                }

                                                textItem = json.getString("redirect-name-en");
                                                if (textItem != null && !textItem.equals("") && textItem.length() > 2) {
                                                    prefs(activity).putString2("redirect-name-en", textItem);
                                                }

                                                textItem = json.getString("redirect-image-en");
                                                if (textItem != null && !textItem.equals("") && textItem.length() > 2) {
                                                    prefs(activity).putString2("redirect-image-en", textItem);
                                                }

                                                textItem = json.getString("redirect-description-en");
                                                if (textItem != null && !textItem.equals("") && textItem.length() > 2) {
                                                    prefs(activity).putString2("redirect-description-en", textItem);
                                                }

                                                textItem = json.getString("redirect-name-ccb5");
                                                if (textItem != null && !textItem.equals("") && textItem.length() > 2) {
                                                    prefs(activity).putString2("redirect-name-ccb5", textItem);
                                                }

                                                textItem = json.getString("redirect-image-ccb5");
                                                if (textItem != null && !textItem.equals("") && textItem.length() > 2) {
                                                    prefs(activity).putString2("redirect-image-ccb5", textItem);
                                                }

                                                textItem = json.getString("redirect-description-ccb5");
                                                if (textItem != null && !textItem.equals("") && textItem.length() > 2) {
                                                    prefs(activity).putString2("redirect-description-ccb5", textItem);
                                                }

                                            }
                                        }
                                    }

                                } catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            VolleyRequestManager volley = new VolleyRequestManager();
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

    /**
     * show-open-ad.json maps to SHOW_OPEN_AD: "on" stores true, "off" stores false, and other text
     * leaves it unchanged.
     */
    public void loadShowOpenAd(Activity activity) {
        try {
            String url = prefs(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/show-open-ad.json");
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packageThis = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject json = response.getJSONObject(i);
                                    if (json.getString(packageThis).equals("off")) {
                                        prefs(activity).putBoolean2("SHOW_OPEN_AD", false);
                                    } else if (json.getString(packageThis).equals("on")) {
                                        prefs(activity).putBoolean2("SHOW_OPEN_AD", true);
                                    }
                                }
                                catch (JSONException jse) {
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            req.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addToRequestQueue(activity, req);
        } catch (Exception ignored) {
        }
    }

}

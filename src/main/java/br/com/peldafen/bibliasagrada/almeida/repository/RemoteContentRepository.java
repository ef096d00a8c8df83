/*
 * Loads JSON configuration lists and turns them into model objects: Bible translations, hymn and
 * dictionary feature entries, a game menu, image URL lists for the paint, jigsaw and memory
 * screens, and word-search puzzles. Each loader that reads a file builds a URL from the
 * "server_base_url" preference, the company folder and "/remote-config/", and starts a
 * TranslationDownloadTask2 for that file name without using its result. It then reads the copy
 * with the same name under dataDir/mp3 if one exists, and falls back to the bundled asset when
 * that read is empty or the file is absent. Several loaders copy the content into preferences, and
 * some compare it with the stored copy to show an update dialog. All loaders share one lazily
 * created PreferencesHelper, and parse failures are caught, so callers get empty or partial
 * results instead of exceptions.
 */
package br.com.peldafen.bibliasagrada.almeida.repository;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.async.TranslationDownloadTask2;
import br.com.peldafen.bibliasagrada.almeida.model.AudioItem;
import br.com.peldafen.bibliasagrada.almeida.model.FeatureConfig;
import br.com.peldafen.bibliasagrada.almeida.model.ReadingLists;
import br.com.peldafen.bibliasagrada.almeida.util.AssetReader;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.PreferencesHelper;
import game.GameEntry;
import wordsearch.WordSearchItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteContentRepository {

    /**
     * Shared by every method here. It is created on the first call to getPreferences or
     * getContextPreferences and then reused, so later calls keep the helper built from that first
     * Activity or Context even when a different one is passed.
     */
    private PreferencesHelper preferences;

    /**
     * Lazy accessor for the Activity-based methods; the argument only matters on the first call,
     * while preferences is still null.
     */
    private PreferencesHelper getPreferences(Activity activity) {
        if (preferences == null) {
            preferences = new PreferencesHelper(activity);
        }
        return preferences;
    }

    /**
     * Same lazy accessor for callers that hold only a Context; whichever of the two accessors runs
     * first decides how the shared helper is built.
     */
    private PreferencesHelper getContextPreferences(Context context) {
        if (preferences == null) {
            preferences = new PreferencesHelper(context);
        }
        return preferences;
    }

    /**
     * Appends to translations a flat list of header items and translation items parsed from
     * translationsContent. The language name shown is chosen by the "userlanguage" preference,
     * which defaults to getLocale. Only the JSONArray constructor can throw out of this method,
     * and it runs before anything is appended, so a caller that catches the exception still has
     * translations unchanged.
     */
    private void loadTranslations(Activity activity, String basePath, List<AudioItem> translations, String translationsContent) throws JSONException {
        JSONObject jsonObject;
        String locale = "";
        String onlyOT = "";
        String onlyNT = "";
        String abbreviation = "";
        String translation = "";
        String languageEn = "";
        String languageEs = "";
        String languagePt = "";
        String languageSelected = "";
        String userLanguage = "";
        AudioItem audioItem = null;
        JSONArray array = new JSONArray(translationsContent);
        activity.getPackageName();
        String lastLanguage = "";
        // Per-entry JSONException is caught inside the loop, so one bad entry never stops the
        // entries after it.
        for (int i = 0; i < array.length(); i++) {
            try {
                jsonObject = array.getJSONObject(i);
                locale = jsonObject.getString("locale");
                onlyOT = jsonObject.getString("onlyOT");
                onlyNT = jsonObject.getString("onlyNT");
                abbreviation = jsonObject.getString("abbreviation");
                translation = jsonObject.getString("translation");
                languageEn = jsonObject.getString("language-en");
                languageEs = jsonObject.getString("language-es");
                languagePt = jsonObject.getString("language-pt");
                userLanguage = getPreferences(activity).getString("userlanguage", getLocale(activity));
                // English is the preset choice, so any code other than en, es or pt keeps it; for
                // example "fr" selects the language-en value.
                languageSelected = languageEn;
                switch (userLanguage) {
                    case "en": {
                        languageSelected = languageEn;
                        break;
                    }
                    case "es": {
                        languageSelected = languageEs;
                        break;
                    }
                    case "pt": {
                        languageSelected = languagePt;
                        break;
                    }
                }

                // a header item starts each new language group
                if (!lastLanguage.equals(languageSelected)) {

                    // Groups form only over consecutive entries. Entries whose languages run
                    // English, English, Portuguese, English produce the headers English,
                    // Portuguese and English again, seven items in all. A header carries only the
                    // localized title and the selected flag.
                    audioItem = new AudioItem();
                    audioItem.setTitle(LocaleResourceUtils.getStringInLocale(activity, languageSelected, userLanguage));
                    audioItem.setSelected(true);
                    translations.add(audioItem);
                    lastLanguage = languageSelected;
                }
                // A fresh item is built for every entry. The onlyOT and onlyNT strings go through
                // parseBoolean into the playing and visible flags, and the abbreviation becomes
                // the variant that is compared below.
                audioItem = new AudioItem();
                audioItem.setPlaying(parseBoolean(onlyOT));
                audioItem.setVisible(parseBoolean(onlyNT));
                audioItem.setVariant(abbreviation);
                audioItem.setCode(locale);
                // The label repeats the localized language name used for the group header above.
                audioItem.setLabel(LocaleResourceUtils.getStringInLocale(activity, languageSelected, userLanguage));
                audioItem.setSubtitle(translation);
                audioItem.setDownloaded(false);
                // basePath is dataDir + "/mp3/" as built by getTranslations; it is set on
                // translation items but never on headers.
                audioItem.setBasePath(basePath);
                // Only the entry whose abbreviation equals BibleSettings.getTranslationInitials
                // exactly is marked downloaded; every other entry keeps the false set just above.
                if (audioItem.getVariant().equals(BibleSettings.getTranslationInitials(activity))) {
                    audioItem.setDownloaded(true);
                }
            } catch (JSONException e) {
                // a malformed entry is skipped
                continue;
            }

            // This add runs only when the entry above parsed.
            translations.add(audioItem);
        }

    }

    /**
     * Strict conversion: only the exact lowercase "true" gives true, and "false", "TRUE", "1" or
     * "" all give false. A null argument would make the string switch throw NullPointerException,
     * which is why parseDictionaries checks its optional "share" value before calling this.
     */
    private boolean parseBoolean(String value) {
        switch (value) {
            case "true": {
                return true;
            }
            case "false": {
                return false;
            }
        }
        return false;
    }


    /**
     * Parses the hymn configuration array into FeatureConfig items, appending to the given list.
     * Like parseDictionaries, a malformed entry is skipped rather than re-added. Throws
     * JSONException only when the whole content is not a JSON array, including when it is null or
     * empty.
     */
    private void parseHymns(Activity activity, List<FeatureConfig> hymns, String hymnsContent) throws JSONException {
        JSONArray array = new JSONArray(hymnsContent);
        activity.getPackageName();
        for (int i = 0; i < array.length(); i++) {
            try {
                // Every entry must carry all twelve keys read below. A single missing key makes
                // getString throw, the catch at the bottom drops that entry, and the loop goes on
                // with the next one.
                JSONObject jsonObject = array.getJSONObject(i);
                String name = jsonObject.getString("table-name");
                String description = jsonObject.getString("dictionary-app-name");
                String iconType = jsonObject.getString("icon");
                String showTitle = jsonObject.getString("show-title-numbers");
                String showImage = jsonObject.getString("show-title");
                String showIcon = jsonObject.getString("enable-add-to-favorites");
                String showTitleNumbers = jsonObject.getString("allow-multilevel");
                String isSplitted = jsonObject.getString("hide-directional-buttons");
                String showDescription = jsonObject.getString("center-text-horizontal");
                String isLocked = jsonObject.getString("replace-title");
                String url = jsonObject.getString("new-title");
                String showButton = jsonObject.getString("show-pagination");
                getPreferences(activity).getString("userlanguage", getLocale(activity));
                // When the "harpa-off" preference is true, an entry whose dictionary-app-name
                // equals this fixed string is left out; continue skips the add below.
                if (getPreferences(activity).getBoolean("harpa-off", false)) {
                    if (description.equals("Harpa Crist??")) {
                        continue;
                    }
                }

                // The JSON keys do not match the setter names: "allow-multilevel" drives
                // setShowTitle and "show-title-numbers" drives setVisible. Likewise
                // "hide-directional-buttons" drives setPremium, "center-text-horizontal"
                // setShowDescription, "show-title" setShowBanner, "replace-title" setLocked and
                // "new-title" the URL. parseDictionaries uses the same mapping, so a change here
                // needs a matching change there.
                FeatureConfig hymn = new FeatureConfig();
                hymn.setShowTitle(parseBoolean(showTitleNumbers));
                hymn.setShowDescription(parseBoolean(showDescription));
                hymn.setShowTitle(parseBoolean(showTitleNumbers));
                hymn.setDescription(description);
                hymn.setShowIcon(parseBoolean(showIcon));
                hymn.setPremium(parseBoolean(isSplitted));
                hymn.setIconType(iconType);
                hymn.setUrl(url);
                hymn.setShowButton(parseBoolean(showButton));
                hymn.setShowBanner(parseBoolean(showImage));
                hymn.setVisible(parseBoolean(showTitle));
                hymn.setName(name);
                hymn.setLocked(parseBoolean(isLocked));
                hymns.add(hymn);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Appends one FeatureConfig to dictionaries for each entry that carries all twelve required
     * keys, using the same key-to-setter mapping as parseHymns plus an optional "share" flag.
     * JSONException escapes only from the array constructor, before anything is appended, which
     * lets getDictionaries retry from the asset on an unchanged, empty list.
     */
    private void parseDictionaries(Activity activity, List<FeatureConfig> dictionaries, String dictionariesContent) throws JSONException {
        String name = "";
        String description = "";
        String iconType = "";
        String showTitle = "";
        String showImage = "";
        String showIcon = "";
        String showTitleNumbers = "";
        String isSplitted = "";
        String showDescription = "";
        String isLocked = "";
        String url = "";
        String showButton = "";
        String showLink = "";
        FeatureConfig dictionary = null;
        JSONArray array = new JSONArray(dictionariesContent);
        activity.getPackageName();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                name = jsonObject.getString("table-name");
                description = jsonObject.getString("dictionary-app-name");
                iconType = jsonObject.getString("icon");
                showTitle = jsonObject.getString("show-title-numbers");
                showImage = jsonObject.getString("show-title");
                showIcon = jsonObject.getString("enable-add-to-favorites");
                showTitleNumbers = jsonObject.getString("allow-multilevel");
                isSplitted = jsonObject.getString("hide-directional-buttons");
                showDescription = jsonObject.getString("center-text-horizontal");
                isLocked = jsonObject.getString("replace-title");
                url = jsonObject.getString("new-title");
                showButton = jsonObject.getString("show-pagination");
                // "share" is optional. Any failure reading it, a missing key included, sets
                // showLink to null, so setShowLink is skipped for that entry. Both branches assign
                // showLink, so a value from the previous entry never carries over.
                try {
                    showLink = jsonObject.getString("share");
                } catch (Exception e) {
                    showLink = null;
                }
                getPreferences(activity).getString("userlanguage", getLocale(activity));
                dictionary = new FeatureConfig();
                dictionary.setDescription(description);
                dictionary.setIconType(iconType);
                dictionary.setUrl(url);
                dictionary.setName(name);
                dictionary.setShowTitle(parseBoolean(showTitleNumbers));
                dictionary.setShowDescription(parseBoolean(showDescription));
                dictionary.setShowTitle(parseBoolean(showTitleNumbers));
                dictionary.setShowIcon(parseBoolean(showIcon));
                dictionary.setPremium(parseBoolean(isSplitted));
                dictionary.setShowButton(parseBoolean(showButton));
                dictionary.setShowBanner(parseBoolean(showImage));
                dictionary.setVisible(parseBoolean(showTitle));
                dictionary.setLocked(parseBoolean(isLocked));
                if (showLink != null) {
                    dictionary.setShowLink(parseBoolean(showLink));
                }

            } catch (JSONException e) {
                continue;
            }
            // An entry that fails to parse is skipped, so only parsed dictionaries are added.
            dictionaries.add(dictionary);
        }
    }


    /**
     * Builds the translation picker list from ct-translations.json when
     * BibleSettings.isCatholicBible is true, otherwise from translations.json. The local copy is
     * used when present and non-empty, and the bundled asset when the local copy is missing, empty
     * or yields no items. The method returns an empty list if both sources fail to parse.
     */
    public List<AudioItem> getTranslations(Activity activity) {

        // The same dataDir + "/mp3/" directory holds the downloaded JSON files, and this path is
        // also handed to each translation item.
        String basePath = activity.getApplicationInfo().dataDir + "/mp3/";
        List<AudioItem> translations = new ArrayList<>();
        String translationsFileName = "translations.json";

        if (BibleSettings.isCatholicBible(activity)) {
            translationsFileName = "ct-translations.json";
        } else {
            translationsFileName = "translations.json";
        }

        try {

            // With no "server_base_url" stored, the URL is R.string.base_url_server, then
            // R.string.company_url_folder, then "/remote-config/translations.json". A stored
            // server_base_url replaces only the first part.
            String urlTranslations = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/").concat(translationsFileName);
            try {
                // The task is started and its result is not used. Any exception from starting it
                // is swallowed, so the local or asset read below still runs and sees whatever file
                // exists on disk at that moment.
                net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new TranslationDownloadTask2(activity, urlTranslations, null, translationsFileName), new String[]{""});
            } catch (Exception e) {

            }

            // This existence check decides between the downloaded copy and the bundled asset.
            String localTranslationsFullPath = activity.getApplicationInfo().dataDir + "/mp3/" + translationsFileName;
            final File localTranslationFile = new File(localTranslationsFullPath);

            String content = "";
            if (localTranslationFile.exists()) {
                content = AssetReader.readLocalFile(activity, translationsFileName);
                if (content == null || content.isEmpty()) {
                    content = AssetReader.readAsset(activity, translationsFileName);
                }

                // "translations-json" holds the last content seen. When the current text differs,
                // it is stored and the update dialog is shown; this includes the first time, when
                // the preference is null. The dialog therefore appears once for each change in
                // content.
                String translationsJsonPreferences = getPreferences(activity).getString("translations-json", null);
                if (content == null || content.isEmpty()) {
                    content = AssetReader.readAsset(activity, translationsFileName);
                } else {
                    if (!content.equals(translationsJsonPreferences)) {
                        getPreferences(activity).putString2("translations-json", content);
                        DialogHelper.showInfoDialog(activity, activity.getString(R.string.attention), activity.getString(R.string.translations_updates_available));
                    }
                }
            } else {
                content = AssetReader.readAsset(activity, translationsFileName);
            }

            // A failure of the first parse is swallowed so the size check below can retry with the
            // asset.
            try {
                loadTranslations(activity, basePath, translations, content);
            } catch (JSONException e) {
            }
            // Zero items means the content was not a JSON array or no entry parsed. The bundled
            // asset is then parsed into the same empty list. A JSONException from this retry
            // reaches the outer catch, and the empty list is returned.
            if (translations.size() < 1) {
                content = AssetReader.readAsset(activity, translationsFileName);
                loadTranslations(activity, basePath, translations, content);
            }

        } catch (JSONException e) {
        }

        return translations;
    }

    /**
     * Returns the "url-image" values of paint-book.json as an array, in file order, using the same
     * download and local-or-asset read as the other loaders. The language lookup does not change
     * which file is read or how it is parsed.
     */
    public String[] getPaintBookImages(Activity activity) {
        List<String> images = new ArrayList<>();
        String baseUrlApp = activity.getApplicationInfo().dataDir;
        String imageJsonFile = "paint-book.json";
        String localeCode = getLocale(activity);
        String userLanguage = getPreferences(activity).getString("userlanguage", localeCode);
        String imageUrl = "";
        String content = "";


        // every language reads the same file
        switch (userLanguage) {
            case "en":
            case "pt":
            case "es":
            default: {
                try {
                    String urlImages = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/").concat(imageJsonFile);
                    try {
                        net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new TranslationDownloadTask2(activity, urlImages, null, imageJsonFile), new String[]{""});
                    } catch (Exception e) {

                    }
                    String localImagesFullPath = activity.getApplicationInfo().dataDir + "/mp3/" + imageJsonFile;
                    final File localImagesFile = new File(localImagesFullPath);
                    if (localImagesFile.exists()) {
                        content = AssetReader.readLocalFile(activity, imageJsonFile);
                        if (content == null || content.isEmpty()) {
                            content = AssetReader.readAsset(activity, imageJsonFile);
                        }
                        // Unlike getTranslations, any non-empty content is written to the
                        // preference keyed by the file name on every call. There is no comparison
                        // and no dialog.
                        getPreferences(activity).getString(imageJsonFile, null);
                        if (content == null || content.isEmpty()) {
                            content = AssetReader.readAsset(activity, imageJsonFile);
                        } else {
                            getPreferences(activity).putString2(imageJsonFile, content);
                        }
                    } else {
                        content = AssetReader.readAsset(activity, imageJsonFile);
                    }
                    // Content that is not a JSON array throws here and lands in the outer catch,
                    // so the method returns an empty array.
                    JSONArray imagesArray = new JSONArray(content);
                    activity.getPackageName();
                    for (int i = 0; i < imagesArray.length(); i++) {
                        try {
                            // An entry lacking either "url-image" or "description" throws on that
                            // getString and is skipped, even though the description value is not
                            // kept.
                            JSONObject jsonObject = imagesArray.getJSONObject(i);
                            String url = jsonObject.getString("url-image");
                            jsonObject.getString("description");
                            imageUrl = url;
                            images.add(imageUrl);
                        } catch (JSONException e) {
                        }

                    }
                } catch (JSONException e) {

                }
            }
        }
        // An empty list becomes an empty array, so callers never receive null.
        return images.toArray(new String[0]);
    }

    /**
     * Loads the dictionary feature list for languageCode from dictionaries-<code>.json, where
     * codes other than en, es and pt use the English file. It follows the same download,
     * local-or-asset read, change dialog and asset retry as getTranslations. The stored copy is
     * kept in a preference keyed by the file name rather than one fixed key.
     */
    public List<FeatureConfig> getDictionaries(Activity activity, String languageCode) {

        List<FeatureConfig> dictionaries = new ArrayList<>();
        String localNotesPath = activity.getApplicationInfo().dataDir;
        String dictionariesContent = "";
        String dictionariesJsonFile = "dictionaries-" + "en" + ".json";
        String localDictionariesFullPath = "";

        // Example: "pt" gives "dictionaries-pt.json", while "de" keeps the initial
        // "dictionaries-en.json".
        switch (languageCode) {
            case "en": {
                dictionariesJsonFile = "dictionaries-" + "en" + ".json";
                break;
            }
            case "es": {
                dictionariesJsonFile = "dictionaries-" + "es" + ".json";
                break;
            }
            case "pt": {
                dictionariesJsonFile = "dictionaries-" + "pt" + ".json";
                break;
            }
        }

        try {

            // The URL ends in the chosen file name, for example
            // ".../remote-config/dictionaries-es.json" for "es".
            String urlDictionaries = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/").concat(dictionariesJsonFile);
            try {
                net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new TranslationDownloadTask2(activity, urlDictionaries, null, dictionariesJsonFile), new String[]{""});
            } catch (Exception e) {

            }
            localDictionariesFullPath = activity.getApplicationInfo().dataDir + "/mp3/" + dictionariesJsonFile;
            final File localDictionariesFile = new File(localDictionariesFullPath);
            if (localDictionariesFile.exists()) {
                dictionariesContent = AssetReader.readLocalFile(activity, dictionariesJsonFile);

                if (dictionariesContent == null || dictionariesContent.isEmpty()) {
                    dictionariesContent = AssetReader.readAsset(activity, dictionariesJsonFile);
                }
                // On the first run this preference is null, so any non-empty content counts as
                // changed and the dialog is shown.
                String dictionariesJsonPreference = getPreferences(activity).getString(dictionariesJsonFile, null);
                if (dictionariesContent == null || dictionariesContent.isEmpty()) {
                    dictionariesContent = AssetReader.readAsset(activity, dictionariesJsonFile);
                } else {
                    if (!dictionariesContent.equals(dictionariesJsonPreference)) {
                        // Failures while storing or showing the dialog are swallowed, so the
                        // content is still parsed below.
                        try {
                            getPreferences(activity).putString2(dictionariesJsonFile, dictionariesContent);
                            DialogHelper.showInfoDialog(activity, activity.getString(R.string.attention), activity.getString(R.string.dictionaries_updates_available));
                        } catch (Exception e) {

                        }
                    }
                }
            } else {
                dictionariesContent = AssetReader.readAsset(activity, dictionariesJsonFile);
            }

            try {
                parseDictionaries(activity, dictionaries, dictionariesContent);
            } catch (JSONException e) {
            }
            // The retry parses the bundled asset into the same empty list; a JSONException from it
            // is caught by the outer handler, and the method returns the empty list.
            if (dictionaries.size() < 1) {
                dictionariesContent = AssetReader.readAsset(activity, dictionariesJsonFile);
                parseDictionaries(activity, dictionaries, dictionariesContent);
            }

        } catch (JSONException e) {

        }

        return dictionaries;
    }

    /**
     * Builds a ReadingLists whose lists are filled with GameEntry objects from the game-menu JSON,
     * routed by the "category" value. The file depends on the "userlanguage" preference. "en" and
     * unknown codes use game-menu-en.json, "es" uses game-menu-es.json and "pt" uses
     * game-menu2-pt.json.
     */
    public ReadingLists getGameMenu(Activity activity) {
        String baseUrlApp = activity.getApplicationInfo().dataDir;
        ReadingLists readingLists = new ReadingLists();
        String localeCode = getLocale(activity);
        String userLanguage = getPreferences(activity).getString("userlanguage", localeCode);
        String gameMenuJsonFile = "game-menu-" + "en" + ".json";
        String content = "";

        switch (userLanguage) {
            case "en": {
                break;
            }
            case "pt": {
                gameMenuJsonFile = "game-menu2-" + "pt" + ".json";
                break;
            }
            case "es": {
                gameMenuJsonFile = "game-menu-" + "es" + ".json";
                break;
            }
        }

        try {
            String urlGameMenu = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/").concat(gameMenuJsonFile);
            try {
                net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new TranslationDownloadTask2(activity, urlGameMenu, null, gameMenuJsonFile), new String[]{""});
            } catch (Exception e) {

            }
            String localGameMenuFullPath = activity.getApplicationInfo().dataDir + "/mp3/" + gameMenuJsonFile;
            final File localGameMenuFile = new File(localGameMenuFullPath);
            if (localGameMenuFile.exists()) {
                content = AssetReader.readLocalFile(activity, gameMenuJsonFile);
                if (content == null || content.isEmpty()) {
                    content = AssetReader.readAsset(activity, gameMenuJsonFile);
                }
                String gameMenuJsonPreferences = getPreferences(activity).getString(gameMenuJsonFile, null);
                if (content == null || content.isEmpty()) {
                    content = AssetReader.readAsset(activity, gameMenuJsonFile);
                } else {
                    // Changed content is stored under the file name, but no dialog is shown here.
                    if (!content.equals(gameMenuJsonPreferences)) {
                        getPreferences(activity).putString2(gameMenuJsonFile, content);
                    }
                }
            } else {
                content = AssetReader.readAsset(activity, gameMenuJsonFile);
            }
            // Content that is not a JSON array goes to the outer catch, and the ReadingLists is
            // returned with nothing added by this method.
            JSONArray gameMenuArray = new JSONArray(content);
            activity.getPackageName();
            for (int i = 0; i < gameMenuArray.length(); i++) {
                try {
                    // All nine keys are required; a missing one drops the entry. The
                    // "number-questions" int passes through a string and back unchanged, so 10
                    // becomes "10" and then 10.
                    JSONObject jsonObject = gameMenuArray.getJSONObject(i);
                    String category = jsonObject.getString("category");
                    String json = jsonObject.getString("json");
                    String imageResource = jsonObject.getString("image_resource");
                    String url = jsonObject.getString("url-image");
                    String numberQuestions = jsonObject.getInt("number-questions") + "";
                    String description = jsonObject.getString("description");
                    String firstColor = jsonObject.getString("first-color");
                    String lastColor = jsonObject.getString("last-color");
                    String gameName = jsonObject.getString("game");
                    GameEntry gameEntry = new GameEntry();
                    gameEntry.setCategory(category);
                    gameEntry.setJson(json);
                    gameEntry.setImageResource(imageResource);
                    gameEntry.setUrlImage(url);
                    gameEntry.setNumberQuestions(Integer.parseInt(numberQuestions));
                    gameEntry.setDescription(description);
                    gameEntry.setFirstColor(firstColor);
                    gameEntry.setLastColor(lastColor);
                    gameEntry.setGame(gameName);
                    // Categories map as follows: coloring_book to recent, memory to archived,
                    // jigsaw to starred, word_search to completed, highlights to bookmarks and
                    // others to highlights. The last three are qc to notes, ot to history and nt
                    // to pending. Matching is exact and case-sensitive. Because the nine strings
                    // differ, an entry lands in at most one list, and a category outside them is
                    // parsed but added nowhere.
                    if (gameEntry.getCategory().equals("coloring_book")) {
                        readingLists.getRecent().add(gameEntry);
                    }
                    if (gameEntry.getCategory().equals("memory")) {
                        readingLists.getArchived().add(gameEntry);
                    }
                    if (gameEntry.getCategory().equals("jigsaw")) {
                        readingLists.getStarred().add(gameEntry);
                    }
                    if (gameEntry.getCategory().equals("word_search")) {
                        readingLists.getCompleted().add(gameEntry);
                    }
                    if (gameEntry.getCategory().equals("highlights")) {
                        readingLists.getBookmarks().add(gameEntry);
                    }
                    if (gameEntry.getCategory().equals("others")) {
                        readingLists.getHighlights().add(gameEntry);
                    }
                    if (gameEntry.getCategory().equals("qc")) {
                        readingLists.getNotes().add(gameEntry);
                    }
                    if (gameEntry.getCategory().equals("ot")) {
                        readingLists.getHistory().add(gameEntry);
                    }
                    if (gameEntry.getCategory().equals("nt")) {
                        readingLists.getPending().add(gameEntry);
                    }

                } catch (JSONException e) {
                }

            }
        } catch (JSONException e) {

        }

        return readingLists;
    }


    /**
     * Loads hymn feature entries for languageCode from hymns-<code>.json, with the English file
     * for other codes. It uses the same download, local-or-asset read, preference comparison,
     * dialog and asset retry as getDictionaries, then hands the content to parseHymns.
     */
    public List<FeatureConfig> getHymns(Activity activity, String languageCode) {

        List<FeatureConfig> hymns = new ArrayList<>();
        String localNotesPath = activity.getApplicationInfo().dataDir;
        String hymnsContent = "";
        String hymnsJsonFile = "hymns-" + "en" + ".json";
        String localHymnsFullPath = "";

        switch (languageCode) {
            case "en": {
                hymnsJsonFile = "hymns-" + "en" + ".json";
                break;
            }
            case "es": {
                hymnsJsonFile = "hymns-" + "es" + ".json";
                break;
            }
            case "pt": {
                hymnsJsonFile = "hymns-" + "pt" + ".json";
                break;
            }
        }

        try {

            String urlHymns = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/").concat(hymnsJsonFile);
            try {
                net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new TranslationDownloadTask2(activity, urlHymns, null, hymnsJsonFile), new String[]{""});
            } catch (Exception e) {

            }
            localHymnsFullPath = activity.getApplicationInfo().dataDir + "/mp3/" + hymnsJsonFile;
            final File localHymnsFile = new File(localHymnsFullPath);
            // The local copy is preferred only when it exists; its text replaces the stored
            // preference when it differs.
            if (localHymnsFile.exists()) {
                hymnsContent = AssetReader.readLocalFile(activity, hymnsJsonFile);

                if (hymnsContent == null || hymnsContent.isEmpty()) {
                    hymnsContent = AssetReader.readAsset(activity, hymnsJsonFile);
                }
                String hymnsJsonPreference = getPreferences(activity).getString(hymnsJsonFile, null);
                if (hymnsContent == null || hymnsContent.isEmpty()) {
                    hymnsContent = AssetReader.readAsset(activity, hymnsJsonFile);
                } else {
                    if (!hymnsContent.equals(hymnsJsonPreference)) {
                        try {
                            getPreferences(activity).putString2(hymnsJsonFile, hymnsContent);
                            DialogHelper.showInfoDialog(activity, activity.getString(R.string.attention), activity.getString(R.string.dictionaries_updates_available));
                        } catch (Exception e) {

                        }
                    }
                }
            } else {
                hymnsContent = AssetReader.readAsset(activity, hymnsJsonFile);
            }

            try {
                parseHymns(activity, hymns, hymnsContent);
            } catch (JSONException e) {
            }
            // When the "harpa-off" filter removes every entry, the list is empty, so the asset is
            // parsed again under the same filter.
            if (hymns.size() < 1) {
                hymnsContent = AssetReader.readAsset(activity, hymnsJsonFile);
                parseHymns(activity, hymns, hymnsContent);
            }

        } catch (JSONException e) {

        }

        return hymns;
    }

    /**
     * Returns the "url-image" values of jigsaw.json in file order, read and stored exactly as in
     * getPaintBookImages.
     */
    public String[] getJigsawImages(Activity activity) {
        List<String> images = new ArrayList<>();
        String baseUrlApp = activity.getApplicationInfo().dataDir;
        String imageJsonFile = "jigsaw.json";
        String localeCode = getLocale(activity);
        String userLanguage = getPreferences(activity).getString("userlanguage", localeCode);

        String imageUrl = "";

        String content = "";

        // every language reads the same file
        switch (userLanguage) {
            case "en":
            case "pt":
            case "es":
            default: {
                try {
                    String urlImages = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/").concat(imageJsonFile);
                    try {
                        net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new TranslationDownloadTask2(activity, urlImages, null, imageJsonFile), new String[]{""});
                    } catch (Exception e) {

                    }
                    String localImagesFullPath = activity.getApplicationInfo().dataDir + "/mp3/" + imageJsonFile;
                    final File localImagesFile = new File(localImagesFullPath);
                    if (localImagesFile.exists()) {
                        content = AssetReader.readLocalFile(activity, imageJsonFile);
                        if (content == null || content.isEmpty()) {
                            content = AssetReader.readAsset(activity, imageJsonFile);
                        }

                        getPreferences(activity).getString(imageJsonFile, null);
                        if (content == null || content.isEmpty()) {
                            content = AssetReader.readAsset(activity, imageJsonFile);
                        } else {
                            // Non-empty content is stored under the file name on each call, with
                            // no comparison.
                            getPreferences(activity).putString2(imageJsonFile, content);
                        }
                    } else {
                        content = AssetReader.readAsset(activity, imageJsonFile);
                    }
                    // Content that is not an array goes to the outer catch and yields an empty
                    // array.
                    JSONArray imagesArray = new JSONArray(content);
                    activity.getPackageName();
                    for (int i = 0; i < imagesArray.length(); i++) {

                        try {
                            JSONObject jsonObject = imagesArray.getJSONObject(i);
                            // Both "url-image" and "description" must be present, or the entry is
                            // skipped.
                            String url = jsonObject.getString("url-image");
                            jsonObject.getString("description");
                            imageUrl = url;
                            images.add(imageUrl);

                        } catch (JSONException e) {
                        }

                    }
                } catch (JSONException e) {

                }
            }
        }
        return images.toArray(new String[0]);
    }

    /**
     * Returns the raw text of filename with no parsing. It reads the local copy under dataDir/mp3
     * when that file exists and is non-empty, and the bundled asset otherwise. Every exception is
     * swallowed. The result stays null if one occurs before any read, and is otherwise whatever
     * AssetReader returned, which can itself be null or empty.
     */
    public String loadRemoteFile(Activity activity, String filename) {
        String baseUrlApp = activity.getApplicationInfo().dataDir;
        String content = null;
        try {

            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/").concat(filename);
            try {
                net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new TranslationDownloadTask2(activity, url, null, filename), new String[]{""});
            } catch (Exception e) {

            }
            String localFullPath = activity.getApplicationInfo().dataDir + "/mp3/" + filename;
            final File localFile = new File(localFullPath);
            if (localFile.exists()) {
                content = AssetReader.readLocalFile(activity, filename);
                if (content == null || content.isEmpty()) {
                    content = AssetReader.readAsset(activity, filename);
                }

                String jsonPreferences = getPreferences(activity).getString(filename, null);
                if (content == null || content.isEmpty()) {
                    content = AssetReader.readAsset(activity, filename);
                } else {
                    // Changed content is stored under the file name as a preference key, without a
                    // dialog.
                    if (!content.equals(jsonPreferences)) {
                        getPreferences(activity).putString2(filename, content);
                    }
                }
            } else {
                content = AssetReader.readAsset(activity, filename);
            }


        } catch (Exception e) {

        }
        return content;
    }

    /**
     * Reads the "TRANSLATION_LOCALE_CODE" preference, defaulting to BibleSettings.getLocationCode.
     * The loaders pass this as the default for "userlanguage", so a stored userlanguage takes
     * priority over it.
     */
    public String getLocale(Activity activity) {
        return getPreferences(activity).getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(activity));
    }

    /**
     * Context-only variant; if it runs before any Activity-based call, it also creates the shared
     * helper.
     */
    public String getContextLocale(Context context) {
        return getContextPreferences(context).getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCodeFromContext(context));
    }

    /**
     * Returns the "url-image" values of memory.json in file order, with the same read, storage and
     * skipping rules as the paint book and jigsaw loaders.
     */
    public String[] getMemoryImages(Activity activity) {
        List<String> images = new ArrayList<>();
        String baseUrlApp = activity.getApplicationInfo().dataDir;
        String imageJsonFile = "memory.json";
        String localeCode = getLocale(activity);
        String userLanguage = getPreferences(activity).getString("userlanguage", localeCode);
        String imageUrl = "";

        String content = "";

        // every language reads the same file
        switch (userLanguage) {
            case "en":
            case "pt":
            case "es":
            default: {
                try {
                    String urlImages = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/").concat(imageJsonFile);
                    try {
                        net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new TranslationDownloadTask2(activity, urlImages, null, imageJsonFile), new String[]{""});
                    } catch (Exception e) {

                    }
                    String localImagesFullPath = activity.getApplicationInfo().dataDir + "/mp3/" + imageJsonFile;
                    final File localImagesFile = new File(localImagesFullPath);
                    if (localImagesFile.exists()) {
                        content = AssetReader.readLocalFile(activity, imageJsonFile);
                        if (content == null || content.isEmpty()) {
                            content = AssetReader.readAsset(activity, imageJsonFile);
                        }

                        getPreferences(activity).getString(imageJsonFile, null);
                        if (content == null || content.isEmpty()) {
                            content = AssetReader.readAsset(activity, imageJsonFile);
                        } else {
                            // Non-empty content is stored under the file name on each call, with
                            // no comparison.
                            getPreferences(activity).putString2(imageJsonFile, content);
                        }
                    } else {
                        content = AssetReader.readAsset(activity, imageJsonFile);
                    }
                    JSONArray imagesArray = new JSONArray(content);
                    activity.getPackageName();
                    for (int i = 0; i < imagesArray.length(); i++) {

                        try {
                            JSONObject jsonObject = imagesArray.getJSONObject(i);
                            String url = jsonObject.getString("url-image");
                            jsonObject.getString("description");
                            imageUrl = url;
                            images.add(imageUrl);

                        } catch (JSONException e) {
                        }

                    }
                } catch (JSONException e) {

                }
            }
        }
        return images.toArray(new String[0]);
    }

    /**
     * Chooses R.color.theme or R.color.theme_female from BibleSettings.isMaleTheme, but returns
     * Color.WHITE when ThemeUtils reports mode 0 for the shared preferences. The resource color is
     * resolved first, so ContextCompat.getColor runs even when its value is then replaced.
     */
    public int getThemeColor(Activity activity) {
        int colorInt = ContextCompat.getColor(activity, BibleSettings.isMaleTheme(activity) ? R.color.theme : R.color.theme_female);
        if (ThemeUtils.getThemeMode(getPreferences(activity)) == 0) {
            colorInt = Color.WHITE;
        }
        return colorInt;
    }

    /**
     * Loads word-search puzzles for languageCode from word-search-<code>.json, using the English
     * file for other codes. Each entry becomes a WordSearchItem with the image URL, puzzle JSON
     * name, description and grid size. Non-empty content is written to the preference under the
     * file name without a dialog. Any exception outside the per-entry handling ends the load, and
     * the method returns what was collected by then.
     */
    public List<WordSearchItem> getWordSearchesByLocale(Activity activity, String languageCode) {
        List<WordSearchItem> wordSearchItems = new ArrayList<>();
        String imageUrl = "";
        String jsonFileName = "";
        String description = "";
        // An 11 by 11 grid is the fallback for every entry whose size is missing or unreadable.
        int rows = 11;
        int columns = 11;
        String rowsString = "11";
        String columnsString = "11";
        String localNotesPath = activity.getApplicationInfo().dataDir;
        String wordSearchContent = "";
        String wordSearchJsonFile = "word-search-" + "en" + ".json";
        String localWordSearchFullPath = "";

        switch (languageCode) {
            case "en": {
                wordSearchJsonFile = "word-search-" + "en" + ".json";
                break;
            }
            case "es": {
                wordSearchJsonFile = "word-search-" + "es" + ".json";
                break;
            }
            case "pt": {
                wordSearchJsonFile = "word-search-" + "pt" + ".json";
                break;
            }
        }

        try {
            String urlWordSearch = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/").concat(wordSearchJsonFile);
            try {
                net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new TranslationDownloadTask2(activity, urlWordSearch, null, wordSearchJsonFile), new String[]{""});
            } catch (Exception e) {

            }
            localWordSearchFullPath = activity.getApplicationInfo().dataDir + "/mp3/" + wordSearchJsonFile;
            final File localWordSearchFile = new File(localWordSearchFullPath);
            // The local copy is used when present; an empty read falls back to the bundled asset.
            if (localWordSearchFile.exists()) {
                wordSearchContent = AssetReader.readLocalFile(activity, wordSearchJsonFile);
                if (wordSearchContent == null || wordSearchContent.isEmpty()) {
                    wordSearchContent = AssetReader.readAsset(activity, wordSearchJsonFile);
                }
                getPreferences(activity).getString(wordSearchJsonFile, null);
                if (wordSearchContent == null || wordSearchContent.isEmpty()) {
                    wordSearchContent = AssetReader.readAsset(activity, wordSearchJsonFile);
                } else {
                    getPreferences(activity).putString2(wordSearchJsonFile, wordSearchContent);
                }
            } else {
                wordSearchContent = AssetReader.readAsset(activity, wordSearchJsonFile);
            }
            // Content that is not a JSON array throws here, and the outer catch returns the empty
            // list.
            JSONArray wordSearchArray = new JSONArray(wordSearchContent);
            activity.getPackageName();
            for (int i = 0; i < wordSearchArray.length(); i++) {
                try {
                    // "url-image", "json" and "description" are required; a missing one drops the
                    // entry through the JSONException catch.
                    JSONObject jsonObject = wordSearchArray.getJSONObject(i);
                    String url = jsonObject.getString("url-image");
                    jsonFileName = jsonObject.getString("json");
                    description = jsonObject.getString("description");
                    // "cols" and "rows" are optional. A missing key, or a non-numeric cols, gives
                    // 11 by 11; a valid cols with a bad rows keeps cols and sets rows to 11. For
                    // example, cols "15" with rows "x" gives 15 columns and 11 rows, and cols "x"
                    // with rows "9" gives 11 and 11. Both values are set on every path, so no size
                    // carries over from the previous entry.
                    try {
                        columnsString = jsonObject.getString("cols");
                        rowsString = jsonObject.getString("rows");
                        columns = Integer.parseInt(columnsString);
                        try {
                            rows = Integer.parseInt(rowsString);
                        } catch (Exception e) {
                            rows = 11;
                        }
                    } catch (Exception e) {
                        columns = 11;
                        rows = 11;
                    }

                    imageUrl = url;
                    // The WordSearchItem constructor takes columns before rows.
                    wordSearchItems.add(new WordSearchItem(imageUrl, jsonFileName, description, columns, rows));

                } catch (JSONException e) {

                }

            }
        } catch (Exception e) {

        }

        return wordSearchItems;
    }

    /**
     * Same flow and rules as getWordSearchesByLocale, except that the language comes from the
     * "userlanguage" preference, defaulting to getLocale, instead of a parameter.
     */
    public List<WordSearchItem> getWordSearches(Activity activity) {
        List<WordSearchItem> wordSearchItems = new ArrayList<>();
        String imageUrl = "";
        String jsonFileName = "";
        String description = "";
        int rows = 11;
        int columns = 11;
        String rowsString = "11";
        String columnsString = "11";
        String localNotesPath = activity.getApplicationInfo().dataDir;
        String wordSearchContent = "";
        String wordSearchJsonFile = "word-search-" + "en" + ".json";
        String localWordSearchFullPath = "";

        String localeCode = getLocale(activity);
        String languageCode = getPreferences(activity).getString("userlanguage", localeCode);
        // Codes other than en, es and pt keep "word-search-en.json".
        switch (languageCode) {
            case "en": {
                wordSearchJsonFile = "word-search-" + "en" + ".json";
                break;
            }
            case "es": {
                wordSearchJsonFile = "word-search-" + "es" + ".json";
                break;
            }
            case "pt": {
                wordSearchJsonFile = "word-search-" + "pt" + ".json";
                break;
            }
        }

        try {

            String urlWordSearch = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/").concat(wordSearchJsonFile);
            try {
                net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new TranslationDownloadTask2(activity, urlWordSearch, null, wordSearchJsonFile), new String[]{""});
            } catch (Exception e) {

            }
            localWordSearchFullPath = activity.getApplicationInfo().dataDir + "/mp3/" + wordSearchJsonFile;
            final File localWordSearchFile = new File(localWordSearchFullPath);
            if (localWordSearchFile.exists()) {
                wordSearchContent = AssetReader.readLocalFile(activity, wordSearchJsonFile);
                if (wordSearchContent == null || wordSearchContent.isEmpty()) {
                    wordSearchContent = AssetReader.readAsset(activity, wordSearchJsonFile);
                }
                getPreferences(activity).getString(wordSearchJsonFile, null);
                if (wordSearchContent == null || wordSearchContent.isEmpty()) {
                    wordSearchContent = AssetReader.readAsset(activity, wordSearchJsonFile);
                } else {
                    // Non-empty content is stored under the file name on each call, with no
                    // comparison.
                    getPreferences(activity).putString2(wordSearchJsonFile, wordSearchContent);
                }
            } else {
                wordSearchContent = AssetReader.readAsset(activity, wordSearchJsonFile);
            }
            JSONArray wordSearchArray = new JSONArray(wordSearchContent);
            activity.getPackageName();
            for (int i = 0; i < wordSearchArray.length(); i++) {
                try {
                    JSONObject jsonObject = wordSearchArray.getJSONObject(i);
                    String url = jsonObject.getString("url-image");
                    jsonFileName = jsonObject.getString("json");
                    description = jsonObject.getString("description");
                    // Same grid-size rule as above: cols "12" with rows "12" gives 12 by 12, and a
                    // missing "rows" key gives 11 by 11.
                    try {
                        columnsString = jsonObject.getString("cols");
                        rowsString = jsonObject.getString("rows");
                        columns = Integer.parseInt(columnsString);
                        try {
                            rows = Integer.parseInt(rowsString);
                        } catch (Exception e) {
                            rows = 11;
                        }
                    } catch (Exception e) {
                        columns = 11;
                        rows = 11;
                    }

                    imageUrl = url;
                    wordSearchItems.add(new WordSearchItem(imageUrl, jsonFileName, description, columns, rows));

                } catch (JSONException e) {

                }

            }
        } catch (Exception e) {

        }

        return wordSearchItems;
    }
}

/*
 * Shows the list of downloadable translations and switches the active one by rewriting a set of
 * TRANSLATION_* preference keys. A tap first copies the current keys to BACKUP_* names, then
 * stores the tapped item's values. If the item's database file already exists, MainActivity is
 * relaunched; otherwise a restore task is started behind a non-cancelable progress dialog, guarded
 * by a persisted busy flag. A long press offers to delete a translation's file, except when its
 * variant matches the stored initials. Translation state lives in preferences reached through a
 * lazily created helper, so each getter returns the latest write, including writes made earlier in
 * the same click.
 */
package br.com.peldafen.bibliasagrada.almeida.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.activity.MainActivity;
import br.com.peldafen.bibliasagrada.almeida.adapter.TranslationAdapter2;
import br.com.peldafen.bibliasagrada.almeida.async.TranslationRestoreTask;
import br.com.peldafen.bibliasagrada.almeida.model.AudioItem;
import br.com.peldafen.bibliasagrada.almeida.repository.RemoteContentRepository;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ButtonTintUtils;
import br.com.lanlelin.utils.FileUtils;
import br.com.lanlelin.utils.FlashbarHelper;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.PreferencesHelper;
import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.List;

public class TranslationSelectFragment extends Fragment {

    /**
     * Created on first use by getRepository(); read it through the getter rather than directly so
     * it is never seen as null.
     */
    private VerseDatabase repository;
    /**
     * Created on first use by getPreferences(); every TRANSLATION_* getter and setter in this
     * class goes through that method.
     */
    private PreferencesHelper preferences;

    private TranslationRestoreTask downloadTask;

    // Components
    private ListView listView;

    /**
     * The stored index is decremented before scrolling, so a saved value of 5 scrolls to position
     * 4. The offset keeps the current top child's distance below the list padding, so the list
     * does not jump vertically.
     */
    private void scrollToSelection(int mSelectedItem){
        int position = mSelectedItem - 1;
        int offset = 0;
        // Fit selection to view
        View v = listView.getChildAt(0);
        // With no child laid out yet, which is the case right after inflation, the offset falls
        // back to 0 and the target row is placed at the top.
        offset = (v == null) ? 0 : v.getTop() - listView.getPaddingTop();
        listView.setSelectionFromTop(position, offset);
    }

    /**
     * Builds the database wrapper from getActivity(), so the fragment must be attached the first
     * time this is called.
     */
    private VerseDatabase getRepository()
    {
        if (repository == null) {
            repository = new VerseDatabase(getActivity());
        }
        return repository;
    }

    /**
     * Same lazy pattern as getRepository(); needs an attached activity on the first call.
     */
    private PreferencesHelper getPreferences()
    {
        if (preferences == null) {
            preferences = new PreferencesHelper(getActivity());
        }
        return preferences;
    }

    public String getDictionaryPath() {
        return getPreferences().getString("TRANSLATION_DB_DICTIONARY_PATH", null);
    }

    public String getVerseFilePath() {
        return getPreferences().getString("TRANSLATION_DB_VERSE_FILE_PATH", null);
    }

    /**
     * Builds the remote file name from the lowercased locale code and initials. For example,
     * locale "PT" and initials "ARC" give "pt_arc.jpg", and a null locale code gives "arc.jpg".
     * Initials must already be stored, because they are lowercased without a null check.
     */
    public String getImageFileName() {
        String localeCode = getLocaleCode();
        StringBuilder imageFileName = new StringBuilder();
        if (localeCode != null) {
            imageFileName.append(localeCode.toLowerCase());
            imageFileName.append("_");
        }
        imageFileName.append(getInitials().toLowerCase());
        imageFileName.append(".jpg");
        return imageFileName.toString();
    }

    public String getLanguage() {
        return getPreferences().getString("TRANSLATION_LANGUAGE", null);
    }

    public String getLocaleCode() {
        // Unlike the other getters, this falls back to BibleSettings' location code when no locale
        // is stored, so it is null only if that fallback is null.
        return getPreferences().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(getActivity()));
    }

    public boolean isMostRead() {
        return getPreferences().getBoolean("TRANSLATION_MOST_READED", false);
    }

    public String getInitials() {
        return getPreferences().getString("TRANSLATION_INITIALS", null);
    }

    public String getTranslationName() {
        return getPreferences().getString("TRANSLATION_NAME", null);
    }

    public String getUrl() {
        return getPreferences().getString("TRANSLATION_URL", null);
    }

    public boolean isOnlyNt() {
        return getPreferences().getBoolean("TRANSLATION_ONLY_NT", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState ) {
        // Builds the list view, loads the remote translation catalogue, and wires tap and
        // long-press handling before restoring the last scroll position.
        super.onResume();

        View v = inflater.inflate(R.layout.select_translation_listview, container, false);
        listView = (ListView) v.findViewById(R.id.listView);
        listView.setDivider(null);

        final RemoteContentRepository contentRepository = new RemoteContentRepository();
        List<AudioItem> remoteItems = contentRepository.getTranslations(getActivity());

        TranslationAdapter2 adapter = new TranslationAdapter2(getActivity(), R.id.bookId,
                R.layout.select_reading_plan_row, (List) remoteItems);
        listView.setAdapter(adapter);
        listView.setLongClickable(true);
        // The long-press listener gets the same list, but it only checks that list for null before
        // refreshing the adapter.
        listView.setOnItemLongClickListener(new TranslationLongClickListener(this, remoteItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The AudioItem comes from the row view's tag, not from the adapter position.
                AudioItem item = (AudioItem) view.getTag();

                // Tapping the translation that is already selected does nothing.
                if (!item.isSelected()) {
                    // Se item clicado for diferente do atual
                    // The existence check uses the new item's file name, taken before the
                    // preferences are overwritten below.
                    File bd = new File(item.buildFileName());
                    // Stops early when the file is missing and either there is no connection or
                    // another download is flagged. For example, when online but busy, the
                    // connectivity check in the message is true, so the "processing" text is
                    // shown.
                    if (!bd.exists() && (!NetworkUtils.isConnectedActivity(getActivity()) || isProcessingDownload())) {
                        FlashbarHelper.showShortTopFlashbar(getActivity(), getActivity().getString(NetworkUtils.isConnectedActivity(getActivity()) ? R.string.processing_downloading_translation : R.string.internet_connection_required));
                        return;
                    }
                    // Saved so that scrollToSelection can bring this row back into view the next
                    // time the view is created.
                    getPreferences().putInt2("LAST_SELECTED_TRANSLATION_INDEX", position);
                    String language = getPreferences().getString("TRANSLATION_LANGUAGE", null);
                    String localeCode = getPreferences().getString("TRANSLATION_LOCALE_CODE", null);
                    boolean isMostRead = getPreferences().getBoolean("TRANSLATION_MOST_READED", false);
                    boolean onlyAt = getPreferences().getBoolean("TRANSLATION_ONLY_OT", false);
                    boolean onlyNt = getPreferences().getBoolean("TRANSLATION_ONLY_NT", false);
                    String initials = getPreferences().getString("TRANSLATION_INITIALS", null);
                    String translationName = getPreferences().getString("TRANSLATION_NAME", null);
                    String url = getPreferences().getString("TRANSLATION_URL", null);
                    String dbVerseFilePath = getPreferences().getString("TRANSLATION_DB_VERSE_FILE_PATH", null);
                    String dbDictionaryPath = getPreferences().getString("TRANSLATION_DB_DICTIONARY_PATH", null);

                    // Backup current item (restore index)
                    getPreferences().putString2("BACKUP_TRANSLATION_LANGUAGE", language);
                    getPreferences().putString2("BACKUP_TRANSLATION_LOCALE_CODE", localeCode);
                    getPreferences().putBoolean2("BACKUP_TRANSLATION_MOST_READED", isMostRead);
                    getPreferences().putBoolean2("BACKUP_TRANSLATION_ONLY_OT", onlyAt);
                    getPreferences().putBoolean2("BACKUP_TRANSLATION_ONLY_NT", onlyNt);
                    getPreferences().putString2("BACKUP_TRANSLATION_INITIALS", initials);
                    getPreferences().putString2("BACKUP_TRANSLATION_NAME", translationName);
                    getPreferences().putString2("BACKUP_TRANSLATION_URL", url);
                    // The alias keys are fixed literals in both the backup set and the live set;
                    // only the paths and metadata vary per translation.
                    getPreferences().putString2("BACKUP_TRANSLATION_DB_VERSE_ALIAS", "versiculo");
                    getPreferences().putString2("BACKUP_TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
                    getPreferences().putString2("BACKUP_TRANSLATION_DB_VERSE_FILE_PATH", dbVerseFilePath);
                    getPreferences().putString2("BACKUP_TRANSLATION_DB_DICTIONARY_PATH", dbDictionaryPath);

                    // AudioItem accessors carry translation attributes here: label becomes
                    // language, code becomes locale, isLoaded becomes most read, isPlaying becomes
                    // Old Testament only, isVisible becomes New Testament only, variant becomes
                    // initials, subtitle becomes name, and description becomes URL.
                    getPreferences().putString2("TRANSLATION_LANGUAGE", item.getLabel());
                    getPreferences().putString2("TRANSLATION_LOCALE_CODE", item.getCode());
                    getPreferences().putBoolean2("TRANSLATION_MOST_READED", item.isLoaded());
                    getPreferences().putBoolean2("TRANSLATION_ONLY_OT", item.isPlaying());
                    getPreferences().putBoolean2("TRANSLATION_ONLY_NT", item.isVisible());
                    getPreferences().putString2("TRANSLATION_INITIALS", item.getVariant());
                    getPreferences().putString2("TRANSLATION_NAME", item.getSubtitle());
                    getPreferences().putString2("TRANSLATION_URL", item.getDescription());
                    getPreferences().putString2("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
                    getPreferences().putString2("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
                    // The verse path is the same file name that bd checked, so the existence test
                    // below and the stored path refer to one file.
                    getPreferences().putString2("TRANSLATION_DB_VERSE_FILE_PATH", item.buildFileName());
                    // The dictionary path comes from the item's audio path accessor.
                    getPreferences().putString2("TRANSLATION_DB_DICTIONARY_PATH", item.getAudioPath());

                    // The new translation is already committed to preferences at this point; a
                    // missing file only reaches here when a connection exists and no other
                    // download is running.
                    if (!bd.exists()) {
                        // Connectivity is checked again here because it can change between the
                        // guard above and this point; the else branch only shows a message.
                        if ( NetworkUtils.isConnectedActivity(getActivity()) ){
                            // Se o arquivo não existe realiza o download
                            if ( !isProcessingDownload() ) {
                                // The busy flag is persisted before the task starts. Until
                                // something clears it, taps on missing files are refused by the
                                // guard above.
                                setProcessingDownload(true);

                                // setCancelable(false) keeps the user on this screen while the
                                // task holds the dialog.
                                AlertDialog dialog = new SpotsDialog.Builder()
                                        .setContext(getActivity())
                                        .setMessage(getActivity().getString(R.string.downloading_translation_wait_please))
                                        .setCancelable(false)
                                        .build();
                                dialog.show();
                                // getVerseFilePath() now returns the value just written from
                                // item.buildFileName(), so the item's base path becomes its own
                                // file name.
                                item.setBasePath(getVerseFilePath());

                                // The download URL is the stored server_base_url, or the resource
                                // default, plus "/bible-translations/" plus getImageFileName().
                                // That name is built from the locale and initials written just
                                // above, so it refers to the new translation, e.g. base +
                                // "/bible-translations/en_kjv.jpg".
                                String _urlStr =  getPreferences().getString("server_base_url", getString(R.string.base_url_server)) + "/bible-translations/" + getImageFileName();
                                // Each key is written back from its own getter. Only
                                // getLocaleCode() applies a non-null default, so
                                // TRANSLATION_LOCALE_CODE can gain the BibleSettings location code
                                // when none is stored.
                                getPreferences().putString2("TRANSLATION_LOCALE_CODE", getLocaleCode());
                                getPreferences().putString2("TRANSLATION_INITIALS", getInitials());
                                getPreferences().putString2("TRANSLATION_DB_VERSE_FILE_PATH", getVerseFilePath());
                                getPreferences().putString2("TRANSLATION_DB_DICTIONARY_PATH", getDictionaryPath());
                                getPreferences().putBoolean2("TRANSLATION_ONLY_OT", isOnlyOt());
                                getPreferences().putBoolean2("TRANSLATION_ONLY_NT", isOnlyNt());
                                // The task runs on the parallel executor and receives the
                                // activity, the URL, the progress dialog and the device language
                                // code, plus a single empty-string argument.
                                net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new TranslationRestoreTask(getActivity(), _urlStr, dialog, LocaleUtils.getLanguageCode(getActivity())), new String[]{""} );

                            } else {
                                FlashbarHelper.showShortTopFlashbar(getActivity(), getActivity().getString(R.string.processing_downloading_translation));
                            }
                        } else {
                            FlashbarHelper.showShortTopFlashbar(getActivity(), getActivity().getString(R.string.internet_connection_required));
                        }
                    } else {
                        // Same write-back as the download branch, so an existing file leaves the
                        // preferences in the same shape before MainActivity restarts.
                        getPreferences().putString2("TRANSLATION_LOCALE_CODE", getLocaleCode());
                        getPreferences().putString2("TRANSLATION_INITIALS", getInitials());
                        getPreferences().putString2("TRANSLATION_DB_VERSE_FILE_PATH", getVerseFilePath());
                        getPreferences().putString2("TRANSLATION_DB_DICTIONARY_PATH", getDictionaryPath());
                        getPreferences().putBoolean2("TRANSLATION_ONLY_OT", isOnlyOt());
                        getPreferences().putBoolean2("TRANSLATION_ONLY_NT", isOnlyNt());
                        // The file already exists, so MainActivity is relaunched through
                        // IntentLauncher.startNewTask and reads the newly written preferences.
                        IntentLauncher.startNewTask(getActivity(), MainActivity.class);
                    }
                }
            }
        });

        // Defaults to 0 when no translation has been tapped yet.
        int selectedIndex = getPreferences().getInt("LAST_SELECTED_TRANSLATION_INDEX", 0);
        scrollToSelection(selectedIndex);

        return v;
    }
    
    @Override
    public void onDestroy() {
    	// Cancels the held restore task, if one is stored, after the base teardown; any exception
    	// from cancellation is swallowed.
    	super.onDestroy();
        try {
        	if ( downloadTask != null ){
        		downloadTask.cancel(true);
        		downloadTask = null;
        	}
        } catch (Exception e) {}
    }

    public boolean isOnlyOt() {
        return getPreferences().getBoolean("TRANSLATION_ONLY_OT", false);
    }

    /**
     * The busy flag is kept in preferences rather than a field, so it outlives this fragment
     * instance.
     */
    public boolean isProcessingDownload() {
        return getPreferences().getBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false);
    }

    public void setLocaleCode(String localeCode) {
        getPreferences().putString2("TRANSLATION_LOCALE_CODE", localeCode);
    }

    public void setProcessingDownload(boolean isProcessingDownload) {
        getPreferences().putBoolean2("TRANSLATION_IS_PROCESSING_DOWNLOAD", isProcessingDownload);
    }

    /**
     * Inner class that keeps an explicit fragment reference and uses it to reach the private
     * getPreferences() and listView.
     */
    class TranslationLongClickListener implements AdapterView.OnItemLongClickListener {

        final TranslationSelectFragment fragment;
        final List items;

        TranslationLongClickListener(TranslationSelectFragment fragment1,  List items)
        {
            fragment = fragment1;
            this.items = items;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            // A stored theme color of 0 means unset, so the color falls back to the male or female
            // theme resource from BibleSettings.
            int color = fragment.getPreferences().getInt("THEME_COLOR", 0);
            if (color == 0) {
                color = ContextCompat.getColor(fragment.getActivity(), (BibleSettings.isMaleTheme(fragment.getActivity()) ? R.color.theme : R.color.theme_female));
            }

            AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getActivity());

            // Dialog strings are resolved for the fragment's translation locale code rather than
            // the device locale.
            String yes = LocaleResourceUtils.getStringResource(fragment.getActivity(), R.string.yes, fragment.getLocaleCode());
            String no = LocaleResourceUtils.getStringResource(fragment.getActivity(), R.string.no, fragment.getLocaleCode());
            String dialogTitleString = LocaleResourceUtils.getStringResource(fragment.getActivity(), R.string.versions, fragment.getLocaleCode());
            String removeTranslation = LocaleResourceUtils.getStringResource(fragment.getActivity(), R.string.wish_remove_translation, fragment.getLocaleCode());
            String translationRemoved = LocaleResourceUtils.getStringResource(fragment.getActivity(), R.string.translation_removed, fragment.getLocaleCode());

            View titleView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.custom_dialog_title, null);
            alert.setCustomTitle(titleView);
            LinearLayout dialogTitleBackground = (LinearLayout) titleView.findViewById(R.id.dialogTitleBackground);
            dialogTitleBackground.setBackgroundColor(color);
            TextView title = (TextView) titleView.findViewById(R.id.dialogTitle);
            title.setText(dialogTitleString);
            // Seta o titulo customizado
            alert.setCustomTitle(titleView);
            alert.setMessage(removeTranslation);

            // The negative button carries the "yes" label and the removal; the positive button
            // carries "no" and only dismisses.
            alert
                    .setNegativeButton(yes, new RemoveTranslationListener(this, view, translationRemoved, color))
                    .setPositiveButton(no, new DismissDialogListener(this));

            AlertDialog dialog = alert.create();
            dialog.show();

            // AlertDialog buttons are available only after show(), which is why their colors are
            // set here and not on the builder.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);

            // Returning true consumes the long press, so the tap handler does not also run.
            return true;
        }

        class DismissDialogListener implements DialogInterface.OnClickListener {

            final TranslationLongClickListener longClickListener;

            DismissDialogListener(TranslationLongClickListener longClickListener1){
                longClickListener = longClickListener1;
            }

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Closes the confirmation dialog without touching the file or the preferences.
                dialog.dismiss();
            }
        }

        /**
         * Deletes a downloaded translation file and updates the long-pressed row to show it can be
         * downloaded again.
         */
        class RemoveTranslationListener implements DialogInterface.OnClickListener {

            final View itemView;
            final String successMessage;
            final int themeColor;
            final TranslationLongClickListener longClickListener;

            RemoveTranslationListener(TranslationLongClickListener longClickListener1, View view, String translationRemoved, int color){
                longClickListener = longClickListener1;
                itemView = view;
                successMessage = translationRemoved;
                themeColor = color;
            }

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Uses the tag of the row that was long-pressed, captured when the dialog was
                // built.
                final AudioItem item = (AudioItem) itemView.getTag();
                if (item != null) {
                    FlashbarHelper.showShortTopFlashbar(longClickListener.fragment.getActivity(), LocaleResourceUtils.getStringResource(longClickListener.fragment.getActivity(), R.string.not_possible_to_remove_translation, longClickListener.fragment.getLocaleCode()));
                    // A translation counts as in use when its variant equals the stored
                    // TRANSLATION_INITIALS, the same key the tap handler fills from getVariant();
                    // that file is kept.
                    if (item.getVariant() != null && item.getVariant().equals(longClickListener.fragment.getInitials())){
                        FlashbarHelper.showLongTopFlashbar(longClickListener.fragment.getActivity(), longClickListener.fragment.getString(R.string.translation_in_use));
                    } else {
                        // Deletes the same built file name that the tap handler checks for
                        // existence, so a later tap on this row starts a download.
                        String fileName = item.buildFileName();
                        FileUtils.deleteFile(fileName);
                        // Fecha o dialogo
                        dialog.dismiss();
                        FlashbarHelper.showShortTopFlashbar(longClickListener.fragment.getActivity(), successMessage);

                        // Resets the row's status button to the download icon, tinted with the
                        // dialog's theme color, so the row shows it is not downloaded without a
                        // reload.
                        Button downloadStatusButton = (Button) itemView.findViewById(R.id.download_status);
                        if (downloadStatusButton != null) {
                            downloadStatusButton.setBackgroundResource(R.drawable.download);
                            ButtonTintUtils.tintBackground(downloadStatusButton, themeColor);
                        }
                        // The adapter refresh is wrapped in a try, so a missing or differently
                        // typed adapter is ignored after the file is already deleted.
                        if (longClickListener.items != null) {
                            try {
                                ((TranslationAdapter2) longClickListener.fragment.listView.getAdapter()).notifyDataSetChanged();
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
        }
    }

}

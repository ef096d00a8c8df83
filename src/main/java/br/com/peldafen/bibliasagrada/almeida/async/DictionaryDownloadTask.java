/*
 * Downloads a zip archive into the app's private data directory, extracts it into the mp3 folder
 * there and, on success, writes the given FeatureConfig to preferences and opens
 * DictionaryActivity. doInBackground runs downloadAndUnzip, which reports through the shared
 * success flag and errorCode field rather than through its return value. onPostExecute reads both
 * on the UI thread to restore favourites, dismiss the progress dialog and apply the settings.
 * onPreExecute and doInBackground reset the flags, so each run starts with success false and
 * errorCode 0.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import br.com.peldafen.bibliasagrada.almeida.activity.DictionaryActivity;
import br.com.peldafen.bibliasagrada.almeida.model.FeatureConfig;
import br.com.peldafen.bibliasagrada.almeida.repository.FavoriteRepository;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.PreferencesHelper;
import app.config.BibleSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DictionaryDownloadTask extends net.sjava.advancedasynctask.AdvancedAsyncTask {
	
	/**
	 * Set on the worker thread in downloadAndUnzip and read in onPostExecute. It ends true only
	 * when errorCode stayed 0 through download, opening and extraction.
	 */
	public boolean success   = false;
	/**
	 * 0 means no error, 1 a failed copy, 2 an archive that could not be opened and 3 a failed
	 * extraction. It is reset at the start of doInBackground and after onPostExecute handles it.
	 */
	private int errorCode  = 0;
	private Context context;
	private AlertDialog progressDialog;
	private String url;
	private String fileName;
	private PreferencesHelper preferences;
	/**
	 * Supplies the favourites table name and the settings written by applyDictionarySettings. When
	 * it is null, no settings are applied.
	 */
	private FeatureConfig dictionary;
	
	public DictionaryDownloadTask(Context context, String url, AlertDialog progressDialog, String fileName, FeatureConfig dicti) {
		super(net.sjava.advancedasynctask.QueuePriority.HIGH, net.sjava.advancedasynctask.ThreadPriority.HIGH);
		this.context = context;
		this.dictionary = dicti;
		this.fileName = fileName;
		this.url = url;
		if(progressDialog != null) this.progressDialog = progressDialog;
	}

	/**
	 * Same initialisation as the Context overload; a caller passing an Activity resolves here as
	 * the more specific type.
	 */
	public DictionaryDownloadTask(Activity context, String url, AlertDialog progressDialog, String fileName, FeatureConfig dicti) {
		super(net.sjava.advancedasynctask.QueuePriority.HIGH, net.sjava.advancedasynctask.ThreadPriority.HIGH);
		this.context = context;
		this.dictionary = dicti;
		this.fileName = fileName;
		this.url = url;
		if(progressDialog != null) this.progressDialog = progressDialog;
	}

	@Override
	protected void onPreExecute() {
		// Desta maneira será executado  no inicio da execução
		super.onPreExecute();
		success = false;
	}
	
	/**
	 * Returns the mp3 folder path once the outer try completes, or null when the URL, the
	 * connection or the output file could not be opened. doInBackground discards this value and
	 * relies on success instead.
	 */
	private String downloadAndUnzip( String downloadUrl ) {
        success = false;
		String destinationFolder = null;
		
		try {

            URL url = new URL( downloadUrl );
            HttpURLConnection conn = ( HttpURLConnection ) url.openConnection();

            InputStream is = conn.getInputStream();

            // The archive is written under fileName inside dataDir/mp3, for example
            // <dataDir>/mp3/dict.zip, and is later extracted beside itself.
            destinationFolder = context.getApplicationInfo().dataDir + "/mp3/" + getFileName();
            File downloadDirectory = new File( context.getApplicationInfo().dataDir + "/mp3" );

            if ( !downloadDirectory.exists() ) {
                // mkdir creates only this one level, which is enough because dataDir is its
                // parent.
                downloadDirectory.mkdir();
            }

            FileOutputStream fos = new FileOutputStream( destinationFolder );

            try {

            	byte[] buff = new byte[ 2048 ];

            	int bufferLength = 0;

            	while ( ( bufferLength = is.read( buff ) ) != -1 ) {
					fos.write( buff, 0, bufferLength );
				}

                fos.close();
				is.close();

            } catch (Exception ex) {
				// A read or write failure is recorded, but the code still goes on to open and
				// extract whatever bytes were written.
				errorCode = 1;
			}
			
			// Unzip to Destiny Path
			File file = new File(destinationFolder);
			net.lingala.zip4j.core.ZipFile zipFile = null;
			try {
				
				// Opening the archive with zip4j extracts nothing yet. A password is set only when
				// the archive reports encryption, and a ZipException here records code 2.
				zipFile = new net.lingala.zip4j.core.ZipFile(file);
				
				// Should check if it's using password ?
				if(zipFile.isEncrypted()) {
					
					byte[] passMod = "ZIP_PASSWORD_PLACEHOLDER".getBytes("UTF-8");
					String passwordToDecrypt = new String(passMod, "UTF-8");
					zipFile.setPassword(passwordToDecrypt);
				}
				
			} catch(net.lingala.zip4j.exception.ZipException zipException) {
				
				errorCode = 2;
			}
			
			// Extraction targets the mp3 folder itself, so the entries land beside the downloaded
			// zip. This path is also the method's return value.
			destinationFolder = context.getApplicationInfo().dataDir + "/mp3";
			
			try {
				
				zipFile.extractAll(destinationFolder);
			} catch(net.lingala.zip4j.exception.ZipException zipException) {
				
				errorCode = 3;
			}
			
			// Delete original File After everything
			if(file.exists() && file.isFile()) file.delete();
			
			// success reflects every step: any of codes 1 to 3 makes it false, even though the
			// method still returns the folder.
			success = (errorCode == 0);

		} catch( IOException e ) {
			destinationFolder = null;
			success = false;
		} 
		
		// Runs whether or not the download worked. A favourites string saved in preferences under
		// the dictionary's name is applied again to the FavoriteRepository for that table.
		try {
			
			// If has Favorites, creates once again here
			String tableName = null;
			if(dictionary != null && dictionary.getName() != null && !dictionary.getName().equals(""))
				tableName = dictionary.getName();
			String desiredFavorites = getPrefs().getString(tableName, null);
			if(desiredFavorites != null) {
				
				FavoriteRepository favRepo = new FavoriteRepository(context, tableName);
				favRepo.markAsFavorite(desiredFavorites);
			}
		} catch(Exception ex) {}
		
		return destinationFolder;
		
	}
	
	/**
	 * Plain download to dataDir/mp3/fileName with no extraction. success becomes true once the
	 * output file has been opened, and a copy failure shows only as errorCode 1.
	 */
	private String downloadFile( String downloadUrl ) {
        success = false;
		String destinationFolder = null;
		
		try {

            URL url = new URL( downloadUrl );
            HttpURLConnection conn = ( HttpURLConnection ) url.openConnection();

			InputStream is = conn.getInputStream();
			
			destinationFolder = context.getApplicationInfo().dataDir + "/mp3/" + fileName;
			File downloadDirectory = new File( context.getApplicationInfo().dataDir + "/mp3" );

            if ( !downloadDirectory.exists() ) {
				downloadDirectory.mkdir();
			}
			
			File file = new File( destinationFolder );
			FileOutputStream fos = new FileOutputStream( destinationFolder );

            try {
                byte[] buff = new byte[ 2048 ];
  
                int bufferLength = 0;

                while ( ( bufferLength = is.read( buff ) ) != -1 ) {
                    fos.write( buff, 0, bufferLength );
                }

                fos.close();
                is.close();

            } catch (Exception ex) {
				
				errorCode = 1;
			}
			
			file = new File( destinationFolder );
			destinationFolder = context.getApplicationInfo().dataDir + "/mp3";
			success = true;
                        
		} catch( IOException e ) {
			destinationFolder = null;
			success = false;
		} 
		
		return destinationFolder;
	}

    /**
     * Creates the preferences helper on first use and reuses it for every later read and write.
     */
    private PreferencesHelper getPrefs() {
		if( preferences == null ) {
			preferences = new PreferencesHelper( context );
		}

		return preferences;
	}

    public String getFileName() {
		return fileName;
	}
	
	public String getLocaleCode() {
		// Falls back to the BibleSettings location code when no locale has been stored.
		return getPrefs().getString( "TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode( context ) );
	}

    public boolean isProcessingDownload() {
		return getPrefs().getBoolean( "TRANSLATION_IS_PROCESSING_DOWNLOAD", false );
	}
	
	// Apply Settings
	public void applyDictionarySettings(FeatureConfig dicti) {
		
		
		// Save Dictionary Table
		if(dicti.getName() != null) 
			getPrefs().putString2("tableNameStringDictionary", dicti.getName());
		
		if(dicti.getDescription() != null)
			getPrefs().putString2("appNameStringDictionary", dicti.getDescription());

		try {
			
			// The icon id is stored as its decimal string, so 42 becomes "42". The try keeps a
			// failure here from stopping the writes that follow.
			getPrefs().putString2("iconResourceIdStringDictionary", Integer.toString(dicti.getIconResId()));
		} catch(Exception ex) {}
		
		// Save App Name
		if(dicti.getDescription() != null)
			getPrefs().putString2("dictAppName", dicti.getDescription());
		
		// Each key receives the getter on its own line. Readers of these keys depend on this exact
		// pairing, not on the names matching.
		getPrefs().putBoolean2("showTitleNumbersbooleanDictionary", dicti.isVisible());
		getPrefs().putBoolean2("showAddToFavoritebooleanDictionary", dicti.isShowIcon());
		getPrefs().putBoolean2("showTitleInDetailbooleanDictionary", dicti.isShowBanner());
		getPrefs().putBoolean2("allowMultiLevelbooleanDictionary", dicti.isShowTitle());
		getPrefs().putBoolean2("hideDirectionalButtonsbooleanDictionary", dicti.isPremium());
		getPrefs().putBoolean2("centerHorizontalbooleanDictionary", dicti.isShowDescription());
		getPrefs().putBoolean2("replaceTitlebooleanDictionary", dicti.isLocked());
		// The URL is written only when present, so a null leaves any earlier value under this key
		// in place.
		if(dicti.getUrl() != null)
			getPrefs().putString2("newTitleStringDictionary", dicti.getUrl());
		getPrefs().putBoolean2("showPaginationbooleanDictionary", dicti.isShowButton());
		
		// Start the Dictionary Menu
		IntentLauncher.startNewTask(context, DictionaryActivity.class);

	}


	@Override
	protected Object doInBackground(Object... params) {
		// Clears the previous run's code before downloading. The return is null because results
		// travel through success and errorCode.
		errorCode = 0;
        downloadAndUnzip( url );
        return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute( result );
		
		// Only a full success restores favourites and applies the dictionary, which also launches
		// DictionaryActivity. Both branches dismiss the progress dialog if it is showing.
		if(success) {
			
			try {
				
				// If has Favorites, creates once again here
				String tableName = null;
				if(dictionary != null && dictionary.getName() != null && !dictionary.getName().equals(""))
					tableName = dictionary.getName();
				FavoriteRepository favRepo = new FavoriteRepository(context, tableName);
				// This restore runs on the UI thread and uses the repository's own stored ids
				// rather than the preference string used in downloadAndUnzip.
				String desiredFavorites = favRepo.getStoredIds(tableName);
				if(desiredFavorites != null)
					favRepo.markAsFavorite(desiredFavorites);
			} catch(Exception ex) {}
			
			try {
				
				if( progressDialog!=null && progressDialog.isShowing() ) {
					progressDialog.dismiss();
				}
			} catch(Exception ex) {}
			
			// Apply Dictionary
			if(dictionary != null)
				applyDictionarySettings(dictionary);
			
		} else {
			
			try {
				
				if( progressDialog!=null && progressDialog.isShowing() ) {
					progressDialog.dismiss();
				}
			} catch(Exception ex) {}
		}
		

		// Codes 1, 2 and 3 select the disk-space, wrong-password and unzip messages. Any other
		// positive value selects none, and errorCode is cleared afterwards.
		if( errorCode>0 ) {

			// The message is looked up but not shown
			String message = null;

			if( errorCode==1 ) {
				message = context.getString( R.string.exception_no_disk_space_available ) ;
			}

			if( errorCode==2 ) {
				message = context.getString( R.string.exception_wrong_password ) ;
			}

			if( errorCode==3 ) {
				message = context.getString( R.string.exception_unzip_file ) ;
			}

			errorCode = 0;
		}
	}
}

/*
 * Downloads one file into the app's dataDir/mp3 folder without unpacking it. It then dismisses the
 * progress dialog when the run ends with success or a recorded error, and shows a confirmation
 * dialog describing that error. doInBackground calls downloadFile, which reports through the
 * success and errorCode fields, and onPostExecute reads them on the UI thread. onPreExecute and
 * doInBackground reset these fields before each download.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.PreferencesHelper;
import app.config.BibleSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TranslationDownloadTask2 extends net.sjava.advancedasynctask.AdvancedAsyncTask {

	public boolean success   = false;
	/**
	 * 0 means no error. downloadFile sets only 1, for a failed copy.
	 */
	private int errorCode  = 0;
    private Context context;
	private AlertDialog progressDialog;
	private String url;
	private String fileName;
    private PreferencesHelper preferences;

    public TranslationDownloadTask2(Context context, String url, AlertDialog progressDialog, String fileName) {
		super(net.sjava.advancedasynctask.QueuePriority.HIGH, net.sjava.advancedasynctask.ThreadPriority.HIGH);
		this.context = context;
		this.fileName = fileName;
		this.url = url;
		if(progressDialog != null) this.progressDialog = progressDialog;
	}

    public TranslationDownloadTask2(Activity context, String url, AlertDialog progressDialog, String fileName) {
		super(net.sjava.advancedasynctask.QueuePriority.HIGH, net.sjava.advancedasynctask.ThreadPriority.HIGH);
		this.context = context;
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
	
	private String downloadFile( String downloadUrl ) {
        success = false;
		String destinationFolder = null;
		
		try {

            URL url = new URL( downloadUrl );
			HttpURLConnection conn = ( HttpURLConnection ) url.openConnection();

            InputStream is = conn.getInputStream();
			
			// Saved as dataDir/mp3/<fileName>; a fileName of trans.db lands at
			// <dataDir>/mp3/trans.db.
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
				
				// A failed copy removes the partial file before recording code 1.
				file.delete();
				errorCode = 1;
			}
			
			file = new File( destinationFolder );
			destinationFolder = context.getApplicationInfo().dataDir + "/mp3";
			// success needs both the streams to open and the copy to complete. An IOException
			// while opening leaves success false and errorCode 0.
			success = ( errorCode == 0 );
                        
		} catch( IOException e ) {
			destinationFolder = null;
			success = false;
		} 
		
		// The mp3 folder path, or null when opening failed; doInBackground ignores this value.
		return destinationFolder;
	}

    private PreferencesHelper getPrefs() {
        if( preferences == null ) {
            preferences = new PreferencesHelper( context );
        }

        return preferences;
    }

    public String getLocaleCode() {
        return getPrefs().getString( "TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode( context ) );
    }

    public boolean isProcessingDownload() {
        return getPrefs().getBoolean( "TRANSLATION_IS_PROCESSING_DOWNLOAD", false );
    }

	@Override
	protected Object doInBackground(Object... params) {
		errorCode = 0;
        downloadFile( url );
        return null;
    }
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute( result );
		
		// When opening failed, success is false and errorCode is 0, so this branch does not run
		// and the progress dialog stays on screen.
		if(success || errorCode>0) {
			
			try {
				
				if( progressDialog!=null && progressDialog.isShowing() ) {
					progressDialog.dismiss();
				}
			} catch(Exception ex) {}
			
		}
        if( errorCode>0 ) {

            // errorCode is cleared only when a context is available to show the message.
            if( context!=null ) {

                String message = null;

                // Codes map to the disk-space, wrong-password and unzip messages. Because only
                // code 1 is set here, the text shown is the disk-space message.
                if( errorCode==1 ) {
                    message = context.getString( R.string.exception_no_disk_space_available ) ;
                }

                if( errorCode==2 ) {
                    message = context.getString( R.string.exception_wrong_password ) ;
                }

                if( errorCode==3 ) {
                    message = context.getString( R.string.exception_unzip_file ) ;
                }

                try {
                    // The dialog is titled with the attention string. An exception from showing it
                    // is swallowed, so the task still finishes.
                    DialogHelper.showConfirmDialog( context, context.getString( R.string.attention ), message );
                } catch(Exception ex) {}

                errorCode = 0;
            }
        }
	}
}

/*
 * Downloads an image in the background, shows it in a given ImageView and then reveals an
 * AlertDialog with recoloured positive and negative buttons. onPreExecute blanks the view.
 * doInBackground fetches the stored url and ignores the execute arguments. onPostExecute fills the
 * view and shows the dialog only when a bitmap came back, so a failed download leaves the dialog
 * hidden.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DialogImageDownloadTask extends net.sjava.advancedasynctask.AdvancedAsyncTask<String, Integer, Bitmap> {

	private ImageView imageView;
	private AlertDialog dialog;
    private final String url;
	private final int textColor;

    public DialogImageDownloadTask( Activity activity, ImageView imageView, AlertDialog dialog, String url, int textColor ) {
		super( net.sjava.advancedasynctask.QueuePriority.HIGH, net.sjava.advancedasynctask.ThreadPriority.HIGH );
		this.imageView = imageView;
		this.dialog = dialog;
		this.url = url;
		this.textColor = textColor;
	}

	@Override
	protected Bitmap doInBackground( String... params ) {
		Log.d( "doInBackground", "starting download of image" );

        // A null url skips the network and yields null, which keeps the dialog from appearing.
        return url != null ? downloadBitmap( url ) : null;
    }
	
	private Bitmap downloadBitmap( String url ) {
		
		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
        ByteArrayOutputStream out = null;
        Bitmap bitmap = null;
		try {

			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			inputStream = urlConnection.getInputStream();
            int contentLength = urlConnection.getContentLength();
            
			out = new ByteArrayOutputStream();

            byte[] data = new byte[2048];

            int current;
            // Reads in 2048-byte chunks until end of stream; a 5000-byte image arrives as writes
            // of 2048, 2048 and 904 bytes.
            while ((current = inputStream.read(data, 0, data.length)) != -1) {
                out.write(data, 0, current);
            }

            data = out.toByteArray();
            // decodeByteArray returns null for bytes it cannot decode, and any caught failure
            // above also leaves bitmap null.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);


        } catch ( Exception e ) {
		} finally {
			try {
				if ( out != null ) out.close();
				if ( inputStream != null ) inputStream.close();
			} catch ( IOException e ) {}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute( Bitmap result ) {

		if( result!=null ) {

            try {
				
                imageView.setImageBitmap( result );
                // show comes before getButton because AlertDialog creates its buttons only when
                // the dialog is built, which showing triggers.
                dialog.show();
				
				// Change TextColor of AlertDialog
				TextView button1 = dialog.getButton( AlertDialog.BUTTON_POSITIVE );
				TextView button2 = dialog.getButton( AlertDialog.BUTTON_NEGATIVE );
				
				button1.setTextColor( textColor );
				button2.setTextColor( textColor );
				
			} catch( Exception ex ) {}
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
    }

	@Override
	protected void onPreExecute() {
		// Clears any earlier picture so a stale image is not seen during the download.
		imageView.setImageBitmap( null );
	}
}

/*
 * Downloads an image from a fixed url on a background thread and shows it in an ImageView,
 * ignoring the execute arguments. The view is cleared in onPreExecute and filled in onPostExecute
 * only when decoding produced a bitmap, so a failed fetch leaves it blank.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloadTask extends net.sjava.advancedasynctask.AdvancedAsyncTask<String, Integer, Bitmap> {

	private ImageView imageView;
    private final String url;

    public ImageDownloadTask( Activity activity, ImageView imageView, String url ) {
		super( net.sjava.advancedasynctask.QueuePriority.HIGH, net.sjava.advancedasynctask.ThreadPriority.HIGH );
		this.imageView = imageView;
		this.url = url;
	}

	@Override
	protected Bitmap doInBackground( String... params ) {
		Log.d( "doInBackground", "starting download of image" );

        // Any failure, including a missing or malformed url, is caught inside downloadBitmap and
        // yields null.
        return downloadBitmap( url );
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
            while ((current = inputStream.read(data, 0, data.length)) != -1) {
                out.write(data, 0, current);
            }

            data = out.toByteArray();
            // decodeByteArray returns null for undecodable data, and so do the caught failures
            // above. The finally block closes both streams in either case.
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
			imageView.setImageBitmap( result );
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
    }

	@Override
	protected void onPreExecute() {
		imageView.setImageBitmap( null );
	}
}

/*
 * Fetches a country code from an IP location service over HTTP GET and stores it in
 * SelectionHolder through setSelectedBook. fetchCountryCode opens the connection and
 * readCountryCode reads the body and trims it to two characters. Any error yields null, which is
 * stored as is.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import br.com.peldafen.bibliasagrada.almeida.model.SelectionHolder;

public class CountryLookupTask extends net.sjava.advancedasynctask.AdvancedAsyncTask<Object, Object, Object> {

    @Override
    protected Object doInBackground(Object... args) {
        // Null when the request or read fails; the holder receives that null too.
        String countryCode = fetchCountryCode();
        // Save value for future use:
        SelectionHolder.setSelectedBook( countryCode );
        return countryCode;
    }

    public String fetchCountryCode() {
        String countryCode = null;
        try {
            // Open a connection to the URL:
            URL url = new URL("https://ipinfo.io/country");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
            countryCode = readCountryCode(in);
        } catch (IOException ioe) {
            // Connection errors are ignored
        } catch (Exception e) {
            // Any other exception is swallowed here as well, leaving countryCode null.
            String msg = e.getMessage();
        }
        return countryCode;
    }

    /**
     * Reads the full body as UTF-8 in 128-char chunks, then keeps only the first two characters
     * when the text is longer than two: "BR\n" gives "BR". A body of two chars or fewer, including
     * an empty one, is returned unchanged.
     */
    public static String readCountryCode(final InputStream inputStream) throws IOException {
        String result = null;
        try {
            final StringBuilder out = new StringBuilder(2048);
            final char[] buffer = new char[0x80];
            try (InputStreamReader in = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
                for (int read; (read = in.read(buffer)) != -1; )
                    out.append(buffer, 0, read);
            }
            result = out.toString();
            // Two-char limit:
            if (result != null && result.length() > 2) {
                result = result.substring(0,2);
            }
        } catch (Exception ignore ) {
            // Errors are ignored. Just return null...
        }
        return result;
    }

}

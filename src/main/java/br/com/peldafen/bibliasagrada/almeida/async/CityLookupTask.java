/*
 * Looks up the device's city by reading the plain-text response of a GET request to an IP location
 * service, and stores the result in SelectionHolder through setSelectedChapter. The background
 * step calls fetchCity, which opens the connection and hands the stream to readFirstLine. Every
 * network or read error ends in a null city, and that null is still stored.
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

public class CityLookupTask extends net.sjava.advancedasynctask.AdvancedAsyncTask<Object, Object, Object> {

    @Override
    protected Object doInBackground(Object... args) {
        // May be null on any failure, and null is passed to the holder unchanged.
        String city = fetchCity();
        // Save value for future use:
        SelectionHolder.setSelectedChapter( city );
        return city;
    }

    public String fetchCity() {
        String city = null;
        try {
            // Open a connection to the URL:
            URL url = new URL("https://ipinfo.io/city");
            // No timeouts are set, so the connection and read wait on the platform defaults.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
            city = readFirstLine(in);
        } catch (IOException ioe) {
            // Connection errors are ignored
        } catch (Exception e) {
            // Non-I/O errors are caught too, so the method returns null instead of throwing.
            String msg = e.getMessage();
        }
        return city;
    }

    /**
     * Reads the whole stream as UTF-8 in 128-char chunks, then trims it to the first line. The cut
     * happens only if the text is longer than 2 chars and contains a newline after position 0:
     * "Lisbon\n" gives "Lisbon", and "\nX" is returned whole. An empty stream gives "".
     */
    public static String readFirstLine(final InputStream inputStream) throws IOException {
        String result = null;
        try {
            final StringBuilder out = new StringBuilder(2048);
            final char[] buffer = new char[0x80];
            try (InputStreamReader in = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
                for (int read; (read = in.read(buffer)) != -1; )
                    out.append(buffer, 0, read);
            }
            result = out.toString();
            if (result != null && result.length() > 2) {
                int indexOfLineBreak = result.indexOf("\n");
                if (indexOfLineBreak > 0) {
                    result = result.substring(0,indexOfLineBreak);
                }
            }
        } catch (Exception ignore ) {
            // Errors are ignored. Just return null...
        }
        return result;
    }

}

// Stand-in for the app's content server (R.string.base_url_server + company_url_folder), which can't be had here.
// A small static HTTP server on 127.0.0.1:8585 that serves the sample content of stubs/content/ (the folder is
// resolved from the working directory, the project root; the system property "content.server.dir" overrides it):
//   GET /app/remote-config/<file>.json   the JSON files of stubs/content/app/remote-config/ as they are (flags keyed by
//                                        the app's package, translations, dictionaries, hymns, games, quizzes,
//                                        radios, share images, affiliate products ...)
//   GET /app/privacy-policy/<pt|en|es>, /app/terms-of-service/<pt|en|es>   small HTML pages
//   GET /app/produtos/<name>             a small HTML page, the page of a sample product of hotmart.json
//   GET /bible-translations/<name>.jpg   for stubs/content/bible-translations/<name>.sql: a zip, encrypted with the
//                                        password the app's download tasks unlock with, holding <name>.mp3, the
//                                        SQLite file the script builds (e.g. pt_alm.jpg -> pt_alm.mp3)
//   GET /bd/<name>.zip                   the same for stubs/content/bd/<name>.sql (pao_diario, pao_diario_en,
//                                        pao_diario_es, dicionario_pt, dicionario_en, dicionario_es, hinario, temas,
//                                        planos_estudos)
//   GET /app/images/<any path>.png       a small PNG drawn here, its colour taken from the file name
//                                        ("thumbnail_<name>.png" gives a smaller copy of <name>.png)
//   GET /app/radio/<name>.wav            a few seconds of a tone, the stream a sample radio station plays
// Anything else is 404. The SQLite files are built with the Android SQLite classes
// (the server runs under Robolectric) when the server starts, and kept zipped in a temporary folder.
package server;

import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ContentServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8585;

    /** R.string.company_url_folder. */
    private static final String FOLDER = "/app";

    /** The literal the app's download tasks (TranslationDownloadTask, DictionaryDownloadTask) unlock zips with. */
    private static final String ZIP_PASSWORD = "ZIP_PASSWORD_PLACEHOLDER";

    private static HttpServer httpServer;
    private static ExecutorService executor;
    private static File contentDir;
    private static File cacheDir;

    public static synchronized void start() {
        if (httpServer != null) {
            return;
        }
        try {
            if (cacheDir == null) {
                contentDir = new File(System.getProperty("content.server.dir",
                        new File(System.getProperty("user.dir"), "stubs/content").getPath()));
                cacheDir = buildCache(contentDir);
            }
            HttpServer server;
            try {
                server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
            } catch (BindException e) {
                // Another copy of this class (a second Robolectric sandbox in the same JVM) may already serve.
                if (isServing()) {
                    return;
                }
                throw e;
            }
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "ContentServer");
                    thread.setDaemon(true);
                    return thread;
                }
            });
            server.setExecutor(executor);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    respond(exchange);
                }
            });
            server.start();
            httpServer = server;
        } catch (IOException e) {
            throw new IllegalStateException("content server could not start on " + HOST + ":" + PORT, e);
        }
    }

    public static synchronized void stop() {
        if (httpServer != null) {
            httpServer.stop(0);
            httpServer = null;
            executor.shutdownNow();
            executor = null;
        }
    }

    private static boolean isServing() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + HOST + ":" + PORT + FOLDER
                    + "/remote-config/server_base_url.json").openConnection();
            try {
                return connection.getResponseCode() == 200;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }

    private static void respond(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            String type = null;
            if (path.startsWith(FOLDER + "/images/") && path.endsWith(".png")) {
                body = png(path);
                type = "image/png";
            } else if (path.startsWith(FOLDER + "/radio/") && path.endsWith(".wav")) {
                body = wav(path);
                type = "audio/wav";
            } else {
                File file = null;
                if (path.startsWith("/bible-translations/") || path.startsWith("/bd/")) {
                    file = new File(cacheDir, path);
                } else if (path.startsWith(FOLDER + "/")) {
                    file = new File(contentDir, path);
                }
                if (file != null && file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                    type = contentType(file.getName());
                }
            }
            if (body == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, type, body);
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String contentType(String fileName) {
        if (fileName.endsWith(".json")) {
            return "application/json; charset=utf-8";
        }
        if (fileName.endsWith(".jpg") || fileName.endsWith(".zip")) {
            return "application/zip";
        }
        return "text/html; charset=utf-8";
    }

    /**
     * Runs every SQL script of bible-translations/ and bd/ into a SQLite file and zips it:
     * bible-translations/<name>.sql -> <cache>/bible-translations/<name>.jpg, bd/<name>.sql -> <cache>/bd/<name>.zip,
     * each zip holding <name>.mp3.
     */
    private static File buildCache(File content) throws IOException {
        File cache = Files.createTempDirectory("content-server").toFile();
        cache.deleteOnExit();
        File work = new File(cache, "build");
        work.mkdir();
        pack(new File(content, "bible-translations"), new File(cache, "bible-translations"), ".jpg", work);
        pack(new File(content, "bd"), new File(cache, "bd"), ".zip", work);
        work.delete();
        return cache;
    }

    private static void pack(File scripts, File out, String extension, File work) throws IOException {
        out.mkdir();
        out.deleteOnExit();
        File[] files = scripts.listFiles();
        if (files == null) {
            throw new IOException("no sample content in " + scripts.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File script : files) {
            if (!script.getName().endsWith(".sql")) {
                continue;
            }
            String name = script.getName().substring(0, script.getName().length() - ".sql".length());
            File database = new File(work, name + ".mp3");
            SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null,
                    SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            try {
                db.beginTransaction();
                try {
                    for (String statement : statements(script)) {
                        db.execSQL(statement);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } finally {
                db.close();
            }
            File zip = new File(out, name + extension);
            try {
                ZipParameters parameters = new ZipParameters();
                parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
                parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
                parameters.setEncryptFiles(true);
                parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
                parameters.setPassword(ZIP_PASSWORD);
                new ZipFile(zip).addFile(database, parameters);
            } catch (net.lingala.zip4j.exception.ZipException e) {
                throw new IOException("could not zip " + database, e);
            }
            zip.deleteOnExit();
            for (File left : work.listFiles()) {
                left.delete();
            }
        }
    }

    /** The statements of a script: "--" comment lines dropped, each statement ending with ";" at a line's end. */
    private static List<String> statements(File script) throws IOException {
        List<String> statements = new ArrayList<>();
        StringBuilder statement = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(script), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmed = line.trim();
                if (trimmed.isEmpty() || trimmed.startsWith("--")) {
                    continue;
                }
                statement.append(line).append('\n');
                if (trimmed.endsWith(";")) {
                    statements.add(statement.toString());
                    statement.setLength(0);
                }
            }
        } finally {
            reader.close();
        }
        return statements;
    }

    /** An RGB PNG with a diagonal shade of one colour; 240 px square, or 60 px for "thumbnail_" names. */
    private static byte[] png(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int size = name.startsWith("thumbnail_") ? 60 : 240;
        int hash = name.replace("thumbnail_", "").hashCode();
        int red = 64 + (hash & 0x7f);
        int green = 64 + ((hash >> 8) & 0x7f);
        int blue = 64 + ((hash >> 16) & 0x7f);

        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        for (int y = 0; y < size; y++) {
            deflater.write(0);
            for (int x = 0; x < size; x++) {
                int shade = (x + y) * 63 / (2 * size);
                deflater.write(red + shade);
                deflater.write(green + shade);
                deflater.write(blue + shade);
            }
        }
        deflater.close();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer header = ByteBuffer.allocate(13);
        header.putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", header.array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(typeBytes);
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Three seconds of a sine tone, 8 kHz 16-bit mono PCM; the pitch depends on the station's file name. */
    private static byte[] wav(String path) {
        int rate = 8000;
        int samples = rate * 3;
        double frequency = 330 + Math.abs(path.hashCode() % 4) * 110;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (Math.sin(2 * Math.PI * frequency * i / rate) * 8000));
        }
        return wav.array();
    }
}

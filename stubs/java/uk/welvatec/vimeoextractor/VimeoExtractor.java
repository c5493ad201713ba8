// Stand-in for the Vimeo extractor library (uk.welvatec.vimeoextractor.VimeoExtractor): fetches a
// video's player config JSON over HTTP, on a background thread, from
// <vimeo.player.url>/video/{id}/config (Java system property, default the local stand-in server
// http://127.0.0.1:18089), and answers on the main thread: onSuccess with a VimeoVideo, or
// onFailure on an HTTP status other than 200 (an unknown id is 404), an I/O or a parse error.
package uk.welvatec.vimeoextractor;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class VimeoExtractor {
    private static final VimeoExtractor instance = new VimeoExtractor();

    private VimeoExtractor() {
    }

    public static VimeoExtractor getInstance() {
        return instance;
    }

    /** referrer: the app passes null; the stand-in server needs none. */
    public void fetchVideoWithIdentifier(final String identifier, String referrer,
            final OnVimeoExtractionListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final VimeoVideo video = new VimeoVideo(new JSONObject(fetchConfig(identifier)));
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(video);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static String fetchConfig(String identifier) throws IOException {
        String base = System.getProperty("vimeo.player.url", "http://127.0.0.1:18089");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/video/" + identifier + "/config").openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != 200)
                throw new IOException("HTTP " + code + " for video " + identifier);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                body.write(buffer, 0, n);
            in.close();
            return body.toString(StandardCharsets.UTF_8.name());
        } finally {
            connection.disconnect();
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

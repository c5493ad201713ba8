// Stand-in for the Vimeo extractor library (uk.welvatec.vimeoextractor.VimeoVideo): a video's
// progressive streams, quality ("360p") -> URL, read from its Vimeo player config JSON.
package uk.welvatec.vimeoextractor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class VimeoVideo {
    private final HashMap<String, String> streams = new HashMap<>();

    /** config: {"request":{"files":{"progressive":[{"quality":..,"url":..}, ...]}}} */
    VimeoVideo(JSONObject config) throws JSONException {
        JSONArray progressive = config.getJSONObject("request").getJSONObject("files").optJSONArray("progressive");
        if (progressive == null)
            return;
        for (int i = 0; i < progressive.length(); i++) {
            JSONObject stream = progressive.getJSONObject(i);
            streams.put(stream.getString("quality"), stream.getString("url"));
        }
    }

    public HashMap<String, String> getStreams() {
        return streams;
    }

    public boolean hasStreams() {
        return !streams.isEmpty();
    }
}

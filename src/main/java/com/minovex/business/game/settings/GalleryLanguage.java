/*
 * Holds the gallery's localized strings, read from a JSON asset chosen by the app's languageCode
 * resource. init stores the context and starts the read on a background thread. Until that read
 * finishes, getText returns null for every key. The singleton keeps the context in a static
 * instance for as long as the process lives.
 */
package com.minovex.business.game.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.utils.BackgroundExecutor;
import com.minovex.crash.CrashReporter;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryLanguage {

    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final GalleryLanguage INSTANCE = new GalleryLanguage();
    }

    public static GalleryLanguage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Volatile so that the map assigned on the background thread is seen by getText on other
     * threads; null means not loaded yet.
     */
    private volatile ArrayMap<String, String> strings;
    private Context context;

    /**
     * Expects a JSON array of {key, value} objects. Absent fields become "". The map is filled
     * first and published after, so getText never sees it half built. On any failure the error is
     * reported, and the entries read so far are kept.
     */
    private void loadLanguageFile() {
        ArrayMap<String, String> loaded = new ArrayMap<>();
        // The languageCode resource picks the folder; for example, code fr gives
        // gallery_language/fr/language.json.
        String languageCode = context.getResources().getString(R.string.languageCode);
        String path = "gallery_language/" + languageCode + "/language.json";
        try {
            InputStream is = context.getResources().getAssets().open(path);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String jsonString = new String(buffer);
            JSONArray array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String key = obj.optString("key");
                String value = obj.optString("value");
                // A repeated key keeps the later value.
                loaded.put(key, value);
            }


        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordError(new Throwable("gallery language parse fail!!!!!"));
        }
        strings = loaded;

    }

    @Nullable
    public String getText(String key) {
        // Returns null until init's background load completes; after that, a missing key also
        // gives null.
        if (strings == null) {
            return null;
        }
        return strings.get(key);
    }

    public void init(Context context) {
        // Must be set before the background task runs, since loadLanguageFile reads it.
        this.context = context;
        BackgroundExecutor.execute(this::loadLanguageFile);
    }

}

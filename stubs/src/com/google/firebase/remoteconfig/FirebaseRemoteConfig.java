// Stand-in for Firebase Remote Config (firebase-config, not served) com.google.firebase.remoteconfig.
// FirebaseRemoteConfig: in-app defaults read from the XML resource given to setDefaultsAsync
// (<defaultsMap><entry><key>K</key><value>V</value></entry>...</defaultsMap>); there is no config server, so
// fetchAndActivate fetches nothing new and the defaults stay the active values. Tasks are play-services-tasks' own.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /** The instance of the running application (as Firebase's default app, which is made for it at start). */
    public static synchronized FirebaseRemoteConfig getInstance() {
        Context application = currentApplication();
        if (instance == null || instance.context != application) instance = new FirebaseRemoteConfig(application);
        return instance;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }

    /**
     * The settings are only stored, so the minimum fetch interval throttles nothing here, whereas
     * the library skips fetches made within that interval.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            Map<String, String> parsed = parseDefaults(parser);
            synchronized (defaults) {
                defaults.clear();
                defaults.putAll(parsed);
            }
            return Tasks.forResult(null);
        } catch (XmlPullParserException | IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    /** Reads the entries of a defaults map: each entry's key and value texts. */
    static Map<String, String> parseDefaults(XmlPullParser parser) throws XmlPullParserException, IOException {
        Map<String, String> result = new HashMap<>();
        String key = null;
        String value = null;
        String element = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                element = parser.getName();
                if ("entry".equals(element)) {
                    key = null;
                    value = null;
                }
            } else if (event == XmlPullParser.TEXT && element != null) {
                if ("key".equals(element)) key = key == null ? parser.getText() : key + parser.getText();
                else if ("value".equals(element)) value = value == null ? parser.getText() : value + parser.getText();
            } else if (event == XmlPullParser.END_TAG) {
                if ("entry".equals(parser.getName()) && key != null) result.put(key.trim(), value != null ? value : "");
                element = null;
            }
        }
        return result;
    }

    /** No config server: nothing new is fetched, so nothing is activated and the active values stay as they are. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        synchronized (defaults) {
            String value = defaults.get(key);
            return value != null ? value : DEFAULT_VALUE_FOR_STRING;
        }
    }
}

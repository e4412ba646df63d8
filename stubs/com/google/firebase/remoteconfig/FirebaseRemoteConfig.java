package com.google.firebase.remoteconfig;

import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Firebase Remote Config, which no registry serves here; the config server is not
 * here either. It serves the values put on its server side with putServerValue (none unless a
 * test puts them). fetch takes them, a fetch within the minimum interval of the last one is
 * served from the cache, and activate makes the fetched values active.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private static final Map<String, String> serverValues = new HashMap<>();

    private Map<String, String> fetchedValues = new HashMap<>();
    private Map<String, String> activeValues = new HashMap<>();
    private long minimumFetchIntervalMillis = FirebaseRemoteConfigSettings.DEFAULT_MINIMUM_FETCH_INTERVAL_SECONDS * 1000;
    private long lastFetchMillis = -1;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The server side: the value that later fetches beyond the minimum interval receive.
     */
    public static void putServerValue(String key, String value) {
        synchronized (serverValues) {
            serverValues.put(key, value);
        }
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        minimumFetchIntervalMillis = settings.minimumFetchIntervalInSeconds * 1000;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> fetch() {
        long now = SystemClock.elapsedRealtime();
        if (lastFetchMillis < 0 || now - lastFetchMillis >= minimumFetchIntervalMillis) {
            synchronized (serverValues) {
                fetchedValues = new HashMap<>(serverValues);
            }
            lastFetchMillis = now;
        }
        return Tasks.forResult(null);
    }

    /**
     * The task's result says whether the active values changed.
     */
    public synchronized Task<Boolean> activate() {
        boolean changed = !activeValues.equals(fetchedValues);
        activeValues = new HashMap<>(fetchedValues);
        return Tasks.forResult(changed);
    }

    public synchronized boolean getBoolean(String key) {
        return Boolean.parseBoolean(activeValues.get(key));
    }
}

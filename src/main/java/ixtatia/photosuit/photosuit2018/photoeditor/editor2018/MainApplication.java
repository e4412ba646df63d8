/*
 * Sets up the process at start: configures Firebase Remote Config, opens the "MyPref" preferences,
 * starts a config fetch and initializes AdTracker. When a fetch succeeds and activation completes,
 * an ad-status flag is read from Remote Config and saved under a fixed key in those preferences.
 * The callback writes to preferences, so onCreate assigns it before calling fetchRemoteConfig.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class MainApplication extends BaseApplication {
    public static SharedPreferences preferences;
    private boolean adStatus;
    private static FirebaseRemoteConfig remoteConfig;

    private void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // A fetch within 3600 seconds, one hour, of the last successful one is served from the
        // cache instead of the network.
        builder.setMinimumFetchIntervalInSeconds(3600);
        FirebaseRemoteConfigSettings remoteConfigSetting = builder.build();
        // The returned task is not awaited, so the setting is applied asynchronously.
        remoteConfig.setConfigSettingsAsync(remoteConfigSetting);
    }

    private void fetchRemoteConfig() {
        // The thread only starts the fetch: fetch returns a task at once, and listeners added
        // without an executor run on the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                remoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // A failed fetch writes nothing, so the stored flag keeps its value from
                        // an earlier run, or stays absent on a first run.
                        if (task.isSuccessful()) {
                            // activate() returns a task; the flag is read once it completes, so
                            // the read sees the fetched values.
                            remoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(Task<Boolean> activated) {
                                    // Runs whether or not activation reported new values; the key
                                    // comes from a string resource, and getBoolean gives false
                                    // when no value exists for it.
                                    adStatus = FirebaseRemoteConfig.getInstance().getBoolean(getString(R.string.krishna_ad_status));
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean("krishna_ad_status", adStatus);
                                    // apply updates the in-memory preferences at once and writes
                                    // them to disk in the background.
                                    editor.apply();
                                    Log.e("krishnastatus", String.valueOf(adStatus));
                                }
                            });
                        }
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initRemoteConfig();
        preferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        fetchRemoteConfig();
        AdTracker.initialize(this);
    }
}

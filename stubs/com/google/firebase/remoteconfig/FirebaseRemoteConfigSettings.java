package com.google.firebase.remoteconfig;

/**
 * Stands in for Firebase Remote Config's settings (see FirebaseRemoteConfig): the minimum interval
 * between fetches that reach the server.
 */
public class FirebaseRemoteConfigSettings {
    static final long DEFAULT_MINIMUM_FETCH_INTERVAL_SECONDS = 12 * 60 * 60;

    final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long minimumFetchIntervalInSeconds = DEFAULT_MINIMUM_FETCH_INTERVAL_SECONDS;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}

// Stand-in for Realm Java (io.realm): names the store a Realm opens. The in-memory store keeps
// nothing on disk, so the key and the migration and UI-thread options are only recorded.
package io.realm;

public class RealmConfiguration {
    final String name;
    final byte[] key;
    final boolean allowWritesOnUiThread;

    RealmConfiguration(Builder builder) {
        name = builder.name;
        key = builder.key;
        allowWritesOnUiThread = builder.allowWritesOnUiThread;
    }

    public String getRealmFileName() {
        return name;
    }

    public static class Builder {
        private String name = "default.realm";
        private byte[] key;
        private boolean allowWritesOnUiThread;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null) {
                throw new IllegalArgumentException("A non-null key must be provided");
            }
            if (key.length != 64) {
                throw new IllegalArgumentException("The provided key must be 64 bytes. Yours was: " + key.length);
            }
            this.key = key.clone();
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            this.allowWritesOnUiThread = allow;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}

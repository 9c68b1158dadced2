/*
 * Adapts a database to the SqliteDb interface. Lifecycle and configuration calls are forwarded to
 * the delegate field, and getConnection hands out a WrappedConnection. Both fields are public and
 * start null, so they must be assigned before the forwarding methods or getConnection are called.
 */
package app.db;

import android.util.Pair;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.List;
import java.util.Objects;

import sqlite.SqliteConnection;
import sqlite.SqliteDb;

public final class DelegatingDb implements SqliteDb, DelegatingHelper {

    /**
     * Answers each SqliteConnection query by calling the matching SupportSQLiteDatabase method on
     * the wrapped database.
     */
    public static final class WrappedConnection implements SqliteConnection {
        public final SupportSQLiteDatabase database;

        public WrappedConnection(SupportSQLiteDatabase database) {
            this.database = database;
        }

        @Override
        public List<Pair<String, String>> getAttachedDatabases() {
            return this.database.getAttachedDbs();
        }

        @Override
        public boolean checkIntegrity() {
            return this.database.isDatabaseIntegrityOk();
        }

        @Override
        public String getFilePath() {
            return this.database.getPath();
        }

        @Override
        public boolean isWalEnabled() {
            return this.database.isWriteAheadLoggingEnabled();
        }
    }

    public WrappedConnection connection;
    public SqliteDb delegate;
    @Override
    public SqliteDb getDelegate() {
        return this.delegate;
    }

    @Override
    public final void close() {
        this.delegate.close();
    }

    @Override
    public final String getDatabaseName() {
        return this.delegate.getDatabaseName();
    }

    @Override
    public final void setWriteAheadLoggingEnabled(boolean enabled) {
        this.delegate.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public final SqliteConnection getConnection() {
        // Fails with NullPointerException, instead of returning null, when no connection has been
        // set.
        Objects.requireNonNull(this.connection);
        return this.connection;
    }
}

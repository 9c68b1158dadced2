package app.db;

import java.util.Objects;

import sqlite.SqliteConnection;
import sqlite.SqliteDb;

/**
 * Name and write-ahead logging calls are forwarded, so delegate must be set before them.
 */
public final class DelegatingDb implements SqliteDb, DelegatingHelper {

    public static final class WrappedStatement implements SqliteConnection {

    }

    public WrappedStatement statement;
    public SqliteDb delegate;
    /**
     * Returns the wrapped database; null until delegate is assigned.
     */
    @Override
    public SqliteDb getDelegate() {
        return this.delegate;
    }

    @Override
    public final void close() {
        throw null;
    }

    @Override
    public final String getDatabaseName() {
        return this.delegate.getDatabaseName();
    }

    @Override
    public final void setWriteAheadLoggingEnabled(boolean z) {
        this.delegate.setWriteAheadLoggingEnabled(z);
    }

    @Override
    public final SqliteConnection compileStatement() {
        Objects.requireNonNull(this.statement);
        throw null;
    }
}

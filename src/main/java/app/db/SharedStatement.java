package app.db;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One compiled statement shared between calls: it is handed out while the lock is free, and a
 * caller that finds it taken gets a statement of its own.
 */
public abstract class SharedStatement {
    public final AtomicBoolean lock = new AtomicBoolean(false);
    public final Database database;
    public volatile SupportSQLiteStatement cachedStatement;

    public SharedStatement(Database database) {
        this.database = database;
    }

    public abstract String createQuery();

    public SupportSQLiteStatement acquire() {
        if (!lock.compareAndSet(false, true)) {
            return database.compileStatement(createQuery());
        }
        // Compiled once, on the first acquire.
        if (cachedStatement == null) {
            cachedStatement = database.compileStatement(createQuery());
        }
        return cachedStatement;
    }

    /**
     * Frees the lock only for the cached statement; a statement of its own is left to its caller.
     */
    public void release(SupportSQLiteStatement statement) {
        if (statement == cachedStatement) {
            lock.set(false);
        }
    }
}

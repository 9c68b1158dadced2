/*
 * Binds a value to a shared prepared statement and runs it, either counting affected rows or
 * inserting one row per value. The statement comes from acquire and goes back through release, or
 * is unlocked directly when it is the cached one.
 */
package app.db;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class StatementWriter<T> extends SharedStatement {
    public StatementWriter(Database database, int mode) {
        super(database);
    }

    public abstract void bind(SupportSQLiteStatement statement, T obj);

    public int executeAndCount(T param) {
        SupportSQLiteStatement writeSql = acquire();
        int count;
        try {
            bind(writeSql, param);
            count = writeSql.executeUpdateDelete();
        } catch (Throwable e) {
            release(writeSql);
            throw e;
        }
        // On success the shared statement is unlocked directly.
        if (writeSql == cachedStatement) {
            lock.set(false);
        }
        return count;
    }

    /**
     * Sums the rows changed by each value, so counts of 2 and 3 give 5; an empty iterable returns
     * 0.
     */
    public int executeAllAndCount(Iterable<? extends T> params) {
        SupportSQLiteStatement writeSql = acquire();
        try {
            int cnt = 0;
            for (T param : params) {
                bind(writeSql, param);
                cnt += writeSql.executeUpdateDelete();
            }
            return cnt;
        } finally {
            release(writeSql);
        }
    }

    public void executeAll(Iterable<? extends T> params) {
        SupportSQLiteStatement writeSql = acquire();
        try {
            for (T param : params) {
                bind(writeSql, param);
                // Row ids returned by executeInsert are discarded.
                writeSql.executeInsert();
            }
        } finally {
            release(writeSql);
        }
    }
}

/*
 * Immutable holder of the settings used to open a database: the helper factory, name, schema
 * version, context, the query and transaction executors, callbacks and migrations. The constructor
 * copies a subset of its arguments into final fields. isMigrationRequired gives the same answer
 * for every pair of versions.
 */
package app.db;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import sqlite.SqliteDb;

public class DbConfig {
    public final SqliteDb.OpenHelperFactory factory;
    public final String name;
    public final int version;

    public final Context context;
    public final Executor queryExecutor;
    public final List<Object> callbacks;
    public final Database.MigrationContainer migrations;
    public final Executor transactionExecutor;

    /**
     * Arguments are positional, and version and the two executors sit between boolean flags, so a
     * call that swaps two neighbours of the same type still compiles.
     */
    @SuppressLint("LambdaLast")
    public DbConfig(
            Context context, String name,
            SqliteDb.OpenHelperFactory openHelperFactory, Database.MigrationContainer migrationContainer,
            List list, boolean z, int version,
            Executor queryExecutor, Executor transactionExecutor, boolean z2,
            boolean z3, boolean z4, Set set,
            String str2, File file, Callable callable,
            List callbacks) {

        this.factory = openHelperFactory;
        this.context = context;
        this.name = name;
        this.migrations = migrationContainer;
        this.version = version;
        this.queryExecutor = queryExecutor;
        this.transactionExecutor = transactionExecutor;
        // A null callbacks argument becomes an empty list, so the field is never null; the earlier
        // list argument is not what is stored.
        this.callbacks = callbacks == null ? Collections.emptyList() : callbacks;
    }

    /**
     * Returns true for any fromVersion and toVersion, including equal ones such as 3 to 3.
     */
    public boolean isMigrationRequired(int fromVersion, int toVersion) {
        return true;
    }
}

/*
 * Builds the app's single Room database on first use and exposes it as an SqliteDb. The name and
 * write-ahead logging calls pass straight to Room's open helper, and getConnection wraps the
 * helper's writable database so the DbOp readers can query it.
 */
package app.db;

import android.content.Context;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import data.Click;
import data.ClickConditionCrossRef;
import data.Condition;
import data.Scenario;
import sqlite.SqliteConnection;
import sqlite.SqliteDb;

/**
 * The app's Room database; room-compiler writes its implementation. Its transactions run one at a
 * time on a SerialExecutor over Room's IO executor.
 */
@androidx.room.Database(entities = {Scenario.class, Click.class, Condition.class, ClickConditionCrossRef.class}, version = 1, exportSchema = false)
public abstract class Database extends RoomDatabase implements SqliteDb {
    public static volatile Database instance;

    public static Database getInstance(Context context) {
        if (instance == null) {
            synchronized (Database.class) {
                // Checked again under the lock so that two threads which both saw null build only
                // one database.
                if (instance == null) {
                    // The application context is taken so the database does not hold on to the
                    // caller's activity.
                    instance = Room.databaseBuilder(context.getApplicationContext(), Database.class, "click_database")
                            .setTransactionExecutor(new SerialExecutor(ArchTaskExecutor.getIOThreadExecutor()))
                            .build();
                }
            }
        }
        return instance;
    }

    @Override
    public String getDatabaseName() {
        return getOpenHelper().getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        getOpenHelper().setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public SqliteConnection getConnection() {
        return new DelegatingDb.WrappedConnection(getOpenHelper().getWritableDatabase());
    }
}

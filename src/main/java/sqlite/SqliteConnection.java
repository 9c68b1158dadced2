package sqlite;

import android.util.Pair;

import java.util.List;

// An open connection to a database, as DbOp kinds 1 to 4 read it.
public interface SqliteConnection {

    /**
     * Name and file path of each database attached to the connection, main included.
     */
    List<Pair<String, String>> getAttachedDatabases();

    boolean checkIntegrity();

    String getFilePath();

    boolean isWalEnabled();
}

package sqlite;

/**
 * A database that a DelegatingDb can wrap: its name, its write-ahead logging, close, and an open
 * connection to it.
 */
public interface SqliteDb {

    /**
     * Makes the open helper of a database; DbConfig keeps the one it is given.
     */
    interface OpenHelperFactory {}

    String getDatabaseName();

    void setWriteAheadLoggingEnabled(boolean enabled);

    void close();

    SqliteConnection getConnection();
}

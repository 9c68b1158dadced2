/*
 * Lets code reach the SqliteDb that a wrapping implementation forwards its calls to.
 */
package app.db;

import sqlite.SqliteDb;

public interface DelegatingHelper {

    SqliteDb getDelegate();

}

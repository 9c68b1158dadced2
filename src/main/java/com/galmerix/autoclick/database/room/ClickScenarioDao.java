/*
 * Reads and writes scenarios, clicks, conditions and the click-to-condition link table through
 * Room, wrapping each operation's SQL in a database transaction. The constructor builds one
 * reusable insert, delete or update adapter per entity, plus two shared statements, and the
 * suspend methods run these on Room's coroutine executor through CoroutinesRoom.execute. Readers
 * that return clicks with conditions, or scenarios with clicks, make two passes over a cursor. The
 * first pass collects parent ids into a map of empty lists, fetchConditionsForClicks or
 * fetchClicksForScenarios fills those lists with IN queries of at most 999 ids each, and the
 * second pass pairs each parent row with its list. LiveData readers re-run their query whenever
 * Room's invalidation tracker reports a change to the tables they name.
 */
package com.galmerix.autoclick.database.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import data.BaseDao;
import data.Click;
import data.ClickConditionCrossRef;
import data.ClickWithConditions;
import data.Condition;
import data.Scenario;
import data.ScenarioWithClicks;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements the abstract methods of BaseDao. Every method returning Object and taking a
 * Continuation is a Kotlin suspend function seen from Java, so its return value is either the
 * result or the coroutine suspension marker, and callers in Kotlin simply await the typed result.
 */
public final class ClickScenarioDao extends BaseDao {
   /**
    * Database handle shared by every adapter and query in this class; transactions begin and end
    * on it, and the invalidation tracker that drives the LiveData readers is taken from it.
    */
   public final RoomDatabase __db;
   /**
    * Insert adapters are built once in the constructor and reused for every call. Each binds an
    * entity into its INSERT statement by 1-based parameter index, so the bind order must match the
    * column list returned by createQuery exactly.
    */
   public final EntityInsertionAdapter<Scenario> __insertionAdapterOfScenario;
   public final EntityInsertionAdapter<Click> __insertionAdapterOfClick;
   public final EntityInsertionAdapter<Condition> __insertionAdapterOfCondition;
   public final EntityInsertionAdapter<ClickConditionCrossRef> __insertionAdapterOfClickConditionCrossRef;
   /**
    * Delete adapters bind only the columns named in their WHERE clause; handle and handleMultiple
    * return or sum affected row counts, which the callers in this class discard.
    */
   public final EntityDeletionOrUpdateAdapter<Scenario> __deletionAdapterOfScenario;
   public final EntityDeletionOrUpdateAdapter<Click> __deletionAdapterOfClick;
   public final EntityDeletionOrUpdateAdapter<ClickConditionCrossRef> __deletionAdapterOfClickConditionCrossRef;
   /**
    * Update adapters bind every column for SET and then bind the key once more for WHERE, so the
    * parameter count is one more than the column count.
    */
   public final EntityDeletionOrUpdateAdapter<Click> __updateAdapterOfClick;
   public final EntityDeletionOrUpdateAdapter<Condition> __updateAdapterOfCondition;
   /**
    * Shared statements compile their SQL once; acquire hands out the cached statement, or a new
    * one if it is already in use, and a matching release must follow so the cached one becomes
    * available again.
    */
   public final SharedSQLiteStatement __preparedStmtOfUpdateScenarioName;
   public final SharedSQLiteStatement __preparedStmtOfDeleteOrphanConditions;

   /**
    * Builds all adapters and shared statements against the given database; none of them runs any
    * SQL until one of the methods below uses it.
    */
   public ClickScenarioDao(final RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfScenario = new EntityInsertionAdapter<Scenario>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement statement, final Scenario entity) {
            // Parameter 1 feeds nullif(?, 0) in the query below: an id of 0 is sent as NULL so
            // SQLite assigns the key, while a nonzero id such as 5 is inserted as 5.
            statement.bindLong(1, entity.getId());
            // A null name is bound with bindNull rather than passed to bindString, which does not
            // take null, so the column stores SQL NULL.
            if (entity.getName() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getName());
            }
         }

         @Override
         public String createQuery() {
            // OR IGNORE turns a row that breaks a key or uniqueness constraint into a silent no-op
            // instead of an error, so an existing row with that id is kept unchanged rather than
            // replaced.
            return "INSERT OR IGNORE INTO `scenario_table` (`id`,`name`) VALUES (nullif(?, 0),?)";
         }
      };
      this.__insertionAdapterOfClick = new EntityInsertionAdapter<Click>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement statement, final Click entity) {
            // Binds eleven values in the order of the column list in createQuery; clickId goes
            // through nullif, so a new Click with id 0 receives a key assigned by the database.
            statement.bindLong(1, entity.getClickId());
            statement.bindLong(2, entity.getScenarioId());
            if (entity.getName() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getName());
            }

            // The int fields are widened to long because the statement binds every integer as a
            // 64-bit value; delayAfter is already a long and needs no cast.
            statement.bindLong(4, (long)entity.getType());
            statement.bindLong(5, (long)entity.getFromX());
            statement.bindLong(6, (long)entity.getFromY());
            statement.bindLong(7, (long)entity.getToX());
            statement.bindLong(8, (long)entity.getToY());
            statement.bindLong(9, (long)entity.getOperator());
            statement.bindLong(10, entity.getDelayAfter());
            statement.bindLong(11, (long)entity.getPriority());
         }

         @Override
         public String createQuery() {
            // Same OR IGNORE rule as for scenarios: a click whose clickId already exists leaves
            // the stored click untouched and raises no error.
            return "INSERT OR IGNORE INTO `click_table` (`clickId`,`scenario_id`,`name`,`type`,`from_x`,`from_y`,`to_x`,`to_y`,`operator`,`delay_after`,`priority`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
         }
      };
      this.__insertionAdapterOfCondition = new EntityInsertionAdapter<Condition>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement statement, final Condition entity) {
            // The path string is the value that the condition update's WHERE clause and the link
            // table join match on. It is bound first, with no nullif, so it is stored exactly as
            // given.
            if (entity.getPath() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getPath());
            }

            statement.bindLong(2, (long)entity.getAreaLeft());
            statement.bindLong(3, (long)entity.getAreaTop());
            statement.bindLong(4, (long)entity.getAreaRight());
            statement.bindLong(5, (long)entity.getAreaBottom());
            statement.bindLong(6, (long)entity.getWidth());
            statement.bindLong(7, (long)entity.getHeight());
            statement.bindLong(8, (long)entity.getThreshold());
         }

         @Override
         public String createQuery() {
            // Every column, path included, is inserted exactly as supplied, and a conflicting row
            // is ignored rather than raising an error.
            return "INSERT OR IGNORE INTO `condition_table` (`path`,`area_left`,`area_top`,`area_right`,`area_bottom`,`width`,`height`,`threshold`) VALUES (?,?,?,?,?,?,?,?)";
         }
      };
      this.__insertionAdapterOfClickConditionCrossRef = new EntityInsertionAdapter<ClickConditionCrossRef>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement statement, final ClickConditionCrossRef entity) {
            // A link row pairs one click id with one condition path; the delete adapter for links
            // later matches on both parts together.
            statement.bindLong(1, entity.getClickId());
            if (entity.getPath() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getPath());
            }

         }

         @Override
         public String createQuery() {
            return "INSERT OR IGNORE INTO `ClickConditionCrossRef` (`clickId`,`path`) VALUES (?,?)";
         }
      };
      this.__deletionAdapterOfScenario = new EntityDeletionOrUpdateAdapter<Scenario>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement statement, final Scenario entity) {
            // Only the id is bound, so a Scenario object with stale name data still deletes the
            // stored row with that id, and an id with no matching row deletes nothing.
            statement.bindLong(1, entity.getId());
         }

         @Override
         public String createQuery() {
            return "DELETE FROM `scenario_table` WHERE `id` = ?";
         }
      };
      this.__deletionAdapterOfClick = new EntityDeletionOrUpdateAdapter<Click>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement statement, final Click entity) {
            // Deletion matches on clickId alone; the other fields of the passed Click are ignored.
            statement.bindLong(1, entity.getClickId());
         }

         @Override
         public String createQuery() {
            return "DELETE FROM `click_table` WHERE `clickId` = ?";
         }
      };
      this.__deletionAdapterOfClickConditionCrossRef = new EntityDeletionOrUpdateAdapter<ClickConditionCrossRef>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement statement, final ClickConditionCrossRef entity) {
            // Both clickId and path are bound because the WHERE clause needs the pair. A null path
            // binds NULL, and `path` = NULL is never true in SQL, so such a link would match no
            // row.
            statement.bindLong(1, entity.getClickId());
            if (entity.getPath() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getPath());
            }

         }

         @Override
         public String createQuery() {
            return "DELETE FROM `ClickConditionCrossRef` WHERE `clickId` = ? AND `path` = ?";
         }
      };
      this.__updateAdapterOfClick = new EntityDeletionOrUpdateAdapter<Click>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement statement, final Click entity) {
            // Parameters 1 to 11 feed SET and parameter 12 feeds WHERE. Because clickId is bound
            // in both places from the same getter, the row is rewritten in place and its key never
            // changes.
            statement.bindLong(1, entity.getClickId());
            statement.bindLong(2, entity.getScenarioId());
            if (entity.getName() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getName());
            }

            statement.bindLong(4, (long)entity.getType());
            statement.bindLong(5, (long)entity.getFromX());
            statement.bindLong(6, (long)entity.getFromY());
            statement.bindLong(7, (long)entity.getToX());
            statement.bindLong(8, (long)entity.getToY());
            statement.bindLong(9, (long)entity.getOperator());
            statement.bindLong(10, entity.getDelayAfter());
            statement.bindLong(11, (long)entity.getPriority());
            statement.bindLong(12, entity.getClickId());
         }

         @Override
         public String createQuery() {
            // OR ABORT undoes just this statement on a constraint failure and throws. The
            // exception skips setTransactionSuccessful in the calling method, so endTransaction
            // then rolls back the whole transaction.
            return "UPDATE OR ABORT `click_table` SET `clickId` = ?,`scenario_id` = ?,`name` = ?,`type` = ?,`from_x` = ?,`from_y` = ?,`to_x` = ?,`to_y` = ?,`operator` = ?,`delay_after` = ?,`priority` = ? WHERE `clickId` = ?";
         }
      };
      this.__updateAdapterOfCondition = new EntityDeletionOrUpdateAdapter<Condition>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement statement, final Condition entity) {
            // Conditions are updated by path: it is bound at position 1 for SET and again at 9 for
            // WHERE, so this adapter can change every field of a condition except which path it
            // belongs to.
            if (entity.getPath() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getPath());
            }

            statement.bindLong(2, (long)entity.getAreaLeft());
            statement.bindLong(3, (long)entity.getAreaTop());
            statement.bindLong(4, (long)entity.getAreaRight());
            statement.bindLong(5, (long)entity.getAreaBottom());
            statement.bindLong(6, (long)entity.getWidth());
            statement.bindLong(7, (long)entity.getHeight());
            statement.bindLong(8, (long)entity.getThreshold());
            // Same null rule as position 1; a null path puts `path` = NULL into WHERE, which
            // matches no row, so nothing is updated.
            if (entity.getPath() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, entity.getPath());
            }

         }

         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `condition_table` SET `path` = ?,`area_left` = ?,`area_top` = ?,`area_right` = ?,`area_bottom` = ?,`width` = ?,`height` = ?,`threshold` = ? WHERE `path` = ?";
         }
      };
      this.__preparedStmtOfUpdateScenarioName = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Parameter 1 is the new name and parameter 2 the scenario id; updateScenarioName
            // binds them in that order.
            String _query = "UPDATE scenario_table SET name=? WHERE id=?";
            return _query;
         }
      };
      this.__preparedStmtOfDeleteOrphanConditions = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Deletes conditions whose path no link row references, the same predicate
            // observeUnusedConditions watches. By SQL rules, if any link path were NULL, NOT IN
            // would yield NULL for every row and nothing would be deleted.
            String _query = "DELETE FROM condition_table WHERE path NOT IN(SELECT path FROM ClickConditionCrossRef)";
            return _query;
         }
      };
   }

   /**
    * Inserts one click and returns its row id through the continuation. The insert runs in its own
    * transaction on Room's executor; when the row is ignored as a conflict, Android's insert call
    * reports -1 instead of a new row id.
    */
   @Override
   public Object insertClick(final Click click, final Continuation<? super Long> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
         @Override
         public Long call() throws Exception {
            // This begin, setTransactionSuccessful and endTransaction-in-finally sequence recurs
            // in every write below: any exception thrown before setTransactionSuccessful makes
            // endTransaction roll back instead of commit.
            __db.beginTransaction();

            long _result;
            try {
               _result = __insertionAdapterOfClick.insertAndReturnId(click);
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Inserts every link in one transaction: rows that conflict are skipped one by one, the rest
    * commit together, and an exception rolls back all of them. An empty list simply commits an
    * empty transaction.
    */
   @Override
   public Object insertCrossRefs(final List<ClickConditionCrossRef> crossRefs, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            __db.beginTransaction();

            Unit _unit;
            try {
               __insertionAdapterOfClickConditionCrossRef.insert(crossRefs);
               __db.setTransactionSuccessful();
               _unit = Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }

            return _unit;
         }
      }, $completion);
   }

   /**
    * Inserts one scenario; unlike insertClick, no generated id is handed back, and Unit.INSTANCE
    * is the value a Kotlin suspend function without a result yields.
    */
   @Override
   public Object insertScenario(final Scenario scenario, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            __db.beginTransaction();

            Unit _unit;
            try {
               __insertionAdapterOfScenario.insert(scenario);
               __db.setTransactionSuccessful();
               _unit = Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }

            return _unit;
         }
      }, $completion);
   }

   /**
    * The insertion logic itself sits in BaseDao.doInsertClickWithConditions. Running it through
    * withTransaction means the suspending DAO calls it makes share one transaction, so an
    * exception partway through rolls back every write it made.
    */
   @Override
   public Object insertClickWithConditions(final ClickWithConditions clickWithConditions,
         final Continuation<? super Unit> $completion) {
      // Runs the base class implementation inside a Room transaction.
      return RoomDatabaseKt.withTransaction(this.__db, new Function1<Continuation<? super Unit>, Object>() {
         @Override
         public Object invoke(Continuation<? super Unit> __cont) {
            // ClickScenarioDao.this is passed because the anonymous Function1 has its own this;
            // __cont is the continuation of the transaction block, not of the outer caller.
            return BaseDao.doInsertClickWithConditions(ClickScenarioDao.this, clickWithConditions, __cont);
         }
      }, $completion);
   }

   /**
    * Bulk insert of conditions in one transaction; a condition whose insert conflicts is skipped
    * individually while the others are still written.
    */
   @Override
   public Object insertConditions(final List<Condition> conditions,
         final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            __db.beginTransaction();

            Unit _unit;
            try {
               __insertionAdapterOfCondition.insert(conditions);
               __db.setTransactionSuccessful();
               _unit = Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }

            return _unit;
         }
      }, $completion);
   }

   /**
    * Deletes one click by clickId in its own transaction; this statement itself issues no delete
    * for the click's link rows or conditions.
    */
   @Override
   public Object deleteClick(final Click click, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            __db.beginTransaction();

            Unit _unit;
            try {
               __deletionAdapterOfClick.handle(click);
               __db.setTransactionSuccessful();
               _unit = Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }

            return _unit;
         }
      }, $completion);
   }

   /**
    * Deletes one scenario by id in its own transaction; this statement itself issues no delete for
    * the scenario's clicks.
    */
   @Override
   public Object deleteScenario(final Scenario scenario, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            __db.beginTransaction();

            Unit _unit;
            try {
               __deletionAdapterOfScenario.handle(scenario);
               __db.setTransactionSuccessful();
               _unit = Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }

            return _unit;
         }
      }, $completion);
   }

   /**
    * Deletes each link by its (clickId, path) pair within one transaction, so either every
    * matching link is removed or, on an exception, none are. Conditions left without links stay
    * until deleteOrphanConditions runs.
    */
   @Override
   public Object deleteCrossRefs(final List<ClickConditionCrossRef> crossRefs,
         final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            __db.beginTransaction();

            Unit _unit;
            try {
               __deletionAdapterOfClickConditionCrossRef.handleMultiple(crossRefs);
               __db.setTransactionSuccessful();
               _unit = Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }

            return _unit;
         }
      }, $completion);
   }

   /**
    * Runs the shared orphan DELETE inside a transaction. The statement is acquired before the
    * transaction opens and released in the outer finally, so it is returned to the shared slot
    * even when execution or commit throws.
    */
   @Override
   public Object deleteOrphanConditions(final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrphanConditions.acquire();

            Unit _unit;
            try {
               __db.beginTransaction();

               try {
                  // executeUpdateDelete returns the number of deleted conditions, which is dropped
                  // here.
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  _unit = Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfDeleteOrphanConditions.release(_stmt);
            }

            return _unit;
         }
      }, $completion);
   }

   /**
    * Blocking read, not a suspend function: Room rejects it on the main thread unless the database
    * allows main-thread queries. Returns null when no click has that id, otherwise the click
    * together with its linked conditions.
    */
   @Override
   public ClickWithConditions getClickWithConditions(final long clickId) {
      // SQLite compares column names case-insensitively, so clickid here matches the clickId
      // column.
      String _sql = "SELECT * FROM click_table WHERE clickid=?";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindLong(1, clickId);
      // Room check that rejects this blocking call when it is made inside a suspending transaction
      // it cannot join.
      __db.assertNotSuspendingTransaction();
      // The click row and its conditions are read in one transaction so both queries see the same
      // state of the tables.
      __db.beginTransaction();

      try {
         Cursor _cursor = DBUtil.query(__db, _statement, true, null);

         ClickWithConditions _output;
         try {
            int _cursorIndexOfClickId = CursorUtil.getColumnIndexOrThrow(_cursor, "clickId");
            int _cursorIndexOfScenarioId = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario_id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfFromX = CursorUtil.getColumnIndexOrThrow(_cursor, "from_x");
            int _cursorIndexOfFromY = CursorUtil.getColumnIndexOrThrow(_cursor, "from_y");
            int _cursorIndexOfToX = CursorUtil.getColumnIndexOrThrow(_cursor, "to_x");
            int _cursorIndexOfToY = CursorUtil.getColumnIndexOrThrow(_cursor, "to_y");
            int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
            int _cursorIndexOfDelayAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "delay_after");
            int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            // Maps click id to the list that will hold that click's conditions; pre-creating an
            // empty list per id is what tells fetchConditionsForClicks which ids to query.
            HashMap<Long, ArrayList<Condition>> _collectionConditionPathAsc = new HashMap<>();

            // First pass only collects ids and builds no Click objects; a repeated id keeps the
            // list already created for it.
            while (_cursor.moveToNext()) {
               Long _tmpKey = _cursor.getLong(_cursorIndexOfClickId);
               if (_collectionConditionPathAsc.get(_tmpKey) == null) {
                  _collectionConditionPathAsc.put(_tmpKey, new ArrayList<>());
               }
            }

            // Rewinds to before the first row so the second pass can start again at row 0 after
            // the first pass left the cursor past the end.
            _cursor.moveToPosition(-1);
            // Fills the lists in place within the same transaction; the values of the map are the
            // very lists read back below.
            this.fetchConditionsForClicks(_collectionConditionPathAsc);
            ClickWithConditions _result;
            // Only the first row is used; an empty cursor, meaning no click with that id, gives a
            // null result.
            if (_cursor.moveToFirst()) {
               Click _tmpClick;
               // The Click is null only when every column is NULL; a row with a non-null clickId
               // always yields a Click.
               if (_cursor.isNull(_cursorIndexOfClickId) && _cursor.isNull(_cursorIndexOfScenarioId)
                     && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfType)
                     && _cursor.isNull(_cursorIndexOfFromX) && _cursor.isNull(_cursorIndexOfFromY)
                     && _cursor.isNull(_cursorIndexOfToX) && _cursor.isNull(_cursorIndexOfToY)
                     && _cursor.isNull(_cursorIndexOfOperator) && _cursor.isNull(_cursorIndexOfDelayAfter)
                     && _cursor.isNull(_cursorIndexOfPriority)) {
                  _tmpClick = null;
               } else {
                  // getLong and getInt return 0 for a NULL column, so a NULL coordinate, type or
                  // priority reads as 0 rather than throwing.
                  long _tmpClickId = _cursor.getLong(_cursorIndexOfClickId);
                  long _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                  String _tmpName;
                  if (_cursor.isNull(_cursorIndexOfName)) {
                     _tmpName = null;
                  } else {
                     _tmpName = _cursor.getString(_cursorIndexOfName);
                  }

                  int _tmpType = _cursor.getInt(_cursorIndexOfType);
                  int _tmpFromX = _cursor.getInt(_cursorIndexOfFromX);
                  int _tmpFromY = _cursor.getInt(_cursorIndexOfFromY);
                  int _tmpToX = _cursor.getInt(_cursorIndexOfToX);
                  int _tmpToY = _cursor.getInt(_cursorIndexOfToY);
                  int _tmpOperator = _cursor.getInt(_cursorIndexOfOperator);
                  long _tmpDelayAfter = _cursor.getLong(_cursorIndexOfDelayAfter);
                  int _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                  _tmpClick = new Click(_tmpClickId, _tmpScenarioId, _tmpName, _tmpType, _tmpFromX, _tmpFromY, _tmpToX,
                        _tmpToY, _tmpOperator, _tmpDelayAfter, _tmpPriority);
               }

               // The lookup uses the same clickId column, so it finds the list just filled; the
               // empty-list fallback keeps the conditions non-null if no entry exists for that id.
               ArrayList<Condition> _tmpConditionCollection = _collectionConditionPathAsc.get(_cursor.getLong(_cursorIndexOfClickId));
               if (_tmpConditionCollection == null) {
                  _tmpConditionCollection = new ArrayList<>();
               }

               _result = new ClickWithConditions(_tmpClick, _tmpConditionCollection);
            } else {
               _result = null;
            }

            // Marked successful although nothing was written, so endTransaction commits the read
            // rather than rolling it back.
            __db.setTransactionSuccessful();
            _output = _result;
         } finally {
            // The cursor and the pooled query are released before the transaction ends; the pooled
            // query object must not be used after release.
            _cursor.close();
            _statement.release();
         }

         return _output;
      } finally {
         __db.endTransaction();
      }
   }

   /**
    * Counts the clicks of one scenario. COUNT(*) always returns one row, so a scenario with no
    * clicks gives 0; null would result only from an empty cursor or a NULL count.
    */
   @Override
   public Object countClicks(final long scenarioId, final Continuation<? super Integer> $completion) {
      String _sql = "SELECT COUNT(*) FROM click_table WHERE scenario_id=?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindLong(1, scenarioId);
      // The cancellation signal lets a cancelled coroutine abort the running query.
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      // false: a single SELECT runs without a transaction.
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
         @Override
         public Integer call() throws Exception {
            Integer _tmpCount = null;
            Cursor _cursor = DBUtil.query(__db, _statement, false, null);

            Integer _result;
            try {
               if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                  _tmpCount = _cursor.getInt(0);
               }

               _result = _tmpCount;
            } finally {
               _cursor.close();
               // The query was bound once outside the callable and is released after its single
               // run, so this callable cannot safely run a second time.
               _statement.release();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * LiveData of every scenario sorted by name, each with its clicks. The query re-runs on any
    * change to click_table or scenario_table, and observers receive the fresh list.
    */
   @Override
   public LiveData<List<ScenarioWithClicks>> getScenariosWithClicks() {
      String _sql = "SELECT * FROM scenario_table ORDER BY name ASC";
      // Acquired once for the lifetime of the LiveData, because the callable runs again on every
      // invalidation; it is released only in finalize below.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      // The true flag has each recomputation run on Room's transaction executor, alongside the
      // explicit transaction opened inside call.
      return __db.getInvalidationTracker().createLiveData(new String[]{"click_table", "scenario_table"}, true, new Callable<List<ScenarioWithClicks>>() {
         @Override
         public List<ScenarioWithClicks> call() throws Exception {
            __db.beginTransaction();

            try {
               Cursor _cursor = DBUtil.query(__db, _statement, true, null);

               List<ScenarioWithClicks> _list;
               try {
                  int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                  int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                  // Maps scenario id to its list of clicks. fetchClicksForScenarios fills these
                  // lists with a query that has no ORDER BY, so clicks come in whatever order
                  // SQLite returns them.
                  HashMap<Long, ArrayList<Click>> _collectionClicksDesc = new HashMap<>();

                  while (_cursor.moveToNext()) {
                     Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                     if (_collectionClicksDesc.get(_tmpKey) == null) {
                        _collectionClicksDesc.put(_tmpKey, new ArrayList<>());
                     }
                  }

                  _cursor.moveToPosition(-1);
                  fetchClicksForScenarios(_collectionClicksDesc);
                  // Sized to the number of scenario rows, one entry per row.
                  List<ScenarioWithClicks> _result = new ArrayList(_cursor.getCount());

                  while (_cursor.moveToNext()) {
                     Scenario _tmpScenario;
                     // A Scenario is null only if both id and name are NULL; any row with an id
                     // becomes a Scenario, with a NULL name kept as null.
                     if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName)) {
                        _tmpScenario = null;
                     } else {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                           _tmpName = null;
                        } else {
                           _tmpName = _cursor.getString(_cursorIndexOfName);
                        }

                        _tmpScenario = new Scenario(_tmpId, _tmpName);
                     }

                     // Looks up the clicks by the same id used as a key in the first pass; a
                     // scenario with no clicks keeps the empty list created then.
                     ArrayList<Click> _tmpClicksCollection = _collectionClicksDesc.get(_cursor.getLong(_cursorIndexOfId));
                     if (_tmpClicksCollection == null) {
                        _tmpClicksCollection = new ArrayList<>();
                     }

                     ScenarioWithClicks _item = new ScenarioWithClicks(_tmpScenario, _tmpClicksCollection);
                     _result.add(_item);
                  }

                  __db.setTransactionSuccessful();
                  _list = _result;
               } finally {
                  _cursor.close();
               }

               return _list;
            } finally {
               __db.endTransaction();
            }
         }

         // Returns the pooled query once the callable is garbage-collected, after the LiveData is
         // no longer referenced; there is no earlier release point because the query may run again
         // at any invalidation.
         @Override
         public void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Emits every condition not linked to any click and re-runs whenever condition_table or
    * ClickConditionCrossRef changes; it lists exactly the rows deleteOrphanConditions would remove
    * at that moment.
    */
   @Override
   public LiveData<List<Condition>> observeUnusedConditions() {
      String _sql = "SELECT * FROM condition_table WHERE path NOT IN(SELECT path FROM ClickConditionCrossRef)";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      return __db.getInvalidationTracker().createLiveData(new String[]{"condition_table", "ClickConditionCrossRef"}, true, new Callable<List<Condition>>() {
         @Override
         public List<Condition> call() throws Exception {
            __db.beginTransaction();

            try {
               // Flat read with no relation fetch, so the cursor is read once, front to back, with
               // no rewind.
               Cursor _cursor = DBUtil.query(__db, _statement, false, null);

               List<Condition> _list;
               try {
                  int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                  int _cursorIndexOfAreaLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "area_left");
                  int _cursorIndexOfAreaTop = CursorUtil.getColumnIndexOrThrow(_cursor, "area_top");
                  int _cursorIndexOfAreaRight = CursorUtil.getColumnIndexOrThrow(_cursor, "area_right");
                  int _cursorIndexOfAreaBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "area_bottom");
                  int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                  int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                  int _cursorIndexOfThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "threshold");
                  List<Condition> _result = new ArrayList(_cursor.getCount());

                  while (_cursor.moveToNext()) {
                     String _tmpPath;
                     if (_cursor.isNull(_cursorIndexOfPath)) {
                        _tmpPath = null;
                     } else {
                        _tmpPath = _cursor.getString(_cursorIndexOfPath);
                     }

                     // Area edges, size and threshold are read as ints; a NULL in any of these
                     // columns comes back as 0.
                     int _tmpAreaLeft = _cursor.getInt(_cursorIndexOfAreaLeft);
                     int _tmpAreaTop = _cursor.getInt(_cursorIndexOfAreaTop);
                     int _tmpAreaRight = _cursor.getInt(_cursorIndexOfAreaRight);
                     int _tmpAreaBottom = _cursor.getInt(_cursorIndexOfAreaBottom);
                     int _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                     int _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                     int _tmpThreshold = _cursor.getInt(_cursorIndexOfThreshold);
                     Condition _item = new Condition(_tmpPath, _tmpAreaLeft, _tmpAreaTop, _tmpAreaRight, _tmpAreaBottom, _tmpWidth, _tmpHeight, _tmpThreshold);
                     _result.add(_item);
                  }

                  __db.setTransactionSuccessful();
                  _list = _result;
               } finally {
                  _cursor.close();
               }

               return _list;
            } finally {
               __db.endTransaction();
            }
         }

         @Override
         public void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Returns one scenario's clicks whose priority is strictly greater than the given value, lowest
    * first. Example: priorities 1, 2 and 3 with priority=1 give the clicks with 2 and 3;
    * priority=3 gives an empty list.
    */
   @Override
   public Object getClicksAbovePriority(final long scenarioId, final int priority,
         final Continuation<? super List<Click>> $completion) {
      String _sql = "SELECT * FROM click_table WHERE scenario_id=? AND priority>? ORDER BY priority";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      _statement.bindLong(1, scenarioId);
      _statement.bindLong(2, priority);
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      // No transaction and no relations: one query whose rows are read straight into Click
      // objects.
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Click>>() {
         @Override
         public List<Click> call() throws Exception {
            Cursor _cursor = DBUtil.query(__db, _statement, false, null);

            List<Click> _list;
            try {
               int _cursorIndexOfClickId = CursorUtil.getColumnIndexOrThrow(_cursor, "clickId");
               int _cursorIndexOfScenarioId = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario_id");
               int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               int _cursorIndexOfFromX = CursorUtil.getColumnIndexOrThrow(_cursor, "from_x");
               int _cursorIndexOfFromY = CursorUtil.getColumnIndexOrThrow(_cursor, "from_y");
               int _cursorIndexOfToX = CursorUtil.getColumnIndexOrThrow(_cursor, "to_x");
               int _cursorIndexOfToY = CursorUtil.getColumnIndexOrThrow(_cursor, "to_y");
               int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
               int _cursorIndexOfDelayAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "delay_after");
               int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
               List<Click> _result = new ArrayList(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  // Builds each Click inline; unlike the relation readers, every row here produces
                  // a non-null Click, with NULL numeric columns read as 0 and a NULL name kept as
                  // null.
                  Click _item = new Click(_cursor.getLong(_cursorIndexOfClickId), _cursor.getLong(_cursorIndexOfScenarioId),
                        _cursor.isNull(_cursorIndexOfName)?null:_cursor.getString(_cursorIndexOfName),
                        _cursor.getInt(_cursorIndexOfType), _cursor.getInt(_cursorIndexOfFromX), _cursor.getInt(_cursorIndexOfFromY),
                        _cursor.getInt(_cursorIndexOfToX), _cursor.getInt(_cursorIndexOfToY), _cursor.getInt(_cursorIndexOfOperator),
                        _cursor.getLong(_cursorIndexOfDelayAfter), _cursor.getInt(_cursorIndexOfPriority));
                  _result.add(_item);
               }

               _list = _result;
            } finally {
               _cursor.close();
               _statement.release();
            }

            return _list;
         }
      }, $completion);
   }

   /**
    * Live list of one scenario's clicks ordered by priority, each with its conditions. It watches
    * all three tables because the result depends on click rows, link rows and condition values
    * alike.
    */
   @Override
   public LiveData<List<ClickWithConditions>> observeClicksWithConditions(final long scenarioId) {
      String _sql = "SELECT * FROM click_table WHERE scenario_id=? ORDER BY priority";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      // The scenario id is bound once and every re-run reuses that binding, so observing a
      // different scenario needs a new LiveData.
      _statement.bindLong(1, scenarioId);
      return __db.getInvalidationTracker().createLiveData(new String[]{"ClickConditionCrossRef", "condition_table", "click_table"}, true, new Callable<List<ClickWithConditions>>() {
         @Override
         public List<ClickWithConditions> call() throws Exception {
            __db.beginTransaction();

            try {
               Cursor _cursor = DBUtil.query(__db, _statement, true, null);

               List<ClickWithConditions> _list;
               try {
                  int _cursorIndexOfClickId = CursorUtil.getColumnIndexOrThrow(_cursor, "clickId");
                  int _cursorIndexOfScenarioId = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario_id");
                  int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                  int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                  int _cursorIndexOfFromX = CursorUtil.getColumnIndexOrThrow(_cursor, "from_x");
                  int _cursorIndexOfFromY = CursorUtil.getColumnIndexOrThrow(_cursor, "from_y");
                  int _cursorIndexOfToX = CursorUtil.getColumnIndexOrThrow(_cursor, "to_x");
                  int _cursorIndexOfToY = CursorUtil.getColumnIndexOrThrow(_cursor, "to_y");
                  int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
                  int _cursorIndexOfDelayAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "delay_after");
                  int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
                  // Click id to conditions map; its keys, gathered in the first pass, are the only
                  // ids whose conditions are fetched.
                  HashMap<Long, ArrayList<Condition>> _collectionConditionPathAsc = new HashMap<>();

                  while (_cursor.moveToNext()) {
                     Long _tmpKey = _cursor.getLong(_cursorIndexOfClickId);
                     if (_collectionConditionPathAsc.get(_tmpKey) == null) {
                        _collectionConditionPathAsc.put(_tmpKey, new ArrayList<>());
                     }
                  }

                  // Rewind before the second pass; without it the moveToNext loop below would
                  // start past the last row and produce an empty list.
                  _cursor.moveToPosition(-1);
                  fetchConditionsForClicks(_collectionConditionPathAsc);
                  List<ClickWithConditions> _result = new ArrayList(_cursor.getCount());

                  while (_cursor.moveToNext()) {
                     Click _tmpClick;
                     if (_cursor.isNull(_cursorIndexOfClickId) && _cursor.isNull(_cursorIndexOfScenarioId)
                           && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfType)
                           && _cursor.isNull(_cursorIndexOfFromX) && _cursor.isNull(_cursorIndexOfFromY)
                           && _cursor.isNull(_cursorIndexOfToX) && _cursor.isNull(_cursorIndexOfToY)
                           && _cursor.isNull(_cursorIndexOfOperator) && _cursor.isNull(_cursorIndexOfDelayAfter)
                           && _cursor.isNull(_cursorIndexOfPriority)) {
                        _tmpClick = null;
                     } else {
                        long _tmpClickId = _cursor.getLong(_cursorIndexOfClickId);
                        long _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                        String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                           _tmpName = null;
                        } else {
                           _tmpName = _cursor.getString(_cursorIndexOfName);
                        }

                        int _tmpType = _cursor.getInt(_cursorIndexOfType);
                        int _tmpFromX = _cursor.getInt(_cursorIndexOfFromX);
                        int _tmpFromY = _cursor.getInt(_cursorIndexOfFromY);
                        int _tmpToX = _cursor.getInt(_cursorIndexOfToX);
                        int _tmpToY = _cursor.getInt(_cursorIndexOfToY);
                        int _tmpOperator = _cursor.getInt(_cursorIndexOfOperator);
                        long _tmpDelayAfter = _cursor.getLong(_cursorIndexOfDelayAfter);
                        int _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                        _tmpClick = new Click(_tmpClickId, _tmpScenarioId, _tmpName, _tmpType, _tmpFromX, _tmpFromY, _tmpToX,
                              _tmpToY, _tmpOperator, _tmpDelayAfter, _tmpPriority);
                     }

                     // Conditions come from the map by clickId; a click with no links keeps the
                     // empty list created in the first pass.
                     ArrayList<Condition> _tmpConditionCollection = _collectionConditionPathAsc.get(_cursor.getLong(_cursorIndexOfClickId));
                     if (_tmpConditionCollection == null) {
                        _tmpConditionCollection = new ArrayList<>();
                     }

                     ClickWithConditions _item = new ClickWithConditions(_tmpClick, _tmpConditionCollection);
                     _result.add(_item);
                  }

                  // Commits the read-only transaction so endTransaction does not roll it back.
                  __db.setTransactionSuccessful();
                  _list = _result;
               } finally {
                  _cursor.close();
               }

               return _list;
            } finally {
               __db.endTransaction();
            }
         }

         @Override
         public void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * One-shot suspend counterpart of observeClicksWithConditions with the same SQL and row
    * mapping; both queries run in one transaction and the pooled query is released after the
    * single run.
    */
   @Override
   public Object getClicksWithConditions(final long scenarioId,
         final Continuation<? super List<ClickWithConditions>> $completion) {
      String _sql = "SELECT * FROM click_table WHERE scenario_id=? ORDER BY priority";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindLong(1, scenarioId);
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      // true: runs on Room's transaction dispatcher, matching the explicit transaction opened
      // inside call; the cancellation signal lets a cancelled coroutine stop the query.
      return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<ClickWithConditions>>() {
         @Override
         public List<ClickWithConditions> call() throws Exception {
            __db.beginTransaction();

            try {
               Cursor _cursor = DBUtil.query(__db, _statement, true, null);

               List<ClickWithConditions> _list;
               try {
                  int _cursorIndexOfClickId = CursorUtil.getColumnIndexOrThrow(_cursor, "clickId");
                  int _cursorIndexOfScenarioId = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario_id");
                  int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                  int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                  int _cursorIndexOfFromX = CursorUtil.getColumnIndexOrThrow(_cursor, "from_x");
                  int _cursorIndexOfFromY = CursorUtil.getColumnIndexOrThrow(_cursor, "from_y");
                  int _cursorIndexOfToX = CursorUtil.getColumnIndexOrThrow(_cursor, "to_x");
                  int _cursorIndexOfToY = CursorUtil.getColumnIndexOrThrow(_cursor, "to_y");
                  int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
                  int _cursorIndexOfDelayAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "delay_after");
                  int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
                  HashMap<Long, ArrayList<Condition>> _collectionConditionPathAsc = new HashMap<>();

                  while (_cursor.moveToNext()) {
                     Long _tmpKey = _cursor.getLong(_cursorIndexOfClickId);
                     if (_collectionConditionPathAsc.get(_tmpKey) == null) {
                        _collectionConditionPathAsc.put(_tmpKey, new ArrayList<>());
                     }
                  }

                  _cursor.moveToPosition(-1);
                  fetchConditionsForClicks(_collectionConditionPathAsc);
                  List<ClickWithConditions> _result = new ArrayList(_cursor.getCount());

                  while (_cursor.moveToNext()) {
                     Click _tmpClick;
                     if (_cursor.isNull(_cursorIndexOfClickId) && _cursor.isNull(_cursorIndexOfScenarioId)
                           && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfType)
                           && _cursor.isNull(_cursorIndexOfFromX) && _cursor.isNull(_cursorIndexOfFromY)
                           && _cursor.isNull(_cursorIndexOfToX) && _cursor.isNull(_cursorIndexOfToY)
                           && _cursor.isNull(_cursorIndexOfOperator) && _cursor.isNull(_cursorIndexOfDelayAfter)
                           && _cursor.isNull(_cursorIndexOfPriority)) {
                        _tmpClick = null;
                     } else {
                        long _tmpClickId = _cursor.getLong(_cursorIndexOfClickId);
                        long _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                        String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                           _tmpName = null;
                        } else {
                           _tmpName = _cursor.getString(_cursorIndexOfName);
                        }

                        int _tmpType = _cursor.getInt(_cursorIndexOfType);
                        int _tmpFromX = _cursor.getInt(_cursorIndexOfFromX);
                        int _tmpFromY = _cursor.getInt(_cursorIndexOfFromY);
                        int _tmpToX = _cursor.getInt(_cursorIndexOfToX);
                        int _tmpToY = _cursor.getInt(_cursorIndexOfToY);
                        int _tmpOperator = _cursor.getInt(_cursorIndexOfOperator);
                        long _tmpDelayAfter = _cursor.getLong(_cursorIndexOfDelayAfter);
                        int _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                        _tmpClick = new Click(_tmpClickId, _tmpScenarioId, _tmpName, _tmpType, _tmpFromX, _tmpFromY, _tmpToX,
                              _tmpToY, _tmpOperator, _tmpDelayAfter, _tmpPriority);
                     }

                     ArrayList<Condition> _tmpConditionCollection = _collectionConditionPathAsc.get(_cursor.getLong(_cursorIndexOfClickId));
                     if (_tmpConditionCollection == null) {
                        _tmpConditionCollection = new ArrayList<>();
                     }

                     ClickWithConditions _item = new ClickWithConditions(_tmpClick, _tmpConditionCollection);
                     _result.add(_item);
                  }

                  __db.setTransactionSuccessful();
                  _list = _result;
               } finally {
                  _cursor.close();
                  _statement.release();
               }

               return _list;
            } finally {
               __db.endTransaction();
            }
         }
      }, $completion);
   }

   /**
    * Renames a scenario by id. A null name stores NULL, and an id with no matching row changes
    * nothing without raising an error.
    */
   @Override
   public Object updateScenarioName(final long scenarioId, final String name,
         final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = __preparedStmtOfUpdateScenarioName.acquire();
            // Binding happens inside the acquire/release pair but before the transaction opens;
            // the statement keeps these values until they are bound again on the next acquire.
            int _argIndex = 1;
            if (name == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindString(_argIndex, name);
            }

            _argIndex = 2;
            _stmt.bindLong(_argIndex, scenarioId);

            Unit _unit;
            try {
               __db.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  _unit = Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfUpdateScenarioName.release(_stmt);
            }

            return _unit;
         }
      }, $completion);
   }

   /**
    * Rewrites every column of the click whose clickId matches; if none matches, zero rows change
    * and no error is raised.
    */
   @Override
   public Object updateClick(final Click click, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            __db.beginTransaction();

            Unit _unit;
            try {
               __updateAdapterOfClick.handle(click);
               __db.setTransactionSuccessful();
               _unit = Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }

            return _unit;
         }
      }, $completion);
   }

   /**
    * Updates each condition by its path in one transaction; a constraint failure on any row aborts
    * it and rolls back the whole batch.
    */
   @Override
   public Object updateConditions(final List<Condition> conditions,
         final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            __db.beginTransaction();

            Unit _unit;
            try {
               __updateAdapterOfCondition.handleMultiple(conditions);
               __db.setTransactionSuccessful();
               _unit = Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }

            return _unit;
         }
      }, $completion);
   }

   /**
    * Batch form of updateClick in one transaction, so other readers see either none or all of the
    * changes, and a constraint failure on any click rolls back every update in the list.
    */
   @Override
   public Object updateClicks(final List<Click> clicks, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            __db.beginTransaction();

            Unit _unit;
            try {
               __updateAdapterOfClick.handleMultiple(clicks);
               __db.setTransactionSuccessful();
               _unit = Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }

            return _unit;
         }
      }, $completion);
   }

   // Fills each scenario id's list with its clicks; large key sets are queried in chunks of 999.
   public final void fetchClicksForScenarios(final HashMap<Long, ArrayList<Click>> _map) {
      Set<Long> _mapKeySet = _map.keySet();
      // An empty map needs no query and returns at once; no recursive call is ever made with an
      // empty chunk, because chunks are only sent when they hold at least one id.
      if (!_mapKeySet.isEmpty()) {
         // Above 999 ids the keys are split, since each id takes one ? parameter and 999 is
         // SQLite's long-standing default limit on parameters per statement. Example: 2,500 ids
         // run as chunks of 999, 999 and 502.
         if (_map.size() > 999) {
            HashMap<Long, ArrayList<Click>> _tmpInnerMap = new HashMap(999);
            int _tmpIndex = 0;
            Iterator _keyIterator = _mapKeySet.iterator();

            while (true) {
               while (_keyIterator.hasNext()) {
                  Long _item0 = (Long)_keyIterator.next();
                  // Chunk maps hold the caller's ArrayList objects, so filling a chunk fills the
                  // caller's lists directly and no merge step is needed afterwards.
                  _tmpInnerMap.put(_item0, _map.get(_item0));
                  ++_tmpIndex;
                  if (_tmpIndex == 999) {
                     this.fetchClicksForScenarios(_tmpInnerMap);
                     // Starts an empty map for the next chunk after the full one has been queried.
                     _tmpInnerMap = new HashMap(999);
                     _tmpIndex = 0;
                  }
               }

               // Queries the remaining ids; when the count is an exact multiple of 999 nothing
               // remains and this call is skipped.
               if (_tmpIndex > 0) {
                  this.fetchClicksForScenarios(_tmpInnerMap);
               }

               // The outer loop body runs only once; this return ends the method after the last
               // chunk.
               return;
            }
         } else {
            StringBuilder _stringBuilder = new StringBuilder();
            _stringBuilder.append("SELECT `clickId`,`scenario_id`,`name`,`type`,`from_x`,`from_y`,`to_x`,`to_y`,`operator`,`delay_after`,`priority` FROM `click_table` WHERE `scenario_id` IN (");
            int _inputSize = _mapKeySet.size();
            // Appends one comma-separated ? per id, e.g. 3 ids give IN (?,?,?).
            StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(")");
            String _sql = _stringBuilder.toString();
            int _argCount = 0 + _inputSize;
            RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
            int _argIndex = 1;

            Long _item;
            for (Iterator _argIterator = _mapKeySet.iterator(); _argIterator.hasNext(); ++_argIndex) {
               _item = (Long)_argIterator.next();
               // Keys read from a cursor with getLong are never null, but a null key would be
               // bound as NULL and match no row.
               if (_item == null) {
                  _stmt.bindNull(_argIndex);
               } else {
                  _stmt.bindLong(_argIndex, _item);
               }
            }

            Cursor _cursor = DBUtil.query(__db, _stmt, false, null);

            try {
               int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "scenario_id");
               // If the result has no scenario_id column there is nothing to group by, so the
               // method returns and leaves every list empty.
               if (_itemKeyIndex == -1) {
                  return;
               }

               int _cursorIndexOfClickId = CursorUtil.getColumnIndexOrThrow(_cursor, "clickId");
               int _cursorIndexOfScenarioId = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario_id");
               int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               int _cursorIndexOfFromX = CursorUtil.getColumnIndexOrThrow(_cursor, "from_x");
               int _cursorIndexOfFromY = CursorUtil.getColumnIndexOrThrow(_cursor, "from_y");
               int _cursorIndexOfToX = CursorUtil.getColumnIndexOrThrow(_cursor, "to_x");
               int _cursorIndexOfToY = CursorUtil.getColumnIndexOrThrow(_cursor, "to_y");
               int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
               int _cursorIndexOfDelayAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "delay_after");
               int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");

               while (_cursor.moveToNext()) {
                  long _tmpKey = _cursor.getLong(_itemKeyIndex);
                  // Rows are grouped by scenario_id; a row whose key is not in this map is
                  // skipped, which keeps each chunk writing only to its own lists.
                  ArrayList<Click> _tmpRelation = _map.get(_tmpKey);
                  if (_tmpRelation != null) {
                     long _tmpClickId = _cursor.getLong(_cursorIndexOfClickId);
                     long _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                     String _tmpName;
                     if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                     } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                     }

                     int _tmpType = _cursor.getInt(_cursorIndexOfType);
                     int _tmpFromX = _cursor.getInt(_cursorIndexOfFromX);
                     int _tmpFromY = _cursor.getInt(_cursorIndexOfFromY);
                     int _tmpToX = _cursor.getInt(_cursorIndexOfToX);
                     int _tmpToY = _cursor.getInt(_cursorIndexOfToY);
                     int _tmpOperator = _cursor.getInt(_cursorIndexOfOperator);
                     long _tmpDelayAfter = _cursor.getLong(_cursorIndexOfDelayAfter);
                     int _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                     Click _item1 = new Click(_tmpClickId, _tmpScenarioId, _tmpName, _tmpType, _tmpFromX, _tmpFromY,
                           _tmpToX, _tmpToY, _tmpOperator, _tmpDelayAfter, _tmpPriority);
                     // Appends to the list shared with the caller's map, so the scenario reader
                     // sees the clicks without any copying.
                     _tmpRelation.add(_item1);
                  }
               }
            } finally {
               _cursor.close();
            }

         }
      }
   }

   // Fills each click id's list with its conditions; large key sets are queried in chunks of 999.
   public final void fetchConditionsForClicks(final HashMap<Long, ArrayList<Condition>> _map) {
      Set<Long> _mapKeySet = _map.keySet();
      // Same early exit as fetchClicksForScenarios: an empty key set runs no query.
      if (!_mapKeySet.isEmpty()) {
         // Same 999-id chunking as fetchClicksForScenarios; each chunk shares the caller's lists,
         // so conditions land directly in them.
         if (_map.size() > 999) {
            HashMap<Long, ArrayList<Condition>> _tmpInnerMap = new HashMap(999);
            int _tmpIndex = 0;
            Iterator _keyIterator = _mapKeySet.iterator();

            while (true) {
               while (_keyIterator.hasNext()) {
                  Long _item = (Long)_keyIterator.next();
                  _tmpInnerMap.put(_item, _map.get(_item));
                  ++_tmpIndex;
                  if (_tmpIndex == 999) {
                     this.fetchConditionsForClicks(_tmpInnerMap);
                     _tmpInnerMap = new HashMap(999);
                     _tmpIndex = 0;
                  }
               }

               // Queries the remaining ids, skipped when the count is an exact multiple of 999.
               if (_tmpIndex > 0) {
                  this.fetchConditionsForClicks(_tmpInnerMap);
               }

               return;
            }
         } else {
            StringBuilder _stringBuilder = new StringBuilder();
            // Joins the link table to conditions and selects the link's clickId last, so one row
            // comes back per link. A condition linked to two clicks is therefore returned twice
            // and added to both clicks' lists.
            _stringBuilder.append("SELECT `condition_table`.`path` AS `path`,`condition_table`.`area_left` AS `area_left`,`condition_table`.`area_top` AS `area_top`,`condition_table`.`area_right` AS `area_right`,`condition_table`.`area_bottom` AS `area_bottom`,`condition_table`.`width` AS `width`,`condition_table`.`height` AS `height`,`condition_table`.`threshold` AS `threshold`,_junction.`clickId` FROM `ClickConditionCrossRef` AS _junction INNER JOIN `condition_table` ON (_junction.`path` = `condition_table`.`path`) WHERE _junction.`clickId` IN (");
            int _inputSize = _mapKeySet.size();
            StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(")");
            String _sql = _stringBuilder.toString();
            int _argCount = 0 + _inputSize;
            RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
            int _argIndex = 1;

            Long _item;
            for (Iterator _argIterator = _mapKeySet.iterator(); _argIterator.hasNext(); ++_argIndex) {
               _item = (Long)_argIterator.next();
               if (_item == null) {
                  _stmt.bindNull(_argIndex);
               } else {
                  _stmt.bindLong(_argIndex, _item);
               }
            }

            Cursor _cursor = DBUtil.query(__db, _stmt, false, null);

            try {
               // The junction clickId is the ninth selected column.
               int _itemKeyIndex = 8;

               // Condition columns are found by their aliases; only the unaliased clickId column
               // is addressed by position.
               int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
               int _cursorIndexOfAreaLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "area_left");
               int _cursorIndexOfAreaTop = CursorUtil.getColumnIndexOrThrow(_cursor, "area_top");
               int _cursorIndexOfAreaRight = CursorUtil.getColumnIndexOrThrow(_cursor, "area_right");
               int _cursorIndexOfAreaBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "area_bottom");
               int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
               int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
               int _cursorIndexOfThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "threshold");

               while (_cursor.moveToNext()) {
                  // The grouping key comes from position 8; e.g. a row for the link of click 7
                  // goes into the list for click 7.
                  long _tmpKey = _cursor.getLong(_itemKeyIndex);
                  // A row whose click id is not in this map is skipped, so each chunk fills only
                  // the lists it owns.
                  ArrayList<Condition> _tmpRelation = _map.get(_tmpKey);
                  if (_tmpRelation != null) {
                     String _tmpPath;
                     if (_cursor.isNull(_cursorIndexOfPath)) {
                        _tmpPath = null;
                     } else {
                        _tmpPath = _cursor.getString(_cursorIndexOfPath);
                     }

                     int _tmpAreaLeft = _cursor.getInt(_cursorIndexOfAreaLeft);
                     int _tmpAreaTop = _cursor.getInt(_cursorIndexOfAreaTop);
                     int _tmpAreaRight = _cursor.getInt(_cursorIndexOfAreaRight);
                     int _tmpAreaBottom = _cursor.getInt(_cursorIndexOfAreaBottom);
                     int _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                     int _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                     int _tmpThreshold = _cursor.getInt(_cursorIndexOfThreshold);
                     Condition _item1 = new Condition(_tmpPath, _tmpAreaLeft, _tmpAreaTop, _tmpAreaRight, _tmpAreaBottom,
                           _tmpWidth, _tmpHeight, _tmpThreshold);
                     // The list belongs to the caller's map, so the click readers see these
                     // conditions without copying.
                     _tmpRelation.add(_item1);
                  }
               }
            } finally {
               _cursor.close();
            }

         }
      }
   }
}

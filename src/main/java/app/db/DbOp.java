/*
 * Maps one input object to a result chosen by an integer kind. Kinds 1 to 4 read properties of a
 * SqliteConnection, 5 and 6 run a prepared SQLite statement, and 7 to 9 turn entity lists into UI
 * item lists. One shared instance per kind is held in a static field, so callers pass a ready
 * converter instead of building one.
 */
package app.db;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;
import data.Condition;
import data.Scenario;
import data.ScenarioWithClicks;
import function.Converter;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import sqlite.SqliteConnection;
import ui.ClickItemMapper;
import ui.ConditionItem;
import ui.ListItem;

// A converter whose behaviour is chosen by kind.
public final class DbOp implements Converter {

    /**
     * Each constant holds its own instance; kind 0 accepts a connection and always yields null.
     */
    public static final DbOp noOp = new DbOp(0);
    public static final DbOp attachedDatabases = new DbOp(1);
    public static final DbOp integrityCheck = new DbOp(2);
    public static final DbOp filePath = new DbOp(3);
    public static final DbOp walEnabled = new DbOp(4);
    public static final DbOp updateDelete = new DbOp(5);
    public static final DbOp insert = new DbOp(6);
    public static final DbOp scenarioItems = new DbOp(7);
    public static final DbOp conditionItems = new DbOp(8);
    public static final DbOp clickItems = new DbOp(9);
    public final int kind;

    @Override
    public final Object convert(Object o) {
        Object result = null;
        // The input is cast to the type its kind expects, so passing the wrong type throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                {
                    SqliteConnection connection = (SqliteConnection) o;
                    return null;
                }
            case 1:
                return ((SqliteConnection) o).getAttachedDatabases();
            case 2:
                return ((SqliteConnection) o).checkIntegrity();
            case 3:
                return ((SqliteConnection) o).getFilePath();
            case 4:
                // Primitive results, such as this boolean and the update count or row id below,
                // are boxed to fit the Object return type.
                return ((SqliteConnection) o).isWalEnabled();
            case 5:
                return ((SupportSQLiteStatement) o).executeUpdateDelete();
            case 6:
                return ((SupportSQLiteStatement) o).executeInsert();
            case 7:
                {
                    Iterable iterable = (List) o;
                    // A null list yields the shared empty list instead of throwing;
                    // collectionSizeOrDefault presizes the result to the list's size.
                    if (iterable != null) {
                        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                        result = list;
                        for (ScenarioWithClicks item : (Iterable<ScenarioWithClicks>) iterable) {
                            Scenario entity = item.scenario;
                            // Each item keeps the scenario id and name and replaces the click list
                            // by its size, so three clicks give a count of 3.
                            list.add(new ListItem(entity.getId(), entity.getName(), item.clicks.size()));
                        }
                    }
                    return result == null ? EmptyList.INSTANCE : result;
                }
            case 8:
                {
                    Iterable iterable = (List) o;
                    // Unlike kind 7, a null list here fails at once with a NullPointerException.
                    Intrinsics.checkNotNullExpressionValue(iterable, "it");
                    ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (Condition condition : (Iterable<Condition>) iterable) {
                        // Box edges are copied as left, top, right, bottom, keeping path and
                        // threshold.
                        list.add(new ConditionItem(new Rect(condition.getAreaLeft(), condition.getAreaTop(), condition.getAreaRight(), condition.getAreaBottom()), condition.getPath(), condition.getThreshold()));
                    }
                    return list;
                }
            // Kind 9 and any unlisted value go to ClickItemMapper.
            default:
                {
                    List list = (List) o;
                    return ClickItemMapper.instance.map(list);
                }
        }
    }

    public DbOp(int kind) {
        this.kind = kind;
    }
}

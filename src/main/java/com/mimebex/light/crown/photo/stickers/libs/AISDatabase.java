/*
 * Thin wrappers over a caller-supplied open SQLiteDatabase, taking parallel lists where the column
 * at index i pairs with the value at index i. Every value is stored as a String. Argument problems
 * are logged and answered with 0 or null instead of an exception. Each where or selection clause
 * must come with an argument list, and each missing clause with a null list.
 */
package com.mimebex.light.crown.photo.stickers.libs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class AISDatabase {
    Context context;
    public AISDatabase(Context context) {
        this.context = context;
    }

    /**
     * Returns the new row id, -1 if SQLite rejects the insert, or 0 if the lists fail validation.
     * For example, columns [name, count] with values ["crown", "3"] insert one row with both
     * fields as text.
     */
    public long insertData(SQLiteDatabase db, String tableName, ArrayList<String> columnList, ArrayList<String> valueList) {
        if (columnList == null || valueList == null) {
            Log.e("AIS Insert Error:","columneList and valueList must not be null");
            return 0;
        }
        if (columnList.size() != valueList.size()) {
            Log.e("AIS Insert Error:","Number of columns and number of values doesn't match.");
            return 0;
        }
        ContentValues contentValues = new ContentValues();
        for (int i=0; i<columnList.size(); i++) {
            // A repeated column name overwrites the earlier value, because ContentValues is keyed
            // by column.
            contentValues.put(columnList.get(i), valueList.get(i));
        }
        return db.insert(tableName, null, contentValues);
    }

    /**
     * A null column list selects all columns. Returns null on a clause and argument mismatch,
     * otherwise a cursor the caller must close.
     */
    public Cursor getData(SQLiteDatabase db, String tableName, ArrayList<String> columns, String selection, ArrayList<String> selectionArgs) {
        String[] _columns=null, _selectionArgs=null;
        if (columns != null) {
            _columns = new String[columns.size()];
            _columns = columns.toArray(_columns);
        }
        // A selection without placeholders still needs an empty list, not null.
        if ((selection == null && selectionArgs != null) || (selection != null && selectionArgs == null)) {
            Log.e("AIS get data Error", "selection and selectionArgs mismatch");
            return null;
        }

        if (selectionArgs != null) {
            _selectionArgs = new String[selectionArgs.size()];
            _selectionArgs = selectionArgs.toArray(_selectionArgs);
        }

        return db.query(tableName, _columns, selection, _selectionArgs, null, null, null);
    }

    /**
     * Returns the number of rows changed, or 0 when validation fails, which looks the same as
     * matching no rows.
     */
    public int updateData(SQLiteDatabase db, String tableName, ArrayList<String> columnList, ArrayList<String> valueList, String whereClause, ArrayList<String> whereArgs) {
        if (columnList == null || valueList == null) {
            Log.e("AIS Update Error:","columneList and valueList must not be null");
            return 0;
        }
        if (columnList.size() != valueList.size()) {
            Log.e("Update Error:","Number of columns and number of values doesn't match.");
            return 0;
        }
        if ((whereClause == null && whereArgs != null) || (whereClause != null && whereArgs == null)) {
            Log.e("AIS update data Error", "whereClause and whereArgs mismatch");
            return 0;
        }
        String[] _whereArgs = null;
        if (whereArgs != null) {
            _whereArgs = new String[whereArgs.size()];
            _whereArgs = whereArgs.toArray(_whereArgs);
        }
        ContentValues contentValues = new ContentValues();
        for (int i=0; i<columnList.size(); i++) {
            contentValues.put(columnList.get(i), valueList.get(i));
        }
        return db.update(tableName, contentValues, whereClause, _whereArgs);
    }

    /**
     * A null whereClause with null whereArgs deletes every row in the table; the return value is
     * the number of rows removed.
     */
    public int deleteData(SQLiteDatabase db, String tableName, String whereClause, ArrayList<String> whereArgs) {
        if ((whereClause == null && whereArgs != null) || (whereClause != null && whereArgs == null)) {
            Log.e("AIS delete data Error", "whereClause and whereArgs mismatch");
            return 0;
        }
        String[] _whereArgs = null;
        if (whereArgs != null) {
            _whereArgs = new String[whereArgs.size()];
            _whereArgs = whereArgs.toArray(_whereArgs);
        }
        return db.delete(tableName, whereClause, _whereArgs);
    }

    /**
     * Runs one SQL statement that returns no rows, such as CREATE or DROP; SQL errors surface as
     * SQLException.
     */
    public void executeQuery(SQLiteDatabase db, String query) {
        db.execSQL(query);
    }
}

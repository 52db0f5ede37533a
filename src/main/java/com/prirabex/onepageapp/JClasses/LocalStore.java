/*
 * Lazily opens one private preferences file and one local SQLite database and caches both in
 * static fields. The first database open also creates the app_user table. Later calls reuse the
 * cached objects whichever Context they pass.
 */
package com.prirabex.onepageapp.JClasses;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class LocalStore {
    private static SharedPreferences spref;
    private static SharedPreferences.Editor editor;
    private static SQLiteDatabase sql;

    /**
     * Every caller gets the same cached editor, so edits one caller has not yet applied are seen
     * by the next apply or commit from any caller.
     */
    public static SharedPreferences.Editor getSEditor(Context ctx) {
        if (editor == null) {
            editor = ctx.getSharedPreferences("OnePageLocalPref", Context.MODE_PRIVATE).edit();
        }

        return editor;
    }

    public static SharedPreferences getSPreference(Context ctx) {
        if (spref == null) {
            spref = ctx.getSharedPreferences("OnePageLocalPref", Context.MODE_PRIVATE);
        }

        return spref;
    }

    /**
     * The create-table statement runs only on the first open in a process; "if not exists" keeps
     * it harmless against an existing file.
     */
    private static SQLiteDatabase init(Context context) {
        if (sql == null) {
            sql = context.openOrCreateDatabase("OnePageLocalDb", Context.MODE_PRIVATE, null);
            sql.execSQL("create table if not exists app_user (" +
                    "u_email varchar," +
                    "status int)");
        }
        return sql;
    }

    public static void execute(String query,Context context) {
        SQLiteDatabase db = init(context);
        db.execSQL(query);
    }

    /**
     * The query runs with no bind arguments, and the caller owns the returned Cursor.
     */
    public static Cursor search(String query,Context context) {
        SQLiteDatabase db = init(context);
        return db.rawQuery(query, null);
    }

}

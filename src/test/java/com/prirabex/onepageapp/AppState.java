/*
 * Clears GlobalDetails' user fields and service flag, turns the pointer setting off, and by
 * reflection nulls three static LocalStore fields, first closing any that holds an SQLiteDatabase.
 * Both activity test classes call it in setUp.
 */
package com.prirabex.onepageapp;

import android.database.sqlite.SQLiteDatabase;

import com.prirabex.onepageapp.JClasses.AppSettings;
import com.prirabex.onepageapp.JClasses.LocalStore;

import java.lang.reflect.Field;

/** Resets the app's static state, which outlives a test, so that tests pass in any order. */
class AppState {
    static void reset() throws ReflectiveOperationException {
        GlobalDetails.user_name = null;
        GlobalDetails.email = null;
        GlobalDetails.img = null;
        GlobalDetails.service_started = false;
        AppSettings.show_pointer = false;
        for (String cached : new String[]{"spref", "editor", "sql"}) {
            Field field = LocalStore.class.getDeclaredField(cached);
            // The fields may not be accessible from here.
            field.setAccessible(true);
            if (field.get(null) instanceof SQLiteDatabase) {
                ((SQLiteDatabase) field.get(null)).close();
            }
            field.set(null, null);
        }
    }
}

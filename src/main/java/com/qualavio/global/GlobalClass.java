package com.qualavio.global;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.qualavio.database.DatabaseClass;

/**
 * The application. It opens the app's database once, creates its tables, and hands the same
 * connection to every caller.
 */
public class GlobalClass extends Application {
    private static GlobalClass instance;
    private static SQLiteDatabase db;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        db = openOrCreateDatabase("playerapp.db", MODE_PRIVATE, null);
        DatabaseClass.createTables(db);
    }

    /**
     * Null until the application has been created.
     */
    public static SQLiteDatabase getDb() {
        return db;
    }

    public static GlobalClass getInstance() {
        return instance;
    }
}

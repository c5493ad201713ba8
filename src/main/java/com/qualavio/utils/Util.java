package com.qualavio.utils;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies model objects to and from table rows by name: each public field matches the column of
 * the same name.
 */
public class Util {

    /**
     * Puts every public, non-static int or String field of the object (the models hold no other
     * types) under its own name. A null field is stored as NULL.
     */
    public static ContentValues objectToContentValues(Object o) {
        ContentValues cv = new ContentValues();
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            String name = f.getName();
            Object value;
            try {
                value = f.get(o);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (value == null) {
                cv.putNull(name);
            } else if (value instanceof Integer) {
                cv.put(name, (Integer) value);
            } else if (value instanceof String) {
                cv.put(name, (String) value);
            }
        }
        return cv;
    }

    /**
     * Builds a T from the cursor's current row: each column goes into the public field of the same
     * name, converted to the field's type (int or String, the models' types). Columns with no field
     * are skipped. A text column read into an int field is parsed (archive_id is text in its table and an int in ArchiveVideo);
     * a value that does not parse leaves the field at its default.
     */
    public static <T> T fromCursor(Cursor c, Class<T> cls) {
        T obj;
        try {
            obj = cls.getConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        for (int i = 0; i < c.getColumnCount(); i++) {
            Field f;
            try {
                f = cls.getField(c.getColumnName(i));
            } catch (NoSuchFieldException e) {
                continue;
            }
            if (Modifier.isStatic(f.getModifiers())) continue;
            if (c.isNull(i)) continue;
            Class<?> type = f.getType();
            try {
                if (type == int.class) {
                    f.set(obj, c.getType(i) == Cursor.FIELD_TYPE_STRING ? Integer.parseInt(c.getString(i).trim()) : c.getInt(i));
                } else if (type == String.class) {
                    f.set(obj, c.getString(i));
                }
            } catch (NumberFormatException | IllegalAccessException e) {
                // left at its default
            }
        }
        return obj;
    }
}

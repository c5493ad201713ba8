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
     * Puts every public, non-static field of the object under its own name, typed as the field is.
     * A null field is stored as NULL; fields of other types are left out.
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
            } else if (value instanceof Long) {
                cv.put(name, (Long) value);
            } else if (value instanceof Float) {
                cv.put(name, (Float) value);
            } else if (value instanceof Double) {
                cv.put(name, (Double) value);
            } else if (value instanceof Boolean) {
                cv.put(name, (Boolean) value);
            } else if (value instanceof String) {
                cv.put(name, (String) value);
            }
        }
        return cv;
    }

    /**
     * Builds a T from the cursor's current row: each column goes into the public field of the same
     * name, converted to the field's type. Columns with no field are skipped. A text column read
     * into a number field is parsed (archive_id is text in its table and an int in ArchiveVideo);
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
            boolean isText = c.getType(i) == Cursor.FIELD_TYPE_STRING;
            try {
                if (type == int.class || type == Integer.class) {
                    f.set(obj, isText ? Integer.parseInt(c.getString(i).trim()) : c.getInt(i));
                } else if (type == long.class || type == Long.class) {
                    f.set(obj, isText ? Long.parseLong(c.getString(i).trim()) : c.getLong(i));
                } else if (type == float.class || type == Float.class) {
                    f.set(obj, isText ? Float.parseFloat(c.getString(i).trim()) : c.getFloat(i));
                } else if (type == double.class || type == Double.class) {
                    f.set(obj, isText ? Double.parseDouble(c.getString(i).trim()) : c.getDouble(i));
                } else if (type == boolean.class || type == Boolean.class) {
                    String s = c.getString(i).trim();
                    f.set(obj, s.equalsIgnoreCase("true") || !s.equalsIgnoreCase("false") && Double.parseDouble(s) != 0);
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

/*
 * Maps a Kvo.KvoSource subclass onto one SQLite table by reflection: the constructor collects the
 * annotated public fields, create builds the table from them, save and read convert between field
 * values and columns, and the query methods rebuild objects through newObject and
 * KvoSource.setValue. Subclasses supply key, which turns call arguments into a row key, and
 * fromProto, which queryTarget calls to copy a message onto a stored or new object. Every method
 * takes a DbSession, so the controller holds no database itself.
 */
package tv.mango.download.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.mango.download.kvo.Kvo;
import tv.mango.download.kvo.KvoAnnotation;

/**
 * One table per KvoSource class (named after the class and its version): a column for each
 * KvoAnnotation field in order, the field with flag 2 the primary key.
 */
public abstract class JDbTableController<T extends Kvo.KvoSource> {
    /**
     * A bit mask: any flag with this bit set, such as 2 or 3, marks the key field.
     */
    private static final int FLAG_KEY = 2;

    private final Class<T> cls;
    private final String table;
    private final List<Field> fields = new ArrayList<>();
    private Field keyField;

    public JDbTableController(Class<T> cls, int version) {
        this.cls = cls;
        // E.g. class Foo at version 2 gives table Foo_v2, so a new version writes to a new table
        // and the old one keeps its rows.
        this.table = cls.getSimpleName() + "_v" + version;
        // getFields returns public fields only, inherited ones included, so a non-public annotated
        // field is never stored.
        for (Field field : cls.getFields()) {
            KvoAnnotation annotation = field.getAnnotation(KvoAnnotation.class);
            if (annotation != null) {
                fields.add(field);
                if ((annotation.flag() & FLAG_KEY) != 0) {
                    // When several fields carry the key bit, the last one seen wins.
                    keyField = field;
                }
            }
        }
        // Collections.sort is stable, so fields with equal order, e.g. both left at the default 0,
        // keep the order in which getFields returned them.
        Collections.sort(fields, (a, b) -> Integer.compare(order(a), order(b)));
    }

    /**
     * Copies the values of proto into obj.
     */
    public abstract void fromProto(DbSession session, T obj, Object proto);

    /**
     * The row key of the given arguments.
     */
    public abstract Object key(Object... args);

    /**
     * Columns follow the sorted fields; int and long fields become INTEGER and every other type,
     * boxed numbers and booleans included, TEXT. IF NOT EXISTS makes a repeat call do nothing, so
     * a changed field list reaches an existing table only through a new version.
     */
    public void create(DbSession session) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            Class<?> type = field.getType();
            sql.append(i == 0 ? "" : ", ").append(name(field))
                    .append(type == int.class || type == long.class ? " INTEGER" : " TEXT");
            if (field == keyField) {
                sql.append(" PRIMARY KEY");
            }
        }
        session.getDb().execSQL(sql.append(")").toString());
    }

    /**
     * Inserts obj, or replaces the row with its key.
     */
    public void save(DbSession session, T obj) {
        // Any Number, primitive or boxed, is stored as a long, and any other non-null value as its
        // toString text, e.g. a Boolean true as "true".
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            Object value = get(field, obj);
            if (value == null) {
                values.putNull(name(field));
            } else if (value instanceof Number) {
                values.put(name(field), ((Number) value).longValue());
            } else {
                values.put(name(field), value.toString());
            }
        }
        // CONFLICT_REPLACE deletes the row with the same primary key before inserting, so save
        // acts as an upsert keyed on keyField.
        session.getDb().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(DbSession session, T obj) {
        // The key is bound as text through String.valueOf, e.g. a long 42 as "42".
        session.getDb().delete(table, name(keyField) + "=?", new String[]{String.valueOf(get(keyField, obj))});
    }

    /**
     * The row with the given key, or null.
     */
    public T queryRow(DbSession session, Object key) {
        // Only the first row is used; with the key column as primary key there is at most one.
        List<T> rows = read(session.getDb().query(table, null, name(keyField) + "=?",
                new String[]{String.valueOf(key)}, null, null, null));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The row with the key of args (a new one when there is none), with the values of proto.
     */
    public T queryTarget(DbSession session, Object proto, Object... args) {
        // Looking the row up first keeps its stored values for fromProto to overwrite; only a
        // missing row gets a fresh object whose key column is set from args.
        Object key = key(args);
        T obj = queryRow(session, key);
        if (obj == null) {
            obj = newObject();
            obj.setValue(name(keyField), key);
        }
        fromProto(session, obj, proto);
        return obj;
    }

    public List<T> queryRows(DbSession session, QueryRowsParams params) {
        String orderBy = null;
        // orderColumn is used only when it equals one of this table's column names, so a null or
        // unknown name gives no ORDER BY and rows come in SQLite's own order; any order other than
        // Desc, null included, sorts ascending.
        for (Field field : fields) {
            if (name(field).equals(params.orderColumn)) {
                orderBy = params.orderColumn + (params.order == QueryRowsParams.QueryOrder.Desc ? " DESC" : " ASC");
            }
        }
        // A negative limit adds no LIMIT clause; a limit of 0 is passed as "0" and returns no
        // rows.
        return read(session.getDb().query(table, null, null, null, null, null, orderBy,
                params.limit < 0 ? null : String.valueOf(params.limit)));
    }

    /**
     * Builds one object per row, finding each field's column by name, where getColumnIndexOrThrow
     * fails on a missing column; int and long fields are read as numbers and all others as
     * strings. The cursor is closed in finally, even when reading throws.
     */
    private List<T> read(Cursor cursor) {
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T obj = newObject();
                for (Field field : fields) {
                    int column = cursor.getColumnIndexOrThrow(name(field));
                    if (field.getType() == int.class) {
                        obj.setValue(name(field), cursor.getInt(column));
                    } else if (field.getType() == long.class) {
                        obj.setValue(name(field), cursor.getLong(column));
                    } else {
                        obj.setValue(name(field), cursor.getString(column));
                    }
                }
                rows.add(obj);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private T newObject() {
        try {
            // Needs an accessible no-argument constructor; any reflective failure surfaces as
            // IllegalStateException.
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Field field, Object obj) {
        try {
            return field.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Called only with fields collected in the constructor, which all carry the annotation.
     */
    private static String name(Field field) {
        return field.getAnnotation(KvoAnnotation.class).name();
    }

    private static int order(Field field) {
        return field.getAnnotation(KvoAnnotation.class).order();
    }

    /**
     * Which rows queryRows returns: at most limit (-1 for all), ordered by a column.
     */
    public static class QueryRowsParams {
        public enum QueryOrder {
            Asc, Desc
        }

        /**
         * Package-private fields read by queryRows; create is the only way to build an instance.
         */
        final int limit;
        final QueryOrder order;
        final String orderColumn;

        private QueryRowsParams(int limit, QueryOrder order, String orderColumn) {
            this.limit = limit;
            this.order = order;
            this.orderColumn = orderColumn;
        }

        public static QueryRowsParams create(int limit, QueryOrder order, String orderColumn) {
            return new QueryRowsParams(limit, order, orderColumn);
        }
    }
}

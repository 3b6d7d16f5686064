// Stand-in replacing xUtils' DbUtils (xUtils 2 is served by no registry): a small object store over
// android.database.sqlite with only the members the app's DataBaseCreator and DBDataUtils call.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Transient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One table per class, named by the full class name with '.' turned into '_'. Its columns are the
 * {@code @Column(column=..)} fields (String TEXT, int/long INTEGER, double/float REAL); static and
 * {@code @Transient} fields are skipped, and a field {@code id} is the INTEGER PRIMARY KEY
 * AUTOINCREMENT. A table is created the first time a class is used. Values always go in as SQL
 * parameters.
 */
public class DbUtils {
	private static final String TAG = "DbUtils";
	private static final String DB_NAME = "xUtils.db";
	/** One open database per file path; every DbUtils on the same file shares it. */
	private static final Map<String, SQLiteDatabase> DATABASES = new HashMap<String, SQLiteDatabase>();

	private final SQLiteDatabase database;
	private boolean allowTransaction;
	private boolean debug;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static DbUtils create(Context context) {
		String path = context.getDatabasePath(DB_NAME).getPath();
		synchronized (DATABASES) {
			SQLiteDatabase db = DATABASES.get(path);
			if (db == null || !db.isOpen()) {
				db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
				DATABASES.put(path, db);
			}
			// Each call makes a new DbUtils over the shared database, so configAllowTransaction
			// and configDebug set on one instance do not carry to the next; xUtils keeps one
			// instance per database name.
			return new DbUtils(db);
		}
	}

	/** Writes run inside a transaction when true. */
	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	/** Logs each SQL statement when true. */
	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public void createTableIfNotExist(Class<?> cls) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(cls)).append(" (");
		Field idField = idField(cls);
		if (idField != null) {
			sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT");
		}
		for (Field field : columnFields(cls)) {
			if (sql.charAt(sql.length() - 1) != '(') {
				sql.append(", ");
			}
			sql.append(field.getAnnotation(Column.class).column()).append(' ').append(sqlType(field.getType()));
		}
		sql.append(')');
		exec(sql.toString(), new Object[0]);
	}

	/** Inserts a new row and sets the generated id back into the entity. */
	public void save(Object entity) {
		Class<?> cls = entity.getClass();
		createTableIfNotExist(cls);
		ContentValues values = new ContentValues();
		try {
			for (Field field : columnFields(cls)) {
				String column = field.getAnnotation(Column.class).column();
				Object value = field.get(entity);
				if (value == null) {
					values.putNull(column);
				} else if (value instanceof String) {
					values.put(column, (String) value);
				} else if (value instanceof Integer) {
					values.put(column, (Integer) value);
				} else if (value instanceof Long) {
					values.put(column, (Long) value);
				} else if (value instanceof Double) {
					values.put(column, (Double) value);
				} else if (value instanceof Float) {
					values.put(column, (Float) value);
				} else {
					values.put(column, value.toString());
				}
			}
			log("INSERT INTO " + tableName(cls) + " " + values);
			beginTransaction();
			long rowId;
			try {
				rowId = database.insertOrThrow(tableName(cls), null, values);
				setTransactionSuccessful();
			} finally {
				endTransaction();
			}
			// This save writes the new row id into the id field, cast to int unless the field is
			// long. In xUtils, save leaves the id alone, and only saveBindingId reads it back.
			Field idField = idField(cls);
			if (idField != null) {
				if (idField.getType() == long.class || idField.getType() == Long.class) {
					idField.set(entity, rowId);
				} else {
					idField.set(entity, (int) rowId);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** Deletes the entity's row, found by its id. */
	public void delete(Object entity) {
		Class<?> cls = entity.getClass();
		createTableIfNotExist(cls);
		try {
			execNonQuery("DELETE FROM " + tableName(cls) + " WHERE id = ?", idField(cls).get(entity));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Rows of cls's table matching where (may be null), ordered by orderBy (may be null); each ? in
	 * where takes the next arg.
	 */
	public <T> List<T> findAll(Class<T> cls, String where, String orderBy, Object... args) {
		createTableIfNotExist(cls);
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tableName(cls));
		if (where != null) {
			sql.append(" WHERE ").append(where);
		}
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		return execQuery(cls, sql.toString(), args);
	}

	/** Runs a SELECT and reads each row into a new cls object (columns matched by name). */
	public <T> List<T> execQuery(Class<T> cls, String sql, Object... args) {
		log(sql);
		String[] selectionArgs = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			selectionArgs[i] = args[i] == null ? null : String.valueOf(args[i]);
		}
		List<T> result = new ArrayList<T>();
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		try {
			Constructor<T> constructor = cls.getDeclaredConstructor();
			constructor.setAccessible(true);
			Field idField = idField(cls);
			List<Field> fields = columnFields(cls);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				if (idField != null) {
					readColumn(cursor, cursor.getColumnIndex("id"), idField, entity);
				}
				for (Field field : fields) {
					readColumn(cursor, cursor.getColumnIndex(field.getAnnotation(Column.class).column()), field, entity);
				}
				result.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return result;
	}

	/** Runs an INSERT / UPDATE / DELETE with its values as parameters. */
	public void execNonQuery(String sql, Object... args) {
		beginTransaction();
		try {
			exec(sql, args);
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
	}

	private void exec(String sql, Object[] args) {
		log(sql);
		database.execSQL(sql, args);
	}

	private static void readColumn(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
		if (index < 0) {
			return;
		}
		// Only String and numeric fields are read back. A boolean, Date or other type that xUtils
		// converts is stored by save as its toString text and left unset here.
		Class<?> type = field.getType();
		if (type == String.class) {
			field.set(entity, cursor.isNull(index) ? null : cursor.getString(index));
		} else if (type == int.class || type == Integer.class) {
			field.set(entity, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(entity, cursor.getLong(index));
		} else if (type == double.class || type == Double.class) {
			field.set(entity, cursor.getDouble(index));
		} else if (type == float.class || type == Float.class) {
			field.set(entity, cursor.getFloat(index));
		}
	}

	private static String tableName(Class<?> cls) {
		return cls.getName().replace('.', '_');
	}

	private static Field idField(Class<?> cls) {
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField("id");
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	private static List<Field> columnFields(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Transient.class)
						|| !field.isAnnotationPresent(Column.class)) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return "TEXT";
	}

	private void beginTransaction() {
		if (allowTransaction) {
			database.beginTransaction();
		}
	}

	private void setTransactionSuccessful() {
		if (allowTransaction) {
			database.setTransactionSuccessful();
		}
	}

	private void endTransaction() {
		if (allowTransaction) {
			database.endTransaction();
		}
	}

	private void log(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}
}

/*
 * Keeps a one-column SQLite table of car ids. The constructor builds the open helper, and open()
 * stores a writable database in the static db field, so open() must run before insertCar_id,
 * delete_byID or outside queries, and close() ends that session. The helper creates the table from
 * values on first use, and on any version change it drops and recreates the table, which discards
 * every stored id.
 */
package com.TORTEVIO.malaysiancars.Services;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBhelp {

	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_Name = "Malaysian_cars",
			DATABASE_Table = "carsid_table", Car_Id = "car_id";

	/**
	 * Static, so each new DBhelp replaces the helper that every instance uses, and close() closes
	 * whichever helper was built last.
	 */
	private static Databasehelper DBhelper;
	/**
	 * Set by open(); other classes read it directly, as Viewed does for its query.
	 */
	public static SQLiteDatabase db;
	final Context context;

	static String DATABASE_CREATE = "create table carsid_table(car_id  varchar2(25))";

	/**
	 * onCreate runs every statement in this array, in array order.
	 */
	static String[] values = { DATABASE_CREATE };

	public DBhelp(Context cont) {
		this.context = cont;
		DBhelper = new Databasehelper(context);
	}

	public DBhelp open() throws SQLException {
		// On the first call, getWritableDatabase creates or upgrades the file through the helper's
		// onCreate or onUpgrade callbacks.
		db = DBhelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBhelper.close();

	}

	static class Databasehelper extends SQLiteOpenHelper {

		Databasehelper(Context context) {
			super(context, DATABASE_Name, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (String create : values) {
				db.execSQL(create);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS carsid_table");
			onCreate(db);
		}

	}

	public long insertCar_id(String catgid) {
		ContentValues args = new ContentValues();
		args.put(Car_Id, catgid);
		// Returns the new row id, or -1 if the insert fails; a duplicate id is stored again
		// because the column has no unique constraint.
		return db.insert(DATABASE_Table, null, args);
	}

	public void delete_byID(String id) {
		// a null id matches no row
		if (id == null)
			return;
		// The id is bound as a parameter, and every row holding that id is removed.
		db.delete(DATABASE_Table, Car_Id + "=?", new String[] { id });
	}

}

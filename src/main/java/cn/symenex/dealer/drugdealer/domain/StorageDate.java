/*
 * Creates a local SQLite schema of eight tables and offers thin wrappers that run caller-written
 * SQL on the writable database. The tables form four header/detail pairs: inlibrary with reftable,
 * outlibrary with outreftable, and the same two pairs again with a 1 suffix. Each detail row
 * points at its header's id.
 */
package cn.symenex.dealer.drugdealer.domain;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StorageDate extends SQLiteOpenHelper {

	public StorageDate(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file does not yet exist, so editing these
		// statements changes nothing on a device that already has the tables.
		String sql="create table inlibrary(id integer primary key autoincrement," +
				"insunitwhat varchar(30)," +
				"instime date," +
				"operator varchar(10)," +
				"curtime date," +
				"userId varchar(10)," +
				"isgenfile varchar(5)" +
				")";
		// SQLite enforces the references clause only when foreign keys are switched on for the
		// connection, and this helper does not switch them on.
		String sql1="create table reftable (id integer primary key autoincrement," +
				"encoding varchar(20)," +
				"starttime date," +
				"tid integer references inlibrary(id)" +
				")";
		String sql2="create table outlibrary(id integer primary key autoincrement," +
				"outpanyname varchar(30)," +
				"outstime date," +
				"outoperator varchar(10)," +
				"outunit varchar(30)," +
				"outcurtime date," +
				"outsheng varchar(20)," +
				"outshi varchar(20)," +
				"outxian varchar(20)," +
				"userId varchar(10)," +
				"isgenfile varchar(5)" +
				")";
		String sql3="create table outreftable (id integer primary key autoincrement," +
				"outencoding varchar(20)," +
				"outunit1 varchar(20)," +
				"outtid integer references outlibrary(id)" +
				")";
		String sql4="create table inlibrary1(id integer primary key autoincrement," +
				"insunitwhat varchar(30)," +
				"instime date," +
				"operator varchar(10)," +
				"curtime date," +
				"userId varchar(10)," +
				"isgenfile varchar(5)" +
				")";
		String sql5="create table reftable1 (id integer primary key autoincrement," +
				"encoding varchar(20)," +
				"starttime date," +
				"tid integer references inlibrary1(id)" +
				")";
		String sql6="create table outlibrary1(id integer primary key autoincrement," +
				"outpanyname varchar(30)," +
				"outstime date," +
				"outoperator varchar(10)," +
				"outunit varchar(30)," +
				"outcurtime date," +
				"outsheng varchar(20)," +
				"outshi varchar(20)," +
				"outxian varchar(20)," +
				"userId varchar(10)," +
				"isgenfile varchar(5)" +
				")";
		String sql7="create table outreftable1 (id integer primary key autoincrement," +
				"outencoding varchar(20)," +
				"outunit1 varchar(20)," +
				"outtid integer references outlibrary1(id)" +
				")";
		db.execSQL(sql);
		db.execSQL(sql1);
		db.execSQL(sql2);
		db.execSQL(sql3);
		db.execSQL(sql4);
		db.execSQL(sql5);
		db.execSQL(sql6);
		db.execSQL(sql7);
	}
	
	
	//删除修改添加方法
	public void inupdate(String sql,Object[] obj){
		// Values in obj are bound to the ? placeholders in order, so the array length must match
		// the placeholder count.
		getWritableDatabase().execSQL(sql, obj);
	}
	//查询
	public Cursor query(String sql){
		// The returned Cursor is open, and the caller must close it.
		return getWritableDatabase().rawQuery(sql, null);
	}
	//选择查询
	public Cursor selquery(String sql,String[] sz){
		return getWritableDatabase().rawQuery(sql, sz);
	}
	//删除
	public void delete(String sql){
		getWritableDatabase().execSQL(sql);
	}
	
	
	
	
	/**
	 * With an empty body, raising the version number leaves existing tables as they were.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}

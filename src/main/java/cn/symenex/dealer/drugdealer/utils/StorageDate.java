/*
 * Opens the app's local SQLite database and, on first creation, defines six tables: inbound
 * records and their codes, outbound records and their codes, and return records and their codes.
 * The other methods pass caller-written SQL straight to a writable connection. They either run it
 * or return a cursor that the caller reads and closes.
 */
package cn.symenex.dealer.drugdealer.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class StorageDate extends SQLiteOpenHelper {
    public static String name="";
    public StorageDate(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }


    /**
     * Runs only when the database file does not exist yet. Child tables carry a tid or outtid
     * column that points at a parent row's id.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("StorageDate oncreate","StorageDate oncreate");
        db.execSQL("create table sy_inlibrary(id integer primary key autoincrement,insunitwhat varchar(30),instime date,operator varchar(10),curtime date,userId varchar(10),isgenfile varchar(5))");
        db.execSQL("create table sy_reftable (id integer primary key autoincrement,encoding varchar(20),tid integer references inlibrary(id))");
        db.execSQL("create table sy_outlibrary(id integer primary key autoincrement,outpanyname varchar(30),outstime long,outoperator varchar(10),outunit varchar(30),outcurtime date,outsheng varchar(20),outshi varchar(20),outxian varchar(20),userId varchar(10),isgenfile varchar(5),toUnitCode varchar(50))");
        db.execSQL("create table sy_outreftable (id integer primary key autoincrement,outencoding varchar(20),outtid integer references outlibrary(id))");
        //退库
        db.execSQL("create table sy_return_product_main(id integer primary key autoincrement,outpanyname varchar(30),outstime long,outoperator varchar(10),outcurtime date,userId varchar(10),isgenfile varchar(5))");
        db.execSQL("create table sy_return_product_from (id integer primary key autoincrement,outencoding varchar(20),outtid integer references outlibrary(id))");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Each ? in sql is bound in order to the elements of object.
     */
    public void inupdate(String sql,Object[] object){

        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();

         sqLiteDatabase.execSQL(sql,object);


    }

    /**
     * Runs sql with no bind arguments and returns the open cursor. The connection stays open so
     * the cursor can still be read.
     */
    public Cursor VagueQuery(String sql){
        Cursor cursor=null;
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        cursor=sqLiteDatabase.rawQuery(sql,null);
        return cursor;
    }

    /**
     * Unlike the other methods, this closes the database after the update; the next
     * getWritableDatabase call opens it again.
     */
    public void update(String tablename,ContentValues contentValues,String query,String[] object){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        sqLiteDatabase.update(tablename,contentValues,query,object);
        sqLiteDatabase.close();
    }
    public Cursor query(String sql){
        Cursor cursor=null;
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        cursor=sqLiteDatabase.rawQuery(sql,null);
        return cursor;
    }
    /**
     * Like query, but each ? in sql is filled from selectionArgs in order.
     */
    public Cursor selquery(String sql,String[] selectionArgs){
        Cursor cursor=null;
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        cursor=sqLiteDatabase.rawQuery(sql,selectionArgs);
        return cursor;
    }
    /**
     * Runs any single non-query statement, not only DELETE, and returns nothing.
     */
    public void delete(String sql){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        sqLiteDatabase.execSQL(sql);

    }

}

/*
 * Stores name and service pairs in a single SQLite table. myDbAdapter opens the database through
 * its nested SQLiteOpenHelper for each call and offers insert, query-all, delete by id and two
 * update methods. The helper creates the table with an auto-incrementing _id key. On a version
 * change it drops the table and creates it again, which discards every stored row.
 */
package com.prinenex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class myDbAdapter {

    myDbHelper myhelper;
    public myDbAdapter(Context context)
    {
        // The helper is created here, but the database file is opened only on the first
        // getWritableDatabase call.
        myhelper = new myDbHelper(context);
    }

    /**
     * Inserts name and service; SQLite assigns _id itself, and the method returns that new row id,
     * or -1 if the insert fails.
     */
    public long insertData(int _id, String name,String service)
    {

        SQLiteDatabase sq = myhelper.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(myDbHelper.NAME, name);
        contentValues.put(myDbHelper.MySERVICE,service);
        long id = sq.insert(myDbHelper.TABLE_NAME, null , contentValues);
        return id;
    }

    public Cursor getData() {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        // Selects the _id, name and service columns with no filter, order or limit, so every row
        // comes back in the order SQLite returns it.
        String[] columns = {myDbHelper.UID, myDbHelper.NAME,myDbHelper.MySERVICE};
        Cursor cursor = db.query(myDbHelper.TABLE_NAME,columns,null,null,null,null,null);

        // The caller owns this cursor and has to close it when finished.
        return cursor;

    }

    public int delete(String uid)
    {
        SQLiteDatabase sq = myhelper.getWritableDatabase();
        String[] whereArgs ={uid};

        // Deletes by primary key using a bound argument, so it removes one row or none; the count
        // says which.
        int count =sq.delete(myDbHelper.TABLE_NAME ,myDbHelper.UID+" = ?",whereArgs);
        return  count;
    }

    /**
     * uid is matched against the _id column, not the name; returns the count
     * of rows changed.
     */
    public int updateName(String uid , String newName,String newService)
    {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(myDbHelper.NAME,newName);
        contentValues.put(myDbHelper.MySERVICE,newService);

        String[] whereArgs= {uid};
         int count =db.update(myDbHelper.TABLE_NAME,contentValues, myDbHelper.UID+" = ?",whereArgs );
        return  count;
    }
    public  int updateService(String oldService , String newService)
    {SQLiteDatabase db = myhelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(myDbHelper.MySERVICE,newService);

        String[] whereArgs= {oldService};
        // Updates every row whose service equals oldService, not a single row, and returns how
        // many rows changed; 0 means none matched.
        int count =db.update(myDbHelper.TABLE_NAME,contentValues, myDbHelper.MySERVICE+" = ?",whereArgs );
        return  count;
    }
    static class myDbHelper extends SQLiteOpenHelper
   {
       public static final String DATABASE_NAME = "myDatabase";
       public static final int DATABASE_Version = 1;
       public static final String TABLE_NAME = "myTable";
       public static final String UID = "_id";
       public static final String NAME = "Name";
       public static final String MySERVICE="Services";
       /**
        * AUTOINCREMENT stops SQLite from reusing the id of a deleted row.
        */
       public static final String CREATE_TABLE ="CREATE TABLE "+TABLE_NAME +" ("+UID+" INTEGER PRIMARY KEY AUTOINCREMENT, " +
               NAME+" VARCHAR(255) ,"+MySERVICE+" VARCHAR(225));";
       public static final String DROP_TABLE = "DROP TABLE IF EXISTS "+TABLE_NAME;
        public Context context;
       public myDbHelper( Context context)
       {
           super(context, DATABASE_NAME,null, DATABASE_Version);
           this.context=context;
       }
       @Override
       public void onCreate(SQLiteDatabase db) {
           try {
                db.execSQL(CREATE_TABLE);
           } catch (Exception e) {
               // Errors from creating the table are passed to Message.message instead of being
               // thrown.
               Message.message(context,""+e);
           }
       }

       @Override
       public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            Message.message(context,"OnUpgrade");
            // Dropping before onCreate means an upgrade starts with an empty table.
            db.execSQL(DROP_TABLE);
            onCreate(db);

        }catch (Exception e)
        {
          Message.message(context,""+e);
        }
       }
   }

}

/*
 * Keeps multiview entries in a database file of its own, separate from publications.db. Each entry
 * holds a user id, a publication id, a title, a description, a cover URL and a cover file path.
 * The table is created on first open; a version rise drops it, losing its rows, and creates it
 * again. Writes use ContentValues. The readers map cursor columns by position to MutiviewDataModel
 * fields. _id holds the user id and is the primary key, so each non-null user id has at most one
 * row.
 */
package com.example.androidgridupdatedadapter.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.androidgridupdatedadapter.model.MutiviewDataModel;

import java.util.ArrayList;
import java.util.List;

public class Multiview_DatabaseHandler extends SQLiteOpenHelper {


    /**
     * A separate file, so this table has its own version number and its own upgrade path.
     */
    private static final String DATABASE_NAME = "multiviewdatabase.db";
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Multiview table name
    private static final String TABLE_Mutiview_userids = "multiview_table";

    // Multiview table column names
    private static final String Multiview_MYUSERID = "_id";
    private static final String Multiview_publicationid = "_pubid";
    private static final String Multiview_Title = "_title";
    private static final String Multiview_Description = "_description";
    private static final String Multiview_coverurl = "_coverurl";
    private static final String Multiview_coverabslutepath = "_coverablutepath";


    public Multiview_DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Six columns in this order, which the SELECT * reader in getAllMultiviewuser uses as
        // indexes 0 to 5. Because _id is the primary key, inserting with an existing id is
        // rejected.
        String CREATE_MULTIVIEW_TABLE = "CREATE TABLE " + TABLE_Mutiview_userids + "(" +
                Multiview_MYUSERID + " STRING PRIMARY KEY," + Multiview_publicationid + " TEXT," +
                Multiview_Title + " TEXT," + Multiview_Description + " TEXT," +
                Multiview_coverurl + " TEXT," + Multiview_coverabslutepath + " TEXT"+")";

        db.execSQL(CREATE_MULTIVIEW_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Mutiview_userids);
        // Create tables again
        onCreate(db);
    }

    /**
     * All multiview user operations
     */

    // Adding new multiview user
    public void addMutiviewDataModel(MutiviewDataModel one_multivew_user) {

        // Inserts one row and then closes the connection. On a duplicate _id, insert returns -1
        // instead of throwing, and this method does not pass that value on.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(Multiview_MYUSERID, one_multivew_user.getMultiview_UserID());
        values.put(Multiview_publicationid, one_multivew_user.getMultiview_publicationID());
        values.put(Multiview_Title, one_multivew_user.getMultiview_Title());
        values.put(Multiview_Description, one_multivew_user.getMultiview_Descriptin());
        values.put(Multiview_coverurl, one_multivew_user.getMultiview_img_url());
        values.put(Multiview_coverabslutepath, one_multivew_user.getMultiview_img_abslute_path());

        // Inserting Row
        db.insert(TABLE_Mutiview_userids, null, values);
        //2nd argument is String containing nullColumnHack
        db.close(); // Closing database connection

    }

    /**
     * Checks whether a user with the given id is present
     */
    public boolean find_multiviewuser_by_id(String multiviewuserid) {

        String selectQuery = "SELECT  * FROM " + TABLE_Mutiview_userids;

        // Scans every row and compares _id in Java, ignoring case. It closes the cursor before
        // returning true at the first match, or after the loop before returning false. An empty
        // table gives false.
        Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                String cursor_id = cursor.getString(0);
                if (cursor_id.equalsIgnoreCase(multiviewuserid)) {
                    cursor.close();
                    return true;
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return false;

    }

    // Get Single multi view user
    public MutiviewDataModel get_multiview_user(String multiview_user_id) {
        // Needs an existing id with an exact match. If nothing matches, the cursor is empty and
        // the getString calls below throw. The indexes follow the projection list, which here
        // matches the table order.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_Mutiview_userids, new String[]{
                        Multiview_MYUSERID, Multiview_publicationid, Multiview_Title,
                        Multiview_Description, Multiview_coverurl, Multiview_coverabslutepath
                }, Multiview_MYUSERID + "=?",
                new String[]{multiview_user_id}, null, null, null, null);

        if (cursor != null) cursor.moveToFirst();


        MutiviewDataModel one_multivew_user = new MutiviewDataModel(cursor.getString(0),
                cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5));
        cursor.close();
        return one_multivew_user;
    }

    // Get All multi view user
    public List<MutiviewDataModel> getAllMultiviewuser() {

        // Returns every row, in the order SQLite yields them, as a new model object each. An empty
        // table gives an empty list.
        List<MutiviewDataModel> multiviewusersList = new ArrayList<MutiviewDataModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_Mutiview_userids;

        Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MutiviewDataModel oneuser = new MutiviewDataModel();
                oneuser.setMultiview_UserID(cursor.getString(0));
                oneuser.setMultiview_publicationID(cursor.getString(1));
                oneuser.setMultiview_Title(cursor.getString(2));
                oneuser.setMultiview_Descriptin(cursor.getString(3));
                oneuser.setMultiview_img_url(cursor.getString(4));
                oneuser.setMultiview_img_abslute_path(cursor.getString(5));

                // Adding single multiview to list
                multiviewusersList.add(oneuser);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return multiviewusersList;
    }

    // Updating single multi view user
    public int updatemultiviewuser(MutiviewDataModel one_multivew_user) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id is also written back as _id. Since it is the same value used in the WHERE clause,
        // the key does not change. The call returns the number of rows updated, 0 when the id is
        // absent.
        values.put(Multiview_MYUSERID, one_multivew_user.getMultiview_UserID());
        values.put(Multiview_publicationid, one_multivew_user.getMultiview_publicationID());
        values.put(Multiview_Title, one_multivew_user.getMultiview_Title());
        values.put(Multiview_Description, one_multivew_user.getMultiview_Descriptin());
        values.put(Multiview_coverurl, one_multivew_user.getMultiview_img_url());
        values.put(Multiview_coverabslutepath, one_multivew_user.getMultiview_img_abslute_path());

        // updating row
        return db.update(TABLE_Mutiview_userids, values, Multiview_MYUSERID + " = ?",
                new String[]{one_multivew_user.getMultiview_UserID()});
    }

    // Deleting single user
    public void deleteMutiviewDataModel(MutiviewDataModel mutiviewuser) {

        // Deletes only the row whose _id exactly equals the model's user id, then closes the
        // connection. An unknown id removes nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_Mutiview_userids,
                Multiview_MYUSERID + " = ?", new String[]{mutiviewuser.getMultiview_UserID()});
        db.close();
    }

    // Getting multiview user Count
    public int getMutiviewDataModelsCount() {
        // Counts by loading all rows into a cursor and taking its size. An empty table gives 0.
        String countQuery = "SELECT  * FROM " + TABLE_Mutiview_userids;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }


    // Deleting all multiview users
    public void deleteAllMutiviewDataModels() {

        SQLiteDatabase db = this.getReadableDatabase();
        // A null where clause deletes every row. The table itself and its schema remain.
        db.delete(TABLE_Mutiview_userids, null, null);
    }

}

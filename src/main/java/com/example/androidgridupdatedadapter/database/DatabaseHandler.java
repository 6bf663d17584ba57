/*
 * Stores publication records in one SQLite table inside publications.db and converts them to and
 * from Publication objects. SQLiteOpenHelper runs onCreate to build the table the first time the
 * database is opened. When the version number rises, onUpgrade drops the table, losing its rows,
 * and builds it again. Writes fill ContentValues keyed by the column-name constants. The list
 * readers fetch every row with SELECT * and read columns by position, so the CREATE TABLE column
 * order and the index in each getString call must stay in step. The per-user readers filter rows
 * in Java and then pass the matching list to an in-place sort by priority.
 */
package com.example.androidgridupdatedadapter.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.androidgridupdatedadapter.model.Publication;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    final String TAG = "PUBDB";
    /**
     * File name handed to SQLiteOpenHelper, which opens or creates a database with this name in
     * the app's database directory.
     */
    public static final String DATABASE_NAME = "publications.db";

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Publications table name
    private static final String TABLE_PUBLICATIONS = "publications_table";

    // Publications table column names
    private static final String PUBLICATION_ID = "_id";
    /**
     * Column names. Cursor indexes in the SELECT * readers come from the position of each column
     * in the CREATE TABLE statement, not from the order of these constants: _id 0, _title 1,
     * _pdfname 2, _totalpage 3, _description 4, _pdfurl 5, _coverurl 6, _pdfabslutepath 7,
     * _coverablutepath 8, _arrayofxmlist 9, _isdownloaded 10, _userid 11, _googleProductID 12,
     * _googleprice 13, _googleplayowned 14, _periorty 15, _amazonProductID 16, _amazonprice 17,
     * _amazonowned 18.
     */
    private static final String publicationTitle = "_title";
    private static final String pdfFileName = "_pdfname";
    private static final String totalPages = "_totalpage";
    private static final String Description = "_description";
    private static final String pdfurl = "_pdfurl";
    private static final String coverurl = "_coverurl";
    private static final String pdfabslutepath = "_pdfabslutepath";
    /**
     * Only the string value reaches SQLite, so the constant can be renamed freely. Changing the
     * string itself leaves existing databases with a column the code no longer names, unless
     * DATABASE_VERSION also rises and the table is rebuilt.
     */
    private static final String coverabslutepath = "_coverablutepath";
    private static final String isdownloaded = "_isdownloaded";
    private static final String arrayofxmlist = "_arrayofxmlist";
    private static final String userid = "_userid";
    private static final String googleProductID = "_googleProductID";
    private static final String googleprice = "_googleprice";
    private static final String googleplay_owned = "_googleplayowned";
    private static final String amazon_owned = "_amazonowned";
    /**
     * Priority is written from an int and read back with getString plus Integer.parseInt. Every
     * row therefore needs a value that parses as an int, or the readers that parse it throw
     * NumberFormatException.
     */
    private static final String periorty = "_periorty";
    private static final String amazonProductID = "_amazonProductID";
    private static final String amazonprice = "_amazonprice";

    /**
     * Nothing is opened here. SQLiteOpenHelper creates or upgrades the database file only on the
     * first getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declares 19 columns, with _id as the primary key, so inserting a second row with an
        // existing _id is rejected by the constraint. SQLite accepts any type name, such as
        // STRING, and derives a column affinity from it rather than enforcing a type.
        String CREATE_PUBLICATION_TABLE = "CREATE TABLE " + TABLE_PUBLICATIONS + "(" + PUBLICATION_ID + " STRING PRIMARY KEY," +
                publicationTitle + " TEXT," + pdfFileName + " TEXT," + totalPages + " TEXT," +
                Description + " TEXT," + pdfurl + " TEXT," + coverurl + " TEXT,"
                + pdfabslutepath + " TEXT," + coverabslutepath + " TEXT," + arrayofxmlist + " STRING," +
                isdownloaded + " STRING," + userid  + " STRING," +
                googleProductID + " STRING, " +
                googleprice + " STRING," +
                googleplay_owned + " STRING," +
                periorty + " STRING," +
                amazonProductID + " STRING, " +
                amazonprice + " STRING, " +
                amazon_owned + " STRING" + " )";

        db.execSQL(CREATE_PUBLICATION_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PUBLICATIONS);

        // Create tables again
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new publication
    public void addPublication(Publication one_publication) {
        // Any exception while opening the database or reading the publication is printed and not
        // rethrown. The row id from insert, which is -1 on failure such as a duplicate _id, is not
        // passed back either, so callers get no result from this method.
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            // This value becomes the primary key. An id that is already stored makes the insert
            // fail.
            values.put(PUBLICATION_ID, one_publication.getPublicationID());
            values.put(publicationTitle, one_publication.getPublicationTitle());
            values.put(pdfFileName, one_publication.getPdfFileName());
            values.put(totalPages, one_publication.getTotalPages());
            values.put(Description, one_publication.getDescription());
            values.put(pdfurl, one_publication.getPdfurl());
            values.put(coverurl, one_publication.getCoverurl());
            values.put(pdfabslutepath, one_publication.getPdfabslutepath());
            values.put(coverabslutepath, one_publication.getCoverabslutepath());
            values.put(arrayofxmlist, one_publication.getArrayofxmlist());

            // The downloaded flag is stored as the text TRUE or FALSE. The readers compare it with
            // TRUE ignoring case, while getDownloadedPublicationsCount matches the exact text, so
            // this spelling must stay as written.
            if (one_publication.getisIsdownloaded()) {
                values.put(isdownloaded, "TRUE");
            } else {
                values.put(isdownloaded, "FALSE");
            }

            values.put(userid, one_publication.getUserid());
            values.put(googleProductID, one_publication.getGoogleProductID());
            values.put(googleprice, one_publication.getGoogleprice());
            values.put(googleplay_owned, one_publication.getgoogleplay_owned());
            values.put(amazon_owned, one_publication.getamazon_owned());
            values.put(periorty, one_publication.getPeriorty());
            values.put(amazonProductID, one_publication.getAmazonProductID());
            values.put(amazonprice, one_publication.getAmazonprice());
            // Inserting Row
            db.insert(TABLE_PUBLICATIONS, null, values);
            //2nd argument is String containing nullColumnHack
            db.close(); // Closing database connection
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every row and compares _id with the argument in Java, ignoring case, and returns true
     * at the first match. It returns false for an empty table or when nothing matches. Unlike the
     * exact =? lookup in getPublication, an argument of ABC here matches a stored abc.
     */
    public boolean findPublication(String id) {
        boolean replaycode = false;

        String selectQuery = "SELECT  * FROM " + TABLE_PUBLICATIONS;

        // The cursor is closed on both exit paths: before the early return inside the loop, and
        // again after the loop.
        Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery,null);
        if (cursor.moveToFirst()) {
            do {

                // Index 0 is _id because SELECT * returns columns in CREATE TABLE order.
                String cursor_id = cursor.getString(0);
                if (cursor_id.equalsIgnoreCase(id)) {
                    cursor.close();
                    return true;
                }


            } while (cursor.moveToNext());
        }
        cursor.close();
        return replaycode;

    }

    // Get Single publication
    public Publication getPublication(String publication_id) {
        // Fetches one row through a parameterised query whose WHERE clause matches _id exactly.
        // The explicit column list means the getString indexes below follow that list rather than
        // the table layout; here the two orders happen to be the same.
        SQLiteDatabase db = this.getReadableDatabase();
        boolean isDownloaded;
        Cursor cursor = db.query(TABLE_PUBLICATIONS, new String[]{
                        PUBLICATION_ID, publicationTitle, pdfFileName, totalPages, Description,
                        pdfurl, coverurl, pdfabslutepath, coverabslutepath,
                        arrayofxmlist, isdownloaded, userid, googleProductID, googleprice,
                        googleplay_owned, periorty, amazonProductID, amazonprice, amazon_owned
                }, PUBLICATION_ID + "=?",
                new String[]{publication_id}, null, null, null, null);

        // The id must exist. With no matching row, moveToFirst leaves the cursor before any row
        // and the getString calls below throw.
        if (cursor != null) cursor.moveToFirst();

        // Index 10 is _isdownloaded. Any text other than TRUE, in any letter case, reads as not
        // downloaded.
        String TRUE_OR_FALSE = cursor.getString(10);
        if (TRUE_OR_FALSE.equalsIgnoreCase("TRUE")) {
            isDownloaded = true;
        } else {
            isDownloaded = false;
        }

        // Constructor arguments follow the projection order. The boolean flag is the eleventh
        // argument, and the priority is parsed to int from column 15.
        Publication one_publication = new Publication(cursor.getString(0),
                cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5), cursor.getString(6),
                cursor.getString(7), cursor.getString(8), cursor.getString(9),
                isDownloaded, cursor.getString(11), cursor.getString(12),
                cursor.getString(13), cursor.getString(14),
                Integer.parseInt(cursor.getString(15)),
                cursor.getString(16), cursor.getString(17), cursor.getString(18)
        );
        cursor.close();
        return one_publication;
    }

    // Get All publications
    public List<Publication> getAllPubalications() {

        // Builds one Publication per row, in the order SQLite returns them, through setters.
        // Unlike the per-user readers, the result is not sorted by priority. An empty table gives
        // an empty list, not null.
        List<Publication> publicationList = new ArrayList<Publication>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PUBLICATIONS;

        Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Publication publication = new Publication();

                publication.setPublicationID(cursor.getString(0));
                publication.setPublicationTitle(cursor.getString(1));
                publication.setPdfFileName(cursor.getString(2));
                publication.setTotalPages(cursor.getString(3));
                publication.setDescription(cursor.getString(4));
                publication.setPdfurl(cursor.getString(5));
                publication.setCoverurl(cursor.getString(6));
                publication.setPdfabslutepath(cursor.getString(7));
                publication.setCoverabslutepath(cursor.getString(8));
                publication.setArrayofxmlist(cursor.getString(9));
                // The flag text is kept here and turned into a boolean only after the remaining
                // columns are set. It is then applied through setIsdownloaded.
                String TRUE_OR_FALSE = cursor.getString(10);
                publication.setUserid(cursor.getString(11));
                publication.setGoogleProductID(cursor.getString(12));
                publication.setGoogleprice(cursor.getString(13));
                publication.setgoogleplay_ownedsku(cursor.getString(14));
                // Parses the priority text, for example "3" becomes 3. A null or non-numeric value
                // throws and aborts the whole read.
                publication.setPeriorty(Integer.parseInt(cursor.getString(15)));

                boolean bbool = false;
                if (TRUE_OR_FALSE.equalsIgnoreCase("TRUE")) {
                    bbool = true;
                } else {
                    bbool = false;
                }
                publication.setAmazonProductID(cursor.getString(16));
                publication.setAmazonprice(cursor.getString(17));
                publication.setamazon_ownedsku(cursor.getString(18));
                publication.setIsdownloaded(bbool);

                // Adding publication to list
                publicationList.add(publication);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return publicationList;
    }

    /**
     * Returns how many rows have a _userid equal to the argument, ignoring case. It does this by
     * mapping each row exactly as the list readers do and taking the size of the filtered list. An
     * empty table or no match gives 0.
     */
    public int getPublicationsCountbasedonuserid(String userid_tofindpubs) {
        List<Publication> publicationList = new ArrayList<Publication>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PUBLICATIONS;

        Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Publication publication = new Publication();

                publication.setPublicationID(cursor.getString(0));
                publication.setPublicationTitle(cursor.getString(1));
                publication.setPdfFileName(cursor.getString(2));
                publication.setTotalPages(cursor.getString(3));
                publication.setDescription(cursor.getString(4));
                publication.setPdfurl(cursor.getString(5));
                publication.setCoverurl(cursor.getString(6));
                publication.setPdfabslutepath(cursor.getString(7));
                publication.setCoverabslutepath(cursor.getString(8));
                publication.setArrayofxmlist(cursor.getString(9));
                String TRUE_OR_FALSE = cursor.getString(10);
                publication.setUserid(cursor.getString(11));

                publication.setGoogleProductID(cursor.getString(12));
                publication.setGoogleprice(cursor.getString(13));
                publication.setgoogleplay_ownedsku(cursor.getString(14));
                publication.setPeriorty(Integer.parseInt(cursor.getString(15)));

                boolean bbool = false;
                if (TRUE_OR_FALSE.equalsIgnoreCase("TRUE")) {
                    bbool = true;
                } else {
                    bbool = false;
                }
                publication.setAmazonProductID(cursor.getString(16));
                publication.setAmazonprice(cursor.getString(17));
                publication.setamazon_ownedsku(cursor.getString(18));
                publication.setIsdownloaded(bbool);
                // The match ignores case, so an argument of User1 also counts rows stored as
                // user1.
                if (publication.getUserid().equalsIgnoreCase(userid_tofindpubs)) {
                    // Adding publication to list
                    publicationList.add(publication);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return publicationList.size();
    }

    /**
     * Uses the same row mapping and the same case-insensitive user filter as the count method. The
     * matching list then goes through getAllPublicationssorted, so it comes back in ascending
     * priority.
     */
    public ArrayList<Publication> getAllPublicationsbasedonuserid(String userid_tofindpubs) {
        ArrayList<Publication> publicationList = new ArrayList<Publication>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PUBLICATIONS;

        Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Publication publication = new Publication();

                publication.setPublicationID(cursor.getString(0));
                publication.setPublicationTitle(cursor.getString(1));
                publication.setPdfFileName(cursor.getString(2));
                publication.setTotalPages(cursor.getString(3));
                publication.setDescription(cursor.getString(4));
                publication.setPdfurl(cursor.getString(5));
                publication.setCoverurl(cursor.getString(6));
                publication.setPdfabslutepath(cursor.getString(7));
                publication.setCoverabslutepath(cursor.getString(8));
                publication.setArrayofxmlist(cursor.getString(9));
                String TRUE_OR_FALSE = cursor.getString(10);
                publication.setUserid(cursor.getString(11));

                publication.setGoogleProductID(cursor.getString(12));
                publication.setGoogleprice(cursor.getString(13));
                publication.setgoogleplay_ownedsku(cursor.getString(14));
                publication.setPeriorty(Integer.parseInt(cursor.getString(15)));

                boolean bbool = false;
                if (TRUE_OR_FALSE.equalsIgnoreCase("TRUE")) {
                    bbool = true;
                } else {
                    bbool = false;
                }
                publication.setAmazonProductID(cursor.getString(16));
                publication.setAmazonprice(cursor.getString(17));
                publication.setamazon_ownedsku(cursor.getString(18));
                publication.setIsdownloaded(bbool);
                if (publication.getUserid().equalsIgnoreCase(userid_tofindpubs)) {
                    // Adding publication to list
                    publicationList.add(publication);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The sort rearranges data inside the same list instance and returns that instance.
        return getAllPublicationssorted(publicationList);
    }


    /**
     * Sorts in place into ascending getPeriorty order with a double loop. For each position i it
     * compares every later position j and swaps the two whenever position i holds the larger
     * priority, so after pass i the smallest remaining priority sits at i. Example with priorities
     * [3,1,2]: i=0, j=1 swaps to [1,3,2]; j=2 leaves it; i=1, j=2 swaps to [1,2,3]. Equal
     * priorities can change their relative order. A list of size 0 or 1 skips the loop, because
     * size()-1 is then at most 0.
     */
    public ArrayList<Publication> getAllPublicationssorted(ArrayList<Publication> publicationList) {
        for (int i = 0; i < publicationList.size() - 1; i++) {

            // Scratch object for one outer pass. It holds the field values of position i while a
            // swap is in progress.
            Publication onepub = new Publication();

            for (int j = i + 1; j < publicationList.size(); j++) {

                if (publicationList.get(i).getPeriorty() > publicationList.get(j).getPeriorty()) {
                    // Swaps contents, not references. Three copies move all the fields through
                    // onepub, so each Publication instance stays at its index while the data
                    // moves. Any reference held elsewhere to a list element sees that element's
                    // data change.
                    copyPublication(onepub, publicationList.get(i));
                    copyPublication(publicationList.get(i), publicationList.get(j));
                    copyPublication(publicationList.get(j), onepub);

                }

            }
        }
        return publicationList;
    }

    /**
     * Copies all 19 stored fields from two into one through their getters and setters. Any field
     * added to Publication and to the table must also be added here. Otherwise the sort moves the
     * rest of the record and leaves that field behind at its old position.
     */
    void copyPublication(Publication one, Publication two) {

        one.setArrayofxmlist(two.getArrayofxmlist());
        one.setCoverabslutepath(two.getCoverabslutepath());
        one.setCoverurl(two.getCoverurl());
        one.setDescription(two.getDescription());
        one.setGoogleprice(two.getGoogleprice());
        one.setGoogleProductID(two.getGoogleProductID());
        one.setIsdownloaded(two.getisIsdownloaded());
        one.setgoogleplay_ownedsku(two.getgoogleplay_owned());
        one.setPdfabslutepath(two.getPdfabslutepath());
        one.setPdfFileName(two.getPdfFileName());
        one.setPdfurl(two.getPdfurl());
        one.setPeriorty(two.getPeriorty());
        one.setPublicationID(two.getPublicationID());
        one.setPublicationTitle(two.getPublicationTitle());
        one.setTotalPages(two.getTotalPages());
        one.setUserid(two.getUserid());
        one.setAmazonprice(two.getAmazonprice());
        one.setAmazonProductID(two.getAmazonProductID());
        one.setamazon_ownedsku(two.getamazon_owned());

    }

    // Updating single publication
    public int updatePublication(Publication one_publication) {
        // Overwrites every column except _id in the row whose _id exactly equals the publication's
        // id. It returns the number of rows changed: 1 when the row exists, 0 when it does not. No
        // row is inserted in the 0 case.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(publicationTitle, one_publication.getPublicationTitle());
        values.put(pdfFileName, one_publication.getPdfFileName());
        values.put(totalPages, one_publication.getTotalPages());
        values.put(Description, one_publication.getDescription());
        values.put(pdfurl, one_publication.getPdfurl());
        values.put(coverurl, one_publication.getCoverurl());
        values.put(pdfabslutepath, one_publication.getPdfabslutepath());
        values.put(coverabslutepath, one_publication.getCoverabslutepath());
        values.put(arrayofxmlist, one_publication.getArrayofxmlist());

        // Uses the same TRUE/FALSE text encoding as addPublication, so the readers and the
        // downloaded count see updated rows the same way as inserted ones.
        if (one_publication.getisIsdownloaded()) {
            values.put(isdownloaded, "TRUE");
        } else {
            values.put(isdownloaded, "FALSE");
        }

        values.put(userid, one_publication.getUserid());
        values.put(googleProductID, one_publication.getGoogleProductID());
        values.put(googleprice, one_publication.getGoogleprice());
        values.put(googleplay_owned, one_publication.getgoogleplay_owned());
        values.put(periorty, one_publication.getPeriorty());
        values.put(amazonProductID, one_publication.getAmazonProductID());
        values.put(amazonprice, one_publication.getAmazonprice());
        values.put(amazonProductID, one_publication.getAmazonProductID());
        values.put(amazonprice, one_publication.getAmazonprice());
        values.put(amazon_owned, one_publication.getamazon_owned());

        // updating row
        return db.update(TABLE_PUBLICATIONS, values, PUBLICATION_ID + " = ?",
                new String[]{one_publication.getPublicationID()});
    }

    // Deleting single publication
    public void deletePublication(Publication one_publication) {
        // Removes the row whose _id exactly equals the publication's id. An unknown id deletes
        // nothing and raises no error. The connection is closed afterwards, so the next call to
        // the helper opens it again.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PUBLICATIONS, PUBLICATION_ID + " = ?",
                new String[]{(one_publication.getPublicationID()
                )});
        db.close();
    }


    // Getting publications Count
    public int getPublicationsCount() {
        // Counts by loading every row into a cursor and taking the cursor's size. An empty table
        // gives 0.
        String countQuery = "SELECT  * FROM " + TABLE_PUBLICATIONS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    //Get count of downloaded publications
    public int getDownloadedPublicationsCount() {
        // Counts, across all users, the rows whose flag is exactly the text TRUE, as written by
        // addPublication and updatePublication. SQLite's default text comparison here is
        // case-sensitive.
        String countQuery = "SELECT  * FROM " + TABLE_PUBLICATIONS + " WHERE " + isdownloaded + " = 'TRUE'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }


    /**
     * Keeps the rows whose user id matches the argument, ignoring case, and whose flag reads as
     * downloaded. It returns them in ascending priority through getAllPublicationssorted. For
     * example, two rows of the same user with priorities 5 and 2, of which only the first is
     * downloaded, give a one-element list.
     */
    public ArrayList<Publication> getAllPublicationsbasedonuseridanddownloaded(String userid_tofindpubs) {
        ArrayList<Publication> publicationList = new ArrayList<Publication>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PUBLICATIONS;

        Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Publication publication = new Publication();

                publication.setPublicationID(cursor.getString(0));
                publication.setPublicationTitle(cursor.getString(1));
                publication.setPdfFileName(cursor.getString(2));
                publication.setTotalPages(cursor.getString(3));
                publication.setDescription(cursor.getString(4));
                publication.setPdfurl(cursor.getString(5));
                publication.setCoverurl(cursor.getString(6));
                publication.setPdfabslutepath(cursor.getString(7));
                publication.setCoverabslutepath(cursor.getString(8));
                publication.setArrayofxmlist(cursor.getString(9));
                String TRUE_OR_FALSE = cursor.getString(10);
                publication.setUserid(cursor.getString(11));

                publication.setGoogleProductID(cursor.getString(12));
                publication.setGoogleprice(cursor.getString(13));
                publication.setgoogleplay_ownedsku(cursor.getString(14));
                publication.setPeriorty(Integer.parseInt(cursor.getString(15)));

                boolean bbool = false;
                if (TRUE_OR_FALSE.equalsIgnoreCase("TRUE")) {
                    bbool = true;
                } else {
                    bbool = false;
                }
                publication.setAmazonProductID(cursor.getString(16));
                publication.setAmazonprice(cursor.getString(17));
                publication.setamazon_ownedsku(cursor.getString(18));
                publication.setIsdownloaded(bbool);
                if (publication.getUserid().equalsIgnoreCase(userid_tofindpubs)) {
                    if (publication.getisIsdownloaded()) {
                        // Adding publication to list
                        publicationList.add(publication);
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return getAllPublicationssorted(publicationList);
    }

}

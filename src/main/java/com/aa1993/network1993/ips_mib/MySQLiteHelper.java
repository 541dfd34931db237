/*
 * Stores per-plant records (notification ID, shutdown and active counts, status text) in the
 * SQLite table PlantStatus inside database IPSDB. Every read, update and delete selects rows by
 * PlantName rather than by the autoincrement ID. Each public method opens the database, runs one
 * query and closes the connection before returning. Failures are reported as -1 or null instead of
 * exceptions, so callers must check the return value.
 */
package com.aa1993.network1993.ips_mib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MySQLiteHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "IPSDB";
    private static final String TABLE_MEMBER = "PlantStatus";
    /**
     * Raising this number makes onUpgrade run on existing installs, which drops the table and
     * loses every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Column order ID, PlantName, IdNotification, ShutdownCnt, ActiveCnt, PlantStatus matters:
     * SelectData and SelectAllData read cursor columns by index 0 to 5, so reordering or inserting
     * columns here shifts their results.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_MEMBER_TABLE = "CREATE TABLE " + TABLE_MEMBER + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, PlantName TEXT(300), IdNotification INTEGER" +
                ",ShutdownCnt INTEGER,ActiveCnt INTEGER,PlantStatus TEXT(200)" +
                ");";
        db.execSQL(CREATE_MEMBER_TABLE);
        Log.d("CREATE TABLE","Create Table Successfully.");
    }
    /**
     * Returns the new row ID, or -1 on failure. PlantName has no unique constraint, so inserting
     * the same name twice creates two rows that later name-based calls all match.
     */
    public long InsertData(
            String sPlantName,Integer IdNotification,Integer ShutdownCnt,Integer ActiveCnt,String sPlantStatus)
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("PlantName", sPlantName);
            values.put("IdNotification", IdNotification);
            values.put("ShutdownCnt", ShutdownCnt);
            values.put("ActiveCnt", ActiveCnt);
            values.put("PlantStatus", sPlantStatus);

            // insert reports errors by returning -1 rather than throwing, so -1 can come from here
            // as well as from the catch block.
            long id = db.insert(TABLE_MEMBER, null, values);
            db.close(); // Closing database connection
            return id;
        }
        catch(Exception e)
        {
            return -1;
        }
    }


    /**
     * Returns every column of the first row whose PlantName matches, as text, or null when nothing
     * matches or an exception occurs. For example, row (7, "PlantA", 3, 0, 2, "Active") gives
     * {"7","PlantA","3","0","2","Active"}, with integer columns converted by getString. Further
     * matching rows are ignored.
     */
    public String[] SelectData(String plntname)
    {
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            // String.valueOf on a null name yields the text "null", so a null argument searches
            // for that literal name instead of failing.
            Cursor cursor = db.query(TABLE_MEMBER, new String[]{"*"}, "PlantName=?",
                    new String[]{String.valueOf(plntname)}, null, null, null, null);

            String[] data = null;

            if (cursor != null && cursor.moveToFirst()) {
                // The array length comes from the cursor, but indices 0 to 5 are filled
                // explicitly, which relies on the six columns created in onCreate.
                data = new String[cursor.getColumnCount()];
                data[0] = cursor.getString(0);
                data[1] = cursor.getString(1);
                data[2] = cursor.getString(2);
                data[3] = cursor.getString(3);
                data[4] = cursor.getString(4);
                data[5] = cursor.getString(5);
            }

            cursor.close();
            db.close();

            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Holds one row without its ID, all fields as strings. It is an inner, non-static class, so
     * instances exist only through an enclosing helper.
     */
    public class sMembers
    {
        String _PlantName;
        String _IdNotification;
        String _ShutdownCnt;
        String _ActiveCnt;
        String _PlantStatus;

        public void sPlantName(String p ){_PlantName = p;}
        public void sIdNotification(String p ){_IdNotification = p;}
        public void sShutdownCnt(String p ){_ShutdownCnt = p;}
        public void sActiveCnt(String p ){_ActiveCnt = p;}
        public void sPlantStatus(String p ){_PlantStatus = p;}

        public String gPlantName(){return _PlantName;}
        public String gIdNotification(){return _IdNotification;}
        public String gShutdownCnt(){return _ShutdownCnt;}
        public String gActiveCnt(){return _ActiveCnt;}
        public String gPlantStatus(){return _PlantStatus;}
    }

    /**
     * Collects every row matching the plant name, in cursor order, reading from index 1 so the ID
     * is skipped. Returns an empty list when nothing matches and null on an exception.
     */
    public List<sMembers> SelectAllData(String plntname)
    {
        try {
            List<sMembers> MembersList = new ArrayList<>();
            SQLiteDatabase db  = this.getReadableDatabase();
            Cursor cursor = db.query(TABLE_MEMBER, new String[]{"*"}, "PlantName=?",
                            new String[]{String.valueOf(plntname)}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    sMembers sM = new sMembers();
                    sM.sPlantName(cursor.getString(1));
                    sM.sIdNotification(cursor.getString(2));
                    sM.sShutdownCnt(cursor.getString(3));
                    sM.sActiveCnt(cursor.getString(4));
                    sM.sPlantStatus(cursor.getString(5));

                    MembersList.add(sM);
                }while (cursor.moveToNext());
            }
            // sMembers has no toString, so this log shows only default object descriptions, not
            // field values.
            Log.d("MemberList",MembersList.toString());
            cursor.close();
            db.close();
            return MembersList;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Overwrites all five data columns on every row whose PlantName equals sPlantName. Returns the
     * number of rows changed: 0 when no row matched, -1 on an exception. PlantName is rewritten
     * with the value it already matched, so it stays unchanged.
     */
    public long UpdateData(
            String sPlantName,Integer IdNotification,Integer ShutdownCnt,Integer ActiveCnt,String sPlantStatus)
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("PlantName", sPlantName);
            values.put("IdNotification", IdNotification);
            values.put("ShutdownCnt", ShutdownCnt);
            values.put("ActiveCnt", ActiveCnt);
            values.put("PlantStatus", sPlantStatus);

            long uid =db.update(TABLE_MEMBER, values, "PlantName = ?",
                    new String[] { String.valueOf(sPlantName) });

            db.close(); // Closing database connection
            return uid;
        }
        catch(Exception e)
        {
            return -1;
        }
    }

    /**
     * The argument is compared with PlantName, not the ID column, so every row with that name is
     * removed. Returns the deleted count, or -1 on an exception.
     */
    public long DeleteData(String MemberID)
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            long uid = db.delete(TABLE_MEMBER, "PlantName = ?",
                    new String[]{String.valueOf(MemberID)});

            db.close(); // Closing database connection
            return uid;
        }
        catch(Exception e)
        {
            return -1;
        }
    }
    /**
     * Writes only PlantName and PlantStatus; the counts and notification ID of matching rows keep
     * their previous values. The return value follows the same rule as UpdateData.
     */
    public long UpdateDataStatus(
            String sPlantName,String sPlantStatus)
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("PlantName", sPlantName);
            values.put("PlantStatus", sPlantStatus);

            long uid =db.update(TABLE_MEMBER, values, "PlantName = ?",
                    new String[] { String.valueOf(sPlantName) });

            db.close(); // Closing database connection
            return uid;
        }
        catch(Exception e)
        {
            return -1;
        }
    }

    /**
     * Changes only ActiveCnt on rows with this name. A return of 0 means the plant has no row yet,
     * so InsertData is needed first.
     */
    public long UpdateActiveCnt(
            String sPlantName,Integer ActiveCnt )
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("PlantName", sPlantName);
            values.put("ActiveCnt", ActiveCnt);

            long uid =db.update(TABLE_MEMBER, values, "PlantName = ?",
                    new String[] { String.valueOf(sPlantName) });

            db.close(); // Closing database connection
            return uid;
        }
        catch(Exception e)
        {
            return -1;
        }
    }
    /**
     * Same as UpdateActiveCnt but for ShutdownCnt; the two counters are updated independently.
     */
    public long UpdateShutdownCnt(
            String sPlantName,Integer ShutdownCnt )
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("PlantName", sPlantName);
            values.put("ShutdownCnt", ShutdownCnt);

            long uid =db.update(TABLE_MEMBER, values, "PlantName = ?",
                    new String[] { String.valueOf(sPlantName) });

            db.close(); // Closing database connection
            return uid;
        }
        catch(Exception e)
        {
            return -1;
        }
    }


    /**
     * Any version change discards all data and rebuilds an empty table through onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEMBER);
        onCreate(db);
    }
}

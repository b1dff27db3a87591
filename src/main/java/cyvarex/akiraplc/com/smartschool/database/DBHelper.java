/*
 * Stores student login records in one SQLite table in the app's local database and turns them back
 * into StudentManualLoginModel objects. onCreate builds no schema, so createStudents must run
 * before insertStudentDetails or getStudents touch the table. dropStudents removes the table again
 * until the next createStudents call. Every column holds text: numeric ids and the boolean status
 * are converted with String.valueOf or toString on the way in and parsed back on the way out.
 */
package cyvarex.akiraplc.com.smartschool.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.model.login.StudentManualLoginModel;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "smartschool.db";
    // Table Name
    private static final String LOGIN_TABLE = "login_table";


    private static final int DATABASE_VERSION = 1;


    private static final String KEY_ID = "id";
    private static final String KEY_STD_ID = "std_id";
    private static final String KEY_NAME = "std_name";
    private static final String KEY_ADMISSION_NO = "adm_no";
    private static final String KEY_COURSE = "course";
    private static final String KEY_STATUS = "staus";
    private static final String KEY_PHOTO = "photo";
    /**
     * Row count from the latest getStudents query that got as far as counting. It is static, so
     * every DBHelper instance sees the same value.
     */
    public static int count_Val = 0;
    /**
     * Reassigned by each method that opens the database, so it refers to whichever handle was
     * obtained most recently.
     */
    SQLiteDatabase db;

    public DBHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        System.out.println("inside db");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        System.out.println("inside db create");
    }


    /**
     * IF NOT EXISTS means repeated calls leave an existing table and its rows intact. It always
     * returns true, and any SQL failure surfaces as an exception instead.
     */
    public boolean createStudents() {
        db = this.getReadableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + LOGIN_TABLE + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_NAME + " VARCHAR(50)," + KEY_COURSE
                + " VARCHAR(50)," + KEY_ADMISSION_NO + " VARCHAR(50)," + KEY_STD_ID + " VARCHAR(50)," + KEY_STATUS + " VARCHAR(50)," + KEY_PHOTO
                + " TEXT" +")");
        return true;
    }


    /**
     * Returns an empty list when the table has no rows. Returns null when anything throws, such as
     * a missing table or a std_id or course value that Integer.parseInt cannot read, for example a
     * null column, "" or "abc".
     */
    public List<StudentManualLoginModel> getStudents() {
        List<StudentManualLoginModel> studentLoginList = new ArrayList<StudentManualLoginModel>();
        Cursor cursor = null;
        try {


            String selectQuery = "select * from " + LOGIN_TABLE;
            System.out.println("valuesss" + selectQuery);
            db = this.getReadableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            System.out.println("valuesss" + cursor);
            count_Val = cursor.getCount();

            if (cursor.moveToFirst()) {
                do {
                    StudentManualLoginModel studentLoginModel = new StudentManualLoginModel();
                    studentLoginModel.setStdId(Integer.parseInt(cursor.getString(cursor
                            .getColumnIndex(KEY_STD_ID))));
                    studentLoginModel.setStdName(cursor.getString(cursor
                            .getColumnIndex(KEY_NAME)));
                    studentLoginModel.setPhoto(cursor.getString(cursor
                            .getColumnIndex(KEY_PHOTO)));
                    studentLoginModel.setAdmission_no(cursor.getString(cursor
                            .getColumnIndex(KEY_ADMISSION_NO)));
                    studentLoginModel.setCourseId(Integer.parseInt(cursor.getString(cursor
                            .getColumnIndex(KEY_COURSE))));


                    // Boolean.parseBoolean yields true only for "true" in any letter case, so
                    // "false" and any other text read back as false.
                    studentLoginModel.setBusBoolean(Boolean.parseBoolean(cursor.getString(cursor
                            .getColumnIndex(KEY_STATUS))));
                    studentLoginList.add(studentLoginModel);
                } while (cursor.moveToNext());
                System.out.println("sddddd");
            }
            cursor.close();

        } catch (Exception e) {
            if (cursor != null) cursor.close();
            studentLoginList=null;
        }

        return studentLoginList;
    }

    /**
     * Exceptions while building or inserting the row are caught and printed inside, so the
     * "inserted" log line appears whether or not a row was stored. Repeated calls with the same
     * model add repeated rows, because only the autoincrement id is unique.
     */
    public void insertStudentDetails(StudentManualLoginModel studentsLogin) {


        try {
            db = this.getWritableDatabase();
            try {
                ContentValues row = new ContentValues();
                row.put(KEY_STD_ID, String.valueOf(studentsLogin.getStdId()));
                row.put(KEY_NAME, studentsLogin.getStdName());
                row.put(KEY_PHOTO, studentsLogin.getPhoto());
                row.put(KEY_ADMISSION_NO, studentsLogin.getAdmission_no());
                row.put(KEY_COURSE,String.valueOf(studentsLogin.getCourse_id().getString(0)));

                // A null status is stored as "false", so the read side always finds a parseable
                // value.
                if(studentsLogin.getBusBoolean()!=null)
                    row.put(KEY_STATUS, studentsLogin.getBusBoolean().toString());
                 else if(studentsLogin.getBusBoolean()==null)
                    row.put(KEY_STATUS, "false");

                db.insert(LOGIN_TABLE, null, row);

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("inserted", "inserted");
        } catch (SQLException e) {
            Log.e("Exception", "inserted");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreate only prints, so a version bump leaves the existing table as it is.
        onCreate(db);
    }

    /**
     * After this runs, getStudents returns null until createStudents recreates the table.
     */
    public void dropStudents() {
        this.getWritableDatabase().execSQL("DROP TABLE IF EXISTS '" + LOGIN_TABLE + "'");
    }
}

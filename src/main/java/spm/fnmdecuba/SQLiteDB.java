/*
 * Manages two SQLite files: a database copied from the bundled asset into the app's databases
 * directory, and a favourites database that holds only ids. IniciarDB runs the steps in order:
 * CreateDataBase replaces the copy when the version saved in default preferences is below
 * DB_VERSION, CreateFavoritosDB creates the favourites table, and OpenDataBase attaches that file
 * as FavDB. Later queries use the helper's connection, and the FaltaATTACH flag lets EjecutaSQL
 * retry the attach if it has not yet succeeded.
 */
package spm.fnmdecuba;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class SQLiteDB extends SQLiteOpenHelper {
	private static String DB_NAME = "formulario.fnm";
	/**
	 * Static and set by every constructor call, so any method that builds a path needs an instance
	 * to have been constructed first.
	 */
	private static String DB_PATH;
	private static String FAVDB_NAME = "favoritos.fnm";
	private static final int DB_VERSION = 34;
	private Context myContext;
	private Activity myActivity;
	/**
	 * True until an ATTACH of the favourites file succeeds on this instance.
	 */
	private boolean FaltaATTACH = true;

    public SQLiteDB(Context context, Activity activity) {
		super(context, DB_NAME, null, DB_VERSION);
		myContext = context;
		myActivity = activity;
		DB_PATH = myContext.getApplicationInfo().dataDir + "/databases/";
	}

    public void deleteDb() {
		File db = new File(DB_PATH + DB_NAME);
		if (db.exists()) {
			db.delete();
		}
	}

    // Copies the bundled database from assets when it is missing or older than DB_VERSION.
    public void CreateDataBase() throws IOException {
		boolean DBExist = CheckDataBase();
		SharedPreferences DBVersion;
		int numBD = 0;
		if (DBExist) {
			DBVersion = PreferenceManager.getDefaultSharedPreferences(myContext);
			// A missing "version" key reads as 0, so an existing file with no recorded version is
			// replaced. For example, a stored 33 is below 34 and triggers a fresh copy, while a
			// stored 34 keeps the file.
			numBD = DBVersion.getInt("version", 0);
			if (numBD < DB_VERSION) {
				deleteDb();
				DBExist = false;
			}
		}
		if (DBExist) {
			return;
		} else {
			Inicio.ActualizandoBD = 1;
			// Opening through the helper first creates the databases directory and an empty file,
			// which gives CopyDataBase's FileOutputStream a place to write. onCreate adds nothing.
			SQLiteDatabase db = getReadableDatabase();
			db.close();

			try {
				CopyDataBase();

			} catch (IOException e) {
				// Inicio.ActualizandoBD is 1 while copying and 2 after a failed copy. CopyDataBase
				// resets it to 0 on success.
				Inicio.ActualizandoBD = 2;
				ShowToast.ShowToast(myActivity.getResources().getString(R.string.ErrorCrearBD), myActivity);
			}
		}
	}

    public void CopyDataBase() throws IOException {
		SharedPreferences DBVersion;
		ShowToast.ShowToast(myActivity.getResources().getString(R.string.SeVaRestablecerBD), myActivity);
		String outFileName = DB_PATH + DB_NAME;
		// Both streams are closed when the copy ends, also when a read or a write fails.
		try (InputStream myInput = myContext.getAssets().open(DB_NAME);
				OutputStream myOutput = new FileOutputStream(outFileName)) {
			byte[] buffer = new byte[1024];
			int length;
			// Each pass writes only the bytes actually read, and the loop stops once read returns
			// -1 at the end of the asset.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
		}
		DBVersion = PreferenceManager.getDefaultSharedPreferences(myContext);
		SharedPreferences.Editor DBVersionEditor =
				DBVersion.edit();
		// The version is recorded only after the copy has finished, so an interrupted copy is
		// retried on the next start.
		DBVersionEditor.putInt("version", DB_VERSION);
		DBVersionEditor.commit();
		Inicio.ActualizandoBD = 0;
		ShowToast.ShowToast(myActivity.getResources().getString(R.string.SeActualizoOkBD),
				myActivity);
	}

    private boolean CheckDataBase() {
		boolean checkDB = false;

		try {
			String myPath = DB_PATH + DB_NAME;
			File databasefile = new File(myPath);
			checkDB = databasefile.exists();
		} catch (SQLiteException e) {
		}
		return checkDB;
	}

    public boolean CreateFavoritosDB() {
		SQLiteDatabase favoritos_db = null;
		String myPath = DB_PATH + FAVDB_NAME;
		try {
			favoritos_db = SQLiteDatabase.openOrCreateDatabase(myPath, null);
			// _id is the primary key, so each id can be stored once.
			favoritos_db.execSQL("CREATE TABLE IF NOT EXISTS Favoritos(_id VARCHAR(5), PRIMARY KEY(_id));");
			favoritos_db.close();
		} catch (SQLException e) {
		}
		return (favoritos_db != null);
	}

    // Attaches the favourites database to the main one as FavDB.
    public void OpenDataBase() {
		SQLiteDatabase db = null;
		String myPath = DB_PATH + FAVDB_NAME;
		try {
			db = getReadableDatabase();
			// The attach is made on the helper's connection, so FavDB's tables are visible to
			// later queries on that connection. If it fails, the flag stays true and EjecutaSQL
			// tries again.
			db.execSQL("ATTACH DATABASE '" + myPath + "' AS FavDB");
			FaltaATTACH = false;
		} catch (SQLException e) {
		}
	}

    @Override
    public synchronized void close() {
		super.close();
	}

    public Cursor EjecutaSQL(String SelectSQL) {
		SQLiteDatabase db = null;
        try {
            if (this.FaltaATTACH) {
                db = getReadableDatabase();
                db.execSQL("ATTACH DATABASE '" + DB_PATH +
                        FAVDB_NAME + "' AS FavDB");
                FaltaATTACH = false;
            }
        } catch (SQLException sqle) {
        }
		try {
			db = getReadableDatabase();
			// Any exception, such as malformed SQL, yields null, so callers must check the result.
			return (db.rawQuery(SelectSQL.trim(), null));
		} catch (Exception e) {
			return null;
		}
	}

    public String getFieldByName(Cursor cursor, String fieldName) {
		String fieldValue = null;

		// Reads from the cursor's current row, so the cursor must already be positioned. Returns
		// null when the column is absent.
		if (cursor.getColumnIndex(fieldName) != -1) {
			fieldValue = cursor.getString(cursor.getColumnIndex(fieldName));
		}
		return fieldValue;
	}

    public Cursor getMedicById(String _id) {
		SQLiteDatabase db = getReadableDatabase();
		String query = "SELECT * FROM Datos WHERE _id=?";
		String[] args = {_id};
		Cursor cursor = db.rawQuery(query, args);
		return cursor;
	}

    public Cursor getFitoById(String _id) {
		SQLiteDatabase db = getReadableDatabase();
		String query = "SELECT * FROM FitoMed WHERE _id=?";
		String[] args = {_id};
		Cursor cursor = db.rawQuery(query, args);
		return cursor;
	}

    public void AddFav(String _id) {
		SQLiteDatabase favoritos_db = getWritableDatabase();
		ContentValues icv = new ContentValues();
		icv.put("_id", _id);
		// Favoritos is named unqualified, so SQLite looks for it in the attached FavDB when the
		// main database has no such table. A repeated id breaks the primary key, and insert then
		// returns -1.
		favoritos_db.insert("Favoritos", "_id", icv);
	}

    public Cursor DelFav(String _id) {
		SQLiteDatabase favoritos_db = getWritableDatabase();
		String DelCmd = "DELETE FROM Favoritos WHERE (_id=?)";
		String[] args = {_id};
		favoritos_db.execSQL(DelCmd, args);
		return null;
	}

    public boolean IsFav(String _id) {
		try {
			SQLiteDatabase favoritos_db;
			if (this.FaltaATTACH) {
				favoritos_db = getReadableDatabase();
				favoritos_db.execSQL("ATTACH DATABASE '" + DB_PATH + FAVDB_NAME + "' AS FavDB");
			}
		} catch (SQLException sqle) {
		}
		SQLiteDatabase favoritos_db = getReadableDatabase();
		String Cmd = "SELECT * FROM Favoritos WHERE (_id=?)";
		String[] args = {_id};
		Cursor cursorQ = favoritos_db.rawQuery(Cmd, args);
		boolean esFav = (cursorQ.getCount() > 0);
		cursorQ.close();
		return esFav;
	}

    public void IniciarDB() {
		try {
			CreateDataBase();
			CreateFavoritosDB();
			if (CheckDataBase())
				OpenDataBase();
		} catch (IOException ioe) {

		}
	}

    /**
     * Left empty because the schema arrives with the copied asset and CreateDataBase handles
     * version changes through the stored preference.
     */
    @Override
	public void onCreate(SQLiteDatabase database) {

	}

    @Override
	public void onUpgrade(
			SQLiteDatabase database,
			int oldVersion,
			int newVersion) {

	}
}

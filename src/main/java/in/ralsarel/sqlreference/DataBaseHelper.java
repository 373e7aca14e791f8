/*
 * Read access to a prebuilt SQLite database of SQL topics that ships in the app's assets.
 * openDataBase copies the asset into the app's databases folder on first use, then opens it into a
 * static handle that every query method uses. So openDataBase must run before any query, and close
 * releases the handle. Each query returns a cursor the caller must close; onCreate and onUpgrade
 * do nothing.
 */
package in.ralsarel.sqlreference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("SdCardPath")
public class DataBaseHelper extends SQLiteOpenHelper {
	/**
	 * The folder that getWritableDatabase uses, taken from the context in the constructor, so the
	 * copy and the open target the same file.
	 */
	private static String DB_PATH = "/data/data/in.ralsarel.sqlreference/databases/";
	public Context context;
	private static final String DATABASE_NAME = "sqlTutorial";
	private static final int DATABASE_VERSION = 1;
	static final String TABLE_Name1 = "category_master";
	static final String TABLE_Name2 = "topic_master";
	static final String TABLE_Name3 = "syntax_details";
	static final String TABLE_Name4 = "example_details";
	/**
	 * Shared by all instances; it is null until openDataBase runs, so a query made before that
	 * throws.
	 */
	static SQLiteDatabase sqliteDataBase;

	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Copies only when the file is absent. getWritableDatabase first creates an empty database,
	 * and its folder, at the same path, and the copy then overwrites that file.
	 */
	public void createDataBase() throws IOException {

		boolean databaseExist = checkDataBase();
		if (!databaseExist) {
			this.getWritableDatabase();
			try {
				copyDataBase();
			} catch (IOException e) {
				// Removes the empty or partial file, so the next open copies again.
				new File(DB_PATH + DATABASE_NAME).delete();
				throw e;
			}
		}

	}

	/**
	 * Checks only that the file exists, not its contents, so an existing file is never replaced by
	 * the asset.
	 */
	public boolean checkDataBase() {
		File database = new File(DB_PATH + DATABASE_NAME);
		return database.exists();
	}

	// Copies the prebuilt database from the assets into the databases folder
	private void copyDataBase() throws IOException {
		InputStream myInput = context.getAssets().open(DATABASE_NAME);
		try {
			String outFileName = DB_PATH + DATABASE_NAME;
			OutputStream myOutput = new FileOutputStream(outFileName);
			try {
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at the end of the stream, which ends the loop; each chunk is at
				// most 1024 bytes.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
			} finally {
				myOutput.close();
			}
		} finally {
			myInput.close();
		}
	}

	public void openDataBase() throws SQLException {

		// An IOException from the copy is only printed. The failed copy leaves no file, so
		// openDatabase below throws and the next open copies again.
		try {
			createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Opened read-write directly by path, apart from the handle the helper itself opened in
		// createDataBase.
		sqliteDataBase = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME,
				null, SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {
		// Closes the static handle first, then lets the helper close its own.
		if (sqliteDataBase != null) {
			sqliteDataBase.close();
		}
		super.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns category_id, topic_id and topic_name for category 1. ContentsSqlActivity reads the
	 * id and name by column index 1 and 2, so this column order must be kept. The other two
	 * category queries differ only in the id.
	 */
	public Cursor getBasicCategoryDetails() {

		return sqliteDataBase
				.rawQuery(
						"select category_id,topic_id,topic_name From topic_master where category_id=1",
						new String[] {});

	}

	public Cursor getAdvanceCategoryDetails() {

		return sqliteDataBase
				.rawQuery(
						"select category_id,topic_id,topic_name From topic_master where category_id=2",
						new String[] {});

	}
	
	public Cursor getFunctionCategoryDetails() {

		return sqliteDataBase
				.rawQuery(
						"select category_id,topic_id,topic_name From topic_master where category_id=3",
						new String[] {});

	}

	
	/**
	 * The topic id is bound to the ? placeholder rather than concatenated into the SQL, so the
	 * string is matched as a value.
	 */
	public Cursor getBasisSqlDescription(String topicId) {
		return sqliteDataBase.rawQuery(
				"select topic_defination from topic_master where topic_id=?",
				new String[] { topicId });

	}

public Cursor getSyntaxDetails(String topicId) {
		return sqliteDataBase.rawQuery(
				"select syntax_description,syntax from syntax_details where topic_id=?",
				new String[] { topicId });

	}

public Cursor getExampleDetails(String topicId) {
	// select * returns the columns in table order, so any reader depends on the layout of
	// example_details.
	return sqliteDataBase.rawQuery(
			"select * from example_details where topic_id=?",
			new String[] { topicId });

}
public Cursor getMoreDetails(String topicId) {
	return sqliteDataBase.rawQuery(
			"select more_details from topic_master where topic_id=?",
			new String[] { topicId });

}

public Cursor getCategoryDetails(String topicId) {
	return sqliteDataBase.rawQuery(
			"select topic_name from topic_master where topic_id=?",
			new String[] { topicId });

}
}

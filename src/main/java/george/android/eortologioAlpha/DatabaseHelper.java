/*
 * Keeps a prebuilt SQLite file copied from assets into app storage and runs raw queries on it.
 * Call copyDatabaseIfMissing first, then openDatabase, then query; query on a helper that has not
 * been opened has no database to use. The SQLiteOpenHelper's own database holds no tables and
 * serves only for its version number.
 */
package george.android.eortologioAlpha;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class DatabaseHelper extends SQLiteOpenHelper
{
    private final Context context;
    private final String dbPath;
    private SQLiteDatabase database;

    DatabaseHelper(Context context)
    {
        super(context, "database", null, 1);

        this.context = context;
        // Every file operation below appends "database" to this path, so exists, copy, delete and
        // open all refer to one file.
        dbPath = context.getFilesDir().getPath();
    }

    private boolean databaseExists()
    {
        boolean value;
        try
        {
            String myPath = dbPath + "database";
            File databaseFile = new File(myPath);
            value = databaseFile.exists();
        }
        catch (SQLiteException e) { value = false; }
        return value;
    }

    private void copyDatabaseFromAssets() throws IOException
    {
        String outFileName = dbPath + "database";
        OutputStream dbStream = new FileOutputStream(outFileName);

        InputStream dbInStream = context.getAssets().open("database");

        int bytesRead;
        byte[] buffer = new byte[1024];
        // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
        while ((bytesRead = dbInStream.read(buffer)) > 0)
            dbStream.write(buffer, 0, bytesRead);

        dbInStream.close();
        dbStream.flush();
        dbStream.close();
    }

    void deleteDatabase()
    {
        File file = new File(dbPath + "database");
        if(file.exists()) file.delete();
    }

    void openDatabase()
    {
        database = SQLiteDatabase.openDatabase(dbPath + "database", null, SQLiteDatabase.OPEN_READWRITE);
    }

    Cursor query(String query)
    {
        return database.rawQuery(query, null);
    }

    void copyDatabaseIfMissing() throws IOException
    {
        // Order matters: the helper's own database is opened and closed before the check, so a
        // raised version runs onUpgrade, which deletes the old copy before the asset copy.
        getReadableDatabase();
        close();
        if (!databaseExists())
        {
            try
            {
                copyDatabaseFromAssets();
            } catch (IOException e) { throw new Error("Error copying database: " + e.toString()); }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // newVersion comes from the version 1 passed in the constructor, so raising that number is
        // what makes the old copy be deleted.
        if(newVersion > oldVersion)
            deleteDatabase();
    }
}

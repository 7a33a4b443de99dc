/*
 * Manages a local SQLite database with Favorites, HaveIt and Suggestions tables. SQLiteOpenHelper
 * calls onCreate for a new database and onUpgrade when the stored version is older than 17. The
 * upgrade drops every table and recreates them, so stored rows are lost. The query methods take an
 * open SQLiteDatabase from the caller instead of opening one themselves.
 */
package gr.lorlatro.bestprice.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import gr.lorlatro.bestprice.client.responses.Suggestion;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class BestpriceDbHelper extends SQLiteOpenHelper
{
    public BestpriceDbHelper(Context context)
    {
        super(context, "BestpriceDB", null, 17);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE Favorites (_id TEXT PRIMARY KEY, " +
                "favorite BOOLEAN);");

        db.execSQL("CREATE TABLE HaveIt (_id TEXT PRIMARY KEY, " +
                "haveIt BOOLEAN);");

        //<editor-fold desc="Suggestions Table">
        db.execSQL("CREATE TABLE Suggestions (_id INTEGER, " +
                "type TEXT, " +
                "text TEXT PRIMARY KEY);");
        //</editor-fold>
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS Favorites");
        db.execSQL("DROP TABLE IF EXISTS HaveIt");
        db.execSQL("DROP TABLE IF EXISTS Suggestions");
        // Recreates the empty tables after dropping them; oldVersion and newVersion are not
        // consulted.
        onCreate(db);
    }

    //<editor-fold desc="Favorites Table Queries">
    public long insertFavorite(SQLiteDatabase db, String id, boolean favorite)
    {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("favorite", favorite);

        // Returns the new row id, or -1 when the insert fails, e.g. when id is already present as
        // the primary key.
        return db.insert("Favorites", null, values);
    }

    public void updateFavorite(SQLiteDatabase db, String id, boolean favorite)
    {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("favorite", favorite);

        String selection =  "_id=?";
        String[] selectionArgs = { id };

        db.update("Favorites", values, selection, selectionArgs);
    }

    public void deleteFavorites(SQLiteDatabase db)
    {
        db.delete("Favorites", null, null);
    }

    // Inserts the row, or updates it when the id already exists
    public void saveFavorite(SQLiteDatabase db, String id, boolean favorite)
    {
        // A -1 from insert marks any failed insert, not only a duplicate id, and the update is
        // tried in every such case.
        if (insertFavorite(db, id, favorite) == -1)
        {
            updateFavorite(db, id, favorite);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Suggestions Table Queries">
    public long insertSuggestion(SQLiteDatabase db, Suggestion item)
    {
        ContentValues values = new ContentValues();
        values.put("_id", item.getId());
        values.put("type", item.getType());
        values.put("text", item.getText());

        return db.insert("Suggestions", null, values);
    }

    public void deleteSuggestions(SQLiteDatabase db)
    {
        db.delete("Suggestions", null, null);
    }

    public ArrayList<Suggestion> getSuggestions(SQLiteDatabase db)
    {
        Cursor c = db.query("Suggestions", null, null, null, null, null, null);

        ArrayList<Suggestion> suggestions = new ArrayList<Suggestion>();

        c.moveToFirst();

        while ((c.getCount()) > 0 && (!c.isAfterLast()))
        {
            // Columns are read by index 0, 1, 2, which match _id, type, text only because a null
            // projection returns the table's columns in creation order.
            suggestions.add(new Suggestion(c.getInt(0), c.getString(1), c.getString(2)));
            c.moveToNext();
        }

        c.close();
        return suggestions;
    }

    public Cursor querySuggestions(SQLiteDatabase db)
    {
        // Returns an open cursor the caller must close. The projection puts type first and _id
        // second, an order unlike the by-index reads in getSuggestions.
        return db.query("Suggestions", new String[] { "type", "_id", "text" }, null, null, null, null, null);
    }
    //</editor-fold>
}

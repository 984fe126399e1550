/*
 * Stores the favourite stations in one SQLite table, one row per station id. getDataBaseAcces
 * hands out a shared helper. makeRadioFavorite writes a Radio's fields, removeFavorite deletes a
 * row by id, and getFavoritesRadio turns each row back into a Radio through the same JSON
 * constructor that network data uses, marking it favourite.
 */
package com.obmera.generations.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obmera.generations.model.Radio;
import com.obmera.generations.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The favourite stations, kept in SQLite with what the favourites screen shows and plays. It opens
 * on the application of Constants.ACTIVITY_CONTEXT.
 */
public class AccesDataBase extends SQLiteOpenHelper {

	private static final String TABLE = "favorite_radio";
	/**
	 * These names are the table's columns and the JSON keys read by Radio's constructor, in column
	 * order; getFavoritesRadio relies on index 0 being the integer id.
	 */
	private static final String[] COLUMNS = { "id", "title", "subtitle", "file", "flux_mp3",
			"playlist", "playlist_id" };
	/**
	 * Shared instance, rebuilt by getDataBaseAcces when the application context changes.
	 */
	private static AccesDataBase accesDataBase;
	private Context context;

	private AccesDataBase(Context context) {
		// The database file is generations.db at version 1; onCreate runs only when that file does
		// not exist yet.
		super(context, "generations.db", null, 1);
		this.context = context;
	}

	/**
	 * Constants.ACTIVITY_CONTEXT must be set before the first call. The helper is kept on the
	 * application context, not the activity, and reused as long as that context is the same
	 * object.
	 */
	public static synchronized AccesDataBase getDataBaseAcces() {
		Context application = Constants.ACTIVITY_CONTEXT.getApplicationContext();
		if (accesDataBase == null || accesDataBase.context != application)
			accesDataBase = new AccesDataBase(application);
		return accesDataBase;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The INTEGER PRIMARY KEY on id allows only one row per station; the replace on conflict
		// in makeRadioFavorite depends on it.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, title TEXT, subtitle TEXT,"
				+ " file TEXT, flux_mp3 TEXT, playlist TEXT, playlist_id TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<Radio> getFavoritesRadio() {
		List<Radio> favorites = new ArrayList<Radio>();
		// Rows come back ordered by title, so the favourites list is alphabetical by title rather
		// than in the order stations were added.
		Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "title");
		try {
			while (cursor.moveToNext()) {
				JSONObject station = new JSONObject();
				for (int i = 0; i < COLUMNS.length; i++)
					station.put(COLUMNS[i], i == 0 ? cursor.getInt(0) : cursor.getString(i));
				Radio radio = new Radio(station);
				// The Radio constructor leaves favorite false, so it is set here for every row
				// read back.
				radio.setFavorite(true);
				favorites.add(radio);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return favorites;
	}

	public void makeRadioFavorite(Radio radio) {
		ContentValues values = new ContentValues();
		values.put("id", radio.getId());
		values.put("title", radio.getTitle());
		values.put("subtitle", radio.getSubtitle());
		values.put("file", radio.getFile());
		values.put("flux_mp3", radio.getFlux_mp3());
		values.put("playlist", radio.getPlaylist());
		values.put("playlist_id", radio.getPlaylist_id());
		// Marking a station whose id is already stored replaces its row with the new values, so no
		// duplicates build up.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void removeFavorite(int id) {
		// Deleting an id that is not stored changes nothing.
		getWritableDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(id) });
	}
}

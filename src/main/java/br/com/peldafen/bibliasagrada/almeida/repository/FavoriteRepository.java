/*
 * Reads and updates a text "fav" flag on rows of one table, fixed at construction, that lives in
 * an external .mp3 SQLite file attached to the helper's database. Most public methods open a
 * writable connection, attach that file through attachMp3Database, run one statement, and close
 * cursor and connection in finally, so no connection outlives a call. Favorite ids can be read as
 * a parenthesized list string, kept per table in a favorite_id table through saveFavoriteIds and
 * getStoredIds, and later replayed by markAsFavorite, which puts that string after IN. Corruption
 * errors show a localized dialog, other SQLite errors are swallowed, and the method then returns a
 * fallback value.
 */
package br.com.peldafen.bibliasagrada.almeida.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;

import br.com.peldafen.bibliasagrada.almeida.model.ShareTarget;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.almeida.util.SqliteHelper;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Inherits connection handling from DatabaseHelper. The favorite_id table sits in the main
 * database, while the word tables come from the attached file.
 */
public class FavoriteRepository extends DatabaseHelper {

	/**
	 * Used unqualified in every query. SQLite then also searches attached databases, which is how
	 * the attached file's table is found.
	 */
	private String tableName;
	private Context context;
	/**
	 * Created on first use by getPreferences, not in the constructor.
	 */
	private PreferencesHelper prefs;

	public FavoriteRepository(Context context, String table) {
		// Passes the shared database name and schema version 2. The context is kept for file
		// paths, preferences and dialogs.
		super(context, DATABASE_NAME, null, 2);
		this.tableName = table;
		this.context   = context;
	}

	/**
	 * Attaches the external database file (.mp3) that holds the data of the current table.
	 */
	private void attachMp3Database(SQLiteDatabase db) {
		try {
			// dict may be null when no dictionary path was saved; the indexOf call then throws and
			// the catch below leaves the connection open without attaching anything.
			String dict = getPreferences().getString("TRANSLATION_DB_DICTIONARY_PATH", null);
			// The language code decides which dictionary file is attached. It plays no part for
			// bible tables.
			String lang = LocaleUtils.getLanguageCode(context);

			// Any table name containing "dicionario" takes the dictionary branch. Every other
			// table is treated as a bible file under the app's data directory.
			if (tableName.contains("dicionario")) {
				//dicionário
				if (lang.equals("en") || lang.equals("pt") || lang.equals("es")) {
					int index = dict.indexOf("dicionario_");
					// Example: a saved path ".../files/dicionario_pt.mp3" with lang "es" keeps
					// ".../files/" and appends "dicionario_es.mp3". A saved path without
					// "dicionario_" is used unchanged.
					String filePath = index > -1 ? dict.substring(0, index).concat("dicionario_" + lang + ".mp3") : dict;

					File file = new File(filePath);
					if (!file.exists()) {
						// If the language file is absent, the English file in the same folder is
						// tried instead. Its existence is then checked only inside attachDatabase.
						filePath = index > -1 ? dict.substring(0, index).concat("dicionario_en.mp3") : dict;
					}

					attachDatabase(db, tableName, filePath);
				} else {
					int index = dict.indexOf("dicionario_");
					// Languages other than en, pt and es always get the English file. It is
					// attached under the alias "dicionario" rather than the table name.
					String fileName = index > -1 ? dict.substring(0, index).concat("dicionario_en.mp3") : dict;
					attachDatabase(db, "dicionario", fileName);
				}
			} else {
				//bíblia
				String fileName = context.getApplicationInfo().dataDir + "/mp3/" + tableName + ".mp3";
				attachDatabase(db, tableName, fileName);
			}
		} catch (Exception e) {
			// Any failure while choosing the file leaves nothing attached, so callers that go on to
			// query will get an error that their own catch blocks absorb.
		}
	}

	private PreferencesHelper getPreferences() {
		if (prefs == null) prefs = new PreferencesHelper(this.context);
		return prefs;
	}

	/**
	 * Path and alias are substituted into the ATTACH text by string replacement, not by bound
	 * arguments.
	 */
	private void attachDatabase(SQLiteDatabase db, String dbAlias, String filePath) {
		if (filePath == null)
			return;

		try {
			File file = new File(filePath);
			boolean exists = file.exists();
			boolean isFile = file.isFile();

			// Attaches only when the path names an existing regular file and the alias is
			// non-empty. Otherwise it returns silently and nothing is attached.
			if (exists && isFile && dbAlias != null && !"".equals(dbAlias))
				db.execSQL("attach database '?path' as ?dbAlias".replace("?path", filePath).replace("?dbAlias", dbAlias));
		}
		catch (SQLiteDatabaseCorruptException e){
			// On corruption, warns the user and then closes the caller's connection. Every failure
			// branch below also closes that connection.
			String title = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
			String body = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());

			try {
				DialogHelper.showConfirmDialog(context, title, body);
			} catch (Exception ignored){}

			if (db != null)
				try { db.close(); } catch (Exception ignored) {}
		}
		catch (SQLiteException ex){
			try {
				if (db != null)
					db.close();
			} catch (Exception ignored) {}
		}
		catch (Exception ex) {
			if (db != null)
				try { db.close(); } catch (Exception ignored) {}
		}
	}

	public void createFavoriteTable() {
		SQLiteDatabase db = null;

		try
		{
			db = this.getWritableDatabase();

			// Plain CREATE TABLE without IF NOT EXISTS. A second call throws SQLiteException,
			// which is swallowed, so repeated calls leave the existing table as it is.
			db.execSQL("CREATE TABLE "  + " favorite_id (id integer primary key, table_name text, ids text);");
		}
		catch (SQLiteDatabaseCorruptException ex){

		}
		catch (SQLiteException ex){

		} finally {
			if (db != null)
				try { db.close(); } catch (Exception ignored) {}
		}
	}

	public boolean hasImageColumn(String tableName) {
		SQLiteDatabase db = null;
		try {
			// Opens its own connection and attaches the file, so the column check sees the
			// attached table. The parameter is checked, but attachment uses the field. Any failure
			// gives false.
			db = this.getWritableDatabase();
			attachMp3Database(db);
			return SqliteHelper.hasColumn(db, tableName, "imagem");
		}
		catch (Exception ignored) {
		}
		finally {
			if (db != null)
				try { db.close(); } catch (Exception ignored) {}
		}

		return false;
	}

	public List<ShareTarget> getFavorites() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<ShareTarget> list = new ArrayList<>();

		try
		{
			db = this.getWritableDatabase();
			attachMp3Database(db);
			// Only rows whose fav text is exactly 'true' are returned. id becomes the name, fav
			// the enabled flag, palavra the url and descricao the label.
			cursor = db.rawQuery("select id, fav, palavra, descricao from ?1 where fav = 'true';".replace("?1", tableName), null);
			while (cursor.moveToNext())
			{
				ShareTarget item = new ShareTarget();
				item.setName(Integer.toString(cursor.getInt(cursor.getColumnIndex("id"))));
				item.setEnabled(cursor.getString(cursor.getColumnIndex("fav")).equals("true"));
				item.setUrl(cursor.getString(cursor.getColumnIndex("palavra")));
				item.setLabel(cursor.getString(cursor.getColumnIndex("descricao")));
				list.add(item);
			}

			return list;
		}
		catch (SQLiteDatabaseCorruptException e){
			String title = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
			String body = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());

			try {
				DialogHelper.showConfirmDialog(context, title, body);
			} catch (Exception ignored){}
		}
		catch (SQLiteException ex){

		}
		finally
		{
			if (cursor != null)
				try { cursor.close(); } catch (Exception ignored) {}
			if (db != null)
				try { db.close(); } catch (Exception ignored) {}
		}
		// Reached only after a caught SQLite error. The caller gets a fresh empty list, never the
		// partly filled one.
		return new ArrayList<>();
	}

	public String getFavoriteIds() {
		SQLiteDatabase db = null;
		Cursor cursor = null;

		StringBuilder ids = new StringBuilder();
		List<String> list = new ArrayList<>();

		try
		{
			db = this.getWritableDatabase();
			attachMp3Database(db);

			// Example: favorites 3, 7 and 12 produce "(3,7,12) ". That form is what markAsFavorite
			// expects after IN.
			cursor = db.rawQuery("select id from ?1 where fav = 'true';".replace("?1", tableName), null);
			if (cursor.getCount() > 0)
				ids.append("(");

			while (cursor.moveToNext())
			{
				ids.append(cursor.getInt(cursor.getColumnIndex("id")));

				// isLast keeps a comma off the final id, so the list stays valid SQL.
				if (!cursor.isLast())
					ids.append(",");
			}

			return ids.append(") ").toString();
		}
		catch (SQLiteDatabaseCorruptException e){
			String title = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
			String body = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());

			try {
				DialogHelper.showConfirmDialog(context, title, body);
			} catch (Exception ignored){}
		}
		catch (SQLiteException ex){

		}
		finally
		{
			if (cursor != null)
				try { cursor.close(); } catch (Exception ignored) {}
			if (db != null)
				try { db.close(); } catch (Exception ignored) {}
		}
		// Null signals a caught SQLite error, as opposed to a normal read.
		return null;
	}

	public List<String> getWords() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<String> list = new ArrayList<>();

		try
		{
			db = this.getWritableDatabase();
			attachMp3Database(db);

			// Returns every palavra in ascending id order, favorite or not. Any error yields an
			// empty list.
			cursor = db.rawQuery("select palavra from ?1 order by id asc;".replace("?1", tableName), null);
			while (cursor.moveToNext())
				list.add(cursor.getString(cursor.getColumnIndex("palavra")));

			return list;
		}
		catch (SQLiteDatabaseCorruptException e){
			try {
				String title = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
				String body = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());

				try {
					DialogHelper.showConfirmDialog(context, title, body);
				} catch (Exception ignored){}

			} catch (Exception ex) {

			}
		}
		catch (SQLiteException ex){

		}
		catch (Exception ex){

		}
		finally
		{
			if (cursor != null)
				try { cursor.close(); } catch (Exception ignored) {}
			if (db != null)
			{
				try {db.close();} catch (Exception ie) {}
			}
		}
		return new ArrayList<>();
	}

	/** Returns the stored ids TEXT for a given table_name, or null if nothing saved yet or on error. */
	public String getStoredIds(String tableName) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String result = null;
		try {
			// table_name is a bound argument here, unlike the spliced table names elsewhere. No
			// attachment is made because favorite_id lives in the main database.
			String sql = "SELECT ids FROM favorite_id WHERE table_name = ?;";
			db = this.getWritableDatabase();
			cursor = db.rawQuery(sql, new String[]{ tableName });
			// If several rows match, the value read last is returned.
			while (cursor.moveToNext()) {
				result = cursor.getString(cursor.getColumnIndex("ids"));
			}
		} catch (SQLiteDatabaseCorruptException e) {
			result = null;
		} catch (SQLiteException e) {
			result = null;
		} catch (Exception e) {
			result = null;
		} finally {
			if (cursor != null) { cursor.close(); }
			if (db != null) { try {db.close();} catch (Exception ie) {}}
		}
		return result;
	}

	public void saveFavoriteIds(String tableName, String ids) {
		// Null or empty ids return before opening the database, so nothing is written.
		if (ids == null || ids.equals("")) return;
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("table_name", tableName);
			values.put("ids", ids);
			// replace inserts the row or, on a constraint conflict, replaces the conflicting row.
			// The id column is left unset.
			db.replace("favorite_id", null, values);
		} catch (SQLiteDatabaseCorruptException e) {
		} catch (SQLiteException e) {
		} finally {
			if (db != null) { try {db.close();} catch (Exception ie) {}}
		}
	}

	public void markAsFavorite(String ids) {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();

			// Skips the update when either the table name or the ids are empty. ids is placed
			// verbatim after IN, so it must already be a parenthesized list such as "(3,7,12) ".
			if (!tableName.equals("") && ids != null && !ids.equals("")) {
				attachMp3Database(db);

				db.execSQL("update @1 set fav = 'true' where id IN @2".replace("@1", tableName).replace("@2", ids));
			}
		}
		catch (SQLiteDatabaseCorruptException e){
			String title = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
			String body = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());

			try {
				DialogHelper.showConfirmDialog(context, title, body);
			} catch (Exception ignored){}
		}
		catch (SQLiteException ex){

		} finally {
			if (db != null)
				try { db.close(); } catch (Exception ignored) {}
		}
	}

	public void setFavorite(int id, boolean favorite) {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			attachMp3Database(db);

			// Boolean.toString writes "true" or "false" as text. That matches the fav = 'true'
			// comparisons used by the reads.
			String[] args = new String[]{Boolean.toString(favorite), Integer.toString(id)};
			// Only the table name is spliced in. The flag and id are passed as bound arguments.
			db.execSQL("update ?1 set fav = ? where id = ?".replace("?1", tableName), args);
		} catch (SQLiteDatabaseCorruptException e){
			String title = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
			String body = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());

			try {
				DialogHelper.showConfirmDialog(context, title, body);
			} catch (Exception ignored){}
		} catch (SQLiteException ex) {
		} finally {
			if (db != null)
				try { db.close(); } catch (Exception ignored) {}
		}
	}

	public int getMinId() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// Stays 1 if the query returns no row. The catch paths also return 1.
		int id = 1;

		try
		{
			db = this.getWritableDatabase();
			attachMp3Database(db);

			// The aggregate always yields a single row, so the loop body runs at most once.
			cursor = db.rawQuery("select Min(id) as id from ?1;".replace("?1", tableName), null);
			while (cursor.moveToNext())
				id = cursor.getInt(cursor.getColumnIndex("id"));

			return id;
		}
		catch (SQLiteDatabaseCorruptException e){
			String title = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
			String body = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());

			try {
				DialogHelper.showConfirmDialog(context, title, body);
			} catch (Exception ignored){}
		}
		catch (SQLiteException ex){

		} finally {
			if (cursor != null)
				try { cursor.close(); } catch (Exception ignored) {}

			if (db != null)
				try { db.close(); } catch (Exception ignored) {}
		}
		return 1;
	}

	public int getMaxId() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int id = 1;

		try
		{
			db = this.getWritableDatabase();
			attachMp3Database(db);

			// Mirrors getMinId with MAX. Errors likewise fall back to 1.
			cursor = db.rawQuery("select Max(id) as id from ?1;".replace("?1", tableName), null);
			while (cursor.moveToNext())
				id = cursor.getInt(cursor.getColumnIndex("id"));

			return id;
		}
		catch (SQLiteDatabaseCorruptException e){
			String title = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
			String body = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());

			try {
				DialogHelper.showConfirmDialog(context, title, body);
			} catch (Exception ignored){}
		}
		catch (SQLiteException ex){

		} finally {
			if (cursor != null)
				try { cursor.close(); } catch (Exception ignored) {}

			if (db != null)
				try { db.close(); } catch (Exception ignored) {}
		}
		return 1;
	}

	public ShareTarget getFavorite(int id) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ShareTarget item = null;

		boolean imagemExist = false;

		if (tableName != null) {
			// Runs before this method opens its own connection, because hasImageColumn opens and
			// closes a separate one. The result picks which SELECT is built.
			imagemExist = hasImageColumn(tableName);
		}

		try 
		{
			db = this.getWritableDatabase();
			attachMp3Database(db);

			String[] args = new String[]{ Integer.toString(id) };
			// The imagem column is requested only when the check found it, so the query never
			// names a column the table lacks.
			String sql = imagemExist ?
					"select id, fav, palavra, descricao, imagem from ?1 where id = ?;" :
					"select id, fav, palavra, descricao from ?1 where id = ?;";

			cursor = db.rawQuery(sql.replace("?1", tableName), args);

			while (cursor.moveToNext()) 
			{
				item = new ShareTarget();
				item.setName(Integer.toString(cursor.getInt(cursor.getColumnIndex("id"))));
				String fav = cursor.getString(cursor.getColumnIndex("fav"));
				// A null fav counts as not favorite.
				item.setEnabled(fav != null ? fav.equals("true") : false);
				item.setUrl(cursor.getString(cursor.getColumnIndex("palavra")));

				if (imagemExist)
				{
					try {
						// Stores imagem in the key. A failure reading it leaves the key unset but
						// keeps the rest of the row.
						item.setKey(cursor.getString(cursor.getColumnIndex("imagem")));
					} catch (Exception e) {}
				}

				item.setLabel(cursor.getString(cursor.getColumnIndex("descricao")));
			}

			// Null when no row has this id. A caught SQLite error instead returns an empty
			// ShareTarget.
			return item;
		}
		catch (SQLiteDatabaseCorruptException e){
			String title = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
			String body = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());

			try {
				DialogHelper.showConfirmDialog(context, title, body);
			} catch (Exception ignored){}

			return new ShareTarget();
		}
		catch (SQLiteException ex) {
			return new ShareTarget();
		}
		finally
		{
			if (cursor != null){
				try { cursor.close(); } catch (Exception ie) {}
			}
			
			if (db != null) 
				try { db.close(); } catch (Exception ie) {}			
		}
	}

	public boolean tableExists(String tableName){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int count = 0;
		boolean exists = false;

		try {

			// Only the main database's sqlite_master is searched, and no file is attached here.
			// Tables that exist only in an .mp3 file therefore report false.
			String sql = "SELECT COUNT(*) as count FROM sqlite_master WHERE type='table' AND name=?;";
			db = this.getWritableDatabase();
			cursor = db.rawQuery(sql, new String[]{ tableName });

			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("count"));
			}

			exists = count > 0;

		} catch (SQLiteDatabaseCorruptException e) {

		} catch (SQLiteException e) {

		} finally {
			if (cursor != null){
				cursor.close();
			}

			if (db != null){
				try {
					db.close();
				} catch (Exception e){}

			}
		}

		// False both when the table is missing and when the query failed.
		return exists;
	}
}

/*
 * Caches server data in local SQLite tables, with schema setup and with writers and readers for
 * highlights, ads, archives, live videos, search results, general settings and about text. Every
 * method is static and gets its handle from GlobalClass.getDb, so createTables must have run on
 * that database before any reader or writer is used. Most writers delete a table's rows and then
 * insert the new list, turning objects into rows with Util.objectToContentValues, and readers walk
 * a cursor and build objects with Util.fromCursor. The three ad tables act as queues: each
 * getCurrentAd call returns one stored row and deletes rows with its id. Most methods catch and
 * print SQL errors instead of throwing, and then return null, an empty list or nothing.
 */
package com.qualavio.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.qualavio.classes.AdBand;
import com.qualavio.classes.AdLogo;
import com.qualavio.classes.AdPillar;
import com.qualavio.classes.ArchiveHeader;
import com.qualavio.classes.ArchiveVideo;
import com.qualavio.classes.GenSet;
import com.qualavio.classes.HighLightClass;
import com.qualavio.classes.LiveVideo;
import com.qualavio.classes.SearchResult;
import com.qualavio.global.GlobalClass;
import com.qualavio.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Database schema and data access for the local SQLite store.
 */
public class DatabaseClass {
	private static final String TAG = DatabaseClass.class.getSimpleName();

	/**
	 * Each table is made with "if not exists", so running this on every open keeps cached rows. No
	 * table declares a key, so duplicate rows can be stored, and the writers below clear a table
	 * before refilling it.
	 */
	public static void createTables(SQLiteDatabase db) {
		
		db.execSQL("create table if not exists highlights(highlight_id int,highlight_title varchar,"
					+ "highlight_video_id int,highlight_order int,highlight_thumbnail varchar,highlight_status int,"
					+ "video_id int,video_title varchar,video_program_code varchar,video_description varchar,"
					+ "video_server_id varchar,video_duration varchar,video_thumbnail varchar,video_type varchar)");
		
		db.execSQL("create table if not exists adband (id int,company varchar,"
				+ "seek_time int,is_current int,start_time varchar,end_time varchar,duration int,web_image varchar,mobile_image varchar)");
		
		db.execSQL("create table if not exists adpillar (id int,company varchar,"
				+ "seek_time int,is_current int,start_time varchar,end_time varchar,duration int,web_image varchar,mobile_image varchar)");
		
		db.execSQL("create table if not exists adlogo (id int,company varchar,"
				+ "seek_time int,is_current int,start_time varchar,end_time varchar,duration int,web_image varchar,mobile_image varchar)");
		
		db.execSQL("create table if not exists archiveheader(ac_id int,ac_title varchar,ac_image varchar)");
		// archive_id is declared varchar, while getArchiveVideos compares it with an integer
		// literal. SQLite applies the column's text affinity to the literal, so the comparison is
		// made as text.
		db.execSQL("create table if not exists archivevideo(archive_id varchar,video_id int,archive_category int,"
				+ "video_title varchar,video_server_id varchar,video_thumbnail varchar,ac_slug varchar,archive_slug varchar,"
				+ "created_at varchar,archive_title varchar)");
		
		db.execSQL("create table if not exists livevideo(id int,"
				+ "video_server_id varchar,seek_time int,is_current int,start_time varchar,end_time varchar)");
		
		// search results are not kept between sessions
		db.execSQL("drop table if exists searchresult");
		db.execSQL("create table if not exists searchresult(search_id int,"
				+ "search_title varchar,search_description varchar,search_category varchar,search_category_id varchar," +
				"search_image varchar,search_type int,search_vid varchar)");
		
		db.execSQL("create table if not exists genset(id int,name varchar," +
				"logo varchar,footer_logo varchar,fav_icon varchar,location varchar,email varchar,contact_email varchar," +
				"phone varchar,address varchar,map_lat varchar,map_long varchar)");
		
		// This table has no key. setAbout keeps it to one row by deleting before it inserts.
		db.execSQL("create table if not exists about(about varchar)");
	}

	public static void setAbout(String about) {
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			// The about table has no key, so "replace into" never finds a row to replace: the
			// stored copy is deleted first, so the table keeps one row.
			db.execSQL("delete from about");
			db.execSQL("replace into about (about) values (?)", new Object[] { about });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static String getAbout() {
		// The value starts as the empty string, so an empty table or a failed query returns that
		// instead of null.
		String ab = "";
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			Cursor c = db.rawQuery("select about from about", null);
			c.moveToFirst();
			// Each row overwrites ab, so if several rows ever exist, the last one read is
			// returned.
			while (c.isAfterLast() == false) {
				ab = c.getString(0);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ab;
	}
    
	public static void insertGeneralSettings(GenSet s) {
		try {
			// The early return comes before the delete, so the stored settings survive a null
			// argument.
			if (s == null) return;
			SQLiteDatabase db = GlobalClass.getDb();
			db.execSQL("delete from genset");
			db.insert("genset", null, Util.objectToContentValues(s));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the table is empty or the query fails. If several rows exist, the last one
	 * read is returned.
	 */
	public static GenSet getGeneralSettings() {
		GenSet g = null;
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			Cursor c = db.rawQuery("select * from genset", null);
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				g = Util.fromCursor(c, GenSet.class);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return g;
	}
	
	public static List<SearchResult> getSearchResults() {
		List<SearchResult> results = new ArrayList<SearchResult>();
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			Cursor c = db.rawQuery("select * from searchresult", null);
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				results.add(Util.fromCursor(c, SearchResult.class));
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}
	
	/**
	 * The whole stored result set is replaced. An empty list leaves the table empty, the same as
	 * clearSearchResults.
	 */
	public static void insertSearchResult(List<SearchResult> ss) {
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			db.execSQL("delete from searchresult");
			for (SearchResult s : ss) {
				db.insert("searchresult", null, Util.objectToContentValues(s));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static void clearLiveVideos() {
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			db.execSQL("delete from livevideo");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Does the same work as clearLiveVideos followed by one insert per video. Each insert commits
	 * on its own, because no transaction is opened.
	 */
	public static void insertLiveVideos(List<LiveVideo> videos) {
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			db.execSQL("delete from livevideo");
			for (LiveVideo v : videos) {
				db.insert("livevideo", null, Util.objectToContentValues(v));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static LiveVideo getLiveVideo(int id) {
		LiveVideo v = null;
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			// The int is put straight into the SQL. The last matching row read is returned, or
			// null if no row has that id.
			Cursor c = db.rawQuery("select * from livevideo where id="+id, null);
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				v = Util.fromCursor(c, LiveVideo.class);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
	
	/**
	 * Returns the other videos in a category. For example, with categoryId 3 and archiveId 7, it
	 * returns every row whose archive_category is 3, except the row whose archive_id is 7.
	 */
	public static List<ArchiveVideo> getArchiveVideos(int categoryId, int archiveId) {
		List<ArchiveVideo> vids = new ArrayList<ArchiveVideo>();
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			Cursor c = db.rawQuery("select * from archivevideo where archive_category="+categoryId+" and archive_id<>"+archiveId, null);
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				vids.add(Util.fromCursor(c, ArchiveVideo.class));
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vids;
	}
	
	/**
	 * Unlike the other writers, this only appends. A caller that wants a fresh set must call
	 * clearArchives first, or else the rows build up and getArchiveVideos returns duplicates.
	 */
	public static void insertArchiveVideos(List<ArchiveVideo> videos) {
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			
			for (ArchiveVideo v : videos) {
				db.insert("archivevideo", null, Util.objectToContentValues(v));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Empties archivevideo. It pairs with insertArchiveVideos, which never deletes by itself.
	 */
	public static void clearArchives() {
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			db.execSQL("delete from archivevideo");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public static List<ArchiveHeader> getArchiveHeader() {
		List<ArchiveHeader> headers = new ArrayList<ArchiveHeader>();
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			Cursor c = db.rawQuery("select * from archiveheader", null);
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				headers.add(Util.fromCursor(c, ArchiveHeader.class));
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return headers;
	}
	
	/**
	 * The headers are replaced as a whole. The archivevideo rows are not touched, so videos may
	 * refer to categories that are no longer listed.
	 */
	public static void insertArchiveHeaders(List<ArchiveHeader> headers) {
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			db.execSQL("delete from archiveheader");
			for (ArchiveHeader ah : headers) {
				db.insert("archiveheader", null, Util.objectToContentValues(ah));
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	// Takes the first stored logo ad and removes it from the table.
	public static AdLogo getCurrentAdLogo() {
		AdLogo logo = null;
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			Cursor c = db.rawQuery("select * from adlogo", null);
            // getCount is checked before reading, so an empty table returns null without calling
            // fromCursor or deleteAdLogo.
            if(c.getCount() > 0){
            	c.moveToFirst();
            	logo = Util.fromCursor(c, AdLogo.class);
            	
            	// The delete is by id, so it removes every row with that id, not just the row
            	// read. The next call therefore returns a different ad. The query has no ORDER BY,
            	// so SQLite decides which row comes first.
            	deleteAdLogo(logo.id);
        	}
            c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return logo;
	}
	
	private static void deleteAdLogo(int id) {
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			db.execSQL("delete from adlogo where id="+id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The ContentValues are inserted as given and skip the object conversion, so their keys must
	 * match adlogo's column names. All inserts share one transaction. endTransaction commits them
	 * only if setTransactionSuccessful was reached, so an SQLException partway through rolls back
	 * the inserts made so far.
	 */
	public static void insertAdLogoFromCV(List<ContentValues> logos) {
		SQLiteDatabase db = GlobalClass.getDb();
		try {
			db.execSQL("delete from adlogo");
			Log.i("logos", "started");
            db.beginTransaction();
            for (ContentValues l : logos) {
            	db.insert("adlogo", null, l);
            }
            db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			Log.i("logos", "finished");
		}
	}
	
	/**
	 * Works like insertAdLogoFromCV, except that each AdLogo is first converted by
	 * Util.objectToContentValues.
	 */
	public static void insertAdLogo(List<AdLogo> logos) {
		SQLiteDatabase db = GlobalClass.getDb();
		try {
			db.execSQL("delete from adlogo");
            db.beginTransaction();
            for (AdLogo l : logos) {
            	db.insert("adlogo", null, Util.objectToContentValues(l));
            }
            db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	// Takes the first stored pillar ad and removes it from the table.
	public static AdPillar getCurrentAdPillar() {
		AdPillar pillar = null;
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			Cursor c = db.rawQuery("select * from adpillar", null);
			
			// This is the same take-and-delete step as for logo ads. An empty table gives null,
			// and every row with the returned id is removed.
			if (c.getCount() > 0) {
				c.moveToFirst();
				pillar = Util.fromCursor(c, AdPillar.class);
				deleteAdPillar(pillar.id);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pillar;
	}
	
	private static void deleteAdPillar(int id) {
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			db.execSQL("delete from adpillar where id="+id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The pillars are converted and inserted in one transaction, which is committed only when the
	 * loop finishes without an SQLException.
	 */
	public static void insertAdPillar(List<AdPillar> pillars) {
		SQLiteDatabase db = GlobalClass.getDb();
		try {
			db.execSQL("delete from adpillar");
            db.beginTransaction();
            for (AdPillar p: pillars) {
            	db.insert("adpillar", null, Util.objectToContentValues(p));
            }
            db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * The maps are inserted unchanged, so their keys must name adpillar columns. The transaction
	 * rules are the same as in insertAdPillar.
	 */
	public static void insertAdPillarFromCV(List<ContentValues> pillars) {
		SQLiteDatabase db = GlobalClass.getDb();
		try {
			db.execSQL("delete from adpillar");
			Log.i("pillar", "started");
            db.beginTransaction();
            for (ContentValues p: pillars) {
            	db.insert("adpillar", null, p);
            }
            db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			Log.i("pillar", "finished");
		}
	}
	
	// Takes the first stored band ad and removes it from the table.
	public static AdBand getCurrentAdBand() {
		AdBand band = null;
		try {
			SQLiteDatabase db = GlobalClass.getDb();
	        
			Cursor c = db.rawQuery("select * from adband", null);
			// This is the same take-and-delete step as for logo and pillar ads. Afterwards,
			// getAddBand can no longer find the returned id.
			if (c.getCount() > 0) {
				c.moveToFirst();
				band = Util.fromCursor(c, AdBand.class);
				deleteAdbBand(band.id);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return band;
	}
	
	private static void deleteAdbBand(int id) {
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			db.execSQL("delete from adband where id="+id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The band maps are inserted unchanged inside one transaction. Here setTransactionSuccessful
	 * is called only after the loop, so a failed insert rolls back the whole batch.
	 */
	public static void insertBandAddFromCV(List<ContentValues> bands) {
		SQLiteDatabase db = GlobalClass.getDb();
		try {
			db.execSQL("delete from adband");
			Log.i("band", "started");
            db.beginTransaction();
            for (ContentValues b : bands) {
            	db.insert("adband", null, b);
            }
            db.setTransactionSuccessful();
            Log.i("band", "finished");
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			Log.i("band", "finished");
		}
	}
	
	/**
	 * The ContentValues are built by hand with six columns. In rows written here, start_time,
	 * end_time and web_image stay null. No transaction is used, so each insert commits separately.
	 */
	public static void insertAdBand(List<AdBand> bands) {
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			db.execSQL("delete from adband");
			for (AdBand b : bands) {
				ContentValues cv = new ContentValues();
				cv.put("id", b.id);
				cv.put("company", b.company);
				cv.put("seek_time", b.seek_time);
				cv.put("is_current", b.is_current);
				cv.put("duration", b.duration);
				cv.put("mobile_image", b.mobile_image);
				db.insert("adband", null, cv);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The highlights are replaced as a batch. The inserts are committed together at
	 * endTransaction, and only if setTransactionSuccessful was reached.
	 */
	public static void insertHighLight(List<HighLightClass> hlc) {
		
		SQLiteDatabase db = GlobalClass.getDb();
		
		try {
			
			db.execSQL("delete from highlights");
			db.beginTransaction();
			for (HighLightClass h : hlc) {
				db.insert("highlights", null, Util.objectToContentValues(h));
			}
			
			db.setTransactionSuccessful();
			
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		
	}
	
	/**
	 * There is no try/catch here, so a failing query throws to the caller instead of giving an
	 * empty list.
	 */
	public static List<HighLightClass> getHighLights() {
		List<HighLightClass> highlights = new ArrayList<HighLightClass>();
		
		SQLiteDatabase db = GlobalClass.getDb();
        Cursor c = db.rawQuery("select * from highlights", null);
        c.moveToFirst();
        
        while (c.isAfterLast() == false) {
			
			highlights.add(Util.fromCursor(c, HighLightClass.class));
			c.moveToNext();
		}
        
        c.close();
        return highlights;
        
	}
	
	/**
	 * Returns every highlight except one. For example, highlightId 5 gives all rows whose
	 * highlight_id is not 5. Like the method above, it lets exceptions reach the caller.
	 */
	public static List<HighLightClass> getHighLights(int highlightId) {
		List<HighLightClass> hlc = new ArrayList<HighLightClass>();
		
		SQLiteDatabase db = GlobalClass.getDb();
		String queryStr = "select * from highlights where highlight_id<>"+highlightId;
		Log.i("query", queryStr);
        Cursor c = db.rawQuery(queryStr, null);
        
        c.moveToFirst();
        
        while (c.isAfterLast() == false) {
			hlc.add(Util.fromCursor(c, HighLightClass.class));
			c.moveToNext();
		}
        
        c.close();
        return hlc;
	}
	
	/**
	 * Reads a band without removing it. The last matching row read is returned, or null once
	 * getCurrentAdBand has consumed that id.
	 */
	public static AdBand getAddBand(int id) {
		AdBand b = null;
		
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			Cursor c = db.rawQuery("select * from adband where id="+id, null);
			
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				b = Util.fromCursor(c, AdBand.class);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * The slug and title are sent as bound arguments, so quotes in a title need no escaping. If
	 * several rows match, the last one read is returned, and null is returned if none match.
	 */
	public static ArchiveVideo getArchiveVideo(String slug, String title) {
		ArchiveVideo vid = null;
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			String query = "select * from archivevideo where ac_slug=? and video_title=?";
			Log.i("query", query);
			Cursor c = db.rawQuery(query, new String[] { slug, title });
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				vid = Util.fromCursor(c, ArchiveVideo.class);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vid;
	}
	
	/**
	 * The id is bound as text against the varchar archive_id column. The last match read is
	 * returned, or null if there is none.
	 */
	public static ArchiveVideo getArchiveVideo(String id) {
		ArchiveVideo vid = null;
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			String query = "select * from archivevideo where archive_id=?";
			Log.i("query", query);
			Cursor c = db.rawQuery(query, new String[] { id });
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				vid = Util.fromCursor(c, ArchiveVideo.class);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vid;
	}
	
	/**
	 * Empties the result set that insertSearchResult fills. The table itself is also dropped each
	 * time createTables runs.
	 */
	public static void clearSearchResults() {
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			db.execSQL("delete from searchresult");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The first argument is matched against ac_slug and the second against archive_slug, both as
	 * bound text. The last match read is returned, and null is returned if nothing matches or the
	 * query fails.
	 */
	public static ArchiveVideo getArchiveVideoSearch(String vidSlug, String archiveSlug) {
		ArchiveVideo vid = null;
		try {
			SQLiteDatabase db = GlobalClass.getDb();
			Cursor c = db.rawQuery("select * from archivevideo where ac_slug=? and archive_slug=?", new String[] { vidSlug, archiveSlug });
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				vid = Util.fromCursor(c, ArchiveVideo.class);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vid;
	}
}

/*
 * Keeps failed requests in a SQLite table so they can be resent later, with a retry count per row.
 * init must run first: until it has created the open helper, every query method does nothing and
 * returns false or null. insert stores a request under a fresh UUID with count 0. retryAll reloads
 * every row and resends each through retry, whose callback deletes the row on success or raises
 * its count until maxRetries is reached.
 */
package com.s.core.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 离线请求缓存-存储器<br>
 */
public final class RequestCacheStore {

	private static RequestCacheStore instance;
	private static final String     dbName    = "ht_game_proxy_request_cache.db";
	private static final int        dbVersion = 1;
	private static final String     tableName = "history";
	/**
	 * With 5, a row is resent on at most five failures: stored counts 0 to 4 each fail once, and
	 * the fifth failure reaches 5 and deletes the row.
	 */
	private int                     maxRetries = 5;

	private SQLiteOpenHelper        dbHelper;
	private List<HttpRequest>       pendingRequests;

	private RequestCacheStore() {
		pendingRequests = new ArrayList<HttpRequest>();
	}

	public static RequestCacheStore getInstance() {
		if (instance == null) {
			instance = new RequestCacheStore();
		}
		return instance;
	}

	/**
	 * 存储器初始化<br>
	 */
	public void init(final Context context) {
		dbHelper = new SQLiteOpenHelper(context, dbName, null, dbVersion){

			@Override
			public void onCreate(SQLiteDatabase sqLiteDatabase) {
				sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " +
						tableName + " (req_id CHAR(30), http_mode INTEGER, url TEXT, params TEXT, retry_count INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * 加载所有的请求
	 */
	public List<RequestCache> loadAll() {
		// Stays null when the database is not ready, so callers must tell that apart from an empty
		// list.
		List<RequestCache> requestList = null;
		if (isDbReady()) {
			requestList = new ArrayList<RequestCache>();
			Cursor cursor = dbHelper.getReadableDatabase().query(tableName, null, null, null, null, null, null);

			RequestCache request = null;

			while(cursor.moveToNext()) {
				request = new RequestCache();

				// Columns are read by position, in the order the CREATE TABLE in init declares
				// them.
				request.requestId = cursor.getString(0).trim();
				request.method = cursor.getInt(1);
				request.url = cursor.getString(2).trim();
				request.params = parseParams(cursor.getString(3).trim());
				request.retryCount = cursor.getInt(4);

				requestList.add(request);
			}
			cursor.close();
		}
		return requestList;
	}

	/**
	 * 存储请求，待重试<br>
	 * Params are kept as Map.toString(), the form parseParams reads.
	 */
	public boolean insert(HttpRequest request) {
		boolean isDone = false;
		if (isDbReady()) {
			ContentValues values = new ContentValues();
			// Each insert gets a new id, so the same request stored twice becomes two rows that
			// are retried independently.
			values.put("req_id", UUID.randomUUID().toString());
			values.put("http_mode", request.method);
			values.put("url", request.url);
			values.put("params", request.params.toString());
			values.put("retry_count", 0);
			isDone = dbHelper.getWritableDatabase().insert(tableName, null, values) != -1;
		}
		return isDone;
	}

	/**
	 * 根据请求ID，删除指定的请求<br>
	 *
	 * @param id 请求id
	 * @return <tt>true</tt> if and only if the specified
	 *         请求处理结果
	 */
	public boolean deleteById(String id) {
		boolean isDone = false;
		if (isDbReady()) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			int delNum = db.delete(tableName, "req_id = ?", new String[]{id});
			isDone = delNum > 0;
		}
		return isDone;
	}

	/**
	 * 更新重试次数<br>
	 *
	 * @return <tt>true</tt> if and only if the specified
	 *         请求处理结果
	 */
	public boolean updateRetryCount(String id, int count) {
		boolean isDone = false;
		if (isDbReady()) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("retry_count", count);

			int updateNum = db.update(tableName, values, "req_id = ?", new String[]{id});
			isDone = updateNum > 0;
		}
		return isDone;
	}

	/**
	 * 重试指定的请求<br>
	 */
	public void retry(final RequestCache request) {
		if (request != null) {
			request.release();
			request.setListener(new ResponseListener() {
				@Override
				public void onResponse(String jsonString) {
					deleteById(request.requestId);
				}

				@Override
				public void onFailure(int statusCode, String errorContent) {
					// The count comes from the value loaded by loadAll; the in-memory field is not
					// raised here, so the next retryAll reads the new count from the table.
					int retryCount = request.retryCount + 1;
					if (retryCount >= maxRetries) {
						deleteById(request.requestId);
					} else {
						updateRetryCount(request.requestId, retryCount);
					}
				}
			});
			request.execute();
		}
	}

	public void retryAll() {
		List<RequestCache> requestList = loadAll();
		if (requestList != null) {
			for (RequestCache req : requestList) {
				// Each retry starts its request without waiting, so all stored requests are in
				// flight at once.
				retry(req);
			}
		}
	}

	private boolean isDbReady() {
		// Opening the readable database here also creates the table on first use, through
		// onCreate.
		return dbHelper != null && dbHelper.getReadableDatabase() != null;
	}

	/**
	 * Expects text like {a=1, b=2}, which yields a→1, b→2; {} yields an empty map and {a=} yields
	 * a→"". Keys and values may not contain ',' or '=', and every pair needs an '='.
	 */
	private Map<String, String> parseParams(String content) {
		Map<String, String> map = new HashMap<String, String>();
		content = content.replace("{", "");
		content = content.replace("}", "");
		content = content.trim();

		// Empty content is handled apart because splitting "" on ',' yields one empty piece with
		// no '=', which would fail at params[1].
		String[] keyVals = content.isEmpty() ? new String[0] : content.split(",");
		for (String kv : keyVals) {
			String[] params = kv.split("=", -1);
			map.put(params[0].trim(), params[1].trim());
		}
		return map;
	}
}

package hms.appstore.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import hms.appstore.android.util.Log;
import hms.appstore.android.util.PushNotification;
import hms.appstore.android.util.widget.PushMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * The app's SQLite database. It holds the received push messages and their read state.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final String LOG_TAG = DatabaseHandler.class.getCanonicalName();

	private static final String DATABASE_NAME = "appstore.db";
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_MESSAGES = "push_messages";
	/** Row id; it grows with each insert, so it gives the order of arrival. */
	private static final String KEY_ID = "_id";
	private static final String KEY_REQUEST_ID = "request_id";
	private static final String KEY_CONTENT = "content";
	private static final String KEY_DISPATCHED_TIME = "dispatched_time";
	/** The message data map as a JSON object of strings. */
	private static final String KEY_DATA = "data";
	/** 1 once the user has opened the message, else 0. */
	private static final String KEY_READ = "is_read";

	private static final Type DATA_TYPE = new TypeToken<Map<String, String>>() { }.getType();

	private static DatabaseHandler instance;

	private final Context appContext;
	private final Gson gson = new Gson();

	private DatabaseHandler(Context appContext) {
		super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
		this.appContext = appContext;
	}

	/**
	 * Returns the shared handler, built on the application context. A new one is made when the
	 * application context changes (as between Robolectric tests).
	 */
	public static synchronized DatabaseHandler getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.appContext != appContext) {
			instance = new DatabaseHandler(appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_MESSAGES + " ("
				+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ KEY_REQUEST_ID + " TEXT NOT NULL UNIQUE, "
				+ KEY_CONTENT + " TEXT, "
				+ KEY_DISPATCHED_TIME + " TEXT, "
				+ KEY_DATA + " TEXT, "
				+ KEY_READ + " INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGES);
		onCreate(db);
	}

	/**
	 * Stores a received message. A message whose request id is already stored is ignored, so a
	 * redelivery keeps the earlier row and its read state.
	 *
	 * @return true if a row was added
	 */
	public boolean addMessage(PushMessage message) {
		ContentValues values = new ContentValues();
		values.put(KEY_REQUEST_ID, message.getRequestId());
		values.put(KEY_CONTENT, message.getMessageContent());
		values.put(KEY_DISPATCHED_TIME, message.getDispatchedTime());
		values.put(KEY_DATA, gson.toJson(message.getData(), DATA_TYPE));
		values.put(KEY_READ, message.isRead() ? 1 : 0);
		return getWritableDatabase().insertWithOnConflict(TABLE_MESSAGES, null, values,
				SQLiteDatabase.CONFLICT_IGNORE) != -1;
	}

	/**
	 * Persists the read flag of the message with the record's request id.
	 *
	 * @return the number of rows changed, 0 if no such message is stored
	 */
	public int updateMessage(PushNotification notification) {
		ContentValues values = new ContentValues();
		values.put(KEY_READ, notification.isRead() ? 1 : 0);
		return getWritableDatabase().update(TABLE_MESSAGES, values, KEY_REQUEST_ID + " = ?",
				new String[] { notification.getRequestId() });
	}

	/**
	 * All stored messages, the last received first.
	 */
	public ArrayList<PushMessage> getAllMessages() {
		ArrayList<PushMessage> messages = new ArrayList<PushMessage>();
		Cursor cursor = getReadableDatabase().query(TABLE_MESSAGES,
				new String[] { KEY_REQUEST_ID, KEY_CONTENT, KEY_DISPATCHED_TIME, KEY_DATA, KEY_READ },
				null, null, null, null, KEY_ID + " DESC");
		try {
			while (cursor.moveToNext()) {
				messages.add(new PushMessage(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), parseData(cursor.getString(3)), cursor.getInt(4) != 0));
			}
		} finally {
			cursor.close();
		}
		return messages;
	}

	/**
	 * Reads a stored data column; a missing or unreadable value gives null (an empty map).
	 */
	private Map<String, String> parseData(String json) {
		if (json == null) {
			return null;
		}
		try {
			return gson.fromJson(json, DATA_TYPE);
		} catch (JsonParseException e) {
			Log.e(LOG_TAG, "Unreadable push message data: " + json, e);
			return null;
		}
	}
}

/*
 * Keeps upload records in a SQLite table keyed by source video path, through a singleton wrapping
 * a SQLiteOpenHelper. init must run before any query, insert or delete, because mHelper is null
 * until then. UploadDispatcher calls queryAll to add only one record per new source path, and
 * records are removed by path.
 */
package com.zendanor.videocompressor.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendanor.videocompressor.upload.db.UploadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传记录（SQLite）
 */
public class DaoManagerHelper {
    private static final String TABLE = "upload";
    private static final DaoManagerHelper sManager = new DaoManagerHelper();

    /**
     * Null until init; every other method dereferences it.
     */
    private SQLiteOpenHelper mHelper;

    public static DaoManagerHelper getManager() {
        return sManager;
    }

    public void init(Context context) {
        // The application context keeps no Activity alive; at version 1 with an empty onUpgrade,
        // raising the version would leave the old table as it is.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "upload.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Columns map one-to-one onto UploadEntity fields; _id is only a row key and is
                // never read back.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT,"
                        + " thread_id INTEGER, start_pos INTEGER, end_pos INTEGER, progress INTEGER, content_length INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** 某个源视频的全部记录 */
    public List<UploadEntity> queryAll(String url) {
        List<UploadEntity> list = new ArrayList<>();
        // The column order in this SELECT fixes indexes 0..5 read below, so reordering one means
        // changing the other; try-with-resources closes the cursor even if a read throws.
        try (Cursor c = mHelper.getReadableDatabase().rawQuery("SELECT url, thread_id, start_pos, end_pos, progress, content_length FROM "
                + TABLE + " WHERE url = ?", new String[]{url})) {
            while (c.moveToNext()) {
                UploadEntity e = new UploadEntity();
                e.setUrl(c.getString(0));
                e.setThreadId(c.getInt(1));
                e.setStart(c.getLong(2));
                e.setEnd(c.getLong(3));
                e.setProgress(c.getLong(4));
                e.setContentLength(c.getLong(5));
                list.add(e);
            }
        }
        // An empty list, not null, when the path has no records.
        return list;
    }

    public void remove(String url) {
        // Deletes every row with this url, however many there are.
        mHelper.getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
    }

    public void addEntity(UploadEntity entity) {
        ContentValues values = new ContentValues();
        values.put("url", entity.getUrl());
        values.put("thread_id", entity.getThreadId());
        values.put("start_pos", entity.getStart());
        values.put("end_pos", entity.getEnd());
        values.put("progress", entity.getProgress());
        values.put("content_length", entity.getContentLength());
        // insert reports failure by returning -1 rather than throwing.
        mHelper.getWritableDatabase().insert(TABLE, null, values);
    }
}

/*
 * Stores and reads scores in the "Scores" table through the shared DatabaseHelper connection, with
 * rows selected by their level column. saveScore writes a ScoreRecord's five string fields inside
 * a transaction. getScores reads them back for one level and numbers each record by its row
 * position. getBestRecord and getTopIndex sort a copy of such a list with
 * ScoreComparators.ScoreComparator(true) and take its first entry. Every method is static
 * synchronized on the class, so calls from different threads run one at a time.
 */
package com.games.darkmatterapps.amggtr.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.games.darkmatterapps.amggtr.ScoreComparators;
import com.games.darkmatterapps.amggtr.model.ScoreRecord;

import java.util.ArrayList;
import java.util.Collections;

public class ScoreDao {

    /**
     * Returns true only when the row was inserted and the transaction was marked successful. Any
     * exception, including one while opening the database or looking up columns, gives false.
     */
    public static synchronized boolean saveScore(Context context, ScoreRecord score) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getDatabase();
            db.beginTransaction();
            DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, "Scores");
            final int levelIndex = helper.getColumnIndex("level");
            final int timeIndex = helper.getColumnIndex("time");
            final int secondsIndex = helper.getColumnIndex("seconds");
            final int movesIndex = helper.getColumnIndex("moves");
            final int hintIndex = helper.getColumnIndex("hint_taken");
            boolean inserted = false;
            try {
                db.setLockingEnabled(false);
                helper.prepareForInsert();
                helper.bind(levelIndex, score.getLevel());
                helper.bind(timeIndex, score.getTime());
                helper.bind(secondsIndex, score.getSeconds());
                helper.bind(movesIndex, score.getMoves());
                helper.bind(hintIndex, score.getHintTaken());
                helper.execute();
                // Must come before endTransaction, otherwise ending the transaction rolls the
                // insert back.
                db.setTransactionSuccessful();
                inserted = true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // On failure the transaction ends without setTransactionSuccessful, so the partial
                // insert is rolled back. The success path skips this block and commits below.
                if (!inserted) {
                    if (helper != null) {
                        helper.close();
                    }
                    db.setLockingEnabled(true);
                    db.endTransaction();
                }
            }
            // After a successful insert, failures while releasing resources are ignored
            try {
                if (helper != null) {
                    helper.close();
                }
                db.setLockingEnabled(true);
                db.endTransaction();
            } catch (Exception e) {
            }
            return true;
        } catch (Exception e2) {
            return false;
        }
    }

    /**
     * Returns true when at least one row for the level was removed. A null level becomes the text
     * "null" through String.valueOf.
     */
    public static synchronized boolean deleteScores(Context context, String level) {
        String whereClause = "level=?";
        return DatabaseHelper.getInstance(context).delete("Scores", whereClause, new String[]{String.valueOf(level)}) > 0;
    }

    /**
     * Returns null when the level has no scores; otherwise it returns the first record after
     * sorting a copy with ScoreComparator(true).
     */
    public static synchronized ScoreRecord getBestRecord(Context context, String level) {
        ScoreRecord record = null;
        ArrayList<ScoreRecord> scores = getScores(context, level);
        if (scores != null) {
            ArrayList<ScoreRecord> newScores = new ArrayList<>(scores);
            Collections.sort(newScores, new ScoreComparators.ScoreComparator(true));
            if (newScores != null) {
                record = newScores.get(0);
            }
        }
        return record;
    }

    public static synchronized ArrayList<ScoreRecord> getScores(Context context, String level) {
        ArrayList<ScoreRecord> scores = null;
        String selection = "level=?";
        Cursor cursor = DatabaseHelper.getInstance(context).query("Scores", null, selection, new String[]{String.valueOf(level)}, null, null, null);
        // No rows gives null rather than an empty list; getBestRecord relies on this, and other
        // callers must check for it.
        if (!(cursor == null || cursor.getCount() <= 0)) {
            scores = new ArrayList<>();
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ScoreRecord score = new ScoreRecord();
                score.setLevel(cursor.getString(cursor.getColumnIndex("level")));
                score.setTime(cursor.getString(cursor.getColumnIndex("time")));
                score.setSeconds(cursor.getString(cursor.getColumnIndex("seconds")));
                score.setMoves(cursor.getString(cursor.getColumnIndex("moves")));
                score.setHintTaken(cursor.getString(cursor.getColumnIndex("hint_taken")));
                // This is the position in the query result, which has no ORDER BY, not a database
                // id. getTopIndex hands it back so callers can find the best record in this list.
                score.setIndex(i);
                scores.add(score);
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();
        return scores;
    }

    /**
     * scores must be non-null and non-empty. The caller's list keeps its order because only a copy
     * is sorted. Returns the stored index of the first record in ScoreComparator(true) order.
     */
    public static synchronized int getTopIndex(ArrayList<ScoreRecord> scores) {
        int i = 0;
        synchronized (ScoreDao.class) {
            ArrayList<ScoreRecord> newScores = new ArrayList<>(scores);
            Collections.sort(newScores, new ScoreComparators.ScoreComparator(true));
            if (newScores != null) {
                i = newScores.get(0).getIndex();
            }
        }
        return i;
    }
}

/*
 * Runs Robolectric checks on score ordering and on ScoreDao storage for the level "hard_level".
 * The storage test clears that level before saving, so rows from earlier runs cannot change its
 * counts. The leak test installs its StrictMode policy only for the length of one read.
 */
package com.games.darkmatterapps.amggtr.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.StrictMode;

import com.games.darkmatterapps.amggtr.ScoreComparators;
import com.games.darkmatterapps.amggtr.model.ScoreRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The score rules that saving a win, the best scores and a level's list rest on. */
@RunWith(RobolectricTestRunner.class)
public class ScoreDaoTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Time and seconds get the same string, so seconds is the only value that differs between
     * records.
     */
    private static ScoreRecord record(String seconds) {
        ScoreRecord score = new ScoreRecord();
        score.setLevel("hard_level");
        score.setTime(seconds);
        score.setSeconds(seconds);
        score.setMoves("1");
        score.setHintTaken("false");
        return score;
    }

    @Test
    public void comparatorOrdersBySecondsAsNumbers() {
        ScoreComparators.ScoreComparator ascending = new ScoreComparators.ScoreComparator(true);
        ScoreComparators.ScoreComparator descending = new ScoreComparators.ScoreComparator(false);
        // 9 before 10, which text order would reverse
        assertTrue(ascending.compare(record("9"), record("10")) < 0);
        // Descending inverts the sign.
        assertTrue(descending.compare(record("9"), record("10")) > 0);
    }

    @Test
    public void bestRecordAndTopIndexAreTheLowestSeconds() {
        ScoreDao.deleteScores(app, "hard_level");
        assertNull(ScoreDao.getScores(app, "hard_level"));
        assertNull(ScoreDao.getBestRecord(app, "hard_level"));
        // Saved out of order on purpose: as text, "10" would sort lowest, while as a number the
        // lowest is "9" at index 1.
        for (String seconds : new String[] {"100", "9", "10"})
            assertTrue(ScoreDao.saveScore(app, record(seconds)));

        ArrayList<ScoreRecord> scores = ScoreDao.getScores(app, "hard_level");
        assertEquals(3, scores.size());
        assertEquals("9", ScoreDao.getBestRecord(app, "hard_level").getSeconds());
        // Index 1 is where "9" sits in the unsorted list that getScores returned.
        assertEquals(1, ScoreDao.getTopIndex(scores));
        // the caller's list keeps its order
        assertEquals("100", scores.get(0).getSeconds());
        assertTrue(ScoreDao.deleteScores(app, "hard_level"));
        assertNull(ScoreDao.getScores(app, "hard_level"));
    }

    @Test
    public void scoresCloseTheirCursor() {
        // Synchronized because, with Runnable::run, the listener runs on whichever thread reports
        // the violation, and that may be the finalizer.
        List<String> leaks = Collections.synchronizedList(new ArrayList<>());
        StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .penaltyListener(Runnable::run, violation -> {
                    // Only messages mentioning Scores count, so leaks from other objects do not
                    // fail this test.
                    if (violation.getMessage().contains("Scores"))
                        leaks.add(violation.getMessage());
                }).build());
        try {
            ScoreDao.getScores(app, "hard_level");
            // A leaked cursor is reported only when it is finalized, so collection is forced up to
            // ten times and stops at the first report.
            for (int i = 0; i < 10 && leaks.isEmpty(); i++) {
                System.gc();
                System.runFinalization();
            }
        } finally {
            // Restored even on failure, so later tests keep the old policy.
            StrictMode.setVmPolicy(policy);
        }
        // Comparing with an empty list prints any leak messages when the test fails.
        assertEquals(new ArrayList<String>(), leaks);
    }
}

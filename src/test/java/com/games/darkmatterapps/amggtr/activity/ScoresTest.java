/*
 * Robolectric tests of the score screens backed by ScoreDao. They cover ScoreActivity's best time
 * per level, opening one level's list, and reloading after that level is deleted. They also cover
 * ScoreDetailActivity's list, its highlight of the best score and its delete button. Every test
 * starts from the same five saved scores: three easy, two medium and no hard ones.
 */
package com.games.darkmatterapps.amggtr.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.games.darkmatterapps.amggtr.R;
import com.games.darkmatterapps.amggtr.database.ScoreDao;
import com.games.darkmatterapps.amggtr.model.ScoreRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Best scores per level, one level's list, and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The time text, seconds and moves all come from one number: 7 gives "00:07", "7" and "14".
     * The test fails if the insert does not succeed.
     */
    static void save(Context context, String level, int seconds, String hint) {
        ScoreRecord score = new ScoreRecord();
        score.setLevel(level);
        score.setTime(String.format("00:%02d", seconds));
        score.setSeconds(String.valueOf(seconds));
        score.setMoves(String.valueOf(seconds * 2));
        score.setHintTaken(hint);
        assertTrue(ScoreDao.saveScore(context, score));
    }

    @Before
    public void setUp() {
        // Every level is cleared first so rows left by other tests cannot change the counts.
        for (String level : new String[] {"easy_level", "medium_level", "hard_level"})
            ScoreDao.deleteScores(app, level);
        save(app, "easy_level", 30, "false");
        save(app, "easy_level", 7, "true");
        save(app, "easy_level", 12, "false");
        save(app, "medium_level", 40, "false");
        save(app, "medium_level", 25, "true");
    }

    private static void waitForScores(TextView view, int visibility) throws InterruptedException {
        // Sleeping lets work on other threads finish, and idling runs what they post back. Polling
        // stops at the expected visibility or after 100 tries.
        for (int i = 0; i < 100 && view.getVisibility() != visibility; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void bestScoresShowPerLevelAndReloadAfterDelete() throws InterruptedException {
        ScoreActivity scores = Robolectric.setupActivity(ScoreActivity.class);
        TextView easy = scores.findViewById(R.id.easy_highscore_textview);
        waitForScores(easy, View.VISIBLE);
        // The lowest time wins: of 30, 7 and 12 seconds, 7 is shown.
        assertEquals("High score 00:07", easy.getText().toString());
        assertEquals("High score 00:25", ((TextView) scores.findViewById(R.id.medium_highscore_textview)).getText().toString());
        // With no hard scores, the hard level's text is hidden.
        assertEquals(View.GONE, scores.findViewById(R.id.hard_highscore_textview).getVisibility());

        assertTrue(scores.findViewById(R.id.easy_level_layout).performClick());
        ShadowActivity.IntentForResult detail = shadowOf(scores).getNextStartedActivityForResult();
        // ScoreActivity's request code, and the easy row passes 3 columns.
        assertEquals(302, detail.requestCode);
        assertEquals(3, detail.intent.getIntExtra("extra_level", 0));
        assertEquals(ScoreDetailActivity.class.getName(), detail.intent.getComponent().getClassName());

        // Rows are deleted directly, then RESULT_OK is delivered just as ScoreDetailActivity sends
        // it after a delete. The screen must reload and hide the easy score.
        ScoreDao.deleteScores(app, "easy_level");
        shadowOf(scores).receiveResult(detail.intent, Activity.RESULT_OK, null);
        waitForScores(easy, View.GONE);
        assertEquals(View.GONE, easy.getVisibility());
    }

    private ScoreDetailActivity detail(int level) {
        Intent intent = new Intent(app, ScoreDetailActivity.class).putExtra("extra_level", level);
        return Robolectric.buildActivity(ScoreDetailActivity.class, intent).setup().get();
    }

    @Test
    public void levelListHighlightsTheBestAndDeletes() {
        ScoreDetailActivity detail = detail(3);
        ListView list = detail.findViewById(R.id.score_listview);
        // Runs the pending layout so the list's rows exist as child views.
        shadowOf(getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
        // Rows keep the order the scores were saved in (30, 7 and 12 seconds), so the best score
        // is at position 1.
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            // The number column is the row's position counted from 1.
            assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.no_textview)).getText().toString());
            // the second row, 7 seconds, is the best
            assertEquals(i == 1, row.getBackground() instanceof GradientDrawable);
        }
        // The score saved with hint "true" shows "Yes".
        assertEquals("Yes", ((TextView) list.getChildAt(1).findViewById(R.id.helptaken_textview)).getText().toString());

        detail.findViewById(R.id.delete_button).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // An emptied level reads back as null, not as an empty list.
        assertEquals(null, ScoreDao.getScores(app, "easy_level"));
    }

    @Test
    public void emptyLevelListsNothingAndDeleteChangesNothing() {
        // 5 columns is hard_level, which has no scores.
        ScoreDetailActivity detail = detail(5);
        assertEquals(0, ((ListView) detail.findViewById(R.id.score_listview)).getAdapter().getCount());
        detail.findViewById(R.id.delete_button).performClick();
        // Deleting nothing is reported as failure, so no result is set and the default
        // RESULT_CANCELED stays.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
    }
}

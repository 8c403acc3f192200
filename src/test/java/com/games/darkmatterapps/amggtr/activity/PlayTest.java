/*
 * Robolectric end-to-end tests of play: choosing a photo, sliding tiles by dispatching touch
 * events, undo and restart, winning, and the details screen loading and saving the photo. Sounds
 * are recorded through ShadowMediaPlayer's media info provider. The main looper is advanced by
 * hand with idle, so posted work, chronometer ticks and image loader callbacks run only when a
 * test asks. Easy-level scores are deleted before each test, so score checks start from an empty
 * level.
 */
package com.games.darkmatterapps.amggtr.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.games.darkmatterapps.amggtr.R;
import com.games.darkmatterapps.amggtr.database.ScoreDao;
import com.games.darkmatterapps.amggtr.model.ScoreRecord;
import com.games.darkmatterapps.amggtr.util.SettingsPrefs;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Choose a photo, play it, and get the photo on a win. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private List<DataSource> sounds;

    /** Lets the host's media player play, and records each sound it is given. */
    static List<DataSource> recordSounds() {
        List<DataSource> sounds = new ArrayList<>();
        // The provider is asked once for each data source a player is given, so the list grows by
        // one per sound played. The returned info gives a 100 ms duration and no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        return sounds;
    }

    @Before
    public void setUp() {
        sounds = recordSounds();
        // Only easy_level is cleared because the win test plays a 3 x 3 board.
        ScoreDao.deleteScores(app, "easy_level");
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock and runs every task due within that time,
        // including chronometer updates.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Drags the tile at from onto the cell at to with screen coordinates, as a finger would. */
    static void slide(TileView board, int from, int to) {
        int[] origin = new int[2];
        board.getLocationOnScreen(origin);
        // The board is square: 16 tiles give 4 columns.
        int columns = (int) Math.sqrt(board.getTiles().length);
        // The pixel size is divided as integers before it becomes a float, so any remainder is
        // dropped from each cell size.
        float width = board.getWidth() / columns;
        float height = board.getHeight() / columns;
        // A press on the from cell, then a move and a release on the to cell, together make one
        // drag.
        int[] cells = {from, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // The centre of a cell in screen coordinates. Example: cell 5 on 4 columns is column
            // 1, row 1, so x is the origin plus 1.5 cell widths.
            float x = origin[0] + (cells[i] % columns + 0.5f) * width;
            float y = origin[1] + (cells[i] / columns + 0.5f) * height;
            long now = SystemClock.uptimeMillis();
            // Dispatched to the view so that the activity's touch listener receives the events.
            board.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], x, y, 0));
        }
    }

    private static String layout(Tile[] tiles) {
        StringBuilder text = new StringBuilder();
        for (Tile tile : tiles)
            text.append(tile == null ? "_" : String.valueOf(tile.solvedIndex)).append(' ');
        return text.toString();
    }

    static int emptyIndex(Tile[] tiles) {
        // The index of the null cell, which is the empty one, or -1 if there is none.
        return java.util.Arrays.asList(tiles).indexOf(null);
    }

    /** Starts the game and lets the window manager show its window, as the device does. */
    private static SlidePuzzleActivity startGame() {
        SlidePuzzleActivity game = Robolectric.setupActivity(SlidePuzzleActivity.class);
        // Making the window visible lets the view be laid out and get a size. TileView waits for a
        // size before it builds the board.
        game.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle(100);
        return game;
    }

    @Test
    public void tappedPhotoOpensTheGame() {
        ChoosePhotosGridActivity choose = Robolectric.setupActivity(ChoosePhotosGridActivity.class);
        GridView grid = choose.findViewById(R.id.grid_view);
        idle(100);
        // PhotoStore holds three photos.
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail_imageview)).getDrawable()
                instanceof BitmapDrawable);
        // Clicking position 2 must store 2 as the photo position and start the game.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(2, SettingsPrefs.getPhotoPosition(app));
        assertEquals(SlidePuzzleActivity.class.getName(),
                shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void slidesUndoAndRestart() {
        SettingsPrefs.setDifficultyLevel(app, 4);
        SettingsPrefs.setPhotoPosition(app, 1);
        SlidePuzzleActivity game = startGame();
        TileView board = game.findViewById(R.id.tile_view);
        TextView moves = game.findViewById(R.id.moves_count_textview);
        assertEquals(R.drawable.photo_two, board.photoResId);
        assertEquals(16, board.getTiles().length);
        String start = layout(board.getTiles());
        int empty = emptyIndex(board.getTiles());
        // a tile beside the empty cell in its row, then one in its column
        int inRow = empty % 4 == 0 ? empty + 1 : empty - 1;
        slide(board, inRow, empty);
        assertEquals(inRow, emptyIndex(board.getTiles()));
        // A cell in row 0 uses the cell below, any other uses the cell above, so the tile never
        // leaves the board.
        int inColumn = inRow < 4 ? inRow + 4 : inRow - 4;
        slide(board, inColumn, inRow);
        assertEquals(inColumn, emptyIndex(board.getTiles()));
        assertEquals(game.getString(R.string.moves_count, 2), moves.getText().toString());
        // One sound for each accepted slide; sound is on by default.
        assertEquals(2, sounds.size());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate is on by default, and the shadow vibrator records the last duration it was
        // given.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());

        // Undo loads the snapshot from move 1, which puts the empty cell back at inRow.
        game.findViewById(R.id.undo_button).performClick();
        assertEquals(inRow, emptyIndex(board.getTiles()));
        assertEquals(game.getString(R.string.moves_count, 1), moves.getText().toString());
        game.findViewById(R.id.restart_button).performClick();
        // Restart returns to the layout the game started with, not to a new shuffle.
        assertEquals(start, layout(board.getTiles()));
        assertEquals(game.getString(R.string.moves_count, 0), moves.getText().toString());
    }

    @Test
    public void solvedBoardStoresTheScoreAndOpensDetails() {
        SlidePuzzleActivity game = startGame();
        TileView board = game.findViewById(R.id.tile_view);
        Chronometer timer = game.findViewById(R.id.timer);
        // Restart resets the timer base. The hint click then turns hints on, which marks the hint
        // as taken.
        game.findViewById(R.id.restart_button).performClick();
        game.findViewById(R.id.hint_button).performClick();
        assertTrue(board.showNumbers);
        // one slide from solved: the empty cell at 7, the tile of 7 at 8
        Tile[] tiles = new Tile[9];
        for (int i = 0; i < 7; i++)
            tiles[i] = new Tile(i, 0);
        tiles[8] = new Tile(7, 0);
        // A fixed board replaces the shuffled one. Its 9 tiles make 3 columns, so the score is
        // stored under easy_level.
        board.newGame(tiles, 0, timer);
        // 5.5 s of looper time: the chronometer shows 00:05 and the stored seconds round down to
        // 5.
        idle(5500);
        slide(board, 8, 7);

        assertTrue(board.isComplete());
        // Two sounds: one for the move and one for the win.
        assertEquals(2, sounds.size());
        ScoreRecord score = ScoreDao.getScores(app, "easy_level").get(0);
        assertEquals("00:05", score.getTime());
        assertEquals("5", score.getSeconds());
        assertEquals("1", score.getMoves());
        // The hint button set hintTaken even though this game started with hints off.
        assertEquals("true", score.getHintTaken());
        Intent details = shadowOf(game).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(R.drawable.photo_one, details.getIntExtra("ImageResourceInt", 0));
        assertEquals(game.getString(R.string.win_stats, "00:05", 1), details.getStringExtra("WinStats"));
        // touches on a finished board do nothing
        slide(board, 7, 8);
        assertEquals(1, ScoreDao.getScores(app, "easy_level").size());
    }

    private static void waitFor(File file, boolean present) throws InterruptedException {
        // Up to 100 rounds of 50 ms real sleep, so other threads can progress, plus 50 ms of
        // looper time, so their posted callbacks run. Polling stops once the file's presence
        // matches and a toast has appeared.
        for (int i = 0; i < 100 && (file.exists() != present || ShadowToast.getLatestToast() == null); i++) {
            Thread.sleep(50);
            idle(50);
        }
    }

    private DetailsActivity openDetails(int photo) {
        // The same extras SlidePuzzleActivity sends after a win.
        Intent intent = new Intent(app, DetailsActivity.class)
                .putExtra("WinStats", "Time 00:09, moves 12")
                .putExtra("ImageResourceInt", photo);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    @Test
    public void detailsLoadThePhotoFromTheServerAndDownloadIt() throws InterruptedException {
        DetailsActivity details = openDetails(R.drawable.photo_three);
        assertEquals("Time 00:09, moves 12", ((TextView) details.findViewById(R.id.articleTitle)).getText());
        ImageView image = details.findViewById(R.id.detailsImage);
        // Polls until the image view shows the loaded photo, whose intrinsic width is 480 pixels.
        for (int i = 0; i < 100 && image.getDrawable().getIntrinsicWidth() != 480; i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertEquals(480, image.getDrawable().getIntrinsicWidth());

        // The path the download is expected to write to, under external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "SlidePuzzle/photo_three.jpg");
        details.findViewById(R.id.DownloadButton).performClick();
        waitFor(file, true);
        assertTrue(file.length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download Complete"));
        // Cleared so the next wait stops only on a new toast.
        ShadowToast.reset();
        // Downloading a file that already exists must give an "Image Exists" toast.
        details.findViewById(R.id.DownloadButton).performClick();
        waitFor(file, true);
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image Exists"));
    }

    @Test
    public void downloadTappedWhileThePhotoLoadsIsSaved() throws InterruptedException {
        DetailsActivity details = openDetails(R.drawable.photo_two);
        // the photo has left the loader's memory, as it may on a device
        Picasso.with(details).invalidate(details.getString(R.string.app_server_url) + "photo_two.jpg");
        File file = new File(Environment.getExternalStorageDirectory(), "SlidePuzzle/photo_two.jpg");
        details.findViewById(R.id.DownloadButton).performClick();
        // the host may collect what only the image loader refers to
        System.gc();
        waitFor(file, true);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download Complete"));
    }

    @Test
    public void downloadThatCannotBeWrittenSaysSo() throws Exception {
        // a file stands where the download folder would be
        assertTrue(new File(Environment.getExternalStorageDirectory(), "SlidePuzzle").createNewFile());
        DetailsActivity details = openDetails(R.drawable.photo_one);
        details.findViewById(R.id.DownloadButton).performClick();
        // Waits until the file is confirmed absent and a toast has appeared.
        waitFor(new File(Environment.getExternalStorageDirectory(), "SlidePuzzle/photo_one.jpg"), false);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image Save Failed"));
    }
}

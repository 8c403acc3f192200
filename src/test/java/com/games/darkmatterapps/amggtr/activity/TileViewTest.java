/*
 * Tests TileView's board logic directly, without an activity. A 300 x 300 view gives 100-pixel
 * cells, and each test starts from a fixed board one slide from solved. Moves are made through
 * moveInDirection, through beginDrag, drag and endDrag with view coordinates, and through the
 * snapshot methods. Results are checked with the layout string and misplacedCount.
 */
package com.games.darkmatterapps.amggtr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Chronometer;

import com.games.darkmatterapps.amggtr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The board rules that play rests on, on a 3 x 3 board of 300 x 300 pixels. */
@RunWith(RobolectricTestRunner.class)
public class TileViewTest {

    private TileView board;

    /** Starts one slide from solved: the empty cell at 7, the tile of 7 at 8. */
    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        board = new TileView(app, null);
        // The view gets a size before newGame, so the board is built at once instead of waiting.
        board.layout(0, 0, 300, 300);
        Tile[] tiles = new Tile[9];
        for (int i = 0; i < 7; i++)
            tiles[i] = new Tile(i, 0);
        tiles[8] = new Tile(7, 0);
        // The given tile array becomes the board as it is, so each test starts from "0123456_7".
        board.newGame(tiles, 0, new Chronometer(app));
    }

    private String layout() {
        StringBuilder text = new StringBuilder();
        for (Tile tile : board.getTiles())
            text.append(tile == null ? "_" : String.valueOf(tile.solvedIndex));
        return text.toString();
    }

    /**
     * The drag is released where it moved to. The result is whether the board accepted a move.
     */
    private boolean drag(int fromX, int fromY, int toX, int toY) {
        board.beginDrag(fromX, fromY);
        board.drag(toX, toY);
        return board.endDrag(toX, toY);
    }

    @Test
    public void drawingBeforeTheDeferredGameStartsDrawsNothing() {
        Context app = RuntimeEnvironment.getApplication();
        TileView waiting = new TileView(app, null);
        waiting.setPhotoResId(R.drawable.photo_one);
        // no size yet, so the new game waits for the view's handler
        waiting.newGame(null, 1, new Chronometer(app));
        waiting.layout(0, 0, 300, 300);
        // The test passes as long as drawing does not throw while the board is still unbuilt.
        waiting.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void slidesInRowAndColumnCountMisplacedTilesUntilSolved() {
        // Only tile 7, at cell 8, is out of place.
        assertEquals(1, board.misplacedCount);
        // Direction 1 pulls the tile above the empty cell down, so tile 4 moves from cell 4 to
        // cell 7.
        assertTrue(board.moveInDirection(1));
        assertEquals("0123_5647", layout());
        assertEquals(2, board.misplacedCount);
        // Direction 0 pulls the tile below up, which returns tile 4 to cell 4.
        assertTrue(board.moveInDirection(0));
        // The board is not finished while tile 7 is still out of place.
        assertFalse(board.finishIfSolved());
        // Direction 2 pulls tile 7 left into cell 7, leaving cell 8 empty.
        assertTrue(board.moveInDirection(2));
        assertEquals(0, board.misplacedCount);
        assertTrue(board.finishIfSolved());
        assertTrue(board.isComplete());
        // Finishing fills the empty cell with tile 8, so no "_" remains.
        assertEquals("012345678", layout());
    }

    @Test
    public void dragSlidesEveryTileBetweenItAndTheEmptyCell() {
        // Moves tile 7 home, so row 2 reads 6, 7, empty.
        board.moveInDirection(2);
        // tile 6, two cells left of the empty cell, dragged one tile right
        assertTrue(drag(50, 250, 150, 250));
        assertEquals("012345_67", layout());
        // Tiles 6 and 7 each sit one cell right of their home.
        assertEquals(2, board.misplacedCount);
        // then tile 3 and tile 0 down the left column
        assertTrue(drag(50, 50, 50, 150));
        // Cells 0 and 3 each move down one row, so tile 0 lands in cell 3 and tile 3 in cell 6.
        assertEquals("_12045367", layout());
    }

    @Test
    public void refusedMovesLeaveTheBoard() {
        assertFalse(board.moveInDirection(0));
        // a drag of less than half a tile, a tile out of the empty cell's lines, the empty cell
        assertFalse(drag(50, 250, 90, 250));
        // Cell 0 shares neither row 2 nor column 1 with the empty cell 7.
        assertFalse(drag(50, 50, 150, 50));
        assertFalse(drag(150, 250, 150, 150));
        assertEquals("0123456_7", layout());
        // Direction 2 and then direction 1 twice take the empty cell from 7 to 8, to 5 and then to
        // 2.
        board.moveInDirection(2);
        board.moveInDirection(1);
        board.moveInDirection(1);
        // right of the last column does not wrap into the next row
        assertFalse(board.moveInDirection(2));
        assertEquals("01_342675", layout());
    }

    @Test
    public void snapshotsGiveBackEarlierBoards() {
        // Snapshots are kept by index: 0 is the starting board, 1 is after one move and 2 is after
        // two.
        board.saveStateAt(0);
        // Direction 3 pulls the tile on the left rightwards: tile 6 moves into cell 7.
        board.moveInDirection(3);
        board.saveStateAt(1);
        board.moveInDirection(1);
        board.saveStateAt(2);
        assertEquals("012_45367", layout());
        // Loading recomputes misplacedCount for the restored board: tiles 6 and 7 are both away
        // from home.
        board.loadState(board.restoreSnapshot(1), 0, null);
        assertEquals("012345_67", layout());
        assertEquals(2, board.misplacedCount);
        board.loadState(board.restoreSnapshot(0), 0, null);
        board.moveInDirection(2);
        assertTrue(board.finishIfSolved());
        // Snapshot 0 still holds the unsolved board after the win, and loading it clears the
        // complete state.
        board.loadState(board.restoreSnapshot(0), 0, null);
        assertEquals("0123456_7", layout());
        assertFalse(board.isComplete());
    }
}

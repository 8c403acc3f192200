/*
 * Draws and runs a sliding-tile puzzle as an Android view. newGame either adopts a given tile
 * array or builds a solved board and shuffles it with random legal moves. Touch input flows
 * beginDrag, then drag, then endDrag, and that path and moveInDirection both end in slideTo, which
 * moves a whole line toward the empty cell and updates misplacedCount one tile at a time. onDraw
 * paints each tile as a crop of a cover-scaled bitmap or as a solid color, with an optional number
 * and outline. Boards are saved as snapshots keyed by move count. newGame, loadState or resume
 * must run before startGame, which styles the timer they set.
 */
package com.games.darkmatterapps.amggtr.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

import com.games.darkmatterapps.amggtr.R;
import com.games.darkmatterapps.amggtr.model.PuzzleBoard;
import com.games.darkmatterapps.amggtr.util.SettingsPrefs;
import com.games.darkmatterapps.amggtr.util.Utils;

import java.util.HashMap;
import java.util.Random;

/**
 * Sliding-puzzle board view. The board is a square grid stored row-major in tiles, and the null
 * slot is the empty cell. misplacedCount holds the number of tiles outside their solved slot, so
 * zero means solved.
 */
public class TileView extends View {

    /**
     * Set only by revealEmptyCell and cleared by newGame, loadState and resume; while true the
     * empty slot holds a filler tile, so tiles has no null entry.
     */
    boolean complete;
    boolean showNumbers;
    boolean showGrid;
    /**
     * Picks bitmap crops over solid tile colors in onDraw.
     */
    boolean useImage;

    int tileCount;
    /**
     * Both the column and the row count; onDraw draws nothing while it is zero.
     */
    int columns;
    /**
     * Index of the tile being dragged, or -1; moveInDirection refuses to move while it is set.
     */
    int selectedIndex;
    int emptyIndex;

    int misplacedCount;
    int gridColor;
    int textColor;
    int textSize;

    int photoResId;
    /**
     * Where newGame puts the empty cell before shuffling: 0 the first cell, 1 the last cell, any
     * other value a random cell.
     */
    int shuffleMode;
    /**
     * Counters of the shuffled start position, recorded by newGame and restored by resume.
     */
    int startMisplacedCount = 0;
    int startEmptyIndex;

    /**
     * Last pointer position seen; drag updates it on each call, so the offsets accumulate per-call
     * deltas.
     */
    float touchStartX;
    float touchStartY;
    /**
     * Current drag displacement in pixels, reset by beginDrag and kept within one tile by drag.
     */
    float offsetX;
    float offsetY;

    Tile[] tiles;
    /**
     * The array last passed to newGame, which the handler replays once the view has a size.
     */
    Tile[] startTiles;
    /**
     * Fresh copies of the generated start layout, also stored as snapshot 0.
     */
    Tile[] defaultTiles;

    Bitmap image;

    Paint paint;

    /**
     * Polls with message 1 every 5 ms until the view is laid out, then reruns newGame with the
     * stored arguments; removeMessages drops any other poll still queued.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // don't initialize until size of view can be determined
            if (getWidth() > 0 && getHeight() > 0) {
                newGame(startTiles, shuffleMode, timer);
                this.removeMessages(1);
            } else {
                this.sendEmptyMessageDelayed(1, 5);
            }
        }
    };
    Chronometer timer;
    /**
     * Maps a move count to a board snapshot; null until the first save and again after
     * clearSnapshots.
     */
    private HashMap<Integer, PuzzleBoard> savedStates;
    /**
     * Set only by the two-argument constructor, while startGame, refreshSettings and newGame read
     * it.
     */
    private Context context;
    private static final String CLASS_NAME = "com.games.darkmatterapps.amggtr.activity.TileView";


    public TileView(Context context) {
        super(context);
        init();
    }

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Decodes the resource twice, first for bounds only to choose inSampleSize, then for pixels,
     * and scales the result to cover desiredWidth by desiredHeight while keeping the aspect ratio,
     * so one side may overflow. Example: a 2000x1000 source into 400x800 gets inSampleSize max(5,
     * 1) = 5, and the landscape branch fits the height to 800 and the width to ceil(2000*800/1000)
     * = 1600.
     */
    public static Bitmap loadScaledBitmap(Context context, int resourceId, int desiredWidth, int desiredHeight) {
        Resources res = context.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resourceId, options);
        options.inJustDecodeBounds = false;
        // Integer division, so a source smaller than the target gives 0, which BitmapFactory
        // treats like 1.
        options.inSampleSize = Math.max(options.outWidth / desiredWidth, options.outHeight / desiredHeight);
        // outWidth and outHeight still hold the full-size bounds from the first pass, so the
        // target size below is computed from the original dimensions, not the sampled ones.
        int scaledWidth = options.outWidth;
        int scaledHeight = options.outHeight;
        if (scaledWidth < scaledHeight) {
            float scale = desiredWidth;
            scaledWidth = desiredWidth;
            scaledHeight = (int) Math.ceil(options.outHeight * (scale / options.outWidth));
            // The source is taller than wide, but fitting the width still left it short, so both
            // sides are scaled up by desiredHeight / scaledHeight. For a 400x800 target and a
            // 400x600 first fit, the width becomes ceil(400*800/600) = 534.
            if (scaledHeight < desiredHeight) {
                scale = desiredHeight;
                scaledWidth = (int) Math.ceil(desiredWidth * (scale / scaledHeight));
                scaledHeight = desiredHeight;
            }
        } else {
            // Landscape or square source: fit the height first, then scale both sides up if the
            // width falls short, mirroring the portrait branch.
            float scale = desiredHeight;
            scaledWidth = (int) Math.ceil(options.outWidth * (scale / options.outHeight));
            scaledHeight = desiredHeight;
            if (scaledWidth < desiredWidth) {
                scale = desiredWidth;
                scaledHeight = (int) Math.ceil(desiredHeight * (scale / scaledWidth));
                scaledWidth = desiredWidth;
            }

        }
        Bitmap bitMap = BitmapFactory.decodeResource(res, resourceId, options);
        // Stretches the sampled decode to the computed cover size with filtering off.
        return Bitmap.createScaledBitmap(bitMap, scaledWidth, scaledHeight, false);
    }

    /**
     * x and y are screen coordinates, shifted into view coordinates with getLocationOnScreen and
     * then clamped, so a touch outside the view maps to an edge tile. Example: a 400x400 view at
     * screen x 0 and top 30 with columns 4: x 250, y 130 gives column 2, row 1, index 6.
     */
    private int tileAt(float x, float y) {
        // finds which tile is located at the x/y coordinates
        float columnWidth = getTileWidth();
        float rowHeight = getTileHeight();
        int[] locationInWindow = new int[2];
        this.getLocationOnScreen(locationInWindow);
        int column = (int) ((x - locationInWindow[0]) / columnWidth);
        int row = (int) ((y - locationInWindow[1]) / rowHeight);
        if (column >= columns)
            column = columns - 1;
        else if (column < 0)
            column = 0;
        // Rows are clamped against columns too, since the grid is square.
        if (row >= columns)
            row = columns - 1;
        else if (row < 0)
            row = 0;
        return row * columns + column;

    }

    /**
     * The empty cell itself is excluded, so touching it selects nothing.
     */
    private boolean isInSameLine(int index) {
        // true if the specified index is in the same line as the empty tile
        return (((index / columns) == (emptyIndex / columns) || (index % columns) == (emptyIndex % columns)) && index != emptyIndex);
    }

    /**
     * Walks the empty cell one step at a time to index, swapping it with its neighbor, which moves
     * every tile in between one place toward the old empty position. Each swap relocates only one
     * tile, so misplacedCount falls if that tile just reached its solved slot and rises if it just
     * left it. An index outside the empty cell's row and column changes nothing.
     */
    private void slideTo(int index) {
        // swap tiles to move a tile into the specified index
        if ((index / columns) == emptyIndex / columns) {
            if (emptyIndex < index) {
                while (emptyIndex < index) {
                    tiles = (Tile[]) Utils.swapElements(tiles, emptyIndex, emptyIndex + 1);

                    // Example: columns 3, empty 0, index 2: the first swap brings the tile from 1
                    // to 0; the count falls if its solvedIndex is 0 and rises if it is 1.
                    if (tiles[emptyIndex].solvedIndex == emptyIndex) {
                        misplacedCount--;
                    } else if (tiles[emptyIndex].solvedIndex == emptyIndex + 1) {
                        misplacedCount++;
                    }
                    emptyIndex++;
                }
            } else {
                while (emptyIndex > index) {
                    tiles = (Tile[]) Utils.swapElements(tiles, emptyIndex, emptyIndex - 1);
                    if (tiles[emptyIndex].solvedIndex == emptyIndex) {
                        misplacedCount--;
                    } else if (tiles[emptyIndex].solvedIndex == emptyIndex - 1) {
                        misplacedCount++;
                    }
                    emptyIndex--;
                }
            }
            // emptyIndex now equals index, which shares the row, so redrawing that band covers
            // every moved tile.
            invalidateRow();

        } else if ((index % columns) == emptyIndex % columns) {
            if (emptyIndex < index) {
                while (emptyIndex < index) {
                    // Same bookkeeping as the row case, with a stride of columns.
                    tiles = (Tile[]) Utils.swapElements(tiles, emptyIndex, emptyIndex + columns);

                    if (tiles[emptyIndex].solvedIndex == emptyIndex) {
                        misplacedCount--;
                    } else if (tiles[emptyIndex].solvedIndex == emptyIndex + columns) {
                        misplacedCount++;
                    }

                    emptyIndex += columns;
                }
            } else {
                while (emptyIndex > index) {
                    tiles = (Tile[]) Utils.swapElements(tiles, emptyIndex, emptyIndex - columns);

                    if (tiles[emptyIndex].solvedIndex == emptyIndex) {
                        misplacedCount--;
                    } else if (tiles[emptyIndex].solvedIndex == emptyIndex - columns) {
                        misplacedCount++;
                    }
                    emptyIndex -= columns;
                }
            }
            invalidateColumn();
        }
    }

    /**
     * One shared paint for tiles and labels; text is centered on the x passed to drawText.
     */
    private void init() {
        setFocusable(true);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    }

    /**
     * Adds to misplacedCount rather than resetting it, so the caller must zero it first. The empty
     * slot is skipped.
     */
    private void countMisplaced() {
        // increments misplacedCount for any tiles not in the right place

        for (int i = 0; i < tileCount; i++) {
            if (tiles[i] != null) {
                if (tiles[i].solvedIndex != i)
                    misplacedCount++;
            }
        }
    }

    private float getTileHeight() {
        // Divides as integers before widening: 1000 px over 3 columns gives 333, leaving 1 px
        // beyond the last tile.
        return getHeight() / columns;
    }

    private float getTileWidth() {
        return getWidth() / columns;
    }

    /**
     * Marks the full-width band of emptyIndex's row as dirty, padded 5 px above and below.
     */
    private void invalidateRow() {
        int height = (int) getTileHeight();
        int top = (emptyIndex / columns) * height;
        this.invalidate(0, top - 5, getRight(), top + height + 5);
    }

    /**
     * Marks the full-height band of emptyIndex's column as dirty, padded 5 px left and right.
     */
    private void invalidateColumn() {
        int width = (int) getTileWidth();
        int left = (emptyIndex % columns) * width;
        this.invalidate(left - 5, 0, left + width + 5, getBottom());
    }

    /**
     * Fills the empty slot with a tile whose solved index is that slot, so the finished picture is
     * drawn whole; OR with 0xff000000 forces an opaque color. emptyIndex still points at the
     * filled cell.
     */
    private void revealEmptyCell() {
        complete = true;
        tiles[emptyIndex] = new Tile(emptyIndex, new Random().nextInt() | 0xff000000);
        invalidate();
    }

    /**
     * Builds a new PuzzleBoard from the snapshot under counter and drops the entry under counter +
     * 1, so stepping back discards the next later state. Returns null when no snapshots are held;
     * otherwise a snapshot must exist under counter, since the lookup result is used directly.
     */
    public PuzzleBoard restoreSnapshot(int counter) {
        if (savedStates != null) {
            PuzzleBoard puzzleBoard = new PuzzleBoard();
            // Height carries emptyIndex and width carries misplacedCount, the way saveStateAt and
            // newGame store them and loadState reads them back.
            puzzleBoard.setHeight(savedStates.get(counter).getHeight());
            puzzleBoard.setWidth(savedStates.get(counter).getWidth());
            puzzleBoard.setTiles(savedStates.get(counter).getTiles());
            savedStates.remove(counter + 1);
            return puzzleBoard;
        }
        return null;
    }

    /**
     * Reads the display settings and styles the timer, which must already be set by newGame,
     * loadState or resume.
     */
    public void startGame() {

        showNumbers = SettingsPrefs.isShowHintEnabled(context);
        textColor = context.getResources().getColor(R.color.white);
        gridColor = context.getResources().getColor(R.color.border_color);
        textSize = (int) context.getResources().getDimension(R.dimen.hint_text_size);
        // The only place these become true; before it runs, onDraw paints solid colors with no
        // outline.
        useImage = showGrid = true;
        timer.setTextColor(textColor);
        timer.setVisibility(VISIBLE);
        requestLayout();
        invalidate();
    }

    /**
     * Selects the tile under the touch only if it can slide toward the empty cell; otherwise
     * selectedIndex is -1 and later drag calls do nothing.
     */
    public void beginDrag(float x, float y) {
        // begin dragging a tile
        int index = tileAt(x, y);

        if (!isInSameLine(index))
            index = -1;
        selectedIndex = index;
        touchStartX = x;
        touchStartY = y;
        offsetX = 0;
        offsetY = 0;
    }

    /**
     * Stores the board by reference under moveCount, replacing any earlier entry with that key.
     */
    public void saveSnapshot(int moveCount, PuzzleBoard state) {
        if (savedStates == null) {
            savedStates = new HashMap<Integer, PuzzleBoard>();
        }
        savedStates.put(moveCount, state);
    }

    /**
     * Restores a snapshot into fresh Tile copies. tileCount and columns are kept as they are, so
     * the snapshot must come from a board of the current size.
     */
    public void loadState(PuzzleBoard puzzleBoard, int shuffleMode, Chronometer timer) {
        misplacedCount = puzzleBoard.getWidth();
        emptyIndex = puzzleBoard.getHeight();
        this.timer = timer;
        selectedIndex = -1;
        complete = false;
        this.shuffleMode = shuffleMode;
        Tile[] newTiles = puzzleBoard.getTiles();
        tiles = new Tile[newTiles.length];

        for (int i = 0; i < newTiles.length; i++) {
            Tile tile = newTiles[i];
            if (tile == null) {
                tiles[i] = null;
            } else {
                tiles[i] = new Tile(tile.solvedIndex, tile.color);
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * Rebuilds the board from fresh copies of the given tiles but takes its counters from the last
     * generated start, so the tiles must be that start layout, such as getDefaultTiles().
     */
    public void resume(Tile[] tiles, int shuffleMode, Chronometer timer) {
        misplacedCount = startMisplacedCount;
        emptyIndex = startEmptyIndex;

        this.timer = timer;
        selectedIndex = -1;
        complete = false;
        this.shuffleMode = shuffleMode;

        this.tiles = new Tile[tiles.length];

        for (int i = 0; i < tiles.length; i++) {
            Tile tile = tiles[i];
            if (tile == null) {
                this.tiles[i] = null;
            } else {
                this.tiles[i] = new Tile(tile.solvedIndex, tile.color);
            }
        }

        requestLayout();
        invalidate();
    }

    public void refreshSettings() {
        showNumbers = SettingsPrefs.isShowHintEnabled(context);
        requestLayout();
        invalidate();
    }

    /**
     * Given tiles, it adopts the array itself and derives columns from its length, e.g. 16 tiles
     * give 4. Given null, it generates and shuffles a board and records it as the start and as
     * snapshot 0.
     */
    public void newGame(Tile[] tiles, int shuffleMode, Chronometer timer) {
        // Zeroed here because countMisplaced only adds and slideTo adjusts it from this base.
        misplacedCount = 0;
        this.timer = timer;
        selectedIndex = -1;
        complete = false;
        this.shuffleMode = shuffleMode;
        startTiles = tiles;

        // Without a size there is no bitmap target or tile size yet, so the handler retries later
        // with startTiles.
        if (getWidth() == 0 || getHeight() == 0) {
            handler.sendEmptyMessageDelayed(1, 5);
        } else {
            if (tiles != null) {
                this.tiles = tiles;
                tileCount = this.tiles.length;
                columns = (int) Math.sqrt(tileCount);
                countMisplaced();
                // locate the empty tile
                for (int i = 0; i < tileCount; i++) {
                    if (tiles[i] == null) {
                        emptyIndex = i;
                        break;
                    }
                }
            } else {
                image = loadScaledBitmap(getContext(), photoResId, getWidth(), getHeight());
                columns = SettingsPrefs.getDifficultyLevel(context);
                tileCount = columns * columns;
                Random random = new Random();

                this.tiles = new Tile[tileCount];

                // Each tile starts at its solvedIndex, so the zero misplacedCount is correct
                // before shuffling.
                for (int i = 0; i < tileCount; i++) {
                    this.tiles[i] = new Tile(i, random.nextInt() | 0xff000000);
                }

                if (this.shuffleMode == 0) {
                    emptyIndex = 0;
                } else if (this.shuffleMode == 1) {
                    emptyIndex = tileCount - 1;
                } else
                    emptyIndex = random.nextInt(tileCount);
                this.tiles[emptyIndex] = null;

                // Shuffling by random legal moves from the solved board keeps it solvable. There
                // are 100 * columns attempts, e.g. 400 on a 4x4 board, and an attempt against an
                // edge moves nothing.
                for (int i = 0; i < 100 * columns; i++) {
                    moveInDirection(random.nextInt(4));
                }

                this.defaultTiles = null;
                this.defaultTiles = new Tile[this.tiles.length];
                for (int i = 0; i < this.tiles.length; i++) {
                    Tile tile = this.tiles[i];
                    if (tile == null) {
                        this.defaultTiles[i] = null;
                    } else {
                        this.defaultTiles[i] = new Tile(tile.solvedIndex, tile.color);
                    }
                }

                this.startMisplacedCount = misplacedCount;
                this.startEmptyIndex = emptyIndex;

                //reset stored board states
                clearSnapshots();

                PuzzleBoard puzzleBoard = new PuzzleBoard();
                puzzleBoard.setHeight(emptyIndex);
                puzzleBoard.setWidth(misplacedCount);
                // Snapshot 0 holds the defaultTiles array itself, not another copy.
                puzzleBoard.setTiles(this.defaultTiles);
                //store the initial tiles state
                saveSnapshot(0, puzzleBoard);
            }

            // Also covers a shuffle that ends solved and adopted tiles that are already solved.
            if (misplacedCount == 0)
                revealEmptyCell();
        }
    }

    /**
     * Commits the slide once the offset passes half a tile on either axis, e.g. offsetX -60 with
     * tiles 100 wide. Otherwise it redraws the line so the dragged tiles snap back. Returns true
     * only when a slide happened.
     */
    public boolean endDrag(float x, float y) {
        if (selectedIndex != -1 && (Math.abs(offsetX) > getTileWidth() / 2 || Math.abs(offsetY) > getTileHeight() / 2)) {
            slideTo(selectedIndex);
            selectedIndex = -1;
            return true;
        }
        // With no selection, -1 % columns is -1 and never matches, while -1 / columns is 0, so
        // only an empty cell in row 0 triggers a row redraw.
        if ((selectedIndex % columns) == (emptyIndex % columns))
            invalidateColumn();
        else if ((selectedIndex / columns) == (emptyIndex / columns))
            invalidateRow();
        selectedIndex = -1;
        return false;
    }

    /**
     * direction picks the neighbor that slides into the empty cell: 0 below, 1 above, 2 right, 3
     * left. Returns false while dragging or when that neighbor would lie off the board.
     */
    public boolean moveInDirection(int direction) {
        if (selectedIndex >= 0)
            return false;
        switch (direction) {
            case 0: {
                int index = emptyIndex + columns;
                if (index < tileCount) {
                    slideTo(index);
                    return true;
                }
                break;
            }
            case 1: {
                int index = emptyIndex - columns;
                if (index >= 0) {
                    slideTo(index);
                    return true;
                }
                break;
            }
            case 2: {
                int index = emptyIndex + 1;
                // From the last column, index wraps to the start of the next row and index %
                // columns is 0, e.g. columns 3, empty 5, index 6 is rejected.
                if ((index % columns) != 0) {
                    slideTo(index);
                    return true;
                }
                break;
            }
            case 3: {
                int index = emptyIndex - 1;
                // Tests the empty cell rather than index, so index - 1 never wraps to the end of
                // the previous row.
                if ((emptyIndex % columns) != 0) {
                    slideTo(index);
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Drops the map entirely, so restoreSnapshot returns null until the next save.
     */
    public void clearSnapshots() {
        if (savedStates != null) {
            savedStates.clear();
            savedStates = null;
        }
    }

    /**
     * Moves the dragged line only along its axis and only toward the empty cell, adding the
     * pointer movement since the last call and clamping so the tiles travel at most one tile.
     */
    public void drag(float x, float y) {
        if (this.selectedIndex < 0)
            return;

        int tileWidth = (int) getTileWidth();
        int tileHeight = (int) getTileHeight();

        if (this.selectedIndex % this.columns == this.emptyIndex % this.columns) {
            if (this.selectedIndex > this.emptyIndex) {
                // Example: tileHeight 100, tile below the empty cell: a pointer move from 500 to
                // 440 gives -60; a next move to 300 gives -200, clamped to -100.
                this.offsetY += y - this.touchStartY;

                if (this.offsetY > 0)
                    this.offsetY = 0;
                else if (Math.abs(this.offsetY) > tileHeight)
                    this.offsetY = -tileHeight;

            } else {
                this.offsetY += y - this.touchStartY;
                if (this.offsetY < 0)
                    this.offsetY = 0;
                else if (this.offsetY > tileHeight)
                    this.offsetY = tileHeight;
            }
            this.touchStartY = y;
            invalidateColumn();
        } else if ((this.selectedIndex / this.columns) == (this.emptyIndex / this.columns)) {
            if (selectedIndex > emptyIndex) {
                this.offsetX += x - this.touchStartX;

                if (this.offsetX > 0)
                    this.offsetX = 0;
                else if (Math.abs(this.offsetX) > tileWidth)
                    this.offsetX = -tileWidth;

            } else {
                this.offsetX += x - this.touchStartX;
                if (this.offsetX < 0)
                    this.offsetX = 0;
                else if (offsetX > tileWidth)
                    this.offsetX = tileWidth;
            }
            this.touchStartX = x;
            invalidateRow();
        }
    }

    /**
     * Copies every Tile into a new array, so later moves on the live board leave the stored
     * snapshot unchanged.
     */
    public void saveStateAt(int moveCount) {
        PuzzleBoard state = new PuzzleBoard();
        state.setHeight(emptyIndex);
        state.setWidth(this.misplacedCount);

        Tile[] newTiles = new Tile[tiles.length];

        for (int i = 0; i < tiles.length; i++) {
            Tile tile = tiles[i];
            if (tile == null) {
                newTiles[i] = null;
            } else {
                newTiles[i] = new Tile(tile.solvedIndex, tile.color);
            }
        }

        state.setTiles(newTiles);
        saveSnapshot(moveCount, state);
    }

    /**
     * Once complete, it returns true without filling the empty slot again.
     */
    public boolean finishIfSolved() {
        if (complete)
            return true;
        else if (misplacedCount == 0) {
            revealEmptyCell();
            return true;
        }
        return false;
    }

    public boolean isComplete() {
        return complete;
    }

    public Bitmap getCurrentImage() {
        return image;
    }

    /**
     * Returns the array itself, so changes by the caller reach the view.
     */
    public Tile[] getDefaultTiles() {
        return defaultTiles;
    }

    /**
     * The live board array, not a copy.
     */
    public Tile[] getTiles() {
        return tiles;
    }

    protected void onDraw(Canvas canvas) {
        // Until the deferred newGame has run there is no board, and no tile size, to draw.
        if (columns == 0)
            return;
        // Reloads the bitmap if it is absent or recycled, and falls back to default_image if that
        // load leaves none usable.
        if ((image == null) || image.isRecycled()) {
            image = loadScaledBitmap(getContext(), photoResId, getWidth(), getHeight());
        }

        if (image == null || image.isRecycled())
            image = loadScaledBitmap(getContext(), R.drawable.default_image, getWidth(), getHeight());


        float tileWidth = getTileWidth();
        float tileHeight = getTileHeight();
        for (int i = 0; i < tileCount; i++) {
            int row = i / columns;
            int col = i % columns;
            float left = col * tileWidth;
            float top = row * tileHeight;
            if (tiles[i] != null) {
                // if it's being dragged and it's in the same line as the empty tile
                if (selectedIndex != -1) {

                    // min and max order the pair, so the range tests work whether the dragged tile
                    // lies before or after the empty cell. Example: columns 4, selected 13, empty
                    // 1: column 1, rows 0 to 3, shift by offsetY; the row test also matches cell
                    // 1, but offsetX stays 0 during a column drag.
                    int selectedPos = Math.min(selectedIndex, emptyIndex);
                    int emptyPos = Math.max(selectedIndex, emptyIndex);

                    int selectedColumn = selectedPos % columns;
                    int selectedRow = selectedPos / columns;
                    int emptyColumn = emptyPos % columns;
                    int emptyRow = emptyPos / columns;

                    // only show animation for tile that is being dragged and the tiles between it and the empty space
                    boolean showOffset = row >= selectedRow && row <= emptyRow && col == selectedColumn;

                    if (showOffset)
                        top += offsetY;

                    showOffset = col >= selectedColumn && col <= emptyColumn && row == selectedRow;

                    if (showOffset)
                        left += offsetX;
                }

                if (useImage) {
                    // These locals shadow the drag offsets; here they are crop margins that center
                    // the view over the cover-scaled bitmap, e.g. a 1600-wide image in a 400-wide
                    // view gives 600.
                    int offsetX = (image.getWidth() - getWidth()) / 2;
                    int offsetY = (image.getHeight() - getHeight()) / 2;
                    // draw scaled bitmap with offset
                    int srcX = (int) ((tiles[i].solvedIndex % columns) * tileWidth) + offsetX;
                    int srcY = (int) ((tiles[i].solvedIndex / columns) * tileHeight) + offsetY;
                    Rect src = new Rect(srcX, srcY, (int) (srcX + tileWidth), (int) (srcY + tileHeight));
                    Rect dst = new Rect((int) left, (int) top, (int) (left + tileWidth), (int) (top + tileHeight));
                    canvas.drawBitmap(image, src, dst, paint);
                } else {
                    paint.setColor(tiles[i].color);
                    canvas.drawRect(left, top, left + tileWidth, top + tileHeight, paint);
                }

                if (showNumbers) {
                    paint.setShadowLayer(5.0f, 3.0f, 3.0f, Color.BLACK);
                    paint.setColor(textColor);
                    paint.setTextSize(textSize);
                    // Labels run from 1 to tileCount; the y given is the text baseline at the
                    // tile's center.
                    canvas.drawText(String.valueOf(tiles[i].solvedIndex + 1), left + tileWidth / 2, top + tileHeight / 2, paint);
                }

                if (showGrid) {
                    Paint p = new Paint();
                    // Right and bottom are inset 1 px so the outline stays inside the cell; the
                    // array holds four segments: top, left, right and bottom.
                    float right = left + tileWidth - 1.0f;
                    float bottom = top + tileHeight - 1.0f;
                    float[] lines = {left, top, right, top, left, top, left,
                            bottom, right, top, right, bottom, left,
                            bottom, right, bottom};

                    p.setColor(gridColor);
                    canvas.drawLines(lines, p);
                }

                // Clears the shadow so it does not carry over to the next tile's bitmap or
                // rectangle.
                paint.setShadowLayer(0, 0, 0, 0);
            }
        }
    }

    /**
     * Loads the bitmap as soon as a measured size is known, with the same fallback as onDraw.
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        Context context = getContext();
        if (width > 0 && height > 0) {
            if ((image == null) || image.isRecycled()) {
                image = loadScaledBitmap(context, photoResId, width, height);
            }

            if (image == null || image.isRecycled())
                image = loadScaledBitmap(context, R.drawable.default_image, width, height);
        }
    }

    /**
     * Takes effect the next time newGame generates a board, or whenever no usable bitmap is held.
     */
    public void setPhotoResId(int resId){
        this.photoResId = resId;
    }
}

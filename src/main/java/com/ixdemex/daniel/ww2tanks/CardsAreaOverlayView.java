/*
 * Draws guidance over both card views: rotated side labels, a win or draw arrow beside the chosen
 * stat, and dashed outlines on stats or cards that can be tapped. Positions come from sibling
 * CardViews, looked up by id in the root view, and from their CardPainters. They are converted
 * into this view's coordinates by adding the status view height. onSizeChanged builds the arrow
 * bitmaps, paints and density-scaled gaps, so drawing relies on it having run; onDraw then reads
 * the shared TankGame state on every pass.
 */
package com.ixdemex.daniel.ww2tanks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The overlay that's shown on top of the cards area in the game.
 */
public class CardsAreaOverlayView extends View {

    private final Paint arrowPaint;
    protected AttributeSet attributes;
    private TankGame gameState;
    private int selection;

    private Paint dashPaint;
    private Paint activeDashPaint;
    private Bitmap computerWinsArrow;
    private Bitmap playerWinsArrow;
    private Bitmap drawArrow;
    /**
     * Screen density in dpi, used to scale pixel sizes from a 160 dpi baseline.
     */
    int densityDpi;

    /**
     * Pixel gaps for shrinking or shifting the outline rects, set from density in onSizeChanged.
     */
    int inset;
    int offset;
    int spacing;

    private Paint textPaint;

    /**
     * Construct the overlay view.
     */
    public CardsAreaOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributes = attrs;
        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setColor(0xff000000);
        arrowPaint.setTextSize(12);

        gameState = TankGame.getInstance();
        selection = 0;
    }

    Rect getPlayerSlotRect(int slot) {
        CardView playerCardView = this.getRootView().findViewById(R.id.playerCardView);
        return getSlotRect(playerCardView, slot);
    }

    /**
     * Card bounds in this overlay's space: the CardView's position in its parent plus the
     * painter's left offset, with the size taken from the painter.
     */
    Rect getCardRect(CardView cardView) {
        Rect rect = new Rect();
        CardPainter cardPainter = cardView.getCardPainter();
        rect.left = cardView.getLeft() + cardPainter.getLeft();
        rect.top = cardView.getTop();
        rect.right = cardView.getLeft() + cardPainter.getLeft() +
                cardPainter.getCardWidth();
        rect.bottom = cardView.getTop() + cardPainter.getCardHeight();

        // The final screen rect has to include the screen positions of the
        // subviews in the cardsAreaLayout
        rect.top += getResources().getDimension(R.dimen.statusview_height);
        // The float dimension is added through compound assignment, which truncates the sum back
        // to int.
        rect.bottom += getResources().getDimension(R.dimen.statusview_height);
        return rect;
    }

    // slot is from 0 to 2
    Rect getSlotRect(CardView cardView, int slot) {
        Rect rect = new Rect();

        // Indexed directly by slot, so a slot past the array's end throws.
        int[] statLines = cardView.getCardPainter().getStatRows();

        rect.left = cardView.getLeft() + cardView.getCardPainter().getLeft();
        // The stat bar is centred at statLine - textSize / 4, spans barHeight, and is then moved
        // down by headerHeight / 2. Example: statLine 200, textSize 40, barHeight 30 and header 60
        // give a centre of 190, so top 175 and bottom 205, then 205 and 235 after the header
        // shift, before the status view height is added.
        rect.top = (cardView.getTop() + statLines[slot] -
                cardView.getCardPainter().getTextSize() / 4) -
                cardView.getCardPainter().getBarHeight() / 2;
        rect.right = cardView.getLeft() + cardView.getCardPainter().getLeft() +
                cardView.getCardPainter().getCardWidth();
        rect.bottom = cardView.getTop() + statLines[slot] -
                cardView.getCardPainter().getTextSize() / 4 +
                cardView.getCardPainter().getBarHeight() / 2;
        rect.top += cardView.getCardPainter().getHeaderHeight() / 2;
        rect.bottom += cardView.getCardPainter().getHeaderHeight() / 2;

        // The final screen rect has to include the screen positions of the
        // subviews in the cardsAreaLayout
        rect.top += getResources().getDimension(R.dimen.statusview_height);
        rect.bottom += getResources().getDimension(R.dimen.statusview_height);
        return rect;
    }

    public void drawLabels(Canvas canvas) {
        // rotate to draw player and opponent labels
        canvas.translate(0, this.getHeight());
        canvas.rotate(-90);
        canvas.drawText("Player",
                getPlayerCardViewCardPainter().getCardHeight() / 2,
                getPlayerCardViewRect().left - textPaint.getTextSize() / 2f, textPaint);
        canvas.drawText("Computer",
                getComputerCardViewCardPainter().getCardHeight() / 2,
                getComputerCardViewRect().left - textPaint.getTextSize() / 2f, textPaint);
        // Undoes the transform in reverse order, so later drawing in drawOverlay uses unrotated
        // coordinates.
        canvas.rotate(90);
        canvas.translate(0, -this.getHeight());
    }


    /**
     * Draw the overlay on top of the cards area.
     */
    public void drawOverlay(Canvas canvas) {
        drawLabels(canvas);

        // The labels stay, but with either deck empty no arrow or outline is drawn.
        if (gameState.getOpponentDeck().size() == 0 || gameState.getPlayerDeck().size() == 0) {
            return;
        }

        // Draw arrow showing next to stat which won the round.
        if (gameState.isSelectionMade()) {
            CardPainter computerCardPainter = getComputerCardViewCardPainter();
            // Centres an arrow half a card wide: with an overlay width of 1000 and a card width of
            // 400, left is 500 - 100 = 400, so the arrow spans 400 to 600.
            float left = this.getWidth() / 2 -
                    computerCardPainter.getCardWidth() / 4;
            // selectedStat is 1-based, so stat 2 aligns with the top of row 1, placed below the
            // status view.
            float top = getStatusViewRect().bottom + getPlayerCardViewCardPainter().
                    getStatTop(gameState.getSelectedStat() - 1);

            // The player-win check comes first, then the draw check; anything else counts as a
            // computer win.
            if (gameState.playerWinsRound()) {
                canvas.drawBitmap(playerWinsArrow, left, top, arrowPaint);
            } else if (gameState.isDraw()) {
                canvas.drawBitmap(drawArrow, left, top, arrowPaint);
            } else {
                canvas.drawBitmap(computerWinsArrow, left, top, arrowPaint);
            }
        }

        // Draw rectangles on player card stats
        if (!gameState.isSelectionMade() && gameState.isPlayerTurn()) {
            // Outlines every stat except the chosen one (selectedStat is 1-based, stat is
            // 0-based), each shrunk by inset on both sides, raised by inset at the top and by
            // offset at the bottom.
            for (int stat = 0; stat < 3; stat++) {
                if (gameState.getSelectedStat() != stat + 1) {
                    Rect statRect = this.getPlayerSlotRect(stat);
                    statRect = new Rect(statRect.left + inset, statRect.top - inset,
                            statRect.right - inset, statRect.bottom - offset);
                    canvas.drawRect(statRect, dashPaint);
                }
            }

            // Once a stat is chosen, the computer's card gets the more opaque outline, matching
            // the tap that CardView accepts next.
            if (gameState.getSelectedStat() > 0) {
                Rect r = this.getComputerCardViewRect();
                r = new Rect(r.left + inset, r.top + inset + offset,
                        r.right - inset, r.bottom + inset);
                canvas.drawRect(r, activeDashPaint);
            }
        }

        // Both player and computer card views tappable
        if (gameState.isSelectionMade()) {
            // After the reveal both cards get the faint outline. Card outlines narrow by inset on
            // each side, move the top down by inset + offset and extend the bottom by inset.
            Rect r = this.getPlayerCardViewRect();
            r = new Rect(r.left + inset, r.top + inset + offset,
                    r.right - inset, r.bottom + inset);
            canvas.drawRect(r, dashPaint);

            r = this.getComputerCardViewRect();
            r = new Rect(r.left + inset, r.top + inset + offset,
                    r.right - inset, r.bottom + inset);
            canvas.drawRect(r, dashPaint);
        }

        // Player card view highlighted while it's not the player's turn
        if (!gameState.isSelectionMade() && !gameState.isPlayerTurn()) {
            // On the computer's turn the player's card gets the stronger outline and the
            // computer's card the faint one.
            Rect r = this.getPlayerCardViewRect();
            r = new Rect(r.left + inset, r.top + inset + offset,
                    r.right - inset, r.bottom + inset);
            canvas.drawRect(r, activeDashPaint);

            r = this.getComputerCardViewRect();
            r = new Rect(r.left + inset, r.top + inset + offset,
                    r.right - inset, r.bottom + inset);
            canvas.drawRect(r, dashPaint);
        }
    }

    CardPainter getComputerCardViewCardPainter() {
        return ((CardView) this.getRootView()
                .findViewById(R.id.computerCardView)).getCardPainter();
    }

    Rect getComputerCardViewRect() {
        CardView computerCardView = this.getRootView()
                .findViewById(R.id.computerCardView);
        Rect rect = getCardRect(computerCardView);
        rect.left += computerCardView.getWidth();
        rect.right += computerCardView.getWidth();

        return rect;
    }

    CardPainter getPlayerCardViewCardPainter() {
        return ((CardView) this.getRootView()
                .findViewById(R.id.playerCardView)).getCardPainter();
    }

    // Return a rect representing the player card view
    // Rects use the viewing area of this view as a coordinates
    Rect getPlayerCardViewRect() {
        CardView playerCardView = this.getRootView()
                .findViewById(R.id.playerCardView);
        return getCardRect(playerCardView);
    }

    int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform status bar height dimension by name; getIdentifier returns 0 when
        // it isn't found, leaving the result at 0.
        int resourceId = this.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    Rect getStatusViewRect() {
        StatusView statusView = this.getRootView()
                .findViewById(R.id.statusView);
        // Uses the status view's position in its parent; drawOverlay adds its bottom to the
        // arrow's top.
        return new Rect(statusView.getLeft(), statusView.getTop(),
                statusView.getRight(), statusView.getBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawOverlay(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        playerWinsArrow = Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888);
        computerWinsArrow = Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888);
        // Each arrow is decoded with 320 x 100 passed to decodeScaled, then rescaled with
        // filtering off to half the card width and an eighth of its height; e.g. a 400 x 560 card
        // gives 200 x 70 bitmaps. This needs the computer card view's painter to hold its size
        // already.
        playerWinsArrow = CardPainter
                .decodeScaled(getResources(),
                        R.drawable.playerwinsarrow, 320, 100);
        playerWinsArrow = Bitmap.createScaledBitmap(playerWinsArrow,
                getComputerCardViewCardPainter().getCardWidth() / 2,
                getComputerCardViewCardPainter().getCardHeight() / 8,
                false);
        computerWinsArrow = CardPainter
                .decodeScaled(getResources(),
                        R.drawable.computerwinsarrow, 320, 100);
        computerWinsArrow = Bitmap.createScaledBitmap(computerWinsArrow,
                getComputerCardViewCardPainter().getCardWidth() / 2,
                getComputerCardViewCardPainter().getCardHeight() / 8,
                false);

        drawArrow = CardPainter.decodeScaled(getResources(),
                R.drawable.drawarrow, 320, 100);
        drawArrow = Bitmap.createScaledBitmap(drawArrow,
                getComputerCardViewCardPainter().getCardWidth() / 2,
                getComputerCardViewCardPainter().getCardHeight() / 8,
                false);

        // Set up the paints for the dashed outlines
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        // The passive outline alpha is 100 and activeDashPaint below uses 200, so highlighted
        // targets look stronger; both dash 4 px on, 4 px off.
        dashPaint.setColor(Color.argb(100, 200, 0, 0));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(3f);
        dashPaint.setPathEffect(
                new DashPathEffect(new float[]{4, 4}, 0));
        dashPaint.setStrokeCap(Paint.Cap.ROUND);

        activeDashPaint = new Paint();
        activeDashPaint.setAntiAlias(true);
        activeDashPaint.setColor(Color.argb(200, 200, 0, 0));
        activeDashPaint.setStyle(Paint.Style.STROKE);
        activeDashPaint.setStrokeWidth(3f);
        activeDashPaint.setPathEffect(
                new DashPathEffect(new float[]{4, 4}, 0));
        activeDashPaint.setStrokeCap(Paint.Cap.ROUND);

        densityDpi = getResources().getDisplayMetrics().densityDpi;
        // Converts baseline sizes to pixels with integer math: at 480 dpi the text is 12 * 480 /
        // 160 = 36 px, and inset, offset and spacing become 12, 24 and 48.
        int textSize = 12 * densityDpi / 160;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);

        inset = 4 * densityDpi / 160;
        offset = 8 * densityDpi / 160;
        spacing =  16 * densityDpi / 160;
    }
}

/*
 * Draws the face-down remainder of one side's deck: a card back image plus hatching scaled to the
 * deck size. The constructor picks the player's or computer's deck from the view's layout id. The
 * shared TankGame instance supplies the live deck on every draw, so invalidating the view is
 * enough to refresh it.
 */
package com.ixdemex.daniel.ww2tanks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CardStackView extends View {
    protected AttributeSet attributes;
    private final Paint paint;
    private CardPainter cardPainter;
    private TankGame gameState;

    // If false, this is the computer card stack
    private boolean isPlayer;
    private boolean enabled;
    private int cardCount;

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributes = attrs;
        paint = new Paint();
        enabled = true;
        cardCount = 0;
        gameState = TankGame.getInstance();
        // The id comes from the layout attributes passed to super, so it is already set here and
        // decides which deck this view tracks.
        if (this.getId() == R.id.playerCardStackView) {
            isPlayer = true;
        } else {
            isPlayer = false;
        }

        cardPainter = new CardPainter();
        // The view has no size yet during construction, so getWidth and getHeight return 0 here;
        // onSizeChanged repeats the setup with the measured size.
        cardPainter.setup(this, getWidth(), getHeight());
    }

    public void drawCards(Canvas canvas) {
        // Determine how many cards are in the stack
        int stackSize;
        if (isPlayer) {
            stackSize = gameState.getPlayerDeck().size();
        } else {
            stackSize = gameState.getOpponentDeck().size();
        }

        // Draw back side of card and the hatching for the remaining cards
        if (stackSize > 1) {
            // Drawing needs at least two cards in the stack; with one card or none this view stays
            // blank.
            canvas.drawBitmap(cardPainter.getBackImage(), cardPainter.getLeft(), cardPainter.getTop(), paint);
            cardPainter.drawHatching(canvas, stackSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCards(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        cardPainter.setup(this, w, h);
    }
}

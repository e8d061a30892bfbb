/*
 * Shows the top card of one deck, runs its flip animation and turns taps into game moves. onDraw
 * compares the shared game state with the card's selected flag and starts animateOut when the card
 * should turn. When the squash-out ends, onAnimationEnd toggles the flag and runs animateIn, and
 * the end of that returns the view to static and redraws the overlay. onTouchEvent ignores input
 * while either animation runs; otherwise taps choose a stat, reveal the cards or, once revealed,
 * call handleCardTapped, which plays the round and then either ends the game or invalidates the
 * sibling views found by id.
 */
package com.ixdemex.daniel.ww2tanks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The large card view that shows the current card inside of the current card
 * stack view.
 */
public class CardView extends View implements Animation.AnimationListener {
    protected AttributeSet attributes;
    private final Paint paint;
    private boolean isPlayer;
    private TankGame gameState;
    /**
     * Deck fixed at construction by the view id; getCard and onDraw read its top card and size.
     */
    private TankDeck cardStack;

    // Keep track of whether the card view is animating out, animating in,
    // or static
    private final static int STATIC = 0;
    private final static int ANIMATING_OUT = 1;
    private final static int ANIMATING_IN = 2;
    /**
     * Holds one of the three constants above; onDraw starts a flip only from STATIC, and
     * onTouchEvent swallows touches in the other two states.
     */
    private int animationState;

    private CardPainter cardPainter;

    /**
     * Construct a card view.
     */
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributes = attrs;
        paint = new Paint();
        animationState = STATIC;
        gameState = TankGame.getInstance();

        // Get the stack associated with this card view
        if (this.getId() == R.id.playerCardView) {
            isPlayer = true;
            cardStack = gameState.getPlayerDeck();
        } else {
            isPlayer = false;
            cardStack = gameState.getOpponentDeck();
        }
        cardPainter = new CardPainter();
        // Width and height are still zero here; onSizeChanged repeats setup with the measured
        // size.
        cardPainter.setup(this, getWidth(), getHeight());
    }

    private void handleCardTapped() {
        // Assumes the view is hosted by PlayCardGameActivity; any other host makes this cast throw
        // ClassCastException.
        PlayCardGameActivity p = (PlayCardGameActivity) getContext();
        gameState.playRound();
        // Once the round is played, endGame hands control to the activity; otherwise all five
        // card, stack and status views are redrawn to show the new deck tops.
        if (gameState.isGameOver()) {
            p.endGame();
        } else {
            invalidateViews();
        }
    }

    /**
     * Update the card painter based on the current card.
     */
    public void updateCardPainter() {
        // Re-renders the front face from the current top card and the selected stat; onDraw calls
        // this on every pass before the front bitmap is used.
        cardPainter.drawFrontPage(this.getCard(), gameState.getSelectedStat());
    }

    /**
     * Animate the current card off the screen.
     */
    public void animateOut() {
        animationState = ANIMATING_OUT;
        // Scales the width from 1 to 0 while keeping the height, pivoting horizontally on the
        // card's centre (left + cardWidth / 2, e.g. 40 + 300 / 2 = 190 px) and vertically on the
        // view's top, so the card narrows to a vertical line as if turning edge-on.
        Animation a = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
                Animation.ABSOLUTE, cardPainter.getLeft() +
                cardPainter.getCardWidth() / 2, Animation.RELATIVE_TO_SELF,
                0.0f);
        // Fill-after keeps the collapsed state until onAnimationEnd, which the listener set below
        // notifies and which decides the next step.
        a.setFillAfter(true);
        a.setDuration(300);
        a.setAnimationListener(this);
        this.startAnimation(a);
    }

    /**
     * Invalidates the overlay.
     */
    public void invalidateOverlay() {
        CardsAreaOverlayView c = this.getRootView()
                .findViewById(R.id.cardsAreaOverlayView);
        if (c != null) {
            c.invalidate();
        }
    }

    /**
     * Animate the current card into the screen.
     */
    public void animateIn() {
        animationState = ANIMATING_IN;

        // Mirror of animateOut: the width grows from 0 back to 1 about the same pivot, so the card
        // appears to finish turning over.
        Animation a = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
                Animation.ABSOLUTE, cardPainter.getLeft() +
                cardPainter.getCardWidth() / 2, Animation.RELATIVE_TO_SELF,
                0.0f);
        a.setFillAfter(true);
        a.setDuration(300);
        a.setAnimationListener(this);
        this.startAnimation(a);
    }

    /**
     * Each of these ids must be present in the same view hierarchy, since the results are used
     * without null checks; full-bounds rects repaint each view entirely.
     */
    void invalidateViews() {
        CardStackView playerCardStackView = this.getRootView()
                .findViewById(R.id.playerCardStackView);
        CardStackView computerCardStackView = this.getRootView()
                .findViewById(R.id.computerCardStackView);
        CardView playerCardView = this.getRootView()
                .findViewById(R.id.playerCardView);
        CardView computerCardView = this.getRootView()
                .findViewById(R.id.computerCardView);
        StatusView s = this.getRootView()
                .findViewById(R.id.statusView);

        playerCardView.invalidate(new Rect(0, 0, playerCardView.getWidth(),
                playerCardView.getHeight()));
        computerCardView.invalidate(new Rect(0, 0, computerCardView.getWidth(),
                computerCardView.getHeight()));

        playerCardStackView.invalidate(new Rect(0, 0,
                playerCardStackView.getWidth(), playerCardStackView.getHeight()));
        computerCardStackView.invalidate(new Rect(0, 0,
                computerCardStackView.getWidth(), computerCardStackView.getHeight()));

        s.invalidate(new Rect(0, 0, s.getWidth(), s.getHeight()));
    }

    /**
     * Unlike invalidateOverlay, this requires the overlay to exist, as the lookup result is used
     * directly.
     */
    void invalidateOverlayArea() {
        CardsAreaOverlayView c = this
                .getRootView().findViewById(R.id.cardsAreaOverlayView);
        c.invalidate(new Rect(0, 0, c.getWidth(), c.getHeight()));
    }

    public int getAnimationState() {
        return animationState;
    }

    /**
     * Returns the currently displayed card.
     */
    public Tank getCard() {
        // Null when the deck is empty; onDraw uses that to show an outline instead of a card.
        return cardStack.peekCard();
    }


    /**
     * Return the card painter associated with this card view.
     */
    public CardPainter getCardPainter() {
        return cardPainter;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The two states form a chain: out, then the selected flag flips while the card is
        // edge-on, then in, then static.
        switch (animationState) {
            case ANIMATING_IN:
                animationState = STATIC;
                invalidateOverlay();
                break;
            case ANIMATING_OUT:
                // The finished out animation is cancelled before the flag flips and the in
                // animation replaces it.
                animation.cancel();
                getCard().toggleSelected();
                animateIn();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getCard() == null) // game may have ended
        {
            // Draws an opaque red 5 px outline where the card would be, marking an empty deck.
            Rect rect = new Rect(cardPainter.getLeft(), cardPainter.getTop(),
                    cardPainter.getLeft() + cardPainter.getCardWidth(),
                    cardPainter.getTop() + cardPainter.getCardHeight());
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xffff0000);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawRect(rect, paint);
        } else {
            // Decides which card turns over. On the player's turn the player's card turns before a
            // selection is made and the computer's after it; on the computer's turn the order is
            // reversed. Each case needs the card not yet selected and no animation running, so a
            // redraw never restarts a flip already under way.
            if (gameState.isPlayerTurn()) {
                if (!isPlayer && gameState.isSelectionMade() &&
                        !getCard().isSelected() &&
                        animationState == STATIC) {
                    animateOut();
                }
                if (isPlayer && !gameState.isSelectionMade() &&
                        !getCard().isSelected() &&
                        animationState == STATIC) {
                    animateOut();
                }
            } else {
                if (!isPlayer && !gameState.isSelectionMade() &&
                        !getCard().isSelected() &&
                        animationState == STATIC) {
                    animateOut();
                }
                if (isPlayer && gameState.isSelectionMade() && !getCard().isSelected() &&
                        animationState == STATIC) {
                    animateOut();
                }
            }

            // Draws the front bitmap for a selected card and the back bitmap otherwise, both at
            // the view's origin; updateCardPainter runs first so the front matches the current
            // card and stat.
            if (cardStack.size() > 0) {
                updateCardPainter();
                if (getCard().isSelected()) {
                    canvas.drawBitmap(cardPainter.getFrontBitmap(), 0, 0, paint);
                } else {
                    canvas.drawBitmap(cardPainter.getBackBitmap(), 0, 0, paint);
                }
            }

        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Setup must come before updateCardPainter so the front page is rendered at the new size.
        cardPainter.setup(this, w, h);
        updateCardPainter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        // Touches during a flip are consumed and dropped, so the game state can't change
        // mid-animation.
        if (animationState == ANIMATING_OUT || animationState == ANIMATING_IN) {
            return true;
        }

        PlayCardGameActivity p = (PlayCardGameActivity) getContext();
        // ***************************************************************
        // Handle touches while it's the player's turn
        // ***************************************************************
        if (isPlayer && gameState.isPlayerTurn() &&
                !gameState.isSelectionMade() && action == MotionEvent.ACTION_DOWN) {

            // Rows 0 to 2 map to stats 1 to 3. A touch strictly inside a row's top and bottom,
            // e.g. Y 150 between 120 and 180 in row 1, selects stat 2. A touch outside every row
            // leaves the current stat unchanged.
            for (int row = 0; row < 3; row++) {
                if (event.getY() < cardPainter.getStatBottom(row) &&
                        event.getY() > cardPainter.getStatTop(row)) {
                    gameState.setSelectedStat(row + 1);
                }
            }

            // Both this card and the overlay's dashed stat outlines depend on the selected stat.
            invalidate();
            invalidateOverlayArea();
        }

        // Determine whether player clicked on top card in player's stack
        else if (isPlayer && !gameState.isPlayerTurn() &&
                !gameState.isSelectionMade() &&
                action == MotionEvent.ACTION_DOWN && event.getY() > cardPainter.getTop() &&
                event.getY() < (cardPainter.getTop() + cardPainter.getCardHeight()) &&
                event.getX() > cardPainter.getLeft() &&
                event.getX() < (cardPainter.getLeft() + cardPainter.getCardWidth())) {

            // On the computer's turn, before the reveal, a tap inside the player's card bounds
            // marks the selection as made; the comparisons are strict, so edge pixels miss.
            gameState.setSelectionMade(true);

            invalidateViews();
        } else if (!isPlayer && !gameState.isPlayerTurn() &&
                !gameState.isSelectionMade() &&
                action == MotionEvent.ACTION_DOWN && event.getY() > cardPainter.getTop() &&
                event.getY() < (cardPainter.getTop() + cardPainter.getCardHeight()) &&
                event.getX() > cardPainter.getLeft() &&
                event.getX() < (cardPainter.getLeft() + cardPainter.getCardWidth())) {

            // The same reveal, triggered from a tap on the computer's card.
            gameState.setSelectionMade(true);

            invalidateViews();
        } else if (isPlayer && !gameState.isPlayerTurn() &&
                gameState.isSelectionMade() &&
                action == MotionEvent.ACTION_DOWN && event.getY() > cardPainter.getTop() &&
                event.getY() < (cardPainter.getTop() + cardPainter.getCardHeight()) &&
                event.getX() > cardPainter.getLeft() &&
                event.getX() < (cardPainter.getLeft() + cardPainter.getCardWidth())) {
            // Once the selection is made, a tap inside either card on either turn plays the round;
            // this branch and the three below cover those four combinations.
            handleCardTapped();
        } else if ((!isPlayer && gameState.isPlayerTurn() &&
                !gameState.isSelectionMade() &&
                gameState.getSelectedStat() > 0 &&
                action == MotionEvent.ACTION_DOWN) &&
                (event.getY() > cardPainter.getTop() &&
                        event.getY() < (cardPainter.getTop() + cardPainter.getCardHeight()) &&
                        event.getX() > cardPainter.getLeft() &&
                        event.getX() < (cardPainter.getLeft() + cardPainter.getCardWidth()))) {
            // On the player's turn the computer's card reveals only after a stat has been chosen,
            // i.e. selectedStat above 0.
            gameState.setSelectionMade(true);
            invalidateViews();
        } else if ((!isPlayer && gameState.isPlayerTurn() &&
                gameState.isSelectionMade() &&
                action == MotionEvent.ACTION_DOWN) &&
                (event.getY() > cardPainter.getTop() && event.getY() <
                        (cardPainter.getTop() + cardPainter.getCardHeight()) &&
                        event.getX() > cardPainter.getLeft() &&
                        event.getX() < (cardPainter.getLeft() +
                                cardPainter.getCardWidth()))) {
            handleCardTapped();
        } else if ((!isPlayer && !gameState.isPlayerTurn() &&
                gameState.isSelectionMade() &&
                action == MotionEvent.ACTION_DOWN) &&
                (event.getY() > cardPainter.getTop() && event.getY() <
                        (cardPainter.getTop() + cardPainter.getCardHeight()) &&
                        event.getX() > cardPainter.getLeft() &&
                        event.getX() < (cardPainter.getLeft() +
                                cardPainter.getCardWidth()))) {

            handleCardTapped();
        } else if ((isPlayer && gameState.isPlayerTurn() &&
                gameState.isSelectionMade() &&
                action == MotionEvent.ACTION_DOWN) &&
                (event.getY() > cardPainter.getTop() && event.getY() <
                        (cardPainter.getTop() + cardPainter.getCardHeight()) &&
                        event.getX() > cardPainter.getLeft() &&
                        event.getX() < (cardPainter.getLeft() +
                                cardPainter.getCardWidth()))) {
            handleCardTapped();
        }
        // Every event is reported as handled, including ones that match no branch.
        return true;
    }
}

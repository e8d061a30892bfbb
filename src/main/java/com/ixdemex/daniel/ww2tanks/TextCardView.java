/*
 * A custom view that shows one card from the game's discard pile, using the session score as the
 * index. Two instances are told apart by id: the view with id cardView is primary and draws the
 * card face with a left arrow, while any other draws the description page with a right arrow. Each
 * owns a CardPainter that gets its real size in onSizeChanged, and onDraw re-renders the card into
 * the painter's bitmap before copying it to the screen. A tap on the primary view steps the index
 * back, a tap on the other steps it forward, both wrapping around, and then both card views and
 * the status view are redrawn.
 */
package com.ixdemex.daniel.ww2tanks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class TextCardView extends View implements Animation.AnimationListener {

    private TankGame session;
    private CardPainter painter;
    private final Paint paint;
    private boolean isPrimary;
    /**
     * 0 means idle; onAnimationEnd acts on 1 and 2, and touches are swallowed while it is 1 or 2.
     */
    private int animationState;
    protected AttributeSet attributes;


    public TextCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributes = attrs;
        paint =  new Paint();
        animationState = 0;
        session = TankGame.getInstance();
        // The id is already set from the layout attributes by the View constructor, so it can be
        // read here.
        if (this.getId() == R.id.cardView) {
            isPrimary = true;
        }
        else {
            isPrimary = false;
        }
        painter = new CardPainter();
        // The view has no size yet during construction, so setup only stores the view and returns;
        // onSizeChanged does the full setup.
        painter.setup(this,getWidth(),getHeight());
    }

    public void drawFront() {
        painter.drawFrontPage(this.getCard(), 0);
    }

    public void drawBack() {
        painter.drawTextPage(this.getCard());
    }

    public void invalidateOverlay() {
        CardsAreaOverlayView v = getRootView().findViewById(R.id.cardsAreaOverlayView);
        if (v != null) v.invalidate();
    }

    public void startRevealAnimation() {
        animationState = 2;
        // Scales x from 0 to 1 with y unchanged, pivoting on the card's vertical centre line, so
        // the card widens outward from its middle over 300 ms and stays at full size afterwards.
        Animation flipAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.ABSOLUTE, painter.getLeft()+painter.getCardWidth()/2, Animation.RELATIVE_TO_SELF, 0);
        flipAnimation.setFillAfter(true);
        flipAnimation.setDuration(300);
        flipAnimation.setAnimationListener(this);
        startAnimation(flipAnimation);
    }

    /**
     * Redraws both card views and the status view in full, because a score change alters what each
     * of them shows.
     */
    void invalidateViews() {
        TextCardView primaryCardView = getRootView().findViewById(R.id.cardView);
        TextCardView nextCardView = getRootView().findViewById(R.id.cardTextView);
        StatusView statusView = getRootView().findViewById(R.id.statusView);
        primaryCardView.invalidate(new Rect(0, 0, primaryCardView.getWidth(), primaryCardView.getHeight()));
        nextCardView.invalidate(new Rect(0, 0, nextCardView.getWidth(), nextCardView.getHeight()));
        statusView.invalidate(new Rect(0, 0, statusView.getWidth(), statusView.getHeight()));
    }


    // *************************************
    // ACCESSORS
    // *************************************
    public int getAnimationState() {
        return animationState;
    }

    public Tank getCard() {
        // The score is used directly as the index into the discard pile.
        return session.getDiscardPile().getCard(session.getScore());
    }

    public CardPainter getCardPainter() { return painter; }


    // *************************************
    // ANIMATIONS
    // *************************************
    @Override
    public void onAnimationEnd(Animation animation) {
        // State 1 cancels the animation, toggles the card's selection and chains into the reveal;
        // when the reveal (state 2) ends, the view returns to idle and the overlay is redrawn.
        switch (animationState) {
            case 1:
                animation.cancel();
                this.getCard().toggleSelected();
                startRevealAnimation();
                break;
            case 2:
                animationState = 0;
                invalidateOverlay();
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
    }

    @Override
    public void onAnimationStart(Animation animation) {}


    // *************************************
    // OVERRIDES
    // *************************************
    @Override
    protected void onDraw(Canvas canvas) {
        // With no card, only a red outline of the card rectangle is drawn.
        if (this.getCard() == null) {
            Rect rect = new Rect(painter.getLeft(),painter.getTop(),painter.getLeft()+painter.getCardWidth(),painter.getTop()+painter.getCardHeight());
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setColor(Color.RED);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(5);
            p.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawRect (rect, p);
        }
        else {
            // Nothing is drawn while the discard pile is empty.
            if (session.getDiscardPile().size() > 0 ) {
                if (isPrimary) {
                    drawFront();
                    canvas.drawBitmap(painter.getFrontBitmap(), 0, 0, paint);
                    painter.drawLeftArrow(canvas);
                }
                else {
                    drawBack();
                    // drawTextPage also renders into the front bitmap, so both branches copy the
                    // same bitmap.
                    canvas.drawBitmap(painter.getFrontBitmap(), 0, 0, paint);
                    painter.drawRightArrow(canvas);
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        // Runs the full setup at the new size, then renders the front page once.
        painter.setup(this,w,h);
        drawFront();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        int action = event.getActionMasked();
        if ((animationState == 1)||(animationState == 2)) {
            handled = true;
        }
        else if (isPrimary && action == MotionEvent.ACTION_DOWN) {
            // Steps back with wrap-around: with a pile of 5 and score 0, -1 becomes 4.
            int score = session.getScore()-1;
            if (score < 0) score = session.getDiscardPile().size()-1;
            session.setScore(score);
            handled = true;
            invalidateViews();
        }
        else if (!isPrimary && action == MotionEvent.ACTION_DOWN) {
            int score = session.getScore()+1;
            // Steps forward with wrap-around: with a pile of 5 and score 4, 5 becomes 0.
            if (score >= session.getDiscardPile().size()) score = 0;
            session.setScore(score);
            handled = true;
            invalidateViews();
        }
        // Only ACTION_DOWN is handled outside an animation; any other event returns false.
        return handled;
    }

}

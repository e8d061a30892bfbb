/*
 * Test helpers shared by the Robolectric tests. They put chosen tanks into TankGame's decks, draw
 * a view onto a recording canvas to see what it would paint, run the main looper forward, and tap
 * views at card or stat positions. The card and deck helpers go through the TankGame singleton, so
 * they act on the same state the activities show.
 */
package com.ixdemex.daniel.ww2tanks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: sets the decks through TankGame's public calls, draws views as the screen would, and taps them. */
final class Screens {

    /** A canvas that keeps the text, lines, rectangles, paths and bitmaps that a view draws on it. */
    static class Recorder extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<Bitmap> bitmaps = new ArrayList<>();
        int lines;
        int rects;
        int paths;

        /**
         * The 1000 by 1000 bitmap gives a real target to any draw call not overridden here. Only
         * these overloads are counted, so a view that draws through another overload of drawRect
         * or drawText is not recorded.
         */
        Recorder() {
            super(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            lines++;
        }

        @Override
        public void drawRect(Rect rect, Paint paint) {
            rects++;
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            paths++;
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            bitmaps.add(bitmap);
        }
    }

    /**
     * Looks the tank up in the discard pile, which holds every tank after a deal. The returned
     * object is therefore the same instance the game uses, which makes assertSame checks work. An
     * unknown name fails with that name as the message.
     */
    static Tank tank(String name) {
        TankDeck all = TankGame.getInstance().getDiscardPile();
        for (int i = 0; i < all.size(); i++) {
            if (all.getCard(i).getName().equals(name)) {
                return all.getCard(i);
            }
        }
        throw new AssertionError(name);
    }

    static void setDecks(String[] player, String[] computer) {
        TankGame game = TankGame.getInstance();
        game.getPlayerDeck().clear();
        game.getOpponentDeck().clear();
        for (String name : player) {
            game.getPlayerDeck().addCard(tank(name));
        }
        for (String name : computer) {
            game.getOpponentDeck().addCard(tank(name));
        }
    }

    static Recorder draw(View view) {
        Recorder recorder = new Recorder();
        view.draw(recorder);
        return recorder;
    }

    /**
     * Advances the main looper's clock by this many milliseconds and runs the tasks that fall due,
     * such as posted hides and card flips.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws the whole window, which starts the card flips, then lets them run to their end. */
    static void frame(Activity activity) {
        draw(activity.getWindow().getDecorView());
        idle(700);
    }

    static void tap(View view, float x, float y) {
        // Only a down event is dispatched, so the views under test must act on ACTION_DOWN. The
        // event is recycled once it has been dispatched.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    static void tapCard(CardView view) {
        CardPainter painter = view.getCardPainter();
        // Taps the centre of the card's area as CardPainter reports it, which is not necessarily
        // the centre of the view.
        tap(view, painter.getLeft() + painter.getCardWidth() / 2f, painter.getTop() + painter.getCardHeight() / 2f);
    }

    /** Taps stat row 0, 1 or 2 of a card where CardPainter lays it out. */
    static void tapStat(CardView view, int row) {
        CardPainter painter = view.getCardPainter();
        // The y value is the middle of the row, halfway between its top and bottom.
        tap(view, painter.getLeft() + painter.getCardWidth() / 2f, (painter.getStatTop(row) + painter.getStatBottom(row)) / 2f);
    }

    /** Asserts that the activity started this screen with this message and finished itself. */
    static void assertMovedTo(Activity activity, Class<? extends Activity> screen, String message) {
        // getNextStartedActivity takes the started intent off the shadow's record, so a second
        // call does not return the same intent again.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(message, next.getStringExtra("com.example.cardgame.MESSAGE"));
        assertTrue(activity.isFinishing());
    }
}

/*
 * Draws a two-line status, a black title above a smaller subtitle, whose wording is chosen on
 * every draw from the shared TankGame instance. The round limit picks the screen: the activities
 * set it to 0 for the main menu, 1 while playing and 2 for showing cards, while 3 and 4 give won
 * or lost game-over text with the turn count. In round 1, the turn owner and the selection state
 * refine the text. Text sizes and positions scale with screen density by multiplying
 * density-independent units by dpi / 160.
 */
package com.ixdemex.daniel.ww2tanks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StatusView extends View {
        private String title;
        private String subtitle;
        private int dpi;
        private final Paint titlePaint;
        private final Paint subtitlePaint;
        private TankGame gameState;

               public StatusView(Context context, AttributeSet attrs) {
               super(context, attrs);
               // initialize must run before the paints are built, because their text sizes are
               // computed from dpi, and a dpi of 0 would give both paints a text size of 0.
               initialize(attrs, 0);
               titlePaint = new Paint();
               titlePaint.setAntiAlias(true);
               titlePaint.setColor(Color.BLACK);
               titlePaint.setTextSize(20 * dpi / 160);
               subtitlePaint = new Paint();
               subtitlePaint.setAntiAlias(true);
               subtitlePaint.setColor(Color.BLACK);
               subtitlePaint.setTextSize(12 * dpi / 160);
    	}


        private void initialize(AttributeSet attrs, int defStyle) {
                gameState = TankGame.getInstance();
                // Setting dpi to 0 forces getDpi to read the display density, since it only
                // fetches when dpi is 0.
                dpi = 0;
                getDpi();
        }

        /**
         * Caches the display density after the first read. For example, at 320 dpi the title size
         * is 20 * 320 / 160 = 40 px and the subtitle size is 24 px.
         */
        public int getDpi() {
                if (dpi == 0) {
                        dpi = getResources().getDisplayMetrics().densityDpi;
                }
                return dpi;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            switch (gameState.getRoundLimit()) {
                case 0: {
                    title = "WW2 Tanks";
                    subtitle = "Free Edition - Card Game Ver. 1.0";
                    break;
                }
                case 1: {
                    if (gameState.isPlayerTurn()) {
                        title = "Player turn";
                        // Once a selection is made, both turn branches use the same result order:
                        // a player win is checked first, then a draw, and otherwise the computer
                        // wins.
                        if (gameState.isSelectionMade()) {
                            if (gameState.playerWinsRound()) {
                                title = "Player wins round";
                            } else {
                                if (gameState.isDraw()) {
                                    title = "Draw";
                                } else {
                                    title = "Computer wins round";
                                }
                            }
                            subtitle = "Tap <CARD> to continue.";
                        } else {
                            subtitle = "Tap <Top Speed|Range|Max Weight> then <RIGHT CARD>.";
                        }
                    } else {
                        title = "Computer turn";
                        if (gameState.isSelectionMade()) {
                            if (gameState.playerWinsRound()) {
                                title = "Player wins round";
                            } else {
                                if (gameState.isDraw()) {
                                    title = "Draw";
                                } else {
                                    title = "Computer wins round";
                                }
                            }
                            subtitle = "Tap <CARD> to continue.";
                        } else {
                            // While the computer's pick is shown, the subtitle names the selected
                            // stat. If the stat matches none of the three constants, the subtitle
                            // keeps its earlier value before the continue hint is appended.
                            if (gameState.getSelectedStat() == TankGame.SPEED) {
                               subtitle = "Computer selected <Top Speed>. ";
                            }
                            if (gameState.getSelectedStat() == TankGame.RANGE) {
                                subtitle = "Computer selected <Range>. ";
                            }
                            if (gameState.getSelectedStat() == TankGame.WEIGHT) {
                                subtitle = "Computer selected <Max Weight>. ";
                            }
                            subtitle = subtitle + "Tap <CARD> to continue.";
                        }
                    }
                    break;
                }
                case 2: {
                    title = "Show Cards";
                    subtitle = "Tap <LEFT|RIGHT> to see previous|next card.";
                    break;
                }
                case 3: {
                    title = "Game Over";
                    subtitle = "You won in " + gameState.getTurnCount() + " rounds!";
                    break;
                }
                case 4: {
                    title = "Game Over";
                    subtitle = "You lost in " + gameState.getTurnCount() + " rounds!";
                    break;
                }
                // Any other round limit draws empty text.
                default:
                    title = "";
                    subtitle = "";
                    break;
            }

            // Draws both lines at x = 4 dp, with baselines at 30 dp and 50 dp. At 480 dpi these
            // come to 12, 90 and 150 px.
            canvas.drawText(title, 4 * dpi / 160, 30 * dpi / 160, titlePaint);
            canvas.drawText(subtitle, 4 * dpi / 160, 50 * dpi / 160, subtitlePaint);
        }
}

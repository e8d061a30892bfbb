/*
 * Shows the game-over screen full screen in landscape and sends the player back to the main menu
 * from the menu button or the back key. onCreate also sets the shared game's round limit, choosing
 * 3 when isOpponentOut is true and 4 otherwise. A Handler runs delayed runnables that show the
 * controls, hide them and reapply the immersive system UI flags; scheduleHideControls and
 * hideControls decide which of them stays pending.
 */
package com.ixdemex.daniel.ww2tanks;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * An {@link android.app.Activity} that shows the final screen in the game.
 */
public class GameOverActivity extends AppCompatActivity {
    protected TankGame gameState;

    protected Button menuButton;

    private View fullscreenContent;
    private View controlsView;
    private boolean controlsVisible;

    /**
     * Runnable to hide the status bar and navigation/system bar after a delay.
     */
    private final Handler handler = new Handler();
    /**
     * Immersive sticky mode with the navigation and status bars hidden keeps them hidden, letting
     * them reappear only briefly on an edge swipe.
     */
    private final Runnable hideSystemUiRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            fullscreenContent.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };

    /**
     * Runnable to show the controls on the screen.
     */
    private final Runnable showControlsRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            controlsView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Runnable to hide the controls on the screen.
     */
    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    /**
     * A touch listener that hides the controls on a touch.
     */
    private final View.OnTouchListener touchListener =
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Each touch restarts a 3000 ms countdown; returning false lets the touched
                    // view still handle the event.
                    scheduleHideControls(3000);
                    return false;
                }
            };

    /**
     * Hide the controls after a delay.
     */
    private void scheduleHideControls(int delayMillis) {
        // Removing any pending hide first means only the latest request fires, so repeated calls
        // push the deadline back.
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, delayMillis);
    }

    private void hideControls() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        controlsView.setVisibility(View.GONE);
        controlsVisible = false;
        // Drops a pending show so it can't undo this hide, then reapplies the system UI flags 300
        // ms later.
        handler.removeCallbacks(showControlsRunnable);
        handler.postDelayed(hideSystemUiRunnable, 300);
    }

    @Override
    public void onBackPressed() {
        // Back is redirected to the main menu instead of the default finish.
        sendMainMenuMessage(fullscreenContent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameover);

        // Get game state instance
        gameState = TankGame.getInstance();

        // This runs each time the screen is created, so the limit is set again on every game over.
        if (gameState.isOpponentOut()) {
            gameState.setRoundLimit(3);
        } else {
            gameState.setRoundLimit(4);
        }

        menuButton = findViewById(R.id.menu_button);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        controlsView = findViewById(R.id.fullscreen_content_controls);
        fullscreenContent = findViewById(R.id.fullscreen_content);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Applies the same flags as hideSystemUiRunnable at once, so the screen starts without
        // bars.
        fullscreenContent.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMainMenuMessage(v);
            }
        });
    }

    /**
     * Allow back button to navigate to parent activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // The action bar home/up action should open the parent activity
        if (item.getItemId() == android.R.id.home) {
            // Navigates up to the parent activity declared for this one in the manifest.
            NavUtils.navigateUpFromSameTask(this);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Return to the main menu.
     */
    public void sendMainMenuMessage(View view) {
        Intent intent = new Intent(this, MainMenuActivity.class);
        // Uses the extra key that the main menu reads from its intent.
        intent.putExtra("com.example.cardgame.MESSAGE", "mainMenu");
        // finish() closes this screen so it isn't left beneath the new main menu.
        startActivity(intent);
        finish();
    }
}

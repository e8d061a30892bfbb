package com.ixdemex.daniel.ww2tanks;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/** The game activity hosts the views of the card game.
 *
 */
public class PlayCardGameActivity extends android.support.v7.app.AppCompatActivity {

	/**
	 * Whether or not the controls are visible.
	 */
	private boolean controlsVisible;

	/**
	 * The content view and the view holding the controls.
	 */
	private View contentView;
	private View controlsView;

	/**
	 * Handler and runnables used to hide the system UI.
	 */
	private final Handler handler = new Handler();

	private final Runnable hideSystemUiTask = new Runnable() {
		@Override
		@SuppressLint("InlinedApi")
		public void run() {
			// Delayed removal of status and navigation bar
			// Note that some of these constants are new as of API 16 (Jelly Bean)
			// and API 19 (KitKat). It is safe to use them, as they are inlined
			// at compile-time and do nothing on earlier devices.
			contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

		}
	};

	private final Runnable showControlsTask = new Runnable() {
		@Override
		public void run() {
			// Delayed display of the action bar and the controls.
			android.support.v7.app.ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.show();
			}
			controlsView.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Removing the pending task first keeps at most one hide queued, and each call restarts the
	 * countdown.
	 */
	private void scheduleControlsHide(int delayMillis) {
		handler.removeCallbacks(hideControlsTask);
		handler.postDelayed(hideControlsTask, delayMillis);
	}

	private void hideControls() {
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		controlsView.setVisibility(View.GONE);
		controlsVisible = false;
		handler.removeCallbacks(showControlsTask);
		handler.postDelayed(hideSystemUiTask, 300);
	}
	private final Runnable hideControlsTask = new Runnable() {
		@Override
		public void run() {
			hideControls();
		}
	};


	// Touch listener that delays hiding the controls when touched.
	private final View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Returning false lets the touch continue to the view's other handlers.
			scheduleControlsHide(3000);
			return false;
		}
	};

	protected TankGame gameState;

	protected CardStackView playerStack;
	protected CardStackView computerStack;
	protected CardView playerCard;
	protected CardView computerCard;
	protected CardsAreaOverlayView cardsOverlay;
	protected StatusView statusView;
	protected Button menuButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playcardgame);
		gameState = TankGame.getInstance();
		gameState.startRound();

		// Round limit 1 makes StatusView show turn and round-result text.
		gameState.setRoundLimit(1);

		controlsVisible = true;
		controlsView = findViewById(R.id.fullscreen_content_controls);

		// Unlike the menu, this keeps the layout's content view, so the system UI flags are set on
		// that view.
		contentView = findViewById(R.id.fullscreen_content);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		playerStack = findViewById(R.id.playerCardStackView);
		computerStack = findViewById(R.id.computerCardStackView);
		playerCard = findViewById(R.id.playerCardView);
		computerCard = findViewById(R.id.computerCardView);
		cardsOverlay = findViewById(R.id.cardsAreaOverlayView);
		statusView = findViewById(R.id.statusView);
		menuButton = findViewById(R.id.menu_button);

		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		// Fullscreen is applied at once rather than through the delayed hide tasks.
		contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		// INVISIBLE keeps the controls' layout space, while hideControls uses GONE.
		controlsView.setVisibility(View.INVISIBLE);

		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendMainMenuMessage(view);
			}
		});

	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public void onBackPressed() {
		// Back opens a new main menu with "mainMenu", which hides the system UI immediately there.
		// This screen is then finished.
		sendMainMenuMessage(contentView);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Leaves the game for the game over screen.
	 */
	public void endGame() {
		sendGameOverMessage(contentView);
	}

	/** Moves to the game over screen.
	 *
	 * @param btn The view that triggered the call.
	 */
	public void sendGameOverMessage(View btn) {
		// Moves to the game over activity.
		Intent intent = new Intent(this, GameOverActivity.class);
		intent.putExtra("com.example.cardgame.MESSAGE", "gameOver");
		startActivity(intent);

		// Finishing keeps back navigation from returning to the ended game.
		finish();

	}

	/** Called when the user touches the MenuButton.
	 *
	 * @param btn The view that triggered the call.
	 */
	public void sendMainMenuMessage(View btn) {
		// Moves to the main menu activity.
		Intent intent = new Intent(this, MainMenuActivity.class);
		intent.putExtra("com.example.cardgame.MESSAGE", "mainMenu");
		startActivity(intent);

		finish();
	}

}

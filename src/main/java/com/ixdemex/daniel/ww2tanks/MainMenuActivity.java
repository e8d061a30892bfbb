package com.ixdemex.daniel.ww2tanks;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/** The main menu activity is responsible for presenting a starting screen with options for starting a game, changing difficulty or viewing the cards.
 *
 */
public class MainMenuActivity extends android.support.v7.app.AppCompatActivity {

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
	 * Removing the pending task first keeps at most one hide queued. Each call restarts the
	 * countdown rather than adding another.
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
		// The system UI is hidden 300 ms after the controls.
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

	private TankGame gameState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainmenu);

		// Read the message passed by the calling activity.
		Intent intent = getIntent();
		// All screens share this extra key. The game and show-cards screens send "mainMenu" when
		// they return here.
		String message = intent.getStringExtra("com.example.cardgame.MESSAGE");

		// Lock the screen to landscape.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		controlsVisible = true;
		controlsView = findViewById(R.id.fullscreen_content_controls);

		contentView = findViewById(R.id.fullscreen_content);
		// Replaces the layout's view with the window's decor view, so the system UI flags apply to
		// the whole window.
		contentView = getWindow().getDecorView();

		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// When returning from another screen, fullscreen is entered at once. On any other
			// launch, including one with no extra, onPostCreate schedules a hide instead.
			if ("mainMenu".equals(message)) {
				actionBar.hide();
				contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			} else {
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		}

		gameState = TankGame.getInstance();
		// Round limit 0 makes StatusView show the title text.
		gameState.setRoundLimit(0);

		radioGroup = findViewById(R.id.radioButtons);
		// Reflects the stored difficulty. Any value outside 1 to 3 leaves no button checked. The
		// change listener is attached afterwards, so these setChecked calls don't write the
		// difficulty back.
		if (gameState.getDifficulty() == TankGame.EASY) {
			RadioButton radioButton1 = findViewById(R.id.radioButton1);
			radioButton1.setChecked(true);
		}
		if (gameState.getDifficulty() == TankGame.MEDIUM) {
			RadioButton radioButton2 = findViewById(R.id.radioButton2);
			radioButton2.setChecked(true);
		}
		if (gameState.getDifficulty() == TankGame.HARD) {
			RadioButton radioButton3 = findViewById(R.id.radioButton3);
			radioButton3.setChecked(true);
		}

		// Registering a listener makes the view clickable. The click itself does nothing.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) { }
		});

		/** The following registers buttons to launch corresponding activities.
		 *
		 */
		Button playGameButton = findViewById(R.id.playGameButton);
		playGameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendPlayGameMessage(view);
			}
		});

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				switch (checkedId) {
					case R.id.radioButton1:
						gameState.setDifficulty(TankGame.EASY);
						break;
					case R.id.radioButton2:
						gameState.setDifficulty(TankGame.MEDIUM);
						break;
					case R.id.radioButton3:
						gameState.setDifficulty(TankGame.HARD);
						break;
					// Unknown ids, such as -1 when the check is cleared, leave the difficulty
					// unchanged.
					default:
						// do nothing
				}
			}
		});

		Button showCardsButton = findViewById(R.id.showCardsButton);
		showCardsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendShowCardsMessage(view);
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// Handle the action bar's home button.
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
		// Read the message passed by the calling activity.
		Intent intent = getIntent();
		String message = intent.getStringExtra("com.example.cardgame.MESSAGE");
		// A missing message also takes this path.
		if (!"mainMenu".equals(message)) {
			// Hide the controls shortly after creation.
			scheduleControlsHide(100);
		}
	}

	/** Called when the user touches the PlayGameButton.
	 *
	 * @param btn The clicked view.
	 */
	public void sendPlayGameMessage(View btn) {
		// Moves to the game activity.
		Intent intent = new Intent(this, PlayCardGameActivity.class);
		intent.putExtra("com.example.cardgame.MESSAGE", "startDefaultGame");
		startActivity(intent);

		// Finishing removes the menu from the back stack. The next screen's back handler starts a
		// fresh menu instead.
		finish();

	}

	/** Called when the user touches the ShowCardsButton.
	 *
	 * @param btn The clicked view.
	 */
	public void sendShowCardsMessage(View btn) {
		// Moves to the show cards activity.
		Intent intent = new Intent(this, ShowCardsActivity.class);
		intent.putExtra("com.example.cardgame.MESSAGE", "showCards");
		startActivity(intent);

		finish();

	}

	private RadioGroup radioGroup;

}

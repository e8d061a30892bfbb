/*
 * Checks the main menu under Robolectric: the launcher entry, the delayed switch to full screen,
 * the difficulty radio buttons and the buttons that leave it. Each menu is built from an intent
 * carrying a message extra, and the menu uses that extra to decide whether to hide its action bar
 * at once. Difficulty is read back from the shared TankGame instance, so each check first sets the
 * state it relies on.
 */
package com.ixdemex.daniel.ww2tanks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    /**
     * Builds the menu but does not start it, so a test can run only create or the whole setup. A
     * null message puts a null extra, which getStringExtra reads the same as no extra at all.
     */
    private static ActivityController<MainMenuActivity> opened(String message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainMenuActivity.class);
        intent.putExtra("com.example.cardgame.MESSAGE", message);
        return Robolectric.buildActivity(MainMenuActivity.class, intent);
    }

    private static MainMenuActivity menu(String message) {
        return opened(message).setup().get();
    }

    @Test
    public void launcherIntentOpensTheMenuWithItsTitleAndHidesTheBars() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class comes from the manifest's launch intent, so this test fails if any
        // other activity becomes the entry point.
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();

        assertTrue(activity instanceof MainMenuActivity);
        for (int id : new int[] {R.id.radioButtons, R.id.radioButton1, R.id.radioButton2, R.id.radioButton3,
                R.id.playGameButton, R.id.showCardsButton}) {
            assertNotNull(activity.findViewById(id));
        }
        Screens.Recorder drawn = Screens.draw(activity.getWindow().getDecorView());
        assertTrue(drawn.texts.contains("WW2 Tanks"));
        assertTrue(drawn.texts.contains("Free Edition - Card Game Ver. 1.0"));

        // The hide happens only after a delay. Idling the main looper for half a second lets that
        // posted work run before the bar, the controls and the fullscreen flag are checked.
        Screens.idle(500);
        assertFalse(((MainMenuActivity) activity).getSupportActionBar().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.fullscreen_content_controls).getVisibility());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void menuOpenedFromAnotherScreenHidesTheActionBarAtOnce() {
        // With "mainMenu" the bar is already hidden right after create. With no message it still
        // shows at that point, because only the delayed hide removes it.
        assertFalse(opened("mainMenu").create().get().getSupportActionBar().isShowing());
        assertTrue(opened(null).create().get().getSupportActionBar().isShowing());
    }

    @Test
    public void radioButtonsSetTheDifficultyAndTheMenuShowsItAgain() {
        int[] buttons = {R.id.radioButton1, R.id.radioButton2, R.id.radioButton3};
        for (int i = 0; i < 3; i++) {
            // Difficulty is reset to 0 before each click, so the value i + 1 can only come from
            // the click on button i; for example, the third button must give 3.
            TankGame.getInstance().setDifficulty(0);
            ((RadioButton) menu(null).findViewById(buttons[i])).performClick();
            assertEquals(i + 1, TankGame.getInstance().getDifficulty());
            // A second, fresh menu opened with "mainMenu" must check the same button, which shows
            // that the choice lives in TankGame and not in the first activity.
            assertTrue(((RadioButton) menu("mainMenu").findViewById(buttons[i])).isChecked());
        }
    }

    @Test
    public void playButtonOpensTheGameAndFinishesTheMenu() {
        MainMenuActivity activity = menu(null);
        activity.findViewById(R.id.playGameButton).performClick();
        Screens.assertMovedTo(activity, PlayCardGameActivity.class, "startDefaultGame");
    }

    @Test
    public void showCardsButtonOpensTheCardsAndFinishesTheMenu() {
        MainMenuActivity activity = menu(null);
        activity.findViewById(R.id.showCardsButton).performClick();
        Screens.assertMovedTo(activity, ShowCardsActivity.class, "showCards");
    }

    @Test
    public void upOnTheMenuNavigatesToItsParent() {
        MainMenuActivity activity = menu(null);
        // The menu declares itself as its own parent, so Up leads back to a menu screen.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(MainMenuActivity.class.getName(), NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
    }
}

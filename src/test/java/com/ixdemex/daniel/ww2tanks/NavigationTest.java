/*
 * Checks that the game, card list and game over screens all return to the main menu by the menu
 * button and by the back key, and that Up on the game over screen does too.
 */
package com.ixdemex.daniel.ww2tanks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.NavUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void menuButtonAndBackKeyOpenTheMenuFromEveryScreen() {
        for (Class<? extends Activity> screen : new Class[] {PlayCardGameActivity.class, ShowCardsActivity.class,
                GameOverActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.menu_button).performClick();
            Screens.assertMovedTo(activity, MainMenuActivity.class, "mainMenu");

            // A new activity is built here because the first one is already finishing after the
            // button tap.
            activity = Robolectric.buildActivity(screen).setup().get();
            activity.onBackPressed();
            Screens.assertMovedTo(activity, MainMenuActivity.class, "mainMenu");
        }
    }

    @Test
    public void upOnTheGameOverScreenNavigatesToTheMenu() {
        GameOverActivity activity = Robolectric.buildActivity(GameOverActivity.class).setup().get();
        // Up must be handled, which means returning true, and the declared parent must be
        // MainMenuActivity.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(MainMenuActivity.class.getName(), NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
    }
}

/*
 * Browses the tank cards on the show cards screen, opened from the menu. The game's score serves
 * as the position in the name-ordered deck. Taps on either page move that position, and the new
 * card appears on the other page.
 */
package com.ixdemex.daniel.ww2tanks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowCardsActivityTest {

    @Test
    public void tapsBrowseTheCardsBothWaysAndWrapAround() {
        TankGame game = TankGame.getInstance();
        // The score is reset so that browsing starts at the first card, Carro Armato L6/40.
        game.setScore(0);
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.showCardsButton).performClick();
        ShowCardsActivity activity = Robolectric.buildActivity(ShowCardsActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        TextCardView front = activity.findViewById(R.id.cardView);
        TextCardView text = activity.findViewById(R.id.cardTextView);

        assertEquals(Arrays.asList("Show Cards", "Tap <LEFT|RIGHT> to see previous|next card."),
                Screens.draw(activity.statusView).texts);
        assertEquals("Carro Armato L6/40", front.getCard().getName());
        for (TextCardView page : new TextCardView[] {front, text}) {
            Screens.Recorder drawn = Screens.draw(page);
            assertEquals("the page and its arrow", Arrays.asList(1, 1), Arrays.asList(drawn.bitmaps.size(), drawn.paths));
        }

        // From position 0 this tap wraps back to 15, the last tank by name, shown on the text
        // page. The next tap, on that page, wraps forward to 0.
        Screens.tap(front, 1, 1);
        assertEquals(15, game.getScore());
        assertEquals("Vickers Medium Mark II", text.getCard().getName());
        Screens.tap(text, 1, 1);
        assertEquals(0, game.getScore());
        Screens.tap(text, 1, 1);
        // A further tap moves on to the next tank, which is shown on the front page.
        assertEquals("Churchill Mk VII", front.getCard().getName());
        Screens.tap(front, 1, 1);
        assertEquals("Carro Armato L6/40", text.getCard().getName());
    }
}

/*
 * Plays rounds on the game screen through taps, as a user would, and checks both the shared
 * TankGame state and what the views draw. Each game starts from the real menu, so the difficulty
 * and the start message reach the screen. Screens.setDecks then swaps in known cards so that each
 * round's outcome is fixed. Taps follow the order the screen needs: the leader's stat, a tap to
 * reveal the other card, then a tap to play the round. Screens.frame draws the window and lets the
 * card flips end before face-up state is read.
 */
package com.ixdemex.daniel.ww2tanks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayCardGameActivityTest {

    /**
     * This is the same singleton the activity uses, so deck changes made here are seen by its
     * views.
     */
    private final TankGame game = TankGame.getInstance();

    /** Opens the game as the menu's play button does, after the menu's difficulty button with this id. */
    private PlayCardGameActivity play(int difficultyButton) {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(difficultyButton).performClick();
        menu.findViewById(R.id.playGameButton).performClick();
        return Robolectric.buildActivity(PlayCardGameActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /**
     * Deals again until the wanted side leads, since who leads after a deal is not fixed. setDecks
     * later replaces the cards but keeps whose turn it is.
     */
    private void dealUntilPlayerLeads(boolean playerLeads) {
        while (game.isPlayerTurn() != playerLeads) {
            game.deal();
        }
    }

    private static List<String> status(PlayCardGameActivity activity) {
        return Screens.draw(activity.findViewById(R.id.statusView)).texts;
    }

    @Test
    public void playDealsEightTanksToEachSide() {
        PlayCardGameActivity activity = play(R.id.radioButton2);
        // After a deal the discard pile still holds all 16 tanks, and Screens.tank relies on that
        // to find cards by name.
        assertEquals(16, game.getDiscardPile().size());
        assertEquals(8, game.getPlayerDeck().size());
        assertEquals(8, game.getOpponentDeck().size());
        assertEquals(0, game.getTurnCount());
        assertEquals(game.isPlayerTurn() ? "Player turn" : "Computer turn", status(activity).get(0));
    }

    @Test
    public void playerSelectsAStatConfirmsOnTheComputerCardAndTakesBothCards() {
        PlayCardGameActivity activity = play(R.id.radioButton2);
        dealUntilPlayerLeads(true);
        Screens.setDecks(new String[] {"Tiger I", "Panther"}, new String[] {"Vickers Medium Mark II", "Matilda II"});
        Screens.frame(activity);
        assertTrue(activity.playerCard.getCard().isSelected());
        assertFalse(activity.computerCard.getCard().isSelected());

        // Tapping the other card before any stat is picked must not confirm anything.
        Screens.tapCard(activity.computerCard);
        assertFalse("no stat chosen yet", game.isSelectionMade());
        // Stat row 2 is the weight row.
        Screens.tapStat(activity.playerCard, 2);
        assertEquals(TankGame.WEIGHT, game.getSelectedStat());
        assertEquals("two dashed rows and the computer card", 3, Screens.draw(activity.cardsOverlay).rects);

        Screens.tapCard(activity.computerCard);
        assertTrue(game.isSelectionMade());
        Screens.frame(activity);
        assertTrue(activity.computerCard.getCard().isSelected());
        assertEquals(Arrays.asList("Player wins round", "Tap <CARD> to continue."), status(activity));

        Screens.tapCard(activity.computerCard);
        assertEquals(Arrays.asList("Panther", "Vickers Medium Mark II", "Tiger I"), names(game.getPlayerDeck()));
        assertEquals(1, game.getOpponentDeck().size());
        assertEquals(1, game.getTurnCount());
        assertTrue(game.isPlayerTurn());
    }

    @Test
    public void computerLeadsAfterItsWinAimsOnHardAndTheTapsRevealThenPlay() {
        PlayCardGameActivity activity = play(R.id.radioButton3);
        dealUntilPlayerLeads(true);
        Screens.setDecks(new String[] {"Vickers Medium Mark II", "Panther", "Matilda II"},
                new String[] {"Tiger I", "M24 Chaffee"});
        Screens.tapStat(activity.playerCard, 2);
        Screens.tapCard(activity.computerCard);
        Screens.tapCard(activity.computerCard);

        // After its win the computer leads, and it has already chosen a stat for its next card,
        // M24 Chaffee.
        assertFalse(game.isPlayerTurn());
        assertEquals("M24 Chaffee ranks first by speed", TankGame.SPEED, game.getSelectedStat());
        assertEquals(Arrays.asList("Computer turn", "Computer selected <Top Speed>. Tap <CARD> to continue."),
                status(activity));
        Screens.frame(activity);
        assertTrue(activity.computerCard.getCard().isSelected());
        assertFalse(activity.playerCard.getCard().isSelected());

        // When the computer leads, taps go to the player's own card: the first reveals it and the
        // second plays the round.
        Screens.tapCard(activity.playerCard);
        assertTrue(game.isSelectionMade());
        Screens.frame(activity);
        assertTrue(activity.playerCard.getCard().isSelected());
        assertEquals("Computer wins round", status(activity).get(0));

        Screens.tapCard(activity.playerCard);
        assertEquals(Arrays.asList("Matilda II"), names(game.getPlayerDeck()));
        assertEquals(Arrays.asList("Tiger I", "Vickers Medium Mark II", "M24 Chaffee", "Panther"),
                names(game.getOpponentDeck()));
        assertEquals(2, game.getTurnCount());
    }

    @Test
    public void stacksHatchTheCardsLeftAndTheOverlayLabelsTheCards() {
        PlayCardGameActivity activity = play(R.id.radioButton2);
        // Stack views read the decks when they are drawn, so setDecks needs no redraw call. The
        // expected line counts are 16 for the dealt eight cards, none for a single card and 6 for
        // three cards.
        assertEquals(2 * 8, Screens.draw(activity.playerStack).lines);
        Screens.setDecks(new String[] {"Tiger I"}, new String[] {"Panther", "Matilda II", "Panzer IV"});
        assertEquals(0, Screens.draw(activity.playerStack).lines);
        assertEquals(2 * 3, Screens.draw(activity.computerStack).lines);
        List<String> labels = Screens.draw(activity.cardsOverlay).texts;
        assertEquals(Arrays.asList("Player", "Computer"), labels);
    }

    @Test
    public void lastWonRoundOpensTheWonGameOverScreen() {
        PlayCardGameActivity activity = play(R.id.radioButton2);
        dealUntilPlayerLeads(true);
        Screens.setDecks(new String[] {"Tiger I"}, new String[] {"Vickers Medium Mark II"});
        // Each side has one card, so winning this round empties the computer's deck and ends the
        // game.
        Screens.tapStat(activity.playerCard, 2);
        Screens.tapCard(activity.computerCard);
        Screens.tapCard(activity.computerCard);
        assertGameOver(activity, "You won in 1 rounds!", 0xffc8f0c8);
    }

    @Test
    public void lastLostRoundOpensTheLostGameOverScreen() {
        PlayCardGameActivity activity = play(R.id.radioButton2);
        dealUntilPlayerLeads(false);
        Screens.setDecks(new String[] {"Vickers Medium Mark II"}, new String[] {"Tiger I"});
        game.setSelectedStat(TankGame.WEIGHT);
        Screens.tapCard(activity.computerCard);
        Screens.tapCard(activity.playerCard);
        assertGameOver(activity, "You lost in 1 rounds!", 0xfff5c8c8);
    }

    /**
     * Checks that the game screen finished. It then builds the game over screen from the intent
     * the game screen started and checks the title, this subtitle and this colour at pixel (1, 1)
     * of the first bitmap drawn.
     */
    private static void assertGameOver(PlayCardGameActivity activity, String subtitle, int background) {
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        GameOverActivity over = Robolectric.buildActivity(GameOverActivity.class, next).setup().get();
        Screens.Recorder drawn = Screens.draw(over.getWindow().getDecorView());
        assertEquals(Arrays.asList("Game Over", subtitle), drawn.texts.subList(0, 2));
        assertEquals(background, drawn.bitmaps.get(0).getPixel(1, 1));
    }

    /**
     * Returns the card names in deck order; index 0 is the card in play.
     */
    private static List<String> names(TankDeck deck) {
        String[] names = new String[deck.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = deck.getCard(i).getName();
        }
        return Arrays.asList(names);
    }
}

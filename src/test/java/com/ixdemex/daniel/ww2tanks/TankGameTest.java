/*
 * Checks TankGame's round rules without the screens: how each outcome moves the two cards in play,
 * who leads next, which stat the computer picks at each difficulty, and when the game ends. All
 * tests share the singleton, so @Before re-deals before each test. Later steps within a test build
 * on the state the earlier steps left.
 */
package com.ixdemex.daniel.ww2tanks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class TankGameTest {

    private final TankGame game = TankGame.getInstance();

    @Before
    public void startRound() {
        // Re-dealing also resets the turn count, so counts and hand sizes start from a known game.
        game.startRound();
    }

    @Test
    public void roundOutcomesMoveTheCardsAndPickWhoLeads() {
        // Win: the player adds the captured card, then its own, and leads with no stat chosen.
        Screens.setDecks(new String[] {"Tiger I", "Panther"}, new String[] {"Vickers Medium Mark II", "Matilda II"});
        game.setSelectedStat(TankGame.WEIGHT);
        game.playRound();
        assertSame(Screens.tank("Vickers Medium Mark II"), game.getPlayerDeck().getCard(1));
        assertSame(Screens.tank("Tiger I"), game.getPlayerDeck().getCard(2));
        assertEquals(1, game.getOpponentDeck().size());
        assertTrue(game.isPlayerTurn());
        assertEquals(TankGame.NO_STAT, game.getSelectedStat());

        // Loss, with the player's lower range: the computer takes both and picks its next stat at once.
        game.setDifficulty(TankGame.HARD);
        Screens.setDecks(new String[] {"Churchill Mk VII", "Panther"}, new String[] {"Matilda II", "Tiger I"});
        game.setSelectedStat(TankGame.RANGE);
        // Churchill Mk VII has the lower range, so the computer wins. It puts its own Matilda II
        // back before the captured card, which leaves Tiger I, Matilda II, Churchill Mk VII.
        game.playRound();
        assertEquals(3, game.getOpponentDeck().size());
        assertSame(Screens.tank("Churchill Mk VII"), game.getOpponentDeck().getCard(2));
        assertFalse(game.isPlayerTurn());
        assertEquals("Tiger I ranks first by weight", TankGame.WEIGHT, game.getSelectedStat());

        // Draw on the computer's turn: each card goes back to its owner and the computer picks again.
        Screens.setDecks(new String[] {"Panzer IV", "Panther"}, new String[] {"Matilda II", "M24 Chaffee"});
        game.setSelectedStat(TankGame.WEIGHT);
        // Panzer IV and Matilda II have equal weight, so the round is a draw; a draw still counts
        // as a turn.
        assertTrue(game.isDraw());
        game.playRound();
        assertSame(Screens.tank("Panzer IV"), game.getPlayerDeck().getCard(1));
        assertSame(Screens.tank("Matilda II"), game.getOpponentDeck().getCard(1));
        assertFalse(game.isPlayerTurn());
        // The computer still leads, and on hard it picks the best stat of its next card, M24
        // Chaffee.
        assertEquals(TankGame.SPEED, game.getSelectedStat());

        // An equal value never wins, and with no stat chosen the computer takes both cards.
        assertFalse(game.playerWinsRound());
        game.setSelectedStat(TankGame.NO_STAT);
        // With NO_STAT both Panther and M24 Chaffee go to the computer, leaving the player only
        // Panzer IV. Four playRound calls give a turn count of 4.
        game.playRound();
        assertEquals(1, game.getPlayerDeck().size());
        assertEquals(3, game.getOpponentDeck().size());
        assertEquals(4, game.getTurnCount());
    }

    @Test
    public void computerStatChoiceFollowsTheDifficulty() {
        // M24 Chaffee is the fastest tank, so an aimed pick is SPEED.
        Screens.setDecks(new String[] {"Tiger I"}, new String[] {"M24 Chaffee"});
        // The counts are indexed by the difficulty and stat constants, which all fit from 0 to 3.
        // Each difficulty makes 600 picks against the same pair of cards.
        int[][] counts = new int[4][4];
        for (int difficulty = TankGame.EASY; difficulty <= TankGame.HARD; difficulty++) {
            game.setDifficulty(difficulty);
            for (int i = 0; i < 600; i++) {
                game.chooseStat();
                counts[difficulty][game.getSelectedStat()]++;
            }
        }
        for (int stat = TankGame.SPEED; stat <= TankGame.WEIGHT; stat++) {
            // The bounds sit well below the expected counts, for example about 200 per stat for an
            // even pick, so chance rarely fails the test.
            assertTrue("easy picks every stat near evenly", counts[TankGame.EASY][stat] > 100);
        }
        assertTrue("medium aims about two times in three", counts[TankGame.MEDIUM][TankGame.SPEED] > 300);
        assertTrue(counts[TankGame.MEDIUM][TankGame.RANGE] > 30 && counts[TankGame.MEDIUM][TankGame.WEIGHT] > 30);
        assertEquals("hard always aims", 600, counts[TankGame.HARD][TankGame.SPEED]);
    }

    @Test
    public void startRoundDealsAFreshGameAndAnEmptyDeckEndsIt() {
        assertEquals(8, game.getPlayerDeck().size());
        assertEquals(8, game.getOpponentDeck().size());
        assertEquals(0, game.getTurnCount());
        assertFalse(game.isSelectionMade());
        assertFalse(game.isGameOver());

        // Clearing either hand is enough to end the game. startRound in between gives the computer
        // a full hand again before the player's hand is cleared.
        game.getOpponentDeck().clear();
        assertTrue(game.isOpponentOut());
        assertTrue(game.isGameOver());
        game.startRound();
        game.getPlayerDeck().clear();
        assertTrue(game.isPlayerOut());
        assertTrue(game.isGameOver());
    }
}

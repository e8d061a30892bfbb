/*
 * Checks TankDeck on its own, without Android: the sixteen tanks that populate creates, the stat
 * ranks given to each, dealing into two hands, and what an empty deck returns.
 */
package com.ixdemex.daniel.ww2tanks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TankDeckTest {

    private static TankDeck populated() {
        TankDeck deck = new TankDeck();
        deck.populate();
        return deck;
    }

    @Test
    public void populateHoldsSixteenTanksInNameOrder() {
        TankDeck deck = populated();
        assertEquals(16, deck.size());
        for (int i = 1; i < deck.size(); i++) {
            // A signum of -1 for every neighbouring pair means the names strictly ascend, so no
            // two tanks share a name.
            assertEquals(-1, Integer.signum(deck.getCard(i - 1).getName().compareTo(deck.getCard(i).getName())));
        }
        assertEquals("Carro Armato L6/40", deck.getCard(0).getName());
        assertEquals("Vickers Medium Mark II", deck.getCard(15).getName());
    }

    @Test
    public void ranksArePositionsBySpeedRangeAndWeight() {
        TankDeck deck = populated();
        Tank chaffee = deck.getCard(4);
        assertEquals("M24 Chaffee", chaffee.getName());
        // Ranks are positions from 0 to 15 in order of each stat, so 15 marks the highest value.
        assertEquals("fastest", 15, chaffee.speedRank);
        assertEquals("three tanks have a shorter range", 3, chaffee.rangeRank);
        assertEquals(6, chaffee.weightRank);
        Tank carro = deck.getCard(0);
        assertEquals("lightest", 0, carro.weightRank);
    }

    @Test
    public void dealAlternatesAndDropsAnOddLastCard() {
        TankDeck deck = populated();
        TankDeck hand = new TankDeck();
        TankDeck other = new TankDeck();
        // The hand starts with one card, so the size check below shows that dealTo empties the
        // hands before dealing.
        hand.addCard(deck.getCard(5));
        deck.dealTo(hand, other);
        assertEquals(8, hand.size());
        assertEquals(8, other.size());
        // Cards alternate from the top of the deck: even indices go to hand and odd ones to other,
        // so deck index 2 lands at hand index 1.
        assertSame(deck.getCard(2), hand.getCard(1));
        assertSame(deck.getCard(3), other.getCard(1));

        // The deck keeps its cards after dealing. Drawing one leaves 15, and the odd last card
        // goes to neither hand.
        deck.drawCard();
        deck.dealTo(hand, other);
        assertEquals(7, hand.size());
        assertEquals(7, other.size());
    }

    @Test
    public void anEmptyDeckPeeksNullButGetsAFreshFallbackTank() {
        TankDeck deck = new TankDeck();
        assertNull(deck.peekCard());
        // getCard on an empty deck does not fail; it returns a newly made tank on each call.
        assertEquals("Panzer IV", deck.getCard(3).getName());
        assertNotSame(deck.getCard(0), deck.getCard(0));
    }
}

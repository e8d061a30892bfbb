/*
 * Holds an ordered list of Tank cards with the operations a card game needs: building a full deck,
 * ranking it, shuffling, dealing two hands and taking cards from the front. populate creates 16
 * fixed cards, calls assignRanks so each card stores its speed, range and weight positions, then
 * sorts by name. The ranks are stored on the Tank objects, so they survive any later reordering.
 * dealTo fills two other TankDeck instances from this one, and peekCard and drawCard both work on
 * index 0, the front of the deck.
 */
package com.ixdemex.daniel.ww2tanks;

import java.util.Collections;
import java.util.Vector;

public class TankDeck {

    /**
     * Protected so subclasses can reach the list directly; populate swaps in a new Vector rather
     * than clearing this one.
     */
    protected Vector<Tank> cards = new Vector<>();

    /**
     * Returns the card at index i. On an empty deck, i is ignored and a newly built placeholder
     * card is returned, so callers on an empty deck get a card rather than null.
     */
    public Tank getCard(int i){
        if (cards.size() == 0) {
            // A new Tank is created on each call, so state set on it, such as its ranks, is lost
            // by the next call.
            return new Tank("Krupp","Panzer IV","DE","panzer4",24,120,25000,"The German Panzerkampfwagen IV was produced in variants A-J from 1937 to 1945. It saw  action in North Africa and Europe.\n\n\nMain armament of the G variant consisted of a 7.5 cm KwK 40 L/48 gun and two 7.92-mm machine guns.");

        }
        else {
            // An index outside 0 to size-1 throws ArrayIndexOutOfBoundsException from
            // Vector.elementAt.
            return cards.elementAt(i);
        }
    }

    // **************************************************
    // DECK SETUP AND MANAGEMENT
    // **************************************************

    public void populate() {
        // Replacing the Vector drops any previous cards; hands dealt earlier keep their own Tank
        // references.
        cards = new Vector<>();
        cards.add(new Tank("Vauxhall Motors","Churchill Mk VII","UK","churchillvii",15,90,40700,"The British Churchill Mk VII was one of many variants of the Churchill heavy infantry tank family. The Churchill Mk VII saw battle in Western Europe, Italy and South East Asia in 1944.\n\n\n Main armament consisted of a 75-mm cannon and two 7.98-mm machine guns."));
        cards.add(new Tank("Ansaldo","Carro Armato L6/40","IT","carroarmato",26,120,6800,"The Italian Carro Armato L6/40 light tank was introduced in 1940. It saw action in Russia, on the Balkans and in North Africa from 1941 to 1943.\n\n\nMain armament consisted of a 20-mm cannon and a 8-mm machine gun."));
        cards.add(new Tank("Nuffield Mechanisations","Cruiser Mk III","UK","cruisermkiii",30,90,14000,"The British Cruiser MK III heavy cruiser tank was introduced in 1937. It saw action in France, in Greece and in North Africa.\n\n\nMain armament consisted of a 2-pounder gun and a .303 Vickers machine gun."));
        cards.add(new Tank("Nuffield Mechanisations","Cruiser Mk IV","UK","cruisermkiv",30,90,14750,"The British Cruiser MK IV heavy cruiser tank was in service from 1940 to 1941. It saw action in France and in North Africa.\n\n\nMain armament consisted of a 2-pounder gun and a .303 Vickers machine gun."));
        cards.add(new Tank("Various","M3 Grant","UK","m3grant",26,119,27000,"The British M3 Grant medium tank, a variant of the American M3 Lee tank, was introduced into service in fall 1941. It saw action in North Africa and South East Asia.\n\n\nMain armament consisted of a 75-mm gun in the hull, a 37-mm gun in the turret and several .30 Browning machine guns."));
        cards.add(new Tank("Cadillac","M24 Chaffee","UK","m24chaffee",35,100,18370,"The British M24 Chaffee light tank, an American produced tank, was introduced into service late 1944. It saw action in Europe.\n\n\nMain armament consisted of a 75-mm gun, a .50 Browning machine gun and two .30 Browning machine guns."));
        cards.add(new Tank("BMM","Marder III","DE","marderiii",26,130,10670,"The German Marder III tank destroyer, reusing the chassis of the Panzer 38(t), was in service from 1942 to 1944. It saw action in Europe and North Africa.\n\n\nMain armament consisted of a 7.62-cm Pak(36) gun and a 7.92-mm machine gun."));
        cards.add(new Tank("Vulkan Factory","Matilda II","UK","matildaii",16,160,25000,"The British Matilda II infantry tank, a well-armored tank, was produced from 1937 to 1943. It saw action in France, North Africa and in the Pacific theatre.\n\n\nMain armament consisted of a 2-pounder gun and a 7.92-mm machine gun."));
        cards.add(new Tank("MAN","Panther","DE","panther",34,120,44800,"The German Panzerkampfwagen V Panther medium tank, one of the best World War II tanks, was in service from mid 1943 to 1945. It saw action in the European Western and Eastern fronts.\n\n\nMain armament consisted of a 7.5-cm KwK 42 L/70 gun and a two 7.92-mm machine guns."));
        cards.add(new Tank("Daimler-Benz","Panzer III","DE","panzeriii",25,103,23000,"The German Panzerkampfwagen III medium tank was produced from 1937 to 1943. It saw action in France, Poland, North Africa and the Soviet Union.\n\n\nMain armament of the earlier variants consisted of a 3.7-cm KwK 36 gun and a two 7.92-mm machine guns."));
        cards.add(new Tank("Various","Sherman Firefly","UK","sherman_firefly",20,120,35300,"The British Sherman Firefly, an up-gunned Sherman M4 tank,  saw service in 1944 and 1945. It saw action in France and Italy.\n\n\nMain armament consisted of a QF 17-pounder gun and a .30 machine gun."));
        cards.add(new Tank("Various","Sherman M4","US","shermanm4a2",30,150,38100,"The American Sherman M4 medium tank saw service from 1942 to 1945. It saw action in the North African, European amd Pacific theater of Word War 2.\n\n\nMain armament of the A2 variant consisted of a 76-mm gun a .50 Browning machine gun and two .30 Browning machine guns."));
        cards.add(new Tank("Various","Type 95 Ha-Go","JP","t95hago",28,130,7400,"The Japanese Type 95 Ha-Go light tank was produced from 1936 to 1943. It saw action in the Pacific theater of Word War II.\n\n\nMain armament consisted of a 37-mm gun and two 7.7-mm machine guns."));
        cards.add(new Tank("Henschel","Tiger I","DE","tiger",28,121,54000,"The German Kampfpanzerwagen VI Ausfuehrung E (Tiger I) heavy tank was produced from 1942 to 1944. It saw action in North Africa and Europe.\n\n\nMain armament consisted of a 8.8 cm KwK 36 L/56 gun and two 7.92-mm machine guns."));
        cards.add(new Tank("Vickers","Vickers Medium Mark II","UK","vickersmkii",15,120,12000,"The British Vickers Medium Mark II was an inter war tank produced from 1925 to 1934. It saw  action in North Africa at the beginning of World War II.\n\n\nMain armament consisted of a QF 3-pounder gun and multiple machine guns."));
        cards.add(new Tank("Krupp","Panzer IV","DE","panzeriv",24,120,25000,"The German Panzerkampfwagen IV was produced in variants A-J from 1937 to 1945. It saw  action in North Africa and Europe.\n\n\nMain armament of the G variant consisted of a 7.5 cm KwK 40 L/48 gun and two 7.92-mm machine guns."));

        // Ranks must be assigned before the name sort, because assignRanks reorders the deck three
        // times.
        assignRanks();
        // The deck ends up in name order, so dealing straight after populate gives even positions
        // in name order to the first hand.
        Collections.sort(cards, Tank.byName);

    }

    /**
     * Both hands are emptied first and receive the same Tank objects, not copies, so a change to a
     * card is seen in this deck and in the hand. This deck itself is left unchanged.
     */
    public void dealTo(TankDeck playerHand, TankDeck opponentHand) {
        playerHand.clear();
        opponentHand.clear();
        // Deals alternately: even positions go to playerHand, odd positions to opponentHand. With an
        // odd count the last card is not dealt; 16 cards give 8 each.
        for (int i=0; i < cards.size() / 2; i++) {
            playerHand.addCard(cards.elementAt(i*2));
            opponentHand.addCard(cards.elementAt(i*2+1));
        }
    }

    /**
     * Appends to the end without a duplicate check; with peekCard and drawCard reading index 0, an
     * added card is reached last.
     */
    public void addCard(Tank t) {
        cards.add(t);
    }

    public void assignRanks(){
        // Each sort reorders the deck, so every rank is read right after its own sort. speedRank is
        // the position by speed, rangeRank by range and weightRank by weight, each from 0 to
        // size-1. Collections.sort is stable, so tied cards keep their order from the previous
        // sort.
        Collections.sort(cards, Tank.bySpeed);
        for (int i=0; i < cards.size(); i++){
            cards.elementAt(i).speedRank = i;
        }
        Collections.sort(cards, Tank.byRange);
        for (int i=0; i < cards.size(); i++){
            cards.elementAt(i).rangeRank = i;
        }
        Collections.sort(cards, Tank.byWeight);
        for (int i=0; i < cards.size(); i++){
            cards.elementAt(i).weightRank = i;
        }
    }

    public int size() {
        return cards.size();
    }

    /**
     * Makes 3n random swaps, 48 for a 16-card deck. A swap where x equals y changes nothing, and
     * an empty deck runs no iterations.
     */
    public void shuffle(){
        for (int i=0; i < cards.size()*3;i++){
            // Math.random is in [0, 1), so the index is always from 0 to size-1.
            int x = (int) (Math.random()*cards.size());
            int y = (int) (Math.random()*cards.size());
            Tank temp = cards.elementAt(y);
            cards.setElementAt(cards.elementAt(x),y);
            cards.setElementAt(temp,x);
        }
    }

    /**
     * The size check comes first so that an empty deck gives null rather than getCard's
     * placeholder.
     */
    public Tank peekCard() {
        return (size()==0 ? null : getCard(0));
    }

    /**
     * Removes and returns the front card, shifting the rest down one place; on an empty deck
     * Vector.remove throws ArrayIndexOutOfBoundsException.
     */
    public Tank drawCard() {
        return cards.remove(0);
    }

    public void clear() {
        // Empties the existing Vector, so every holder of this deck sees the cleared list.
        cards.removeAllElements();
    }

}

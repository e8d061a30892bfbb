/*
 * Runs a card game comparing one stat on the top cards of the player's and opponent's decks,
 * through one shared instance. startRound refills and shuffles the discard pile, deals it into
 * both decks and flips a coin for who starts. Each playRound call compares the top cards on
 * selectedStat, moves them to the winner or back to their owners on a draw, records outcome and
 * passes the turn on. Callers check isGameOver between rounds, since playRound draws from both
 * decks.
 */
package com.ixdemex.daniel.ww2tanks;

public class TankGame
{
    /**
     * Created at class load; getInstance returns this same object, so every caller shares decks,
     * turn and score.
     */
    private static TankGame instance = new TankGame();
    private boolean playerTurn, roundOver, selectionMade;
    private TankDeck playerDeck, opponentDeck, discardPile;
    private int selectedStat, difficulty, turnCount, roundLimit, score, outcome;
    /**
     * SPEED, RANGE and WEIGHT are the values 1 to 3 that chooseStat produces; NO_STAT means no
     * stat is chosen yet.
     */
    public static final int DEFAULT = 0, NO_STAT = -1, SPEED = 1, RANGE = 2, WEIGHT = 3, EASY = 1, MEDIUM = 2, HARD = 3,
    PLAYER_WON = 1, OPPONENT_WON = 2, DRAW = 5;

    private TankGame() // Non-public "context-free" constructor and instance
    {
        discardPile = new TankDeck();
        playerDeck = new TankDeck();
        opponentDeck = new TankDeck();
        outcome = DEFAULT;
        selectedStat = NO_STAT;
        difficulty = MEDIUM;
        score = 0;
        turnCount = 0;
        roundLimit = 0;
    }

    public static TankGame getInstance()
    {
        return instance;
    }

    public void setSelectedStat(int stat)
    {
        selectedStat = stat;
    }

    public void setSelectionMade(boolean made)
    {
        selectionMade = made;
    }

    // Refill the discard pile and reset the round flag
    protected void clearRound()
    {
        discardPile.populate();
        roundOver = false;
    }

    public void setDifficulty(int difficulty)
    {
        this.difficulty = difficulty;
    }

    public void startRound()
    {
        clearRound();
        deal();
        roundOver = true;
        // turnCount counts playRound calls since this start.
        turnCount = 0;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    public void deal()
    {
        discardPile.shuffle();
        discardPile.dealTo(playerDeck, opponentDeck);
        // Even odds; true means the player names the stat first.
        playerTurn = Math.random() > 0.5;
        if (!playerTurn)
        {
            // The opponent's stat is set now so it is ready before the player acts.
            chooseStat();
            selectionMade = false;
        } else
        {
            selectionMade = false;
            selectedStat = NO_STAT;
        }
        // -1 matches neither DEFAULT nor any result code, marking a deal with no round played yet.
        outcome = -1;
    }

    public void setRoundLimit(int roundLimit)
    {
        this.roundLimit = roundLimit;
    }

    // Choose the opponent's stat
    public void chooseStat()
    {
        // Math.random() * 3 + 1 lies in [1, 4), so the cast gives SPEED, RANGE or WEIGHT with
        // equal odds.
        if (difficulty <= EASY) // Easy mode: random
            selectedStat = (int) (Math.random() * 3 + 1);
        else
        {
            // MEDIUM plays to its ranks half the time and HARD every time, since Math.random() is
            // below 1; any difficulty above HARD gets 0 and always picks at random.
            double chance = difficulty == MEDIUM ? 0.5 : difficulty == HARD ? 1 : 0;
            if (Math.random() < chance) // Try to win based on difficulty
            {
                // Needs a non-empty opponent deck. Ranks 2, 5, 5 give SPEED, then RANGE, then
                // WEIGHT, as the later equal check takes over.
                Tank opponent = opponentDeck.peekCard();
                int most = 0, index = 0;
                // Each later check wins ties, so when all ranks are 0 the pick is WEIGHT.
                if (opponent.speedRank >= most)
                {
                    most = opponent.speedRank;
                    index = SPEED;
                }
                if (opponent.rangeRank >= most)
                {
                    most = opponent.rangeRank;
                    index = RANGE;
                }
                if (opponent.weightRank >= most)
                    index = WEIGHT;
                selectedStat = index;
            } else // If not completing a goal, choose a random stat
                selectedStat = (int) (Math.random() * 3 + 1);
        }
    }

    public boolean playerWinsRound()
    {
        // Only a strictly higher value wins; with NO_STAT no check matches and the result stays
        // false.
        boolean result = false;
        if (selectedStat == SPEED)
            result = playerDeck.peekCard().getSpeed() - opponentDeck.peekCard().getSpeed() > 0;
        if (selectedStat == RANGE)
            result = playerDeck.peekCard().getRange() - opponentDeck.peekCard().getRange() > 0;
        if (selectedStat == WEIGHT)
            result = playerDeck.peekCard().getWeight() - opponentDeck.peekCard().getWeight() > 0;
        return result;
    }

    public boolean isDraw()
    {
        boolean result = false;
        if (selectedStat == SPEED)
            result = playerDeck.peekCard().getSpeed() - opponentDeck.peekCard().getSpeed() == 0;
        if (selectedStat == RANGE)
            result = playerDeck.peekCard().getRange() - opponentDeck.peekCard().getRange() == 0;
        if (selectedStat == WEIGHT)
            result = playerDeck.peekCard().getWeight() - opponentDeck.peekCard().getWeight() == 0;
        return result;
    }

    public boolean isOpponentOut()
    {
        return opponentDeck.size() == 0;
    }

    public boolean isPlayerOut()
    {
        return playerDeck.size() == 0;
    }

    public boolean isGameOver()
    {
        return isOpponentOut() || isPlayerOut();
    }

    public void playRound()
    {
        // Expects a stat already set; with NO_STAT both playerWinsRound and isDraw are false, so
        // the round falls to the opponent branch.
        turnCount++;
        // If the player wins this round
        if (playerWinsRound())
        {
            // Both top cards are taken before either is added back, and the opponent's card enters
            // the player's deck ahead of the player's own.
            Tank opponentCard = opponentDeck.drawCard(), playerCard = playerDeck.drawCard();
            playerCard.setSelected(false);
            opponentCard.setSelected(false);
            playerDeck.addCard(opponentCard);
            playerDeck.addCard(playerCard);
            selectionMade = false;
            selectedStat = NO_STAT;
            // The player holds the next turn and must name a stat, hence the NO_STAT reset above.
            playerTurn = true;
            outcome = PLAYER_WON;
        } else if (isDraw()) // Or if players draw, each card goes back to its owner's deck
        {
            Tank opponentCard = opponentDeck.drawCard(), playerCard = playerDeck.drawCard();
            playerCard.setSelected(false);
            opponentCard.setSelected(false);
            playerDeck.addCard(playerCard);
            opponentDeck.addCard(opponentCard);
            selectionMade = false;
            selectedStat = NO_STAT;
            outcome = DRAW;
            // The turn does not change on a draw; with the stat reset, the opponent must pick
            // again when it holds the turn.
            if (!isPlayerTurn()) // If it is the opponent's turn, choose a stat
            {
                chooseStat();
            }
        } else // Or if the opponent wins, the opponent takes both cards
        {
            Tank opponentCard = opponentDeck.drawCard(), playerCard = playerDeck.drawCard();
            playerCard.setSelected(false);
            opponentCard.setSelected(false);
            opponentDeck.addCard(opponentCard);
            opponentDeck.addCard(playerCard);
            selectionMade = false;
            // selectedStat needs no reset here because chooseStat assigns it on every path.
            playerTurn = false;
            outcome = OPPONENT_WON;
            chooseStat();
        }
    }

    public TankDeck getPlayerDeck()
    {
        return playerDeck;
    }

    public TankDeck getOpponentDeck()
    {
        return opponentDeck;
    }

    public boolean isPlayerTurn()
    {
        return playerTurn;
    }

    public int getSelectedStat()
    {
        return selectedStat;
    }

    public TankDeck getDiscardPile()
    {
        return discardPile;
    }

    public boolean isSelectionMade()
    {
        return selectionMade;
    }

    public int getDifficulty()
    {
        return difficulty;
    }

    public int getScore()
    {
        return score;
    }

    public int getTurnCount()
    {
        return turnCount;
    }

    public int getRoundLimit()
    {
        return roundLimit;
    }
}

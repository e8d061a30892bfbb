/*
 * Checks Tank's number formatting and the speed, range and weight texts built from a tank's raw
 * values.
 */
package com.ixdemex.daniel.ww2tanks;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TankTest {

    @Test
    public void numbersAreGroupedAndWeightsRoundDownToHundredsOfPounds() {
        assertEquals("12,346", Tank.formatNumber(12345.6));
        // 2.5 gives "2", so a half is not rounded up here.
        assertEquals("2", Tank.formatNumber(2.5));
        Tank tank = new Tank("Maker", "Name", "UK", "name", 35, 1200, 30000, "");
        assertEquals("35 mph", tank.getSpeedText());
        assertEquals("1,200 mi.", tank.getRangeText());
        assertEquals("66,100 lb.", tank.getWeightText());
    }
}

/*
 * Holds one tank card's name, nation, category, three numeric stats and a selection flag, and
 * turns those stats into display text. The three rank fields start at 0 and are read by
 * TankGame.chooseStat to steer the opponent's pick. The four static comparators order cards
 * ascending by speed, range, weight or name.
 */
package com.ixdemex.daniel.ww2tanks;

import java.text.DecimalFormat;
import java.util.Comparator;

public class Tank
{
    protected String model, name, nation, category, description;
    protected int speed, range, weight, speedRank, rangeRank, weightRank;
    protected boolean selected;

    public Tank(String model, String name, String nation, String category, int speed, int range, int weight, String description)
    {
        this.model = model;
        this.name = name;
        this.nation = nation;
        this.category = category;
        this.speed = speed;
        this.range = range;
        this.weight = weight;
        this.description = description;
        selected = false;
        speedRank = 0;
        rangeRank = 0;
        weightRank = 0;
    }

    /**
     * Formats with thousands grouping and no fraction digits, so 12345.7 becomes "12,346"; the
     * grouping symbol follows the default locale.
     */
    public static String formatNumber(double n)
    {
        DecimalFormat formatter = new DecimalFormat("###,###");
        return formatter.format(n);
    }

    public String getName()
    {
        return name;
    }

    public void setSelected(boolean sel)
    {
        selected = sel;
    }

    public String getNation()
    {
        return nation;
    }

    public String getCategory()
    {
        return category;
    }

    public int getSpeed()
    {
        return speed;
    }

    public int getRange()
    {
        return range;
    }

    public int getWeight()
    {
        return weight;
    }

    public String getSpeedText()
    {
        return formatNumber(speed) + " mph";
    }

    public String getRangeText()
    {
        return formatNumber(range) + " mi.";
    }

    public String getWeightText()
    {
        final double pound = 0.0220462262;
        // The product is truncated to a whole number before the multiply by 100, so the text is
        // always a multiple of 100: weight 30000 gives 661.39, then 661, then "66,100 lb.".
        return formatNumber((int) (weight * pound) * 100) + " lb.";
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void toggleSelected()
    {
        selected = !selected;
    }

    // COMPARATORS
    public static Comparator<Tank> bySpeed = new Comparator<Tank>()
    {
        @Override
        public int compare(Tank obj1, Tank obj2)
        {
            // Negative when obj1 is slower, so sorting with this puts the slowest tank first;
            // byRange and byWeight below work the same way on their fields.
            return obj1.speed - obj2.speed;
        }
    };
    public static Comparator<Tank> byRange = new Comparator<Tank>()
    {
        @Override
        public int compare(Tank obj1, Tank obj2)
        {
            return obj1.range - obj2.range;
        }
    };
    public static Comparator<Tank> byWeight = new Comparator<Tank>()
    {
        @Override
        public int compare(Tank obj1, Tank obj2)
        {
            return obj1.weight - obj2.weight;
        }
    };
    public static Comparator<Tank> byName = new Comparator<Tank>()
    {
        @Override
        public int compare(Tank obj1, Tank obj2)
        {
            // String.compareTo orders by character code, so uppercase names sort before lowercase
            // ones.
            return obj1.name.compareTo(obj2.name);
        }
    };
}

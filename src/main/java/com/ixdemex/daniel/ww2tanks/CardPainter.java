/*
 * Renders one playing card for a single view into off-screen bitmaps, and draws guide arrows and
 * stacked-card edges straight onto a caller's canvas. setup must first run with a non-zero size.
 * It derives the card rectangle, the paints, the scaled card images and a scale of card width over
 * 1000, which every later position is multiplied by. drawFrontPage fills frontBitmap with the
 * name, vehicle picture, flag and three stat rows, while drawTextPage fills the same frontBitmap
 * with the word-wrapped description; both then repaint the card back into backBitmap. The owning
 * view copies frontBitmap to the screen and reads the layout getters to place its own drawing.
 */
package com.ixdemex.daniel.ww2tanks;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import java.util.StringTokenizer;

public class CardPainter {

    /**
     * Until setup has run with a non-zero size, cardWidth and cardHeight stay 0 and both
     * page-drawing methods return at their guard.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * View-sized canvases; the card covers only the rectangle at left, top of size cardWidth by
     * cardHeight inside them.
     */
    private Bitmap frontBitmap;
    private Bitmap backBitmap;

    /**
     * Card artwork after setup, scaled to exactly cardWidth by cardHeight.
     */
    private Bitmap frontImage;
    private Bitmap backImage;
    private int left;
    private int top;
    private int cardWidth;
    private int cardHeight;
    private Paint textPaint;
    private Paint linePaint;
    private Paint highlightPaint;
    private Paint arrowPaint;
    private int headerHeight;
    private int textSize;
    /**
     * Baselines of the three stat rows, measured from the card top rather than the view top;
     * drawFrontPage adds top when drawing.
     */
    private int[] statRows;
    /**
     * Pixels per layout unit, with the card 1000 units wide; every offset written as scale*n is in
     * these units.
     */
    private double scale;
    private View view;
    private Bitmap vehicleImage;
    private Bitmap flagImage;
    private Bitmap textBackground;
    private int barHeight;

    public int getCardWidth() {
        return cardWidth;
    }

    /**
     * Top of the highlight bar for row i, relative to the card top: a bar of barHeight is centred
     * a quarter text size above the baseline. With scale 0.8 (textSize 64, barHeight 160,
     * statRows[0] 768), row 0 spans 672 to 832; i must be 0 to 2.
     */
    public int getStatTop(int i) { return statRows[i]-textSize/4-barHeight/2; }

    public int getStatBottom(int i) { return statRows[i]-textSize/4+barHeight/2; }

    /**
     * Picks the largest power-of-two subsampling factor that keeps both decoded dimensions at or
     * above the request. For a 4000x3000 image and 800x600 requested, the halves 2000x1500 still
     * exceed at factors 1 and 2, so the factor becomes 4, and at 4 the halves 500x375 no longer
     * exceed, giving a 1000x750 decode.
     */
    public static int calculateSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // An image already within the requested size decodes at full resolution with factor 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    /**
     * Two-pass decode: it reads only the image size, picks a sample factor from it, then decodes
     * for real. The result is only roughly the requested size, which is why every caller rescales
     * it with createScaledBitmap.
     */
    public static Bitmap decodeScaled(Resources res, int id, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight, which
        // calculateSampleSize reads.
        BitmapFactory.decodeResource(res, id, options);
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.outHeight = reqHeight;
        options.outWidth = reqWidth;
        return BitmapFactory.decodeResource(res, id, options);
    }


    /**
     * Outlines a tall thin triangle in the margin left of the card, pointing left. With cardWidth
     * 800, the tip is 80 px left of the card edge at mid-height, and the base is 40 px left of it,
     * spanning 400 px above and below mid-height.
     */
    public void drawLeftArrow(Canvas canvas) {
        float[] p = new float[6];
        p[0] = left - cardWidth/20 - cardWidth/20;
        p[1] = top + cardHeight/2;
        p[2] = left - cardWidth/20;
        p[3] = top + cardHeight/2 - cardWidth/2;
        p[4] = left - cardWidth/20;
        p[5] = top + cardHeight/2 + cardWidth/2;
        Path path = new Path();
        path.moveTo(p[0], p[1]);
        path.lineTo(p[2], p[3]);
        path.lineTo(p[4], p[5]);
        path.lineTo(p[0], p[1]);
        canvas.drawPath(path, arrowPaint);
    }

    /**
     * Mirror of drawLeftArrow: the tip is cardWidth/10 right of the card's right edge and the base
     * is cardWidth/20 right of it.
     */
    public void drawRightArrow(Canvas canvas) {
        float[] p = new float[6];
        p[0] = left + cardWidth + cardWidth/20 + cardWidth/20;
        p[1] = top + cardHeight/2;
        p[2] = left + cardWidth + cardWidth/20;
        p[3] = top + cardHeight/2 - cardWidth/2;
        p[4] = left + cardWidth + cardWidth/20;
        p[5] = top + cardHeight/2 + cardWidth/2;
        Path path = new Path();
        path.moveTo(p[0], p[1]);
        path.lineTo(p[2], p[3]);
        path.lineTo(p[4], p[5]);
        path.lineTo(p[0], p[1]);
        canvas.drawPath(path, arrowPaint);
    }


    /**
     * Draws cardCount pairs of light lines along the card's right and bottom edges, each pair
     * shifted 2 dp further down and right, like the edges of cards stacked behind. At 160 dpi the
     * gap is 4 px and the pairs sit at offsets 0, 2, 4 px.
     */
    public void drawHatching(Canvas canvas,int cardCount) {
        int d = view.getResources().getDisplayMetrics().densityDpi;
        // densityDpi/160 is pixels per dp, so gap is 4 dp in pixels.
        int gap = 4*d/160;
        for (int c=0; c < cardCount; c++) {
            canvas.drawLine(left + cardWidth + c * 2 * d / 160, top + gap + c * 2 * d / 160, left + cardWidth + c * 2 * d / 160, top + cardHeight + c * 2 * d / 160 - gap * 2, linePaint);
            canvas.drawLine(left + gap + c * 2 * d / 160, top + cardHeight + c * 2 * d / 160, left + cardWidth + c * 2 * d / 160 - gap * 2, top + cardHeight + c * 2 * d / 160, linePaint);
        }
    }


    public void setup(View v, int w, int h) {

        // Views can be created with zero size
        view = v;
        viewWidth = w;
        viewHeight = h;
        // Returning here leaves the bitmaps, paints and layout from any earlier call in place.
        if ((viewWidth == 0) || (viewHeight == 0)) return;

        statRows = new int[3];

        int d = view.getResources().getDisplayMetrics().densityDpi;

        frontBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        backBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        flagImage = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        textBackground = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);

        // At 320 dpi this is 16*160/320 = 8 px; the integer division rounds down.
        headerHeight = 16*160/d;
        cardHeight = viewHeight - headerHeight;
        // Portrait card with a 2:3 aspect ratio, sized from the height so it fits vertically.
        cardWidth = cardHeight * 2 / 3;
        // Centred horizontally; half the header height goes above the card, leaving the other half
        // below it.
        left = (viewWidth-cardWidth)/2;
        top = headerHeight/2;
        // Example: a view 1208 px tall at 320 dpi gives cardHeight 1200, cardWidth 800 and scale
        // 0.8, so barHeight 160, textSize 64 and stat rows at 768, 928 and 1088.
        scale = (double) cardWidth / 1000.0;

        barHeight = (int) (scale * 200);
        for (int i=0;i<3;i++) {
            // Rows at 960, 1160 and 1360 units, exactly one barHeight apart, so adjacent highlight
            // bars touch.
            statRows[i] = (int) (scale * (960 + i * 200));
        }

        textSize = (int) (scale * 80);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);

        flagImage = Bitmap.createBitmap(textSize, textSize, Bitmap.Config.ARGB_8888);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(Color.BLACK);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(5);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        // Translucent red stroke, dashed 4 px on and 4 px off, so the arrows stay faint over the
        // background.
        arrowPaint.setColor(Color.argb(100,200,0,0));
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(3);
        arrowPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        arrowPaint.setStrokeCap(Paint.Cap.ROUND);

        frontImage = decodeScaled(view.getResources(), R.drawable.cardfront, cardWidth, cardHeight);
        // Stretched to the exact card size so that drawing it at left, top fills the card
        // rectangle.
        frontImage = Bitmap.createScaledBitmap(frontImage, cardWidth, cardHeight, false);

        backImage = decodeScaled(view.getResources(), R.drawable.cardback, cardWidth, cardHeight);
        backImage = Bitmap.createScaledBitmap(backImage, cardWidth, cardHeight, false);

        textBackground = decodeScaled(view.getResources(), R.drawable.textbackground, cardWidth, cardHeight);
        textBackground = Bitmap.createScaledBitmap(textBackground, cardWidth, cardHeight, false);

    }


    /**
     * Draws the card's description, word-wrapped to 90% of the card width, into frontBitmap over
     * the text background. Lines start 150 units below the card top and are 1.1 text sizes apart,
     * e.g. 70.4 px at textSize 64.
     */
    public void drawTextPage(Tank t) {
        if ((cardWidth == 0)||(cardHeight == 0)||(t == null)) return;

        Canvas canvas = new Canvas(frontBitmap);
        canvas.drawBitmap(textBackground, left, top, textPaint);

        int row = 0;
        String line = "";
        String word;
        // With returnDelims true, spaces and newlines come back as tokens, so newlines can be
        // detected.
        StringTokenizer words = new StringTokenizer(t.description," \n",true);
        float[] measuredWidth = new float[1];
        while (words.hasMoreElements()){
            word = words.nextToken();
            // Spaces are dropped and one space is put back between words when building a
            // candidate, so a double space in the text collapses to one.
            if (" ".equals(word)) {
            }
            else {
                // A newline draws the current line and starts an empty one; in a run of three
                // newlines the second and third each draw an empty row, leaving two blank rows.
                if ("\n".equals(word)) {
                    canvas.drawText(line, (int) (left + scale * 25), (int) (top + scale * 150 + textSize * row * 1.1), textPaint);
                    line = "";
                    row++;
                }
                else {
                    String candidate;
                    if ("".equals(line)) {
                        candidate = word;
                    } else {
                        candidate = line + " " + word;
                    }
                    // breakText returns how many leading characters fit in 90% of the card width;
                    // fewer than the whole candidate means the new word overflows.
                    int chars = textPaint.breakText(candidate, true, (int) (cardWidth * 0.9), measuredWidth);
                    if (chars < candidate.length()) {
                        // the word does not fit: emit the current line and start a new one with it
                        canvas.drawText(line, (int) (left + scale * 25), (int) (top + scale * 150 + textSize * row * 1.1), textPaint);
                        line = word;
                        row++;
                    } else {
                        line = candidate;
                    }
                }
            }
        } // while(words)

        // LAST LINE
        canvas.drawText(line,(int) (left+ scale*25),(int) (top + scale*150 + row*textSize*1.1),textPaint);
        canvas = new Canvas(backBitmap);
        canvas.drawBitmap(backImage, left, top, textPaint);

    }

    /**
     * Draws the card face for t into frontBitmap. statToHighlight 1 to 3 outlines the matching
     * stat row, and 0 highlights none.
     */
    public void drawFrontPage(Tank t, int statToHighlight) {
        if ((cardWidth == 0)||(cardHeight == 0)||(t == null)) return;

        String packageName = view.getContext().getPackageName();
        // Drawables are looked up by name at run time, so the category string must match a
        // drawable's resource name.
        int categoryId = view.getResources().getIdentifier(t.getCategory(), "drawable", packageName);
        vehicleImage = decodeScaled(view.getResources(), categoryId, cardWidth, cardHeight/2);
        // If the vehicle image fails to decode, the method returns before frontBitmap is touched,
        // so it keeps its previous content.
        if (vehicleImage == null) return;
        // The vehicle picture is 95% of the card width and 47.5% of its height, drawn 25 units in
        // and 100 units down.
        vehicleImage = Bitmap.createScaledBitmap(vehicleImage, (int) (cardWidth*0.95), (int) (cardHeight*0.95*0.5), false);
        // Nation codes are lowercased because resource names are lowercase.
        int nationId = view.getResources().getIdentifier(t.getNation().toLowerCase(), "drawable", packageName);

        flagImage = decodeScaled(view.getResources(), nationId, textSize, textSize);
        flagImage = Bitmap.createScaledBitmap(flagImage, textSize, textSize, false);
        Canvas canvas = new Canvas(frontBitmap);

        canvas.drawBitmap(frontImage, left, top, textPaint);

        canvas.drawText(t.getName(), (int) (left+ scale*25), (int) (top+scale*80), textPaint);
        canvas.drawBitmap(vehicleImage, (int) (left+ scale*25), (int) (top+scale*100), textPaint);
        // Right-aligned at 97.5% of the card width, with its bottom edge 90 units below the card
        // top, just under the name's baseline at 80 units.
        canvas.drawBitmap(flagImage, (int) (left+ cardWidth*0.975-textSize), (int) (top+scale*90)-textSize, textPaint);

        for (int i=0;i<3;i++) {
            // Inset 3 px on the left and 4 px on the right so the 5 px stroke stays inside the
            // card edge.
            if (statToHighlight == i+1) canvas.drawRect(new Rect(left+3, top+getStatTop(i), left+cardWidth-4, top+getStatBottom(i)),highlightPaint);
        }

        canvas.drawText("Top Speed",(int) (left+ scale*25),top + statRows[0],textPaint);
        canvas.drawText("Range",(int) (left+ scale*25),top + statRows[1],textPaint);
        canvas.drawText("Max Weight",(int) (left+ scale*25),top + statRows[2],textPaint);

        // Values start 580 units from the card's left edge, while labels start at 25.
        canvas.drawText(t.getSpeedText(),(int) (left+ scale*580),top + statRows[0],textPaint);
        canvas.drawText(t.getRangeText(),(int) (left+ scale*580),top + statRows[1],textPaint);
        canvas.drawText(t.getWeightText(),(int) (left+ scale*580),top + statRows[2],textPaint);

        canvas = new Canvas(backBitmap);
        canvas.drawBitmap(backImage, left, top, textPaint);

    }

    // *************************************
    // ACCESSORS
    // *************************************
    public Bitmap getFrontBitmap() {
        return frontBitmap;
    }

    public Bitmap getBackBitmap() {
        return backBitmap;
    }

    public Bitmap getBackImage() {
        return backImage;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    public int getLeft() {
        return left;
    }

    public int[] getStatRows() {
        return statRows;
    }

    public int getTop() {
        return top;
    }

    public int getBarHeight() {
        return barHeight;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }



}

package com.ixdemex.daniel.ww2tanks;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/** This class is responsible for drawing the main menu image.
 *
 */
public class MainMenuImageView extends View implements Animation.AnimationListener {

	// Attributes passed from the layout.
	protected AttributeSet attributes;

	// Bitmaps used for the main menu image.
	private Bitmap background;             // Stores the background image.
	private Bitmap buffer;                 // Off-screen bitmap of the view's size.

	// Paint objects representing brushes, that are used for colouring the view.
	private final Paint bitmapPaint;
	private final Paint redPaint;
	private final Paint largeRedPaint;
	private final Paint blackPaint;
	private TankGame gameState;

	private int offsetX;
	private int centerX;
	private int centerY;
	private int animationState;
	private int dpi;

	public int getDpi() {
		// Re-reads the density on every call and updates the cached field.
		dpi = getResources().getDisplayMetrics().densityDpi;
		return dpi;
	}

	public MainMenuImageView(Context context, AttributeSet pAttributes) {
		super(context, pAttributes);
		attributes = pAttributes;
		bitmapPaint = new Paint();
		animationState = 0;
		offsetX = 0;
		centerX = 0;
		centerY = 0;
		dpi = getDpi();
		gameState = TankGame.getInstance();

		// Large red text.
		largeRedPaint = new Paint();
		largeRedPaint.setAntiAlias(true);
		largeRedPaint.setColor(Color.RED);
		// Converts 48 dp to pixels, e.g. 72 px at 240 dpi. Multiplying before dividing avoids
		// early truncation.
		largeRedPaint.setTextSize(48 * dpi / 160);

		// Red text.
		redPaint = new Paint();
		redPaint.setAntiAlias(true);
		redPaint.setColor(Color.RED);
		redPaint.setTextSize(24 * dpi / 160);

		// Black text.
		blackPaint = new Paint();
		blackPaint.setAntiAlias(true);
		blackPaint.setColor(Color.BLACK);
		blackPaint.setTextSize(24 * dpi / 160);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
											int reqWidth, int reqHeight) {
		// Raw height and width of image.
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Example: a 1600x1200 image for an 800x480 view has a half width of 800. 800 is not above
		// 800, so the result is 1. The comparisons are strict, so an exact half doesn't double.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/** Method for decoding a scaled bitmap from a resource.  */
	public static Bitmap decodeScaledBitmap(Resources res, int resId, int desiredWidth, int desiredHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions.

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeResource(res, resId, options);

		// Calculate inSampleSize.
		options.inSampleSize = calculateInSampleSize(options, desiredWidth, desiredHeight);

		// Decode bitmap with inSampleSize set.
		options.inJustDecodeBounds = false;
		options.outHeight = desiredHeight;
		options.outWidth = desiredWidth;

		return BitmapFactory.decodeResource(res, resId, options);
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
	}

	public int getAnimationState() {
		return animationState;
	}

	@Override
	public void onAnimationEnd(Animation animation) { }

	@Override
	public void onAnimationRepeat(Animation animation) { }

	@Override
	public void onAnimationStart(Animation animation) { }

	/** The draw method is responsible for drawing all elements for this view.
	 *
	 * @param newCanvas Will be passed automatically and is used to draw all items for this view.
	 */
	@Override
	protected void onDraw(Canvas newCanvas) {

		// Draw background image at its horizontal offset.
		newCanvas.drawBitmap(background, offsetX, 0, bitmapPaint);

	}

	/** Called when the size of the view changes. Creates the bitmaps once the size of the
	 * view is known.
	 *
	 * @param w New width.
	 * @param h New height.
	 * @param oldw Old width.
	 * @param oldh Old height.
	 */
	@Override
	public void onSizeChanged (int w, int h, int oldw, int oldh) {

		// Recreate bitmaps depending on new w and h and store them into instance variables.
		background = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		// Load background image.
		// Stretches the image to exactly w x h, ignoring its aspect ratio, so offsetX stays 0.
		background = decodeScaledBitmap(getResources(), R.drawable.panzeriii, w, h);
		background = Bitmap.createScaledBitmap(background, w, h, false);

	}

}

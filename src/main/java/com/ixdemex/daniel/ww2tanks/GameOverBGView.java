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

/** This class is responsible for drawing the game over background.
 *
 */
public class GameOverBGView extends View implements Animation.AnimationListener {

	// Attributes passed from the layout.
	protected AttributeSet attributes;

	// Bitmaps used for the game over image.
	private Bitmap background;               // Stores the background image.
	private Bitmap buffer;                   // Off-screen bitmap of the view's size.

	// Paint objects representing brushes, that are used for colouring the view.
	private final Paint bitmapPaint;
	private final Paint redPaint;
	private final Paint largeRedPaint;
	private final Paint blackPaint;
	private TankGame gameState;

	private int offsetX;
	private int padding;
	private int barWidth;
	private int smallMargin;
	private int titleSize;
	private int centerX;
	private int centerY;
	private int bottomY;
	private int iconSize;
	private int animationState;
	private int dpi;
	private int width;

	public int getDpi() {
		// Re-reads the density on every call and updates the cached field.
		dpi = getResources().getDisplayMetrics().densityDpi;
		return dpi;
	}

	public GameOverBGView(Context context, AttributeSet pAttributes) {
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
		// Converts 80 dp to pixels. At 320 dpi that gives 160 px. Multiplying before dividing
		// keeps small densities from truncating to 0.
		largeRedPaint.setTextSize(80 * dpi / 160);

		// Red text.
		redPaint = new Paint();
		redPaint.setAntiAlias(true);
		redPaint.setColor(Color.RED);
		redPaint.setTextSize(32 * dpi / 160);

		// Black text.
		blackPaint = new Paint();
		blackPaint.setAntiAlias(true);
		blackPaint.setColor(Color.BLACK);
		blackPaint.setTextSize(32 * dpi / 160);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
											int reqWidth, int reqHeight) {
		// Raw height and width of image.
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Returns 1 whenever the image is not larger than the request in either dimension.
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
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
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

		// Draw background image centred horizontally.
		newCanvas.drawBitmap(background, offsetX, 0, bitmapPaint);

	}

	/** Called when the size of the view changes. Creates the bitmaps and sizes once the
	 * size of the view is known.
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
		// Keeps the background at a 640:440 aspect ratio at the full view height. For example, h =
		// 660 gives 640 * 660 / 440 = 960. The multiplication comes first so integer division
		// doesn't truncate early.
		int desiredWidth = 640 * h / 440;
		// Centres the image horizontally. With w = 1280 and desiredWidth = 960, offsetX is 160. It
		// goes negative when the image is wider than the view, which crops both sides equally.
		offsetX = (w - desiredWidth) / 2;
		centerX = w / 2;
		centerY = h / 2;
		dpi = getDpi();

		// The won or lost image is chosen only here, from the state at the time of the size
		// change.
		if (!gameState.isPlayerOut()) {
			background = decodeScaledBitmap(getResources(), R.drawable.bgimage_won, desiredWidth, h);
		} else {
			background = decodeScaledBitmap(getResources(), R.drawable.bgimage_lost, desiredWidth, h);
		}
		// inSampleSize only reduces by powers of two, so this scales the result to exactly
		// desiredWidth x h.
		background = Bitmap.createScaledBitmap(background, desiredWidth, h, false);

		// These sizes use the density that was re-read just above.
		smallMargin = 32 * dpi / 160;
		titleSize = 80 * dpi / 160;
		padding = 32 * dpi / 160;
		barWidth = 128 * dpi / 160;
		iconSize = 32 * dpi / 160;
		bottomY = h - (16 * dpi / 160);

		width = w;

	}

}

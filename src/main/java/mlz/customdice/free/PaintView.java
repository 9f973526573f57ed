/*
 * Records finger strokes as a list of paths, each with its own colour, width and mask-filter mode,
 * and renders them into a static bitmap shared with PaintActivity. init must be called before
 * drawing: it creates mBitmap, either as a copy of CurrentData.bitmap for editing or as a blank
 * square, and binds mCanvas to it. On each redraw, onDraw repaints a base (the loaded picture, or
 * white after clear), replays every stroke into mBitmap, and shows a rounded-corner copy on
 * screen. Touch events start, extend and finish the newest stroke; undo drops the last stroke, and
 * clear empties the list.
 */
package mlz.customdice.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class PaintView extends View {
	/**
	 * Static so PaintActivity's save button can read it; it holds the base plus all strokes as of
	 * the last onDraw.
	 */
	public static Bitmap mBitmap;
	/**
	 * An untouched copy of the picture being edited, repainted as the base on each frame so undone
	 * strokes vanish.
	 */
	public static Bitmap loadedBitmap;
	private Canvas mCanvas;
	private Path mPath;
	private Paint mPaint;
	private MaskFilter mEmboss;
	private MaskFilter mBlur;

	public int color = Color.BLACK;
	public int DEFAULT_BG_COLOR = Color.WHITE;

	private float mX, mY;
	/**
	 * With 0, every move event extends the path, because the distances compared are never
	 * negative.
	 */
	private static final float TOUCH_TOLERANCE = 0;
	/**
	 * The colour for the next stroke; touchStart copies it into the FingerPath.
	 */
	public int currentColor;
	/**
	 * Strokes in drawing order; undo removes from the end, and onDraw replays them in this order.
	 */
	private final ArrayList<FingerPath> paths = new ArrayList<>();

	private final int backgroundColor = DEFAULT_BG_COLOR;
	private int strokeWidth = 50;
	private boolean emboss;
	private boolean blur;
	/**
	 * Once true, onDraw paints white instead of loadedBitmap; nothing in this class sets it back
	 * to false.
	 */
	private boolean cleared = false;
	private final Paint mBitmapPaint = new Paint(Paint.DITHER_FLAG);
	
	boolean modifyDiceSide=false;
	

	/**
	 * Fills a transparent ARGB bitmap of the same size with an opaque rounded rectangle of radius
	 * 100 px. It then draws the source with SRC_IN, which keeps source pixels only where that
	 * rectangle has alpha, so the four corners become transparent.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 100;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	public PaintView(Context context) {
		// Layout inflation calls the two-argument constructor; this one leaves mPaint and the mask
		// filters unset.
		super(context, null);
	}

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(color);
		// Round joins and caps let the tiny curve made by touchStart show as a round dot for a
		// simple tap.
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setXfermode(null);
		mPaint.setAlpha(0xff);

		// Arguments are the light direction, ambient light, specular exponent and blur radius of
		// the emboss effect.
		mEmboss = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);

		mBlur = new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL);
	}
	
	/**
	 * Initializes the painting environment.
	 * @param metrics Needed to determine the current screen resolution.
	 * @param modify Whether an existing dice side picture is loaded for editing.
	 */
	public void init(DisplayMetrics metrics, Boolean modify)
	{
		// The side is the screen width minus 90 dp, used for both dimensions; for example, 1080 px
		// at density 3 gives 1080 - 270 = 810, so an 810x810 picture.
		int heightPictureSide=metrics.widthPixels-Math.round(90*metrics.density);
		int widthPictureSide=metrics.widthPixels-Math.round(90*metrics.density);
		
		if (modify)
		{
			// When editing, the size comes from the loaded picture rather than the computed
			// square.
			mBitmap=Bitmap.createBitmap(CurrentData.bitmap.copy(Bitmap.Config.ARGB_8888, true));
			// A separate copy, so strokes drawn into mBitmap never alter the base that onDraw
			// repaints.
			loadedBitmap=mBitmap.copy(Bitmap.Config.ARGB_8888, true);
			modifyDiceSide=true;
		}
		else 
		{
			mBitmap=Bitmap.createBitmap(widthPictureSide,heightPictureSide, Bitmap.Config.ARGB_8888);
		}
		mCanvas=new Canvas(mBitmap);
		
		// Starts the stroke colour at the color field, which is black.
		currentColor=color;
		
	}

	/**
	 * Chooses the normal drawing mode.
	 */
	public void normal() {
		emboss = false;
		blur = false;
	}
    /**
     * Handles the SeekBar that adjusts the width of the drawing line.
     * @param width The new width of the drawing line.
     */
	public void changePenSize(int width)
	{
		// Only strokes started after this call use the new width.
		strokeWidth=width;
	}
	public void changeColor(int newcolor)
	{
		color=newcolor;
		currentColor=newcolor;
	}

	/**
	 * Chooses an "emboss" drawing mode.
	 */
	public void emboss() {
		emboss = true;
		blur = false;
	}

	/**
	 * Chooses a "blurry" drawing mode.
	 */
	public void blur() {
		emboss = false;
		blur = true;
	}

	/**
	 *Clears all previously drawn paths.
	 */
	public void clear() {
		// Paints white at once; the cleared flag keeps onDraw from painting the loaded picture
		// again.
		mCanvas.drawColor(backgroundColor);
		paths.clear();
		normal();
		cleared=true;
		invalidate();
	}

	/**
	 * Undoes the last path made.
	 */
	public void undo() {
		// An empty list makes this a no-op.
		if (paths.size() > 0) {
			paths.remove(paths.size() - 1);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		
		// Rebuilding mBitmap from the base on every frame is what lets undo remove a stroke that
		// was already drawn.
		if (modifyDiceSide&&!cleared)
		{
			mCanvas.drawBitmap(loadedBitmap, 0,0,mBitmapPaint);
		}
		else 
		{
			mCanvas.drawColor(backgroundColor);
		}

		for (final FingerPath fp : paths) {
			mPaint.setColor(fp.color);
			mPaint.setStrokeWidth(fp.strokeWidth);
			// The filter is reset for each stroke so one stroke's emboss or blur does not carry
			// over to the next.
			mPaint.setMaskFilter(null);

			if (fp.emboss)
				mPaint.setMaskFilter(mEmboss);
			else if (fp.blur)
				mPaint.setMaskFilter(mBlur);

			mCanvas.drawPath(fp.path, mPaint);

		}
		// A new rounded copy is built on every frame and drawn at the view's top-left corner.
		canvas.drawBitmap(getRoundedCornerBitmap(mBitmap), 0, 0, mBitmapPaint);
		
		canvas.restore();
	}

	private void touchStart(float x, float y) {
		// The stroke is added to the list before it has points, so it renders from the first
		// event. The short curve to a point 0.1 px away makes a tap visible.
		mPath = new Path();
		final FingerPath fp = new FingerPath(currentColor, emboss, blur,
				strokeWidth, mPath);
		paths.add(fp);

		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
		mPath.quadTo(x - 0.1f, y - 0.1f, x, y);
	}

	private void touchMove(float x, float y) {
		final float dx = Math.abs(x - mX);
		final float dy = Math.abs(y - mY);

		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// The previous point becomes the control point and the midpoint the end point. For
			// example, last (10,10) and new (20,30) give control (10,10) and end (15,20), which
			// smooths corners.
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}

	private void touchUp() {
		// The curve stopped at a midpoint, so this line closes the gap to the last touched point.
		mPath.lineTo(mX, mY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStart(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touchUp();
			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
			touchMove(x, y);
			invalidate();
			break;
		default:
		}
		// Returning true for every action keeps move and up events coming after a down.
		return true;

	}
	
}

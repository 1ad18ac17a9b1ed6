/*
 * Produces a blurred bitmap at the requested dimensions. blurBitmap returns null if the width or
 * height is zero. Otherwise it draws the source onto a new ARGB_8888 bitmap of that size through a
 * SRC_ATOP colour filter of colour 0, then blurs it in place with a RenderScript intrinsic at
 * radius 25. If RenderScript throws RSRuntimeException, a software stack blur of the same radius
 * runs instead. Its horizontal pass writes into separate r, g and b arrays, and its vertical pass
 * writes back into the pixel array while keeping each pixel's alpha. blurWithRenderScript destroys
 * every RenderScript object it created, both on success and on failure.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.lang.reflect.Array;

public final class BitmapBlur {
	public static Bitmap blurBitmap(Context context, Bitmap source, Dimensions dimensions) {
		int targetWidth = (int) (1 * dimensions.width);
		int targetHeight = (int) (1 * dimensions.height);
		boolean empty = false;
		int j = 0;
		while (true) {
			// The loop checks width and then height. A zero in either returns null, because
			// Bitmap.createBitmap rejects a zero size.
			if (j <2) {
				if (new int[]{targetWidth, targetHeight}[j] == 0) {
					empty = true;
					break;
				}
				j++;
			} else {
				break;
			}
		}
		if (empty) return null;
		Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		float kScaleBitmapInBlur = 1.0f / 1;
		canvas.scale(kScaleBitmapInBlur, kScaleBitmapInBlur);
		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setColorFilter(new PorterDuffColorFilter(0x0, PorterDuff.Mode.SRC_ATOP));
		// The source is drawn at the origin without scaling, so a source larger than the target is
		// cropped.
		canvas.drawBitmap(source, 0.0f, 0.0f, paint);
		try {
			blurWithRenderScript(context, bitmap);
			return bitmap;
		}
		catch (RSRuntimeException e) {
			// Software stack blur with a radius of 25 when RenderScript fails
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int wh = w * h;
			int[] pix = new int[wh];
			bitmap.getPixels(pix, 0, w, 0, 0, w, h);
			int wm = w - 1;
			int hm = h - 1;
			int[] r = new int[wh];
			int[] g = new int[wh];
			int[] b = new int[wh];
			int wh2 = Math.max(w, h);
			// div is the radius plus one. mulSum, 676, is the total weight of the triangular
			// kernel on one axis: 26 at the centre and 25 down to 1 on each side, so 26 + 650 =
			// 676.
			int div = 26;
			int mulSum = div * div;

			// dv divides a weighted sum by 676 through a lookup. The largest sum is 255 * 676, so
			// the table has 256 * 676 entries. For example, dv[67600] is 100.
			int[] dv = new int[256 * mulSum];
			for (int z = 0; z < dv.length; z++) {
				dv[z] = z / mulSum;
			}
			int yi = 0;
			int yw = 0;
			// The 51-slot (2 * 25 + 1) circular stack holds the RGB of each pixel in the current
			// window.
			int[][] narray = (int[][]) Array.newInstance(int.class, div * 2 - 1, 3);
			int r1 = 25;
			// For each column, vmin caches the index of the pixel entering the window, clamped to
			// the last column. It is filled on the first row and reused after that, and it is
			// sized max(w, h) so the vertical pass can reuse it for rows.
			int[] vmin = new int[wh2];

			for (int y = 0; y < h; y++) {
				int rsum = 0;
				int gsum = 0;
				int bsum = 0;
				int routsum = 0;
				int goutsum = 0;
				int boutsum = 0;
				int rinsum = 0;
				int ginsum = 0;
				int binsum = 0;
				// This primes the window for the row. Taps before the left edge repeat the first
				// pixel, taps past the right edge repeat the last, and each tap is weighted from
				// 26 at the centre down to 1.
				for (int i = -r1; i <= r1; i++) {
					int rgb = pix[yi + Math.min(wm, Math.max(i, 0))];
					int[] stack = narray[i + r1];
					stack[0] = (rgb & 0xFF0000) >> 16;
					stack[1] = (rgb & 0xFF00) >> 8;
					stack[2] = rgb & 0xFF;
					int rbs = r1 + 1 - Math.abs(i);
					rsum += stack[0] * rbs;
					gsum += stack[1] * rbs;
					bsum += stack[2] * rbs;
					// The in sums hold pixels right of the centre, and the out sums hold the
					// centre and the left. Each step shifts the triangle by adding one group and
					// subtracting the other.
					if (i > 0) {
						rinsum += stack[0];
						ginsum += stack[1];
						binsum += stack[2];
					} else {
						routsum += stack[0];
						goutsum += stack[1];
						boutsum += stack[2];
					}
				}
				int stackpointer = r1;

				for (int x = 0; x < w; x++) {
					r[yi] = dv[rsum];
					g[yi] = dv[gsum];
					b[yi] = dv[bsum];

					rsum -= routsum;
					gsum -= goutsum;
					bsum -= boutsum;

					// (stackpointer + 26) % 51 is the oldest slot, the pixel leaving the window.
					// It is reused for the pixel entering. With stackpointer 25 this is slot 0,
					// the tap at -25.
					int[] stack = narray[((stackpointer - r1) + div * 2 - 1) % (div * 2 - 1)];

					routsum -= stack[0];
					goutsum -= stack[1];
					boutsum -= stack[2];

					if (y == 0) {
						vmin[x] = Math.min(x + r1 + 1, wm);
					}
					int rgb = pix[yw + vmin[x]];

					stack[0] = (rgb & 0xFF0000) >> 16;
					stack[1] = (rgb & 0xFF00) >> 8;
					stack[2] = rgb & 0xFF;

					rinsum += stack[0];
					ginsum += stack[1];
					binsum += stack[2];

					rsum += rinsum;
					gsum += ginsum;
					bsum += binsum;

					// The slot at the new stackpointer is the new centre, so its pixel moves from
					// the in sums to the out sums.
					stackpointer = (stackpointer + 1) % (div * 2 - 1);
					stack = narray[(stackpointer) % (div * 2 - 1)];

					routsum += stack[0];
					goutsum += stack[1];
					boutsum += stack[2];

					rinsum -= stack[0];
					ginsum -= stack[1];
					binsum -= stack[2];

					yi++;
				}
				yw += w;
			}
			for (int x = 0; x < w; x++) {
				int rinsum = 0, ginsum = 0, binsum = 0;
				int routsum = 0, goutsum = 0, boutsum = 0;
				int rsum = 0, gsum = 0, bsum = 0;
				// The column window starts 25 rows above the top, and Math.max clamps those taps
				// to row 0.
				int yp = -r1 * w;
				for (int i = -r1; i <= r1; i++) {
					int offset = Math.max(0, yp) + x;

					int[]	sir = narray[i + r1];
					sir[0] = r[offset];
					sir[1] = g[offset];
					sir[2] = b[offset];

					int rbs = r1 + 1 - Math.abs(i);

					rsum += r[offset] * rbs;
					gsum += g[offset] * rbs;
					bsum += b[offset] * rbs;

					if (i > 0) {
						rinsum += sir[0];
						ginsum += sir[1];
						binsum += sir[2];
					} else {
						routsum += sir[0];
						goutsum += sir[1];
						boutsum += sir[2];
					}

					// Stopping at hm keeps yp on the last row for short images, so the lower taps
					// repeat the bottom row.
					if (i < hm) {
						yp += w;
					}
				}
				yi = x;
				int stackpointer = r1;
				for (int y = 0; y < h; y++) {
					// Alpha is taken from the original pixel, and only the colour channels come
					// from the blur.
					pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

					rsum -= routsum;
					gsum -= goutsum;
					bsum -= boutsum;

					final int[]	stack = narray[((stackpointer - r1) + div * 2 - 1) % (div * 2 - 1)];

					routsum -= stack[0];
					goutsum -= stack[1];
					boutsum -= stack[2];

					if (x == 0) {
						// Unlike the horizontal pass, this caches a row offset that is already
						// multiplied by w, clamped to the last row.
						vmin[y] = Math.min(y + r1 + 1, hm) * w;
					}
					int p = x + vmin[y];

					stack[0] = r[p];
					stack[1] = g[p];
					stack[2] = b[p];

					rinsum += stack[0];
					ginsum += stack[1];
					binsum += stack[2];

					rsum += rinsum;
					gsum += ginsum;
					bsum += binsum;

					stackpointer = (stackpointer + 1) % (div * 2 - 1);
					final int[]	stack2 = narray[stackpointer];

					routsum += stack2[0];
					goutsum += stack2[1];
					boutsum += stack2[2];

					rinsum -= stack2[0];
					ginsum -= stack2[1];
					binsum -= stack2[2];

					yi += w;
				}
			}
			bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		}
		return bitmap;
	}

	/**
	 * Blurs bitmap in place and returns nothing. The blurred output allocation is copied back over
	 * the bitmap's pixels. 25 is the largest radius ScriptIntrinsicBlur accepts.
	 */
	public static void blurWithRenderScript(Context context, Bitmap bitmap) {
		RenderScript rs = null;
		Allocation input = null;
		Allocation output = null;
		ScriptIntrinsicBlur blur = null;

		try {
			//Initialize RenderScript and the script to be used
			rs = RenderScript.create(context);
			rs.setMessageHandler(new RenderScript.RSMessageHandler());
			input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
			output = Allocation.createTyped(rs, input.getType());

			//Intrinsic Gausian blur filter
			blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
			blur.setInput(input);
			blur.setRadius(25);
			blur.forEach(output);

			output.copyTo(bitmap);
		} catch (Throwable e) {
			// Release whatever was created before the failure
			if (rs != null) {
				rs.destroy();
			}
			if (input != null) {
				input.destroy();
			}
			if (output != null) {
				output.destroy();
			}
			if (blur != null) {
				blur.destroy();
			}
			// Rethrowing lets an RSRuntimeException reach the software fallback in blurBitmap.
			throw e;
		}

		// On success every object exists, so each one is released without null checks.
		rs.destroy();
		input.destroy();
		output.destroy();
		blur.destroy();

	}
}

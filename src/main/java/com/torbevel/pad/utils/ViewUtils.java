/*
 * Static helpers for views: detaching a view from its parent, requesting layout on ancestors,
 * hit-testing a touch in screen coordinates, a typed findViewById, and a 3x3 weighted blur of a
 * bitmap.
 */
package com.torbevel.pad.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtils {

	public static void removeFromParent(View v) {
		if (v != null) {
			ViewParent parent = v.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(v);
			}
		}
	}

	/**
	 * 依次调用父View.requestLayout
	 * 
	 * @param v
	 * @param all
	 *            为true，依次layout，否则只Layout一次
	 */
	public static void requestLayoutUp(View v, boolean all) {
		ViewParent parent = v.getParent();
		// Walks up while the parent is a View. Ancestors already waiting for layout are skipped,
		// and with all false the walk stops after the first one it requests.
		while (parent != null && parent instanceof View) {
			if (!parent.isLayoutRequested()) {
				parent.requestLayout();
				if (!all) {
					return;
				}
			}
			parent = parent.getParent();
		}
	}

	public static boolean isTouchInView(MotionEvent event, View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		float rawX = event.getRawX();
		float rawY = event.getRawY();

		// Edges count as inside: a view at screen x 100 with width 50 accepts rawX from 100 to 150
		// and rejects 151.
		if (rawX < location[0] || rawX > location[0] + v.getWidth() || rawY < location[1] || rawY > location[1] + v.getHeight()) {
			return false;
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View parentView, int viewId) {
		// The cast is unchecked, so a wrong T fails with ClassCastException where the caller
		// stores the result.
		return (T) parentView.findViewById(viewId);
	}
	    
	    
	    public static Bitmap blurBitmap(Bitmap originalBitmap){
	    	
	    	long start = System.currentTimeMillis();
			// The kernel weights add up to 16, the weight divisor, so a flat area with red 100
			// stays 100 (100*16/16).
			int[] matrix = { 1,  2,  1,  
		                	 2,  4,  2, 
		                	 1,  2,  1 };
			int width = originalBitmap.getWidth();
			int height = originalBitmap.getHeight();
			
			// The output uses RGB_565, so alpha is dropped and colour precision is reduced.
			Bitmap blurredBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
				
			
			int []inPixels  = new int[width  * height];
			originalBitmap.getPixels(inPixels, 0, width, 0, 0, width, height);
			
			int newR = 0;
			int newG = 0;
			int newB = 0;
			
			int color;
			int r;
			int g;
			int b;			
			
			int dataRow = height-1;
			int dataNumCol = width-1;
			
			int index;
			int matrixRow = 1;
			int matrixRowNum = 1;
			int matrixCol = 1;
			int matrixNumCol = 1;
			int matrixIndex = 0;
			int weight = 16;
			
			// Only interior pixels are filtered, so the one-pixel border keeps its copied values.
			// Results are written back into inPixels, so neighbours above and to the left are read
			// already blurred.
			for (int row = matrixRow; row < dataRow; row++) {
				for (int col = matrixCol; col < dataNumCol; col++) {
					for(int r_row = -matrixRowNum; r_row <= matrixRowNum; r_row++){
						for(int r_col = -matrixNumCol; r_col <= matrixNumCol; r_col++){
							index = (row + r_row) * width + (col + r_col);
							
							color = inPixels[index];
							
							r = Color.red(color);
							g  =Color.green(color);
							b = Color.blue(color);
							
							newR += r * matrix[matrixIndex];
							newG += g * matrix[matrixIndex];
							newB += b * matrix[matrixIndex];
							++ matrixIndex;
						}
					}
					
					newR /= weight;
					newG /= weight;
					newB /= weight;
					
					newR = Math.min(255, Math.max(0, newR));
					newG = Math.min(255, Math.max(0, newG));
					newB = Math.min(255, Math.max(0, newB));
					
					inPixels[row * width + col] = Color.argb(255, newR, newG, newB);
					newR = 0;
					newG = 0;
					newB = 0;
					matrixIndex = 0;
				}
			}
			
			blurredBitmap.setPixels(inPixels, 0, width, 0, 0, width, height);
			Log.d("may", "used time="+(System.currentTimeMillis() - start));
			return blurredBitmap;
	    
	    }
}

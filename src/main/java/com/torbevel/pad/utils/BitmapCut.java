/*
 * Static Bitmap helpers that load, crop, mask and JPEG-encode images, with no state shared between
 * calls. The masking methods follow one pattern: fill a transparent ARGB_8888 canvas with an
 * opaque shape, then draw the source with a SRC_IN transfer mode so only pixels inside the shape
 * keep their color. Most transforms recycle the bitmap passed in, so callers must treat the
 * argument as dead afterwards; cropCenterSquare and cropToAspectRatio do this only when asked and
 * when a distinct bitmap came back.
 */
package com.torbevel.pad.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BitmapCut {

    /**
     * Decodes a raw resource as RGB_565, two bytes per pixel with no alpha channel, so the result
     * suits opaque images and uses half the memory of ARGB_8888.
     */
    public static Bitmap loadBitmapFromResource(Context context, int resId) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;

        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opts);
    }

    /**
     * Clips the corners to a radius of pixels and returns a new ARGB_8888 copy; the input is
     * recycled, so it must not be drawn after the call.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int pixels) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        // The rounded rectangle covers the whole bitmap, so only the corners become
        // transparent.
        final RectF rectF = new RectF(0, 0, bitmap.getWidth(),
                bitmap.getHeight());
        float roundPx = pixels;
        paint.setAntiAlias(true);
        // Everything outside the rounded shape stays at alpha 0, and SRC_IN keeps it transparent
        // in the result.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // With SRC_IN, source pixels survive only where the mask drawn above is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return output;
    }

    /**
     * Crops the largest centered square; e.g. 400x300 gives a 300x300 square starting at
     * x=(400-300)/2=50, y=0. Returns null for a null input.
     */
    public static Bitmap cropCenterSquare(Bitmap bitmap, boolean ifNeedRecycle) {
        Bitmap output = null;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int lengh = (w > h ? h : w);
            output = Bitmap.createBitmap(bitmap, (w > h) ? (w - h) / 2 : 0,
                    (w > h) ? 0 : (h - w) / 2, lengh, lengh, null, false);

            // createBitmap may hand back the same object when the crop covers the whole source, as
            // for an already square image, so the equals check keeps the result from being
            // recycled.
            if (ifNeedRecycle && bitmap != null && !bitmap.equals(output)
                    && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return output;
        }
        return output;
    }

    /**
     * Cuts a centered strip half the short side wide and the short side tall. For 400x300,
     * lengh=150 and the strip spans x=125..275 at full height; for 300x400, lengh=150 and it spans
     * x=75..225, y=50..350. Unlike cropCenterSquare, the input is recycled whenever a distinct
     * bitmap came back.
     */
    public static Bitmap cropCenterHalf(Bitmap bitmap) {
        Bitmap output = null;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int lengh = w > h ? h / 2 : w / 2;
            if (w > h) {
                output = Bitmap.createBitmap(bitmap, (w - lengh) / 2, 0,
                        lengh, h, null, false);
            } else {
                output = Bitmap.createBitmap(bitmap, w / 4, (h - w) / 2, lengh,
                        w, null, false);
            }
            if (bitmap != null && !bitmap.equals(output)
                    && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return output;
        }
        return output;
    }

    /**
     * Encodes as JPEG at quality 60 into memory without recycling the input. Closing a
     * ByteArrayOutputStream leaves its buffer readable, so toByteArray after close still returns
     * the data.
     */
    public static byte[] toJpegBytes(Bitmap bitmap) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);

        try {
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    /**
     * Produces a square clipped to a circle, since a rounded rect whose radius is half its side is
     * a circle. Returns null for null input and recycles the input otherwise.
     */
    public static Bitmap toRoundedSquare(Bitmap bitmap) {
        Bitmap output = null;
        if (bitmap == null) {
            return output;
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            float roundPx;
            float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;

            int lengh;
            // Portrait or square input takes the top w-by-w square, not a centered one; e.g.
            // 300x400 uses src (0,0,300,300) with radius 150.
            if (w <= h) {
                lengh = w;
                left = 0;
                top = 0;
                right = w;
                bottom = w;
                dst_left = 0;
                dst_top = 0;
                dst_right = w;
                dst_bottom = w;
                roundPx = w / 2;

            } else {
                lengh = h;
                // Landscape input takes the centered h-by-h square; e.g. 400x300 gives src
                // x=50..350 mapped into a 300x300 dst. Integer division runs before the float
                // assignment, so an odd difference drops the half pixel.
                left = (w - h) / 2;
                top = 0;
                right = w - left;
                bottom = h;
                dst_left = 0;
                dst_top = 0;
                dst_right = lengh;
                dst_bottom = lengh;
                roundPx = h / 2;
            }

            output = Bitmap.createBitmap(lengh, lengh, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            // Only this color's opaque alpha matters, because SRC_IN replaces the mask's color
            // with the source pixels.
            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect src = new Rect((int) left, (int) top, (int) right,
                    (int) bottom);
            final Rect dst = new Rect((int) dst_left, (int) dst_top,
                    (int) dst_right, (int) dst_bottom);
            final RectF rectF = new RectF(dst);

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, dst, paint);

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        return output;
    }

    /**
     * Builds a w-by-h image: the source, scaled to a size-by-size square, is clipped to a disc of
     * radius size/2-8 centered at (w/2, h/2) and laid over a white disc of radius size/2-4,
     * leaving a 4-pixel white ring. For w=h=100 the white disc has radius 46 and the picture 42.
     * The input is recycled.
     */
    public static Bitmap makeCircularAvatar(Bitmap bitmap, int w, int h) {
        if (bitmap == null) {
            return null;
        }

        Bitmap un_target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); // target with picture
        Canvas un_canvas = new Canvas(un_target);
        Paint un_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int size = w > h ? h : w;
        int out_radius = size / 2;
        int in_radius = size / 2 - 8;

        un_canvas.drawCircle(w / 2, h / 2, in_radius, un_paint);
        un_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); // utilize source image
        // The scaled square is drawn from the top-left corner, so the centered disc lies fully
        // inside it when w equals h.
        Bitmap small_picture = Bitmap.createScaledBitmap(bitmap, size, size,
                true);
        un_canvas.drawBitmap(small_picture, 0, 0, un_paint);

        Bitmap output;
        output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        // The loop body runs exactly once, ending at the break after the three recycle calls.
        while (true) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xffffffff);
            canvas.drawCircle(w / 2, h / 2, out_radius - 4, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)); // draw the clipped picture over the border circle
            canvas.drawBitmap(un_target, 0, 0, paint);

            bitmap.recycle();
            un_target.recycle();
            small_picture.recycle();
            break;
        }
        return output;
    }

    /**
     * Same composition as makeCircularAvatar, but the ring under the picture uses DrawColor
     * instead of white.
     */
    public static Bitmap makeCircularAvatarWithBorder(Bitmap bitmap, int w,
                                                      int h, int DrawColor) {
        if (bitmap == null) {
            return null;
        }

        Bitmap un_target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); // target with picture
        Canvas un_canvas = new Canvas(un_target);
        Paint un_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int size = w > h ? h : w;
        int out_radius = size / 2;
        int in_radius = size / 2 - 8;

        un_canvas.drawCircle(w / 2, h / 2, in_radius, un_paint);
        un_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); // utilize source image
        Bitmap small_picture = Bitmap.createScaledBitmap(bitmap, size, size,
                true);
        un_canvas.drawBitmap(small_picture, 0, 0, un_paint);

        Bitmap output = null;
        output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        while (true) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(DrawColor);
            canvas.drawCircle(w / 2, h / 2, out_radius - 4, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)); // draw the clipped picture over the border circle
            canvas.drawBitmap(un_target, 0, 0, paint);

            bitmap.recycle();
            un_target.recycle();
            small_picture.recycle();
            break;
        }
        return output;
    }

    /**
     * Same rounded-corner mask as roundCorners; the explicit full-size src and dst rects map the
     * bitmap 1:1, as drawing at (0,0) does. Recycles the input.
     */
    public static Bitmap roundCornersGreen(Bitmap bitmap, int pixels) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect canvas_src = new Rect(0, 0, bitmap.getWidth(),
                bitmap.getHeight());

        final RectF rectF = new RectF(canvas_src);
        float roundPx = pixels;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, canvas_src, canvas_src, paint);

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return output;
    }

    /**
     * Rounds the corners with a fixed radius of 7 pixels; the white paint only supplies an opaque
     * mask, since SRC_IN keeps the source colors. Recycles the input.
     */
    public static Bitmap roundCornersWhite(Bitmap bitmap) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffffffff);

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888); // target with picture
        Canvas canvas = new Canvas(output);
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, 7, 7, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); // utilize source image
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return output;
    }

    /**
     * Decodes each existing file in pathlist, scales it to an out_length square and clips it to a
     * rounded rect of radius roundPx, returning the results in path order. Missing files are
     * skipped, and files that fail to decode add nothing.
     */
    public static ArrayList<Bitmap> loadRoundedBitmaps(String[] pathlist,
                                                       int best_count, int out_length, float roundPx, int DrawColor) {
        FileInputStream fis = null;
        Bitmap rawbitmap = null;
        Bitmap round_rawbitmap = null;
        Bitmap smallbitmap = null;

        // As in roundCorners, the mask covers the whole output. One
        // shared rect is reused for every output.
        final RectF rectF = new RectF(0, 0, out_length, out_length);
        ArrayList<Bitmap> out_bitmaps = new ArrayList<Bitmap>();

        for (int i = 0; i < pathlist.length; ++i) {
            File cachefile = new File(pathlist[i]);

            if (!cachefile.exists()) {
                // Skipping here also bypasses the best_count check below, so that check runs only
                // after paths that exist.
                continue;
            }
            try {
                fis = new FileInputStream(cachefile);

                rawbitmap = BitmapFactory.decodeStream(fis);
                if (rawbitmap != null) {
                    round_rawbitmap = Bitmap.createBitmap(out_length,
                            out_length, Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(round_rawbitmap);
                    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                    // Only DrawColor's alpha shapes the mask; its RGB is replaced by the image
                    // through SRC_IN.
                    paint.setColor(DrawColor);
                    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    smallbitmap = Bitmap.createScaledBitmap(rawbitmap,
                            out_length, out_length, true);
                    canvas.drawBitmap(smallbitmap, 0, 0, paint);
                    out_bitmaps.add(round_rawbitmap);
                }
            } catch (FileNotFoundException e) {
                // unreadable file is skipped
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }

            // Stops as soon as the list size equals best_count; a negative best_count never
            // matches, so every path is processed.
            if (out_bitmaps.size() == best_count) {
                break;
            }
        }

        // After the loop only the most recent raw and scaled bitmaps are still referenced, and
        // they are recycled here; the bitmaps in the returned list stay live for the caller.
        if (smallbitmap != null && !smallbitmap.isRecycled()) {
            smallbitmap.recycle();
        }

        if (rawbitmap != null && !rawbitmap.isRecycled()) {
            rawbitmap.recycle();
        }

        return out_bitmaps;
    }

    /**
     * Crops the largest centered region of the requested ratio, with square input taking the
     * portrait branch and integer arithmetic that truncates. weight and height must be nonzero,
     * since both appear as divisors.
     */
    public static Bitmap cropToAspectRatio(Bitmap bitmap, int weight,
                                           int height, boolean ifNeedRecycle) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap out = null;
        int newW, newH, startX, startY;

        // landscape uses weight:height, portrait uses height:weight
        if (w > h) {
            // For 400x300 with weight 16 and height 9: 400*9/16=225 is below 300, so the crop is
            // 400x225 starting at y=(300-225)/2=37.
            if (h > (w * height / weight)) {
                newW = w;
                newH = w * height / weight;
                startX = 0;
                startY = (h - newH) / 2;
            } else {
                newW = h * weight / height;
                newH = h;
                startX = (w - newW) / 2;
                startY = 0;
            }
        } else if (w > h * height / weight) {
            newW = h * height / weight;
            newH = h;
            startX = (w - newW) / 2;
            startY = 0;
        } else {
            newW = w;
            newH = w * weight / height;
            startX = 0;
            startY = (h - newH) / 2;
        }

        out = Bitmap.createBitmap(bitmap, startX, startY, newW, newH, null,
                false);

        // As in cropCenterSquare, equals guards against recycling a bitmap that createBitmap
        // returned unchanged.
        if (ifNeedRecycle && bitmap != null && !bitmap.equals(out)
                && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return out;
    }
}

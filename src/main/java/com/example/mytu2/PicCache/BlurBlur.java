/*
 * Blurs a bitmap with three passes of a horizontal box blur followed by a vertical one over its
 * ARGB pixel array. doBlur chooses the target bitmap, copies its pixels out, alternates boxBlur
 * between two buffers, and writes the result back. clamp and index map a position along a row or
 * column to its array slot.
 */
package com.example.mytu2.PicCache;

import android.graphics.Bitmap;

/**
 * 图片模糊：三次盒式模糊(近似高斯模糊)
 */
public class BlurBlur {

    //radius 为模糊半径(像素)，canReuseInBitmap 为 true 时直接在原图上模糊
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        // The input is reused only when allowed and mutable. Otherwise a mutable ARGB_8888 copy is
        // made, and copy may return null.
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // A radius below 1 returns the bitmap unblurred, which may be the copy.
        if (radius < 1 || bitmap == null) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            // The horizontal pass writes into tmp and the vertical pass writes back into pix, so
            // each round ends with the result in pix.
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    //沿一行(horizontal)或一列做均值模糊,边缘取边界像素
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        // The window holds 2r+1 pixels; for example, r = 2 averages 5.
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            // Primes the sums for output 0 with positions -r to r, clamped to the edge.
            for (int i = -r; i <= r; i++) {
                int p = src[index(line, clamp(i, len), w, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Integer division truncates each channel. Alpha is summed with an unsigned shift,
                // so each alpha term stays in 0..255.
                dst[index(line, i, w, horizontal)] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window: the pixel at i-r leaves and the one at i+r+1 enters, so the
                // sums are ready for position i+1.
                int pOut = src[index(line, clamp(i - r, len), w, horizontal)];
                int pIn = src[index(line, clamp(i + r + 1, len), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        // Positions past either end repeat the border pixel.
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // Rows use line*w+i and columns use i*w+line, so one loop covers both directions.
        return horizontal ? line * w + i : i * w + line;
    }
}

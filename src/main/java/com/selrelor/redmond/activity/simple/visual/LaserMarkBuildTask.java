/*
 * Rebuilds the laser map off the UI thread. It decodes the packed cell grid and draws it into the
 * owner's map bitmap, widening the bounds of the drawn area as it goes. It then parses the robot
 * path and the go-to segments, copies the result into a fresh display bitmap and posts the refresh
 * task to the main handler. Any exception is printed and dropped, and no refresh is posted for
 * that build.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Base64;

class LaserMarkBuildTask implements Runnable {

    final LaserMarkView owner;

    LaserMarkBuildTask(LaserMarkView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            int width = owner.mapData.getMapWidth();
            byte[] bytes = Base64.decode(owner.mapData.getMapData(), Base64.DEFAULT);

            owner.clearCanvas();
            // Bounds restart from the first cell drawn in this build.
            owner.currentRect = null;
            int x = 0;
            int y = 0;
            // Each byte packs four 2-bit cells, highest bits first
            for (byte b : bytes) {
                int eight = b & 0xff;
                for (int i = 0; i < 4; ++i) {
                    int bitwise = 6 - i * 2;
                    // eight is in 0..255, so the shifted value is never negative and % 4 keeps the
                    // low two bits; for 0x1B the four cells come out as 0, 1, 2 and 3.
                    int currentCombo = (eight >> bitwise) % 4;
                    switch (currentCombo) {
                        case 0:
                            // A cell's canvas position is its grid position plus the centring
                            // offset, times two; cell (5, 3) with translation (112, 0) lands at
                            // (234, 6).
                            Point pointYellow = new Point((owner.mapTranslation.x + x) * 2,
                                    (owner.mapTranslation.y + y) * 2);
                            owner.mapCanvas.drawPoint(pointYellow.x, pointYellow.y, owner.dotPaint);
                            owner.setMostEdge(pointYellow);
                            break;
                        case 1:
                            Point pointRed = new Point((owner.mapTranslation.x + x) * 2,
                                    (owner.mapTranslation.y + y) * 2);
                            owner.mapCanvas.drawPoint(pointRed.x, pointRed.y, owner.strokePaint);
                            owner.setMostEdge(pointRed);
                            break;
                        case 2:
                        case 3:
                        default:
                            break;
                    }
                    // x wraps at the row width and y moves to the next row; with width 3 the
                    // fourth cell is (0, 1). With a width of 0 or less x never wraps, so every
                    // cell stays on row 0.
                    x = (++x == width) ? 0 : x;
                    if (x == 0) {
                        y++;
                    }
                }
            }

            owner.parsePointData(owner.mapData.getPointData());
            owner.buildLaserPath();

            // The build draws on mapBitmap while onDraw reads displayBitmap, so the UI thread gets
            // a finished snapshot.
            owner.displayBitmap = owner.mapBitmap.copy(Bitmap.Config.ARGB_8888, true);
            owner.mainHandler.post(owner.refreshTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

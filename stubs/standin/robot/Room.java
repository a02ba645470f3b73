/*
 * Stand-in for the robot device: the floor it cleans and the maps it makes of it. A rectangular
 * room of cells with walls round it and the charger in a corner; a clean sweeps it row by row,
 * and the maps go out in the forms the robots send: the laser map (grid, track, robot, charger),
 * the gyro map (packets of cleaned cells and track) and the bitmap of cleaned cells of a finished
 * run.
 */
package standin.robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

/**
 * Cells are RESOLUTION metres square; (0,0) is the top left wall corner.
 */
final class Room {

    static final int WIDTH = 40;
    static final int HEIGHT = 30;
    static final double RESOLUTION = 0.2;
    static final int CHARGER_X = 1;
    static final int CHARGER_Y = 1;
    /** Gyro maps carry cells as bytes 1..255; the room sits at this offset in them. */
    private static final int GYRO_OFFSET = 100;
    /** Track points a gyro map packet shows. */
    private static final int TRACK_POINTS = 60;

    private final boolean[] cleaned = new boolean[WIDTH * HEIGHT];
    private final List<int[]> track = new ArrayList<int[]>();
    private int x = CHARGER_X;
    private int y = CHARGER_Y;
    private int step;

    /** Starts a new run from where the robot stands. */
    synchronized void startRun() {
        java.util.Arrays.fill(cleaned, false);
        track.clear();
        step = 0;
        visit(x, y);
    }

    /**
     * Sweeps on by the given number of cells, row by row between the walls; false once every
     * cell has been cleaned.
     */
    synchronized boolean sweep(int cells) {
        int inner = (WIDTH - 2) * (HEIGHT - 2);
        for (int i = 0; i < cells; i++) {
            if (step >= inner - 1) {
                return false;
            }
            step++;
            int row = step / (WIDTH - 2);
            int col = step % (WIDTH - 2);
            x = 1 + (row % 2 == 0 ? col : WIDTH - 3 - col);
            y = 1 + row;
            visit(x, y);
        }
        return step < inner - 1;
    }

    /** Back on the charger. */
    synchronized void dock() {
        x = CHARGER_X;
        y = CHARGER_Y;
        track.add(new int[]{x, y});
    }

    private void visit(int cx, int cy) {
        cleaned[cy * WIDTH + cx] = true;
        track.add(new int[]{cx, cy});
    }

    synchronized double cleanedArea() {
        int n = 0;
        for (boolean c : cleaned) {
            if (c) {
                n++;
            }
        }
        return Math.round(n * RESOLUTION * RESOLUTION * 10) / 10.0;
    }

    synchronized int robotX() {
        return x;
    }

    synchronized int robotY() {
        return y;
    }

    /**
     * The laser map: MapData is Base64 of 2-bit cells (0 free, 1 wall, 2 unknown), four to a
     * byte, highest bits first; PointData the track as little-endian 16-bit tenths of a cell.
     */
    synchronized JsonObject laserMap(long timeStamp) {
        byte[] grid = new byte[(WIDTH * HEIGHT + 3) / 4];
        for (int cy = 0; cy < HEIGHT; cy++) {
            for (int cx = 0; cx < WIDTH; cx++) {
                boolean wall = cx == 0 || cy == 0 || cx == WIDTH - 1 || cy == HEIGHT - 1;
                int value = wall ? 1 : 0;
                int index = cy * WIDTH + cx;
                grid[index / 4] |= (byte) (value << (6 - 2 * (index % 4)));
            }
        }
        byte[] points = new byte[track.size() * 4];
        for (int i = 0; i < track.size(); i++) {
            int px = track.get(i)[0] * 10;
            int py = track.get(i)[1] * 10;
            points[i * 4] = (byte) px;
            points[i * 4 + 1] = (byte) (px >> 8);
            points[i * 4 + 2] = (byte) py;
            points[i * 4 + 3] = (byte) (py >> 8);
        }
        JsonObject map = new JsonObject();
        map.addProperty("notify_info", "map_data");
        map.addProperty("MapWidth", WIDTH);
        map.addProperty("MapHigh", HEIGHT);
        map.addProperty("MapResolution", RESOLUTION);
        map.add("MapOrigin", array(0, 0));
        map.addProperty("MapData", base64(grid));
        map.addProperty("PointData", base64(points));
        JsonArray robotX = new JsonArray();
        robotX.add((double) x);
        JsonArray robotY = new JsonArray();
        robotY.add((double) y);
        map.add("RobotPointX", robotX);
        map.add("RobotPointY", robotY);
        map.add("ChargerPoint", array(CHARGER_X, CHARGER_Y));
        map.addProperty("TimeStamp", timeStamp);
        return map;
    }

    /**
     * The gyro map: one packet whose x_info, y_info and map_data are Base64 of parallel byte
     * arrays (x, y, tag): tag 1 a cleaned cell, tag 3 a point of the recent track.
     */
    synchronized JsonObject gyroMap(long startSeconds, int cleanSeconds) {
        ByteArrayOutputStream xs = new ByteArrayOutputStream();
        ByteArrayOutputStream ys = new ByteArrayOutputStream();
        ByteArrayOutputStream tags = new ByteArrayOutputStream();
        for (int cy = 0; cy < HEIGHT; cy++) {
            for (int cx = 0; cx < WIDTH; cx++) {
                if (cleaned[cy * WIDTH + cx]) {
                    xs.write(GYRO_OFFSET + cx);
                    ys.write(GYRO_OFFSET + cy);
                    tags.write(1);
                }
            }
        }
        for (int i = Math.max(0, track.size() - TRACK_POINTS); i < track.size(); i++) {
            xs.write(GYRO_OFFSET + track.get(i)[0]);
            ys.write(GYRO_OFFSET + track.get(i)[1]);
            tags.write(3);
        }
        int area = (int) Math.round(cleanedArea());
        JsonObject packet = new JsonObject();
        packet.addProperty("packet_index", 0);
        packet.addProperty("clean_area_m2", area);
        packet.addProperty("clean_time_s", cleanSeconds);
        packet.addProperty("x_info", base64(xs.toByteArray()));
        packet.addProperty("y_info", base64(ys.toByteArray()));
        packet.addProperty("map_data", base64(tags.toByteArray()));
        JsonArray packets = new JsonArray();
        packets.add(packet);
        JsonObject map = new JsonObject();
        map.addProperty("notify_info", "map_data");
        map.addProperty("packet_index", 0);
        map.addProperty("start_timestamp", startSeconds);
        map.addProperty("clean_time_s", cleanSeconds);
        map.addProperty("clean_area_m2", area);
        map.add("map_data", packets);
        return map;
    }

    /**
     * The cleaned cells of the run as a bitmap message: map_data is Base64 of rows of bits (highest
     * bit first) from ul_pos to dr_pos (in the gyro map's grid), each row a whole number of bytes
     * wide; with nothing cleaned, empty, dr_pos one cell up and left of ul_pos.
     */
    synchronized JsonObject cleanedBitmap(String notifyInfo) {
        int minX = WIDTH;
        int minY = HEIGHT;
        int maxX = -1;
        int maxY = -1;
        for (int cy = 0; cy < HEIGHT; cy++) {
            for (int cx = 0; cx < WIDTH; cx++) {
                if (cleaned[cy * WIDTH + cx]) {
                    minX = Math.min(minX, cx);
                    minY = Math.min(minY, cy);
                    maxX = Math.max(maxX, cx);
                    maxY = Math.max(maxY, cy);
                }
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("Notify_Info", notifyInfo);
        if (maxX < 0) {
            // Nothing cleaned: no rows of no bytes, from the room's first cell.
            minX = 0;
            minY = 0;
        }
        int bytesPerRow = (maxX - minX + 8) / 8;
        int rows = maxY - minY + 1;
        byte[] bits = new byte[bytesPerRow * rows];
        for (int cy = minY; cy <= maxY; cy++) {
            for (int cx = minX; cx <= maxX; cx++) {
                if (cleaned[cy * WIDTH + cx]) {
                    int col = cx - minX;
                    bits[(cy - minY) * bytesPerRow + col / 8] |= (byte) (0x80 >> (col % 8));
                }
            }
        }
        // Corners in the gyro map's grid, where the room lies GYRO_OFFSET cells in.
        message.add("ul_pos", array(GYRO_OFFSET + minX, GYRO_OFFSET + minY));
        message.add("dr_pos", array(GYRO_OFFSET + minX + bytesPerRow * 8 - 1, GYRO_OFFSET + maxY));
        message.addProperty("map_data", base64(bits));
        return message;
    }

    private static JsonArray array(int a, int b) {
        JsonArray array = new JsonArray();
        array.add(a);
        array.add(b);
        return array;
    }

    static String base64(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    /** zlib-compressed UTF-8 text, as robots send their payloads. */
    static byte[] compress(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            DeflaterOutputStream deflater = new DeflaterOutputStream(out);
            deflater.write(text.getBytes(RobotHttp.UTF_8));
            deflater.close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}

/*
 * Puts bitmaps and image files into the device's shared media store and cache. There are three
 * ways in. The file route writes a JPEG under the public Pictures folder and then inserts a
 * MediaStore row that points at it. The resolver route inserts the row first, writes the JPEG
 * through the row's URI and then adds a small thumbnail. The cache route writes PNG data into
 * ImageCache's directory. After a save, the scan helpers send a media-scanner broadcast so
 * galleries pick up the file or URI. saveScreenshot tries the cache first and falls back to the
 * resolver route.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.selrelor.redmond.configs.TApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaSaver {

    /**
     * The album folder name, created under the public Pictures directory.
     */
    private static final String albumName = "Redmond";
    /**
     * The %s takes a timestamp in yyyyMMdd-HHmmss form, which resolves only to the second.
     */
    private static final String fileNameFormat =  "Redmond%s"+ ".jpg";

    /**
     * The scan helpers each broadcast ACTION_MEDIA_SCANNER_SCAN_FILE for one item and do nothing
     * on null.
     */
    public static void scanFile(Context context, File file) {
        if (file != null) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
    }

    public static void scanPath(Context context, String path) {
        if (path != null) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            final File file = new File(path);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
    }

    public static void scanUri(Context context, Uri uri) {
        if (uri != null) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(uri);
            context.sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG file, then inserts a MediaStore row that points at
     * the file. Any exception along the way returns false, and a file already written stays on
     * disk.
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        try {
            long dateTaken = System.currentTimeMillis();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Two saves in the same second get the same name, and FileOutputStream replaces the
            // earlier file.
            String filename = String.format(fileNameFormat, new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date(dateTaken)));
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
            File fileName = new File(file, filename);
            String path = fileName.getAbsolutePath();
            // The album folder must exist before the stream opens; mkdirs does nothing if it is
            // already there.
            file.mkdirs();
            // MediaStore keeps DATE_ADDED and DATE_MODIFIED in seconds but DATE_TAKEN in
            // milliseconds, so 1,700,500 ms becomes 1,700 s.
            long dateSeconds = dateTaken / 1000L;
            FileOutputStream out = null;
            out = new FileOutputStream(path);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                // The size below is read only after close, so it counts all the written bytes.
                out.close();
            }

            // Insert into MediaStore.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, path);
            values.put(MediaStore.Images.ImageColumns.TITLE, filename);
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateSeconds);
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateSeconds);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            if (Build.VERSION.SDK_INT >= 16) {
                values.put(MediaStore.Images.ImageColumns.WIDTH, width);
                values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
            }
            values.put(MediaStore.Images.ImageColumns.SIZE, new File(path).length());
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // A second write of SIZE through update follows the insert, using only the cleared
            // values.
            values.clear();

            values.put(MediaStore.Images.ImageColumns.SIZE, new File(path).length());
            contentResolver.update(uri, values, null, null);

            scanUri(context, uri);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }


    /**
     * Returns the absolute path of the saved image, or null if both routes fail. First it tries a
     * timestamped file in ImageCache's directory. It falls back to inserting through the resolver
     * when there is no cache directory or the write fails, and then resolves the new URI to a path
     * with UriUtils.
     */
    public static String saveScreenshot(Context context, Bitmap bitmap) {

        ImageCache imageCache = ImageCache.getInstance();
        String cacheDir = imageCache.getCacheDir();
        String localPath;
        if (cacheDir != null) {
            File localFile = new File(cacheDir, "img_" + System.currentTimeMillis() + ".jpg");
            localPath = localFile.getAbsolutePath();
            // The data is PNG-encoded even though the name ends in .jpg.
            if (saveBitmapAsPng(bitmap, localFile.getAbsolutePath())) {
                scanFile(context, localFile);

                return localFile.getAbsolutePath();
            }
            localPath = null;
        } else {
            localPath = null;
        }
        if (localPath == null) {

            // The fallback uses the application context for the insert and scan, but the caller's
            // context for resolving the path.
            Uri uri = insertImageToGallery(TApplication.getInstance(), bitmap, "Redmond",
                    "screenshots");
            if (uri != null) {
                MediaSaver.scanUri(TApplication.getInstance(), uri);

                String path = UriUtils.getPath(context, uri);

                return path;
            }
        }
        return localPath;
    }

    /**
     * Decodes the file, inserts it, then recycles the decoded copy. An unreadable path decodes to
     * null, which makes insertImageToGallery return null.
     */
    public static Uri insertImageFromPath(Context context, String path, String title, String description) {
        Bitmap source = BitmapFactory.decodeFile(path);
        Uri contentUri = insertImageToGallery(context, source, title, description);
        if (source != null) {
            source.recycle();
        }
        return contentUri;
    }


    /**
     * Inserts the row before writing, because the resolver supplies the output stream only for an
     * existing URI. Returns the new content URI, or null when the source is null or any step
     * fails.
     */
    public static Uri insertImageToGallery(Context context, Bitmap source, String title, String description) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();


        long current = System.currentTimeMillis();
        long modified = current / 1000;
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        values.put(MediaStore.Images.Media.DATE_TAKEN, Long.valueOf(current));
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DATE_ADDED, modified);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Width and height go in under their raw column names, and only when there is a bitmap to
        // measure.
        if (Build.VERSION.SDK_INT >= 16 && source != null) {
            values.put("width", source.getWidth());
            values.put("height", source.getHeight());
        }


        Uri url = null;

        try {
            url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // A null bitmap has nothing to write, so the new row is deleted again and null is
            // returned.
            if (source == null) {
                cr.delete(url, null, null);
                url = null;
            } else {
                // The URI goes to ImageCache.registerUri before the image bytes are written.
                ImageCache.registerUri(context, url);
                OutputStream imageOut = cr.openOutputStream(url);

                try {
                    source.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);
                } finally {
                    imageOut.close();
                }

                // The row id in the URI keys the thumbnails. The micro thumbnail is scaled from
                // the mini one the media store returns.
                long id = ContentUris.parseId(url);
                Bitmap miniThumb = MediaStore.Images.Thumbnails.getThumbnail(cr, id,
                        MediaStore.Images.Thumbnails.MINI_KIND, null);

                insertThumbnail(cr, miniThumb, id, 50F, 50F, MediaStore.Images.Thumbnails.MICRO_KIND);
            }
        } catch (Exception e) {
            // Any exception from the write or thumbnail steps lands here, and the new row is
            // deleted so no entry is left without image data.
            if (url != null) {
                cr.delete(url, null, null);
                url = null;
            }
        }

        return url;
    }


    /**
     * Scales source to scaleWidth by scaleHeight pixels and stores it as a thumbnail row of the
     * given kind for origId. Returns the scaled bitmap, or null if writing fails; the row is
     * already inserted by then.
     */
    private static Bitmap insertThumbnail(ContentResolver cr, Bitmap source, long origId, float scaleWidth,
                                          float scaleHeight, int kind) {
        // create the matrix to scale it
        Matrix matrix = new Matrix();

        // Separate factors fit any source to the target box, so 512x384 with 50 by 50 gives
        // factors of about 0.098 and 0.130 and a 50x50 result.
        matrix.setScale(scaleWidth / source.getWidth(), scaleHeight / source.getHeight());

        Bitmap thumb = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

        ContentValues cv = new ContentValues(4);
        cv.put(MediaStore.Images.Thumbnails.KIND, kind);
        // The cast keeps only the low 32 bits of the id.
        cv.put(MediaStore.Images.Thumbnails.IMAGE_ID, (int) origId);
        cv.put(MediaStore.Images.Thumbnails.HEIGHT, thumb.getHeight());
        cv.put(MediaStore.Images.Thumbnails.WIDTH, thumb.getWidth());

        Uri url = cr.insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, cv);

        try {
            OutputStream thumbOut = cr.openOutputStream(url);

            try {
                thumb.compress(Bitmap.CompressFormat.JPEG, 100, thumbOut);
            } finally {
                thumbOut.close();
            }
            return thumb;
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * Registers a file that already exists without copying it. The title and display name are a
     * new timestamp name, not the file's own name. Returns false on any exception.
     */
    public static boolean addExistingImage(Context context, String imagePath) {
        try {

            long dateTaken = System.currentTimeMillis();
            String filename = String.format(fileNameFormat,
                    new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date(dateTaken)));
            long dateSeconds = dateTaken / 1000L;

            // Insert into MediaStore.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, imagePath);
            values.put(MediaStore.Images.ImageColumns.TITLE, filename);
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateSeconds);
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateSeconds);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.SIZE, new File(imagePath).length());
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            values.clear();

            values.put(MediaStore.Images.ImageColumns.SIZE, new File(imagePath).length());
            contentResolver.update(uri, values, null, null);

            scanUri(context, uri);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Inserts a bare row with the date taken, MIME type and path. It sends no scan broadcast and
     * lets exceptions reach the caller.
     */
    public static void registerImageFile(String path, Context context) {

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, path);

        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }


    /**
     * Returns the cache file path named from the current time, or null if the write fails.
     */
    public static String saveBitmapToCache(Bitmap bitmap) {
        String idFileName = ImageCache.getInstance()
                .getCacheFile(System.currentTimeMillis());

        if (saveBitmapAsPng(bitmap, idFileName)) {
            return idFileName;
        }
        return null;
    }


    /**
     * Replaces any existing file at the path. PNG is lossless, so the quality argument has no
     * effect; the result is logged either way.
     */
    public static boolean saveBitmapAsPng(final Bitmap bitmap, final String absolutePath) {
        final File file = new File(absolutePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            final FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            Logger.log("saveBitmap ok" + absolutePath);
            return true;
        } catch (Exception e) {
            Logger.log("saveBitmap error " + e.getMessage());
            return false;
        }
    }
}

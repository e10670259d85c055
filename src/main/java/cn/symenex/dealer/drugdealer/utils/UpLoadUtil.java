/*
 * Turns local files and content URIs into OkHttp multipart pieces for uploads. A static
 * application context, fetched once by reflection when the class loads, lets the URI methods query
 * the content resolver without a caller-supplied context. URI input is resolved through
 * getImagePathFromURI to a MediaStore image row. That row's display name, MIME type and data path
 * become the part's filename, content type and file body.
 */
package cn.symenex.dealer.drugdealer.utils;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.lang.reflect.Method;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UpLoadUtil {
    /**
     * Stays null if the reflective lookup fails, and the URI methods then throw a
     * NullPointerException when they reach the content resolver.
     */
    private static Context context = getApplicationContext();

    private static final Context getApplicationContext() {

        if (context == null) {
            synchronized (UpLoadUtil.class) {
                if (context == null) {

                    try {
                        // Reads the current Application from the framework's
                        // ActivityThread.currentApplication through reflection. Any exception is
                        // printed and leaves context null.
                        final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");

                        Method method = activityThreadClass.getMethod("currentApplication");
                        context = (Application) method.invoke(null, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return context;
    }

    public static MultipartBody.Part getFileToPart(File photoPath, String name, String imgJpegValue) {

        return getPart(name, imgJpegValue, photoPath);
    }

    public static MultipartBody.Part getFileToPart(File photoPath, String name, MediaType mediaType) {

        return getPart(name, mediaType, photoPath);
    }

    /**
     * Returns null when the URI does not resolve to an image row. The cursor is closed once the
     * three columns are read, before the file is wrapped.
     */
    public static MultipartBody.Part getFileUriToPart(Uri uri, String name) {

        Cursor cursor = getImagePathFromURI(uri);
        if (cursor == null) return null;
        String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
        String MimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        String photoPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        cursor.close();
        return getPart(name, fileName, MimeType, photoPath);
    }

    public static RequestBody getFileUriToRequestBody(Uri uri, String name) {

        Cursor cursor = getImagePathFromURI(uri);
        if (cursor == null) return null;
        String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));

        String MimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));

        String photoPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        cursor.close();
        return getRequestBody(name, fileName, MimeType, photoPath);
    }

    /**
     * Wraps a single file part in a complete multipart/form-data body, whereas getPart returns
     * only the part.
     */
    private static RequestBody getRequestBody(String name, String fileName, String MimeType, String photoPath) {
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                        name,
                        fileName,
                        RequestBody.create(
                                MediaType.parse(MimeType),
                                new File(photoPath)))
                .build();
    }

    private static Cursor queryUri(Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToNext();
        }
        return cursor;
    }

    private static MultipartBody.Part getPart(String name, String fileName, String MimeType, String photoPath) {
        return MultipartBody.Part.createFormData(name,
                fileName,
                RequestBody.create(
                        MediaType.parse(MimeType),
                        new File(photoPath)));
    }

    /**
     * The part's filename is the file's own name, and its content type is parsed from the given
     * string.
     */
    private static MultipartBody.Part getPart(String name, String imgJpegValue, File photoPath) {
        return MultipartBody.Part.createFormData(name,
                photoPath.getName(),
                RequestBody.create(
                        MediaType.parse(imgJpegValue),
                        photoPath));
    }

    private static MultipartBody.Part getPart(String name, MediaType imgJpegValue, File photoPath) {
        return MultipartBody.Part.createFormData(name,
                photoPath.getName(),
                RequestBody.create(
                        imgJpegValue,
                        photoPath));
    }

    /**
     * Returns a cursor already positioned on its first matching row, which the caller must close,
     * or null.
     */
    public static Cursor getImagePathFromURI(Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            // Takes the first column of the first row and keeps what follows the last colon, so
            // "image:1234" gives "1234". With no colon, lastIndexOf gives -1 and the whole string
            // is kept.
            String document_id = cursor.getString(0);
            document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
            cursor.close();
            // Looks the id up among external-storage images; an id with no matching image row
            // gives null.
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) return cursor;
                cursor.close();
            }
        }
        return null;
    }

}

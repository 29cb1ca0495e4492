/*
 * Turns a Uri into a file path according to its kind. Document Uris from the external-storage,
 * downloads and media providers each take their own route, other content Uris are queried for the
 * _data column, and file Uris give their path. Anything else gives null.
 */
package com.lantanor.pet.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri that a picker returns into the path of its file.
 */
public class ImageFilePath {

    /**
     * The absolute path of the file behind a file, media or document Uri, or null if it has none.
     */
    public static String getPath(Context context, Uri uri) {
        // DocumentsContract exists only from KitKat, so older systems go straight to the scheme
        // checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // A document id looks like "image:42" or "primary:DCIM/a.jpg". The part before the
            // colon picks the branch, and the rest is the item.
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume is handled: "primary:DCIM/a.jpg" gives the storage root
                // plus "/DCIM/a.jpg", and other volumes fall through to null below.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already holds the path, so dropping its four leading characters
                // gives it.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    // Any other downloads id must be a number; one that is not throws
                    // NumberFormatException and gives null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri;
                // Only the image, video and audio kinds map to a MediaStore table, and the id
                // after the colon is matched on _id.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * The _data column (the file path) of the first row a content query gives.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            // An empty result leaves moveToFirst false, and the method returns null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (RuntimeException e) {
            // A missing _data column or a query that throws lands here and gives null instead of
            // propagating.
            e.printStackTrace();
        } finally {
            // This runs even after the return inside the try, so the cursor is closed on every
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

/*
 * Answers the MediaStore authority from one in-memory list of file paths. install registers it
 * with Robolectric so content queries reach it. add writes a one-colour JPEG under the app's files
 * and appends its path. query returns every path in a single DATA column, in the order added. call
 * appends a scanned path and answers with a content URI whose id is the list's new size; file
 * turns such a URI back into its path. Insert, delete and update change nothing.
 */
package com.drasato.studybroad.ui.imgs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's MediaStore, as its camera and gallery use it in these tests: pictures are files on
 * the device, listed oldest first, and a scanned file becomes a content URI that names it.
 */
public class PhoneGallery extends ContentProvider {

    /**
     * Paths in the order they were added. A path's index plus one is the id that call hands out
     * and that file reads back.
     */
    private final List<String> mFiles = new ArrayList<>();

    public static PhoneGallery install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Registering under MediaStore.AUTHORITY routes the app's MediaStore queries and calls to
        // this instance.
        return Robolectric.buildContentProvider(PhoneGallery.class).create(info).get();
    }

    /** A JPEG of one colour, as a camera writes it. */
    public static File picture(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        // Every picture is 64×48, so tests can tell a local picture from a downloaded one by its
        // width.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** Takes a picture into the gallery's folder (under the app's files, as a phone's DCIM). */
    public String add(String folder, String name, int color) throws IOException {
        // The folder and name are joined under the files dir, so "DCIM/Camera" and "a.jpg" give
        // filesDir/DCIM/Camera/a.jpg.
        File file = picture(new File(getContext().getFilesDir(), folder + "/" + name), color);
        mFiles.add(file.getPath());
        return file.getPath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri, projection, selection and sort order are all ignored; every query gets all
        // paths, oldest first.
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
        for (String file : mFiles) {
            cursor.addRow(new Object[] {file});
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // the media scanner: the file is indexed and named by a content URI
        mFiles.add(arg);
        Bundle out = new Bundle();
        // The id is the size after the add. After three calls to add, the first scanned file gets
        // id 4, and file maps it back to index 3.
        out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mFiles.size()));
        return out;
    }

    /** The file a content URI of this gallery names. */
    public File file(Uri uri) {
        // An id that was never handed out, such as 0 or one past the size, throws
        // IndexOutOfBoundsException here.
        return new File(mFiles.get((int) ContentUris.parseId(uri) - 1));
    }

    @Override
    public String getType(Uri uri) {
        // Every uri is reported as a JPEG, whatever it names.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored, so pictures only enter through add or call.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

package com.syravan.androidclient.core.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.syravan.androidclient.logger.Clog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Generic utilities for safe read/write access to the file-system.
 */
public final class FileUtils {

    // "private" constructor to prevent instantiation
    private FileUtils() {
    }

    /**
     * Get the available memory in MB for a given file.
     */
    public static float getAvailableMB(File file) {
        // StatFs takes a path, so this throws if the path does not exist or cannot be statted.
        StatFs stats = new StatFs(file.getPath());
        long availableBytes = stats.getAvailableBytes();
        // Dividing by a float keeps the fraction, e.g. 1,572,864 bytes / 1,048,576 = 1.5 MB.
        return availableBytes / (1024.0f * 1024.0f);
    }

    //region App Specific Helpers

    /**
     * Get the storage directory for the app.
     * This will create the directory if it doesn't exist, and will try to make it writable.
     * Will retry up to 10 times if the application failed to create the directory.
     */
    public static File getSyravanStorageDirectory(final Context context) {
        // Attempt counting starts at 1, so the limit of 10 allows at most ten passes in total.
        return getSyravanStorageDirectoryRecursive(context, 1);
    }

    /**
     * Private, helper function for the publicly facing "getSyravanStorageDirectory" method above.
     * This is only meant to be called through the public function above.
     */
    private static File getSyravanStorageDirectoryRecursive(final Context context, final int attempt) {
        // Each failed step and each successful creation consumes one attempt, so creating both the
        // base and SYRAVAN directories uses attempts that later failures cannot reuse.
        final int NUM_ATTEMPTS_TO_MAKE_DIRECTORY = 10;

        // From Android 10 (API 29) on the internal cache dir is used instead of the external DCIM dir
        File retVal;
        // This check comes first, so on API 29 and above external storage state is never
        // consulted.
        if (OSInfoUtils.isAtLeastAndroidOSVersion(Build.VERSION_CODES.Q)) {
            retVal = context.getCacheDir();
        } else if (FileUtils.isExternalStorageWritable()) {
            retVal = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
        } else {
            // Neither branch applies when the device is below API 29 and external storage is not
            // mounted, so the method returns null without retrying.
            retVal = null;
        }

        if (retVal != null) {
            if (retVal.exists()) {
                if (!retVal.canWrite()) {
                    // NOTE: That setWritable CAN fail sometimes, therefore we will need to attempt this again, and again, and again.
                    if (!retVal.setWritable(true)) {
                        Clog.i("Failed to make the " + retVal.getAbsolutePath() + " directory writable...");
                        // On the tenth attempt the method stops recursing and returns null instead
                        // of the directory.
                        if (attempt >= NUM_ATTEMPTS_TO_MAKE_DIRECTORY) {
                            Clog.e("... for the last time! Aborting!");
                            retVal = null;
                        } else {
                            Clog.i("... will try getting the storage directory again after attempt: " + attempt);
                            return getSyravanStorageDirectoryRecursive(context, attempt + 1);
                        }
                    }
                }

                // retVal is null here only when the writable retries ran out.
                if (retVal != null) {
                    File syravanDirectory = new File(retVal, "SYRAVAN").getAbsoluteFile();
                    if (!syravanDirectory.exists()) {
                        // mkdir creates a single level, which is enough because the parent was
                        // just confirmed to exist.
                        if (!syravanDirectory.mkdir()) {
                            Clog.e("Failed to make the " + syravanDirectory.getAbsolutePath() + " directory...");
                            if (attempt >= NUM_ATTEMPTS_TO_MAKE_DIRECTORY) {
                                Clog.e("... for the last time! Aborting!");
                                retVal = null;
                            } else {
                                Clog.i("... will try getting the storage directory again after attempt: " + attempt);

                                return getSyravanStorageDirectoryRecursive(context, attempt + 1);
                            }
                        } else {
                            // Go through the process again to ensure that the newly created directory
                            // is writable by us (this application)
                            return getSyravanStorageDirectoryRecursive(context, attempt + 1);
                        }
                    } else {
                        // The SYRAVAN subdirectory is returned only once it already existed on
                        // entry; a freshly made one is re-checked by recursing.
                        retVal = syravanDirectory;
                    }
                }
            } else {
                // mkdirs also creates missing parents of the base directory.
                if (!retVal.mkdirs()) {
                    Clog.e("Failed to make the " + retVal.getAbsolutePath() + " directory!");
                    if (attempt >= NUM_ATTEMPTS_TO_MAKE_DIRECTORY) {
                        Clog.e("... for the last time! Aborting!");
                        retVal = null;
                    } else {
                        Clog.i("... will try getting the storage directory again after attempt: " + attempt);

                        return getSyravanStorageDirectoryRecursive(context, attempt + 1);
                    }
                } else {
                    // Go through the process again to ensure that the newly created directory
                    // is writable by us (this application)

                    return getSyravanStorageDirectoryRecursive(context, attempt + 1);
                }
            }
        }

        // Returns null when storage is unavailable or all attempts failed, so callers must handle
        // null.
        return retVal;
    }

    /**
     * Checks if external storage is available for read and write
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable; MEDIA_MOUNTED_READ_ONLY and unmounted states
        // return false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
    //endregion

    //region Path helpers

    /**
     * Resolve the local file path represented by the given uri, or an empty string if it can't be resolved.
     */
    public static String getPathForUri(Context context, Uri fileUri) {

        // An empty string, never null from this point, signals that the path could not be
        // resolved, though getMediaRealPath may still yield null.
        String realPath = "";
        if (context != null && fileUri != null) {
            if (isContentUri(fileUri) && !isDocumentUri(context, fileUri)) {
                // For this authority the last path segment itself is taken as the path.
                if (isGooglePhotoDoc(fileUri.getAuthority())) {
                    realPath = fileUri.getLastPathSegment();
                } else {
                    realPath = getMediaRealPath(context.getContentResolver(), fileUri, null);
                }
            } else if (isFileUri(fileUri)) {
                // For file URIs the path part is already the local path.
                realPath = fileUri.getPath();
            } else if (isDocumentUri(context, fileUri)) {

                String docId = DocumentsContract.getDocumentId(fileUri);
                String uriAuthority = fileUri.getAuthority();
                if (isMediaDoc(uriAuthority)) {
                    // Document ids here take the form "type:id", and any other shape leaves the
                    // result empty.
                    String[] idArr = docId.split(":");
                    if (idArr.length == 2) {

                        String docType = idArr[0];
                        String realDocId = idArr[1];

                        // Types other than image, video or audio fall back to the images table.
                        Uri mediaContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        if ("image".equals(docType)) {
                            mediaContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(docType)) {
                            mediaContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(docType)) {
                            mediaContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }

                        // realDocId is concatenated directly into the selection, not passed as a
                        // selection argument.
                        String whereClause = "_id = " + realDocId;
                        realPath = getMediaRealPath(context.getContentResolver(), mediaContentUri, whereClause);
                    }
                } else if (isDownloadDoc(uriAuthority)) {
                    Uri downloadUri = Uri.parse("content://downloads/public_downloads");
                    // The document id must be numeric here; a non-numeric id throws
                    // NumberFormatException.
                    Uri contentUri = ContentUris.withAppendedId(downloadUri, Long.parseLong(docId));
                    realPath = getMediaRealPath(context.getContentResolver(), contentUri, null);
                } else if (isExternalStoreDoc(uriAuthority)) {
                    String[] idArr = docId.split(":");
                    if (idArr.length == 2) {
                        String type = idArr[0];
                        String realDocId = idArr[1];

                        // Only the primary volume is resolved; ids on other volumes leave the
                        // result empty.
                        if ("primary".equalsIgnoreCase(type)) {
                            // convert the path differently based on Android OS version
                            if (OSInfoUtils.isAtLeastAndroidOSVersion(Build.VERSION_CODES.Q)) {
                                // On API 29 and above the path is built under the app's external
                                // files dir for that type.
                                realPath = context.getExternalFilesDir(type) + "/" + realDocId;

                            } else {
                                realPath = Environment.getExternalStorageDirectory() + "/" + realDocId;
                            }
                        }
                    }
                }
            }
        }

        return realPath;
    }

    /**
     * Check whether this uri represent a document or not.
     */
    static boolean isDocumentUri(Context appContext, Uri fileUri) {
        boolean ret = false;
        if (appContext != null && fileUri != null) {
            ret = DocumentsContract.isDocumentUri(appContext, fileUri);
        }
        return ret;
    }

    /**
     * Check whether this uri represent content provider or not.
     */
    static boolean isContentUri(Uri fileUri) {
        boolean ret = false;
        if (fileUri != null) {
            String uriSchema = fileUri.getScheme();
            if ("content".equalsIgnoreCase(uriSchema)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Check whether this uri represent a file or not.
     */
    static boolean isFileUri(Uri fileUri) {
        boolean ret = false;
        if (fileUri != null) {
            String uriSchema = fileUri.getScheme();
            if ("file".equalsIgnoreCase(uriSchema)) {
                ret = true;
            }
        }
        return ret;
    }


    /**
     * Check whether this document is provided by ExternalStorageProvider.
     */
    static boolean isExternalStoreDoc(String uriAuthority) {
        boolean ret = false;

        if ("com.android.externalstorage.documents".equals(uriAuthority)) {
            ret = true;
        }

        return ret;
    }

    /**
     * Check whether this document is provided by DownloadsProvider.
     */
    static boolean isDownloadDoc(String uriAuthority) {
        boolean ret = false;

        if ("com.android.providers.downloads.documents".equals(uriAuthority)) {
            ret = true;
        }

        return ret;
    }


    /**
     * Check whether this document is provided by MediaProvider.
     */
    static boolean isMediaDoc(String uriAuthority) {
        boolean ret = false;

        if ("com.android.providers.media.documents".equals(uriAuthority)) {
            ret = true;
        }

        return ret;
    }

    /**
     * Check whether this document is provided by google photos.
     */
    static boolean isGooglePhotoDoc(String uriAuthority) {
        boolean ret = false;

        if ("com.google.android.apps.photos.content".equals(uriAuthority)) {
            ret = true;
        }

        return ret;
    }

    /**
     * Return uri represented document file real local path.
     */
    private static String getMediaRealPath(ContentResolver contentResolver, Uri uri, String whereClause) {
        // Stays empty when the cursor is null or has no rows.
        String ret = "";

        // Query the uri with condition.
        Cursor cursor = contentResolver.query(uri, null, whereClause, null, null);

        if (cursor != null) {
            boolean moveToFirst = cursor.moveToFirst();
            if (moveToFirst) {

                int columnIndex;

                // These are reference comparisons, so only the identical MediaStore constant
                // objects match; an equal but separate Uri falls to the default branch.
                if (uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI) {

                    // External images
                    columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                } else if (uri == MediaStore.Images.Media.INTERNAL_CONTENT_URI) {

                    // Internal images
                    columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                } else if (uri == MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) {

                    // External audio
                    columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                } else if (uri == MediaStore.Audio.Media.INTERNAL_CONTENT_URI) {

                    // Internal audio
                    columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

                } else if (uri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI) {

                    // External video
                    columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);

                } else if (uri == MediaStore.Video.Media.INTERNAL_CONTENT_URI) {
                    // Internal video
                    columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);

                } else {
                    // Callers here pass a download URI or a caller-supplied URI, and both read the
                    // DATA column.
                    columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                }

                // Get column value which is the uri related file local path.
                if (columnIndex >= 0) {
                    ret = cursor.getString(columnIndex);
                }
            }

            // The cursor is closed on the normal path only; an exception from getString would
            // leave it open.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return ret;
    }
    //endregion

    //region File MediaStore

    /**
     * Utility to add a file to the media store.
     *
     * @param context  The application context
     * @param filepath The path to the file that should be scanned into the media store
     */
    public static void addFileToMediaStore(Context context, String filepath) {

        // Uri.parse is used only to log the last path segment of the given path.
        Clog.d("File path for recorded video: " + filepath + " uri: " + Uri.parse(filepath) + "filename: " + Uri.parse(filepath).getLastPathSegment());

        // On Android 10 (API 29) and above the file lives in the cache directory (see getSyravanStorageDirectory),
        // so it is copied into the MediaStore manually instead of being scanned
        if (OSInfoUtils.isAtLeastAndroidOSVersion(Build.VERSION_CODES.Q)) {
            // filepath must be a plain file path, not a URI string, because it is wrapped in a
            // File.
            File cachedVideoFile = new File(filepath);
            Uri cachedVideoFileUri = Uri.fromFile(cachedVideoFile);
            saveCachedVideoFileToMediaStore(context, cachedVideoFileUri);
        } else {
            MediaScannerConnection.scanFile(context,
                    new String[]{filepath},
                    null,
                    (path, uri) -> Clog.i("Scanned " + path + "into MediaStore: -> uri=" + uri));
        }
    }

    /**
     * Inserts a pending video entry under DCIM/SYRAVAN, copies the bytes in, then clears IS_PENDING
     * so the entry becomes visible to other apps.
     */
    private static void saveCachedVideoFileToMediaStore(Context context, Uri cachedVideoFileUri) {
        final ContentResolver resolver = context.getContentResolver();
        final ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, cachedVideoFileUri.getLastPathSegment());
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/SYRAVAN");        // save it under the MediaStore's DCIM dir
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        // While IS_PENDING is 1 the entry stays hidden from other apps.
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
        Uri uri = resolver.insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), contentValues);

        // copy the cached video file into the new MediaStore entry
        if (uri != null) {
            // The source is opened as a file URI through the resolver, and a copy failure is only
            // logged.
            try (ParcelFileDescriptor inputPfd = resolver.openFile(cachedVideoFileUri, "r", null);
                 FileInputStream fis = new FileInputStream(inputPfd.getFileDescriptor())) {
                writeCachedVideoFile(resolver, uri, fis);
            } catch (Exception e) {
                Clog.e(true, e.getMessage());
            }
        }

        // This runs even if the copy failed, and update is then called with that uri when insert
        // did not return null.
        contentValues.clear();
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
        if (uri != null) {
            resolver.update(uri, contentValues, null, null);
        }
        Clog.d("MediaStore Uri for Cached file: " + uri);
    }

    private static void writeCachedVideoFile(ContentResolver resolver, Uri uri, FileInputStream inputStream) {
        // Opening with "w" truncates the entry before writing, and both streams close when the
        // block exits.
        try (OutputStream outputStream = resolver.openOutputStream(uri, "w");
             BufferedSink sink = Okio.buffer(Okio.sink(outputStream))) {
            Source source = Okio.source(inputStream);
            sink.writeAll(source);
        } catch (IOException e) {
            Clog.e(true, e.getMessage());
        }
    }

    public static void deleteIfExists(String filePath) {
        // On API 26 and above, NIO deleteIfExists is used, which throws on failures such as a
        // non-empty directory; older releases use File.delete.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            java.nio.file.Path path = Paths.get(filePath);
            try {
                if (!Files.deleteIfExists(path)) {
                    Clog.i("Couldn't delete this file as it doesn't exist: " + filePath);
                }
            } catch (Exception e) {
                Clog.logException(e);
            }
        } else {
            File fileToDelete = new File(filePath);
            if (fileToDelete.exists()) {
                if (!fileToDelete.delete()) {
                    Clog.e(true, "Couldn't delete this file: " + filePath);
                }
            } else {
                Clog.i("Couldn't delete this file as it doesn't exist: " + filePath);
            }
        }
    }

    public static int getMediaFileCount(Context context) {

        // Counts every video visible in the external volume, not only the app's files.
        Uri cogUri = OSInfoUtils.isAtLeastAndroidOSVersion(Build.VERSION_CODES.Q) ? MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        // Define a projection and sort order
        String[] projection = new String[]{ MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE };
        String sortOrder = MediaStore.Files.FileColumns.DISPLAY_NAME + " ASC";

        String[] selectionArgs = null;
        int fileCount = 0;

        // any failure (including a null cursor) yields a count of 0
        try (Cursor cur = context.getContentResolver().query(cogUri, projection, null, selectionArgs, sortOrder)) {
            // A null cursor throws here and is caught, giving a count of 0.
            fileCount = cur.getCount();
        } catch (Exception e) {
            Clog.d("Failed to query the video files");
        }

        return fileCount;
    }
}

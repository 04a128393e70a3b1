/*
 * Provides file helpers for app-private storage: building a subdirectory under the files
 * directory, and extracting zip archives from a file path or from an app asset. Both unzip methods
 * share one loop: each entry is resolved under destination and must pass isInsideDestination,
 * directory entries are created, and file entries are written only when no file exists there. They
 * return true only after every entry is handled; any early false or exception leaves the entries
 * written so far in place.
 */
package com.torrorex.photo.face;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

    /**
     * Returns null only when the files directory is missing even after mkdirs; otherwise returns
     * the joined path whether or not the subdirectory could be made.
     */
    public static String getFilesSubDir(Context context, String dirName) {
        File directory = context.getFilesDir();
        if (!directory.exists()) {
            directory.mkdirs();
        }

        if (!directory.exists()) {
            return null;
        }
        String path = directory.getAbsolutePath();
        // Ensures exactly one separator between the base path and dirName.
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        String dirPath = path + dirName;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    public static boolean unzip(String fileName, String destination) {
        // try-with-resources closes the file stream on every exit; zis.close also closes it on the
        // success path.
        try (FileInputStream fis = new FileInputStream(fileName)) {
            try {
                ZipInputStream zis = new ZipInputStream(fis);
                ZipEntry ze = null;
                while ((ze = zis.getNextEntry()) != null) {
                    String filename = ze.getName();
                    if (ze.isDirectory()) {
                        // Directory entry names end with '/', so the last character is dropped
                        // before building the path.
                        filename = filename.substring(0, filename.length() - 1);
                        File fmd = new File(destination + File.separator + filename);
                        // The first entry that resolves outside destination stops the whole
                        // extraction with false.
                        if (!isInsideDestination(destination, fmd)) {
                            return  false;
                        }
                        if (!fmd.exists()) {
                            if (!fmd.mkdirs()){
                                return  false;
                            }
                        }
                    } else {
                        File file = new File(destination + File.separator + filename);
                        if (!isInsideDestination(destination, file)) {
                            return  false;
                        }
                        // existing files are left untouched
                        if (!file.exists()) {
                            // Parents are made here because a file entry can come before, or
                            // without, its directory entry.
                            file.getParentFile().mkdirs();
                            if (!file.createNewFile()) {
                                return  false;
                            }
                            // reading and writing
                            FileOutputStream fout = new FileOutputStream(file);
                            byte[] buffer = new byte[1024];
                            int read = 0;
                            // ZipInputStream.read returns -1 at the end of the current entry, so
                            // this copies one entry only.
                            while ((read = zis.read(buffer)) != -1) {
                                fout.write(buffer, 0, read);
                                fout.flush();
                            }
                            fout.close();
                        }
                    }
                }
                zis.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  false;
    }

    /**
     * Same loop as unzip, reading the archive from the app's assets instead of a file path.
     */
    public static boolean unzipAsset(Context context, String assetFilename, String destination) {
        try (InputStream is = context.getAssets().open(assetFilename)) {
            try {
                ZipInputStream zis = new ZipInputStream(is);
                ZipEntry ze = null;
                while ((ze = zis.getNextEntry()) != null) {
                    String filename = ze.getName();
                    if (ze.isDirectory()) {
                        filename = filename.substring(0, filename.length() - 1);
                        File fmd = new File(destination + File.separator + filename);
                        if (!isInsideDestination(destination, fmd)) {
                            return  false;
                        }
                        if (!fmd.exists()) {
                            if (!fmd.mkdirs()){
                                return  false;
                            }
                        }
                    } else {
                        File file = new File(destination + File.separator + filename);
                        if (!isInsideDestination(destination, file)) {
                            return  false;
                        }
                        // existing files are left untouched
                        if (!file.exists()) {
                            file.getParentFile().mkdirs();
                            if (!file.createNewFile()) {
                                return  false;
                            }
                            // reading and writing
                            FileOutputStream fout = new FileOutputStream(file);
                            byte[] buffer = new byte[1024];
                            int read = 0;
                            while ((read = zis.read(buffer)) != -1) {
                                fout.write(buffer, 0, read);
                                fout.flush();
                            }
                            fout.close();
                        }
                    }
                }
                zis.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  false;
    }

    /**
     * Both canonical paths get a trailing separator, so /data/out/a passes, while /data/outside/a
     * and an entry "../x" (canonical /data/x) fail for destination /data/out; an IOException here
     * is caught by the caller's catch, which yields false.
     */
    private static boolean isInsideDestination(String destination, File target) throws IOException {
        String base = new File(destination + File.separator).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return (target.getCanonicalPath() + File.separator).startsWith(base);
    }
}

package com.syvitix.tdxUtil;

import com.syvitix.AndroidCore.AppManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives of local files: the settings backup and its restore, and the crash and log
 * archives that are uploaded.
 */
public class FileZipUtil {
    private static FileZipUtil sInstance;

    public static FileZipUtil getInstance() {
        if (sInstance == null) {
            sInstance = new FileZipUtil();
        }
        return sInstance;
    }

    /**
     * Zips the files and folders named relative to szBasePath into szZipPath under those same
     * relative names, so unzipTo(szZipPath, szBasePath) puts them back. Names that do not exist
     * are skipped. Returns the size of the archive in bytes, or -1 when none of the names exists
     * or writing fails.
     */
    public static long zipFiles(String[] names, String szBasePath, String szZipPath) {
        ArrayList<File> files = new ArrayList<File>();
        ArrayList<String> entryNames = new ArrayList<String>();
        for (String name : names) {
            collect(new File(szBasePath, name), name, new File(szZipPath), files, entryNames);
        }
        return write(files, entryNames, szZipPath) == -1 ? -1 : new File(szZipPath).length();
    }

    /**
     * Unzips szZipPath into szDestDir, replacing files of the same name. An entry that would land
     * outside szDestDir fails the whole restore. Returns 0, or -1 on failure.
     */
    public static int unzipTo(String szZipPath, String szDestDir) {
        try {
            File destDir = new File(szDestDir);
            String szDestPath = destDir.getCanonicalPath() + File.separator;
            ZipInputStream in = new ZipInputStream(new FileInputStream(szZipPath));
            try {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    File f = new File(destDir, entry.getName());
                    if (!(f.getCanonicalPath() + File.separator).startsWith(szDestPath)) {
                        return -1;
                    }
                    if (entry.isDirectory()) {
                        f.mkdirs();
                        continue;
                    }
                    f.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(f);
                    try {
                        copy(in, out);
                    } finally {
                        out.close();
                    }
                }
            } finally {
                in.close();
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Zips every file under szFolder, keeping the paths below it; szZipPath itself is left out
     * when it lies in the folder. Returns the number of files, or -1 when there is none or
     * writing fails.
     */
    public int zipFolder(String szFolder, String szZipPath) {
        ArrayList<File> files = new ArrayList<File>();
        ArrayList<String> entryNames = new ArrayList<String>();
        File folder = new File(szFolder);
        if (folder.isDirectory()) {
            collect(folder, "", new File(szZipPath), files, entryNames);
        }
        return write(files, entryNames, szZipPath);
    }

    /**
     * Zips one file under its own name. Returns 1, or -1 when it does not exist or writing fails.
     */
    public int zipFile(String szFile, String szZipPath) {
        ArrayList<File> files = new ArrayList<File>();
        ArrayList<String> entryNames = new ArrayList<String>();
        File f = new File(szFile);
        if (f.isFile()) {
            collect(f, f.getName(), new File(szZipPath), files, entryNames);
        }
        return write(files, entryNames, szZipPath);
    }

    /**
     * Deletes a file the engine keeps in the user data folder, such as a cached record that a
     * skin change makes stale. Returns false when there was none.
     */
    public boolean removeFile(String szName) {
        return new File(AppManager.getInstance().GetUserDataPath(), szName).delete();
    }

    /**
     * Lists f (a file, or a folder with every file below it) under name; skip is the archive to
     * be written, which is never put into itself.
     */
    private static void collect(File f, String name, File skip, ArrayList<File> files, ArrayList<String> entryNames) {
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File child : children) {
                    collect(child, name.isEmpty() ? child.getName() : name + "/" + child.getName(), skip, files, entryNames);
                }
            }
        } else if (f.isFile() && !f.getAbsoluteFile().equals(skip.getAbsoluteFile())) {
            files.add(f);
            entryNames.add(name);
        }
    }

    /**
     * Writes the listed files into a new archive at szZipPath. Returns their number, or -1 when
     * the list is empty or writing fails (a partly written archive is deleted).
     */
    private static int write(ArrayList<File> files, ArrayList<String> entryNames, String szZipPath) {
        if (files.isEmpty()) {
            return -1;
        }
        File zip = new File(szZipPath);
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
            try {
                for (int i = 0; i < files.size(); i++) {
                    out.putNextEntry(new ZipEntry(entryNames.get(i)));
                    InputStream in = new FileInputStream(files.get(i));
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                    out.closeEntry();
                }
            } finally {
                out.close();
            }
            return files.size();
        } catch (IOException e) {
            e.printStackTrace();
            zip.delete();
            return -1;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int nLen;
        while ((nLen = in.read(buffer)) != -1) {
            out.write(buffer, 0, nLen);
        }
    }
}

package com.syvitix.tdxUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {

    /**
     * Opens a local file for reading. With an empty szZipName szFileName is a plain file;
     * otherwise it is the name of an entry inside the zip archive szZipName, the way the
     * engine's GetLocalFile reads from a packed folder. The caller closes the stream.
     */
    public static InputStream openInputStream(String szFileName, String szZipName) throws IOException {
        if (szZipName == null || szZipName.isEmpty()) {
            return new FileInputStream(szFileName);
        }
        ZipFile zipFile = new ZipFile(szZipName);
        try {
            ZipEntry entry = zipFile.getEntry(szFileName);
            if (entry == null) {
                throw new FileNotFoundException(szFileName + " in " + szZipName);
            }
            InputStream in = zipFile.getInputStream(entry);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int nLen;
            while ((nLen = in.read(buffer)) != -1) {
                out.write(buffer, 0, nLen);
            }
            return new ByteArrayInputStream(out.toByteArray());
        } finally {
            zipFile.close();
        }
    }
}

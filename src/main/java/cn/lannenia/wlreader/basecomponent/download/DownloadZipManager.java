/*
 * Unpacks a zip file into an output directory and returns the absolute path of a top-level
 * directory entry whose name starts with "skin". Entries are streamed one by one through
 * ZipInputStream. Each name is checked by checkEntryName before anything is written, so an entry
 * that resolves outside the output directory aborts the whole extraction with an IOException. The
 * method returns "-1" when the zip file does not exist and an empty string when no matching skin
 * directory is found.
 */
package cn.lannenia.wlreader.basecomponent.download;

import java.io.File;

/*
 * 解zip包类
 */
public class DownloadZipManager {

    public static String extnativeZipFileList(String zipFileString, String outPutPath) throws Exception {

        File file = new File(zipFileString);
        if (!file.exists()) {
            return "-1";
        }

        java.io.FileInputStream fis = new java.io.FileInputStream(file);
        java.util.zip.ZipInputStream zin = new java.util.zip.ZipInputStream(fis);
        java.util.zip.ZipEntry ze = null;
        byte[] buffer = new byte[1024];
        File outPutFile = new File(outPutPath);
        outPutFile.mkdirs();

        String skinRootPath = "";
        try {
            while ((ze = zin.getNextEntry()) != null) {
                // The check runs before the split into directory and file entries, so both kinds
                // are validated: ../x.txt resolves outside the output directory and throws.
                checkEntryName(outPutFile, ze.getName());
                if (ze.isDirectory()) {
                    File decompressDirFile = new File(outPutPath, ze.getName());
                    if (!decompressDirFile.exists()) {
                        if (!decompressDirFile.mkdirs()) {
                            throw new java.io.IOException("Cannot create directory: " + decompressDirFile.getPath());
                        }
                    }
                    zin.closeEntry();
                    // Only directories directly under the output directory qualify, and the
                    // comparison with getAbsolutePath matches only when outPutPath is absolute.
                    // For example, skin_red/ yields outPutPath/skin_red, and when several entries
                    // match, the last one in zip order wins.
                    if (decompressDirFile.getParent().equals(outPutFile.getAbsolutePath())) {
                        // 判断是否为目录下
                        if (ze.getName().startsWith("skin")) {
                            skinRootPath = decompressDirFile.getAbsolutePath();
                        }
                    }


                }
                if (!ze.isDirectory()) {
                    File realFile = new File(ze.getName());
                    // outPutPath is joined to the entry name by plain concatenation, so /x/out/
                    // plus a/b.txt gives /x/out/a/b.txt. Missing parent directories are created,
                    // which covers zips that have no directory entries.
                    File parentDir = new File(outPutPath + realFile.getPath()).getParentFile();
                    if (parentDir != null && !parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                    java.io.FileOutputStream fout = new java.io.FileOutputStream(outPutPath + realFile.getPath());
                    java.io.BufferedOutputStream bos = new java.io.BufferedOutputStream(fout);

                    try {
                        int readLen = 0;
                        // zin.read returns -1 at the end of the current entry, not the end of the
                        // archive, so this loop copies exactly one entry.
                        while ((readLen = zin.read(buffer)) != -1) {
                            bos.write(buffer, 0, readLen);
                        }
                    } finally {
                        bos.close();
                        fout.close();
                    }
                    zin.closeEntry();
                }
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            zin.close();
        }
        return skinRootPath;
    }

    /**
     * Canonical paths resolve .. and symbolic links. An entry may equal the base or lie strictly
     * under it, and the separator suffix keeps /out2 from counting as a path under /out.
     */
    private static void checkEntryName(File baseDir, String entryName) throws java.io.IOException {
        String basePath = baseDir.getCanonicalPath();
        String entryPath = new File(baseDir, entryName).getCanonicalPath();
        if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
            throw new java.io.IOException("Invalid zip entry: " + entryName);
        }
    }

}

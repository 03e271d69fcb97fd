/*
 * Static helpers that copy, delete, hash and move files, close streams and adjust read
 * permissions, built on java.io and NIO file channels. copyFile does the main work: the move
 * helpers fall back to it when a plain rename fails, and recursiveDelete backs both the prefix
 * delete and the rule-based delete. Moves hand their fallback copy to ThreadUtil.runOnThread, so a
 * synchronous move depends on CurrentThread running the task before runOnThread returns. Failures
 * mostly surface as a logged message plus a false or null return.
 */
package com.elrotec.framework.utils;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipFile;

/**
 * Static file helpers. Most of them log failures and report them by return value instead of
 * throwing; copyStream, zipFileToDest and inputStream2Bytes pass IOException on to the caller.
 */
public final class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * default buffer size, 0.3M
     */
    private static final int BUFFER_SIZE = 1024 * 300;

    /**
     * Safely close a stream which is closeable
     * @param beCloseStream stream to be closed
     */
    public static boolean safeCloseStream(Closeable beCloseStream) {
        // A null stream counts as success, so a finally block can pass a stream that was never
        // opened; false means close threw and the error was logged.
        boolean result = true;
        if (beCloseStream == null) {
            return result;
        }
        try {
            beCloseStream.close();
        } catch (IOException e) {
            Logger.w(TAG, "Close stream failed: ", e);
            result = false;
        }
        return result;
    }

    /**
     * Same contract as safeCloseStream, for a ZipFile: null returns true, and a failing close is
     * logged and returns false.
     */
    public static boolean safeCloseZipFile(ZipFile beCloseFile) {
        boolean result = true;
        if (beCloseFile == null) {
            return result;
        }
        try {
            beCloseFile.close();
        } catch (IOException e) {
            Logger.w(TAG, "Close zip file failed: ", e);
            result = false;
        }
        return result;
    }

    /**
     * Returns true when either argument is null, meaning the parameters are unusable; copyFile
     * gives up on true.
     */
    private static boolean checkPara(Object origin, Object dest) {
        return origin == null || dest == null;
    }

    /**
     * Copy file from origin path to dest path.
     *
     * @param origin origin file
     * @param dest   destination file
     * @return true if copy successfully, otherwise false
     */
    public static boolean copyFile(File origin, File dest) {

        if (checkPara(origin, dest)) {
            return false;
        }

        boolean result = false;
        // A missing destination first gets its parent directories and an empty file. An existing
        // destination is opened as is, and FileOutputStream truncates it, so its old contents are
        // replaced.
        if (!dest.exists()) {
            File parentFile = dest.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                boolean succeed = parentFile.mkdirs();
                if (!succeed) {
                    Logger.i(TAG, "Copy file failed, cause mkdirs return false");
                    return false;
                }
            }
            try {
                boolean createNewFile = dest.createNewFile();
                if (!createNewFile) {
                    Logger.i(TAG, "Copy file failed, call createNewFile failed");
                    return false;
                }
            } catch (Exception e) {
                Logger.w(TAG, "Copy file failed, call createNewFile exception:", e);
                return false;
            }
        }

        // Declared outside the try so finally can close whichever streams were actually opened.
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(origin);
            out = new FileOutputStream(dest);

            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();

            // Copies in chunks of at most BUFFER_SIZE until the position reaches the size.
            // Example: a 716800-byte source goes as 307200, 307200, then 102400 bytes; the
            // position then equals the size and result becomes true. An empty source ends at once
            // with true and an empty destination.
            while (true) {
                if (inChannel.position() == inChannel.size()) {
                    result = true;
                    break;
                }
                int length = BUFFER_SIZE;
                if ((inChannel.size() - inChannel.position()) < BUFFER_SIZE) {
                    length = (int) (inChannel.size() - inChannel.position());
                }
                // transferTo with an explicit position leaves the channel position unchanged, so
                // the next line advances it by hand; without that the loop would never reach the
                // size.
                inChannel.transferTo(inChannel.position(), length, outChannel);
                inChannel.position(inChannel.position() + length);
            }
        } catch (Exception e) {
            // copy failed, result stays false
        } finally {
            safeCloseStream(in);
            safeCloseStream(out);
        }
        return result;
    }

    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        // Copies in 1024-byte steps until read returns -1. Neither stream is flushed or closed
        // here, and an IOException from either side reaches the caller.
        byte[] buffer = new byte[1024];
        int count;
        while ((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }
    }

    /**
     * Delete file totally, delete file and all sub files recursively if it's a dir
     *
     * @param file the file/dir to be deleted
     */
    public static void recursiveDelete(File file) {
        // Children are removed first because File.delete fails on a non-empty directory. If
        // listFiles returns null on an I/O error, the directory delete below is still tried, and a
        // failure is only logged.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    recursiveDelete(child);
                }
            }
        }
        boolean result = file.delete();
        if (!result) {
            Logger.i(TAG, "Delete file failed: " + file.getName());
        }
    }

    /**
     * Delete all files in {@code dir} which file name start with {@code filePrefix}
     *
     * @param dir        the dir contains file(s) to delete
     * @param filePrefix the file name should start with
     */
    public static void deleteFilesWithPrefix(File dir, String filePrefix) {
        // Only the direct children of dir are tested by name, and a matching directory is removed
        // with all its contents. If dir is missing or not a directory, listFiles gives null and
        // nothing is deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(filePrefix)) {
                    recursiveDelete(file);
                }
            }
        }
    }

    /**
     * Delete all files in {@code dir} which file name match the rule {@code rule}
     *
     * @param dir  the dir contains file(s) to delete
     * @param rule the rule to check
     */
    @AvailableAfterVersion("0.9.2")
    public static void deleteFilesWithRule(File dir, FileNameMatchRule rule) {
        // Works like deleteFilesWithPrefix, with the name test handed to rule; rule must be
        // non-null whenever dir has children.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (rule.match(file.getName())) {
                    recursiveDelete(file);
                }
            }
        }
    }

    public static void makeSureFullDirExisted(File dir) {
        // The exists check stops an existing directory from being logged as a failure, since
        // mkdirs returns false when it creates nothing. A real failure is only logged, so a caller
        // that needs the directory must check for it.
        if (!dir.exists()) {
            boolean succeed = dir.mkdirs();
            if (!succeed) {
                Logger.i(TAG, "Create dir failed: " + dir.getAbsolutePath());
            }
        }
    }

    /**
     * Bytes are copied unchanged. An existing file at destFilePath is replaced by delete plus
     * create, and if either step fails nothing is written. A read or write error is passed on.
     * The input stream is left open.
     */
    public static void zipFileToDest(InputStream in, String destFilePath) throws IOException {
        File destFile = new File(destFilePath);
        // FileOutputStream creates a missing file by itself, so only an existing file goes through
        // the delete-then-create step.
        if (destFile.exists()) {
            boolean deleteResult = destFile.delete();
            boolean createResult = false;
            try {
                createResult = destFile.createNewFile();
            } catch (IOException e) {
                Logger.w(TAG, "Zip file failed, create new file failed");
            }
            if (!deleteResult || !createResult) {
                Logger.i(TAG, "Zip file failed, delete failed or create failed: " + deleteResult + ", " + createResult);
                return;
            }
        }

        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destFile));
            byte data[] = new byte[256];
            int count;
            while ((count = in.read(data)) != -1) {
                bufferedOutputStream.write(data, 0, count);
            }
            // Flushing inside the try means a failed write of buffered bytes is rethrown as an
            // IOException, not just logged by safeCloseStream in finally.
            bufferedOutputStream.flush();
        } catch (IOException e) {
            Logger.w(TAG, "Copy file failed:", e);
            throw e;
        } catch (Exception e) {
            // Any non-IO exception is logged and not rethrown, so the caller sees a normal return.
            Logger.w(TAG, "Copy file failed:", e);
        } finally {
            safeCloseStream(bufferedOutputStream);
        }
    }

    /**
     * Hashes the stream from its current position to its end and turns the 32-byte digest into 64
     * lowercase hex characters through bytes2Hex. Returns null for a null stream or on a caught
     * failure, and the stream is not closed here.
     */
    public static String getFileSha256(InputStream inputStream) {
        String result = null;
        if (inputStream != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) > 0) {
                    digest.update(buffer, 0, len);
                }
                byte[] hash = digest.digest();
                result = bytes2Hex(hash);
            } catch (NoSuchAlgorithmException e) {
                Logger.w(TAG, "Get file SHA-256 failed, no such algorithm");
            } catch (OutOfMemoryError e) {
                Logger.w(TAG, "Get file SHA-256 failed, out of mem");
            } catch (IOException e) {
                Logger.w(TAG, "Get file SHA-256 failed, io error");
            }
        }
        return result;
    }

    /**
     * Opens path, hands the stream to the stream overload, and always closes it in finally; a
     * missing file gives null.
     */
    public static String getFileSha256(String path) {
        FileInputStream inputStream = null;
        String fileSha256 = null;
        try {
            inputStream = new FileInputStream(new File(path));
            fileSha256 = getFileSha256(inputStream);
        } catch (FileNotFoundException e) {
            Logger.w(TAG, "Get file SHA-256 failed, file not found");
        } finally {
            safeCloseStream(inputStream);
        }
        return fileSha256;
    }

    /**
     * Each byte is masked with 0xFF to get 0..255, so negative bytes are not sign-extended.
     * Example: {-1, 10} gives "ff" and "a"; the single digit is padded with a leading zero, giving
     * "ff0a".
     */
    public static String bytes2Hex(byte[] bytes) {
        StringBuffer hex = new StringBuffer();
        String tmp = null;
        for (int i = 0; i < bytes.length; i++) {
            tmp = (Integer.toHexString(bytes[i] & 0xFF));
            if (tmp.length() == 1) {
                hex.append("0");
            }
            hex.append(tmp);
        }
        return hex.toString();
    }

    public static String getFilePath(String absolutePath) {
        // Returns everything before the last separator, or null if there is none. Example with '/'
        // as the separator: "/data/a/b.txt" gives "/data/a", and "/b.txt" gives the empty string.
        int idx = absolutePath.lastIndexOf(File.separator);
        String path = null;
        if (idx != -1) {
            path = absolutePath.substring(0, idx);
        }
        return path;
    }

    public static void removeFileOtherReadPermission(String dir, String fileName) {
        File file = new File(dir, fileName);
        if (file.exists()) {
            // Read access is cleared for everyone first and then given back to the owner alone; in
            // the reverse order the first call would also remove the owner's read. Both results
            // are only logged.
            boolean setNoReadResult = file.setReadable(false, false);
            boolean setOwnerReadResult = file.setReadable(true, true);
            Logger.v(TAG, "Remove file [" + fileName + "] read permission result: " +
                    setNoReadResult + ", " + setOwnerReadResult);
        }
    }

    public static byte[] inputStream2Bytes(InputStream inStream) throws IOException {
        // Reads the whole stream into memory. An empty stream gives an empty array, and the stream
        // is left open.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = inStream.read(buf)) >= 0) {
            baos.write(buf, 0, len);
        }
        return baos.toByteArray();
    }

    // move file by renaming, falling back to copy into a temp file and rename it when renaming
    // fails
    @AvailableAfterVersion("0.9.4")
    public static boolean safeSyncMove(final File from, final File to) {
        return safeMoveInner(from, to, null, ThreadUtil.ThreadType.CurrentThread);
    }

    @AvailableAfterVersion("0.9.4")
    public static void safeAsyncMove(final File from, final File to, MoveListener listener) {
        // The returned boolean is dropped, so the result reaches the caller only through listener,
        // which may be null.
        safeMoveInner(from, to, listener, ThreadUtil.ThreadType.BackgroundThread);
    }

    @AvailableAfterVersion("0.9.4")
    public interface MoveListener {
        void onMove(boolean result);
    }

    /**
     * Mutable box that lets the anonymous Runnable pass its result back to safeMoveInner, since
     * captured locals must be final.
     */
    private static class ResultHolder {
        boolean result = false;
    }

    private static void setMoveResult(boolean result, final MoveListener listener, ResultHolder
            moveResult) {
        // The listener is told first and the holder is set second. The direct-rename path passes a
        // null holder because it already has its result.
        if (listener != null) {
            listener.onMove(result);
        }
        if (moveResult != null) {
            moveResult.result = result;
        }
    }

    private static boolean safeMoveInner(final File from, final File to, final MoveListener
            listener, ThreadUtil.ThreadType type) {
        // A plain rename is tried first on the calling thread. If it succeeds, the listener is
        // notified right there, even for an async move.
        boolean result = from.renameTo(to);
        Logger.v(TAG, "Move file from [" + from.getAbsolutePath() + "] to [" + to.getAbsolutePath()
                + "] finished, result: " + result);
        if (result) {
            setMoveResult(result, listener, null);
        } else {
            // The temp file sits next to the destination, so the final rename stays inside the
            // destination's directory. Example: to=/x/y.db uses /x/y.db.mtmp.
            final File temp = new File(to.getAbsolutePath() + ".mtmp");
            final ResultHolder moveResult = new ResultHolder();
            ThreadUtil.runOnThread(new Runnable() {
                @Override
                public void run() {
                    // A temp file left over from an earlier attempt is deleted first, so copyFile
                    // starts from a fresh file.
                    if (temp.exists()) {
                        boolean deleteRes = temp.delete();
                        Logger.v(TAG, "Delete existed temp file: " + temp.getAbsolutePath() + ", " +
                                "result: " + deleteRes);
                    }

                    boolean result = copyFile(from, temp);
                    if (!result) {
                        Logger.w(TAG, "Copy file from [" + from.getAbsolutePath() + "] to temp [ "
                                + temp.getAbsolutePath() + " ] failed");
                        setMoveResult(false, listener, moveResult);
                    } else {
                        // The source is deleted before the temp file is renamed. Only the rename
                        // result is reported; the delete result is just logged.
                        boolean deleteFromRes = from.delete();
                        result = temp.renameTo(to);
                        Logger.v(TAG, "Move file from [ " + from.getAbsolutePath() + " ] to [" +
                                to.getAbsolutePath() + "] finished, move result: " + result + ", " +
                                "delete from result: " + deleteFromRes);
                        setMoveResult(result, listener, moveResult);
                    }
                }
            }, type);

            // only set yet when the runnable ran on the current thread
            result = moveResult.result;
        }
        return result;
    }

    private FileUtil() {

    }

    @AvailableAfterVersion("0.9.2")
    public interface FileNameMatchRule {
        /**
         * If the {@code fileName} matches the special rule
         *
         * @param fileName the file name of file
         *
         * @return true if matched, otherwise false
         */
        boolean match(String fileName);
    }
}

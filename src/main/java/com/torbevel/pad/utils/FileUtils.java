/*
 * Resolves the app's storage directories and provides helpers for copying, reading and writing
 * files, for Properties files, and for deleting, sizing and naming paths. Each directory getter
 * passes a relative subfolder to getStorageDir. That method picks the external storage root when
 * it is mounted and the app's internal cache otherwise, appends the subfolder and creates it on
 * disk. The delete helpers deleteDirectory and deleteFile resolve their argument against the
 * external storage root, not against the path as given. Many helpers catch and log their
 * exceptions and report failure as false, null or "" rather than throwing; getDirSizeStrict and
 * readStreamBytes let exceptions reach the caller.
 */
package com.torbevel.pad.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 文件相关操作工具
 */
@SuppressWarnings("rawtypes")
public class FileUtils {

    /**
     * Folder name placed under the external storage directory by getExternalRootDir; it is not
     * used for the internal cache root.
     */
    public static final String appDirName = "torbevel";

    /**
     * The directory names below are relative to the storage root chosen by getStorageDir and carry
     * no trailing separator; getStorageDir adds one.
     */
    public static final String downloadDir = "download";
    public static final String cacheDir = "cache";
    public static final String downloadVideoDir = "download_video";
    public static final String newsCacheDir = cacheDir + "/news";
    public static final String shoppingCacheDir = cacheDir + "/shopping";
    public static final String musicCacheDir = cacheDir + "/music";
    public static final String homeCacheDir = cacheDir + "/home";
    public static final String iconDir = "icon";
    public static final String magazineDir = "magazine";
    public static final String webviewDir = "webview";
    public static final String ugcPhotoDir = "ugc/photo";
    public static final String adDir = "ad";
    public static final String voiceDir = "voice";
    /**
     * Built in the static block with File.separator, so on Android it is "cache/video", the same
     * form as the "/"-joined cache names above.
     */
    public static final String videoCacheDir;
    public static final String gameCacheDir;

    static {
        videoCacheDir = FileUtils.cacheDir + File.separator + "video";
        gameCacheDir = FileUtils.cacheDir + File.separator + "game";
    }

    /**
     * 检查SD卡处于挂载状态
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static String getDownloadDir() {
        return getStorageDir(downloadDir);
    }

    public static String getUgcPhotoDir() {
        return getStorageDir(ugcPhotoDir);
    }

    public static String getVoiceDir() {
        return getStorageDir(voiceDir);
    }

    /**
     * Resolves to the same folder as getUgcPhotoDir.
     */
    public static String getPhotoDir() {
        return getStorageDir(ugcPhotoDir);
    }

    public static String getCacheDir() {
        return getStorageDir(cacheDir);
    }

    public static String getIconDir() {
        return getStorageDir(iconDir);
    }

    public static String getVideoCacheDir() {
        return getStorageDir(videoCacheDir);
    }

    public static String getGameCacheDir() {
        return getStorageDir(gameCacheDir);
    }

    public static String getMagazineDir() {
        return getStorageDir(magazineDir);
    }

    public static String getNewsCacheDir() {
        // The result is logged before it is returned, and it can be null when the folder could not
        // be created.
        String dir = getStorageDir(newsCacheDir);
        LogUtils.info("Debug_FileUtils","dir:"+dir);
        return dir;
    }

    public static String getShoppingCacheDir() {
        return getStorageDir(shoppingCacheDir);
    }

    public static String getMusicCacheDir() {
        return getStorageDir(musicCacheDir);
    }

    public static String getHomeCacheDir() {
        return getStorageDir(homeCacheDir);
    }

    public static String getWebviewDir() {
        return getStorageDir(webviewDir);
    }

    /**
     * Returns root + subDir + separator, e.g. "download" becomes "<external>/torbevel/download/"
     * when storage is mounted. The directory is created here, and null is returned if it can
     * neither be found nor created, so callers must check for null before using the path.
     */
    public static String getStorageDir(String subDir) {
        StringBuilder sb = new StringBuilder();
        if (isExternalStorageMounted()) {
            sb.append(getExternalRootDir());
        } else {
            sb.append(getInternalCacheRoot());
        }
        String path = sb.append(subDir).append(File.separator).toString();
        if (!ensureDirExists(path)) {
            path = null;
        }
        return path;
    }

    public static String getExternalRootDir() {
        StringBuilder sb = new StringBuilder();
        // Root is the external storage path plus appDirName, ending with a separator, e.g.
        // "/sdcard/torbevel/".
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(appDirName).append(File.separator);
        return sb.toString();
    }

    /**
     * The root ends with "/" so that getStorageDir can append a subfolder directly. It is null
     * when the app context has no cache directory.
     */
    public static String getInternalCacheRoot() {
        String root = null;
        File cache = UIUtils.getAppContext().getCacheDir();
        if (cache != null) {
            root = new StringBuilder(cache.getAbsolutePath()).append("/").toString();
        }
        return root;
    }

    public static boolean ensureDirExists(String dir) {
        File f = new File(dir);
        // True when the path is already a directory, otherwise the result of mkdirs. A path that
        // exists as a regular file therefore gives false.
        return f.exists() && f.isDirectory() ? true : f.mkdirs();
    }

    /**
     * 拷贝文件。
     * 
     * @param srcPath
     *            原文件路径。
     * @param dstPath
     *            目标文件路径。
     * @param delSrc
     *            是否删除原文件。
     * @return 是否复制成功。
     */
    public static boolean copyFile(String srcPath, String dstPath, boolean delSrc) {
        return copyFile(new File(srcPath), new File(dstPath), delSrc);
    }

    public static boolean copyFile(File srcFile, File dstFile, boolean delSrc) {
        boolean bRet = false;
        // A missing source or a directory source skips all work and returns false.
        if (srcFile.exists() && srcFile.isFile()) {
            InputStream is = null;
            OutputStream os = null;

            try {
                is = new FileInputStream(srcFile);
                os = new FileOutputStream(dstFile);

                byte[] buf = new byte[1024];
                int len;

                // The file is copied in 1 KB chunks, and each chunk is flushed right after it is
                // written.
                while ((len = is.read(buf)) > 0) {
                    os.write(buf, 0, len);
                    os.flush();
                }

                // Runs only if the whole copy loop finished. The delete result is ignored, so true
                // reports only that the copy succeeded.
                if (delSrc) {
                    srcFile.delete();
                }
                bRet = true;
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                // Both streams are closed on every path, including after an exception in the loop.
                IOUtils.close(os);
                IOUtils.close(is);
            }
        }
        return bRet;
    }

    /**
     * 判断文件（目录）是否可写。
     * 
     * @param path
     *            文件（目录）路径。
     * @return 是否可写。
     */
    public static boolean canWriteFile(String path) {
        boolean bRet = false;
        try {
            // Blank paths, missing files and files without write permission all yield false.
            if (!StringUtils.isBlank(path)) {
                File file = new File(path);

                if (file.exists() && file.canWrite()) {
                    bRet = true;
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return bRet;
    }

    /**
     * 更改文件访问权限。
     * 
     * @param path
     *            文件（目录）路径。
     * @param mode
     *            访问权限，如666。
     */
    public static void chmodFile(String path, String mode) {
        try {
            // For example, mode "666" and path "/x/f" give "chmod 666 /x/f". The process is
            // started but not waited for, so a failing chmod is not reported; only an exception
            // from exec is logged.
            String command = "chmod " + mode + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * 输入流转文件。
     * 
     * @param is
     *            输入流。
     * @param path
     *            文件路径。
     * @param forceWrite
     *            是否强制覆盖。
     * @return 是否转换成功。
     */
    public static boolean writeStreamToFile(InputStream is, String path, boolean forceWrite) {
        boolean bRet = false;

        File file = new File(path);
        FileOutputStream os = null;

        try {
            // With forceWrite false, an existing file is left untouched and the method returns
            // false without writing.
            if (forceWrite && file.exists()) {
                file.delete();
            }

            if (!file.exists() && null != is) {
                // Parent directories are created first so that opening the output stream does not
                // fail on a missing folder.
                new File(file.getParent()).mkdirs();

                byte[] buffer = new byte[1024];
                int length;

                os = new FileOutputStream(file);
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                bRet = true;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            IOUtils.close(os);
            // The caller's input stream is closed here in every case, even when nothing was
            // written.
            IOUtils.close(is);
        }

        return bRet;
    }

    /**
     * 给文件添加内容。
     * 
     * @param buffer
     *            内容字节数组。
     * @param path
     *            文件路径。
     * @param forceWrite
     *            是否强制覆盖。
     * @return 是否操作成功。
     */
    public static boolean appendBytes(byte[] buffer, String path, boolean forceWrite) {
        boolean bRet = false;

        File file = new File(path);
        RandomAccessFile randomFile = null;

        try {
            if (file.exists()) {
                // forceWrite == false truncates an existing file, so the bytes replace its
                // content; true keeps it and appends.
                if (!forceWrite) {
                    file.delete();
                    file.createNewFile();
                }
            } else {
                file.createNewFile();
            }

            // Returns false when the file could not be created or is not a writable regular file.
            if (file.canWrite() && file.isFile()) {
                randomFile = new RandomAccessFile(file, "rw");
                // Writing starts at the current end of the file, which is offset 0 right after
                // truncation or creation.
                randomFile.seek(randomFile.length());
                randomFile.write(buffer);

                bRet = true;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            IOUtils.close(randomFile);
        }

        return bRet;
    }

    /**
     * 读取内置存储的文本文件。
     * 
     * @param context
     *            Context。
     * @param fileName
     *            文件名称。
     * @return 文件内容。
     */
    public static String readInternalFile(Context context, String fileName) {
        String content = "";
        try {
            // openFileInput opens a file in the app's private files directory. A missing file
            // throws here, and the method then returns "".
            FileInputStream in = context.openFileInput(fileName);
            // This can return null if reading fails inside readStreamToString.
            content = readStreamToString(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public static String readStreamToString(FileInputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int count = -1;
            // The stream is read in 512-byte blocks into an in-memory buffer.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }

            out.close();
            // The caller's stream is closed only when reading succeeds. On an IOException it stays
            // open and the method returns null.
            in.close();
            // The bytes are decoded with the platform default charset.
            return out.toString();
        } catch (IOException e) {
            Log.i("FileTest", e.getMessage());
        }
        return null;
    }

    /**
     * 读取文件内容。
     * 
     * @param path
     *            文件路径。
     * @return 文件内容。
     */
    public static String readFileToString(String path) {
        String content = "";
        try {
            StringBuilder sb = new StringBuilder();
            File file = new File(path);
            if (file.exists()) {
                // The file is decoded with the platform default charset.
                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String line = br.readLine();
                while (line != null) {
                    // Line breaks are dropped, so a file holding "a\nb" yields "ab". A missing
                    // file yields "".
                    sb.append(line);
                    line = br.readLine();
                }
                br.close();
            }
            content = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 写字符串到文件。
     * 
     * @param str
     *            字符串。
     * @param path
     *            文件路径。
     * @param forceWrite
     *            是否强制覆盖。
     * @return 是否操作成功。
     */
    public static boolean writeStringToFile(String str, String path, boolean forceWrite) {
        // str.getBytes() uses the platform default charset, and writing follows appendBytes'
        // forceWrite rule: false overwrites, true appends.
        return appendBytes(str.getBytes(), path, forceWrite);
    }

    /**
     * 写配置文件数据。
     * 
     * @param path
     *            配置文件路径。
     * @param key
     *            数据键。
     * @param value
     *            数据值。
     * @param comment
     *            注释。
     */
    public static void writeProperty(String path, String key, String value, String comment) {
        if (!StringUtils.isBlank(key) && !StringUtils.isBlank(path)) {
            File file = new File(path);
            InputStream is = null;
            OutputStream os = null;

            try {
                // The file is created empty if needed so that it can be loaded as a Properties
                // file with no keys.
                if (!file.exists() || !file.isFile()) {
                    file.createNewFile();
                }

                is = new FileInputStream(file);

                Properties prop = new Properties();
                prop.load(is);
                // The whole file is loaded and then rewritten, so other keys survive and only this
                // key changes. A null value makes setProperty throw; that exception is only
                // logged.
                prop.setProperty(key, value);

                os = new FileOutputStream(file);
                // store writes the comment and a timestamp header, then every key, replacing the
                // file's previous content.
                prop.store(os, comment);
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                IOUtils.close(is);
                IOUtils.close(os);
            }
        }
    }

    /**
     * 读取配置文件数据。
     * 
     * @param path
     *            配置文件路径。
     * @param key
     *            数据键。
     * @param defVal
     *            默认值。
     * @return 数据值。
     */
    public static String readProperty(String path, String key, String defVal) {
        // Stays null for a blank key or path, or when loading fails.
        String strRet = null;
        if (!StringUtils.isBlank(key) && !StringUtils.isBlank(path)) {
            File file = new File(path);
            InputStream is = null;

            try {
                if (!file.exists() || !file.isFile()) {
                    // Reading a missing file creates it empty as a side effect. The lookup then
                    // falls back to defVal.
                    file.createNewFile();
                }

                is = new FileInputStream(file);

                Properties prop = new Properties();
                prop.load(is);
                // Returns defVal when the key is absent.
                strRet = prop.getProperty(key, defVal);
            } catch (IOException e) {
                LogUtils.error(e);
            } finally {
                IOUtils.close(is);
            }
        }
        return strRet;
    }

    /**
     * 写配置文件集。
     * 
     * @param path
     *            配置文件路径。
     * @param props
     *            数据集。
     * @param append
     *            是否追加。
     * @param comment
     *            注释。
     */
    public static void writeProperties(String path, Map<String, String> props, boolean append, String comment) {
        // A null or empty map, or a blank path, leaves the file untouched.
        if (null != props && 0 != props.size() && !StringUtils.isBlank(path)) {
            File file = new File(path);
            InputStream is = null;
            OutputStream os = null;

            try {
                if (!file.exists() || !file.isFile()) {
                    file.createNewFile();
                }

                Properties prop = new Properties();
                // When append is false the file is not read, so it is rewritten with only the
                // given entries. When append is true, the given entries override existing keys
                // that have the same name.
                if (append) {
                    is = new FileInputStream(file);
                    prop.load(is);
                }
                prop.putAll(props);

                os = new FileOutputStream(file);
                prop.store(os, comment);
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                IOUtils.close(is);
                IOUtils.close(os);
            }
        }
    }

    /**
     * 读取配置文件集。
     * 
     * @param path
     *            配置文件路径。
     * @return 配置数据。
     */
    public static Map<String, String> readProperties(String path, String tag) {
        // Null for a blank path or on any exception. A newly created empty file gives an empty
        // map.
        Map<String, String> propsRet = null;
        if (!StringUtils.isBlank(path)) {
            File file = new File(path);
            InputStream is = null;

            try {
                if (!file.exists() || !file.isFile()) {
                    file.createNewFile();
                }

                is = new FileInputStream(file);

                Properties prop = new Properties();
                prop.load(is);
                // Properties is a Hashtable of objects; the raw Map cast copies its entries into a
                // HashMap<String, String>.
                propsRet = new HashMap<String, String>((Map) prop);
            } catch (Exception e) {
                LogUtils.error(e);
                propsRet = null;
            } finally {
                IOUtils.close(is);
            }
        }
        return propsRet;
    }

    public static boolean copy(String from, String to, boolean delSrc) {
        boolean bRet = false;

        File srcFile = new File(from);

        // Unlike copyFile, only existence is checked here. A directory source fails when the input
        // stream is opened, is logged, and returns false.
        if (srcFile.exists()) {
            File dstFile = new File(to);
            InputStream is = null;
            OutputStream os = null;

            try {
                is = new FileInputStream(srcFile);
                os = new FileOutputStream(dstFile);

                byte[] buf = new byte[1024];
                int len;

                // This loop stops only at end of stream (-1) and flushes after each 1 KB chunk.
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                    os.flush();
                }

                bRet = true;
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                IOUtils.close(is);
                IOUtils.close(os);
            }

            // 源文件在流关闭后才删除
            if (bRet && delSrc) {
                srcFile.delete();
            }
        }
        return bRet;
    }

    /**
     * 删除一个目录（可以是非空目录）
     */
    public static boolean deleteDirectory(String path) {
        SecurityManager checker = new SecurityManager();

        if (!path.equals("")) {

            // External storage root; the given path is appended to it as text.
            File DefaultPath = Environment.getExternalStorageDirectory();

            // The path is appended to the external storage root with no separator, so it must
            // start with "/", e.g. "/torbevel/cache".
            File newPath = new File(DefaultPath.toString() + path);
            // checkDelete runs before any deletion and may throw a SecurityException, which is not
            // caught here.
            checker.checkDelete(newPath.toString());
            if (newPath.isDirectory()) {
                String[] listfile = newPath.list();
                // delete all files within the specified directory and then the directory itself
                try {
                    // Subdirectories are deleted recursively. Returns whether the directory
                    // itself was removed.
                    for (int i = 0; i < listfile.length; i++) {
                        File deletedFile = new File(newPath.toString() + "/" + listfile[i].toString());
                        if (deletedFile.isDirectory()) {
                            // The recursive call receives the relative path plus "/name", so it
                            // builds the same absolute child path again from the storage root.
                            deleteDirectory(path + "/" + listfile[i]);
                        } else {
                            deletedFile.delete();
                        }
                    }
                    // Succeeds only if every child was removed; any child left behind makes delete
                    // fail, and false is returned.
                    boolean deleted = newPath.delete();
                    Log.i("Debug_FileUtils", " deleteDirectory:" + path);
                    return deleted;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Also reached for an empty path, a path that is not a directory, or an exception during
        // deletion.
        return false;
    }

    public static boolean deleteFile(String path) {
        SecurityManager checker = new SecurityManager();

        if (!path.equals("")) {

            File DefaultPath = Environment.getExternalStorageDirectory();

            // Follows the same rule as deleteDirectory: the path is relative to external storage
            // and must begin with "/".
            File newPath = new File(DefaultPath.toString() + path);
            checker.checkDelete(newPath.toString());
            if (newPath.isFile()) {
                try {
                    LogUtils.debug("DirectoryManager deleteFile", path);
                    // The result of delete is not checked. Any existing regular file yields true.
                    newPath.delete();
                    return true;
                } catch (SecurityException se) {
                    se.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean deleteFileInDir(String dirPath, String fileName) {
        SecurityManager checker = new SecurityManager();
        if (!fileName.equals("")) {
            // Unlike deleteFile, dirPath is used as given rather than resolved under external
            // storage.
            File baseDir = new File(dirPath);
            File newPath = new File(baseDir.toString() + "/" + fileName);
            LogUtils.debug("DirectoryManager deleteFile", newPath.toString());
            checker.checkDelete(newPath.toString());
            if (newPath.isFile()) {
                try {
                    LogUtils.debug("DirectoryManager deleteFile", fileName);
                    newPath.delete();
                    return true;
                } catch (SecurityException se) {
                    se.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean fileExists(String dir, String filename) {
        // A null or empty name returns false before any path is built or logged.
        if (filename == null || "".equals(filename)) {
            return false;
        }
        File file = new File(dir,filename);
        LogUtils.info("Debug_Fileutils","check"+file.getAbsolutePath());
        return file.exists();
    }

    /**
     * 读取输入流转换为字节数组。
     * 
     * @param is
     *            输入流。
     * @return 返回字节数组。
     * @throws IOException
     *             读取时异常。
     */
    public static byte[] readStreamBytes(InputStream is) throws IOException {
        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        int i;
        // Reads one byte per call until end of stream. The stream is not closed, so the caller
        // still owns it.
        while ((i = is.read()) != -1) {
            boas.write(i);
        }
        byte[] streamByte = boas.toByteArray();
        boas.close();
        return streamByte;
    }

    /**
     * 使用File递归成员算法递归取得文件夹中文件的大小
     */
    public static long getDirSize(File file) {
        //非目录时返回0
        if (file == null || !file.isDirectory()) {
            return 0;
        }
        long size = 0;
         // A subdirectory adds its own length as a file entry and then the sizes of its contents,
         // found recursively.
         for (File childFile : file.listFiles()) {
             if(childFile.isFile()){
                 size += childFile.length();
             }else if(childFile.isDirectory()){
                 size += childFile.length();
                 size += getDirSize(childFile);
             }
         }
        return size;
    }

    /**
     * 取得文件的大小
     */
    public static long getFileSize(String filePath){
        long size = 0;
        File file =new File(filePath);
        // A missing path gives 0, as does an empty file.
        if(file!=null && file.exists()){
            size = file.length();
        }
        return size;
    }

    /**
     * 转换文件的大小
     */
    public static String formatFileSize(long fileS) {
        // Zero and negative sizes give "0" with no unit.
        if (fileS <= 0) {
            return "0";
        }
        DecimalFormat df = new DecimalFormat("##.##");
        // The size is always shown in K or M. For example, 512 gives "0.5K", 1536 gives "1.5K",
        // and 2097152 gives 2048 K, then "2M". The "##.##" pattern keeps at most two decimals and
        // drops trailing zeros.
        float fileSizeFloat = fileS / (float) 1024;
        if (fileSizeFloat >= 1024) {
            fileSizeFloat = fileSizeFloat / (float) 1024;
            return df.format(fileSizeFloat) + "M";
        } else {
            return df.format(fileSizeFloat) + "K";
        }
    }

	public static String getFileExtension(String path) {
		if (StringUtils.isBlank(path)) {
			return "";
		} else {
			int index = path.lastIndexOf('.');
			// lastIndexOf returns -1 when there is no '.', so the whole path is returned:
			// "photo.jpg" gives "jpg", but "readme" gives "readme".
			return path.substring(index + 1);
		}
	}

    public static boolean saveBytesToExternal(byte[] imgByte, String path, String fileName) {
        boolean flag = false;
        FileOutputStream output = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The path is relative to the external storage root, e.g. "pics" becomes
            // "<external>/pics/".
            path = Environment.getExternalStorageDirectory() + File.separator
                    + path + File.separator;
        } else {
            // When storage is not mounted, the path is empty and the file is created from fileName
            // alone.
            path = "";
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path + fileName);
        try {
            output = new FileOutputStream(file);
            output.write(imgByte);
            // Set only after the whole array has been written.
            flag = true;
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

	public static String getFileName(String filePath) {
		if (StringUtils.isBlank(filePath)) {
			return "";
		} else {
			int index = filePath.lastIndexOf(File.separator);
			// With no separator, lastIndexOf gives -1 and the whole input is returned.
			return filePath.substring(index + 1);
		}
	}

	public static String getFileNameWithoutExtension(String path) {
		String fileName = "";
		if (StringUtils.isBlank(path)) {
			fileName = "";
		} else {
			// For "/x/photo.jpg", start is 3 and index is 8, which gives "photo".
			int index = path.lastIndexOf('.');
			int start = path.lastIndexOf(File.separator) + 1;
			// If the name has no '.', or the only '.' comes before the last separator, the whole
			// name is returned.
			if (index < start) {
				index = path.length();
			}
			fileName = path.substring(start, index);
		}
		return fileName;
	}

    /**
     * 递归求取目录大小
     *
     * @param f dir
     * @return dir size
     */
    public static long getDirSizeStrict(File f) throws Exception {
        long size = 0;
        // listFiles returns null for a path that is not a directory, so that case throws.
        // Exceptions are passed to the caller.
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            // Only file lengths are added; directory entries add nothing themselves, unlike in
            // getDirSize.
            if (flist[i].isDirectory()) {
                size = size + getDirSizeStrict(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // The thresholds are 1024, 1024², and 1024³ bytes. For example, 1536 gives "1.50K" and 512
        // gives "512.00B". The "#.00" pattern always shows two decimals, so 0 gives ".00B".
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * Counts files only. Each subdirectory counts once as an entry and then has 1 subtracted when
     * its recursive count is added. For example, 2 files plus a subfolder holding 3 files gives 3
     * + 3 - 1 = 5, and an empty subfolder adds nothing.
     */
    public long countFilesRecursive(File file) {
        long count = file.listFiles().length;
        File[] files = file.listFiles();
        for (File f : files) {
            if (f.isDirectory()) {
                long c = countFilesRecursive(f);
                count = count + c - 1;
            }
        }
        return count;
    }

    /**
     * 递归求取目录大小
     *
     * @param f dir
     * @return dir size
     */
    public static long getDirSizeSafe(File f){
        long size = 0;
        try{
            // Any exception, including the null array returned for a non-directory, is caught. The
            // method then returns the size summed so far.
            File flist[]= f.listFiles();
            for (int i=0; i<flist.length ; i++){
                if (flist[i].isDirectory()){
                    size =size + getDirSizeSafe(flist[i]);
                }else{
                    size = size + flist[i].length();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return size;
    }

    /**
     * 删除目录下所有文件、子目录，或同时删除自身
     * @param absolutePath
     * @param deleteSelf
     */
    public void deleteDirectoryContents(String absolutePath, boolean deleteSelf) {

        if(TextUtils.isEmpty(absolutePath))
            return;

        try {
            File file = new File(absolutePath);
            // Depth-first: each child is emptied and deleted before its parent is considered.
            if(file.isDirectory()) {
                File[] fileList = file.listFiles();
                for (int i = 0; i < fileList.length; i++) {
                    // Children are always removed, whatever deleteSelf says. The flag only applies
                    // to the top-level path.
                    deleteDirectoryContents(fileList[i].getAbsolutePath(), true);
                }
            }

            if(deleteSelf) {
                if(!file.isDirectory()) {
                    file.delete();
                } else {
                    // A directory is deleted only if it is empty by now, so a child that could not
                    // be deleted keeps its parents in place.
                    if(file.listFiles().length == 0)
                        file.delete();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

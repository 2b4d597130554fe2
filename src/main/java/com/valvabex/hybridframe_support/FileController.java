package com.valvabex.hybridframe_support;

import android.content.Context;
import android.os.Environment;

import com.valvabex.hybridframe.base.LOG;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class FileController.
 */
public class FileController {
    
    /** Whether files are kept in private memory instead of the SD card. */
    private static final boolean isPrivate = false;
    
    /** The root folder name on the SD card. */
    private static final String ROOTNAMEINSD = "HF-Support";
    
    private static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * JSONTokener.
     *
     * @param str
     *            the string from a json file
     * @return valid string
     */
    public static String JSONTokener(final String str) {
        // Drops a leading U+FEFF byte order mark so JSON parsing starts at the first real
        // character. Null is returned unchanged.
        if (str != null && str.startsWith("\ufeff")) {
            return str.substring(1);
        }
        return str;
    }
    
    /**
     * Copy file.
     *
     * @param src
     *            the source file
     * @param tar
     *            the target file
     * @return boolean=true copy success
     */
    public static boolean copyFile(final File src, final File tar) {
        boolean result = true;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // A missing source returns false without touching the target.
            if (src.exists()) {
                in = new FileInputStream(src);
                if (!tar.exists()) {
                    tar.createNewFile();
                }
                out = new FileOutputStream(tar);
                byte[] buff = new byte[1024];
                int readLen = 0;
                while ((readLen = in.read(buff)) != -1) {
                    // Only readLen bytes are written, because the last read usually fills less
                    // than the 1024-byte buffer.
                    out.write(buff, 0, readLen);
                }
                out.flush();
                out.close();
                in.close();
                return result;
            } else {
                return false;
            }
        } catch (IOException e) {
            result = false;
            // createNewFile throws IOException when the parent directory is missing. Create it and
            // retry once. After mkdirs the parent exists, so the retry does not recurse again for
            // that reason.
            if (!tar.getParentFile().exists()) {
                tar.getParentFile().mkdirs();
                result = copyFile(src, tar);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
        return result;
    }
    
    /**
     * Copy file.
     *
     * @param in
     *            the source file stream
     * @param tar
     *            the target file
     * @return boolean=true copy success
     */
    public static boolean copyFile(final InputStream in, final File tar) {
        boolean result = true;
        FileOutputStream out = null;
        try {
            if (!tar.exists()) {
                tar.createNewFile();
            }
            out = new FileOutputStream(tar);
            byte[] buff = new byte[1024];
            int readLen = 0;
            while ((readLen = in.read(buff)) != -1) {
                out.write(buff, 0, readLen);
            }
            out.flush();
            out.close();
            in.close();
            return result;
        } catch (IOException e) {
            result = false;
            // createNewFile fails before anything is read from the stream, so the retry still
            // copies it from the start.
            if (!tar.getParentFile().exists()) {
                tar.getParentFile().mkdirs();
                result = copyFile(in, tar);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
        return result;
    }
    
    /**
     * Copy file.
     *
     * @param src
     *            the source file path
     * @param tar
     *            the target file path
     * @return boolean= true copy success
     */
    public static boolean copyFile(final String src, final String tar) {
        return copyFile(new File(src), new File(tar));
    }
    
    /**
     * Delete files.
     *
     * @param file
     *            the file will be deleted
     */
    public static void delete(final File file) {
        // Depth-first. Children are removed before their directory because File.delete does not
        // remove a non-empty directory. listFiles returns null on an I/O error, and then only the
        // directory delete is tried.
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }
    }
    
    /**
     * Gets the file.
     *
     * @param context
     *            the context
     * @param afolder
     *            the an enum of level two folder
     * @param subname
     *            the subname
     * @return the file
     */
    public static File getFile(final Context context, final LevelTwoEnum afolder, final String subname) {
        // Builds root/dirName/subname, for example <root>/Apps/index.html. Only the root and model
        // directories are created, through getRootDir, not the level-two folder or the file.
        File result = new File(getRootDir(context) + "/" + afolder.getDirName() + "/" + subname);
        return result;
    }
    
    /**
     * Gets the files in a directory.
     *
     * @param path
     *            the root directory path
     * @param substring
     *            only list these file with specify subname, set "" means list
     *            all files
     * @param isRecursive
     *            if false, stop after the first file
     * @return the files list
     */
    public static List<File> getFiles(final String path, final String substring, final boolean isRecursive) {
        List<File> result = new ArrayList<File>();
        
        File dir = new File(path);
        File[] files = dir.listFiles();
        
        if (files != null) {
            LOG.i("files log", "files number : " + files.length + ", Extension : " + substring);
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isFile()) {
                    // Suffix match on the full path: ".config" matches ".../a.config", and ""
                    // matches every file because substring(length) is empty.
                    if (file.getPath().substring(file.getPath().length() - substring.length()).equals(substring)) {
                        result.add(file);
                    }
                    // Stops at the first file in listFiles order, whether it matched or not.
                    // Directories listed before it have already been visited.
                    if (!isRecursive) {
                        break;
                    }
                } else if (file.isDirectory()) {
                    // hidden directories are skipped; files found below are added to the result
                    if (file.getPath().indexOf("/.") == -1) {
                        result.addAll(getFiles(file.getPath(), substring, isRecursive));
                    }
                }
            }
        } else {
            LOG.i("files log", "files == null , Extension : " + substring);
        }
        return result;
    }
    
    /**
     * Gets the level three files.
     *
     * @param context
     *            the context
     * @param afolder
     *            the an enum of level two folder
     * @return the level three files
     */
    public static List<File> getLevelThreeFiles(final Context context, final LevelTwoEnum afolder) {
        String rootDir = getRootDir(context);
        String ltDir = getLevelTwoDir(rootDir, afolder);
        // Creates the level-two directory if missing. The LOG extension is "log" without a dot, so
        // any name ending in "log" matches.
        return getFiles(ltDir, afolder.getExtension(), true);
    }
    
    /**
     * Gets the level two directory.
     *
     * @param context
     *            the context
     * @param afolder
     *            the afolder
     * @return the level two directory
     */
    public static String getLevelTowDir(final Context context, final LevelTwoEnum afolder) {
        return getLevelTwoDir(getRootDir(context), afolder);
    }
    
    /**
     * Gets the level two directory.
     *
     * @param rootPath
     *            the root path
     * @param afolder
     *            the an enum of level two folder
     * @return the level two directory
     */
    private static String getLevelTwoDir(final String rootPath, final LevelTwoEnum afolder) {
        // Has a side effect: the directory is created if missing, and mkdirs failure is not
        // reported.
        File ltDir = new File(rootPath + "/" + afolder.getDirName());
        if (!ltDir.exists()) {
            ltDir.mkdirs();
        }
        return ltDir.getPath();
    }
    
    /**
     * Gets the root dir in private memory.
     *
     * @param context
     *            the context
     * @return the private root dir
     */
    private static String getPrivateDir(final Context context) {
        return context.getFilesDir().getPath();
    }
    
    /**
     * Gets the root dir.
     *
     * @param active
     *            the active
     * @return the root dir
     */
    public static String getRootDir(final Context active) {
        // A new ConfigManager is built on every call, so both properties files are reloaded each
        // time.
        ConfigManager configManager = new ConfigManager();
        
        String result = "";
        String rootDir = getSDPath(active);
        File file = new File(rootDir + "/" + ROOTNAMEINSD);
        if (!file.exists()) {
            file.mkdirs();
        }
        File modelDir = new File(rootDir + "/" + ROOTNAMEINSD + "/" + configManager.getAppModel());
        if (!modelDir.exists()) {
            modelDir.mkdirs();
        }
        
        // The .nomedia file tells the Android media scanner to skip HF-Support and everything
        // below it. A failure to create it is only logged.
        final File nomediaFile = new File(rootDir + "/" + ROOTNAMEINSD + "/.nomedia");
        if (!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        // Returns the per-model directory, for example <sd>/HF-Support/STG2, so each model keeps
        // separate files.
        result = modelDir.getPath();
        return result;
    }
    
    /**
     * Gets the SD path.
     *
     * @param context
     *            the context
     * @return the SD path
     */
    private static String getSDPath(final Context context) {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // isPrivate is a false constant, so external storage is used whenever it is mounted.
        // Otherwise the app's private files directory is used.
        if (!isPrivate && sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// get SD path
        }
        return (sdDir == null) ? getPrivateDir(context) : sdDir.toString();
    }
    
    /**
     * Read in list_ txt file.
     *
     * @param file
     *            the file
     * @return the array list
     */
    public static ArrayList<String> readInList_TxtFile(final File file) {
        ArrayList<String> aList = new ArrayList<String>();
        // A directory yields an empty list, and so does a missing file.
        if (file.isDirectory()) {
            LOG.d("TestFile", "The File doesn't not exist.");
        } else {
            InputStream instream = null;
            try {
                instream = new FileInputStream(file);
                // Uses the platform default charset. Lines come without their terminators.
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                // read every line of the text file
                while ((line = buffreader.readLine()) != null) {
                    aList.add(line);
                }
                // On an IOException the stream is closed in finally, and the lines read so far are
                // returned.
                instream.close();
            } catch (java.io.FileNotFoundException e) {
                LOG.d("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                LOG.d("TestFile", e.getMessage());
            } finally {
                closeQuietly(instream);
            }
        }
        return aList;
    }
    
    /**
     * Read in list_ txt file.
     *
     * @param inputStream
     *            the input stream, closed after reading
     * @return the array list
     */
    public static ArrayList<String> readInList_TxtFile(final InputStream inputStream) {
        ArrayList<String> aList = new ArrayList<String>();
        if (inputStream != null) {
            try {
                InputStreamReader inputReader = new InputStreamReader(inputStream);
                BufferedReader buffreader = new BufferedReader(inputReader);
                String line = "";
                // read every line of the text file
                while ((line = buffreader.readLine()) != null) {
                    aList.add(line);
                }
                // The caller's stream is closed here, and in finally after a read error.
                inputStream.close();
            } catch (java.io.FileNotFoundException e) {
                LOG.d("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                LOG.d("TestFile", e.getMessage());
            } finally {
                closeQuietly(inputStream);
            }
        }
        return aList;
    }
    
    /**
     * Read in list_ txt file.
     *
     * @param filePath
     *            the file path
     * @return the array list
     */
    public static ArrayList<String> readInList_TxtFile(final String filePath) {
        return readInList_TxtFile(new File(filePath));
    }
    
    /**
     * Read txt file to string.
     *
     * @param file
     *            the file
     * @return the string
     */
    public static String readTxtFile(final File file) {
        String str = "";
        // A directory or a missing file yields "". Line breaks are dropped, so "a\nb" becomes
        // "ab".
        if (file.isDirectory()) {
            LOG.d("TestFile", "The File doesn't not exist.");
        } else {
            try {
                InputStream instream = new FileInputStream(file);
                str = readTxtFile(instream);
            } catch (java.io.FileNotFoundException e) {
                LOG.d("TestFile", "The File doesn't not exist.");
            }
        }
        return str;
    }
    
    /**
     * Read a stream to string, joining its lines without separators.
     *
     * @param instream
     *            the input stream, closed after reading
     * @return the string
     */
    public static String readTxtFile(final InputStream instream) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if (instream != null) {
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                // read every line of the text file
                while ((line = buffreader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the caller's stream is closed even after a read error.
            if (instream != null) {
                try {
                    instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }
    
    /**
     * Read txt file to string.
     *
     * @param filePath
     *            the file path
     * @return the string
     */
    public static String readTxtFile(final String filePath) {
        return readTxtFile(new File(filePath));
    }

    public enum LevelTwoEnum {
        APPS, DOWNLOAD, MANIFEST, LOG;
        
        /**
         * The folder names are case-sensitive path segments under the root, for example
         * "DownLoad".
         */
        public final String getDirName() {
            String foldername = "";
            
            switch (this) {
            case APPS:
                foldername = "Apps";
                break;
            case DOWNLOAD:
                foldername = "DownLoad";
                break;
            case MANIFEST:
                foldername = "Manifest";
                break;
            case LOG:
                foldername = "Log";
                break;
            default:
                break;
            }
            return foldername;
        }
        
        /**
         * Used as a filename suffix by getFiles. "" lists all files, and MANIFEST keeps only
         * ".config" files.
         */
        public final String getExtension() {
            String extension = "";
            switch (this) {
            case APPS:
                extension = "";
                break;
            case DOWNLOAD:
                extension = "";
                break;
            case MANIFEST:
                extension = ".config";
                break;
            case LOG:
                extension = "log";
                break;
            default:
                break;
            }
            return extension;
        }
    }
}

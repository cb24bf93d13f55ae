package com.nordavio.utils;

import com.nordavio.base.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Paths of the app's data cache files, and Java serialization of cached objects into them.
 */
public class FileUtils {

    private static File root() {
        File dir = new File(App.getInstance().getCacheDir(), "data");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Cache file of a news list: the key's file inside the list's dir. */
    public static String getFileUrl(String dir, String key) {
        File parent = dir == null ? root() : new File(root(), dir);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return new File(parent, key).getPath();
    }

    public static String getInstitutionParentFilePath(int tag) {
        return new File(root(), "institution_parent_" + tag).getPath();
    }

    public static String getInstitutionChildFilePath(int tag, String parentId) {
        return new File(root(), "institution_child_" + tag + "_" + parentId).getPath();
    }

    public static String getSubjectFilePath(String articleId) {
        return new File(root(), "subject_" + articleId).getPath();
    }

    public static String getAskFieldFilePath() {
        return new File(root(), "ask_field").getPath();
    }

    public static String getCountryFilePath() {
        return new File(root(), "ask_country").getPath();
    }

    /** Writes the (Serializable) object to path; failures are only logged. */
    public static void serializeObject(String path, Object object) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
    }

    /** The object stored at path, or null when there is no readable file. */
    public static Object unserializeObject(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            MLog.printStackTrace(e);
            return null;
        }
    }
}

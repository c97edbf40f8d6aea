/*
 * Persists single objects to files in the adsdk directory using Java serialization, and reads them
 * back. saveObject serialises into memory first and only then overwrites the whole file, so a
 * serialisation failure leaves any old file untouched. loadObject returns null for a missing file
 * or for any read or class error. Both methods print the stack trace and report failure only
 * through false or null.
 */
package com.minovex.adsdk;

import com.minovex.adsdk.common.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileCache {
    static final String TAG = "t0";

    /**
     * The whole object graph must be Serializable, or writeObject throws and the method returns
     * false.
     */
    public static boolean saveObject(Object object, String fileName) {
        boolean success = false;
        try {
            File dir = AdsdkDirectory.getDirectory();
            if (dir != null) {
                Logger.warn(TAG, "context.getFilesDir() = " + dir + "   fileName = " + fileName);
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            oos.flush();
            oos.close();
            baos.close();

            byte[] data = baos.toByteArray();
            // When getDirectory returns null, File(null, name) resolves fileName against the
            // process working directory.
            File file = new File(dir, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // append is false, so the file is truncated and holds only the latest object.
            FileOutputStream fos = new FileOutputStream(file, false);
            try {
                fos.write(data);
                fos.flush();
            } finally {
                fos.close();
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * The caller must cast the result; a null return cannot be told apart between a missing file,
     * a failed read and a stored null.
     */
    public static Object loadObject(String fileName) {
        Object object = null;
        try {
            File file = new File(AdsdkDirectory.getDirectory(), fileName);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                try {
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    object = ois.readObject();
                    ois.close();
                } finally {
                    fis.close();
                }
            } else {
                object = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}

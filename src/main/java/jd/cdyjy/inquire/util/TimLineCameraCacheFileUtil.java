/*
 * Manages camera photo files: builds a private-storage path named after the current time in
 * milliseconds, and recursively deletes the "inquire" folder under external storage.
 */
package jd.cdyjy.inquire.util;

import android.content.Context;
import android.os.Environment;

import com.jd.dh.app.DoctorHelperApplication;

import java.io.File;

public class TimLineCameraCacheFileUtil {
    public static String CreateCameraPhotoPath(){
        // The file name is the millisecond timestamp plus ".jpg"; any exception from
        // FileUtils.getPrivateStoragePath leaves the result null.
        String timestamp =String.valueOf(System.currentTimeMillis());
        String photoPath=null;
        try{
            photoPath= FileUtils.getPrivateStoragePath(DoctorHelperApplication.instance.getApplicationContext(),timestamp+".jpg");
        }catch (Exception e){

        }
        return photoPath;

    }
    public static void ClearCameraPhotoCache(Context context){
        // The folder path comes from Environment.getExternalStorageDirectory() plus "/inquire";
        // the context argument does not enter into it.
        String cachePath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/inquire";
              TimLineCameraCacheFileUtil.DeleteFile(new File(cachePath));
    }
    private static void DeleteFile(File file) {
        // Works depth-first, removing children before their folder because File.delete fails on a
        // non-empty directory. Every delete result is ignored, so a file that cannot be removed
        // silently leaves its folder in place.
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null when the folder can't be read, so that case is checked first.
                if (files != null && files.length>0){
                    for (File f : files){
                        DeleteFile(f);
                    }
                }else {
                    // An empty or unreadable folder is deleted here and again just below; the
                    // second call simply returns false.
                    file.delete();
                }
                // After the children are removed, the now-empty folder is deleted.
                file.delete();
            } else if (file.isFile()) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }

    }
}

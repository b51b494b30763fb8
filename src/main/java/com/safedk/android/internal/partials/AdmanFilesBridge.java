/*
 * Opens a FileOutputStream for the given file and logs the path first. It then returns whatever
 * CreativeInfoManager.a gives back for that stream, passing the package name "com.instreamatic"
 * and the file's path.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class AdmanFilesBridge {

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("AdmanFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AdmanFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");

        // The log step has its own catch-all, so a failure while building the log text cannot stop
        // the stream from being opened.
        try{
            String fileName = file !=null? file.getPath() : "NA";
                Logger.d("SafeDKFiles", "fileOutputStreamCtor started, file = " + fileName);
        } catch(Throwable e) { Logger.d("SafeDKFiles", "fileOutputStreamCtor Exception : " + e.getMessage()); }

        // A FileNotFoundException from opening the file reaches the caller before the stream is
        // handed on.
        FileOutputStream wrappedObject = new FileOutputStream(file);

        FileOutputStream result = CreativeInfoManager.a("com.instreamatic", file.getPath(), wrappedObject);

        return result;
    }

}

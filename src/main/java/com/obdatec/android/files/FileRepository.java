/*
 * Stores, deletes and checks files under an app folder called obdatec_files. getRootDir works the
 * folder out again on every call and creates it if needed. save, delete and exists each build
 * their paths from it. File names are joined to the root with a slash as given, so a name that
 * contains slashes points into a subfolder.
 */
package com.obdatec.android.files;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件仓库.
 */
public class FileRepository {
    String rootDir;
    Context context;

    public FileRepository(Context context)
    {
        this.context = context;
    }

    /**
     * 获取文件存储的根目录(不带末尾斜杠).
     * @return
     */
    public String getRootDir()
    {
        // The path is recomputed on every call and written into the field, so the field holds
        // whichever choice was made last.
        rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(rootDir);

        //先读取SD卡上的根目录，如果没有就读取手机存储根目录
        if(Environment.isExternalStorageEmulated()&&file.canWrite()&&file.canRead()) {
            rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        else {
            rootDir = this.context.getFilesDir().getAbsolutePath();
        }
        rootDir+="/obdatec_files";
        file = new File(rootDir);
        if(!file.exists()){
            if(!file.mkdirs()) {
                // Returns null when the folder cannot be created.
                return null;
            }
        }
        return rootDir;
    }

    /**
     * 将文件流保存到指定文件名.
     * @param from
     * @param to
     */
    public boolean save(InputStream from, String to)
    {
        // Any existing file of that name is deleted first, so the new content replaces it rather
        // than being appended.
        File file = new File(this.getRootDir()+"/"+to);
        if(file.exists())
        {
            file.delete();
        }
        byte[] temp = new byte[2048];
        int rbSize = temp.length;
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                int readb;
                while(true) {
                    // Copies in 2048-byte chunks until the end of the stream, then closes it.
                    readb = from.read(temp, 0, rbSize);
                    // read returns -1 at the end of the stream. A 5000-byte stream is written as
                    // 2048, 2048 and 904 bytes, and the loop stops on the fourth read.
                    if (readb <=0) {
                        out.close();
                        from.close();
                        break;
                    }
                    out.write(temp, 0, readb);
                }
                out.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Returns false when the file cannot be opened or when a read or write fails. Bytes
        // already written stay on disk.
        return false;
    }

    /**
     * 删除文件.
     * @param name
     */
    public void delete(String name)
    {
        File file = new File(this.getRootDir()+"/"+name);
        if(file.exists())
        {
            file.delete();
        }
    }

    /**
     * 检查文件是否存在.
     * @param name
     * @return
     */
    public  boolean exists(String name)
    {
        File file = new File(this.getRootDir()+"/"+name);
        // Checks only for existence, so a directory with that name also counts as present.
        return file.exists();
    }
}

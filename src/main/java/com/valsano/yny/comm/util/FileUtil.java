/*
 * Moves data between files, Base64 text and Bitmaps, and writes strings, images and streams to
 * storage. Images saved by name go through createFileToDcim and createFile into the public DCIM
 * folder. saveToFile copies a stream in 1 KB chunks and can report progress to a Handler. Most
 * methods log I/O failures and carry on instead of throwing. saveToFile instead throws, after
 * closing both streams.
 */
package com.valsano.yny.comm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

/**
 * <p>功能描述：文件操作类</p>
 */
public class FileUtil {

    /**
     * 文件转base64
     */
    public static String fileToBase64(File filePath) {
        try {
            FileInputStream inputFile = new FileInputStream(filePath);
            try {
                // The buffer is sized from the file length before reading. The content is encoded
                // with DEFAULT flags, which break the output into lines of 76 characters.
                byte[] buffer = new byte[(int) filePath.length()];
                inputFile.read(buffer);
                //返回
                return Base64.encodeToString(buffer, Base64.DEFAULT);
            } finally {
                inputFile.close();
            }
        } catch (FileNotFoundException e) {
            // On failure null is returned.
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 文件路径转64
     */
    public static String filePathToBase64(String filePath) {
        // Returns null when the path cannot be decoded as an image. Otherwise the image is
        // re-encoded as PNG, which is lossless and ignores the quality argument, so the result
        // need not match the file's raw bytes.
        Bitmap bm = BitmapFactory.decodeFile(filePath);
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * base64转化为图片
     */
    public static Bitmap base64ToBitmap(String base64String) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not an image.
        byte[] imgData = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
    }


    /**
     * 字符串base64转化为文件
     */
    public static File base64ToFile(Context context, String base64String) {
        byte[] data = Base64.decode(base64String, Base64.DEFAULT);
        // 创建临时文件
        BufferedOutputStream bos = null;
        File file = null;
        try {
            // Creates a uniquely named file in the app cache directory, with prefix image and the
            // default .tmp suffix. Nothing here deletes it, so the caller owns it.
            file = File.createTempFile("image", null, context.getCacheDir());
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    /**
     * 创建文件
     *
     * @param name     名字
     * @param fileName 公共目录类型
     * @return File
     */
    public static File createFile(String name, String fileName) {
        File folder = Environment
                .getExternalStoragePublicDirectory(fileName);
        // mkdir creates only the last folder level. Only the File object is returned; the file
        // itself does not exist until something writes to it.
        if (!folder.exists()) {
            folder.mkdir();
        }
        return new File(folder, name);
    }

    /**
     * <p>功能描述：创建静态目录文件</p>
     *
     * @param name 名字
     * @return File
     */
    public static File createFileToDcim(String name) {
        return FileUtil.createFile(name, Environment.DIRECTORY_DCIM);
    }

    /**
     * 将字符串保存到文件
     */
    public static void saveStringToFile(File filePath, String text, String fileName) {
        PrintWriter printWriter = null;
        try {
            // The text is written in the platform default charset. A file that cannot be opened is
            // only logged, so the caller is not told.
            File file = new File(filePath, fileName);
            printWriter = new PrintWriter(new FileOutputStream(file));
            printWriter.write(text);
            printWriter.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }

    /***
     * 保存Bitmap到文件
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        // Writes PNG data into the DCIM folder under fileName, replacing any file of that name,
        // and returns that file's absolute path.
        File file = createFileToDcim(fileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write gives null, not the path.
            return null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }


    /**
     * 保存流数据到文件
     */
    public static void saveToFile(InputStream body, long fullSize, File file, Handler handler) throws IOException {
        byte[] buffer = new byte[1024];
        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            // Progress is the running byte count as a percentage of fullSize: with fullSize 4096,
            // the first 1024-byte chunk gives 25. The loop ends when read returns zero or -1.
            int size = body.read(buffer);
            int allSize = 0;

            while (size > 0) {
                allSize += size;
                int progress = (int) (allSize / (float) fullSize * 100);
                outputStream.write(buffer, 0, size);
                size = body.read(buffer);
                // Each chunk posts what 1000 with the percentage in arg1, computed before the next
                // read.
                if (handler != null) {
                    Message message = new Message();
                    message.what = 1000;
                    message.arg1 = progress;
                    handler.sendMessage(message);
                }
            }
        } finally {
            // The nested finally closes the input stream even if closing the output throws.
            try {
                outputStream.close();
            } finally {
                body.close();
            }
        }
        // The final 100 is posted only after a successful copy, because an exception skips this
        // block.
        if (handler != null) {
            Message message = new Message();
            message.what = 1000;
            message.arg1 = 100;
            handler.sendMessage(message);
        }
    }


}

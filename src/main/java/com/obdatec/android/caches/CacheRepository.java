/*
 * Stores string values as files under the app's cache directory, one subdirectory per cache name,
 * with each key's file named by a hash of the key. A write prepends a header line of save time in
 * milliseconds and lifetime in seconds. A read parses that header, deletes the file and returns
 * null once the lifetime has passed, and otherwise returns the text. One instance exists per
 * directory path, and its synchronized methods serialize file access for that directory.
 */
package com.obdatec.android.caches;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 文件缓存: 每个名字一个缓存目录, 每个 key 一个文件.
 * 文件第一行为 "保存时间(毫秒),有效秒数", 有效秒数为 -1 表示永不过期.
 */
public class CacheRepository {
    static final Logger log = Logger.getLogger(CacheRepository.class);

    private static final String DEFAULT_NAME = "Cache";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Keyed by absolute directory path, so every get with the same context cache dir and name
     * returns one shared instance and one shared lock.
     */
    private static final Map<String, CacheRepository> instances = new HashMap<String, CacheRepository>();

    /**
     * Holds only files written by put; clear deletes its entries but keeps the directory itself.
     */
    private final File dir;

    private CacheRepository(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static CacheRepository get(Context ctx) {
        return get(ctx, DEFAULT_NAME);
    }

    public static synchronized CacheRepository get(Context ctx, String name) {
        File dir = new File(ctx.getCacheDir(), name);
        CacheRepository cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new CacheRepository(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    /**
     * 保存 value, saveTime 秒后过期.
     */
    public synchronized void put(String key, String value, int saveTime) {
        // Recreates the directory in case it was removed after construction, so the
        // FileOutputStream below can create the file.
        dir.mkdirs();
        // Header example: saved at 1700000000000 ms with saveTime 60 gives the first line
        // "1700000000000,60", then the value unchanged, including any newlines it holds.
        String content = System.currentTimeMillis() + "," + saveTime + "\n" + value;
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(content.getBytes(UTF8));
        } catch (IOException e) {
            log.error("cache write failed: " + key, e);
        }
    }

    /**
     * 缓存的值, 不存在或已过期时为 null.
     */
    public String getAsString(String key) {
        String content = getAsStringWithDateInfo(key);
        // Cuts at the first newline only, so a value that itself spans several lines comes back
        // whole.
        return content == null ? null : content.substring(content.indexOf('\n') + 1);
    }

    /**
     * 带保存信息行的缓存内容, 不存在或已过期时为 null.
     */
    public synchronized String getAsStringWithDateInfo(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        String content;
        try (FileInputStream in = new FileInputStream(file)) {
            // Reads in a loop because one read call may return fewer bytes than asked; a short
            // file stops at end of stream and decodes only the bytes actually read.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            content = new String(bytes, 0, read, UTF8);
        } catch (IOException e) {
            log.error("cache read failed: " + key, e);
            return null;
        }
        // A file without a newline yields an empty header, which splits into one element and so is
        // rejected as having no valid header.
        String[] info = content.substring(0, Math.max(content.indexOf('\n'), 0)).split(",");
        if (info.length != 2) {
            return null;
        }
        long saveTime = Long.parseLong(info[1]);
        // Example: saved at 1000000 ms with 60 seconds expires once the clock passes 1060000 ms; a
        // negative lifetime such as -1 never expires.
        if (saveTime >= 0 && System.currentTimeMillis() > Long.parseLong(info[0]) + saveTime * 1000L) {
            file.delete();
            return null;
        }
        return content;
    }

    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * MD5 hex of the key, zero-padded to 32 characters, so any key maps to a fixed-length file
     * name; without MD5 the key's hashCode is used instead.
     */
    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }

    public static class Utils {
        /**
         * 从带保存信息的内容中取出保存时间(毫秒), 没有时为 null.
         */
        public static String getDateInfo(String contentWithDateInfo) {
            // Returns the text before the first comma, which in a header-prefixed content is the
            // save time in milliseconds.
            if (contentWithDateInfo == null || contentWithDateInfo.indexOf(',') < 0) {
                return null;
            }
            return contentWithDateInfo.substring(0, contentWithDateInfo.indexOf(','));
        }
    }
}

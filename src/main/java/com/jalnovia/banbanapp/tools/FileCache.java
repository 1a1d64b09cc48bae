/*
 * Caches objects as Gson JSON in three places. The first is a per-user file in the app cache
 * directory that each write replaces. The second is the SharedPreferences store, reached through
 * SharedManager and keyed by an action string. The third is a per-user log file on external
 * storage that grows by appending. One lazily created instance holds both files, and their names
 * are fixed at construction from the user id stored at that moment.
 */
package com.jalnovia.banbanapp.tools;

import android.os.Environment;

import com.jalnovia.banbanapp.store.SharedManager;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.utils.LogUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 描述：缓存数据
 */
public class FileCache {

    private static FileCache fileCache;
    private File file;
    private File fileSd;

    //单例类，每次只需要调用这个类就行了
    public static FileCache getInstance() {
        if (fileCache == null) {
            synchronized (FileCache.class) {
                fileCache = new FileCache();
            }
        }
        return fileCache;
    }

    private FileCache() {
        // For example, user id 42 gives "42data.txt"; because the instance is kept, a later login
        // under another id still uses the first file.
        file = new File(AppUrls.getContext().getCacheDir(), SharedManager.getuesrID() + "data.txt");
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dalvevex/cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        fileSd = new File(dir, SharedManager.getuesrID() + "log.txt");
    }

    //读取本地文件
    public <D> D readDataFromDisk(String action, D d) {
        D storeD = null;
        try {
            FileReader fr = new FileReader(file);  //读取缓存目录中的文件
            // d is used only to supply its runtime class to Gson; its own field values are not
            // read.
            storeD = GsonUtils.getGsonHelper().fromJson(fr, d != null ? d.getClass() : new TypeToken<D>() {
            }.getType());
            fr.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when the file is missing or cannot be read, since those exceptions are only
        // printed.
        return storeD;
    }


    //写入本地文件
    public <D> void writeDataToDisk(D d) {
        try {
            String json = GsonUtils.getGsonHelper().toJson(d);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter fw = new FileWriter(file);
            fw.write(json);
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //读取sp信息
    public <D> D readDataFromSP(String action, D d) {
        String storeD = SharedManager.readCache(action);
        LogUtils.logWarn("打印缓存数据--------->" + storeD);
        // readCache yields "" for a missing key, and Gson returns null for empty input, so an
        // absent entry gives null.
        return GsonUtils.getGsonHelper().fromJson(storeD, d != null ? d.getClass() : new TypeToken<D>() {
        }.getType());
    }

    public String readDataFromSP(String action) {
        String storeD = "";
        storeD = SharedManager.readCache(action);
        return storeD;
    }

    //写信息到SP
    public <D> void writeData2SP(String action, D d) {
        String json = GsonUtils.getGsonHelper().toJson(d);
        SharedManager.saveCache(action, json);
    }

    //写信息到SD
    public <D> void writeData2SD(String action, D d) {
        try {
            String json = GsonUtils.getGsonHelper().toJson(d);
            json = action + json;
            if (!fileSd.exists()) {
                fileSd.createNewFile();
            }
            // Appends rather than replaces: each record starts on a new CRLF line as the action
            // text followed directly by its JSON.
            FileWriter fw = new FileWriter(fileSd, true); //SD卡中新建的TXT文件，追加写入
            fw.write("\r\n");
            fw.write(json);
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

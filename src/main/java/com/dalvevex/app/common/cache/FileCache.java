/*
 * Per-user JSON storage under the app cache directory: one data file rewritten on each write and
 * one log file that grows by appending, both named from DalvevexPrefs' user ID. getInstance
 * rebuilds the singleton whenever the stored user ID no longer matches the instance's, so the
 * paths follow the current user. I/O errors are printed and swallowed, and the reads then return
 * null.
 */
package com.dalvevex.app.common.cache;

import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.utils.GsonUtils;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;

/**
 *数据保存和读取
 */
public class FileCache {
    private static FileCache instance;
    private File file;
    private File logFile;
    private String userId;

    public static FileCache getInstance(){
        // Example: an instance built for user 12, after the stored ID becomes 34, fails the check
        // ("34" vs "12"), so a new one is made pointing at 34data.txt and 34log.txt.
        if(null == instance || !String.valueOf(DalvevexPrefs.getUserId()).equals(instance.userId)){
            synchronized (FileCache.class){
                instance = new FileCache();
            }
        }
        return instance;
    }

    /**
     * 私有化构造器
     */
    private FileCache(){
        userId = String.valueOf(DalvevexPrefs.getUserId());
        //存储在应用缓存区
        file = new File(AppUrls.getContext().getCacheDir(), DalvevexPrefs.getUserId() + "data.txt");
        //日志信息写入应用私有目录中
        File dir = new File(AppUrls.getContext().getCacheDir(), "dalvevex/cache");
        // Creates both nested levels when missing; the data file sits directly in the cache
        // directory and needs no such step.
        if(!dir.exists()){
            dir.mkdirs();
        }
        logFile = new File(dir, DalvevexPrefs.getUserId() + "log.txt");
    }

    /** 读取对象
     * @return 读取失败时为 null
     */
    public <D> D readObject(String key, D defaultValue){
        try {
            Reader reader = new FileReader(file);
            // The runtime class of defaultValue picks the Gson target, so generic parameters are
            // lost. With a null default Gson reads into Object, giving maps, lists, strings,
            // doubles or booleans. The default itself is never returned, and a JSON parse error is
            // not caught here.
            Type type = defaultValue != null ? defaultValue.getClass() : Object.class;
            D data = GsonUtils.getGson().fromJson(reader, type);
            reader.close();
            return data;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /** 读取字符串
     * @return 读取失败时为 null
     */
    public String readString(String token){
        try {
            Reader reader = new FileReader(file);
            // The file must hold one JSON string; a parse failure is caught and returns null.
            String data = GsonUtils.getGson().fromJson(reader, String.class);
            reader.close();
            return data;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**写数据
     * @param data  数据对象
     */
    public <D> void writeObject(D data){
        try {
            String json = GsonUtils.getGson().toJson(data);
            if(!file.exists()){
                file.createNewFile();
            }
            // FileWriter without append truncates, so the file always holds just the latest JSON
            // document.
            FileWriter writer = new FileWriter(file);
            writer.write(json);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**APPEND 日志信息
     * @param desc 描述前缀
     * @param data 数据对象
     */
    public <D> void appendLog(String desc, D data) {
        try {
            String entry = desc + GsonUtils.getGson().toJson(data);
            if(!logFile.exists()){
                logFile.createNewFile();
            }
            // true opens in append mode. CRLF is written before each entry, so the file starts
            // with a blank line and each entry sits on its own line.
            FileWriter writer = new FileWriter(logFile, true);
            writer.write("\r\n");
            writer.write(entry);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}

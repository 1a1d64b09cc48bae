/*
 * Works out once, when the class is first loaded, whether the device comes from either of two
 * manufacturers and, for the first one, whether its vendor OS counts as a newer version. The
 * constructor sets three flags that the getters only read, so the answers stay the same for the
 * life of the process. System properties are read by running the getprop command as a child
 * process, and that helper is public for other callers. getBuildInfo separately formats Build
 * fields into a multi-line text report.
 */
package com.dalvevex.app.common.utils.device;

import android.os.Build;
import android.text.TextUtils;

import com.dalvevex.app.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 手机ROM工具类
 *
 */
public class RomUtils {
    /**
     * The code_time property is parsed as a long and compared with this value; only a strictly
     * greater value sets isMiuiNewVersion.
     */
    private final long TIME = 1499875200;// 与 ro.miui.version.code_time 比较的时间戳
    /**
     * Stays false for the other manufacturer and for unknown devices, and also when the time
     * property comes back null or empty.
     */
    private boolean isMiuiNewVersion;
    /**
     * Set only when the manufacturer string contains "meizu"; the first check wins if a string
     * somehow contained both names.
     */
    private boolean isMeizu;
    private boolean isXiaomi;

    /**
     * Created eagerly, so the constructor's getprop child processes run as soon as the class is
     * first used.
     */
    private static final RomUtils INSTANCE = new RomUtils();

    private RomUtils() {

        // Lowercased first so the contains checks ignore case, for example "Xiaomi" still matches.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("xiaomi")) {
            isXiaomi = true;
            isMeizu = false;
            String time = getSystemProperty("ro.miui.version.code_time");
            if (!TextUtils.isEmpty(time)) {
                try {
                    isMiuiNewVersion = (Long.parseLong(time) > TIME);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    String miuiVersion = getSystemProperty("ro.miui.ui.version.name");
                    LogUtils.logWarn("系统标识:" + miuiVersion);
                    // Only these two exact names count as new, so for example "MIUI11" or a null
                    // name gives false.
                    if ("MIUI9".equals(miuiVersion) || "MIUI10".equals(miuiVersion)) {
                        isMiuiNewVersion = true;
                    } else {
                        isMiuiNewVersion = false;
                    }
                }
            }
        } else if (manufacturer.contains("meizu")) {
            isXiaomi = false;
            isMeizu = true;
        }
    }
    public static RomUtils getInstance() {
        return INSTANCE;
    }
    /**
     * 获取系统属性
     */
    public String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            LogUtils.logWarn("Unable to read sysprop " + propName);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.logWarn("Exception while closing InputStream");
                }
            }
        }
        return line;
    }

    public boolean isXiaomi() {
        return isXiaomi;
    }

    public boolean isMeizu() {
        return isMeizu;
    }

    public boolean isMiuiNewVersion() {
        return isMiuiNewVersion;
    }

    /**
     * Each Build field goes on its own line after a mostly Chinese label, and the report is
     * rebuilt from scratch on every call.
     */
    public String getBuildInfo(){
        StringBuffer sb=new StringBuffer();
        sb.append("主板： " + Build.BOARD)
                 .append("\n"+"系统启动程序版本号： " + Build.BOOTLOADER)
                 .append("\n"+"系统定制商： " + Build.BRAND)
                 .append("\n"+"cpu指令集： " + Build.CPU_ABI)
                 .append("\n"+"cpu指令集2 " + Build.CPU_ABI2)
                 .append("\n"+"设置参数： " + Build.DEVICE)
                 .append("\n"+"显示屏参数：" + Build.DISPLAY)
                 .append("\n"+"无线电固件版本："+Build.getRadioVersion())
                 .append("\n"+"硬件识别码： " + Build.FINGERPRINT)
                 .append("\n"+"硬件名称： " + Build.HARDWARE)
                 .append("\nHOST: "+Build.HOST)
                 .append("\nBuild.ID);"+Build.ID)
                 .append("\n"+"硬件制造商： " + Build.MANUFACTURER)
                 .append("\n"+"版本： " + Build.MODEL)
                 .append("\n"+"硬件序列号： " + Build.SERIAL)
                 .append("\n"+"手机制造商： " + Build.PRODUCT)
                 .append("\n"+"  描述Build的标签： " + Build.TAGS)
                 .append("\nTIME: "+Build.TIME)
                 .append("\n"+"builder类型"+Build.TYPE)
                 .append("\nUSER: "+Build.USER);

        return  sb.toString();
    }
}

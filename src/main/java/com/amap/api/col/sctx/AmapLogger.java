/*
 * Static logging facade for the SDK. Each message gets a level tag and a driver or passenger
 * marker, then goes to Logcat, to LogManager records for upload, and to an in-memory buffer that a
 * thread pool flushes to an hourly text file. init must run first: info, warn, error and
 * logNetworkError return without output until initialized is true, while debug depends only on the
 * verbose and debugEnabled switches. bufferLog and release lock bufferLock around logBuffer. Most
 * entry points catch Throwable and print it only when debugEnabled is set.
 */
package com.amap.api.col.sctx;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AmapLogger {

    /**
     * The four switches all start from SdkConfig.debugMode. debugEnabled also decides whether
     * caught exceptions are printed and whether updateConfig echoes the config values.
     */
    public static boolean debugEnabled = SdkConfig.debugMode;
    public static boolean verbose = SdkConfig.debugMode;
    public static boolean logcatEnabled = SdkConfig.debugMode;
    public static boolean fileEnabled = SdkConfig.debugMode;
    /**
     * Set by init or updateConfig and cleared by release. It gates LogManager records, the info,
     * warn and error output, and setUploadEnabled.
     */
    public static boolean initialized = false;
    /**
     * Built from the yyyyMMddHH pattern plus .log, so it changes once per hour, but only when init
     * runs. appendToFile puts the info or error prefix in front of it.
     */
    public static String logFileName = null;
    /**
     * Copied from LogConfig. When it is set, release switches upload on instead of disabling it.
     */
    public static boolean forceUpload = false;

    public static String environmentTag = "线上环境!";
    private static final String TAG = "AMap_SCTX";
    private static final String TAG_NET = "AMap_SCTX_network";

    private static final String DEBUG = "[D]";
    private static final String INFO = "[I]";
    private static final String WARN = "[W]";
    private static final String ERROR = "[E]";

    //声明一个缓存列表，当缓存的个数达到50时写一次文件
    public static ArrayList<String> logBuffer = new ArrayList<String>(50);
    /**
     * Flush threshold: once the buffer holds 50 entries, bufferLog hands a copy of it to
     * flushBuffer.
     */
    private static final int BUF_SIZE = 50;
    /**
     * Monitor for logBuffer, held by bufferLog and by the final flush in release.
     */
    public static Object bufferLock = new Object();

    /**
     * 初始化日志系统
     * @param application 上下文
     */
    public static void init(Context application) {
        // A null context makes init a no-op, and initialized stays false.
        if (application == null) {
            return;
        }
        try {
        	long currentTime = System.currentTimeMillis();
        	String currentDate = SctxUtil.formatDateWithPattern(currentTime, "yyyyMMddHH") + ".log";
            // On the first call or when the hour changes, the buffer is replaced. Entries not yet
            // flushed from the old buffer are not carried into the new file.
            if (TextUtils.isEmpty(logFileName) || !currentDate.equals(logFileName)) {
                logBuffer = new ArrayList<String>(BUF_SIZE);
                logFileName = currentDate;
            }
            // LogManager setup runs once per init and release cycle. Later init calls only refresh
            // the file name.
            if (!initialized) {
                LogConfig config = SctxUtil.loadLogConfig(application);
                // If no stored config is found, the defaults from LogConfig's no-arg constructor
                // apply.
                if (config == null) {
                    config = new LogConfig();
                }
                forceUpload = config.isForceUpload();
                List<String> filterList = splitParams(config.getFilter());
                LogManager.getInstance(SctxUtil.getSdkClient()).initWithConfig(application, config.isEnabled(),
                        config.isMobileEnabled(),
                        config.isDebugWrite(),
                        config.isDebugUpload(),
                        filterList);
                // debug does not check initialized, so this line is emitted even though the flag
                // is still false here.
                AmapLogger.debug(environmentTag);
                initialized = true;
            }
        } catch (Throwable ex) {
            if (debugEnabled) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 按 "&" 分离字符串设置到集合中
     * @param input 字符串
     * @return 分离后的列表，输入为空时返回 null
     */
    public static List<String> splitParams(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        List<String> set = new ArrayList<String>();
        String[] array = input.split("&");
        for (String str : array) {
            set.add(str);
        }
        return set;
    }

    /**
     * 释放日志系统
     */
    public static void release() {
        try {
            // release without a prior init does nothing.
            if (!initialized) {
                return;
            }
            LogManager.getInstance(SctxUtil.getSdkClient()).release();
            // setUploadEnabled returns early unless initialized is true. This call therefore has
            // to come before the flag is cleared below.
            if (forceUpload) {
                AmapLogger.setUploadEnabled(true);
            } else {
                LogManager.getInstance(SctxUtil.getSdkClient()).disableUpload();
            }
            initialized = false;
            // Remaining lines are written even when there are fewer than BUF_SIZE. The live list
            // itself is passed, and the background task empties it after building the text.
            if (fileEnabled) {
                synchronized (bufferLock) {
                    if (logBuffer != null && logBuffer.size() > 0) {
                        flushBuffer(logBuffer);
                    }
                }
            }
        } catch (Throwable ex) {
            if (debugEnabled) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 修改日志系统配置
     * @param application 上下文
     * @param config 配置
     */
    public static void updateConfig(Context application, LogConfig config) {
        if (config == null) {
            return;
        }
        try {
            // updateConfig can stand in for init. It then calls LogManager.init with the context
            // only, not initWithConfig.
            if (!initialized) {
                LogManager.getInstance(SctxUtil.getSdkClient()).init(application);
                initialized = true;
            }
            // The config contents are appended only when debugEnabled is set as well.
            if (verbose) {
                StringBuilder sb = new StringBuilder();
                sb.append("更新日志参数");
                if (debugEnabled) {
                    sb.append("，参数值：");
                    sb.append(config.toString());
                }
                debug(sb.toString());
            }
            AmapLogger.forceUpload = config.isForceUpload();
            List<String> filterList = splitParams(config.getFilter());
            //更新日志配置
            LogManager.getInstance(SctxUtil.getSdkClient()).updateConfig(config.isEnabled(),
                    config.isMobileEnabled(),
                    config.isDebugWrite(),
                    config.isDebugUpload(),
                    filterList);
            // Upload follows forceUpload from the new config in both directions, on and off.
            AmapLogger.setUploadEnabled(config.isForceUpload());
        } catch (Throwable ex) {
            if (debugEnabled) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 设置是否上传日志
     * @param enabled 是否开启
     */
    public static void setUploadEnabled(boolean enabled) {
        // Calls are ignored while initialized is false.
        if (!initialized) {
            return;
        }
        LogManager.getInstance(SctxUtil.getSdkClient()).setUploadEnabled(enabled);
    }

    /**
     * 写调试日志
     * @param message 日志内容
     */
    public synchronized static void debug(String message, boolean... isPrivate) {
        // Debug output never creates a LogManager record. It goes only to Logcat and, when
        // fileEnabled is set, to the file buffer.
        if (!verbose && !debugEnabled) {
        	return;
        }
        try {
            // The varargs flag is forwarded unchanged, so a call without it gets the empty []
            // marker.
            String logInfo = formatMessage(1, message, isPrivate);
            Log.d(TAG, logInfo);
            if (fileEnabled) {
                bufferLog(logInfo, null);
            }
        } catch (Throwable ex) {
            if (debugEnabled) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 写指定orderId订单的信息日志
     * @param isPrivate 为 true 时标记为司机端日志，否则为乘客端日志
     * @param orderId 订单id
     * @param message 日志内容
     */
    public synchronized static void info(boolean isPrivate, String orderId, String message) {
        try {
            if (!initialized) {
                return;
            }
            // Level 2 yields the [I] tag.
            String logInfo = formatMessage(2, message, isPrivate);
            // The record goes to LogManager whatever the Logcat and file switches are set to.
            LogManager.getInstance(SctxUtil.getSdkClient()).addLog(LogRecord.createInfo(orderId, logInfo));
            if (fileEnabled) {
                bufferLog(logInfo, orderId);
            }
            if (logcatEnabled) {
                Log.i(TAG, logInfo);
            }
        } catch (Throwable ex) {
            if (debugEnabled) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 写指定orderId订单的警告日志
     * @param isPrivate 为 true 时标记为司机端日志，否则为乘客端日志
     * @param orderId 订单id
     * @param message 日志内容
     */
    public synchronized static void warn(boolean isPrivate, String orderId, String message) {
        try {
            if (!initialized) {
                return;
            }
            String logInfo = formatMessage(3, message, isPrivate);
            // Warnings use createInfo, the same record type as info. Only the [W] tag in the text
            // tells them apart.
            LogManager.getInstance(SctxUtil.getSdkClient()).addLog(LogRecord.createInfo(orderId, logInfo));
            if (fileEnabled) {
                bufferLog(logInfo, orderId);
            }
            if (logcatEnabled) {
                Log.w(TAG, logInfo);
            }
        } catch (Throwable ex) {
            if (debugEnabled) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 写指定orderId订单的错误日志
     * @param isPrivate 为 true 时标记为司机端日志，否则为乘客端日志
     * @param orderId 订单id
     * @param message 日志内容
     */
    public synchronized static void error(boolean isPrivate, String orderId, String message) {
        try {
            if (!initialized) {
                return;
            }
            String logInfo = formatMessage(4, message, isPrivate);
            // Errors use createError for the LogManager record.
            LogManager.getInstance(SctxUtil.getSdkClient()).addLog(LogRecord.createError(orderId, logInfo));
            if (fileEnabled) {
                bufferLog(logInfo, orderId);
            }
            if (logcatEnabled) {
                Log.e(TAG, logInfo);
            }
        } catch (Throwable ex) {
            if (debugEnabled) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 写指定orderId订单的异常错误日志
     * @param isPrivate 为 true 时标记为司机端日志，否则为乘客端日志
     * @param orderId 订单id
     * @param module 模块
     * @param method 方法
     * @param message 异常message，为空时使用方法名
     * @param ex 异常
     */
    public synchronized static void logException(boolean isPrivate,
                                                 String orderId,
                                                 String module,
                                                 String method,
                                                 String message,
                                                 Throwable ex) {
        try {
            StringBuilder sb = new StringBuilder();
            // An empty message falls back to the method name followed by a fixed suffix.
            if (!TextUtils.isEmpty(message)) {
                sb.append(message);
            } else {
                sb.append(method);
                sb.append(" 异常!");
            }
            if (ex != null) {
                sb.append(" exception:");
                sb.append(ex.getMessage());
                // The exception is reported to ErrorReporter before the initialized check, so the
                // report is made even when nothing else gets logged.
                ErrorReporter.reportException(ex, module, method);
            }
            if (!initialized) {
                return;
            }
            String logInfo = formatMessage(4, sb.toString(), isPrivate);
            LogManager.getInstance(SctxUtil.getSdkClient()).addLog(
                    LogRecord.createError(orderId, logInfo)
            );
            if (fileEnabled) {
                bufferLog(logInfo, orderId);
            }
            if (logcatEnabled) {
                Log.e(TAG, logInfo);
                // The stack trace is printed only together with the Logcat line.
                if (ex != null) {
                    ex.printStackTrace();
                }
            }
        } catch (Throwable error) {
            if (debugEnabled) {
                error.printStackTrace();
            }
        }
    }
    
    /**
     * 写网络请求失败日志
     * @param method 请求方法
     * @param statusCode 追加在失败提示后的内容
     * @param errorMsg 网络错误码
     * @param netInfo 网络信息，可为空
     */
    public synchronized static void logNetworkError(String method,
                                                 String statusCode,
                                                 String errorMsg,
                                                 TypedNetInfo netInfo) {
        try {
            if (!initialized) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            // The text is built by hand instead of with formatMessage: the [E] tag, an empty []
            // marker, the method name, fixed text, then parts separated by #. For example,
            // statusCode 500 and errorMsg -1 append 500 right after the first #, then the
            // error-code label and -1.
            sb.append(AmapLogger.ERROR);
            sb.append("[]");
            sb.append(method);
            sb.append(" 请求失败！#");
            if (!TextUtils.isEmpty(statusCode)) {
                sb.append(statusCode);
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                sb.append("#网络错误码: ");
                sb.append(errorMsg);
            }
            // gsid and csid are appended only when they are non-empty.
            if (netInfo != null) {
                if (!TextUtils.isEmpty(netInfo.gsid)) {
                    sb.append("#gsid: ");
                    sb.append(netInfo.gsid);
                }
                if (!TextUtils.isEmpty(netInfo.csid)) {
                    sb.append("#csid: ");
                    sb.append(netInfo.csid);
                }
            }
            // The record carries an empty orderId, and the file line gets no orderId suffix.
            LogManager.getInstance(SctxUtil.getSdkClient()).addLog(LogRecord.createError("", sb.toString()));
            if (fileEnabled) {
                bufferLog(sb.toString(), null);
            }
            if (logcatEnabled) {
                // Logcat uses the separate network tag here.
                Log.e(TAG_NET, sb.toString());
            }
        } catch (Throwable ex) {
            if (debugEnabled) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 格式化调试日志
     * @param level LEVEL日志级别，包含4个：1(debug),2(info),3(warn)以及4(error)
     * @param message 日志内容
     * @param isPrivate 首个值为 true 时标记为司机端，否则为乘客端；为空时不标记
     * @return 格式化后的日志内容
     */
    public static String formatMessage(int level, String message, boolean... isPrivate) {
        StringBuilder sb = new StringBuilder();
        sb.append(levelTag(level));
        // Only the first flag is read. For example, formatMessage(3, "m", true) gives
        // "[W][driver]m", and the same call without a flag gives "[W][]m".
        if (isPrivate != null && isPrivate.length > 0) {
            if (isPrivate[0]) {
                sb.append("[driver]");
            } else {
                sb.append("[passenger]");
            }
        } else {
            sb.append("[]");
        }
        sb.append(message);
        return sb.toString();
    }

    /**
     * 根据日志级别显示相应的tag
     * @param level 日志级别
     * @return 返回日志标签
     */
    public static String levelTag(int level) {
        // Levels outside 1 to 4 get an empty tag, so the line starts directly with the marker.
        String flag = "";
        switch(level) {
        case 2:
            flag = INFO;
            break;
        case 4:
            flag = ERROR;
            break;
        case 3:
            flag = WARN;
            break;
        case 1:
            flag = DEBUG;
            break;
        }
        return flag;
    }

    public static void writeLogFile(boolean isError, String data) {
        // isError picks the sctx_error_log_ file instead of sctx_info_log_. The flush task always
        // passes false.
        appendToFile(isError, data);
    }

    public static void bufferLog(String log, String OrderId) {
        synchronized (bufferLock) {
            // Each line is a millisecond timestamp, a space, the formatted log and an optional
            // orderId suffix, for example "<time> [I][driver]msg [orderId:42]".
            String dateTime = SctxUtil.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS");
            StringBuilder sb = new StringBuilder();
            sb.append(dateTime);
            sb.append(" ");
            sb.append(log);
            if (!TextUtils.isEmpty(OrderId)) {
                sb.append(" [orderId:");
                sb.append(OrderId);
                sb.append("]");
            }
            logBuffer.add(sb.toString());
            if (logBuffer.size() >= BUF_SIZE) {
                // The writer gets its own copy, so the live buffer can be cleared under the lock
                // while the background task still reads the copy.
                ArrayList<String> logs = new ArrayList<String>(BUF_SIZE);
                logs.addAll(logBuffer);
                flushBuffer(logs);
                logBuffer.clear();
                logBuffer = new ArrayList<String>(BUF_SIZE);
            }
        }
    }

    public static void flushBuffer(final ArrayList<String> logs) {
        try {
            // Disk writing runs on ThreadPool, so a caller holding bufferLock does not wait on
            // file I/O.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        StringBuilder sb = new StringBuilder();
                        for (String log : logs) {
                            sb.append(log);
                            // Lines are joined with CRLF, and the last line is terminated as well.
                            sb.append("\r\n");
                        }
                        // The passed list is emptied once its text has been built.
                        logs.clear();
                        writeLogFile(false, sb.toString());
                    } catch (Throwable ex) {
                        if (debugEnabled) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable ex) {
            if (debugEnabled) {
                ex.printStackTrace();
            }
        }
    }

    public static void appendToFile(boolean isError, String text) {
        // Without mounted external storage the text is dropped without any message.
        if (!SctxUtil.isSdCardMounted()) {
            return;
        }
        // The path is the cache path, the prefix and logFileName joined directly with no
        // separator. It uses the name from the most recent init.
        String logFile = "sctx_info_log_" + logFileName;
        if (isError) {
        	logFile = "sctx_error_log_" + logFileName;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(SctxUtil.getCachePath());
        sb.append(logFile);
        String logPath = sb.toString();
        File file = new File(logPath);
        File file_dir = file.getParentFile();
        // Missing directories are created. If that fails, the text is dropped.
        if (!file_dir.exists()) {
            boolean ret = file_dir.mkdirs();
            if (!ret) {
                return;
            }
        }
        DataOutputStream dos = null;
        FileOutputStream fw = null;
        try {
            sb.delete(0, sb.length());
            if (!file.exists()) {
                boolean ret = file.createNewFile();
                if (!ret) {
                    return;
                }
            }
            sb.append(text);
            String content = sb.toString();
            // The file is opened in append mode, so successive flushes collect in the same hourly
            // file.
            fw = new FileOutputStream(logPath, true);
            dos = new DataOutputStream(fw);
            // The text is encoded as UTF-8 so non-ASCII message text is written correctly.
            dos.write(content.getBytes("UTF-8"));
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Each stream is flushed and closed in its own try, so a failure on one does not skip
            // the other.
            if (dos != null) {
                try {
                    dos.flush();
                    dos.close();
                } catch (Throwable t) {
                    if (debugEnabled) {
                        t.printStackTrace();
                    }
                }
            }
            if (fw != null) {
                try {
                    fw.flush();
                    fw.close();
                } catch (Throwable t) {
                    if (debugEnabled) {
                        t.printStackTrace();
                    }
                }
            }
        }
        sb.delete(0, sb.length());
    }
}

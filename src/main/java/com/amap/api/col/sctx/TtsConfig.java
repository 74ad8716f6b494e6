/*
 * Holds process-wide text-to-speech state in static fields: readiness and connection flags,
 * offline mode, a running compose count, the statistics rate and switch, and the credentials that
 * TtsController passes into its init parameters. loadConfig fills these from stored preferences.
 * checkComposeLimit decides whether a compose report is due. The callback from reportCompose
 * lowers the count and sets offline mode from the reported result code.
 */
package com.amap.api.col.sctx;

import android.content.Context;
import android.text.TextUtils;

public class TtsConfig {
    public static boolean ready = false;
    public static boolean connected = false;
    public static boolean offlineMode = false;
    public static int composeCount = 0;
    public static int statisticsRate = 1;
    public static String appId = "YTFRBSW13N3dRNUI2R0N5TA==";
    public static String appSecret = "OY8c3IJs4QmINrrQNB1Y1PBW9j62rK6HeBGHTJKzG";
    public static boolean statisticsEnabled = false;

    public TtsConfig() {

    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static boolean setOfflineMode(boolean isOffline) {
        offlineMode = isOffline;
        return offlineMode;
    }

    public static void setReady(boolean ready) {
        TtsConfig.ready = ready;
    }

    public static void setConnected(boolean isConnected) {
        connected = isConnected;
    }

    public static void reportCompose(Context context) {
        try {
            // When offline mode is already on, the task gets a rate of zero instead of
            // statisticsRate.
            int rate = offlineMode ? 0 : statisticsRate;
            TaskExecutor.getInstance().execute(new ComposeStatisticsTask(context, rate,
                    new ComposeCallback() {

                @Override
                public void onResult(int code) {
                    // Any of these four result codes turns offline mode on; every other code turns
                    // it off again.
                    boolean offline = code == 10019 || code == 10020 || code == 10003 || code == 40000;

                    try {
                        // Lowers the count by one rate step and clamps it at zero; for example, a
                        // count of 3 with a rate of 1 becomes 2.
                        composeCount -= statisticsRate;
                        if (composeCount < 0) {
                            composeCount = 0;
                        }
                        TtsConfig.setOfflineMode(offline);
                    } catch (Throwable throwable) {
                        ErrorReporter.report(throwable, "AliTTS", "onResult");
                    }
                }
            }));
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable, "AliTTS", "statisticsTTSCompose");
            throwable.printStackTrace();
        }
    }

    public static void loadConfig(Context context) {
        composeCount = SpHelper.getInt(context, "tts_compose_count");
        // The rate defaults to 1 and reporting defaults to off when nothing was stored.
        statisticsRate = SpHelper.getInt(context, "tts_statistics_rate", 1);
        statisticsEnabled = SpHelper.getBoolean(context, "tts_statistics_able", false);
        // Stored credentials replace the defaults only when the flag is set and both the id and
        // the secret are non-empty.
        if (SpHelper.isFlagSet(context, "tts_ali_able")) {
            String id = SpHelper.getString(context, "tts_ali_id");
            String secret = SpHelper.getString(context, "tts_ali_secret");
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(secret)) {
                appId = id;
                appSecret = secret;
            }
        }
    }

    public static boolean checkComposeLimit(Context context) {
        // Example with rate 1: a count of 0 skips reporting, and a count of 1 with reporting on
        // queues an asynchronous report. The value returned is offline mode as it stands now, so a
        // report's result only matters on a later call. With reporting off and the count at its
        // limit, false is returned.
        if (composeCount >= statisticsRate) {
            if (!statisticsEnabled) {
                return false;
            }
            reportCompose(context);
        }
        return offlineMode;
    }
}

/*
 * Turns navigation voice text into speech through one of two paths chosen at construction. If the
 * AliTts class loads and a device id is found, it uses AliTts; otherwise it uses a TtsEngine with
 * an OfflineTts instance. Both paths share one TtsPlayer; on the AliTts path, library events start
 * and wake the player and data callbacks fill its queue. TtsConfig's compose count gates each
 * AliTts request. getInstance keeps a single instance, and destroy releases the engines,
 * unregisters the network receiver and saves the count, while released and lock stop init
 * callbacks that arrive after that.
 */
package com.amap.api.col.sctx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.mit.alitts.AliTts;
import com.alibaba.mit.alitts.CommonUtils;
import com.alibaba.mit.alitts.ICallback;
import com.amap.api.navi.MyNaviListener;
import com.amap.api.navi.NaviSetting;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.AmapCarLocation;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviPath;
import com.autonavi.ae.guide.model.NaviCongestionInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TtsController implements MyNaviListener, AudioDecoder {

    /**
     * Cached singleton; destroy clears it, so the next getInstance builds a new controller.
     */
    public static TtsController instance;
    public TtsEngine ttsEngine = null;
    public TtsPlayer player;
    /**
     * pause clears this and resume sets it; onGetNavigationText drops text while it is false,
     * except for type 4.
     */
    public boolean ttsEnabled = true;
    public Context context;
    public boolean useAliTts = false;

    public String deviceId = "";
    /**
     * Holds the AliTts instance as a plain Object and is cast at each use on the useAliTts path.
     */
    public Object aliTts;
    public OfflineTts offlineTts;
    /**
     * True while the last text went to offlineTts, so a switch between engines stops the other one
     * first.
     */
    public boolean offlineSpeaking = false;

    /**
     * Pushes the current network state into AliTts on each connectivity change broadcast; it is
     * registered only during AliTts initialisation.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                updateNetworkStatus();
            }
        }
    };

    @Override
    public void onPlayRing(int type) {

    }

    public TtsController(Context context) {
        // The application context is kept instead of the caller's context, because the controller
        // lives on as a singleton.
        this.context = context.getApplicationContext();
        this.player = new TtsPlayer(this.context);
        // Loads the stored count, rate and credentials before buildInitParams reads
        // TtsConfig.appId and appSecret.
        TtsConfig.loadConfig(this.context);
        boolean ttsNewAble = SpHelper.getBoolean(context, "tts_new_able", true);
        released = false;
        // The "tts_new_able" preference, true by default, allows AliTts; if it is off or the
        // library is unusable, the offline engine is set up instead.
        if (ttsNewAble) {
            useAliTts = isAliTtsAvailable();
            if (useAliTts) {
                initAliTts();
            } else {
                initOfflineEngine();
            }
        } else {
            initOfflineEngine();
        }
    }

    private void updateNetworkStatus() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // True when there is no active network or it is not connected, which sends "broken";
            // otherwise "good" is sent.
            boolean networkAvailable = (networkInfo == null || !networkInfo.isConnected());
            ((AliTts) aliTts).setparamTts("networkstatus", networkAvailable ? "broken" : "good");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the JSON string passed to AliTts.initialize: the gateway url, transformed
     * credentials, a fixed app key, sdk code and token, and the device id, plus a target host only
     * when HostConfig.hostMode is 1. A JSON failure is logged, and whatever was put so far is
     * returned.
     */
    private String buildInitParams() {
        JSONObject params = new JSONObject();
        String appKey = "YOUR_APP_KEY";
        String sdkCode = "nui_sdk_inc";
        String token = "YOUR_TOKEN";
        String wsUrl = "wss://nls-gateway-inner.aliyuncs.com:443/ws/v1";
        try {
            params.put("url", wsUrl);
            params.put("ak_id", CipherUtils.transform(TtsConfig.appId));
            params.put("ak_secret", CipherUtils.transform(TtsConfig.appSecret));
            params.put("app_key", appKey);
            params.put("sdk_code", sdkCode);
            params.put("token", token);
            if (HostConfig.hostMode == 1) {
                params.put("targetHost", HostConfig.targetHost);
            }
            params.put("device_id", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    /**
     * Stops the player first, which clears its queue, then cancels the engine in use; offlineTts
     * may be null after destroy.
     */
    private void stopPlayback() {
        player.stop();
        if (useAliTts) {
            ((AliTts) aliTts).cancelTts("");
        } else {
            if (offlineTts != null) {
                offlineTts.stop();
            }
        }
    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onArriveDestination() {
        try {
            // Runs the compose limit check at the end of a trip so that any due report is sent;
            // the return value is not used here.
            TtsConfig.checkComposeLimit(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGetNavigationText(int type, String text) {
        NaviLogger.info("TtsController", "mUserAliTTs = " + useAliTts + "; isPlayTTS = " + ttsEnabled + "; start play:" + text);
        // Type 4 text is spoken even while paused.
        if (ttsEnabled || type == 4) {
            // Marks the player as running so that the TTS_EVENT_START callback starts the playback
            // thread.
            player.running = true;

            if (useAliTts) {
                // The request is sent only when checkComposeLimit returns false. The count rises
                // either way, so skipped texts still move it toward the next report.
                if (!TtsConfig.checkComposeLimit(context)) {
                    ((AliTts) aliTts).startTts("1", "101", text);
                }
                TtsConfig.composeCount++;
            } else if (ttsEngine != null && offlineTts != null) {
                // Offline voice is used only when OfflineTts is ready and the navigation setting
                // and both NaviConstants checks allow it.
                if (offlineTts.isReady() && NaviSetting.isUseOfflineVoice() && NaviConstants.isOfflineEnabled() && NaviConstants.isOfflineSupported()) {
                    // The player is stopped only on the switch from TtsEngine to offline speech,
                    // so back-to-back offline texts do not cut each other off.
                    if (!offlineSpeaking) {
                        player.stop();
                    }

                    offlineTts.speak(text);
                    offlineSpeaking = true;
                } else {
                    // Offline speech is stopped only when switching back from it.
                    if (offlineSpeaking) {
                        offlineTts.stop();
                    }
                    ttsEngine.speak(text);
                    offlineSpeaking = false;
                }
            }

        }
    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {
        try {
            // The same compose limit check as on arrival, run here when emulated navigation ends.
            TtsConfig.checkComposeLimit(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onStopNavi() {
        stopPlayback();
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }


    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    /**
     * Returns true only if the AliTts class loads and a device id is found, trying the primary,
     * secondary and fallback sources in turn. The id found is kept in deviceId for the init
     * parameters.
     */
    private boolean isAliTtsAvailable() {
        try {
            Class.forName("com.alibaba.mit.alitts.AliTts");
            deviceId = DeviceUtils2.getPrimaryId(this.context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceUtils2.getSecondaryId(this.context);
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceUtils2.getFallbackId(this.context);
            }
            return !TextUtils.isEmpty(deviceId);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Wires TtsEngine to the shared player with this controller as its listener, then gets the
     * OfflineTts instance. It also reports a statistics event tagged with tts version "1"; a
     * failed report is only logged.
     */
    private void initOfflineEngine() {
        ttsEngine = new TtsEngine(context);
        ttsEngine.setPlayer(player);
        ttsEngine.setListener(this);
        offlineTts = OfflineTts.getInstance(context);
        try {
            StatEvent event = new StatEvent(context, "navi", "7.1.0", "O009");
            JSONObject extra = new JSONObject();
            extra.put("amap_navi_ttsversion", "1");
            event.setExtra(extra.toString());
            StatReporter.report(event, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the library's asset data when its version differs from the stored "tts_version". The
     * version is saved only after a successful copy, so a failed copy is retried on the next
     * start. It then initialises AliTts with the model path and buildInitParams, and the callbacks
     * below drive the player and finish setup.
     */
    private void initAliTts() {
        try {
            aliTts = AliTts.GetInstance();
            String version = ((AliTts) aliTts).getVersion();
            String currentVersion = SpHelper.getString(context, "tts_version", null);
            if (!TextUtils.equals(version, currentVersion)) {
                if (!CommonUtils.copyAssetsData(context)) {
                    NaviLogger.error("TtsController", "copy assets failed");
                } else {
                    SpHelper.putString(context, "tts_version", version);
                }
            }
            String modelFilePath = CommonUtils.getModelPath(context) + "/tts";
            ((AliTts) aliTts).initialize(new ICallback() {
                @Override
                public void onTtsEventCallback(TtsEvent ttsEvent) {
                    // Start launches the playback thread if the player is running and marks TTS as
                    // active. Start and end both wake the player loop, while cancel and error
                    // clear the active flag.
                    if (ttsEvent == TtsEvent.TTS_EVENT_START) {
                        if (player.running) {
                            player.startPlayback();
                        }
                        NaviSwitches.setTtsActive(true);
                        player.wakePlayer();
                    } else if (ttsEvent == TtsEvent.TTS_EVENT_END) {
                        player.wakePlayer();
                    } else if (ttsEvent == TtsEvent.TTS_EVENT_CANCEL || ttsEvent == TtsEvent.TTS_EVENT_ERROR) {
                        NaviSwitches.setTtsActive(false);
                    }
                }

                @Override
                public void onTtsResultCodeCallback(int code) {
                    try {
                        // Holding lock and checking released keeps a late result from configuring
                        // the library or registering the receiver after destroy.
                        synchronized (lock) {
                            if (released) {
                                return;
                            }

                            // Any code other than 100000 is logged as a failure; 140900 or 140902
                            // also clear the stored version, so assets are copied again on the
                            // next start.
                            if (100000 != code) {
                                NaviLogger.error("TtsController", "tts create failed :" + code);
                                if (140900 == code || 140902 == code) {
                                    SpHelper.putString(context, "tts_version", null);
                                }

                                // Code 140008 moves this controller to the offline engine; other
                                // failure codes still fall through to the configuration below.
                                if (140008 == code) {//回退离线tts
                                    initOfflineEngine();
                                    useAliTts = false;
                                    return;
                                }
                            }

                            // Mode type "0" is set when the offline voice setting is on, and "1"
                            // otherwise.
                            if (NaviSetting.isUseOfflineVoice()) {
                                ((AliTts) aliTts).setparamTts("mode_type", "0");
                            } else {
                                ((AliTts) aliTts).setparamTts("mode_type", "1");
                            }
                            ((AliTts) aliTts).setparamTts("volume", "2.6");

                            ((AliTts) aliTts).setparamTts("encode_type", "mp3");

                            //本地阿里dns最小超时时间
                            ((AliTts) aliTts).setparamTts("localdns_timeout", "200");
                            //接收超时时间
                            ((AliTts) aliTts).setparamTts("recv_timeout", "500");
                            ((AliTts) aliTts).setparamTts("cache", "2000000:" + context.getFilesDir().toString() + "/ttscache/");
                            // The cache list is sent as a startTts command: a refresh when the
                            // assets were recopied on this start, an add otherwise.
                            String resourcePath = modelFilePath + "/cache.list";
                            if (!TextUtils.equals(version, currentVersion)) {
                                ((AliTts) aliTts).startTts("1", "101", "<cache>:<refreshlist>:" + resourcePath);
                            } else {
                                ((AliTts) aliTts).startTts("1", "101", "<cache>:<addlist>:" + resourcePath);
                            }

                            // The receiver is registered here and flagged, so destroy unregisters
                            // it only if it was registered.
                            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                            context.registerReceiver(connectivityReceiver, filter);
                            receiverRegistered = true;
                            StatEvent event = new StatEvent(context, "navi", "7.1.0", "O009");
                            JSONObject extra = new JSONObject();
                            extra.put("amap_navi_ttsversion", "2");
                            event.setExtra(extra.toString());
                            StatReporter.report(event, context);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onTtsVolCallback(int i) {

                }

                @Override
                public void onTtsDataCallback(byte[] info, int value, byte[] audioData) {
                    // Non-empty audio from the library goes straight into the player's queue as it
                    // arrives.
                    if (audioData.length > 0) {
                        player.enqueue(audioData);
                    }
                }
            }, modelFilePath, buildInitParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void hideLaneInfo() {

    }

    /**
     * Stopping also clears the player's queue, so speech already received is dropped.
     */
    public void pause() {
        ttsEnabled = false;
        stopPlayback();
    }

    public void resume() {
        ttsEnabled = true;
    }

    /**
     * destroy sets this under lock, and the AliTts result callback checks it.
     */
    public boolean released = false;
    public boolean receiverRegistered = false;
    public Object lock = new Object();

    /**
     * Under lock, releases the player and whichever engine is in use; the AliTts path cancels the
     * cache, releases the library and unregisters the receiver. After the lock, it clears the
     * singleton and saves the compose count so that loadConfig restores it next time.
     */
    public void destroy() {
        synchronized (lock) {
            player.release();
            if (useAliTts) {
                ((AliTts) aliTts).startTts("1", "101", "<cache>:<cancel>");
                ((AliTts) aliTts).release();
                if (receiverRegistered) {
                    context.unregisterReceiver(connectivityReceiver);
                }
                receiverRegistered = false;
            } else {
                if (ttsEngine != null) {
                    ttsEngine.shutdown();
                    ttsEngine = null;
                }
                if (offlineTts != null) {
                    offlineTts.release();
                    offlineTts = null;
                }
            }
            released = true;
        }
        instance = null;
        SpHelper.putInt(context, "tts_compose_count", TtsConfig.composeCount);
    }

    public void setSpeed(int speed) {
        // Speed only reaches TtsEngine, which exists only on the offline path.
        if (ttsEngine != null) {
            ttsEngine.setSpeed(speed);
        }
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    /**
     * Creates the controller on first use; later calls return the same object whatever context is
     * passed.
     */
    public static TtsController getInstance(Context context) {
        if (instance == null) {
            instance = new TtsController(context);
        }
        return instance;
    }

    @Override
    @Deprecated
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes2) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo2, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void updateBackupPath(NaviPath[] backupPaths) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onSuggestChangePath(long srcPathID, long dstPathID, int reason, String suggestText) {

    }

    @Override
    public void onSelectRouteId(int routeID) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onUpdateTmcStatus(NaviCongestionInfo mCongestionInfo) {

    }

    @Override
    public void carProjectionChange(AmapCarLocation amapcarlocation) {
    }

    @Override
    public void onUpdateNaviPath() {
    }

    @Override
    public void onInnerNaviInfoUpdate(InnerNaviInfo info) {
    }

    @Override
    public void onInnerNaviInfoUpdate(InnerNaviInfo[] infos) {
    }
}

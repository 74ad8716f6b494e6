/*
 * Shared wrapper around an InnerLocationClient that runs continuous high-accuracy location every
 * 2000 ms and passes each valid fix to the registered LocationListener callbacks. getInstance
 * creates the single instance, addListener and removeListener manage callbacks, and startLocation
 * and stopLocation drive the client. destroy tears everything down and clears the static instance,
 * so the next getInstance builds a new provider. The listeners list is both the callback store and
 * the lock for dispatch.
 */
package com.amap.api.col.sctx;

import android.content.Context;

import com.autonavi.amap.mapcore.Inner_3dMap_location;
import com.autonavi.amap.mapcore.Inner_3dMap_locationListener;
import com.autonavi.amap.mapcore.Inner_3dMap_locationOption;

import java.util.ArrayList;
import java.util.List;

public class LocationProvider2 {

    /**
     * Receives only fixes that pass the error-code and zero-coordinate filter in locationListener.
     */
    public interface LocationListener {
        void onLocation(Inner_3dMap_location location);
    }

    public InnerLocationClient client;

    public Inner_3dMap_locationOption option;

    public List<LocationListener> listeners = new ArrayList<LocationListener>();

    public Inner_3dMap_locationListener locationListener = new Inner_3dMap_locationListener() {

        @Override
        public void onLocationChanged(Inner_3dMap_location aMapLocation) {
            // A fix is delivered only with error code 0 and both latitude and longitude non-zero.
            // For example, latitude 39.9 with longitude 0 is dropped.
            if (aMapLocation.getErrorCode() == 0) {
                double lat = aMapLocation.getLatitude();
                double lng = aMapLocation.getLongitude();
                if (lat != 0 && lng != 0 && listeners != null && listeners.size() > 0) {
                    synchronized (listeners) {
                        for (int i = 0; i < listeners.size(); i++) {
                            // Listeners are isolated from each other: an exception from one is
                            // printed and the rest still run.
                            try {
                                listeners.get(i).onLocation(aMapLocation);
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    };

    public static LocationProvider2 instance = null;

    public LocationProvider2(Context context) {
        init(context);
    }

    private void init(Context context) {
        // The null check means the client and option are built only once per object.
        if (client == null) {
            client = new InnerLocationClient(context);
            option = new Inner_3dMap_locationOption();

            // 设置定位监听
            client.setLocationListener(locationListener);
            //多次定位 设置定位间隔（连续定位）
            option.setInterval(2000);
            //关闭单次定位，即连续定位
            option.setOnceLocation(false);
            option.setLocationMode(Inner_3dMap_locationOption.Inner_3dMap_Enum_LocationMode.Hight_Accuracy);
            client.setLocationOption(option);
        }
    }

    /**
     * 销毁定位
     */
    public void destroy() {
        try {
            if (client != null) {
                client.destroy();
                client = null;
            }
            if (listeners != null) {
                listeners.clear();
                listeners = null;
            }
            // Clearing the static instance lets getInstance create a fresh provider with a new
            // client.
            instance = null;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取单例，首次调用时创建
     * @param context 上下文
     * @return 单例，context 为空且尚未创建时返回 null
     */
    public static LocationProvider2 getInstance(final Context context) {
        if (instance == null) {
            synchronized (LocationProvider2.class) {
                if (instance == null) {
                    // Null is returned only while no instance exists. Once the instance is
                    // created, the context argument is ignored.
                    if (context == null) {
                        return null;
                    }
                    instance = new LocationProvider2(context);
                }
            }
        }
        return instance;
    }

    public void addListener(LocationListener l) {
        // destroy sets listeners to null, so a later add recreates the list here.
        if (listeners == null) {
            listeners = new ArrayList<LocationListener>();
        }
        synchronized (listeners) {
            // Duplicates are skipped, so each listener receives each fix once.
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    public void removeListener(LocationListener l) {
        // After destroy there is nothing to remove.
        if (listeners == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        if (client != null) {
            client.startLocation();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
        }
    }
}

/*
 * Keeps one map marker for the user's location. The constructor only prepares the marker options,
 * using a bundled asset icon when the given descriptor fails the validity check. The first
 * updatePosition call adds the marker at that point, and later calls slide it to each new point
 * over two seconds. removeMarker takes it off the map and clears the reference, so the next update
 * adds a fresh marker.
 */
package com.amap.api.col.sctx;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.TranslateAnimation;

public class LocationMarker {

    public Marker marker = null;
    public MarkerOptions options = null;
    public AMap map = null;

    public LocationMarker(AMap map, BitmapDescriptor descriptor) {
        BitmapDescriptor iconDes = descriptor;
        if (!SctxUtil.isBitmapValid(iconDes)) {
            iconDes = BitmapDescriptorFactory.fromAsset("amap_sctx_userlocation.png");
        }
        this.map = map;
        this.options = new MarkerOptions()
                .zIndex(3)
                .icon(iconDes)
                .anchor(0.5f, 0.5f);
    }

    /**
     * Clears the marker's current animation before attaching the new one. With no marker yet it
     * does nothing, and any failure is printed rather than thrown.
     */
    private void animateTo(LatLng aMapLatlng) {
        try {
            if (marker != null) {
                marker.setAnimation(null);
                TranslateAnimation animation = new TranslateAnimation(aMapLatlng);
                animation.setDuration(2000);
                marker.setAnimation(animation);
                marker.startAnimation();
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Synchronized with removeMarker so an update and a removal never interleave on the marker
     * field. A null position or missing map is ignored.
     */
    public synchronized void updatePosition(LatLng position) {
        if (position == null || map == null) {
            return;
        }

        if (marker == null) {
            options.position(position);
            marker = map.addMarker(options);
        } else {
            animateTo(position);
        }
    }

    public synchronized void removeMarker() {
        try {
            if (marker != null) {
                marker.remove();
                marker = null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }


    }

}

/*
 * Resolves route line textures, line width and z indices from driver options, loading a bundled
 * asset for any texture that fails SctxUtil.isBitmapValid. It then builds two parallel five-entry
 * lists, selected and unselected, in the order unknown, smooth, slow, jam, very jam. The route
 * drawing code hands these to polylines as custom texture lists, so each texture index picks one
 * traffic texture. It also supplies the passed-route texture used for the driven part and a walk
 * texture. All work happens once, in the constructor; the getters return the fields directly.
 */
package com.amap.api.col.sctx;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

import java.util.ArrayList;
import java.util.List;

import unnamed.DriverOptions;

/**
 * 纹理样式
 */
public class RouteTextureStyle {

    /**
     * Default z indices are -3, -2 and -1; the high z index option changes them to 3, 4 and 5. The
     * smooth index places the passed line and the jam index places the main route.
     */
    public int smoothStyleIndex = -3;
    public int slowStyleIndex = -2;
    public int jamStyleIndex = -1;
    // 自定义纹理
    public BitmapDescriptor defaultTexture = null;
    /**
     * Each texture here is taken from the options, even when null, and replaced by a bundled asset
     * if it fails the validity check.
     */
    public BitmapDescriptor unknownTexture = null;
    public BitmapDescriptor smoothTexture = null;
    public BitmapDescriptor slowTexture = null;
    public BitmapDescriptor jamTexture = null;
    public BitmapDescriptor veryJamTexture = null;
    public BitmapDescriptor unknownUnselectedTexture = null;
    public BitmapDescriptor smoothUnselectedTexture = null;
    public BitmapDescriptor slowUnselectedTexture = null;
    public BitmapDescriptor jamUnselectedTexture = null;
    public BitmapDescriptor veryJamUnselectedTexture = null;
    /**
     * Filled once by applyStyle; positions 0 to 4 are what texture index values refer to, and
     * unselectedTextureList keeps the same order.
     */
    public List<BitmapDescriptor> selectedTextureList = new ArrayList<>();
    public List<BitmapDescriptor> unselectedTextureList = new ArrayList<>();
    public BitmapDescriptor passedTexture = null;
    public BitmapDescriptor walkDescriptor;
    /**
     * Stays 40 only when options is null; otherwise the options' width replaces it.
     */
    public float lineWidth = 40f;

    public RouteTextureStyle(DriverOptions options) {
        applyStyle(options);
    }

    private void applyStyle(DriverOptions options) {
        // With null options every texture falls back to an asset and the defaults above are kept.
        if (options != null) {
            defaultTexture = options.getDefaultRouteDescriptor();
            smoothTexture = options.getSmoothDescriptor();
            unknownTexture = options.getUnknownDescriptor();
            slowTexture = options.getSlowDescriptor();
            jamTexture = options.getJamDescriptor();
            veryJamTexture = options.getVeryJamDescriptor();
            smoothUnselectedTexture = options.getSmoothUnSelectDescriptor();
            unknownUnselectedTexture = options.getUnknownUnSelectDescriptor();
            slowUnselectedTexture = options.getSlowUnSelectDescriptor();
            jamUnselectedTexture = options.getJamUnSelectDescriptor();
            veryJamUnselectedTexture = options.getVeryJamUnSelectDescriptor();
            passedTexture = options.getPassedTraceDescriptor();
            walkDescriptor = options.getWalkRouteDescriptor();
            lineWidth = options.getLineWidth();
            if (options.isHighZIndex()) {
                smoothStyleIndex = 3;
                slowStyleIndex = 4;
                jamStyleIndex = 5;
            }
        }
        // Unknown and default textures fall back to the same asset.
        if (!SctxUtil.isBitmapValid(defaultTexture)) {
            defaultTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture.png");
        }
        if (!SctxUtil.isBitmapValid(smoothTexture)) {
            smoothTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture_green.png");
        }
        if (!SctxUtil.isBitmapValid(unknownTexture)) {
            unknownTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture.png");
        }
        if (!SctxUtil.isBitmapValid(slowTexture)) {
            slowTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture_slow.png");
        }
        if (!SctxUtil.isBitmapValid(jamTexture)) {
            jamTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture_bad.png");
        }
        if (!SctxUtil.isBitmapValid(veryJamTexture)) {
            veryJamTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture_serious.png");
        }
        if (!SctxUtil.isBitmapValid(smoothUnselectedTexture)) {
            smoothUnselectedTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture_green_unselected.png");
        }
        if (!SctxUtil.isBitmapValid(unknownUnselectedTexture)) {
            unknownUnselectedTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture_no_unselected.png");
        }
        if (!SctxUtil.isBitmapValid(slowUnselectedTexture)) {
            slowUnselectedTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture_slow_unselected.png");
        }
        if (!SctxUtil.isBitmapValid(jamUnselectedTexture)) {
            jamUnselectedTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture_bad_unselected.png");
        }
        if (!SctxUtil.isBitmapValid(veryJamUnselectedTexture)) {
            veryJamUnselectedTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_custtexture_serious_unselected.png");
        }
        if (!SctxUtil.isBitmapValid(passedTexture)) {
            passedTexture = BitmapDescriptorFactory.fromAsset("amap_sctx_lbs_pass_custtexture.png");
        }
        if (!SctxUtil.isBitmapValid(walkDescriptor)) {
            walkDescriptor = BitmapDescriptorFactory.fromAsset("amap_sctx_dotline.png");
        }
        // The order is fixed: 0 unknown, 1 smooth, 2 slow, 3 jam, 4 very jam. defaultTexture,
        // passedTexture and walkDescriptor are in neither list.
        selectedTextureList.add(unknownTexture);
        selectedTextureList.add(smoothTexture);
        selectedTextureList.add(slowTexture);
        selectedTextureList.add(jamTexture);
        selectedTextureList.add(veryJamTexture);
        unselectedTextureList.add(unknownUnselectedTexture);
        unselectedTextureList.add(smoothUnselectedTexture);
        unselectedTextureList.add(slowUnselectedTexture);
        unselectedTextureList.add(jamUnselectedTexture);
        unselectedTextureList.add(veryJamUnselectedTexture);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public BitmapDescriptor getWalkTexture() {
        return walkDescriptor;
    }

    public List<BitmapDescriptor> getSelectedTextureList() {
        // Returns the field itself, so changes made by a caller affect every later polyline built
        // from this style.
        return selectedTextureList;
    }

    public List<BitmapDescriptor> getUnselectedTextureList() {
        return unselectedTextureList;
    }

    public int getSmoothStyleIndex() {
        return smoothStyleIndex;
    }

    public int getSlowStyleIndex() {
        return slowStyleIndex;
    }

    public int getJamStyleIndex() {
        return jamStyleIndex;
    }

    public BitmapDescriptor getPassedTexture() {
        return passedTexture;
    }
}

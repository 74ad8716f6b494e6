/*
 * Shows a walking path as one polyline at z-index 8. It is created on the first non-empty
 * setPoints call and updated in place on later calls. Texture and width come from the style at
 * construction. With no texture the line is drawn dotted in a solid colour. removePolyline deletes
 * it, and the next setPoints builds a new one with the current texture and width.
 */
package com.amap.api.col.sctx;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class WalkPolyline {
    public AMap mAMap;
    public Polyline mPolyline;
    public RouteTextureStyle style;

    /**
     * Replaced by the style's width in the constructor whenever a style is given.
     */
    public float mLineWidth = 40F; //轨迹线宽
    public BitmapDescriptor mTextureType; //轨迹纹理图
    public List<LatLng> mLatLngList = new ArrayList<>();
    public boolean debug = false;

    public WalkPolyline(AMap amap, RouteTextureStyle textureStyle, boolean debug) {
        this.debug = debug;
        this.mAMap = amap;
        this.style = textureStyle;
        if (this.style != null) {
            setTexture(this.style.getWalkTexture());
            setLineWidth(this.style.getLineWidth());
        }
    }

    /**
     * Null or empty lists are ignored so the current line stays. The points are copied into this
     * instance's own list before the polyline gets them.
     */
    public void setPoints(List<LatLng> points) {
        if (points == null || points.size() == 0) {
            return;
        }

        AmapLogger.log(debug, "", "绘制步行路线");


        mLatLngList.clear();
        mLatLngList.addAll(points);

        // Texture and width are read only when the polyline is created, so later changes to them
        // do not affect an existing line.
        if (mPolyline == null) {
            if (null == mTextureType) {
                mPolyline = mAMap.addPolyline(new PolylineOptions()
                        .zIndex(8F)
                        .addAll(mLatLngList)
                        .width(mLineWidth)
                        .color(0xFF6699FF)
                        .setDottedLine(true)
                        .setDottedLineType(1)
                );
            } else {
                mPolyline = mAMap.addPolyline(new PolylineOptions()
                        .zIndex(8F)
                        .addAll(mLatLngList)
                        .width(mLineWidth)
                        .setCustomTexture(mTextureType));
            }
        } else {
            mPolyline.setPoints(mLatLngList);
        }
    }

    public boolean isVisible() {
        if (mPolyline != null) {
            return mPolyline.isVisible();
        }
        return false;
    }

    /**
     * 设置轨迹的纹理
     */
    public void setTexture(BitmapDescriptor icon) {
        mTextureType = icon;
    }

    /**
     * 设置轨迹的宽度，默认为40
     */
    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void removePolyline() {
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
            AmapLogger.log(debug, "", "移除步行路线");
        }
    }

    public void setVisible(boolean visible) {
        if (mPolyline != null) {
            mPolyline.setVisible(visible);
        }
    }
}

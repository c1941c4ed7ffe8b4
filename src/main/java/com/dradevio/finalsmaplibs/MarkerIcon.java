/*
 * Describes a marker image by one of several sources and converts it to a Baidu or Amap
 * BitmapDescriptor. Setters return this so sources can be chained. When several sources are set,
 * both converters take the first of resource id, file path, asset name, bitmap and view.
 */
package com.dradevio.finalsmaplibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.dradevio.finalsmaplibs.util.SdkPrivacy;

public class MarkerIcon {
    public int resId = 0;

    String path;

    Bitmap bitmap;

    String assetName;

    public View view;

    public BitmapDescriptor baiduDescriptor;

    public com.amap.api.maps.model.BitmapDescriptor amapDescriptor;

    public MarkerIcon setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public MarkerIcon setPath(String path) {
        this.path = path;
        return this;
    }

    public MarkerIcon setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public MarkerIcon setAssetName(String assetName) {
        this.assetName = assetName;
        return this;
    }

    public MarkerIcon setView(View view) {
        this.view = view;
        return this;
    }

    public BitmapDescriptor toBaiduDescriptor(Context context) {
        // Rebuilt on every call and stored in baiduDescriptor; with no source set, the field keeps
        // whatever it held before, initially null.
        SdkPrivacy.initBaiduSdk( context);
        // A resId of 0 counts as unset, so the sources further down apply only when resId is 0.
        if (resId != 0) {
            baiduDescriptor = BitmapDescriptorFactory.fromResource(resId);
        } else if (!TextUtils.isEmpty(path)) {
            baiduDescriptor = BitmapDescriptorFactory.fromPath(path);
        } else if (!TextUtils.isEmpty(assetName)) {
            baiduDescriptor = BitmapDescriptorFactory.fromAsset(assetName);
        } else if (bitmap != null) {
            baiduDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        } else if (view != null) {
            baiduDescriptor = BitmapDescriptorFactory.fromView(view);
        }

        return baiduDescriptor;
    }

    public com.amap.api.maps.model.BitmapDescriptor toAmapDescriptor(Context context) {
        // Built once and cached: after the first non-null result, later setter calls do not change
        // what this returns.
        if (amapDescriptor == null) {
            if (resId != 0) {
                // For the resource case, the drawable is decoded with BitmapFactory using the
                // given Context's resources.
                amapDescriptor = com.amap.api.maps.model.BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
            } else if (!TextUtils.isEmpty(path)) {
                amapDescriptor = com.amap.api.maps.model.BitmapDescriptorFactory.fromPath(path);
            } else if (!TextUtils.isEmpty(assetName)) {
                amapDescriptor = com.amap.api.maps.model.BitmapDescriptorFactory.fromAsset(assetName);
            } else if (bitmap != null) {
                amapDescriptor = com.amap.api.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap);
            } else if (view != null) {
                // removeAllViews empties the whole parent, detaching the view and any siblings, so
                // fromView gets a view with no parent.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }
                
                amapDescriptor = com.amap.api.maps.model.BitmapDescriptorFactory.fromView(view);
            }
        }

        return amapDescriptor;
    }
}

// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): makes marker images from a resource, file, asset, bitmap or view.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDescriptorFactory {
    private static android.content.Context context;

    private BitmapDescriptorFactory() {}

    /** The app context, for resources and assets; MapView sets it. */
    static void setContext(android.content.Context c) { context = c.getApplicationContext(); }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) { return bitmap == null ? null : new BitmapDescriptor(bitmap); }

    public static BitmapDescriptor fromResource(int resId) {
        return context == null ? null : fromBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    public static BitmapDescriptor fromPath(String path) { return fromBitmap(BitmapFactory.decodeFile(path)); }

    public static BitmapDescriptor fromAsset(String name) {
        if (context == null) return null;
        try (InputStream in = context.getAssets().open(name)) {
            return fromBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }

    public static BitmapDescriptor fromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = Math.max(1, view.getMeasuredWidth()), h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return new BitmapDescriptor(b);
    }
}

package mapoverlay;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * An area drawn on the map from PolygonOptionsData, with its label at the centre of the area's
 * bounds when a text is set. remove() takes both off the map.
 */
public class PolygonOverlay {
    private final Overlay area;
    private final Overlay label;

    public PolygonOverlay(BaiduMap map, PolygonOptionsData data) {
        PolygonOptions options = new PolygonOptions().points(data.points).fillColor(data.fillColor)
                .stroke(new Stroke(data.strokeWidth, data.strokeColor));
        options.setClickable(data.clickable);
        area = map.addOverlay(options);
        if (TextUtils.isEmpty(data.text)) {
            label = null;
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng point : data.points) {
            bounds.include(point);
        }
        label = map.addOverlay(new TextOptions().text(data.text).fontColor(data.textColor)
                .fontSize(data.textSize).typeface(Typeface.defaultFromStyle(data.textStyle))
                .position(bounds.build().getCenter()));
    }

    public void remove() {
        area.remove();
        if (label != null) {
            label.remove();
        }
    }
}

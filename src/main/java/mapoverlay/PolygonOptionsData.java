package mapoverlay;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * An area to draw: its outline points, fill and stroke, whether it takes clicks, and an optional
 * label shown at its centre (textStyle is a Typeface style, 1 = bold).
 */
public class PolygonOptionsData {
    final List<LatLng> points;
    final int fillColor;
    final int strokeColor;
    final int strokeWidth;
    final boolean clickable;
    String text;
    int textColor;
    int textStyle;
    int textSize;

    public PolygonOptionsData(List<LatLng> points, int fillColor, int strokeColor, int strokeWidth, boolean clickable) {
        this.points = points;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.clickable = clickable;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}

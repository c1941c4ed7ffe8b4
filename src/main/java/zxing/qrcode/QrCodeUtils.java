/*
 * Renders text as a QR code bitmap. createQrCode checks its arguments and then calls
 * encodeQrBitmap. That method encodes with ZXing, paints each module black or white into an ARGB
 * pixel array, and crops padding pixels from every edge.
 */
package zxing.qrcode;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {

    /**
     * 生成二维码
     */
    private static Bitmap encodeQrBitmap(String content, int width, int height, int padding, Bitmap bitmap) {
        try {
            // 编码完成后就会生成一个二维码的矩阵图
            Hashtable<EncodeHintType, Object> encodeHintTypeObjectHashtable = new Hashtable<>();
            // UTF-8 lets non-ASCII text encode. MARGIN 0 asks ZXing for no quiet zone around the
            // code.
            encodeHintTypeObjectHashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            encodeHintTypeObjectHashtable.put(EncodeHintType.MARGIN, String.valueOf(0));
            BitMatrix bitMatrix = new QRCodeWriter().encode(
                    content,
                    BarcodeFormat.QR_CODE,
                    width,
                    height,
                    encodeHintTypeObjectHashtable
            );
            // Row-major buffer indexed y*width+x, later read with a stride of width.
            int[] pixels = new int[width * height];

            int blackColor = 0xff000000;
            for (int y = 0; y < height; y++) {
                // 生成二维图的像素信息
                for (int x = 0; x < width; x++) {
                    // Set matrix cells become opaque black and all others opaque white.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = blackColor;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // 去掉四周的间距
            bitmap = Bitmap.createBitmap(
                    pixels,
                    padding * width + padding,
                    width,
                    width - 2 * padding,
                    height - 2 * padding,
                    Bitmap.Config.ARGB_8888
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The createBitmap call reads from offset padding*width+padding with stride width and
        // takes a (width-2*padding) by (height-2*padding) window. For example, 200x200 with
        // padding 10 starts at index 2010 and gives 180x180. If padding reaches half the width or
        // height, that size is zero or less and createBitmap throws. The catch then leaves the
        // passed-in bitmap, which is null from createQrCode.
        return bitmap;
    }

    /**
     * 创建二维码
     *
     * @param text    内容
     * @param width   宽度
     * @param height  高度
     * @param padding 间距
     */
    public static Bitmap createQrCode(String text, int width, int height, int padding) {
        Bitmap bitmap = null;
        // Empty text, a non-positive size or negative padding is each logged under "Finals" and
        // returns null. Padding is not checked against the size here.
        if (TextUtils.isEmpty(text)) {
            Log.e("Finals", "Text = null");
        } else if (width <= 0 || height <= 0) {
            Log.e("Finals", "Width or Height =0");
        } else if (padding < 0) {
            Log.e("Finals", "Padding");
        } else {
            bitmap = encodeQrBitmap(text, width, height, padding, null);
        }
        return bitmap;
    }
}

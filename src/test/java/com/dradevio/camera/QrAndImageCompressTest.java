package com.dradevio.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.dradevio.bitmap.compress.BitmapCompressor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import qrdecode.QrCodeDecoder;
import zxing.qrcode.QrCodeUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QrAndImageCompressTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File save(Bitmap bitmap, String name) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The luminance rows of the bitmap, as the camera frames hand them to the decoder. */
    private String decode(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] luminance = new byte[w * h];
        for (int i = 0; i < pixels.length; i++) {
            luminance[i] = (byte) ((Color.red(pixels[i]) + Color.green(pixels[i]) + Color.blue(pixels[i])) / 3);
        }
        com.google.zxing.Result result = new QrCodeDecoder().decode(luminance, w, h);
        return result == null ? null : result.getText();
    }

    @Test
    public void qrCodeMadeByTheAppIsReadByTheScanDecoder_blankFrameGivesNothing() {
        Bitmap qr = QrCodeUtils.createQrCode("uufreight://app.example/order?id=8812", 400, 400, 2);
        assertNotNull(qr);
        assertEquals("uufreight://app.example/order?id=8812", decode(qr));

        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(decode(blank));

        assertNull(QrCodeUtils.createQrCode("", 400, 400, 2));
    }

    @Test
    public void largeImageIsScaledUnderThePixelLimit_smallOneCopied_missingOneFails() throws Exception {
        Bitmap big = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.BLUE);
        File src = save(big, "big.png");
        File dest = new File(folder.getRoot(), "out.jpg");

        assertTrue(BitmapCompressor.compressFileWithThreshold(src.getPath(), dest.getPath(), 80, 400f * 300f, 0L));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(dest.getPath(), options);
        assertTrue(options.outWidth * options.outHeight <= 400 * 300);
        assertEquals(4f / 3f, (float) options.outWidth / options.outHeight, 0.02f);

        File copy = new File(folder.getRoot(), "copy.png");
        assertTrue(BitmapCompressor.compressFileWithThreshold(src.getPath(), copy.getPath(), 80, 400f * 300f,
                src.length()));
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(copy.toPath()));

        assertFalse(BitmapCompressor.compressFile(new File(folder.getRoot(), "none.png").getPath(),
                dest.getPath(), 80));
    }
}

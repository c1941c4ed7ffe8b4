/*
 * Static helpers for a face-liveness capture flow. They read liveness, exposure and white-balance
 * settings that PrefsHelper keeps as preference strings, build the JSON request and result
 * payloads with device details, pack captured files into one encoded container and unpack it
 * again, run device risk checks, and handle image, YUV-frame and file I/O. Most builders take the
 * app Context from DebugAppHolder or ReleaseAppHolder, chosen by DebugFlags.isDebug. hasRiskItems
 * stores its outcome in the static RiskInfoCollector.riskInfo, and getDeviceInfo later reports
 * that value, so a risk check must run first for that field to reflect it. packRecordFiles and
 * decryptLivenessFile share one layout: a 4-byte big-endian header length, a JSON header, then the
 * file bodies in header order.
 */
package com.megvii.lv5;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.megvii.lv5.lib.jni.MegDelta;
import com.megvii.lv5.sdk.R;
import com.megvii.lv5.sdk.result.LivenessFile;
import com.megvii.lv5.sdk.result.LivenessFileResult;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivenessUtils {
    /**
     * When true, getLivenessConfig sets the meglive type to 0 and ignores any configured guide
     * text; no guide-text fallback matches type 0, so the guide text ends up empty.
     */
    public static boolean isCustomMode;
    public static long lastLoadTime;

    /**
     * Walks the top-level MP4 boxes and reports whether ftyp, moov and trak were all found.
     */
    public static boolean isValidMp4(String str) throws IOException {
        // A null, empty or missing path returns false before anything is opened; past this point,
        // opening or reading the file can still throw IOException to the caller.
        if (str == null || "".equals(str) || !new File(str).exists()) {
            return false;
        }
        RandomAccessFile randomAccessFile = new RandomAccessFile(str, "r");
        // Each box starts with a 4-byte size followed by a 4-byte type, read into these two
        // buffers on every pass.
        byte[] sizeBytes = new byte[4];
        byte[] typeBytes = new byte[4];
        long length = randomAccessFile.length();
        // The scan runs for at most about one second of wall time; a file that needs longer falls
        // out of the loop and is reported as not valid.
        long currentTimeMillis = System.currentTimeMillis();
        long offset = 0;
        boolean hasFtyp = false;
        boolean hasMoov = false;
        boolean hasTrak = false;
        // offset always points at the start of the next box header, and each branch below moves it
        // forward by a whole box or by a header.
        while (offset < length) {
            randomAccessFile.seek(offset);
            randomAccessFile.read(sizeBytes);
            randomAccessFile.read(typeBytes);
            // The four bytes form a big-endian unsigned size, high byte first whatever order the
            // terms are written in; bytes 00 00 00 18 give 24 and 00 00 01 00 give 256.
            long boxSize = ((sizeBytes[1] & 255) << 16) | ((sizeBytes[0] & 255) << 24) | ((sizeBytes[2] & 255) << 8) | ((sizeBytes[3] & 255) << 0);
            // A zero size, or one that would run past the end of the file, rejects the file. This
            // check runs before the 64-bit case, so a size of 1 passes it and is then replaced by
            // the extended size.
            if (boxSize <= 0 || boxSize > length - offset) {
                randomAccessFile.close();
                return false;
            }
            // a size of 1 means the real size follows as a 64-bit value
            if (boxSize == 1) {
                byte[] largeSize = new byte[8];
                randomAccessFile.read(largeSize);
                ByteBuffer allocate = ByteBuffer.allocate(8);
                allocate.put(largeSize, 0, 8);
                ((Buffer) allocate).flip();
                // flip turns the buffer from writing to reading so getLong reads the eight bytes
                // just stored, in ByteBuffer's default big-endian order.
                boxSize = allocate.getLong();
            }
            String boxType = new String(typeBytes);
            if (!"".equals(boxType)) {
                // A file with two ftyp boxes is rejected; the first one is skipped whole.
                if (boxType.equals("ftyp")) {
                    if (hasFtyp) {
                        randomAccessFile.close();
                        return false;
                    }
                    offset += boxSize;
                    hasFtyp = true;
                } else if (boxType.equals("moov")) {
                    // A second moov box rejects the file.
                    if (hasMoov) {
                        randomAccessFile.close();
                        return false;
                    }
                    // Only moov's 8-byte header is skipped, so the next pass reads moov's first
                    // child box. This is how a trak nested inside moov is reached at all.
                    offset += 8;
                    hasMoov = true;
                } else if (boxType.equals("trak")) {
                    // trak boxes are skipped whole, and any number of them is accepted.
                    offset += boxSize;
                    hasTrak = true;
                } else {
                    offset += boxSize;
                }
            } else {
                offset += boxSize;
            }
            // The method returns true as soon as all three box types have been seen, without
            // reading the rest of the file.
            if (hasFtyp && hasMoov && hasTrak) {
                randomAccessFile.close();
                return true;
            }
            if (System.currentTimeMillis() - currentTimeMillis > 1000) {
                break;
            }
        }
        // Reaching the end of the file, or the time limit, without all three boxes gives false.
        randomAccessFile.close();
        return false;
    }

    /**
     * Builds the device description object that both request builders put under user_info. It
     * records OS and hardware fields, CPU family, stored exposure bounds, the last risk-check
     * result, battery and screen-recording details when available, and two device ids. Any
     * JSONException is printed and the partly filled object is still returned.
     */
    public static JSONObject getDeviceInfo() {
        String str;
        JSONObject jSONObject = new JSONObject();
        try {
            Context context;
            // Both holder classes supply the Context; the debug flag picks one. The same choice is
            // repeated in every builder below.
            if (DebugFlags.isDebug) {
                int state = DebugAppHolder.state;
                context = DebugAppHolder.Holder.INSTANCE.context;
            } else {
                int state = ReleaseAppHolder.state;
                context = ReleaseAppHolder.Holder.INSTANCE.context;
            }
            jSONObject.put("systemName", "Android");
            jSONObject.put("systemVersion", Build.VERSION.RELEASE);
            jSONObject.put("model", Build.MODEL);
            jSONObject.put("brand", Build.BRAND);
            jSONObject.put("version", "" + Build.VERSION.SDK_INT);
            try {
                // The CPU ABI comes from running getprop. A line containing x86 maps to "x86", one
                // containing armeabi-v7a or arm64-v8a maps to "armeabi-v7a", and anything else
                // maps to "armeabi". A failed exec or a null line throws inside the try, which
                // also gives "armeabi".
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("getprop ro.product.cpu.abi").getInputStream()));
                String readLine = bufferedReader.readLine();
                if (readLine.contains("x86")) {
                    str = "x86";
                } else if (!readLine.contains("armeabi-v7a") && !readLine.contains("arm64-v8a")) {
                    str = "armeabi";
                } else {
                    str = "armeabi-v7a";
                }
            } catch (Exception unused) {
                str = "armeabi";
            }
            jSONObject.put("arch", str);
            // The exposure bounds default to 12 and -12 and are sent as strings, for example "12",
            // not as JSON numbers.
            jSONObject.put("device_exposure_high", "" + ((Integer) PrefsHelper.get(context, "exposure_high", Integer.valueOf(12))).intValue());
            jSONObject.put("device_exposure_low", "" + ((Integer) PrefsHelper.get(context, "exposure_low", Integer.valueOf(-12))).intValue());
            int intValue = ((Integer) PrefsHelper.get(context, "exposure_high", Integer.valueOf(12))).intValue();
            int intValue2 = ((Integer) PrefsHelper.get(context, "exposure_low", Integer.valueOf(-12))).intValue();
            // This reports whatever hasRiskItems last stored in RiskInfoCollector.riskInfo, so the
            // field is only current if a risk check ran before this call.
            jSONObject.put("device_risk_info", RiskInfoCollector.buildRiskInfo(RiskInfoCollector.riskInfo));
            // Battery details are added only when the battery level lookup does not return -1.
            if (-1 != BatteryHelper.getInstance().getBatteryLevel(context)) {
                jSONObject.put("battery_info", getBatteryInfo());
            }
            // Screen-recording details appear only after PrefsHelper.screenTime has been set above
            // zero. An error while filling them is printed, and the partial object is still
            // attached.
            if (PrefsHelper.screenTime > 0.0f) {
                JSONObject jSONObject2 = new JSONObject();
                try {
                    jSONObject2.put("screen_width", PrefsHelper.screenWidth);
                    jSONObject2.put("screen_height", PrefsHelper.screenHeight);
                    jSONObject2.put("screen_time", PrefsHelper.screenTime);
                    jSONObject2.put("screen_frame", PrefsHelper.screenFrame);
                    jSONObject2.put("screen_size", PrefsHelper.screenSize);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                jSONObject.put("screen_recording", jSONObject2);
            }
            // The first id is read from files/.mg/iiid. When it is empty, a random UUID is created
            // and written back, so later calls return the same id.
            String loadDeviceId = loadDeviceId(context);
            if (TextUtils.isEmpty(loadDeviceId)) {
                loadDeviceId = UUID.randomUUID().toString();
                saveDeviceId(context, loadDeviceId);
            }
            jSONObject.put("did", loadDeviceId);
            jSONObject.put("did_v2", DeviceIdHelper.getDeviceId(context));
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * Returns 2 when white balance is on, which takes priority; 3 when only exposure is on;
     * otherwise 1. For example, both on gives 2.
     */
    public static int getVideoType() {
        Context context;
        if (DebugFlags.isDebug) {
            int state = DebugAppHolder.state;
            context = DebugAppHolder.Holder.INSTANCE.context;
        } else {
            int state = ReleaseAppHolder.state;
            context = ReleaseAppHolder.Holder.INSTANCE.context;
        }
        boolean whiteBalanceOn = isWhiteBalanceStatusOn(context);
        boolean exposureOn = isExposureStatusOn(context);
        return whiteBalanceOn ? 2 : exposureOn ? 3 : 1;
    }

    /**
     * Builds the request JSON from the biz token, the package name, the parsed liveness type, the
     * raw stored config string, the level, the time, the device info and the video type. Any
     * Throwable is printed and an empty string is returned instead of partial JSON.
     */
    public static String buildRequestJson() {
        try {
            JSONObject jSONObject = new JSONObject();
            Context context;
            if (DebugFlags.isDebug) {
                int state = DebugAppHolder.state;
                context = DebugAppHolder.Holder.INSTANCE.context;
            } else {
                int state = ReleaseAppHolder.state;
                context = ReleaseAppHolder.Holder.INSTANCE.context;
            }
            jSONObject.put("biz_token", getBizToken(context));
            jSONObject.put("bid", context.getPackageName());
            jSONObject.put("liveness_type", getLivenessConfig(context).livenessType);
            // The whole stored liveness config is sent back unparsed, as the same string
            // getLivenessConfig parses.
            jSONObject.put("liveness_config", (String) PrefsHelper.get(context, "megvii_liveness_config", ""));
            jSONObject.put("liveness_level", ((Integer) PrefsHelper.get(context, "liveness_level", Integer.valueOf(0))).intValue());
            // The time is sent in whole seconds, for example 1700000000123 ms becomes 1700000000.
            jSONObject.put("datetime", System.currentTimeMillis() / 1000);
            jSONObject.put("sdk_version", "MegLiveStill 5.7.4A");
            jSONObject.put("user_info", getDeviceInfo());
            jSONObject.put("video_type", getVideoType());
            return jSONObject.toString();
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
    }

    /**
     * Combines two risk configs: one stored in preferences and one built into the code. With
     * neither present, the result falls back to BatteryHelper's battery-risk flag. Otherwise each
     * present config is run through hasRiskItems, and any hit returns true. A malformed built-in
     * string throws IllegalArgumentException out of this method.
     */
    public static boolean isRiskDetected(Context context) {
        boolean z;
        boolean z2;
        String builtInConfig = "";
        String str = (String) PrefsHelper.get(context, "megvii_risk_config_v5", "");
        if (context != null) {
            int mode = Base64Util.mode;
            // This embedded Base64 text is turned into bytes here. The loop below decodes it, and
            // the result then goes through MegDelta.decodeParameter to give the built-in config.
            byte[] input = "ylUdkOBgdDjcrqhoE6R7TMmNgP91cssN36XJaP9T33C1RwDHMeofFaqQjn/xZvrUtl0XBVDQD4gb\nh4zAYTzXMhXSYkNWnLgbzqSgf4JDo2IX0osR2WjUjbV8Flhl5jFJvevWzMXJeC75QwTrChdTqhqs\nzfqCGRmx4cWVWKArALkaBnzfivi4u2fLouK1uAxuAmucopjr+iMZ9XL+d6pyCGsKWcn2w9O4B4YS\n8yHJFhtgC4NUBoV34LoP8UiQqw7LbhPTpOgbn3Iq9HI2v9yZsq5WKfkfawEP32rf7QlGiAv+5xbK\n51UwiRfUU6EBObyHl94CchudmuHF9SMfmEKFUYE4YddRcOJvKfpe2g42zhtRwx1gk23867EBsmAe\nHfM6MURsn4rBI950ItUEcYBvFh7KGnQA6qlamxjImWkKa4d8Z8EVoJXegj7ROUJDLO5Ss/fRRP6U\ncx9t/vdYH+LzCJSw9RNjl7tBn3Je7+IEtbta9z+ChJHCun4AhShe7ijW2W4BHGW3zusPjk4gpIKS\nu89yuP692amL1LusZKYKw637/F0mfW5aA9xvSBWrYnFpKST688P7axNNXzaCS+2dcfyqJ4XDH87I\nSjOINr593UMS6K9AYRfY9UFiursk/8m3w+5AQxmvxzg7elUCrbYVXhAlJFj4AhSFJREpiPupsoxw\nbKvTJN+zxa+kJqkmtrWc/XL582Yv+RsUkfaTPvlMfTz8u2rZX1cAC1fy9Yj92+oLDoQSXvAyQnCn\nRp9y1UYWp+diuykjBpCOffF9Kpc+kI8wL3blhoS3PAEi8K/BlN1pd2ZxcoH7CyhkEZy7n3OxA+Y6\nfv6IGwRY/3Cw3antQIPKivs9lKEtK2P7ntQ+LX0D9RUvopJ1b05ZMho1+3lXhxQh7SGW1T4GG6jz\nC/kxDyAsAAZa9RR+UeogiULG7+Ao9hvK6FIwa6q2S46YfxakqQcZPr+ODAg2hzP4gO9I3+CQzQlI\nBLZ6vmChCQ2CfPlf+VJ7E3naxTTHToch9UIJ/o2URGMYFry+JoBeIOQB7LqYH7AltB2JSkY8XV8U\nEBC4WEPjlKiXyrYrD88T420Hs09DcmKs7ar6xTrslJHxiMm52FuLa40mp8QAQ5Ha9lplPcydEo7v\nZMf9OaQwZ48R/kuMTU83dulPwSL7ob62py/Rn6gpEftRMuLGa6fINVusnqXqzlJGSJPeq3KMV2rE\nrMQi6WQA3xhWF3h0nxQEv5lPbFcwvRQwmsjCtlBLyUhKXMqqjChos72siCkH/mYVUTks0vY2TfrM\nowNchy7+pl/gSVl1ceTRUpLN1fQXsnrsUgTYb3eRDSyRbrhv+GyFCx00m6E34pUTdJHUxvDK5+2y\nbXSNtINZAzlG11qIIgbBFbYk6RDKm2m34EsMt6EVvBok3ymQpDRZ2HcMUQpI1z5eFIKi/UsNxpYL\nzQ0hm4nordpvJa1+k44HldyrHtSM5LezFe5GjcgoWfjpKyjZDRlU+lPf79pesIWU5kTunLdA9DG3\nFKBDTSURIb2G2r21VE8UnUxwpi0Auu59FE92YOMX3SlkNyPYW1g3jgfnU5kSreD3Lu0+fgF6i1md\nhRHnJpPillr6GJrW4nS+j1poY6eanYUhVyEXdVsEtDKWUicF68q/O4k4Q/4413SFLK41n538rsHh\n+JHjFzCqKO5lfX9cS4cRIG7YK4WmL1NiYcBqFiyN3K+EUasxF/K4TXapgPSwd1J3YBZVV5clvSLM\nrY21tAs6VUULXTkQAoQx9ENc4MaZj9pPKDK0OxLd2D0guLRt/WVQST8iSajMXMdqktDkRekTut7T\nopgMa41NoCTU8lLKK74pOpW9lBevT17pjKi6cku9y8RuFiYP1DD5KIkZTOdDmEoRITNFZoJVRWJt\n31fHVQd2AxFAmDhoaq2/epidkt7EFDpSmJ9fuNsWq2w5bTbgvP3EVgqCeLLdvAYWxP+5Q8qlpvRQ\nAJTQEMQ1kGEYXUHl41lMzcHNJoZiMSS7iVHU99gNuoeRA1V7Q2uB2DvrfrVo3HWfPS+YiObHBiOI\nKnhaP6gx0lcV+8lGHJPSJSjRgVhvlJL2P2TT6fxIrZVP/vSoTY32jfdAoThy8nNYO2Mp5fk9aKDx\n7aakjXA0uifLyBaelM9gGWXPCx4Rd1fQR7WmzdrMiKHKFU5Fw7zv/vwATtw77LlZo/Qdv9VEmgMZ\nhPxGUxve7FMJ1QsDgwq3EFhKR7xhQC6ISWTryT3bYl+lHfBN/qyg9LfBRcYBr4EE7Z3WxTW9JIqd\nGuHkxz2enoDyczGcDqElAZaKh7g1cyGwJGYLrqhYi4M9fBppYBpv/psoH0nkVaLFXeQmrzVnxTru\nI9e6li/TL5BJb4ZV/vynziCCcBrossy8vX5KwBju6Gd5RBA97snhj0d1rLWXq9q3qX6mxuD//LJy\n9L0g2oIdW7DQjd6WuoBesj6Y+6CFgKJiubtCU6Xk9y92u9hRCO0nj/tWuMzUQoz5jGzY2WGtD/Zx\nCHiljP2h5AAuEFmTZKSMFL083BDQfyFO/8ghCLfw2XBHOZfA7CzPNGOYc23guf0XSzHOcvuPOIvy\nUC4ZCNg8KgfflrFQ/8cXNllbDCdamnHx36AJblSrhVpfS70mxyu6dR9QVCbItpC0LqXIHkdyDOdS\nxvdP7/JRlGkrmOdIC0UuxjVbBl/D60MUggPCFV95G+dxB6FsZUHGk826mKDNbOuUpNYwTp/ZIzcM\nn9FJ8kdYphZ1mFZz1I+szh7LEOpojLFM6jznyowObJqiztqgRGE1TKVOA0E8B0aukN7PPSaly7gy\n/lgTmwYh90TByfUBRrT+bijkTjThIqngQ7+pfGMPSh6ae2T8GuYgbfbjE8JsHFPLnp3OPf2Ma7PA\nyebhF12KB4MJtl6ynHPt6tbrCPsuzfka6dFO3xDaidepvE//7EL1I1/ZNxT0XOkIY4++jhznqMhd\nefLPrw1VKFnyTDs5fM3hzZfKG5hr4FB4r3ZOfgC6lki0SbFP2TyiwD427GoTqqMGzHIClocH+ZFx\ncsaxH0ymcDq2Z/niTIujcVGRCYFO/VoOY4cQKCaO5rgT8CGZn7b73Qj5Z4OGSABeuDWplLX84Qgm\nPQRZzn712aI4wc5TCntjmWMFLKeJqiBWCXb9fYxahGA9pWpKUi0pmydoleJTKa08wAbn13u+wjBX\nxAlLoAZ04sFv7+WRTMrtwJ4tdGknTjAJ25nbk1yaFafH4cKWQVIXvXjjhEIpWS9CZBKJDg9eCW5S\nC6bL9HoTUPACoyWSIZx58NWCbYrSD3c7b+vQEpg0Cp8kP8TgaTXindiYTsZdr6CZlO3YyQiSMuu9\n8ot6xrSrsl+ZQq5Yr5S+lndazRbCWZFEQUA7S28GWnuheoEvxipFayZ6j3mhT4O0E5gmYetesSTN\n3MDeIzrkKBVT2CQ32ouPDmwPWDiMefMs1Lx4936c5p3GUXB/ebsnQFoF/si3wPL6qaUqgKpiLpUV\nAhFqdZMpZZ9hR76gAv/lyaeOOUG5RG7cep3tqT0T/b0xIwfNdFukyPzMZV8I6nhXa47c7z/oPYao\nzcqrub1TghSw+eqpHLJ/ZF9b8dBG3KcBfW/GJYu2O9vgepXDbHpyZoizLqNeT7cscdFD7R1npoqd\nVrvvIlaDVbISiqbgxMmXBJVILldr+zO0wLxUVfylkL9y4BYBAntQNIybe3VC9+iaYWZAlqE7hdvP\nXN6c6bQeXuxX1pdZlzRZe1CpIPyKLzv8wjYrYuWR0vSBO7uL8Vf6ZvRLJEF9XOM5WhbEu62C8yi0\niYMiqaUlKFvSfBd18PboSQQqCSK76ED6WhMDspqx3OkyzIO1ooH60QR9RFd/RTIRS/a0LTQHiUBQ\nMSByj7R5j5G69j44V/gupLSlCzo/yxhEZrgeCr9sVX3WaAyoP7Y1V5DiDDcB9dn6wwee8JKaFdfK\n/PIa1zA53Rjpy7HgyMh4TqoKEfVALU0gB8unHvZYmbLtO13UVF6o2VibH2s2P1kADeeDc0zqVf2g\ncqbUQNbY+zr8F6YWvd0bjy/p2GOfqXcfvutRX8s4plrhkvdPLdEUDnk42etUbfRlZlrLniao4K4S\nk8clidl7BnBf03UkH6r73FWqn66K48u89xrSRGDaE2L3AH4GLyBG3Ouh5lvs8O5aXzOGz3dlFf4v\nPq2frZ/Q0lKTWY4MYZifM7j5mNVrhhTgUdp0IyNMES5RxGMBsQQXyFxvG2cXVZtAEdr33JTkkJUs\n54TB9Xm0esjOdpTHramrdD7FReKoJOIntc4+d1kqgZpeLPgHOfGAeQ1WqtvhJJK5IajUY77e2slv\nNVlf/tOERji6A5iWlm0vE4twknCxNjuRf+xgDlnGF/LGnJCli22qfKFBHNVUXQfsNjO8EL/+6rj5\nAsUEdV7zijROS6ugxMPYgYFnjYANikoILpS7Xkat0WNuYGVnCsfNVz/Or3KkeZ42TlHjufUA+aCT\nrdXhqm7uS+2Yhvx2atDWoQTOL/qyBs6O9nOgMPAKF3vmix64MwvVMXy0lr2OponAxGc3O5hdL5vT\nKdllzC9qKACUTvfXXPQI9h+VsBTIuO+PU6tJ2Agy1dY7wcGZveOTjhopmlwhwcGTlr5lFh2e6CeP\nXCXJyJ7V+JJ+SZaiEg3tvXjp2bETfodzjOPAzbecag7P5XXXH4nAIGwcO0oF5+e1ak/H4svaW/U5\nUsR9o4c1JQGQnABfLEUdhlHhwzazkZS+3YdtdjWX6ON6smiFL4xQ2k4hkljnCoHOO1SQ7d8pNOCV\nAO90NXxFJoFfKoptz8PBXapvogEdfEjhSjDlTY3MLSrM+R0kkzC88O2M9VAwyVLGo3yXrbqnERH3\nZAqC1gyaQducTw0e5wnkz/TUuiAwXjtSliJF17xL23KVyIUbS+3ntWZdm0nuLDD350x1VFoM3zn/\nzm2Utn3yEXJ2glsEax1lwoNTXLB8dRhCgbC64YjH3MZTmJzBeizUO/ZQk87wmVVc8eBT/0gZFeoq\n8D+WV2yvWX+VNM+y10CFqZwUIfG0eTHlmtyevjFECGgxGyYHom5tO5OVYjq/14zIHV1vrrSv2HN/\nfYPdIfpOQWJ8KcuacP09BD2QN/yVgcvBMLYYd14btxjcACrmPt5lrUlqgOLs6vfArSq02Lbo+3LN\nbQCsa6kgOsGoXHV47aFwgPc7M5O2EOaiau5hoQRJ0JQFsZt0w6DvoGoP+w0qv0pUbWzk/jHOA8M/\nosyzg2bggDkts6NEYhfNDj/kWaqTYJ4ckGMqio1Sj9myOsWjQoByeakMbRezKyOvFnzP64UPBO3M\nVg4dyMTboRd3LuBHFF8DctVYwysTVjeYspWI7xUafSVVfkLVZ1BptxI0hFzsbhJZP5BfQTtWnpfv\nUlrOf+PF60AfB92M0yHgvONqAifdIWS2baj2PGUk72+ZKe75C81HUutqPr7IvvigtUrAIGhjXa5P\n/c0B4L33LV41ON64Wg6KW/8N31FmlXPS1Uv9D4uEMvCiNBqAG7Srk/VZVoo9/e7g1MzLopr7CW4f\nBTwH7BbHrR11BYKP/2zRWoufbzII4PXEDPo9LI6mbRWHZRZSqvLSjApxWsCNXCY8OsbsTYO7BD6p\nxkreAEHLBIuZ2FI1yGsMwa3n+eLRgTmuu89Y/FZ7md1AJ3yq0QebuYvCVd2Li1qJuAZI4YsWAizj\nS47LSEGQ2wAwCHBePpNESh1OsXrzDz22XUlDV0eR/JS9fb/3C6A16ALKj1HFS/UBd7UnurIPyjND\n5f6ezbxLFzrpOBFo7tOkxkb6NbwHSedWXlrp8BG699LkvCY89uVVHXUdyJK6hoaD9DRzc5kY1wHC\np+l1igjTRXPLwfb2eGWfdZbWFtiJ0NyYArncKBJxsF+I0eixr86JnzhQlKu7QHQUu6C5VCyVSNeP\nADXyFEZrBFkT0hcUcnnrWa33iWwh3TrBiJ0p1Grw0CGBA9lzh8ayAPWMwAgUW2pa3wB1ZNevnbk6\n1gkXPsgQz0byLW07YOsdWHpptrMHRyNDpjE/M0qCmmB32Hpugy5QrJ+7Mtc7U4EpA93txpwN3CKC\nu6JJssMZD85G0BV5m8AT593UE0fIbtujeSvCTswGlrKmOSxrpLooEj1crJrx7ZYukLenmk8soZxM\nVrwY/KA5uHqaBkSzVqAqz6VqN+Weo5S7YePvk4iAyC3HUMJ7PvKWATMEvIBWtdc6XS+bJqwPZyVV\nCuTgee7nFzn27UHYF13km/m2v+eakw7CJpHVNkqiE+lIMnFLkFUwnB1JxVkPeJeNjU9w0hx5Zebb\nzuQxIbSaNTDPUokHbMgLsH+UKrH4uT2MLOxU+uVAeIIVRboPItY5JTxkRgW4aWMlUWn3mcwiMtM8\nl5v7zKvrkgxXCh0TO8KXlE2LhHw+Ysdtkoin1DclmkT/TMsk8lv8XTS3SG5YgX1zf0RLljnaAKCf\nnYMgKRvxY1fRhG65RJTblLq6LzVKLwMoCZMEobi6HhNF6k8rNKcFhMsdXFXOWslUg2Kg537rJN6t\nesNJ2Rfm56JijloK4tVFxkZ+zbzbOxUizi4W4TqKi0T/VGh+rPtrzk+d6ivTTmxYXtdEA04stN6g\nhy7xzjthi9QFsrznpTwf35w0BU0y4ecsLCQJmh7ftEAmLZcaOioAAv7BIezWhnKPRA==\n"
                    .getBytes();
            int length = input.length;
            // Every 4 input characters yield at most 3 bytes, so length*3/4 is an upper bound on
            // the output; 8 characters give room for 6 bytes. Skipped characters and padding make
            // the real count smaller, and the array is trimmed to that count below.
            int capacity = length * 3 / 4;
            byte[] output = new byte[capacity];
            int[] table = Base64Util.Decoder.DECODE;
            int position = 0;
            int state = 0;
            int value = 0;
            int outLength = 0;
            boolean valid = true;
            // base64 decoding: -1 in the table marks skipped characters, -2 marks '='
            while (position < length) {
                if (state == 0) {
                    // Fast path: while at the start of a quantum, four characters are decoded at
                    // once into 24 bits and stored as three bytes.
                    while (position + 4 <= length) {
                        value = table[input[position] & 255] << 18 | table[input[position + 1] & 255] << 12
                                | table[input[position + 2] & 255] << 6 | table[input[position + 3] & 255];
                        // A negative table entry keeps the sign bit after shifting and ORing. A
                        // skipped or padding character anywhere among the four therefore makes
                        // value negative and hands the rest to the per-character states below,
                        // starting from the same position.
                        if (value < 0) {
                            break;
                        }
                        // The 24 bits split high byte first, so sextets 1,2,3,4 (value 266436)
                        // become bytes 4, 32 and 196.
                        output[outLength + 2] = (byte) value;
                        output[outLength + 1] = (byte) (value >> 8);
                        output[outLength] = (byte) (value >> 16);
                        outLength += 3;
                        position += 4;
                    }
                    if (position >= length) {
                        break;
                    }
                }
                // Slow path: one character at a time. The state counts how many sextets the
                // current quantum holds (0 to 3); 4 means one '=' was seen after two sextets, and
                // 5 means padding is complete.
                int digit = table[input[position] & 255];
                position++;
                if (state == 0) {
                    if (digit >= 0) {
                        state++;
                        value = digit;
                    } else if (digit != -1) {
                        valid = false;
                        break;
                    }
                } else if (state == 1) {
                    if (digit >= 0) {
                        state++;
                        value = value << 6 | digit;
                    } else if (digit != -1) {
                        valid = false;
                        break;
                    }
                } else if (state == 2) {
                    if (digit >= 0) {
                        state++;
                        value = value << 6 | digit;
                    } else if (digit == -2) {
                        output[outLength] = (byte) (value >> 4);
                        outLength++;
                        state = 4;
                    } else if (digit != -1) {
                        valid = false;
                        break;
                    }
                } else if (state == 3) {
                    if (digit >= 0) {
                        value = value << 6 | digit;
                        output[outLength + 2] = (byte) value;
                        output[outLength + 1] = (byte) (value >> 8);
                        output[outLength] = (byte) (value >> 16);
                        outLength += 3;
                        state = 0;
                    } else if (digit == -2) {
                        output[outLength + 1] = (byte) (value >> 2);
                        output[outLength] = (byte) (value >> 10);
                        outLength += 2;
                        state = 5;
                    } else if (digit != -1) {
                        valid = false;
                        break;
                    }
                } else if (state == 4) {
                    // Skipped characters are allowed while waiting for the second '='; any other
                    // character makes the input invalid.
                    if (digit == -2) {
                        state++;
                    } else if (digit != -1) {
                        valid = false;
                        break;
                    }
                } else if (state == 5) {
                    // After complete padding only skipped characters may follow; any data or
                    // further '=' makes the input invalid.
                    if (digit != -1) {
                        valid = false;
                        break;
                    }
                }
            }
            if (valid) {
                // Input that ends after a single sextet, or after one '=' that needed a second, is
                // invalid. Input ending with two or three sextets and no padding is accepted and
                // flushed the same way as the padded case.
                if (state == 1 || state == 4) {
                    valid = false;
                } else if (state == 2) {
                    output[outLength] = (byte) (value >> 4);
                    outLength++;
                } else if (state == 3) {
                    output[outLength] = (byte) (value >> 10);
                    outLength++;
                    output[outLength] = (byte) (value >> 2);
                    outLength++;
                }
            }
            // This is unchecked and is not caught here, so it propagates to whoever called
            // isRiskDetected.
            if (!valid) {
                throw new IllegalArgumentException("bad base-64");
            }
            // The output is trimmed to the bytes actually produced, so a 6-byte buffer holding 5
            // bytes becomes a 5-byte array.
            if (outLength != capacity) {
                byte[] trimmed = new byte[outLength];
                System.arraycopy(output, 0, trimmed, 0, outLength);
                output = trimmed;
            }
            // The decoded bytes pass through MegDelta.decodeParameter with the debug flag off, and
            // its output, read as a String in the default charset, becomes the built-in config.
            builtInConfig = new String(MegDelta.decodeParameter(false, "", output));
        }
        // Only when both configs are empty does the battery-risk check decide the result.
        // Otherwise the battery check is not consulted at all.
        if (TextUtils.isEmpty(str) && TextUtils.isEmpty(builtInConfig)) {
            z = BatteryHelper.getInstance().isBatteryRisk();
            z2 = false;
        } else {
            if (TextUtils.isEmpty(str)) {
                z = false;
            } else {
                // Each hasRiskItems call overwrites RiskInfoCollector.riskInfo, so when both
                // configs are present, the built-in check runs second and its outcome is what
                // getDeviceInfo later reports.
                z = hasRiskItems(context, str);
            }
            if (TextUtils.isEmpty(builtInConfig)) {
                z2 = false;
            } else {
                // The built-in config is first cut down by filterRiskInfo to a fixed set of file,
                // property and exec entries before it is checked.
                z2 = hasRiskItems(context, filterRiskInfo(builtInConfig).toString());
            }
        }
        // Either config reporting a hit is enough to return true.
        if (z || z2) {
            return true;
        }
        return false;
    }

    /**
     * Parses the config text (malformed JSON becomes null and is still passed on), lets
     * RiskInfoCollector turn it into rules and check them against the device, and saves the
     * outcome in the shared static field. It returns true when the built summary lists at least
     * one entry under files, property or exec.
     */
    public static boolean hasRiskItems(Context context, String str) {
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
            jSONObject = null;
        }
        // This assignment is the shared state read later by getDeviceInfo; each call replaces the
        // previous result.
        RiskInfoCollector.riskInfo = RiskInfoCollector.checkRisk(context, RiskInfoCollector.parseRiskConfig(jSONObject, null));
        JSONObject buildRiskInfo = RiskInfoCollector.buildRiskInfo(RiskInfoCollector.riskInfo);
        buildRiskInfo.toString();
        JSONArray optJSONArray = buildRiskInfo.optJSONArray("files");
        JSONArray optJSONArray2 = buildRiskInfo.optJSONArray("property");
        JSONArray optJSONArray3 = buildRiskInfo.optJSONArray("exec");
        return optJSONArray.length() > 0 || optJSONArray2.length() > 0 || optJSONArray3.length() > 0;
    }

    /**
     * Turns image bytes into JPEG bytes at quality f. It first reads the EXIF orientation from a
     * temporary copy of the input, then rotates the decoded bitmap by that angle minus 90 degrees
     * and re-encodes it. Returns null for a null context, null or empty input, or bytes
     * BitmapFactory cannot decode.
     */
    public static byte[] compressImage(Context context, byte[] bArr, float f) {
        byte[] byteArray = null;
        if (context == null || bArr == null || bArr.length == 0) {
            return null;
        }
        int degree;
        if (bArr.length <= 0) {
            degree = -1;
        } else {
            // the EXIF orientation is read from a temporary copy of the image
            File tempDir = new File(context.getFilesDir(), ".tempfiles");
            // Any existing .tempfiles entry is deleted before mkdirs. The temporary name is the
            // biz token, or the current time in milliseconds when the token is empty, followed by
            // "hd".
            if (tempDir.exists()) {
                tempDir.delete();
            }
            tempDir.mkdirs();
            File tempFile;
            if (tempDir.canWrite()) {
                String bizToken = getBizToken(context);
                String name = PrefsHelper.isEmpty((CharSequence) bizToken) ? "" + System.currentTimeMillis() : bizToken;
                tempFile = new File(tempDir, name + "hd");
            } else {
                tempFile = null;
            }
            // degree stays 0 if writing or parsing fails. When the directory isn't writable,
            // tempFile is null, opening the stream throws, and the catch leaves 0.
            degree = 0;
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                fileOutputStream.write(bArr);
                fileOutputStream.close();
                int orientation = new ExifInterface(tempFile.getPath()).getAttributeInt("Orientation", 1);
                // EXIF orientation 3 gives 180, 6 gives 90, 8 gives 270, and every other value,
                // including the default 1, gives 0.
                degree = orientation != 3 ? orientation != 6 ? orientation != 8 ? 0 : 270 : 90 : 180;
                tempFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The applied angle is the EXIF angle minus 90. Orientation 6 (90) gives 0 and leaves the
        // bitmap as is; orientation 1 (0) gives -90; orientation 3 (180) gives 90.
        int rotation = degree - 90;
        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bArr, 0, bArr.length);
        float rotationDegrees = rotation;
        // The rotation is about the bitmap centre. The source is recycled only when createBitmap
        // returned a different object, so a same-object result is not freed while still in use.
        if (rotationDegrees != 0.0f && decodeByteArray != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotationDegrees, ((float) decodeByteArray.getWidth()) / 2.0f, ((float) decodeByteArray.getHeight()) / 2.0f);
            Bitmap createBitmap = Bitmap.createBitmap(decodeByteArray, 0, 0, decodeByteArray.getWidth(), decodeByteArray.getHeight(), matrix, true);
            if (decodeByteArray != createBitmap) {
                decodeByteArray.recycle();
                decodeByteArray = createBitmap;
            }
        }
        if (decodeByteArray != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality is f scaled to 0-100 and truncated: 0.8 gives 80, and 0.555 gives 55.
            decodeByteArray.compress(Bitmap.CompressFormat.JPEG, (int) (f * 100.0f), byteArrayOutputStream);
            byteArray = byteArrayOutputStream.toByteArray();
        }
        return byteArray;
    }

    /**
     * Unpacks a container written by packRecordFiles. It loads the native libraries, reads the
     * file whole, decodes it with MegDelta.decodeParameter and key str, parses the length-prefixed
     * JSON header, and writes each listed body next to the container. Result codes: 1000 on
     * success; 3000 when the libraries fail to load, the header has no file array, or JSON parsing
     * fails; 2000 for I/O or any other exception.
     */
    public static LivenessFileResult decryptLivenessFile(File file, String str) {
        try {
            // Both native libraries are loaded before MegDelta is used; if either fails, the
            // method returns 3000 right away and does nothing else.
            System.loadLibrary("megface_v5");
            System.loadLibrary("faceidlivenessv5");
        } catch (Throwable th) {
            return new LivenessFileResult(3000);
        }
        LivenessFileResult livenessFileResult = new LivenessFileResult();
        ByteArrayInputStream byteArrayInputStream;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            String parent = file.getParent();
            fileInputStream = new FileInputStream(file);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The whole container is read into memory in 100 KB chunks before decoding, because
            // decodeParameter takes the full byte array.
            byte[] bArr = new byte[102400];
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            fileInputStream.close();
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byte[] decodeParameter = MegDelta.decodeParameter(DebugFlags.isDebug, str, byteArray);
            byteArrayInputStream = new ByteArrayInputStream(decodeParameter);
            // a 4-byte length prefix is followed by the JSON header and then the file contents
            byte[] bArr2 = new byte[4];
            byteArrayInputStream.read(bArr2);
            // bytesToInt reads the 4-byte big-endian prefix that packRecordFiles wrote, and that
            // many bytes are then read as the JSON header.
            byte[] bArr3 = new byte[bytesToInt(bArr2)];
            byteArrayInputStream.read(bArr3);
            JSONObject jSONObject = new JSONObject(new String(bArr3));
            livenessFileResult.setLivenessType("" + jSONObject.optString("livenessType"));
            JSONArray optJSONArray = jSONObject.optJSONArray("file");
            if (optJSONArray != null) {
                LivenessFile[] livenessFileArr = new LivenessFile[optJSONArray.length()];
                // i counts images and i2 counts non-screen videos, so output names are numbered
                // from 1 within each kind.
                int i = 0;
                int i2 = 0;
                for (int i3 = 0; i3 < optJSONArray.length(); i3++) {
                    JSONObject jSONObject2 = optJSONArray.getJSONObject(i3);
                    String optString = jSONObject2.optString("fileType", "");
                    String optString2 = jSONObject2.optString("actionType", "");
                    boolean optBoolean = jSONObject2.optBoolean("isScreenRecord", false);
                    int optInt = jSONObject2.optInt("length");
                    String str2;
                    // Output names: images become image1.jpg, image2.jpg and so on; entries
                    // flagged isScreenRecord become screen_video.mp4; all other entries become
                    // video1.mp4, video2.mp4 and so on. Two screen-record entries would both write
                    // to screen_video.mp4.
                    if ("image".equals(optString)) {
                        i++;
                        str2 = "image" + i + ".jpg";
                    } else if (optBoolean) {
                        str2 = "screen_video.mp4";
                    } else {
                        i2++;
                        str2 = "video" + i2 + ".mp4";
                    }
                    byte[] bArr4;
                    // The copy buffer is the smaller of 100 KB and the entry length, so no single
                    // read takes bytes belonging to the next entry.
                    if (102400 < optInt) {
                        bArr4 = new byte[102400];
                    } else {
                        bArr4 = new byte[optInt];
                    }
                    File file2 = new File(parent, str2);
                    // An existing file of the same name is deleted first and the outcome is
                    // logged, so every output starts empty.
                    if (file2.exists()) {
                        boolean delete = file2.delete();
                        Logger.d("recordFinish", "file delete " + file2.getPath() + ":" + delete);
                    }
                    fileOutputStream = new FileOutputStream(file2);
                    // Exactly length bytes are copied. For 250000 bytes the reads are 102400 and
                    // 102400, then the buffer shrinks to 45200 for the last read, which brings the
                    // count to 0 and ends the loop. A stream that ends early stops the loop on -1.
                    while (true) {
                        int read2 = byteArrayInputStream.read(bArr4);
                        if (read2 < 0) {
                            break;
                        }
                        fileOutputStream.write(bArr4, 0, read2);
                        optInt -= read2;
                        if (optInt == 0) {
                            break;
                        } else if (optInt < 102400) {
                            bArr4 = new byte[optInt];
                        }
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // Each LivenessFile records the absolute output path, file type and action
                    // type, in header order; the screen-record flag is used only to choose the
                    // file name.
                    livenessFileArr[i3] = new LivenessFile(file2.getAbsolutePath(), optString, optString2);
                }
                livenessFileResult.setLivenessFiles(livenessFileArr);
                livenessFileResult.setResultCode(1000);
            } else {
                livenessFileResult.setResultCode(3000);
            }
        } catch (IOException e) {
            livenessFileResult.setResultCode(2000);
            return livenessFileResult;
        } catch (JSONException e) {
            livenessFileResult.setResultCode(3000);
            return livenessFileResult;
        } catch (Exception e) {
            livenessFileResult.setResultCode(2000);
            return livenessFileResult;
        } finally {
            // Only the most recently opened output stream is held in fileOutputStream, so this
            // closes that one if an exception left it open.
            closeQuietly(fileInputStream);
            closeQuietly(fileOutputStream);
        }
        try {
            // The decoded stream is closed only on the normal path, because every catch above has
            // already returned.
            byteArrayInputStream.close();
        } catch (Exception e) {
        }
        return livenessFileResult;
    }

    /**
     * Packs recorded files into one encoded container at directory str2 with file name str3. The
     * header JSON holds the liveness type and one entry per existing file (length, file type,
     * action type, screen-record flag). A 4-byte big-endian header length, the header, and then
     * the file bodies are encoded with MegDelta.encodeParameter and key str4. Returns the file, or
     * null on any exception.
     */
    public static File packRecordFiles(String str, List<LivenessFile> list, String str2, String str3, String str4) {
        File file;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            ArrayList<File> arrayList = new ArrayList<>();
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("livenessType", str);
            JSONArray jSONArray = new JSONArray();
            // Missing files are skipped both in the header and in the body list, so header entries
            // and bodies stay in the same order and count, which is what decryptLivenessFile
            // relies on.
            for (LivenessFile livenessFile : list) {
                File file2 = new File(livenessFile.getPath());
                if (file2.exists()) {
                    arrayList.add(file2);
                    JSONObject jSONObject2 = new JSONObject();
                    // Lengths are taken at packing time. If a file grows before its body is
                    // copied, the header would no longer match the bytes that follow.
                    jSONObject2.put("length", file2.length());
                    jSONObject2.put("fileType", livenessFile.getFileType());
                    jSONObject2.put("actionType", livenessFile.getActionType());
                    jSONObject2.put("isScreenRecord", livenessFile.isScreenRecord());
                    jSONArray.put(jSONObject2);
                }
            }
            jSONObject.put("file", jSONArray);
            String jSONObject3 = jSONObject.toString();
            Logger.i("RecordFinish", "jsonRecord=" + jSONObject3);
            File file3 = new File(str2);
            if (!file3.exists()) {
                // The target directory is created when absent; the result of mkdirs is not
                // checked, and a failure surfaces when the output stream is opened.
                file3.mkdirs();
            }
            file = new File(file3, str3);
            byte[] bytes = jSONObject3.getBytes();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int length = bytes.length;
            // Big-endian length prefix, matching bytesToInt: a 300-byte header is written as 0, 0,
            // 1, 44.
            byteArrayOutputStream.write(new byte[]{(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length});
            byteArrayOutputStream.write(bytes);
            byte[] bArr = new byte[102400];
            // Bodies are appended whole, in header order, into the same in-memory stream, so the
            // complete container is held in memory before encoding.
            for (File recordFile : arrayList) {
                fileInputStream = new FileInputStream(recordFile);
                while (true) {
                    int read = fileInputStream.read(bArr);
                    if (read <= 0) {
                        break;
                    }
                    byteArrayOutputStream.write(bArr, 0, read);
                }
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                }
            }
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            // The same debug flag and key must be given to decryptLivenessFile for the container
            // to decode.
            byte[] encodeParameter = MegDelta.encodeParameter(DebugFlags.isDebug, str4, byteArrayOutputStream.toByteArray());
            fileOutputStream = new FileOutputStream(file);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 102400);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(encodeParameter);
            while (true) {
                int read2 = byteArrayInputStream.read(bArr);
                if (read2 <= 0) {
                    break;
                }
                bufferedOutputStream.write(bArr, 0, read2);
            }
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            fileOutputStream.close();
            return file;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        } finally {
            closeQuietly(fileInputStream);
            closeQuietly(fileOutputStream);
        }
    }

    /**
     * Closes any non-null Closeable and ignores IOException, so cleanup in finally blocks cannot
     * replace the original result or exception.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Reads threshold from the exposure_info JSON preference. It returns 30 when the preference is
     * empty, cannot be parsed, or has no threshold key.
     */
    public static int getExposureThreshold(Context context) {
        int i;
        String str = (String) PrefsHelper.get(context, "exposure_info", "");
        if (TextUtils.isEmpty(str)) {
            i = 30;
        } else {
            try {
                i = new JSONObject(str).optInt("threshold", 30);
            } catch (JSONException e) {
                e.printStackTrace();
                i = 30;
            }
        }
        return i;
    }

    /**
     * Reads the flag that setExposureStatus stores; false when unset. getVideoType and
     * getLivenessConfig both depend on it.
     */
    public static boolean isExposureStatusOn(Context context) {
        return ((Boolean) PrefsHelper.get(context, "exposure_status", Boolean.FALSE)).booleanValue();
    }

    /**
     * Builds battery_power, is_charging and charging_type. The first two come from static methods
     * called by reflection on BatteryHelper's batteryClass, and charging_type from
     * getBatteryLevel.
     */
    public static JSONObject getBatteryInfo() {
        JSONObject jSONObject = new JSONObject();
        try {
            Context context;
            if (DebugFlags.isDebug) {
                int state = DebugAppHolder.state;
                context = DebugAppHolder.Holder.INSTANCE.context;
            } else {
                int state = ReleaseAppHolder.state;
                context = ReleaseAppHolder.Holder.INSTANCE.context;
            }
            BatteryHelper instance = BatteryHelper.getInstance();
            int i = -1;
            // invoke(null, context) calls static methods. battery_power stays -1 when the class is
            // absent or a reflective call fails.
            Class batteryClass = instance.batteryClass;
            int i2 = 0;
            if (batteryClass != null) {
                try {
                    i = (Integer) batteryClass.getMethod("checkCharggingLevel", Context.class).invoke(null, context);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e2) {
                    e2.printStackTrace();
                } catch (InvocationTargetException e3) {
                    e3.printStackTrace();
                }
            }
            jSONObject.put("battery_power", i);
            Class batteryClass2 = BatteryHelper.getInstance().batteryClass;
            // is_charging is 1 or 0 from the reflective call, stays 0 if that call fails, and is
            // set to 1 when no battery class is present.
            if (batteryClass2 != null) {
                try {
                    i2 = ((Boolean) batteryClass2.getMethod("checkIsChargging", Context.class).invoke(null, context)).booleanValue() ? 1 : 0;
                } catch (NoSuchMethodException e4) {
                    e4.printStackTrace();
                } catch (IllegalAccessException e5) {
                    e5.printStackTrace();
                } catch (InvocationTargetException e6) {
                    e6.printStackTrace();
                }
            } else {
                i2 = 1;
            }
            jSONObject.put("is_charging", i2);
            jSONObject.put("charging_type", BatteryHelper.getInstance().getBatteryLevel(context));
        } catch (JSONException e7) {
            e7.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * Builds the liveness result JSON. Parameters, in order: result flag i (0 means 2000, else
     * 2001), failure reason, action codes, per-action frame counts, retry count, ev value, flash
     * sequence, and flash sequence position. Any JSONException returns an empty string.
     */
    public static String buildLivenessResultJson(int i, int i2, int[] iArr, List<Integer> list, int i3, float f, String[] strArr, int i4) {
        JSONObject jSONObject;
        JSONArray jSONArray;
        try {
            jSONObject = new JSONObject();
            Context context;
            if (DebugFlags.isDebug) {
                int state = DebugAppHolder.state;
                context = DebugAppHolder.Holder.INSTANCE.context;
            } else {
                int state = ReleaseAppHolder.state;
                context = ReleaseAppHolder.Holder.INSTANCE.context;
            }
            jSONObject.put("biz_token", getBizToken(context));
            // The config is parsed once here and reused for the type and flash count, though
            // flash_light below parses it again.
            LivenessConfig livenessConfig = getLivenessConfig(context);
            jSONObject.put("bid", context.getPackageName());
            jSONObject.put("liveness_type", livenessConfig.livenessType);
            jSONObject.put("liveness_config", (String) PrefsHelper.get(context, "megvii_liveness_config", ""));
            jSONObject.put("liveness_result", i == 0 ? 2000 : 2001);
            jSONObject.put("liveness_level", ((Integer) PrefsHelper.get(context, "liveness_level", Integer.valueOf(0))).intValue());
            jSONObject.put("liveness_failure_reason", i2);
            jSONObject.put("datetime", System.currentTimeMillis() / 1000);
            jSONObject.put("sdk_version", "MegLiveStill 5.7.4A");
            jSONObject.put("user_info", getDeviceInfo());
            // video_type comes from getVideoType only in debug builds; release builds always send
            // 1.
            jSONObject.put("video_type", DebugFlags.isDebug ? getVideoType() : 1);
            // The client config block is added only when at least one action code is given; a null
            // or empty iArr omits liveness_client_config entirely.
            if (iArr != null && iArr.length > 0) {
                JSONObject jSONObject2 = new JSONObject();
                JSONArray jSONArray2 = new JSONArray();
                for (int i5 = 0; i5 < iArr.length; i5++) {
                    jSONArray2.put(i5, iArr[i5]);
                    JSONObject jSONObject3 = new JSONObject();
                }
                jSONObject2.put("retry_count", i3);
                jSONObject2.put("last_liveness_action", jSONArray2);
                // With no frame counts, jSONArray is null, and putting null under a key removes
                // it, so liveness_action_record is left out.
                if (list == null || list.size() <= 0) {
                    jSONArray = null;
                } else if (list.size() == 0) {
                    jSONArray = null;
                } else {
                    JSONArray jSONArray3 = new JSONArray();
                    jSONArray = jSONArray3;
                    int i6 = 0;
                    try {
                        // list must hold at least as many entries as iArr. end_frame is a running
                        // total: counts 10, 15, 20 give end frames 10, 25, 45.
                        for (int i7 = 0; i7 < iArr.length; i7++) {
                            JSONObject jSONObject4 = new JSONObject();
                            jSONObject4.put("action", iArr[i7]);
                            i6 += list.get(i7).intValue();
                            jSONObject4.put("end_frame", i6);
                            jSONArray3.put(i7, jSONObject4);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jSONObject2.put("liveness_action_record", jSONArray);
                jSONObject.put("liveness_client_config", jSONObject2);
            }
            // Flash fields are written only when a flash sequence is given, even if it is empty.
            if (strArr != null) {
                JSONArray jSONArray4 = new JSONArray();
                for (int i8 = 0; i8 < strArr.length; i8++) {
                    jSONArray4.put(strArr[i8]);
                }
                jSONObject.put("last_flash_sequence", jSONArray4);
                jSONObject.put("flash_count", livenessConfig.flashCount);
                jSONObject.put("ev", f);
                // A positive position is reported one lower (3 becomes 2); 0 or a negative value
                // is sent unchanged.
                int i9 = i4 > 0 ? i4 - 1 : i4;
                jSONObject.put("last_flash_sequence_index", i9);
                jSONObject.put("flash_light", getLivenessConfig(context).isFlashLight ? 1 : 0);
            }
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads 4 bytes as a big-endian int, for example 0,0,1,44 gives 300; any other array length
     * gives -1. Bytes 128,0,0,0 give a negative result.
     */
    public static int bytesToInt(byte[] bArr) {
        if (bArr.length != 4) {
            return -1;
        }
        return ((bArr[3] & 255) << 0) | (((bArr[0] & 255) << 24) | ((bArr[1] & 255) << 16)) | ((bArr[2] & 255) << 8);
    }

    /**
     * Rotates a frame of width i and height i2 laid out as a full Y plane followed by h/2 rows of
     * interleaved two-byte chroma pairs, by i3 degrees (90, 180 or 270). Each output holds
     * i*i2*3/2 bytes, so 640x480 gives 460800. Any other angle returns the input array itself, not
     * a copy.
     */
    public static byte[] rotateYuv(byte[] bArr, int i, int i2, int i3) {
        byte[] bArr2;
        if (i3 == 90) {
            int i5 = i * i2;
            int i6 = (i5 * 3) / 2;
            byte[] bArr3 = new byte[i6];
            int i7 = 0;
            // For 90 degrees, each source column becomes an output row, read from the bottom row
            // up. With width 2 and height 2, Y values a b / c d come out as c a d b.
            for (int i8 = 0; i8 < i; i8++) {
                for (int i9 = i2 - 1; i9 >= 0; i9--) {
                    bArr3[i7] = bArr[i9 * i + i8];
                    i7++;
                }
            }
            int i10 = i6 - 1;
            // Chroma for 90 degrees is filled from the end backwards. It goes column pair by
            // column pair from the right and row by row from the top, writing the second byte
            // before the first so each pair keeps its byte order.
            for (int i11 = i - 1; i11 > 0; i11 -= 2) {
                for (int i12 = 0; i12 < i2 / 2; i12++) {
                    int i13 = i12 * i + i5;
                    bArr3[i10] = bArr[i13 + i11];
                    i10--;
                    bArr3[i10] = bArr[i13 + (i11 - 1)];
                    i10--;
                }
            }
            bArr2 = bArr3;
        } else if (i3 == 180) {
            int i15 = i * i2;
            byte[] bArr4 = new byte[((i15 * 3) / 2)];
            int i16 = 0;
            // For 180 degrees, the Y plane is simply reversed.
            for (int i17 = i15 - 1; i17 >= 0; i17--) {
                bArr4[i16] = bArr[i17];
                i16++;
            }
            // Chroma for 180 degrees takes pairs from the last to the first. Each pair is copied
            // with its two bytes in their original order, so only the pair order is reversed.
            for (int i18 = (i15 * 3) / 2 - 1; i18 >= i15; i18 -= 2) {
                int i19 = i16 + 1;
                bArr4[i16] = bArr[i18 - 1];
                i16 = i19 + 1;
                bArr4[i19] = bArr[i18];
            }
            bArr2 = bArr4;
        } else if (i3 != 270) {
            return bArr;
        } else {
            int i20 = i * i2;
            byte[] bArr5 = new byte[((i20 * 3) / 2)];
            int i21 = 0;
            int i22 = i - 1;
            // For 270 degrees, columns are read from the rightmost to the left, each from the top
            // row down. Width 2, height 2 Y values a b / c d come out as b d a c.
            for (int i23 = i22; i23 >= 0; i23--) {
                for (int i24 = 0; i24 < i2; i24++) {
                    bArr5[i21] = bArr[(i24 * i) + i23];
                    i21++;
                }
            }
            int i25 = i20;
            // Chroma for 270 degrees walks column pairs from the right, and within each pair the
            // rows from the top. The inner loop steps i28 by one source row and writes pairs
            // forward, keeping byte order.
            for (int i26 = i22; i26 > 0; i26 -= 2) {
                int i28 = i20;
                for (int i27 = 0; i27 < i2 / 2; i27++) {
                    bArr5[i25] = bArr[i26 - 1 + i28];
                    i25++;
                    bArr5[i25] = bArr[i28 + i26];
                    i25++;
                    i28 += i;
                }
            }
            bArr2 = bArr5;
        }
        return bArr2;
    }

    /**
     * Returns a StateListDrawable showing drawable i for the state given in the first set and
     * drawable i2 otherwise. The empty state set matches everything, so it must be added last;
     * StateListDrawable uses the first entry that matches.
     */
    public static Drawable createCheckedDrawable(Context context, int i, int i2) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{16842912}, context.getResources().getDrawable(i));
        stateListDrawable.addState(new int[0], context.getResources().getDrawable(i2));
        return stateListDrawable;
    }

    /**
     * Reads the stored biz token; an empty string when none was saved. The request builders and
     * the temporary image name in compressImage use it.
     */
    public static String getBizToken(Context context) {
        return (String) PrefsHelper.get(context, "megvii_liveness_bizToken", "");
    }

    /**
     * Writes bytes to "_" + str + ".txt" inside the app's external "meglive" directory and returns
     * that path. It returns null for null input, a directory that cannot be created, or a write
     * failure.
     */
    public static String saveToExternalFile(Context context, byte[] bArr, String str) {
        if (bArr == null) {
            return null;
        }
        File externalFilesDir = context.getExternalFilesDir("meglive");
        if (!externalFilesDir.exists() && !externalFilesDir.mkdirs()) {
            return null;
        }
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            String fileName = "_" + str + ".txt";
            fileOutputStream = new FileOutputStream(externalFilesDir + "/" + fileName);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            bufferedOutputStream.write(bArr);
            return externalFilesDir.getAbsolutePath() + "/" + fileName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the flag read by isExposureStatusOn; while it is on, getVideoType reports 3 unless
     * white balance is on, and getLivenessConfig forces auto exposure to 0.
     */
    public static void setExposureStatus(Context context, boolean z) {
        PrefsHelper.put(context, "exposure_status", Boolean.valueOf(z));
    }

    /**
     * Writes model bytes to cache/model under model_rect, model_lmk or model_action by type;
     * loadModel reads from the same names. A missing directory that cannot be created skips the
     * write silently.
     */
    public static void saveModel(Context context, byte[] bArr, ModelType modelType) {
        if (context != null) {
            File file = new File(context.getCacheDir(), "model");
            if (file.exists() || file.mkdirs()) {
                String str = "";
                if (modelType == ModelType.RECT) {
                    str = "model_rect";
                } else if (modelType == ModelType.LMK) {
                    str = "model_lmk";
                } else if (modelType == ModelType.ACTION) {
                    str = "model_action";
                }
                BufferedOutputStream bufferedOutputStream = null;
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file + "/" + str);
                    bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                    bufferedOutputStream.write(bArr);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (bufferedOutputStream != null) {
                        try {
                            bufferedOutputStream.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the bytes to path str, replacing any existing content; null input is ignored and
     * errors are printed rather than thrown.
     */
    public static void writeBytesToFile(byte[] bArr, String str) {
        if (bArr != null) {
            BufferedOutputStream bufferedOutputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(str);
                bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                bufferedOutputStream.write(bArr);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Deletes a file, or a directory with its contents depth first. The results for children are
     * ignored, and the return value is only whether the top entry was removed, which for a
     * directory needs every child gone first. A missing path returns false.
     */
    public static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return file.delete();
        }
        for (File file2 : file.listFiles()) {
            deleteRecursively(file2);
        }
        return file.delete();
    }

    /**
     * Reads a raw resource fully in 1 KB chunks; null when the resource cannot be opened or read.
     */
    public static byte[] readRawResource(Context context, int i) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = new byte[1024];
        byte[] bArr2 = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().openRawResource(i);
            while (true) {
                int read = inputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            byteArrayOutputStream.close();
            bArr2 = byteArrayOutputStream.toByteArray();
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bArr2;
    }

    /**
     * Reads a model saved by saveModel from cache/model. The size is taken from available() and
     * filled by a single read. Returns null when the file cannot be opened, since the output
     * stream is then never created.
     */
    public static byte[] loadModel(Context context, ModelType modelType) {
        if (context == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "model");
        String str = "";
        if (modelType == ModelType.RECT) {
            str = "model_rect";
        } else if (modelType == ModelType.LMK) {
            str = "model_lmk";
        } else if (modelType == ModelType.ACTION) {
            str = "model_action";
        }
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file + "/" + str));
            int available = bufferedInputStream.available();
            byte[] bArr = new byte[available];
            bufferedInputStream.read(bArr);
            byteArrayOutputStream = new ByteArrayOutputStream(available);
            byteArrayOutputStream.write(bArr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        return byteArrayOutputStream != null ? byteArrayOutputStream.toByteArray() : null;
    }

    /**
     * Same pattern as createCheckedDrawable but with a different state value: drawable i for that
     * state, i2 for every other state, with the catch-all added last.
     */
    public static Drawable createPressedDrawable(Context context, int i, int i2) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{16842919}, context.getResources().getDrawable(i));
        stateListDrawable.addState(new int[0], context.getResources().getDrawable(i2));
        return stateListDrawable;
    }

    /**
     * Reduces a risk config to a fixed subset: files whose type is "1", properties named
     * RO_SECURE, RO_BUILD_TAGS or RO_BUILD_TYPE, and exec entries named FIND_SU_BY_WHICH. appList
     * is always present and empty. An input section that is absent or empty is left out of the
     * output rather than written as an empty array. Malformed JSON returns null.
     */
    public static JSONObject filterRiskInfo(String str) {
        JSONObject jSONObject = new JSONObject();
        try {
            JSONObject jSONObject2 = new JSONObject(str);
            JSONArray optJSONArray = jSONObject2.optJSONArray("files");
            int i = 0;
            if (optJSONArray != null && optJSONArray.length() > 0) {
                JSONArray jSONArray2 = new JSONArray();
                for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i2);
                    if ("1".equals(optJSONObject.optString("type"))) {
                        jSONArray2.put(optJSONObject);
                    }
                }
                jSONObject.put("files", jSONArray2);
            }
            jSONObject.put("appList", new JSONArray());
            JSONArray optJSONArray2 = jSONObject2.optJSONArray("property");
            if (optJSONArray2 != null && optJSONArray2.length() > 0) {
                JSONArray jSONArray3 = new JSONArray();
                for (int i3 = 0; i3 < optJSONArray2.length(); i3++) {
                    JSONObject optJSONObject2 = optJSONArray2.optJSONObject(i3);
                    String optString = optJSONObject2.optString("name");
                    if ("RO_SECURE".equals(optString) || "RO_BUILD_TAGS".equals(optString) || "RO_BUILD_TYPE".equals(optString)) {
                        jSONArray3.put(optJSONObject2);
                    }
                }
                jSONObject.put("property", jSONArray3);
            }
            JSONArray optJSONArray3 = jSONObject2.optJSONArray("exec");
            if (optJSONArray3 != null && optJSONArray3.length() > 0) {
                JSONArray jSONArray4 = new JSONArray();
                while (i < optJSONArray3.length()) {
                    JSONObject optJSONObject3 = optJSONArray3.optJSONObject(i);
                    if ("FIND_SU_BY_WHICH".equals(optJSONObject3.optString("name"))) {
                        jSONArray4.put(optJSONObject3);
                    }
                    i++;
                }
                jSONObject.put("exec", jSONArray4);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            jSONObject = null;
        }
        return jSONObject;
    }

    /**
     * Saves an integer option code into the preference megvii_liveness_option_code, overwriting
     * any previous value.
     */
    public static void saveOptionCode(Context context, int i) {
        PrefsHelper.put(context, "megvii_liveness_option_code", Integer.valueOf(i));
    }

    /**
     * Writes the device id to files/.mg/iiid, the path loadDeviceId reads; getDeviceInfo calls it
     * only after generating a new id.
     */
    public static void saveDeviceId(Context context, String str) {
        if (context != null) {
            File file = new File(context.getFilesDir(), ".mg");
            if (file.exists() || file.mkdirs()) {
                BufferedOutputStream bufferedOutputStream = null;
                try {
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file + File.separator + "iiid"));
                    bufferedOutputStream.write(str.getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bufferedOutputStream != null) {
                        try {
                            bufferedOutputStream.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the flag read by isWhiteBalanceStatusOn; when on, getVideoType reports 2 whatever the
     * exposure flag says.
     */
    public static void setWhiteBalanceStatus(Context context, boolean z) {
        PrefsHelper.put(context, "white_balance_status", Boolean.valueOf(z));
    }

    /**
     * Reads the credit_is_check preference; false when never set.
     */
    public static boolean isCreditChecked(Context context) {
        return ((Boolean) PrefsHelper.get(context, "credit_is_check", Boolean.FALSE)).booleanValue();
    }

    /**
     * Reads a whole file in 4 KB chunks; null for a null file or an I/O error.
     */
    public static byte[] readFileBytes(File file) {
        byte[] bArr = null;
        if (file == null) {
            return null;
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(4096);
            byte[] buffer = new byte[4096];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            fileInputStream.close();
            byteArrayOutputStream.close();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bArr;
    }

    /**
     * Reads all_frame from exposure_info; 20 when the preference is empty, malformed or lacks the
     * key.
     */
    public static int getExposureFrameCount(Context context) {
        int i;
        String str = (String) PrefsHelper.get(context, "exposure_info", "");
        if (TextUtils.isEmpty(str)) {
            i = 20;
        } else {
            try {
                i = new JSONObject(str).optInt("all_frame", 20);
            } catch (JSONException e) {
                e.printStackTrace();
                i = 20;
            }
        }
        return i;
    }

    /**
     * Applies a language code to the app Resources configuration; a null code changes nothing. API
     * 17 and later use setLocale, older versions set the locale field directly.
     */
    public static void setLocale(Context context, String str) {
        if (str != null) {
            Resources resources = context.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            Locale locale = new Locale(str);
            if (Build.VERSION.SDK_INT >= 17) {
                configuration.setLocale(locale);
            } else {
                configuration.locale = locale;
            }
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }

    /**
     * Returns the second element of exposure_info's frame_sequence, so [5, 12, 20] gives 12. It
     * returns 10 when the preference is empty, the array is missing (getJSONArray throws), or the
     * array has fewer than two elements.
     */
    public static int getExposureFrameSequence(Context context) {
        int i;
        String str = (String) PrefsHelper.get(context, "exposure_info", "");
        if (TextUtils.isEmpty(str)) {
            i = 10;
        } else {
            try {
                i = new JSONObject(str).getJSONArray("frame_sequence").optInt(1, 10);
            } catch (JSONException e) {
                e.printStackTrace();
                i = 10;
            }
        }
        return i;
    }

    /**
     * Reads trend from exposure_info; 0 when the preference is empty, malformed or lacks the key.
     */
    public static int getExposureTrend(Context context) {
        int i;
        String str = (String) PrefsHelper.get(context, "exposure_info", "");
        if (TextUtils.isEmpty(str)) {
            i = 0;
        } else {
            try {
                i = new JSONObject(str).optInt("trend", 0);
            } catch (JSONException e) {
                e.printStackTrace();
                i = 0;
            }
        }
        return i;
    }

    /**
     * Parses the stored liveness config JSON into a LivenessConfig. Which field groups are read
     * depends on the raw liveness_type: 1 (stored as 3), 3, 5 and 7 for flash, 7 for far, near and
     * distance, and 1, 3 or 7 for offsets. An empty preference returns a default-built config. A
     * JSONException stops parsing at that point and returns whatever was set so far.
     */
    public static LivenessConfig getLivenessConfig(Context context) {
        String str = (String) PrefsHelper.get(context, "megvii_liveness_config", "");
        LivenessConfig livenessConfig = new LivenessConfig();
        if (!"".equals(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                int optInt = jSONObject.optInt("liveness_type");
                // A raw type of 1 is stored as 3. The checks below all compare the raw value, so
                // type 1 still takes its own branch and the offset branch.
                livenessConfig.setLivenessType(optInt == 1 ? 3 : optInt);
                livenessConfig.setLivenessActionCount(jSONObject.optInt("liveness_action_count"));
                livenessConfig.setVideoFrameSave(jSONObject.optInt("video_frame_save", 10));
                livenessConfig.setLivenessTimeout(jSONObject.optInt("liveness_timeout", 10));
                JSONArray optJSONArray = jSONObject.optJSONArray("liveness_action_queue");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    int[] iArr = new int[optJSONArray.length()];
                    for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                        iArr[i2] = optJSONArray.optInt(i2);
                    }
                    livenessConfig.setLivenessActionQueue(iArr);
                }
                if (optInt == 1) {
                    // still_record_time is in milliseconds and is turned into frames at 24 per
                    // second. The default 1000 gives 24 frames, so with 4 frames per color the
                    // color count is 6.
                    int recordFrames = (int) (((((float) jSONObject.optInt("still_record_time", 1000)) * 1.0f) / 1000.0f) * 24.0f);
                    livenessConfig.setFlashFrameCount(4);
                    livenessConfig.setFlashColorCount(recordFrames / 4);
                    livenessConfig.setFlashLight(false);
                    jSONObject.optInt("still_record_time");
                }
                jSONObject.optInt("still_fps");
                // Every value from here on is read for all types, with the defaults shown when a
                // key is absent.
                livenessConfig.setNeedMirror(jSONObject.optInt("need_mirror", 1));
                livenessConfig.setNeedHolding(jSONObject.optInt("need_holding", 2));
                livenessConfig.setMirrorFaceEyeOcclusion((float) jSONObject.optDouble("mirror_face_eye_occlusion", 0.1d));
                livenessConfig.setMirrorFaceMaxSizeRatio((float) jSONObject.optDouble("mirror_face_max_size_ratio", 0.8d));
                livenessConfig.setMirrorFaceMouthOcclusion((float) jSONObject.optDouble("mirror_face_mouth_occlusion", 0.5d));
                livenessConfig.setMirrorFaceCenterRectY((float) jSONObject.optDouble("mirror_face_center_rect_y", 0.5d));
                livenessConfig.setMirrorFaceCenterRectX((float) jSONObject.optDouble("mirror_face_center_rect_x", 0.5d));
                livenessConfig.setMirrorFaceMaxOffsetScale((float) jSONObject.optDouble("mirror_face_max_offset_scale", 0.2d));
                livenessConfig.setMirrorFaceMaxBrightness((float) jSONObject.optDouble("mirror_face_max_brightness", 220.0d));
                livenessConfig.setMirrorFaceMinBrightness((float) jSONObject.optDouble("mirror_face_min_brightness", 30.0d));
                livenessConfig.setMirrorEnvMaxBrightness((float) jSONObject.optDouble("mirror_env_max_brightness", 240.0d));
                livenessConfig.setMirrorEnvMinBrightness((float) jSONObject.optDouble("mirror_env_min_brightness", 10.0d));
                livenessConfig.setMirrorFaceGaussianBlur((float) jSONObject.optDouble("mirror_face_gaussian_blur", 0.37d));
                livenessConfig.setMirrorFaceMotionBlur((float) jSONObject.optDouble("mirror_face_motion_blur", 0.37d));
                livenessConfig.setMirrorFaceMinSizeRatio((float) jSONObject.optDouble("mirror_face_min_size_ratio", 0.35d));
                livenessConfig.setMirrorFaceYaw((float) jSONObject.optDouble("mirror_face_yaw", 0.4d));
                livenessConfig.setMirrorFaceRow((float) jSONObject.optDouble("mirror_face_row", 0.25d));
                livenessConfig.setMirrorFacePitch((float) jSONObject.optDouble("mirror_face_pitch", 0.4d));
                livenessConfig.setLivenessFaceEyeOcclusion((float) jSONObject.optDouble("liveness_face_eye_occlusion", 1.0d));
                livenessConfig.setLivenessFaceMaxSizeRatio((float) jSONObject.optDouble("liveness_face_max_size_ratio", 0.8d));
                livenessConfig.setLivenessFaceMouthOcclusion((float) jSONObject.optDouble("liveness_face_mouth_occlusion", 1.0d));
                livenessConfig.setLivenessFaceCenterRectY((float) jSONObject.optDouble("liveness_face_center_rect_y", 0.5d));
                livenessConfig.setLivenessFaceCenterRectX((float) jSONObject.optDouble("liveness_face_center_rect_x", 0.5d));
                livenessConfig.setLivenessFaceMaxOffsetScale((float) jSONObject.optDouble("liveness_face_max_offset_scale", 0.25d));
                livenessConfig.setLivenessFaceMaxBrightness((float) jSONObject.optDouble("liveness_face_max_brightness", 220.0d));
                livenessConfig.setLivenessFaceMinBrightness((float) jSONObject.optDouble("liveness_face_min_brightness", 30.0d));
                livenessConfig.setLivenessEnvMaxBrightness((float) jSONObject.optDouble("liveness_env_max_brightness", 240.0d));
                livenessConfig.setLivenessEnvMinBrightness((float) jSONObject.optDouble("liveness_env_min_brightness", 10.0d));
                livenessConfig.setLivenessFaceGaussianBlur((float) jSONObject.optDouble("liveness_face_gaussian_blur", 0.37d));
                livenessConfig.setLivenessFaceMotionBlur((float) jSONObject.optDouble("liveness_face_motion_blur", 0.37d));
                livenessConfig.setLivenessFaceMinSizeRatio((float) jSONObject.optDouble("liveness_face_min_size_ratio", 0.35d));
                livenessConfig.setLivenessFaceYaw((float) jSONObject.optDouble("liveness_face_yaw", 0.4d));
                livenessConfig.setLivenessFaceRow((float) jSONObject.optDouble("liveness_face_row", 0.25d));
                livenessConfig.setLivenessFacePitch((float) jSONObject.optDouble("liveness_face_pitch", 0.4d));
                livenessConfig.setMaximumBrightness(jSONObject.optInt("maximum_brightness", 1));
                livenessConfig.setMaximumBrightnessValue(jSONObject.optInt("maximum_brightness_value", 100));
                // hd_picture is true only for exactly 1; any other number, or a missing key, means
                // false.
                livenessConfig.setHdPicture(jSONObject.optInt("hd_picture", 0) != 1 ? false : true);
                livenessConfig.setHdImageCompressionRatio((float) jSONObject.optDouble("hd_image_compression_ratio", 1.0d));
                livenessConfig.setDataReUpload(jSONObject.optInt("data_re_upload", 3));
                // video_resolution maps 720P to 1280x720 and 1080P to 1920x1080, ignoring case; an
                // empty string or any other value gives 640x480.
                String optString = jSONObject.optString("video_resolution", "480P");
                boolean isEmpty = TextUtils.isEmpty(optString);
                if (!isEmpty) {
                    if ("720P".equalsIgnoreCase(optString)) {
                        livenessConfig.setVideoResolution(new int[]{1280, 720});
                    } else if ("1080P".equalsIgnoreCase(optString)) {
                        livenessConfig.setVideoResolution(new int[]{1920, 1080});
                    } else {
                        livenessConfig.setVideoResolution(new int[]{640, 480});
                    }
                } else {
                    livenessConfig.setVideoResolution(new int[]{640, 480});
                }
                // hd_image_resolution maps 480P to 640x480 and 1080P to 1920x1080, ignoring case;
                // an empty string or any other value gives 1280x720, and the default key value is
                // 1080P.
                String optString2 = jSONObject.optString("hd_image_resolution", "1080P");
                if (!TextUtils.isEmpty(optString2)) {
                    if ("480P".equalsIgnoreCase(optString2)) {
                        livenessConfig.setHdImageResolution(new int[]{640, 480});
                    } else if ("1080P".equalsIgnoreCase(optString2)) {
                        livenessConfig.setHdImageResolution(new int[]{1920, 1080});
                    } else {
                        livenessConfig.setHdImageResolution(new int[]{1280, 720});
                    }
                } else {
                    livenessConfig.setHdImageResolution(new int[]{1280, 720});
                }
                // Flash settings are read only for raw types 3, 5 and 7.
                if (optInt == 3 || optInt == 5 || optInt == 7) {
                    JSONArray optJSONArray2 = jSONObject.optJSONArray("flash_sequence");
                    if (optJSONArray2 != null && optJSONArray2.length() > 0) {
                        // Each inner array of flash_sequence becomes one row of strings, with
                        // missing entries as empty strings. Rows may differ in length.
                        String[][] strArr = new String[optJSONArray2.length()][];
                        for (int i3 = 0; i3 < optJSONArray2.length(); i3++) {
                            JSONArray optJSONArray3 = optJSONArray2.optJSONArray(i3);
                            String[] strArr2 = new String[optJSONArray3.length()];
                            for (int i4 = 0; i4 < optJSONArray3.length(); i4++) {
                                strArr2[i4] = optJSONArray3.optString(i4, "");
                            }
                            strArr[i3] = strArr2;
                        }
                        livenessConfig.setFlashSequence(strArr);
                        // This count from the first row is overwritten a few lines below by
                        // flash_color_count (default 4), so the later call decides the final
                        // value.
                        livenessConfig.setFlashColorCount(strArr[0].length);
                    }
                    livenessConfig.setFlashFrameCount(jSONObject.optInt("flash_frame_count", 6));
                    livenessConfig.setFlashLackFrameCount(jSONObject.optInt("flash_lack_frame_count", 2));
                    livenessConfig.setFlashLight(jSONObject.optInt("flash_light", 1) == 1);
                    String optString3 = jSONObject.optString("light_detection_colors");
                    // light_detection_threshold has no default here, so a missing key yields NaN.
                    double optDouble = jSONObject.optDouble("light_detection_threshold");
                    double optDouble2 = jSONObject.optDouble("ev_threshold_high", 11.0d);
                    double optDouble3 = jSONObject.optDouble("ev_threshold_low", 5.5d);
                    int optInt3 = jSONObject.optInt("flash_liveness_timeout", 120);
                    int optInt4 = jSONObject.optInt("is_check_ev", 0);
                    livenessConfig.setEvThresholdHigh((float) optDouble2);
                    livenessConfig.setEvThresholdLow((float) optDouble3);
                    livenessConfig.setLightDetectionThreshold((float) optDouble);
                    livenessConfig.setLightDetectionColors(optString3);
                    livenessConfig.setFlashLivenessTimeout(optInt3);
                    livenessConfig.setIsCheckEv(optInt4);
                    livenessConfig.setFlashColorCount(jSONObject.optInt("flash_color_count", 4));
                    livenessConfig.setFlashImageFrame(jSONObject.optInt("flash_image_frame", 8));
                    livenessConfig.setLivenessBufferFaceEyeOcclusion((float) jSONObject.optDouble("liveness_buffer_face_eye_occlusion", 1.0d));
                    livenessConfig.setLivenessBufferFaceMaxSizeRatio((float) jSONObject.optDouble("liveness_buffer_face_max_size_ratio", 0.8d));
                    livenessConfig.setLivenessBufferFaceMouthOcclusion((float) jSONObject.optDouble("liveness_buffer_face_mouth_occlusion", 1.0d));
                    livenessConfig.setLivenessBufferFaceCenterRectY((float) jSONObject.optDouble("liveness_buffer_face_center_rect_y", 0.5d));
                    livenessConfig.setLivenessBufferFaceCenterRectX((float) jSONObject.optDouble("liveness_buffer_face_center_rect_x", 0.5d));
                    livenessConfig.setLivenessBufferFaceMaxOffsetScale((float) jSONObject.optDouble("liveness_buffer_face_max_offset_scale", 0.25d));
                    livenessConfig.setLivenessBufferFaceMaxBrightness((float) jSONObject.optDouble("liveness_buffer_face_max_brightness", 220.0d));
                    livenessConfig.setLivenessBufferFaceMinBrightness((float) jSONObject.optDouble("liveness_buffer_face_min_brightness", 30.0d));
                    livenessConfig.setLivenessBufferEnvMaxBrightness((float) jSONObject.optDouble("liveness_buffer_env_max_brightness", 240.0d));
                    livenessConfig.setLivenessBufferEnvMinBrightness((float) jSONObject.optDouble("liveness_buffer_env_min_brightness", 10.0d));
                    livenessConfig.setLivenessBufferFaceGaussianBlur((float) jSONObject.optDouble("liveness_buffer_face_gaussian_blur", 0.37d));
                    livenessConfig.setLivenessBufferFaceMotionBlur((float) jSONObject.optDouble("liveness_buffer_face_motion_blur", 0.37d));
                    livenessConfig.setLivenessBufferFaceMinSizeRatio((float) jSONObject.optDouble("liveness_buffer_face_min_size_ratio", 0.35d));
                    livenessConfig.setLivenessBufferFaceYaw((float) jSONObject.optDouble("liveness_buffer_face_yaw", 0.4d));
                    livenessConfig.setLivenessBufferFaceRow((float) jSONObject.optDouble("liveness_buffer_face_row", 0.4d));
                    livenessConfig.setLivenessBufferFacePitch((float) jSONObject.optDouble("liveness_buffer_face_pitch", 0.25d));
                }
                // Type 7 reads far and near mirror groups from their own keys. The distance group
                // reuses the liveness_* keys, so it matches the liveness values except where the
                // defaults differ, such as max size ratio 0.85 instead of 0.8.
                if (optInt == 7) {
                    livenessConfig.setFarMirrorFaceEyeOcclusion((float) jSONObject.optDouble("far_mirror_face_eye_occlusion", 0.9d));
                    livenessConfig.setFarMirrorFaceMaxSizeRatio((float) jSONObject.optDouble("far_mirror_face_max_size_ratio", 0.5d));
                    livenessConfig.setFarMirrorFaceMouthOcclusion((float) jSONObject.optDouble("far_mirror_face_mouth_occlusion", 0.8d));
                    livenessConfig.setFarMirrorFaceCenterRectY((float) jSONObject.optDouble("far_mirror_face_center_rect_y", 0.5d));
                    livenessConfig.setFarMirrorFaceCenterRectX((float) jSONObject.optDouble("far_mirror_face_center_rect_x", 0.5d));
                    livenessConfig.setFarMirrorFaceMaxOffsetScale((float) jSONObject.optDouble("far_mirror_face_max_offset_scale", 0.2d));
                    livenessConfig.setFarMirrorFaceMaxBrightness((float) jSONObject.optDouble("far_mirror_face_max_brightness", 220.0d));
                    livenessConfig.setFarMirrorFaceMinBrightness((float) jSONObject.optDouble("far_mirror_face_min_brightness", 30.0d));
                    livenessConfig.setFarMirrorEnvMaxBrightness((float) jSONObject.optDouble("far_mirror_env_max_brightness", 240.0d));
                    livenessConfig.setFarMirrorEnvMinBrightness((float) jSONObject.optDouble("far_mirror_env_min_brightness", 10.0d));
                    livenessConfig.setFarMirrorFaceGaussianBlur((float) jSONObject.optDouble("far_mirror_face_gaussian_blur", 0.37d));
                    livenessConfig.setFarMirrorFaceMotionBlur((float) jSONObject.optDouble("far_mirror_face_motion_blur", 0.37d));
                    livenessConfig.setFarMirrorFaceMinSizeRatio((float) jSONObject.optDouble("far_mirror_face_min_size_ratio", 0.4d));
                    livenessConfig.setFarMirrorFaceYaw((float) jSONObject.optDouble("far_mirror_face_yaw", 0.4d));
                    livenessConfig.setFarMirrorFaceRow((float) jSONObject.optDouble("far_mirror_face_row", 0.25d));
                    livenessConfig.setFarMirrorFacePitch((float) jSONObject.optDouble("far_mirror_face_pitch", 0.4d));
                    livenessConfig.setFarNeedHolding(jSONObject.optInt("far_need_holding", 2));
                    livenessConfig.setNearMirrorFaceEyeOcclusion((float) jSONObject.optDouble("near_mirror_face_eye_occlusion", 0.9d));
                    livenessConfig.setNearMirrorFaceMaxSizeRatio((float) jSONObject.optDouble("near_mirror_face_max_size_ratio", 0.8d));
                    livenessConfig.setNearMirrorFaceMouthOcclusion((float) jSONObject.optDouble("near_mirror_face_mouth_occlusion", 0.8d));
                    livenessConfig.setNearMirrorFaceCenterRectY((float) jSONObject.optDouble("near_mirror_face_center_rect_y", 0.5d));
                    livenessConfig.setNearMirrorFaceCenterRectX((float) jSONObject.optDouble("near_mirror_face_center_rect_x", 0.5d));
                    livenessConfig.setNearMirrorFaceMaxOffsetScale((float) jSONObject.optDouble("near_mirror_face_max_offset_scale", 0.2d));
                    livenessConfig.setNearMirrorFaceMaxBrightness((float) jSONObject.optDouble("near_mirror_face_max_brightness", 220.0d));
                    livenessConfig.setNearMirrorFaceMinBrightness((float) jSONObject.optDouble("near_mirror_face_min_brightness", 30.0d));
                    livenessConfig.setNearMirrorEnvMaxBrightness((float) jSONObject.optDouble("near_mirror_env_max_brightness", 240.0d));
                    livenessConfig.setNearMirrorEnvMinBrightness((float) jSONObject.optDouble("near_mirror_env_min_brightness", 10.0d));
                    livenessConfig.setNearMirrorFaceGaussianBlur((float) jSONObject.optDouble("near_mirror_face_gaussian_blur", 0.37d));
                    livenessConfig.setNearMirrorFaceMotionBlur((float) jSONObject.optDouble("near_mirror_face_motion_blur", 0.37d));
                    livenessConfig.setNearMirrorFaceMinSizeRatio((float) jSONObject.optDouble("near_mirror_face_min_size_ratio", 0.7d));
                    livenessConfig.setNearMirrorFaceYaw((float) jSONObject.optDouble("near_mirror_face_yaw", 0.4d));
                    livenessConfig.setNearMirrorFaceRow((float) jSONObject.optDouble("near_mirror_face_row", 0.25d));
                    livenessConfig.setNearMirrorFacePitch((float) jSONObject.optDouble("near_mirror_face_pitch", 0.4d));
                    livenessConfig.setNearNeedHolding(jSONObject.optInt("near_need_holding", 2));
                    livenessConfig.setDistanceFaceEyeOcclusion((float) jSONObject.optDouble("liveness_face_eye_occlusion", 1.0d));
                    livenessConfig.setDistanceFaceMaxSizeRatio((float) jSONObject.optDouble("liveness_face_max_size_ratio", 0.85d));
                    livenessConfig.setDistanceFaceMouthOcclusion((float) jSONObject.optDouble("liveness_face_mouth_occlusion", 1.0d));
                    livenessConfig.setDistanceFaceCenterRectY((float) jSONObject.optDouble("liveness_face_center_rect_y", 0.5d));
                    livenessConfig.setDistanceFaceCenterRectX((float) jSONObject.optDouble("liveness_face_center_rect_x", 0.5d));
                    livenessConfig.setDistanceFaceMaxOffsetScale((float) jSONObject.optDouble("liveness_face_max_offset_scale", 0.25d));
                    livenessConfig.setDistanceFaceMaxBrightness((float) jSONObject.optDouble("liveness_face_max_brightness", 220.0d));
                    livenessConfig.setDistanceFaceMinBrightness((float) jSONObject.optDouble("liveness_face_min_brightness", 30.0d));
                    livenessConfig.setDistanceEnvMaxBrightness((float) jSONObject.optDouble("liveness_env_max_brightness", 240.0d));
                    livenessConfig.setDistanceEnvMinBrightness((float) jSONObject.optDouble("liveness_env_min_brightness", 10.0d));
                    livenessConfig.setDistanceFaceGaussianBlur((float) jSONObject.optDouble("liveness_face_gaussian_blur", 0.37d));
                    livenessConfig.setDistanceFaceMotionBlur((float) jSONObject.optDouble("liveness_face_motion_blur", 0.37d));
                    livenessConfig.setDistanceFaceMinSizeRatio((float) jSONObject.optDouble("liveness_face_min_size_ratio", 0.35d));
                    livenessConfig.setDistanceFaceYaw((float) jSONObject.optDouble("liveness_face_yaw", 0.4d));
                    livenessConfig.setDistanceFaceRow((float) jSONObject.optDouble("liveness_face_row", 0.25d));
                    livenessConfig.setDistanceFacePitch((float) jSONObject.optDouble("liveness_face_pitch", 0.4d));
                    livenessConfig.setIsCheckFace(jSONObject.optInt("is_check_face", 1) == 1);
                    livenessConfig.setIsCheckFaceFrame(jSONObject.optInt("is_check_face_frame", 3));
                    livenessConfig.setDistanceLivenessTimeout(jSONObject.optInt("distance_liveness_timeout", 60));
                    livenessConfig.setDistanceDataUpload(jSONObject.optInt("distance_data_upload", 0));
                    livenessConfig.setDistanceVideoFrame(jSONObject.optInt("distance_video_frame", 10));
                }
                // collect_fail_events is kept as the JSON text of its array; a missing key gives
                // an empty string.
                if (jSONObject.has("collect_fail_events")) {
                    livenessConfig.setCollectFailEvents(jSONObject.optJSONArray("collect_fail_events").toString());
                } else {
                    livenessConfig.setCollectFailEvents("");
                }
                livenessConfig.setCollectFailPhase(jSONObject.optInt("collect_fail_phase"));
                int optInt5 = jSONObject.optInt("face_detect_min_size", 40);
                float optDouble4 = (float) jSONObject.optDouble("face_choose_min_size", 90.0d);
                int optInt6 = jSONObject.optInt("multiple_faces_detection", 0);
                // The face size limits are applied only when multiple-face detection is exactly 1;
                // otherwise the config keeps its own values for them.
                if (optInt6 == 1) {
                    livenessConfig.setFaceDetectMinSize(optInt5);
                    livenessConfig.setFaceChooseMinSize(optDouble4);
                }
                livenessConfig.setMultipleFacesDetection(optInt6 == 1);
                int optInt7 = jSONObject.optInt("is_auto_exposure", 1);
                // While the exposure flag is on, auto exposure is forced to 0 whatever the config
                // says.
                livenessConfig.setIsAutoExposure(isExposureStatusOn(context) ? 0 : optInt7);
                jSONObject.optInt("liveness_level");
                int optInt8 = jSONObject.optInt("other_action", 1);
                int optInt9 = jSONObject.optInt("incontinuous_image", 1);
                int optInt10 = jSONObject.optInt("no_face_sometimes", 1);
                int optInt11 = jSONObject.optInt("action_too_fast", 1);
                int optInt12 = jSONObject.optInt("mask", 1);
                int optInt13 = jSONObject.optInt("face_lost", 1);
                int optInt14 = jSONObject.optInt("no_face_found", 1);
                int optInt15 = jSONObject.optInt("face_occlusion", 1);
                int optInt16 = jSONObject.optInt("re_mirror_other_action", 0);
                int optInt17 = jSONObject.optInt("re_mirror_incontinuous_image", 0);
                int optInt18 = jSONObject.optInt("re_mirror_no_face_sometimes", 0);
                int optInt19 = jSONObject.optInt("re_mirror_action_too_fast", 0);
                int optInt20 = jSONObject.optInt("re_mirror_mask", 0);
                int optInt21 = jSONObject.optInt("re_mirror_face_lost", 0);
                int optInt22 = jSONObject.optInt("re_mirror_no_face_found", 0);
                int optInt23 = jSONObject.optInt("re_mirror_face_occlusion", 0);
                int optInt24 = jSONObject.optInt("re_mirror_limitation", 3);
                // re_mirror_limitation (default 3) is kept only for raw type 2; every other type
                // gets 0.
                livenessConfig.setReMirrorLimitation(optInt != 2 ? 0 : optInt24);
                livenessConfig.setOtherAction(optInt8 == 1);
                livenessConfig.setIncontinuousImage(optInt9 == 1);
                livenessConfig.setNoFaceSometimes(optInt10 == 1);
                livenessConfig.setActionTooFast(optInt11 == 1);
                livenessConfig.setMask(optInt12 == 1);
                livenessConfig.setFaceLost(optInt13 == 1);
                livenessConfig.setNoFaceFound(optInt14 == 1);
                livenessConfig.setFaceOcclusion(optInt15 == 1);
                livenessConfig.setReMirrorOtherAction(optInt16 == 1);
                livenessConfig.setReMirrorIncontinuousImage(optInt17 == 1);
                livenessConfig.setReMirrorNoFaceSometimes(optInt18 == 1);
                livenessConfig.setReMirrorActionTooFast(optInt19 == 1);
                livenessConfig.setReMirrorMask(optInt20 == 1);
                livenessConfig.setReMirrorFaceLost(optInt21 == 1);
                livenessConfig.setReMirrorNoFaceFound(optInt22 == 1);
                livenessConfig.setReMirrorFaceOcclusion(optInt23 == 1);
                jSONObject.optBoolean("is_return_image", false);
                jSONObject.optBoolean("is_return_mirror_image", false);
                livenessConfig.setGetLivenessVideo(jSONObject.optInt("get_liveness_video", 0));
                livenessConfig.setShowCloseIcon(jSONObject.optInt("show_close_icon", 1) == 1);
                livenessConfig.setProtocolUrl(jSONObject.optString("protocol_url", ""));
                livenessConfig.setShowProtocolPage(jSONObject.optInt("show_protocol_page", 0) == 1);
                livenessConfig.setCreditUrl(jSONObject.optString("credit_url", ""));
                livenessConfig.setFaceMicrodermabrasion((float) jSONObject.optDouble("face_microdermabrasion", 0.0d));
                livenessConfig.setFaceWhitening((float) jSONObject.optDouble("face_whitening", 0.30000001192092896d));
                livenessConfig.setInterfacePromptText(jSONObject.optString("interface_prompt_text", ""));
                livenessConfig.setInterfacePromptShow(jSONObject.optInt("interface_prompt_show", 0));
                livenessConfig.setIsCollectionEv(jSONObject.optInt("is_collection_ev", 0) == 1);
                // In custom mode the meglive type is 0 and the configured guide text is ignored.
                int optInt25 = !isCustomMode ? jSONObject.optInt("liveness_meglive_type", 4) : 0;
                livenessConfig.setLivenessMegliveType(optInt25);
                // Unlike the earlier read of the same key, this one also accepts an empty array,
                // giving a zero-length action queue.
                JSONArray optJSONArray4 = jSONObject.optJSONArray("liveness_action_queue");
                if (optJSONArray4 != null) {
                    int[] iArr2 = new int[optJSONArray4.length()];
                    for (int i5 = 0; i5 < iArr2.length; i5++) {
                        iArr2[i5] = optJSONArray4.optInt(i5);
                    }
                    livenessConfig.setMegliveActionQueue(iArr2);
                }
                livenessConfig.setMegliveFlashActionErrorMode(jSONObject.optInt("meglive_flash_action_error_mode", 0));
                String optString4 = !isCustomMode ? jSONObject.optString("liveness_meglive_guide_text", "") : "";
                // With no guide text, a localized prompt is chosen by meglive type: 1, 2, 3 and 4
                // each pick a different string key resolved through GuideTextResolver. Any other
                // type leaves the text empty.
                if (TextUtils.isEmpty(optString4)) {
                    if (optInt25 == 1) {
                        optString4 = context.getResources().getString(GuideTextResolver.from(context).resolve(context.getString(R.string.key_liveness_home_promptBlink_text)));
                    } else if (optInt25 == 2) {
                        optString4 = context.getResources().getString(GuideTextResolver.from(context).resolve(context.getString(R.string.key_liveness_home_promptOpenMouth_text)));
                    } else if (optInt25 == 3) {
                        optString4 = context.getResources().getString(GuideTextResolver.from(context).resolve(context.getString(R.string.key_liveness_home_promptShakeHead_text)));
                    } else if (optInt25 == 4) {
                        optString4 = context.getResources().getString(GuideTextResolver.from(context).resolve(context.getString(R.string.key_liveness_home_promptNod_text)));
                    }
                }
                livenessConfig.setGuideText(optString4);
                livenessConfig.setLivenessHintMessageMeglive(jSONObject.optString("liveness_hint_message_meglive", ""));
                livenessConfig.setLivenessHintMessageFlash(jSONObject.optString("liveness_hint_message_flash", ""));
                livenessConfig.setLivenessKeepTime(jSONObject.optInt("liveness_keep_time", 2));
                livenessConfig.setActionVideoModel(jSONObject.optInt("action_video_model", 1));
                livenessConfig.setActionVideoFrames(jSONObject.optInt("action_video_frames", 1));
                livenessConfig.setAllFrameVideoCompressionRatio((float) jSONObject.optDouble("all_frame_video_compression_ratio", 1.0d));
                livenessConfig.setNoVoice(jSONObject.optInt("no_voice", 0) == 1);
                livenessConfig.setGetScrnVideo(jSONObject.optInt("get_scrn_video", 0));
                livenessConfig.setScrnVideoHigh(jSONObject.optInt("scrn_video_high", 0));
                // Offsets are halved when stored, so mirror_offset_x 0.3 becomes 0.15. Raw types 1
                // and 3 read mirror and liveness offsets, type 7 reads far-mirror offsets and
                // turns liveness offsets off, and all other types turn every offset off.
                if (optInt == 1 || optInt == 3) {
                    int optInt26 = jSONObject.optInt("mirror_offset_open", 0);
                    livenessConfig.setMirrorOffsetOpen(optInt26 == 1);
                    if (optInt26 == 1) {
                        livenessConfig.setMirrorOffsetX((((float) jSONObject.optDouble("mirror_offset_x", 0.0d)) * 1.0f) / 2.0f);
                        livenessConfig.setMirrorOffsetY((((float) jSONObject.optDouble("mirror_offset_y", 0.0d)) * 1.0f) / 2.0f);
                        livenessConfig.setMirrorFaceRatio((float) jSONObject.optDouble("mirror_face_ratio", 0.57d));
                        livenessConfig.setMirrorDisEyeRatio((float) jSONObject.optDouble("mirror_dis_eye_ratio", 0.3d));
                    }
                    int optInt27 = jSONObject.optInt("liveness_offset_open", 0);
                    livenessConfig.setLivenessOffsetOpen(optInt27 == 1);
                    if (optInt27 == 1) {
                        livenessConfig.setLivenessOffsetX((((float) jSONObject.optDouble("liveness_offset_x", 0.0d)) * 1.0f) / 2.0f);
                        livenessConfig.setLivenessOffsetY((((float) jSONObject.optDouble("liveness_offset_y", 0.0d)) * 1.0f) / 2.0f);
                        livenessConfig.setLivenessFaceRatio((float) jSONObject.optDouble("liveness_face_ratio", 0.57d));
                        livenessConfig.setLivenessDisEyeRatio((float) jSONObject.optDouble("liveness_dis_eye_ratio", 0.3d));
                    }
                } else if (optInt == 7) {
                    int optInt28 = jSONObject.optInt("far_mirror_offset_open", 0);
                    livenessConfig.setFarMirrorOffsetOpen(optInt28 == 1);
                    if (optInt28 == 1) {
                        livenessConfig.setFarMirrorOffsetX((((float) jSONObject.optDouble("far_mirror_offset_x", 0.0d)) * 1.0f) / 2.0f);
                        livenessConfig.setFarMirrorOffsetY((((float) jSONObject.optDouble("far_mirror_offset_y", 0.0d)) * 1.0f) / 2.0f);
                        livenessConfig.setFarMirrorFaceRatio((float) jSONObject.optDouble("far_mirror_face_ratio", 0.57d));
                        livenessConfig.setFarMirrorDisEyeRatio((float) jSONObject.optDouble("far_mirror_dis_eye_ratio", 0.3d));
                    }
                    livenessConfig.setLivenessOffsetOpen(false);
                } else {
                    livenessConfig.setMirrorOffsetOpen(false);
                    livenessConfig.setLivenessOffsetOpen(false);
                    livenessConfig.setFarMirrorOffsetOpen(false);
                }
                livenessConfig.setEyeOccOldOpen(jSONObject.optInt("eye_occ_old_open", 0) == 1);
                livenessConfig.setMouthOccOldOpen(jSONObject.optInt("mouth_occ_old_open", 0) != 1 ? false : true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return livenessConfig;
    }

    /**
     * Maps each frame index in white_balance_info's frame_sequence to the entry at the same
     * position in temperature_sequence. It is filled only when both arrays are non-empty and equal
     * in length; a repeated frame index keeps the later temperature. Returns an empty map
     * otherwise, including when an array is missing.
     */
    public static Map<Integer, Integer> getWhiteBalanceMap(Context context) {
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        String str = (String) PrefsHelper.get(context, "white_balance_info", "");
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                JSONArray jSONArray = jSONObject.getJSONArray("frame_sequence");
                JSONArray jSONArray2 = jSONObject.getJSONArray("temperature_sequence");
                if (jSONArray.length() > 0 && jSONArray2.length() > 0 && jSONArray.length() == jSONArray2.length()) {
                    for (int i = 0; i < jSONArray.length(); i++) {
                        hashMap.put(Integer.valueOf(jSONArray.optInt(i)), Integer.valueOf(jSONArray2.optInt(i)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hashMap;
    }

    /**
     * Returns the second element of white_balance_info's frame_sequence; 10 when the preference is
     * empty, the array is missing or shorter than two.
     */
    public static int getWhiteBalanceFrameSequence(Context context) {
        int i;
        String str = (String) PrefsHelper.get(context, "white_balance_info", "");
        if (TextUtils.isEmpty(str)) {
            i = 10;
        } else {
            try {
                i = new JSONObject(str).getJSONArray("frame_sequence").optInt(1, 10);
            } catch (JSONException e) {
                e.printStackTrace();
                i = 10;
            }
        }
        return i;
    }

    /**
     * Reads the flag that setWhiteBalanceStatus stores; false when unset.
     */
    public static boolean isWhiteBalanceStatusOn(Context context) {
        return ((Boolean) PrefsHelper.get(context, "white_balance_status", Boolean.FALSE)).booleanValue();
    }

    /**
     * Reads all_frame from white_balance_info; 25 when the preference is empty, malformed or lacks
     * the key.
     */
    public static int getWhiteBalanceFrameCount(Context context) {
        int i;
        String str = (String) PrefsHelper.get(context, "white_balance_info", "");
        if (TextUtils.isEmpty(str)) {
            i = 25;
        } else {
            try {
                i = new JSONObject(str).optInt("all_frame", 25);
            } catch (JSONException e) {
                e.printStackTrace();
                i = 25;
            }
        }
        return i;
    }

    /**
     * Reads threshold from white_balance_info. A parsed object without the key gives 10, while an
     * empty or malformed preference gives 25.
     */
    public static int getWhiteBalanceThreshold(Context context) {
        String str = (String) PrefsHelper.get(context, "white_balance_info", "");
        if (!TextUtils.isEmpty(str)) {
            try {
                return new JSONObject(str).optInt("threshold", 10);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 25;
    }

    /**
     * Reads trend from white_balance_info; 0 when the preference is empty, malformed or lacks the
     * key.
     */
    public static int getWhiteBalanceTrend(Context context) {
        int i;
        String str = (String) PrefsHelper.get(context, "white_balance_info", "");
        if (TextUtils.isEmpty(str)) {
            i = 0;
        } else {
            try {
                i = new JSONObject(str).optInt("trend", 0);
            } catch (JSONException e) {
                e.printStackTrace();
                i = 0;
            }
        }
        return i;
    }

    /**
     * Reads the id saved by saveDeviceId from files/.mg/iiid as default-charset text. It returns
     * an empty string for a null context, a missing directory or a read failure, which makes
     * getDeviceInfo create and save a new id.
     */
    public static String loadDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        File file = new File(context.getFilesDir(), ".mg");
        if (!file.exists()) {
            return "";
        }
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file + File.separator + "iiid"));
            byte[] bArr = new byte[bufferedInputStream.available()];
            bufferedInputStream.read(bArr);
            return new String(bArr);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}

/*
 * Builds a camera intent that records video into a file path given by the caller. getFileUri turns
 * that path into a Uri. On API 24 and later it uses a FileProvider content Uri. On older versions,
 * or when the provider lookup throws, it uses a plain file Uri.
 */
package media.capture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class VideoCapture {

    private static Uri getFileUri(Context context, String filePath) {
        Uri imageUri;
        //适配android 7.0的权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            try {
                imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
            } catch (Exception e) {
                e.printStackTrace();
                //文件的原始资源地址
                imageUri = Uri.fromFile(new File(filePath));
            }
        } else {
            //文件的原始资源地址
            imageUri = Uri.fromFile(new File(filePath));
        }
        return imageUri;
    }

    /**
     * 创建视频录制Intent
     * @param context 上下文
     * @param path 视频保存路径
     * @param quality 视频质量 (0为低质量, 1为高质量)
     */
    public static Intent createVideoCaptureIntent(Context context, String path, float quality) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        Uri imageUri = getFileUri(context, path);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        //输出的文件地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The float is truncated by the cast, so 0.9f gives 0 (low quality) and 1.5f gives 1.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, (int) quality);
        return intent;
    }
}

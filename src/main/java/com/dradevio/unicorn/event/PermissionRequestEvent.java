/*
 * Shows explanatory dialogs for the SDK's permission events. Before a request, onEvent joins a
 * scene text and readable permission labels into a message, and the user's choice settles the
 * callback. After a denial, onDenyEvent only points the user to system settings. permissionNames
 * turns Android permission constants into display labels, and describePermissions merges them so
 * that one label appears once however many permissions share it.
 */
package com.dradevio.unicorn.event;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PermissionRequestEvent implements UnicornEventBase<RequestPermissionEventEntry> {
    /**
     * Several permissions share a label: both storage permissions share one, and the three
     * media-read permissions share another. Permissions not listed here have no label and are left
     * out of messages.
     */
    private Map<String, String> permissionNames = new HashMap<>();

    public PermissionRequestEvent() {
        permissionNames.put(Manifest.permission.RECORD_AUDIO, "麦克风");
        permissionNames.put(Manifest.permission.CAMERA, "相机");
        permissionNames.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        permissionNames.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        permissionNames.put(Manifest.permission.READ_MEDIA_AUDIO, "多媒体文件");
        permissionNames.put(Manifest.permission.READ_MEDIA_IMAGES, "多媒体文件");
        permissionNames.put(Manifest.permission.READ_MEDIA_VIDEO, "多媒体文件");
        permissionNames.put(Manifest.permission.POST_NOTIFICATIONS, "通知栏权限");
    }

    /**
     * Scene codes 0 to 10 map to fixed feature texts; any other code is returned as its decimal
     * text, so 12 gives "12".
     */
    private String sceneDescription(int scenesType) {
        switch (scenesType) {
            case 0:
                return "从本地选择媒体文件";
            case 1:
                return "拍摄视频";
            case 2:
                return "保存图片到本地";
            case 3:
                return "保存视频到本地";
            case 4:
                return "选择本地视频";
            case 5:
                return "选择本地文件";
            case 6:
                return "选择本地图片";
            case 7:
                return "拍照";
            case 8:
                return "录音";
            case 9:
                return "与客服视频";
            case 10:
                return "接收客服通知消息提醒";
            default:
                return scenesType + "";
        }
    }

    /**
     * Returns "" for a null or empty list, or when no permission has a label. Otherwise the
     * distinct labels are joined with the Chinese enumeration comma. For example, [RECORD_AUDIO,
     * READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] gives the microphone label and the storage
     * label once each. Their order follows HashSet iteration, not list order.
     */
    private String describePermissions(List<String> permissionList) {
        if (permissionList == null || permissionList.size() == 0) {
            return "";
        }

        HashSet<String> des = new HashSet<>();
        for (int i = 0; i < permissionList.size(); i++) {
            if (!TextUtils.isEmpty(permissionNames.get(permissionList.get(i)))) {
                des.add(permissionNames.get(permissionList.get(i)));
            }
        }
        if (des.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (String perm : des) {
            sb.append(perm).append("、");
        }
        // The separator is a single char, so removing the last char drops exactly the trailing
        // one.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    public boolean onDenyEvent(Context context, RequestPermissionEventEntry entry) {
        String permissions = describePermissions(entry.getPermissionList());
        // An empty description is replaced by a generic word so the sentence still reads
        // correctly; both buttons just dismiss the dialog.
        new AlertDialog.Builder(context).setMessage("您没有：" + (TextUtils.isEmpty(permissions) ? "相关" : permissions) + "权限，\n请前往系统设置页面查看")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create().show();
        return true;
    }

    @Override
    public void onEvent(final RequestPermissionEventEntry entry, Context context, final EventCallback<RequestPermissionEventEntry> callback) {
        int scenes = entry.getScenesType();
        // 通知消息提醒场景不弹出说明框
        if (scenes == 10) {
            return;
        }
        String desc = sceneDescription(scenes);
        String permissions = describePermissions(entry.getPermissionList());
        // Confirm reports the entry as successful, while Cancel reports an interception. The
        // cancel listener covers back-press or an outside tap, so the callback is settled in that
        // case too.
        new AlertDialog.Builder(context).setMessage("为保证您" + desc + "功能的正常使用，需要使用您的：" + (TextUtils.isEmpty(permissions) ? "相关" : permissions) + "权限，\n拒绝或取消不影响使用其他服务")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callback.onProcessEventSuccess(entry);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callback.onInterceptEvent();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        callback.onInterceptEvent();
                    }
                }).create().show();
    }
}

/*
 * Builds a list of output targets from integer type codes, gives every target the same callback,
 * and then handles them as a group. It collects their valid surfaces by type, pushes two candidate
 * sizes to them, and releases them all. The list is filled only in the constructor, so every later
 * call sees exactly the targets created there.
 */
package com.dradevio.lib.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.dradevio.lib.camera2.bean.ImageSize;
import com.dradevio.lib.camera2.module.output.OutputCallback;
import com.dradevio.lib.camera2.module.output.OutputTarget;
import com.dradevio.lib.camera2.module.output.impl.PhotoOutput;
import com.dradevio.lib.camera2.module.output.impl.PreviewOutput;
import com.dradevio.lib.camera2.module.output.impl.RecordOutput;
import com.dradevio.lib.camera2.utils.CameraSize;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class OutputModuleList {
    public final static int TYPE_PREVIEW = 1;

    public final static int TYPE_VIDEO = 2;

    public final static int TYPE_RECORD = 3;

    public final static int TYPE_PHOTO = 4;

    /**
     * Filled once in the constructor, in the order of the given type codes; nothing else adds or
     * removes entries.
     */
    List<OutputTarget> outputs = new ArrayList<>();

    public OutputModuleList(Context context, ImageSize size, OutputCallback callback,
                            List<Integer> types) {
        // A null list leaves outputs empty, so every later getSurfaces call returns an empty list.
        if (types != null) {
            for (int t = 0; t < types.size(); t++) {
                OutputTarget target = null;
                int type = types.get(t);
                // Only TYPE_VIDEO, TYPE_PHOTO and TYPE_RECORD create a target. TYPE_PREVIEW and
                // any other code add nothing, and each duplicate code creates another target.
                if (type == TYPE_VIDEO) {
                    target = new PreviewOutput(context, size);
                } else if (type == TYPE_PHOTO) {
                    target = new PhotoOutput(context);
                }else if (type == TYPE_RECORD) {
                    target = new RecordOutput(context);
                }
                if (target != null) {
                    target.setCallback(callback);
                    outputs.add(target);
                }
            }
        } else {
            Log.e("TAG", "UuCameraModules: 没有初始化模块");
        }
    }

    /*
    * 按输出类型获取有效的Surface，-1表示全部
    * */
    public List<Surface> getSurfaces(int type) {
        // Type -1 matches every target; otherwise the code is compared with each target's own
        // getType() value. Null or invalid surfaces are dropped, so the result can be empty even
        // when targets exist.
        List<Surface> surfaces = new ArrayList<>();
        for (int i = 0; i < outputs.size(); i++) {
            OutputTarget target = outputs.get(i);
            if (type == -1 || type == target.getType()) {
                Surface surface = target.getSurface();
                if (surface != null && surface.isValid()) {
                    surfaces.add(surface);
                }
            }
        }
        return surfaces;
    }


    /**
     * Targets whose getType() is 0 take the first size and those returning 1 take the second. A
     * null size leaves those targets unchanged, and targets of other types are skipped.
     */
    public void configureSizes(CameraSize previewSize, CameraSize pictureSize) {
        for (int i = 0; i < outputs.size(); i++) {
            OutputTarget target = outputs.get(i);
            if (target.getType() == 0) {
                if (previewSize != null) {
                    target.setSize(previewSize.getWidth(), previewSize.getHeight());
                }
            } else if (target.getType() == 1) {
                if (pictureSize != null) {
                    target.setSize(pictureSize.getWidth(), pictureSize.getHeight());
                }
            }
        }
    }

    public void startOutputs() {
        // Calls release on each target; the targets stay in the list afterwards.
        for (int i = 0; i < outputs.size(); i++) {
            outputs.get(i).release();
        }
    }

}

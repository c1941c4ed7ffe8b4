package com.dradevio.lib.camera2.utils;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the device cameras by lens facing (CameraCharacteristics.LENS_FACING_* keys).
 */
public class Camera2Utils {

    public static class CameraGroup {
        public final List<String> cameras = new ArrayList<>();
    }

    public static Map<Integer, CameraGroup> getCamera2Groups(Context context) throws Exception {
        Map<Integer, CameraGroup> groups = new HashMap<>();
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        for (String id : manager.getCameraIdList()) {
            Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            add(groups, facing == null ? CameraCharacteristics.LENS_FACING_EXTERNAL : facing, id);
        }
        return groups;
    }

    public static Map<Integer, CameraGroup> getCamera1Groups(Context context) {
        Map<Integer, CameraGroup> groups = new HashMap<>();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            int facing = info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
                    ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT;
            add(groups, facing, String.valueOf(i));
        }
        return groups;
    }

    private static void add(Map<Integer, CameraGroup> groups, int facing, String id) {
        CameraGroup group = groups.get(facing);
        if (group == null) {
            group = new CameraGroup();
            groups.put(facing, group);
        }
        group.cameras.add(id);
    }
}

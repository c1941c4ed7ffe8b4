/*
 * Builds and owns the output modules that a camera session feeds. The constructor turns each
 * requested type code into a module and gives it the shared callback. getOutputs then picks
 * modules by their own getType value and collects their FrameOutputs for CameraModule, updateSizes
 * pushes the chosen preview size into them, and release frees them.
 */
package com.dradevio.lib.camera1;

import android.content.Context;
import android.util.Log;

import com.dradevio.lib.camera1.module.output.FrameOutput;
import com.dradevio.lib.camera1.module.output.OutputModule;
import com.dradevio.lib.camera1.module.output.impl.PhotoOutput;
import com.dradevio.lib.camera1.module.output.impl.PreviewOutput;
import com.dradevio.lib.camera1.module.output.impl.SaveOutput;
import com.dradevio.lib.camera2.bean.ImageSize;
import com.dradevio.lib.camera2.module.output.OutputCallback;
import com.dradevio.lib.camera2.utils.CameraSize;

import java.util.ArrayList;
import java.util.List;

public class OutputModuleManager {
    List<OutputModule> outputs = new ArrayList<>();

    public OutputModuleManager(Context context, ImageSize imageSize,
                               OutputCallback listener,
                               List<Integer> types) {
        if (types != null) {
            for (int i = 0; i < types.size(); i++) {
                OutputModule module = null;
                Integer type = types.get(i);
                // Codes 2, 4 and 3 select PhotoOutput, PreviewOutput and SaveOutput, and any other
                // code is skipped; a repeated code creates a second module, so types [4, 2, 9]
                // yields a preview module followed by a photo module.
                if (type == 2) {
                    module = new PhotoOutput(context, imageSize);
                } else if (type == 4) {
                    module = new PreviewOutput(context);
                } else if (type == 3) {
                    module = new SaveOutput(context);
                }
                if (module != null) {
                    module.setCallback(listener);
                    this.outputs.add(module);
                }
            }
        } else {
            // With a null list no modules exist, so getOutputs later returns an empty list for
            // every frame use.
            Log.e("TAG", "UuCameraModules: 没有初始化模块");
        }
    }

    /**
     * Returns a new list on each call, holding only the non-null FrameOutputs of modules whose
     * getType equals frameUse; CameraController asks for 0 for continuous preview frames and 1 for
     * a captured frame.
     */
    public List<FrameOutput> getOutputs(int frameUse) {
        List<FrameOutput> result = new ArrayList<>();
        for (int i = 0; i < outputs.size(); i++) {
            OutputModule module = outputs.get(i);
            if (module.getType() == frameUse) {
                FrameOutput output = module.getFrameOutput();
                if (output != null) {
                    result.add(output);
                }
            }
        }
        return result;
    }

    public void updateSizes(CameraSize previewSize, CameraSize photoSize) {
        // Both kinds of outputs receive preview frames, so both get the preview size
        for (int i = 0; i < outputs.size(); i++) {
            OutputModule module = outputs.get(i);
            if (module.getType() == 0) {
                module.setSize(previewSize.getWidth(), previewSize.getHeight());
            } else if (module.getType() == 1) {
                module.setSize(previewSize.getWidth(), previewSize.getHeight());
            }
        }
    }

    public void release() {
        for (int i = 0; i < outputs.size(); i++) {
            OutputModule module = outputs.get(i);
            // Modules stay in the list after they are released.
            module.release();
        }
    }

}

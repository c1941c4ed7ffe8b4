/*
 * GLSurfaceView renderer for a circular capture frame. On a surface size change it writes the
 * layout geometry into the shared LayoutConfig singleton, rebuilds the shader programs, textures
 * and SurfaceTexture, and sets up the native blur once through the FrameRenderer and
 * MegBlurManager singletons. Camera frames reach onPreviewFrame, which queues a PreviewFrameTask
 * on the GL thread and requests a render. onDrawFrame then runs the native blur from
 * inputTextureId into textureIds[1] and draws that texture across the viewport, mirrored as the
 * camera config says. onSurfaceChanged must run before the first onDrawFrame, because the drawer
 * and textureIds are created there.
 */
package com.megvii.lv5;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.megvii.lv5.lib.jni.MegBlur;
import com.megvii.lv5.sdk.R;
import com.megvii.lv5.sdk.view.CameraGLSurfaceView;

import java.nio.Buffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 *  相机渲染器
 */
public class CameraRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener, CameraHelper.PreviewCallback {
    /**
     * Static flag shared by all renderers and volatile because other threads set it; every
     * constructor resets it to false, and while it is true each drawn frame increments frameCount.
     */
    public static volatile boolean sRenderingEnabled;

    public PermissionResultCallback cameraConfig;
    public CameraGLSurfaceView.RenderHost cameraView;
    public FilterDrawer filterDrawer;
    public Context context;
    public SecondaryDrawer secondaryDrawer;
    public PreviewFrameListener previewListener;
    /**
     * Two RGBA textures at the unscaled frame size, created in onSurfaceChanged; index 1 receives
     * the blur output and is the one drawn, and the array is null until the first rebuild.
     */
    public int[] textureIds;
    /**
     * onSurfaceChanged fills these crosswise: previewWidth gets config.frameHeight and
     * previewHeight gets config.frameWidth, and the output pair gets the scaled height and width.
     * The 1080/810 defaults from the constructor apply only until then.
     */
    public int previewHeight;
    public int previewWidth;
    public int outputHeight;
    public int outputWidth;
    public float offsetX;
    public float offsetY;
    public int viewWidth;
    public int viewHeight;
    /**
     * Starts true, so the first onSurfaceChanged rebuilds even when the size matches; it is
     * cleared on that rebuild.
     */
    public boolean needsReinit;
    public SurfaceTexture surfaceTexture;
    public interface PreviewFrameListener {
        void onPreviewFrame(byte[] data, Camera camera);
    }
    public RendererParams layoutParams;
    /**
     * -1 means no texture exists yet; otherwise this is the blur's input texture, recreated on
     * every rebuild.
     */
    public int inputTextureId;
    /**
     * Counts frames drawn while sRenderingEnabled is true; the blur runs only while this is below
     * 2.
     */
    public int frameCount;

    public SurfaceTextureListener textureListener;

    public interface SurfaceTextureListener {
        void onSurfaceTextureReady(SurfaceTexture surfaceTexture);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Once the flag is set, the blur pass runs for one more frame and then stops
        if(sRenderingEnabled) {
            ++this.frameCount;
        }

        // Trace: if the flag is set before a draw, that draw raises the count to 1 and blurs, and
        // the next raises it to 2 and skips, so textureIds[1] keeps the last blurred image, which
        // is still drawn.
        if(this.frameCount < 2) {
            MegBlurManager blurManager = MegBlurManager.Holder.INSTANCE;
            int inputTexture = this.inputTextureId;
            int outputTexture = this.textureIds[1];
            long handle = blurManager.blur.handle;
            // A zero handle means nativeInit produced no native instance, so the native call is
            // skipped.
            if(handle != 0L) {
                MegBlur.nativeProcess(handle, inputTexture, outputTexture);
            }
        }

        // Turns off depth, stencil and scissor tests and face culling, so the full-screen quad is
        // never clipped; onSurfaceChanged enabled the depth test.
        GLES20.glDisable(2929);
        GLES20.glDisable(2960);
        GLES20.glDisable(3089);
        GLES20.glDisable(2884);
        GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
        FilterDrawer drawer = this.filterDrawer;
        int textureId = this.textureIds[1];
        boolean mirrored = this.cameraConfig.isMirrored();

        GLES20.glUseProgram(drawer.program);
        // Tasks queued on the drawer's list run here on the GL thread in FIFO order, after the
        // program is bound and under the list's lock.
        synchronized(drawer.runOnDraw) {
            while(!drawer.runOnDraw.isEmpty()) {
                drawer.runOnDraw.removeFirst().run();
            }
        }

        // initialized is set only after onSurfaceChanged has linked the program and looked up its
        // handles.
        if(drawer.initialized) {
            ((Buffer) drawer.vertexBuffer).position(0);
            // Two tightly packed GL_FLOAT values per vertex.
            GLES20.glVertexAttribPointer(drawer.positionHandle, 2, 5126, false, 0, drawer.vertexBuffer);
            GLES20.glEnableVertexAttribArray(drawer.positionHandle);
            // Texture coordinates are uploaded again on every frame, so a change to the mirror
            // setting shows on the next draw.
            if(mirrored) {
                drawer.texCoords = GlUtil.TEXTURE_COORDS_MIRRORED;
            } else {
                drawer.texCoords = GlUtil.TEXTURE_COORDS;
            }
            ((Buffer) drawer.texCoordBuffer).clear();
            ((Buffer) drawer.texCoordBuffer.put(drawer.texCoords)).position(0);
            GLES20.glVertexAttribPointer(drawer.texCoordHandle, 2, 5126, false, 0, drawer.texCoordBuffer);
            GLES20.glEnableVertexAttribArray(drawer.texCoordHandle);
            // Binds the blurred texture to unit GL_TEXTURE0 and points the sampler uniform at unit
            // 0.
            if(textureId != -1) {
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(3553, textureId);
                GLES20.glUniform1i(drawer.textureHandle, 0);
            }

            // Four vertices drawn as a triangle strip cover the quad.
            GLES20.glDrawArrays(5, 0, 4);
            GLES20.glDisableVertexAttribArray(drawer.positionHandle);
            GLES20.glDisableVertexAttribArray(drawer.texCoordHandle);
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, 0);
        }


        // glFinish blocks until GL has run every queued command before the frame returns.
        GLES20.glFlush();
        GLES20.glFinish();


    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {

    }

    /**
     * The frame bytes and the current preview size from the camera config are wrapped in a task
     * that runs on the GL thread, then a render is requested so that onDrawFrame follows.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        PermissionResultCallback config = this.cameraConfig;
        int width = config.previewWidth;
        int height = config.previewHeight;
        CameraGLSurfaceView.RenderHost host = this.cameraView;
        if (host != null) {
            PreviewFrameTask drawRunnable = new PreviewFrameTask(this, data, width, height, camera);
            host.queueEvent(drawRunnable);
        }
        this.cameraView.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // An unchanged size with no rebuild pending keeps all existing GL objects.
        if(this.viewWidth == width && this.viewHeight == height && !this.needsReinit) {
            return;
        }

        this.viewWidth = 0;
        this.viewHeight = 0;
        // The old SurfaceTexture is released before any new GL objects are made.
        if(this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }

        if(this.needsReinit) {
            this.needsReinit = false;
        }

        this.viewWidth = width;
        this.viewHeight = height;
        LayoutConfig config = LayoutConfig.INSTANCE;
        // Layout is based on the camera preview size. If any of the four dimensions is zero, the
        // geometry block is skipped and the singleton config keeps its earlier values, which still
        // feed the sizes below.
        int sourceWidth = CameraPreviewSize.width;
        int sourceHeight = CameraPreviewSize.height;
        if(height != 0 && width != 0 && sourceWidth != 0 && sourceHeight != 0) {
            Context context;
            // The context comes from whichever liveness manager singleton is active.
            if(DebugFlags.useManagerV2) {
                int state = LivenessManagerV2.state;
                context = LivenessManagerV2.Holder.INSTANCE.context;
            } else {
                int state = LivenessManager.state;
                context = LivenessManager.Holder.INSTANCE.context;
            }
            config.context = context;
            FrameRenderer frameRenderer = FrameRenderer.INSTANCE;
            int frameStyle = frameRenderer.frameStyle;
            config.compactLayout = false;
            float viewWidthF = width;
            // The radius is 85% of half the view width and the center sits at 37% of the height;
            // for 1080x1920 that gives radius 459, centerX 540, centerY 710.4 and circleTop 251.4.
            float radius = (float) (viewWidthF * 0.85F / 2.0);
            config.circleRadius = radius;
            config.centerX = viewWidthF / 2.0F;
            float viewHeightF = height;
            float centerY = viewHeightF * 0.37F;
            config.centerY = centerY;
            config.circleTop = centerY - radius;
            // The frame is as wide as the circle's diameter and keeps the preview aspect; a 918
            // diameter with a 1280x720 preview gives round(918 * 1.7778) = 1632.
            config.frameHeight = Math.round((config.frameWidth = Math.round(radius * 2.0F)) * (float) (sourceWidth / (sourceHeight * 1.0)));
            // Frame style 0 scales to 85% and any other style to 78%; at 85%, 918x1632 becomes
            // 780x1387.
            if(frameRenderer.frameStyle == 0) {
                config.scaleRatio = 0.85F;
            } else {
                config.scaleRatio = 0.78F;
            }
            float ratio = config.scaleRatio;
            config.scaledFrameWidth = Math.round(config.frameWidth * ratio);
            config.scaledFrameHeight = Math.round(config.frameHeight * config.scaleRatio);
            // Edges are stored as fractions of the view. The left edge uses integer division, so
            // (1080 - 918) / 2 = 81, which gives 0.075, and the right edge mirrors it at 0.925.
            config.frameLeft = (width - (int) config.frameWidth) / 2 / viewWidthF;
            float frameTop = config.frameTop = Math.round(centerY - config.frameHeight / 2.0F) / viewHeightF;
            config.frameRight = 1.0F - config.frameLeft;
            config.frameBottom = frameTop + config.frameHeight / viewHeightF;
            config.scaledFrameLeft = (width - (int) config.scaledFrameWidth) / 2 / viewWidthF;
            // The scaled frame is centered at 39% of the view height, not at centerY.
            float scaledFrameTop = config.scaledFrameTop = Math.round(0.39000002F * viewHeightF - config.scaledFrameHeight / 2.0F) / viewHeightF;
            config.scaledFrameRight = 1.0F - config.scaledFrameLeft;
            config.scaledFrameBottom = scaledFrameTop + config.scaledFrameHeight / viewHeightF;
            config.actionImageY = config.circleTop * 0.3F;
            int imageSize = config.context.getResources().getDimensionPixelSize(R.dimen.action_animation_image_size);
            int layoutType = SdkConfig.getInstance(config.context).actionLayoutType;
            int topMargin = DisplayUtil.dpToPx(config.context, 56.0F);
            int compactMargin = DisplayUtil.dpToPx(config.context, 36.0F);
            // Layout types 1 and 2 center the action image in the gap between a 56dp top margin
            // and the circle; other types place it at two thirds of (circleTop - image size).
            if(layoutType != 1 && layoutType != 2) {
                float circleTop = config.circleTop;
                float imageSizeF = imageSize;
                config.actionImageY = (circleTop - imageSizeF) * 2.0F / 3.0F;
                config.actionImageSize = imageSizeF;
            } else {
                float circleTop = config.circleTop;
                float topMarginF = topMargin;
                float imageSizeF = imageSize;
                float gap = (circleTop - topMarginF - imageSizeF) / 2.0F;
                if(gap < 0.0F) {
                    // Not enough room above the circle: shrink into a compact layout
                    float compactMarginF = compactMargin;
                    // The compact size is 110% of the space between the 36dp margin and circleTop,
                    // with the image 5% of that size below the margin; circleTop 251.4 and a 108px
                    // margin give size 157.7 and Y 115.9.
                    config.actionImageY = compactMarginF + (config.actionImageSize = (circleTop - compactMarginF) * 1.1F) * 0.05F;
                    config.compactLayout = true;
                } else {
                    config.actionImageSize = imageSizeF;
                    config.actionImageY = topMarginF + gap;
                }
            }

            // Keeps the image from starting above the top of the view.
            if(config.actionImageY < 0.0F) {
                config.actionImageY = 0.0F;
            }

            float titleY;
            // The simple layout puts the tip text half the view width below the circle center and
            // the hint 22dp lower. Otherwise the hint is at 1.08 * (centerY - radius/2 - 24dp),
            // with the tip 24dp above it.
            if(DebugFlags.simpleLayout) {
                config.hintTextY = (config.tipTextY = (float) (config.centerY + width / 2.0)) + DisplayUtil.dpToPx(config.context, 22.0F);
                titleY = config.tipTextY;
            } else {
                config.tipTextY = (config.hintTextY = (config.centerY - config.circleRadius / 2.0F - DisplayUtil.dpToPx(config.context, 24.0F)) * 1.08F) - DisplayUtil.dpToPx(config.context, 24.0F);
                titleY = config.circleTop * 0.7F;
            }

            config.titleTextY = titleY;
            config.ringCenterY = config.centerY;

            config.topAreaY = config.circleTop * 0.3F;
            // The device image is 110% of the radius wide, and its height is that width divided by
            // a fixed ratio.
            config.deviceImageHeight = (config.deviceImageWidth = config.circleRadius * 1.1F) / 1.4615384F;
            int spacing = DisplayUtil.dpToPx(config.context, 6.0F);
            int remindSize = config.context.getResources().getDimensionPixelSize(R.dimen.meglive_liveness_home_device_vertical_remind_size);
            // The normal layout raises the image by half the remind text size and half the
            // spacing, so the text fits under it.
            if(DebugFlags.simpleLayout) {
                config.deviceImageTop = config.centerY - config.deviceImageHeight / 2.0F;
            } else {
                config.deviceImageTop = config.centerY - config.deviceImageHeight / 2.0F - remindSize / 2.0F - spacing / 2.0F;
            }

            // Both rectangles take the normalized edges in left, top, right, bottom order.
            config.frameRect = new OrderStatusUtils(config.frameLeft, config.frameTop, config.frameRight, config.frameBottom);
            config.scaledFrameRect = new OrderStatusUtils(config.scaledFrameLeft, config.scaledFrameTop, config.scaledFrameRight, config.scaledFrameBottom);
            float maskRadius = config.circleRadius;
            config.maskRadius = maskRadius;
            float frameHeight = config.frameHeight;
            // The mask is placed in scaled frame space. With frame height 1632, radius 459 and
            // ratio 0.85: half height 881.28, offset 881.28 - 459 - 122.4 = 299.88, bottom 1 -
            // 299.88/1387 = 0.784, top 0.784 - 918/1387 = 0.122.
            float maskOffset = (config.maskHalfHeight = frameHeight / 2.0F * 1.08F) - maskRadius - frameHeight * (1.0F - config.scaleRatio) / 2.0F;
            float scaledFrameHeight = config.scaledFrameHeight;
            float maskBottom = 1.0F - maskOffset / scaledFrameHeight;
            config.maskBottomRatio = maskBottom;
            float maskTop = config.maskTopRatio = maskBottom - maskRadius * 2.0F / scaledFrameHeight;
            // Each ratio is clamped to 0..1 on its own, and maskTopRatio comes from the bottom
            // value before clamping.
            if(maskBottom > 1.0F) {
                config.maskBottomRatio = 1.0F;
            }

            if(maskTop < 0.0F) {
                config.maskTopRatio = 0.0F;
            }
        }

        config.toString();
        // Casting truncates the float sizes; the example frame gives previewWidth 1632,
        // previewHeight 918, outputWidth 1387 and outputHeight 780.
        this.previewWidth = ((int)config.frameHeight);
        this.previewHeight = ((int)config.frameWidth);
        this.outputWidth = ((int)config.scaledFrameHeight);
        this.outputHeight = ((int)config.scaledFrameWidth);
        // Old programs are deleted before new drawers are built; the new programs are linked
        // further down.
        if(this.filterDrawer != null) {
            GLES20.glDeleteProgram(this.filterDrawer.program);
        }
        if(this.secondaryDrawer != null) {
            GLES20.glDeleteProgram(this.secondaryDrawer.program);
        }
        this.filterDrawer = new FilterDrawer(this.context);
        this.secondaryDrawer = new SecondaryDrawer(this.context);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        GLES20.glEnable(2929);

        FrameRenderer frameRenderer = FrameRenderer.INSTANCE;
        Context appContext = this.context;
        int blurWidth = this.previewHeight;
        int blurHeight = this.previewWidth;
        // Once initialized is true this block is skipped, so later size changes reuse the blur and
        // frame textures made with the sizes from the first call.
        if(!frameRenderer.initialized) {
            frameRenderer.initialized = true;
            MegBlurManager blurManager = MegBlurManager.Holder.INSTANCE;
            MegBlurHandle blur = blurManager.blur;
            blur.handle = MegBlur.nativeInit(blurWidth, blurHeight);

            float beautifyLevel = SdkConfig.getInstance(appContext).beautifyLevel;
            float blurLevel = SdkConfig.getInstance(appContext).blurLevel;
            long handle = blurManager.blur.handle;
            // Beautify levels are applied only when nativeInit returned a nonzero handle.
            if(handle != 0L) {
                MegBlur.nativeSetBeautify(handle, beautifyLevel, blurLevel);
            }

            frameRenderer.whiteTexture = TextureLoader.loadTexture(appContext, R.raw.megliveness_v5_t_white);
            int frameTexture = frameRenderer.frameTexture = TextureLoader.loadTexture(appContext, R.raw.megliveness_v5_t_frame);
            // -1 marks that there is no mask texture.
            frameRenderer.maskTexture = -1;
            frameRenderer.setFrameTexture(frameTexture);
            frameRenderer.setMaskTexture(frameRenderer.maskTexture);
            frameRenderer.setOverlayColor(-1, 0.1F);
            blurManager.setParameter(3, 1.0F);
            frameRenderer.setBorderWidth(0.085F);
        }

        // Textures from an earlier rebuild are deleted before fresh ones are made; -1 and null
        // mean none exist yet.
        if(this.inputTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{this.inputTextureId}, 0);
        }
        if(this.textureIds != null) {
            GLES20.glDeleteTextures(2, this.textureIds, 0);
        }
        // The blur input is built from the scaled frame sizes, while the two textures below use
        // the unscaled frame width and height.
        this.inputTextureId = GlUtil.createTexture(this.outputHeight, this.outputWidth);
        int textureWidth = this.previewHeight;
        int textureHeight = this.previewWidth;
        int[] textures = new int[2];
        GLES20.glGenTextures(2, textures, 0);
        // Each texture gets linear filtering, clamp-to-edge wrapping and uninitialized RGBA byte
        // storage.
        for(int index = 0; index < 2; ++index) {
            GLES20.glBindTexture(3553, textures[index]);
            GLES20.glTexParameterf(3553, 10240, 9729.0F);
            GLES20.glTexParameterf(3553, 10241, 9729.0F);
            GLES20.glTexParameterf(3553, 10242, 33071.0F);
            GLES20.glTexParameterf(3553, 10243, 33071.0F);
            GLES20.glTexImage2D(3553, 0, 6408, textureWidth, textureHeight, 0, 6408, 5121, null);
        }

        this.textureIds = textures;

        if(this.surfaceTexture != null) {
            this.surfaceTexture.release();
        }

        // The new SurfaceTexture goes to the listener; if the listener throws, the error is
        // printed and the rebuild continues.
        SurfaceTexture texture = this.surfaceTexture = new SurfaceTexture(10);
        SurfaceTextureListener surfaceTextureListener = this.textureListener;
        if(surfaceTextureListener != null) {
            try {
                surfaceTextureListener.onSurfaceTextureReady(texture);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        FilterDrawer drawer = this.filterDrawer;
        // The program is linked and its locations are looked up by name; initialized is set last,
        // so onDrawFrame draws only once these are ready.
        drawer.program = GlUtil.createProgram(drawer.vertexShader, drawer.fragmentShader);
        drawer.positionHandle = GLES20.glGetAttribLocation(drawer.program, "position");
        drawer.textureHandle = GLES20.glGetUniformLocation(drawer.program, "inputImageTexture");
        drawer.texCoordHandle = GLES20.glGetAttribLocation(drawer.program, "inputTextureCoordinate");
        drawer.initialized = true;
        SecondaryDrawer secondary = this.secondaryDrawer;
        secondary.program = GlUtil.createProgram(secondary.vertexShader, secondary.fragmentShader);
        GLES20.glGetAttribLocation(secondary.program, "position");
        GLES20.glGetUniformLocation(secondary.program, "inputImageTexture");
        GLES20.glGetAttribLocation(secondary.program, "inputTextureCoordinate");
        // The viewport matches the new surface size.
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * needsReinit is set to true so the first surface change always runs a full rebuild, and the
     * shared static flag is reset whenever a renderer is constructed.
     */
    public CameraRenderer(Context context, PermissionResultCallback cameraConfig, PreviewFrameListener previewListener, SurfaceTextureListener textureListener) {
        this.previewWidth = 1080;
        this.previewHeight = 810;
        this.outputWidth = 1080;
        this.outputHeight = 810;
        this.offsetX = 0.0F;
        this.offsetY = 0.0F;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.needsReinit = true;
        this.layoutParams = new RendererParams();
        this.inputTextureId = -1;
        this.frameCount = 0;
        this.previewListener = previewListener;
        this.textureListener = textureListener;
        this.context = context;
        this.cameraConfig = cameraConfig;
        sRenderingEnabled = false;
    }
}

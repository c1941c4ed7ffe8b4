/*
 * Runs one action-based face liveness session on top of the camera and the native model. Preview
 * frames are queued by onPreviewFrame and taken one at a time by DetectThread, which sends each to
 * the model's analyzeFrame and routes the returned state through setActionStateChange and
 * handleState. Those two methods start and stop the action, jd and white-balance recorders and the
 * screen recorder, emit tracking events and drive the view. Recorder callbacks and state handlers
 * set the completion flags that tryFinishDetect checks before it packs the collected files. init
 * must run before startDetect, because it loads the settings, session config, frame buffer and
 * record thread that every later step reads; buildResultBytes assembles the final payload
 * afterwards.
 */
package com.megvii.lv5;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.megvii.lv5.lib.jni.MegDelta;
import com.megvii.lv5.lib.jni.MegLiveDetector;
import com.megvii.lv5.sdk.base.DetectBasePresenter;
import com.megvii.lv5.sdk.detect.MegliveModeImpl;
import com.megvii.lv5.sdk.result.LivenessFile;
import com.megvii.lv5.sdk.screen.service.MediaProjectionService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionDetectPresenter extends DetectBasePresenter<DetectView, MegliveModeImpl> implements CameraCallbacks.StateListener, CameraRenderer.PreviewFrameListener, CameraCallbacks.HdImageListener, CameraRenderer.SurfaceTextureListener, CameraCallbacks.PreviewSizeListener {


    /**
     * State of the frame handled before the current one. handleState acts only when state differs
     * from it, and setActionStateChange updates it after each call, so each transition is handled
     * once.
     */
    public int previousState = -1;

    /**
     * Written by the detect thread for every analysed frame and read by the recorder callbacks on
     * other threads, hence volatile.
     */
    public volatile int state = -1;

    public int lastState = -1;
    /**
     * Index of the action in progress as reported by the model, or -1 while none has started;
     * state 3 resets it to -1.
     */
    public int actionIndex = -1;
    /**
     * Id of the action in progress; a change in the model's actionId while in state 4 marks the
     * end of one action and the start of the next.
     */
    public int lastActionId = -1;
    /**
     * Last mirror tip code seen in state 3, so the same code arriving on consecutive frames
     * produces only one fail_mirror event.
     */
    public int lastMirrorCode = -1;
    /**
     * Default only; init replaces it with the session config's frameInterval before the model is
     * configured.
     */
    public int frameInterval = 10;
    public SessionConfig config;
    public int livenessType = 0;
    public long startTime = 0L;
    public String projectName = "";

    public boolean recordVideo = true;
    public String actionVideoPath = "";
    public String resultPath = "";
    public int failCode = -1;
    public String cacheDir = "";
    public DetectThread detectThread;

    public String jdVideoPath = "";
    public int livenessMode = 0;
    public Object lock = new Object();
    /**
     * Defaults only; init overwrites both from the liveness settings. maxTries also sets the
     * capacity of frameBuffer, and maxFailRetry caps the upload retries.
     */
    public int maxFailRetry = 3;
    public int maxTries = 10;
    /**
     * Retry counters for uploadFrameWithRetry and uploadFrame respectively. Neither is reset in
     * this class, so each caps retries over all calls of its method, not per upload.
     */
    public int retryCount = 0;
    public int actionRetryCount = 0;
    /**
     * Files gathered during the session, such as action images and the action video, which
     * tryFinishDetect packs into one archive.
     */
    public List<LivenessFile> livenessFiles = new ArrayList<>();
    public List<LivenessFile> pendingFiles = new ArrayList<>();
    /**
     * Most recent rotated frame, kept from state 4 and from the final frames of states 14 and 17.
     */
    public byte[] lastFrameBytes = null;
    /**
     * Number of frames handed to the action recorder for each finished action, in order; it goes
     * into the result JSON and is cleared when the action video is not valid.
     */
    public List<Integer> frameCounts = new ArrayList<>();
    public LivenessConfig settings;
    public String sessionId;
    public boolean debugEnabled;

    /**
     * Completion flags read by tryFinishDetect. Each is set either by a recorder callback when its
     * output is ready or in advance by init or a state handler when that step does not apply in
     * this configuration.
     */
    public boolean actionDone = false;
    /**
     * Also set when HD capture is disabled, and it gates the state 17 white-balance/exposure frame
     * loop.
     */
    public boolean exposureReady = false;//高清采集完毕
    public boolean videoDone = false;
    public boolean hdDone = false;
    public boolean recordDone = false;
    public FrameRecorder actionRecorder;
    public FrameRecorder jdRecorder;
    public FrameRecorder whiteBalanceRecorder;
    public boolean whiteBalanceEnabled;
    public boolean exposureEnabled;
    public String whiteBalanceVideoPath = null;
    /**
     * Frame count after which the native white-balance or exposure check starts running on each
     * frame.
     */
    public int whiteBalanceFrames;
    public long firstFrameTime;
    public boolean viewReady = false;
    public boolean recordReady = false;
    /**
     * Copied from settings in init. Mode 1 takes the action recorder's video and skips the jd
     * recorder; mode 2 deletes the jd video after packing.
     */
    public int recordMode;
    public FrameData currentFrame = null;
    /**
     * Number of frames fed to the white-balance or exposure recorder in state 17, compared with
     * whiteBalanceFrames and frameLimit.
     */
    public int frameCounter = 0;
    public boolean checkPassed = false;
    /**
     * Frame count at which the white-balance or exposure check is treated as passed even if the
     * native check has not passed it.
     */
    public int frameLimit;
    public HandlerThread recordThread;
    public Handler recordHandler;
    /**
     * Both values are passed unchanged to MegDelta.checkWhite or checkExposure; init fills
     * checkThreshold from the trend getters and checkRegion from the threshold getters.
     */
    public int checkThreshold;
    public int checkRegion;
    /**
     * Camera orientation, less 180 for a back camera. Frames are rotated by (360 - rotation) %
     * 360; for example, a back camera at 90 gives rotation -90 and a turn of 450 % 360 = 90
     * degrees.
     */
    public int rotation;
    /**
     * While false, frames in state 14 or 17 only call showReady in setActionStateChange and skip
     * handleState; state 3 resets it to false.
     */
    public volatile boolean detectStopped = false;
    public boolean mirrorEnabled = false;
    /**
     * True until the first mirror tip code after entering state 3 is seen; that code's time starts
     * the 200 ms window before fail_mirror events are reported.
     */
    public volatile boolean firstFailPending = true;
    /**
     * Rotated frames of the current action, flushed into the action recorder when the action
     * changes or the session ends; init creates it with maxTries as the bound.
     */
    public LinkedList<FrameData> frameBuffer;
    /**
     * Completion of the jd recorder's video task marks hdDone, but only when the session has
     * reached state 14 or 17; completions in other states are ignored.
     */
    public final RecordTask.RecordCallback jdRecordListener = new RecordTask.RecordCallback() {
        @Override
        public void onRecordStart(RecordTask task) {
        }

        @Override
        public void onRecordComplete(RecordTask task) {
            try {
                // The state check drops completions triggered by stopping the recorder on a return
                // to state 3, which would otherwise set the flag for an attempt still in progress.
                if (task instanceof VideoRecordTask && (state == 14 || state == 17)) {
                    setHdDone(ActionDetectPresenter.this, true);
                    tryFinishDetect();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void onRecordCancel(RecordTask task) {
        }
    };
    /**
     * Completion of the action recorder's video task marks videoDone under the same state 14 or 17
     * condition as the jd listener.
     */
    public final RecordTask.RecordCallback actionRecordListener = new RecordTask.RecordCallback() {
        @Override
        public void onRecordStart(RecordTask task) {
        }

        @Override
        public void onRecordComplete(RecordTask task) {
            try {
                if (task instanceof VideoRecordTask && (state == 14 || state == 17)) {
                    setVideoDone(ActionDetectPresenter.this, true);
                    tryFinishDetect();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void onRecordCancel(RecordTask task) {
        }
    };

    /**
     * Completion of the white-balance/exposure video reports a tracking event and updates the
     * view's record hint. Only in debug mode does it set recordDone and try to finish, because
     * tryFinishDetect waits for recordDone only in debug mode.
     */
    public final RecordTask.RecordCallback whiteBalanceRecordListener = new RecordTask.RecordCallback() {
        @Override
        public void onRecordStart(RecordTask task) {
        }

        @Override
        public void onRecordComplete(RecordTask task) {
            try {
                if (task instanceof VideoRecordTask) {
                    if (getView() != null) {
                        EventTracker.projectName = projectName;
                        String bizToken = config.bizToken;
                        int livenessCode = config.livenessCode;
                        JSONObject event = null;
                        if (!EventTracker.trackingDisabled) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("type", "track");
                                object.put("project", EventTracker.projectName);
                                object.put("event_id", UUID.randomUUID().toString());
                                object.put("time", System.currentTimeMillis());
                                object.put("event", "whitebalance_exposure_video_generate");
                                JSONObject properties = new JSONObject();
                                properties.put("liveness", livenessCode);
                                properties.put("biz_token", bizToken);
                                properties.put("try_times", 0);
                                // The shared event index is incremented for every event built, so
                                // reported events carry a running sequence number.
                                properties.put("index", ++EventTracker.eventIndex);
                                object.put("properties", properties);
                                EventTracker.lastEvent = "whitebalance_exposure_video_generate";
                                event = object;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        EventReporter.report(event);
                        getView().setRecordHint(1);
                    }
                    if (debugEnabled) {
                        setRecordDone(ActionDetectPresenter.this, true);
                        tryFinishDetect();
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void onRecordCancel(RecordTask task) {
        }
    };

    /**
     * Marks the upload side ready and shows the hint only if the view side is ready too. It locks
     * the presenter, the same monitor tryFinishDetect uses, so it cannot interleave with the
     * packing.
     */
    public static void notifyRecordResult(ActionDetectPresenter p, int recordMode, boolean showHint) {
        try {
            synchronized (p) {
                p.recordReady = true;
                if (p.viewReady && p.getView() != null) {
                    p.getView().setHint(showHint);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Handshake partner of notifyRecordResult, acting only for record mode 0: it marks the view
     * ready and shows the hint if the upload side already reported. Whichever of the two runs
     * second is the one that shows the hint.
     */
    public static void notifyRecordResultOnZero(ActionDetectPresenter p, int recordMode, boolean showHint) {
        if (recordMode != 0) {
            return;
        }
        try {
            if (p.getView() != null) {
                synchronized (p) {
                    p.viewReady = true;
                    if (p.recordReady) {
                        p.getView().setHint(showHint);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    // Packs the recorded files once every recording step has reported completion.
    public final synchronized void tryFinishDetect() {
        try {
            boolean done = false;
            if (debugEnabled) {
                done = actionDone && videoDone && hdDone && exposureReady && recordDone;
            } else {
                done = actionDone && videoDone && hdDone && exposureReady;
            }
            if (done) {
                if (isActionRecordEnabled()) {
                    // Record mode 1 takes the action recorder's output; any other mode takes the
                    // jd recorder's output.
                    String actionPath = recordMode == 1 ? actionVideoPath : jdVideoPath;
                    livenessFiles.add(new LivenessFile(actionPath, "video", ""));
                }

                if (isVideoRecordEnabled()) {
                    if (getModel() != null) {
                        // The model's image bytes are written to cacheDir/<sessionId>be and listed
                        // as an image so they are packed with the rest.
                        String fileName = cacheDir + "/" + sessionId + "be";
                        LivenessUtils.writeBytesToFile(getModel().getImageBytes(), fileName);


                        LivenessFile file = new LivenessFile(fileName, "image", "");
                        livenessFiles.add(file);
                    }
                }
                // Packing needs a non-empty session token from the view, which is handed to
                // packRecordFiles; without it the files stay unpacked but the status is still
                // reported below.
                if (getView() != null && !TextUtils.isEmpty(getView().getSessionToken())) {

                    System.currentTimeMillis();
                    File dir = getView().getContext().getFilesDir();
                    File livenessFileDir = new File(dir, "livenessFile");
                    int livenessCode = config.livenessCode;
                    String videoType = "";
                    // livenessCode 1, 2 and 3 select still, meglive and flash; any other code
                    // leaves the type empty.
                    if (livenessCode == 1) {
                        videoType = "still";
                    } else if (livenessCode == 2) {
                        videoType = "meglive";
                    } else if (livenessCode == 3) {
                        videoType = "flash";
                    }

                    List<LivenessFile> files = livenessFiles;
                    if (files != null && files.size() > 0) {
                        String fileName = "liveness_file.megvii";

                        // The archive liveness_file.megvii is written into the app's files dir
                        // under livenessFile, and its path is stored in the local file info.
                        String videoPath = LivenessUtils.packRecordFiles(videoType, livenessFiles, livenessFileDir.getAbsolutePath(), fileName, getView().getSessionToken()).getAbsolutePath();
                        mMegliveLocalFileInfo.setFilePath(videoPath);
                        // Image temp files are deleted once packed; videos stay on disk, except
                        // the jd video in record mode 2.
                        for (LivenessFile file2 : livenessFiles) {
                            if ("image".equals(file2.getFileType())) {
                                File imgFile = new File(file2.getPath());
                                if (imgFile.exists()) {
                                    imgFile.delete();
                                }
                            }
                        }
                        if (recordMode == 2) {
                            new File(jdVideoPath).delete();
                        }
                    }
                }
                if (getView() != null) {
                    // The view receives the failure code recorded by the last state handler, 0 on
                    // success.
                    getView().setStatus(failCode);
                }

            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns true only when screen recording applies and a live MediaProjectionService was
     * stopped; false tells the caller no screen recording will complete, so it need not wait for
     * it.
     */
    public final boolean stopScreenRecord() {
        SimpleDateFormat dateFormat = TimeFormats.dateFormat;
        if (!isScreenRecordMode()) {
            return false;
        }
        try {
            ScreenRecordManager manager = ScreenRecordManager.Holder.instance;
            WeakReference<MediaProjectionService> serviceRef = manager.serviceRef;
            if ((serviceRef == null ? null : serviceRef.get()) != null) {
                manager.stop();
                return true;
            }
        } catch (Throwable t) {
            t.toString();
            t.printStackTrace();
        }
        return false;

    }

    /**
     * Waits up to about two seconds for the white-balance video to become a valid mp4, reporting
     * detect, pass or fail events on the way. On success the bytes are read and the file deleted.
     * Any miss or exception yields an empty array, not null, so the caller can pass the result on
     * unchecked.
     */
    public final byte[] readWhiteBalanceVideo() {
        byte[] videoData = null;
        try {

            File videoFile;
            if (!TextUtils.isEmpty(whiteBalanceVideoPath)) {
                EventTracker.projectName = projectName;
                EventTracker tracker = EventTracker.Holder.instance;
                EventReporter.report(tracker.buildEvent("whitebalance_exposure_video_detect", config.bizToken, config.livenessCode));
                if (waitForFile(whiteBalanceVideoPath)) {
                    EventTracker.projectName = projectName;
                    EventReporter.report(tracker.buildEvent("whitebalance_exposure_video_detect_pass", config.bizToken, config.livenessCode));
                    videoFile = new File(whiteBalanceVideoPath);
                } else {
                    EventTracker.projectName = projectName;
                    EventReporter.report(tracker.buildEvent("whitebalance_exposure_video_detect_fail", config.bizToken, config.livenessCode));
                    videoFile = null;
                }
            } else {
                videoFile = null;
            }

            if (videoFile != null) {
                videoData = LivenessUtils.readFileBytes(videoFile);
                videoFile.delete();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (videoData == null) {
            videoData = "".getBytes();
        }
        return videoData;
    }

    /**
     * screenRecordType 0 disables screen recording; type 2 also needs a screen record context from
     * the view; any other non-zero type enables it. An exception, for example before settings is
     * loaded, gives false.
     */
    public final boolean isScreenRecordMode() {
        boolean result = false;
        try {

            int screenRecordType = settings.screenRecordType;
            if (screenRecordType != 0) {
                if (screenRecordType == 2 && getView() != null && getView().getScreenRecordContext() == null) {
                    return result;
                }
                result = true;
            }
        } catch (Throwable t) {

        }
        return result;
    }

    @Override
    public void init() {
        try {

            super.init();
            getView().getContext();
            SimpleDateFormat dateFormat = TimeFormats.dateFormat;
            CameraTuner.instance.setMode(0);
            mCameraManager.presenter = this;
            getView().bindCamera(mCameraManager, this, this);


            File dir = getView().getContext().getFilesDir();
            // .tempfiles holds this session's recordings and images; deleting and recreating it
            // drops files left from an earlier session.
            File tempDir = new File(dir, ".tempfiles");
            if (tempDir.exists()) {
                LivenessUtils.deleteRecursively(tempDir);
            }
            tempDir.mkdirs();

            debugEnabled = DebugFlags.enabled;
            // Dedicated looper thread on which the jd recorder is started and stopped, keeping
            // that work off the detect thread and in posting order.
            recordThread = new HandlerThread("jd-video");
            recordThread.start();
            recordHandler = new Handler(recordThread.getLooper());

            settings = LivenessUtils.getLivenessConfig(getView().getContext());
            maxFailRetry = settings.maxFailRetry;
            maxTries = settings.maxTries;
            cacheDir = tempDir.getAbsolutePath();
            config = getView().getSessionConfig();
            sessionId = config.bizToken;
            // Without a biz token the current time in milliseconds names the session, giving
            // recorder and image files a distinct prefix.
            if (TextUtils.isEmpty(sessionId)) {
                sessionId = "" + System.currentTimeMillis();
            }

            this.livenessMode = config.livenessMode;
            // Built only after maxTries has been read from settings, so the buffer bound follows
            // the settings.
            frameBuffer = new BoundedLinkedList<>(maxTries);
            getView().getSessionToken();
            frameInterval = config.frameInterval;
            // sdkType 1 selects one project name and any other value the other; every tracking
            // event carries it.
            projectName = config.sdkType == 1 ? "liveness-sdk" : "FaceIDZFAC";
            whiteBalanceEnabled = LivenessUtils.isWhiteBalanceStatusOn(getView().getContext());
            exposureEnabled = LivenessUtils.isExposureStatusOn(getView().getContext());
            // White-balance values take priority; when white balance is off the exposure getters
            // are used, even if exposure is off too.
            whiteBalanceFrames = whiteBalanceEnabled ? LivenessUtils.getWhiteBalanceFrameSequence(getView().getContext()) : LivenessUtils.getExposureFrameSequence(getView().getContext());


            frameLimit = whiteBalanceEnabled ? LivenessUtils.getWhiteBalanceFrameCount(getView().getContext()) : LivenessUtils.getExposureFrameCount(getView().getContext());
            checkThreshold = whiteBalanceEnabled ? LivenessUtils.getWhiteBalanceTrend(getView().getContext()) : LivenessUtils.getExposureTrend(getView().getContext());
            checkRegion = whiteBalanceEnabled ? LivenessUtils.getWhiteBalanceThreshold(getView().getContext()) : LivenessUtils.getExposureThreshold(getView().getContext());

            double maxTriesValue = maxTries;
            getModel().configure(LivenessType.MegliveLivenessLiveTypeAction, 0.0, maxTriesValue,
                    settings.livenessAngle, frameInterval, config.sampleCount, config.actionQueue, settings.hdImageEnabled, config.sourceBytes1, config.sourceBytes2, config.sourceBytes3,
                    getView().getModelPath(), LivenessUtils.loadDeviceId(getView().getContext()),
                    0, 0L, 0L, 0L, 0L, 0.0F, null, 0.0F, 0.0F, null, 0,
                    false, settings.extraFlagH, settings.extraFlagI, false, 0, 0.0F, 0, settings.extraFlagD, debugEnabled);
            // Exposure thresholds are applied first; state 4 switches to white-balance thresholds
            // and state 3 switches back.
            applyExposureParams();
            getModel().configureLiveness(settings.paramN1, settings.paramO1, settings.paramP1, settings.paramQ1, settings.paramR1, settings.paramS1, settings.paramT1, settings.paramU1, settings.paramV1, settings.paramW1, settings.paramX1, settings.paramY1, settings.paramZ1,
                    settings.paramA2, settings.paramB2, false, settings.paramC2);



            // With neither white balance nor exposure there is no third recording, so recordReady
            // and recordDone are set now and tryFinishDetect does not wait for them; otherwise the
            // model is enabled for that step.
            if (!whiteBalanceEnabled && !exposureEnabled) {
                recordReady = true;
                recordDone = true;
            } else {
                getModel().setEnabled(true);
            }
            // Without HD capture no HD image will arrive, so exposureReady is preset and the state
            // 17 loop can start right away.
            if (!settings.hdImageEnabled) {
                exposureReady = true;
            }
            recordMode = settings.recordMode;
            // Record mode 1 never starts the jd recorder, so hdDone, which its listener would set,
            // is preset.
            if (recordMode == 1) {
                hdDone = true;
            }
            livenessType = config.livenessType;
            try {
                // A non-empty action queue from settings replaces the one given to configure; a
                // failure here is caught locally so it does not abort init.
                int[] actionQueue = settings.getActionQueue();
                if (actionQueue != null && actionQueue.length > 0) {
                    getModel().setActionQueue(0, actionQueue);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

        } catch (Throwable t) {
            // Any failure above, including a missing view or config, reports status 8 to the view.
            getView().setStatus(8);
        }
    }


    /**
     * Passes the session config's white-balance parameter set to the model, interleaved with fixed
     * constants at set positions. applyExposureParams uses the same layout with the exposure set,
     * so only the source of the parameters differs between them.
     */
    public final void applyWhiteBalanceParams() {
        try {
            ThresholdParams params = config.whiteBalanceParams;
            getModel().setThresholds(0.5F, params.param1, params.param2, params.param3,
                    0.5F, params.param4, params.param5, 0.15F,
                    params.param6, params.param7, params.param8,
                    params.param9, params.param10, params.param11,
                    params.param12, params.param13, 0.99F,
                    params.param14, params.param15, params.param16,
                    settings.paramS, settings.paramU, settings.paramT);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Same threshold layout as applyWhiteBalanceParams, filled from the exposure parameter set;
     * used by init and on every entry to state 3.
     */
    public final void applyExposureParams() {
        try {
            ThresholdParams params = config.exposureParams;
            getModel().setThresholds(0.5F, params.param1, params.param2, params.param3,
                    0.5F, params.param4, params.param5, 0.15F,
                    params.param6, params.param7, params.param8,
                    params.param9, params.param10, params.param11,
                    params.param12, params.param13, 0.99F,
                    params.param14, params.param15, params.param16,
                    settings.paramS, settings.paramU, settings.paramT);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Must follow init. startTime set here opens the two-second battery check window in
     * checkStateReady. The native side and session are started before the thread, so the first
     * frame taken from the queue is analysed with a running session.
     */
    public void startDetect() {
        try {

            Logger.debug("ActionDetect", "startDetect...");
            detectThread = new DetectThread();
            System.currentTimeMillis();
            startTime = System.currentTimeMillis();
            rotation = mCameraManager.orientation;
            mCameraManager.cameraCallbacks.addPreviewSizeListener(this);
            // A back camera's orientation is reduced by 180 so the later (360 - rotation) % 360
            // turn gives the right image orientation.
            if (!mCameraManager.isFrontCamera()) {
                rotation -= 180;
            }
            if (detectThread != null) {
                getModel().startNative();
                getModel().startSession();
                detectThread.running = true;
                detectThread.start();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }


    }

    /**
     * The detect thread blocks in take(), so clearing running alone would not end it; the
     * interrupt makes take() throw, and the thread's catch breaks the loop. When called from
     * handleState on the detect thread itself, the interrupt flag makes the next take() throw.
     */
    public void stopDetect() {
        try {

            if (detectThread != null) {
                Logger.debug("ActionDetect", "stopDetect...");
                detectThread.running = false;
                detectThread.interrupt();
                detectThread = null;
                getModel().stopSession();

            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onHdImageCaptured(byte[] data) {
        try {
            EventTracker.projectName = projectName;
            EventTracker tracker = EventTracker.Holder.instance;
            EventReporter.report(tracker.buildEvent("pass_hd_image", config.bizToken, config.livenessCode));
            if (whiteBalanceEnabled) {
                EventTracker.projectName = projectName;
                EventReporter.report(tracker.buildEvent("enter_whitebalance", config.bizToken, config.livenessCode));
                startWhiteBalanceRecording();
            } else if (exposureEnabled) {
                EventTracker.projectName = projectName;
                EventReporter.report(tracker.buildEvent("enter_exposure", config.bizToken, config.livenessCode));
                startWhiteBalanceRecording();
            }
            mFrameDataQueueHD.offer(data);
            exposureReady = true;
            tryFinishDetect();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Battery checks happen only in state 3. Liveness type 1 checks on every such frame; type 2
     * checks only within 2000 ms of startDetect, so a frame at 1500 ms is checked and one at 2500
     * ms passes unchecked. Other types or exceptions give true.
     */
    public static boolean checkStateReady(ActionDetectPresenter presenter) {
        boolean result = true;
        try {
            if (presenter.state == 3) {
                if (presenter.livenessType == 1) {
                    result = BatteryHelper.getInstance().checkBattery(presenter.getView().getContext());
                } else if (presenter.livenessType == 2) {
                    //大于2秒以内需要检测一次
                    if (System.currentTimeMillis() - presenter.startTime <= 2000L) {
                        result = BatteryHelper.getInstance().checkBattery(presenter.getView().getContext());
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;

    }

    @Override
    public void onPreviewSizes(ArrayList<Camera.Size> sizes) {
    }

    /**
     * Consumer of the frame queue filled by onPreviewFrame. It loops until running is cleared or
     * any throwable, including the interrupt from stopDetect, breaks it out.
     */
    public class DetectThread extends Thread {
        public boolean running = false;

        @Override
        public void run() {
            while (running) {
                try {
                    FrameData frameData = mFrameDataQueue.take();
                    byte[] data = frameData.data;

                    // Before the first analysis result, state is still -1, so enter_mirror is
                    // reported for frames taken in that state.
                    if (state == -1 && lastState != 17) {
                        EventTracker.projectName = projectName;
                        String bizToken = config.bizToken;
                        int livenessCode = config.livenessCode;
                        JSONObject event = null;
                        if (!EventTracker.trackingDisabled) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("type", "track");
                                object.put("project", EventTracker.projectName);
                                object.put("event_id", UUID.randomUUID().toString());
                                object.put("time", System.currentTimeMillis());
                                object.put("event", "enter_mirror");
                                JSONObject properties = new JSONObject();
                                properties.put("liveness", livenessCode);
                                properties.put("biz_token", bizToken);
                                properties.put("try_times", 0);
                                properties.put("index", ++EventTracker.eventIndex);
                                object.put("properties", properties);
                                EventTracker.lastEvent = "enter_mirror";
                                event = object;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        EventReporter.report(event);
                    }
                    // Frame size comes from the shared FrameDimensions values and rotation from
                    // startDetect; the last argument is the battery readiness computed for the
                    // current state.
                    DetectResult result = getModel().analyzeFrame(data, FrameDimensions.width, FrameDimensions.height, rotation, false, 0.0F, false, checkStateReady(ActionDetectPresenter.this));
                    result.toString();
                    result.toString();

                    SimpleDateFormat dateFormat = TimeFormats.dateFormat;

                    Runtime runtime = Runtime.getRuntime();
                    long maxMemory = runtime.maxMemory() / 1048576L;

                    long free = runtime.freeMemory() / 1048576L;
                    long total = runtime.totalMemory() / 1048576L;
                    // Only after the model returns is the new state applied, so state handlers run
                    // on this thread one frame at a time.
                    setActionStateChange(ActionDetectPresenter.this, result, frameData);
                } catch (Throwable t) {
                    t.toString();
                    SimpleDateFormat dateFormat = TimeFormats.dateFormat;

                    break;
                }
            }
        }
    }

    /**
     * Applies one analysis result. State 14 and 17 frames go to showReady while detectStopped is
     * false. Otherwise handleState reacts to a change of state, and the per-frame work for states
     * 14, 17, 4 and 3 follows in the branches below, which run on every frame in that state, not
     * only on entry.
     */
    public static void setActionStateChange(ActionDetectPresenter presenter, DetectResult result, FrameData data) {
        try {
            presenter.state = result.state;
            presenter.mirrorEnabled = result.mirrorEnabled;
            if (!presenter.detectStopped && (presenter.state == 14 || presenter.state == 17)) {
                presenter.getView().showReady();
            } else {
                presenter.handleState(result, data);
                presenter.previousState = presenter.state;
                if (presenter.state == 14) {
                    boolean whiteBalance = presenter.whiteBalanceEnabled;
                    // Finishing here applies when there is no white-balance or exposure step, or
                    // when the attempt failed. Failure also presets exposureReady, so nothing
                    // waits for an HD image.
                    if ((!whiteBalance && !presenter.exposureEnabled) || (whiteBalance || presenter.exposureEnabled) && presenter.failCode != 0) {
                        SimpleDateFormat dateFormat = TimeFormats.dateFormat;
                        presenter.recordReady = true;
                        presenter.recordDone = true;
                        if (presenter.failCode != 0) {
                            presenter.exposureReady = true;
                        }
                        // stopJdRecording returns true when jd recording is not used and false
                        // after posting a stop; stopActionRecording and stopScreenRecord return
                        // true after stopping something.
                        boolean jdStopped = presenter.stopJdRecording();
                        boolean actionStopped = presenter.stopActionRecording();
                        boolean screenStopped = presenter.stopScreenRecord();
                        // tryFinishDetect is called directly only when all three calls return
                        // false; otherwise finishing is left to the recorder completion callbacks
                        // or later calls.
                        if (!actionStopped && !jdStopped && !screenStopped) {
                            presenter.tryFinishDetect();
                        }
                    }

                } else if (presenter.state == 17) {
                    // Frames are recorded and checked only after exposureReady, which waits for
                    // the HD image when HD capture is enabled.
                    if (presenter.exposureReady) {
                        FrameRecorder recorder = presenter.whiteBalanceRecorder;
                        if (recorder != null) {
                            int rotateAngle = 360;
                            // Frames are turned to the display orientation before recording, using
                            // the same (360 - rotation) % 360 rule as state 4.
                            byte[] frameData = LivenessUtils.rotateYuv(data.data, presenter.getCameraWidth(), presenter.getCameraHeight(), (rotateAngle - presenter.rotation) % rotateAngle);
                            recorder.addFrame(new FrameData(frameData));
                        }

                        if (presenter.whiteBalanceEnabled) {
                            // The camera callbacks get the zero-based index of each frame. Once
                            // frameCounter reaches whiteBalanceFrames the native check runs on
                            // every frame; for example, with 5 frames, frames 1 to 4 are only
                            // recorded and from the fifth on each is checked.
                            int index = presenter.frameCounter;
                            presenter.frameCounter = index + 1;
                            presenter.mCameraManager.cameraCallbacks.onWhiteBalanceFrame(index);
                            if (presenter.frameCounter >= presenter.whiteBalanceFrames) {
                                presenter.checkPassed = MegDelta.checkWhite(data.data, presenter.getCameraWidth(), presenter.getCameraHeight(), presenter.checkThreshold, presenter.checkRegion);
                            }

                        } else if (presenter.exposureEnabled) {
                            int index = presenter.frameCounter;
                            presenter.frameCounter = index + 1;
                            presenter.mCameraManager.cameraCallbacks.onExposureFrame(index);
                            if (presenter.frameCounter >= presenter.whiteBalanceFrames) {
                                presenter.checkPassed = MegDelta.checkExposure(data.data, presenter.getCameraWidth(), presenter.getCameraHeight(), presenter.checkThreshold, presenter.checkRegion);
                            }
                        }
                        // Reaching frameLimit forces a pass; for example, with a limit of 30 the
                        // 30th frame passes whatever the native check said.
                        if (presenter.frameCounter == presenter.frameLimit) {
                            presenter.checkPassed = true;
                        }
                        if (presenter.checkPassed) {
                            if (presenter.whiteBalanceEnabled) {
                                EventTracker.projectName = presenter.projectName;
                                EventTracker tracker = EventTracker.Holder.instance;
                                EventReporter.report(tracker.buildEvent("pass_whitebalance", presenter.config.bizToken, presenter.config.livenessCode));
                                EventTracker.projectName = presenter.projectName;
                                EventReporter.report(tracker.buildEvent("pass_whitebalance_frame:" + presenter.frameCounter, presenter.config.bizToken, presenter.config.livenessCode));
                            } else if (presenter.exposureEnabled) {
                                EventTracker.projectName = presenter.projectName;
                                EventTracker tracker = EventTracker.Holder.instance;
                                EventReporter.report(tracker.buildEvent("pass_exposure", presenter.config.bizToken, presenter.config.livenessCode));
                                EventTracker.projectName = presenter.projectName;
                                EventReporter.report(tracker.buildEvent("pass_exposure_frame:" + presenter.frameCounter, presenter.config.bizToken, presenter.config.livenessCode));
                            }
                            // On a pass the model is disabled, the recorder is stopped so its
                            // video completes and the listener can report, and for white balance
                            // only the camera preview is stopped.
                            presenter.getModel().setEnabled(false);
                            presenter.stopWhiteBalanceRecording();
                            if (presenter.whiteBalanceEnabled) {
                                presenter.mCameraManager.stopPreview();
                            }

                        }
                    }
                } else {
                    JSONObject event = null;
                    if (presenter.state == 4) {
                        int rotateAngle = 360;
                        // Each state 4 frame is rotated, kept as the latest frame and buffered for
                        // the action recorder.
                        byte[] frameData = presenter.lastFrameBytes = LivenessUtils.rotateYuv(data.data, presenter.getCameraWidth(), presenter.getCameraHeight(), (rotateAngle - presenter.rotation) % rotateAngle);
                        presenter.frameBuffer.add(new FrameData(frameData));
                        int currentActionId = result.actionId;
                        int currentActionIndex = result.actionIndex;
                        // A new action id means the previous action finished. If one was in
                        // progress, its buffered frames go to the recorder with their count, an
                        // image is saved under sessionId plus the old id, and a pass event is
                        // reported for the old index.
                        if (currentActionId != presenter.lastActionId) {

                            if (presenter.actionIndex != -1) {
                                FrameRecorder recorder = presenter.actionRecorder;
                                if (recorder != null) {
                                    recorder.addFrames(presenter.frameBuffer);
                                    presenter.frameCounts.add(Integer.valueOf(presenter.frameBuffer.size()));
                                    presenter.frameBuffer.clear();
                                }
                                presenter.saveActionImage(data.data, presenter.getCameraWidth(), presenter.getCameraHeight(), presenter.sessionId + presenter.lastActionId, presenter.actionIndex);
                                EventTracker.projectName = presenter.projectName;
                                int passedIndex = presenter.actionIndex;
                                String bizToken = presenter.config.bizToken;
                                JSONObject passEvent;
                                try {
                                    passEvent = new JSONObject();
                                    passEvent.put("event_id", UUID.randomUUID().toString());
                                    passEvent.put("type", "track");
                                    passEvent.put("project", EventTracker.projectName);
                                    passEvent.put("time", System.currentTimeMillis());
                                    passEvent.put("event", EventTracker.actionEventName("pass", passedIndex));
                                    JSONObject properties = new JSONObject();
                                    properties.put("biz_token", bizToken);
                                    properties.put("liveness", 2);
                                    properties.put("try_times", 0);
                                    properties.put("index", ++EventTracker.eventIndex);
                                    passEvent.put("properties", properties);
                                    EventTracker.lastEvent = "pass";
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    passEvent = null;
                                }
                                EventReporter.report(passEvent);
                            }
                            // The view is switched to the new action and an enter event is
                            // reported before the indices advance, so the next change compares
                            // against this action.
                            presenter.getView().showActionHint(currentActionId, currentActionIndex);
                            presenter.getView().setActionStatus(presenter.state, currentActionId, -1);
                            EventTracker.projectName = presenter.projectName;
                            String bizToken = presenter.config.bizToken;
                            try {
                                JSONObject object = new JSONObject();
                                object.put("event_id", UUID.randomUUID().toString());
                                object.put("type", "track");
                                object.put("project", EventTracker.projectName);
                                object.put("time", System.currentTimeMillis());
                                object.put("event", EventTracker.actionEventName("enter", currentActionIndex));
                                JSONObject properties = new JSONObject();
                                properties.put("biz_token", bizToken);
                                properties.put("liveness", 2);
                                properties.put("try_times", 0);
                                properties.put("index", ++EventTracker.eventIndex);
                                object.put("properties", properties);
                                EventTracker.lastEvent = "enter";
                                event = object;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            EventReporter.report(event);
                            presenter.actionIndex = currentActionIndex;
                            presenter.lastActionId = currentActionId;

                        }
                    } else if (presenter.state == 3) {
                        int actionCode = result.actionCode;
                        // Tip codes 6 and 7 trigger an exposure change; the config's exposureFlag
                        // value 1 is passed as true.
                        if (actionCode == 6 || actionCode == 7) {
                            presenter.changeExposure(actionCode, presenter.config.exposureFlag == 1);
                        }
                        presenter.getView().showTip(2, actionCode);
                        // fail_mirror events are reported for codes 1 to 18 except 14, once per
                        // change of code. The first code after entering state 3 starts a 200 ms
                        // window and is itself never reported, since its elapsed time is 0; a
                        // different code 300 ms later is reported.
                        if (actionCode > 0 && actionCode <= 18 && actionCode != 14) {
                            if (presenter.lastMirrorCode != actionCode) {
                                presenter.lastMirrorCode = actionCode;
                                if (presenter.firstFailPending) {
                                    presenter.firstFrameTime = System.currentTimeMillis();
                                    presenter.firstFailPending = false;
                                }
                                if (System.currentTimeMillis() - presenter.firstFrameTime > 200L) {

                                    EventTracker.projectName = presenter.projectName;
                                    String bizToken = presenter.config.bizToken;
                                    int livenessCode = presenter.config.livenessCode;
                                    String eventId = UUID.randomUUID().toString();
                                    try {
                                        JSONObject object = new JSONObject();
                                        object.put("type", "track");
                                        object.put("project", EventTracker.projectName);
                                        object.put("event_id", eventId);
                                        object.put("time", System.currentTimeMillis());
                                        String tip = EventTracker.mirrorTips[actionCode];
                                        // Code 11's tip text is cut at the first '|' and only the
                                        // part before it is used as the event name.
                                        object.put("event", "fail_mirror:" + (actionCode == 11 ? tip.split("\\|")[0] : tip));
                                        JSONObject properties = new JSONObject();
                                        properties.put("biz_token", bizToken);
                                        properties.put("liveness", livenessCode);
                                        properties.put("try_times", 0);
                                        properties.put("index", ++EventTracker.eventIndex);
                                        object.put("properties", properties);
                                        EventTracker.lastEvent = "fail_mirror";
                                        event = object;
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                    EventReporter.report(event);
                                }
                            }
                        }
                    }
                }

            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Runs only on a transition: failCode is refreshed from the result's error code and the view
     * told the new state, then the entry work for the new state follows. Repeated frames in the
     * same state skip all of it.
     */
    public final void handleState(DetectResult result, FrameData data) {
        try {
            if (state != previousState) {
                failCode = result.errorCode;
                getView().setActionState(state);
                // Closing events are reported on entry to state 17, or state 14 when there is no
                // white-balance or exposure step or the attempt failed: on success an action pass
                // plus pass_liveness with the model's session info, otherwise a fail event with
                // the model's reason and code.
                if (state == 17 || (!whiteBalanceEnabled && !exposureEnabled && state == 14) || (failCode != 0 && state == 14)) {
                    int code = failCode;
                    JSONObject event;
                    if (code == 0) {
                        EventTracker.projectName = projectName;
                        EventTracker tracker = EventTracker.Holder.instance;
                        EventReporter.report(tracker.buildActionEvent("pass", actionIndex, config.bizToken));
                        EventTracker.projectName = projectName;
                        event = tracker.buildEventWithInfo("pass_liveness", config.bizToken, config.livenessCode, getModel().getSessionInfo());
                    } else {
                        EventTracker.projectName = projectName;
                        event = EventTracker.Holder.instance.buildFailEvent("fail", actionIndex, config.bizToken, result.failReason, code);
                    }
                    EventReporter.report(event);
                    EventReporter.clear();
                }

                int[] actionQueue = null;
                JSONObject event = null;
                // Entering state 3 resets the per-attempt fields, so a retry starts from no action
                // and a fresh 200 ms mirror window. Recorders are stopped if the attempt was in
                // the action phase or a face is visible, discarding that attempt's recording.
                if (state == 3) {
                    firstFailPending = true;
                    detectStopped = false;
                    actionIndex = -1;
                    lastActionId = -1;
                    if (previousState == 4 || getView().getFaceCount() > 0) {
                        stopJdRecording();
                        stopActionRecording();
                        stopScreenRecord();
                    }

                    // enter_mirror is not repeated when it was the last event reported, for
                    // example when the detect thread already sent it before the first result.
                    if (!EventTracker.lastEvent.equals("enter_mirror") && lastState != state) {
                        EventTracker.projectName = projectName;
                        String bizToken = config.bizToken;
                        int livenessCode = config.livenessCode;
                        if (!EventTracker.trackingDisabled) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("type", "track");
                                object.put("project", EventTracker.projectName);
                                object.put("event_id", UUID.randomUUID().toString());
                                object.put("time", System.currentTimeMillis());
                                object.put("event", "enter_mirror");
                                JSONObject properties = new JSONObject();
                                properties.put("liveness", livenessCode);
                                properties.put("biz_token", bizToken);
                                properties.put("try_times", 0);
                                properties.put("index", ++EventTracker.eventIndex);
                                object.put("properties", properties);
                                EventTracker.lastEvent = "enter_mirror";
                                event = object;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        EventReporter.report(event);
                    }

                    // Camera exposure, white balance, flash and smoothing go back to their
                    // defaults and exposure thresholds are reapplied, undoing what states 4 and 17
                    // changed.
                    applyExposureParams();
                    CameraTuner cameraTuner = CameraTuner.instance;
                    cameraTuner.setExposure(cameraTuner.aeDefault);
                    cameraTuner.setWhiteBalance(cameraTuner.awbDefault);
                    FlashController.Holder.instance.apply(2, 1.0F);
                    cameraTuner.setSmoothing(0.085F);
                    getView().setActionStatus(state, -1, -1);
                } else if (state == 17) {
                    failCode = result.errorCode;
                    if (failCode == 0) {
                        byte[] frameData = data.data;
                        int rotateAngle = 360;
                        int newWidth = getCameraWidth();
                        int newHeight = getCameraHeight();
                        frameData = LivenessUtils.rotateYuv(frameData, newWidth, newHeight, (rotateAngle - this.rotation) % rotateAngle);
                        lastFrameBytes = frameData;
                        frameBuffer.add(new FrameData(frameData));
                        saveActionImage(data.data, getCameraWidth(), getCameraHeight(), sessionId + lastActionId, actionIndex);
                        frameBuffer.size();
                        if (actionRecorder != null) {
                            actionRecorder.addFrames(frameBuffer);
                            frameCounts.add(Integer.valueOf(frameBuffer.size()));
                            frameBuffer.clear();
                        }
                        stopJdRecording();
                        stopActionRecording();
                        stopScreenRecord();
                        if (settings.hdImageEnabled) {
                            EventTracker.projectName = projectName;
                            String bizToken = config.bizToken;
                            int livenessCode = config.livenessCode;
                            JSONObject hdEvent;
                            if (!EventTracker.trackingDisabled) {
                                try {
                                    hdEvent = new JSONObject();
                                    hdEvent.put("type", "track");
                                    hdEvent.put("project", EventTracker.projectName);
                                    hdEvent.put("event_id", UUID.randomUUID().toString());
                                    hdEvent.put("time", System.currentTimeMillis());
                                    hdEvent.put("event", "enter_hd_image");
                                    JSONObject properties = new JSONObject();
                                    properties.put("liveness", livenessCode);
                                    properties.put("biz_token", bizToken);
                                    properties.put("try_times", 0);
                                    properties.put("index", ++EventTracker.eventIndex);
                                    hdEvent.put("properties", properties);
                                    EventTracker.lastEvent = "enter_hd_image";
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    hdEvent = null;
                                }
                            } else {
                                hdEvent = null;
                            }
                            EventReporter.report(hdEvent);
                            mCameraManager.cameraCallbacks.addHdImageListener(this);
                        } else {
                            if (whiteBalanceEnabled) {
                                EventTracker.projectName = projectName;
                                String bizToken = config.bizToken;
                                int livenessCode = config.livenessCode;
                                JSONObject enterEvent = null;
                                if (!EventTracker.trackingDisabled) {
                                    try {
                                        JSONObject object = new JSONObject();
                                        object.put("type", "track");
                                        object.put("project", EventTracker.projectName);
                                        object.put("event_id", UUID.randomUUID().toString());
                                        object.put("time", System.currentTimeMillis());
                                        object.put("event", "enter_whitebalance");
                                        JSONObject properties = new JSONObject();
                                        properties.put("liveness", livenessCode);
                                        properties.put("biz_token", bizToken);
                                        properties.put("try_times", 0);
                                        properties.put("index", ++EventTracker.eventIndex);
                                        object.put("properties", properties);
                                        EventTracker.lastEvent = "enter_whitebalance";
                                        enterEvent = object;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                EventReporter.report(enterEvent);
                            } else if (exposureEnabled) {
                                EventTracker.projectName = projectName;
                                String bizToken = config.bizToken;
                                int livenessCode = config.livenessCode;
                                JSONObject enterEvent = null;
                                if (!EventTracker.trackingDisabled) {
                                    try {
                                        JSONObject object = new JSONObject();
                                        object.put("type", "track");
                                        object.put("project", EventTracker.projectName);
                                        object.put("event_id", UUID.randomUUID().toString());
                                        object.put("time", System.currentTimeMillis());
                                        object.put("event", "enter_exposure");
                                        JSONObject properties = new JSONObject();
                                        properties.put("liveness", livenessCode);
                                        properties.put("biz_token", bizToken);
                                        properties.put("try_times", 0);
                                        properties.put("index", ++EventTracker.eventIndex);
                                        object.put("properties", properties);
                                        EventTracker.lastEvent = "enter_exposure";
                                        enterEvent = object;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                EventReporter.report(enterEvent);
                            }
                            // Called even when neither white balance nor exposure is enabled; the
                            // recording then exists but its frames are only added in state 17
                            // handling.
                            startWhiteBalanceRecording();
                        }
                        CameraTuner cameraTuner = CameraTuner.instance;
                        cameraTuner.setWhiteBalance(cameraTuner.awbDefault);
                        FlashController flashController = FlashController.Holder.instance;
                        flashController.apply(3, 1.0F);
                        getView().showProgress(state, 1.0F, null);
                        getView().showResult();
                    } else {
                        // On failure the model is disabled and the white-balance/exposure and HD
                        // flags are preset, so tryFinishDetect does not wait for steps that will
                        // not run.
                        getModel().setEnabled(false);
                        recordReady = true;
                        recordDone = true;
                        exposureReady = true;
                    }


                } else if (state == 4) {
                    EventTracker.projectName = projectName;
                    EventTracker tracker2 = EventTracker.Holder.instance;
                    EventReporter.report(tracker2.buildEventWithInfo("pass_mirror", config.bizToken, config.livenessCode, getModel().getMirrorInfo()));
                    EventTracker.projectName = projectName;
                    EventReporter.report(tracker2.buildEvent("enter_liveness", config.bizToken, config.livenessCode));
                    frameBuffer.clear();
                    frameCounts.clear();

                    applyWhiteBalanceParams();
                    try {
                        // The jd recorder is started on the record thread, so a later stop posted
                        // to the same looper runs after it. When it is not used, hdDone is set
                        // because its listener will never fire.
                        if (recordMode != 1 && isActionRecordEnabled()) {
                            Logger.debug("ActionDetect", "startJDRecording...");
                            recordHandler.post(new JdRecordStarter(ActionDetectPresenter.this));
                        } else {
                            hdDone = true;
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    startActionRecording();
                    try {
                        // Without screen recording there is nothing to wait for, so actionDone is
                        // set now; otherwise the screen record listener is expected to report
                        // completion.
                        if (!isScreenRecordMode()) {
                            actionDone = true;
                        } else {
                            ScreenRecordManager.Holder.instance.start(new ScreenRecordListener(ActionDetectPresenter.this));
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                } else if (state == 7) {
                    EventTracker.projectName = projectName;
                    EventReporter.report(EventTracker.Holder.instance.buildFailEvent("fail", actionIndex, config.bizToken, result.failReason, failCode));
                    SessionConfig c = config;
                    MegliveModeImpl model = getModel();
                    synchronized (MegliveModeImpl.class) {
                        if (model.nativeHandle != 0L) {
                            actionQueue = MegLiveDetector.getInstance().getCurActionQueue(model.nativeHandle);
                        }
                    }
                    c.actionQueue = actionQueue;
                    getView().showFailReason(result.failReason);
                } else if (state == 14) {
                    getView().hideProgress();
                    failCode = result.errorCode;
                    result.toString();
                    if (failCode == 0) {
                        // Without a white-balance or exposure step this is the last point to
                        // collect: the HD listener is registered if enabled and the final frame is
                        // flushed to the action recorder and saved. With such a step, state 17
                        // does this work instead.
                        if (!whiteBalanceEnabled && !exposureEnabled) {
                            if (settings.hdImageEnabled) {
                                EventTracker.projectName = projectName;
                                String bizToken = config.bizToken;
                                int livenessCode = config.livenessCode;
                                if (!EventTracker.trackingDisabled) {
                                    try {
                                        event = new JSONObject();
                                        event.put("type", "track");
                                        event.put("project", EventTracker.projectName);
                                        event.put("event_id", UUID.randomUUID().toString());
                                        event.put("time", System.currentTimeMillis());
                                        event.put("event", "enter_hd_image");
                                        JSONObject properties = new JSONObject();
                                        properties.put("liveness", livenessCode);
                                        properties.put("biz_token", bizToken);
                                        properties.put("try_times", 0);
                                        properties.put("index", ++EventTracker.eventIndex);
                                        event.put("properties", properties);
                                        EventTracker.lastEvent = "enter_hd_image";
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        event = null;
                                    }
                                }
                                EventReporter.report(event);
                                mCameraManager.cameraCallbacks.addHdImageListener(this);
                            }
                            byte[] frameData = data.data;
                            int rotateAngle = 360;
                            int newWidth = getCameraWidth();
                            int newHeight = getCameraHeight();
                            frameData = LivenessUtils.rotateYuv(frameData, newWidth, newHeight, (rotateAngle - this.rotation) % rotateAngle);
                            lastFrameBytes = frameData;
                            frameBuffer.add(new FrameData(frameData));
                            saveActionImage(data.data, getCameraWidth(), getCameraHeight(), sessionId + lastActionId, actionIndex);
                            if (actionRecorder != null) {
                                actionRecorder.addFrames(frameBuffer);
                                frameCounts.add(Integer.valueOf(frameBuffer.size()));
                                frameBuffer.clear();
                            }
                        }
                        // After a pass the camera tuning and flash are reset to fixed values, and
                        // the view shows the final status and tip.
                        CameraTuner cameraTuner = CameraTuner.instance;
                        cameraTuner.setWhiteBalance(cameraTuner.awbDefault);
                        FlashController flashController = FlashController.Holder.instance;
                        flashController.apply(3, 1.0F);
                        cameraTuner.setSmoothing(0.085F);
                        cameraTuner.setExposure(0);
                        cameraTuner.setSaturation(cameraTuner.awbDefault);
                        flashController.setLevels(1.0F, 0, 0, 0);
                        cameraTuner.setContrast(cameraTuner.resetValue);
                        getView().setActionStatus(state, -1, result.errorCode);
                        getView().showTip(4, 0);
                    }
                    stopDetect();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // Polls until the recorded file is a valid mp4, for about two seconds.
    public final boolean waitForFile(String filePath) {
        // 2000 / 50 gives 40 checks, each followed by a 50 ms sleep, so a file that never becomes
        // valid costs about two seconds. An exception inside one check still counts it.
        int waitMillis = 50;
        int waitSeconds = 2000;
        int split = waitSeconds / waitMillis;

        while (split > 0) {

            try {
                try {

                    if (LivenessUtils.isValidMp4(filePath)) {
                        return true;
                    }
                    Thread.sleep(waitMillis);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                split--;
            } catch (Throwable t) {
                t.printStackTrace();
                break;
            }
        }
        return false;
    }

    @Override
    public void onDetectPaused() {
        try {
            if (getView() != null) {
                getView().setDetecting(false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onDetectResumed() {
        try {
            if (getView() != null) {
                getView().setDetecting(true);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void detach() {
        try {
            BatteryHelper.getInstance().release();
            synchronized (lock) {
                if (getModel() != null) {
                    getModel().releaseNative();
                }
            }
            stopJdRecording();
            stopActionRecording();
            stopScreenRecord();
            stopWhiteBalanceRecording();
            if (recordThread != null) {
                recordThread.quitSafely();
            }
            cleanFiles(failCode);
            super.detach();


        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onDetectStopped() {
        try {
            if (getView() != null) {
                getView().setDetecting(false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    @Override
    public void onSurfaceReady(SurfaceTexture texture) {
        try {
            if (getView() != null) {
                getView().setPreviewTexture(texture);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Liveness modes 1 and 3 enable the image output, and mode 1 with 2 enables the action video,
     * so mode 1 turns on both. Each also needs a session token, and an exception gives false.
     */
    public final boolean isVideoRecordEnabled() {
        try {
            if ((livenessMode == 1 || livenessMode == 3) && !TextUtils.isEmpty(getView().getSessionToken())) {
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public final boolean isActionRecordEnabled() {
        try {
            if ((livenessMode == 1 || livenessMode == 2) && !TextUtils.isEmpty(getView().getSessionToken())) {
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Creates a new action recorder whose output is named sessionId plus "ac". When recordVideo is
     * set, a video task is built on it with actionRecordListener, so its completion sets
     * videoDone.
     */
    public final void startActionRecording() {
        try {

            Logger.debug("ActionDetect", "startRecording...");
            actionRecorder = new FrameRecorder(getView().getContext(), sessionId + "ac");
            if (recordVideo) {
                new VideoRecordTask(actionRecorder, actionRecordListener, getCameraHeight(), getCameraWidth());
            }
            actionRecorder.prepare();
            actionRecorder.start();
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * The white-balance and exposure steps share this recorder, named sessionId plus "wb"; its
     * video task reports to whiteBalanceRecordListener and is sized from the camera manager's
     * frame dimensions.
     */
    public final void startWhiteBalanceRecording() {
        try {
            whiteBalanceRecorder = new FrameRecorder(getView().getContext(), sessionId + "wb");
            if (recordVideo) {
                new VideoRecordTask(whiteBalanceRecorder, whiteBalanceRecordListener, mCameraManager.frameHeight, mCameraManager.frameWidth);
            }
            whiteBalanceRecorder.prepare();
            whiteBalanceRecorder.start();
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            if (data != null) {
                cameraData = data;
            }
            currentFrame = new FrameData(cameraData);
            mFrameDataQueue.offer(currentFrame);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public boolean openCamera() {
        try {
            return super.openCamera();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true when jd recording is not used in this configuration (record mode 1 or action
     * video off), false when there is no recorder, and false after posting a stop. The stop runs
     * on the record thread after any start posted before it, and sets jdVideoPath there.
     */
    public final boolean stopJdRecording() {

        try {
            if (recordMode == 1 || !isActionRecordEnabled()) {
                return true;
            }


            if (jdRecorder != null) {
                Logger.debug("ActionDetect", "stopJDRecording...");
                recordHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            jdRecorder.stop();
                            jdVideoPath = jdRecorder.outputPath;
                            jdRecorder = null;
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                });

            } else {
                return false;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Stops at once on the caller's thread and keeps the output path for tryFinishDetect and
     * buildResultBytes; returns true only if a recorder was running.
     */
    public final boolean stopActionRecording() {
        try {

            if (actionRecorder != null) {
                Logger.debug("ActionDetect", "stopRecording...");
                actionRecorder.stop();
                actionVideoPath = actionRecorder.outputPath;
                actionRecorder = null;
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    }


    /**
     * Stops the white-balance/exposure recorder and keeps its path for readWhiteBalanceVideo; with
     * no recorder it does nothing.
     */
    public final void stopWhiteBalanceRecording() {
        try {
            if (whiteBalanceRecorder != null) {
                Logger.debug("ActionDetect", "stopRecording...");
                whiteBalanceRecorder.stop();
                whiteBalanceVideoPath = whiteBalanceRecorder.outputPath;
                whiteBalanceRecorder = null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * stateChecked 0 means passed: the action video is awaited and used only if it becomes a valid
     * mp4. 1 gives code 3002 and any other value 3003, without a video. If any exception occurs,
     * the method returns an empty byte array instead of the model's output.
     */
    public byte[] buildResultBytes(int stateChecked) {
        byte[] result = null;
        try {

            int code;
            boolean valid;
            File videoFile;
            if (stateChecked == 0) {
                valid = waitForFile(actionVideoPath);
                if (valid) {
                    videoFile = new File(actionVideoPath);
                } else {
                    videoFile = null;
                }
                code = 0;
            } else {
                if (stateChecked == 1) {
                    code = 3002;
                } else {
                    code = 3003;
                }
                videoFile = null;
                valid = false;
            }

            // Without a valid video the per-action frame counts would not match any file, so they
            // are left out of the result JSON.
            if (!valid) {
                frameCounts.clear();
            }
            byte[] emptyBytes = "".getBytes();
            // The white-balance video is read only in debug mode; otherwise an empty array is sent
            // in its place.
            byte[] wbVideoBytes = debugEnabled ? readWhiteBalanceVideo() : emptyBytes;

            String customInfo = LivenessUtils.buildLivenessResultJson(stateChecked, code, config.actionQueue, frameCounts, getView().getFaceCount(), 0.0F, null, 0);
            String eventsInfo;
            // The event payload depends on the outcome. On a pass without white balance or
            // exposure, pass_detect is reported first and the full payload built. On a pass with
            // either step, the payload is empty unless debug. On a failure it is always built.
            if (stateChecked == 0) {
                if ((!whiteBalanceEnabled && !exposureEnabled)) {
                    EventTracker.projectName = projectName;
                    String bizToken = config.bizToken;
                    int livenessCode = config.livenessCode;
                    JSONObject event;
                    if (!EventTracker.trackingDisabled) {
                        try {
                            event = new JSONObject();
                            event.put("type", "track");
                            event.put("project", EventTracker.projectName);
                            event.put("event_id", UUID.randomUUID().toString());
                            event.put("time", System.currentTimeMillis());
                            event.put("event", "pass_detect");
                            JSONObject properties = new JSONObject();
                            properties.put("liveness", livenessCode);
                            properties.put("biz_token", bizToken);
                            properties.put("try_times", 0);
                            properties.put("index", ++EventTracker.eventIndex);
                            event.put("properties", properties);
                            EventTracker.lastEvent = "pass_detect";
                        } catch (JSONException e) {
                            e.printStackTrace();
                            event = null;
                        }
                    } else {
                        event = null;
                    }
                    EventReporter.report(event);
                    eventsInfo = EventReporter.buildPayload();
                } else {
                    if (!debugEnabled) {
                        eventsInfo = EventReporter.emptyPayload;
                    } else {
                        eventsInfo = EventReporter.buildPayload();
                    }
                }
            } else {
                eventsInfo = EventReporter.buildPayload();
            }

            byte[] videoBytes;
            // The action video is read into memory and its file deleted, so the bytes in the
            // result are the only copy left.
            if (videoFile != null) {
                videoBytes = LivenessUtils.readFileBytes(videoFile);
                videoFile.delete();
            } else {
                videoBytes = null;
            }
            byte[] hdImage = null;
            // Only one HD image is taken and compressed with the configured quality; the size
            // check keeps take() from blocking when no image was captured.
            if (settings.hdImageEnabled && mFrameDataQueueHD.size() > 0) {
                byte[] hdData = mFrameDataQueueHD.take();
                hdImage = LivenessUtils.compressImage(getView().getContext(), hdData, settings.hdCompressQuality);
            }
            byte[] imageBytes = hdImage == null ? "".getBytes() : hdImage;
            MegliveModeImpl model = getModel();
            boolean passed = stateChecked == 0;
            // Missing parts are sent as empty arrays rather than null, and the jd video and
            // setting slots are always empty here.
            byte[] videoData = videoBytes == null ? "".getBytes() : videoBytes;
            byte[] jdVideoBytes = "".getBytes();
            byte[] settingBytes = "".getBytes();
            result = model.processFrame(customInfo, passed, valid, eventsInfo,
                    "", videoData, wbVideoBytes, jdVideoBytes, settingBytes,
                    imageBytes, mCameraManager.outputWidth, mCameraManager.outputHeight);
        } catch (Throwable t) {
            result = "".getBytes();
        }
        return result;

    }

    /**
     * Static setters that return the value set, for use from the listeners and other callers with
     * a presenter reference.
     */
    public static boolean setActionDone(ActionDetectPresenter p, boolean value) {
        p.actionDone = value;
        return value;
    }

    public static boolean setHdDone(ActionDetectPresenter p, boolean value) {
        p.hdDone = value;
        return value;
    }

    public static boolean setVideoDone(ActionDetectPresenter p, boolean value) {
        p.videoDone = value;
        return value;
    }

    public static boolean setRecordDone(ActionDetectPresenter p, boolean value) {
        p.recordDone = value;
        return value;
    }

    /**
     * Network type is -1 for any non-zero upload type, otherwise 1 or 0 by the credit check. A
     * response below 0 or equal to 500 is retried only for frame index 1 while retryCount is under
     * maxFailRetry: with 3, counts 0, 1 and 2 retry and 3 stops, so at most four attempts. Results
     * go to notifyRecordResultOnZero, which ignores non-zero upload types.
     */
    public void uploadFrameWithRetry(final String fileName, final int frameIndex, final byte[] data, final int uploadType) {
        try {
            int length = data.length;
            int status = ReleaseAppHolder.status;
            ReleaseAppHolder holder = ReleaseAppHolder.Holder.instance;
            int implCode = LivenessUtils.isCreditChecked(holder.context) ? 1 : 0;
            int netType = uploadType != 0 ? -1 : implCode;

            UploadManager.getInstance().upload(holder.context, fileName, config.bizToken, frameIndex, data, netType, new UploadCallback() {
                @Override
                public void onResponse(int i, byte[] s) {
                    new String(s);
                    if (i >= 0 && i != 500) {
                        notifyRecordResultOnZero(ActionDetectPresenter.this, uploadType, false);
                    } else {
                        if (retryCount++ < maxFailRetry) {
                            if (frameIndex == 1) {
                                uploadFrameWithRetry(fileName, frameIndex, data, uploadType);
                                return;
                            }
                        }
                        notifyRecordResultOnZero(ActionDetectPresenter.this, uploadType, false);
                    }
                }

                @Override
                public void onFailure(String e) {
                    // A transport failure is not retried; it notifies with the hint flag set.
                    notifyRecordResultOnZero(ActionDetectPresenter.this, uploadType, true);
                }
            });


        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Same request and network type rules as uploadFrameWithRetry, but a bad response is retried
     * for any frame index, counted on actionRetryCount against maxFailRetry. Results go to
     * notifyRecordResult, which acts for every upload type.
     */
    public void uploadFrame(final String fileName, final int frameIndex, final byte[] data, final int uploadType) {
        try {
            int length = data.length;
            int status = ReleaseAppHolder.status;
            ReleaseAppHolder holder = ReleaseAppHolder.Holder.instance;
            int implCode = LivenessUtils.isCreditChecked(holder.context) ? 1 : 0;
            int netType = uploadType != 0 ? -1 : implCode;

            System.currentTimeMillis();
            UploadManager.getInstance().upload(holder.context, fileName, config.bizToken, frameIndex, data, netType, new UploadCallback() {
                @Override
                public void onResponse(int i, byte[] s1) {
                    new String(s1);
                    if (i >= 0 && i != 500) {
                        notifyRecordResult(ActionDetectPresenter.this, uploadType, false);
                    } else {
                        if (actionRetryCount++ < maxFailRetry) {
                            uploadFrame(fileName, frameIndex, data, uploadType);
                        } else {
                            notifyRecordResult(ActionDetectPresenter.this, uploadType, false);
                        }
                    }
                }

                @Override
                public void onFailure(String e) {
                    System.currentTimeMillis();
                    notifyRecordResult(ActionDetectPresenter.this, uploadType, true);
                }
            });

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Writes one frame as a JPEG into cacheDir under the given name and lists it for packing with
     * an action label; action indexes 1 to 4 map to blink, open_mouth, shake and nod, anything
     * else to an empty label. Nothing is written unless image output is enabled.
     */
    public final void saveActionImage(final byte[] data, final int width, final int height, String name, int action) {
        if (!isVideoRecordEnabled()) {
            return;
        }
        try {


            String fileName = cacheDir + "/" + name;
            String actionValue = "";

            if (action == 1) {
                actionValue = "blink";
            } else if (action == 2) {
                actionValue = "open_mouth";
            } else if (action == 3) {
                actionValue = "shake";
            } else if (action == 4) {
                actionValue = "nod";
            }

            int rotateAngle = (360 - this.rotation) % 360;
            byte[] frameData = LivenessUtils.rotateYuv(data, width, height, rotateAngle);
            int newWidth = width;
            int newHeight = height;
            // A 90 or 270 degree turn swaps the image sides, taken from the camera manager's frame
            // size instead of the width and height passed in.
            if (rotateAngle == 90 || rotateAngle == 270) {
                newWidth = mCameraManager.frameHeight;
                newHeight = mCameraManager.frameWidth;
            }
            // Format 17 is Android's NV21 layout, the YUV layout YuvImage needs to compress the
            // rotated preview bytes.
            YuvImage yuvImage = new YuvImage(frameData,
                    17,
                    newWidth,
                    newHeight,
                    null);
            try (FileOutputStream out = new FileOutputStream(fileName)) {
                // Full quality JPEG; the file is listed only after compression returns, so a file
                // that failed to open adds no entry.
                yuvImage.compressToJpeg(new Rect(0, 0, newWidth, newHeight), 100, out);
                LivenessFile file = new LivenessFile(fileName, "image", actionValue);
                livenessFiles.add(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


}

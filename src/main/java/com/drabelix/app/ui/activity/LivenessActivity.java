/*
 * Runs a camera-based liveness check and, once every requested action passes, sends the captured
 * data to the view model for an ID expiry check and face recognition, then routes to the next
 * screen. Preview frames go from onPreviewFrame into the Detector. The detector's callbacks update
 * prompts for each frame, advance actionIndex through stepController.c, or report a failure. A
 * finished run reads delta and images on a background thread and packs them with resultJson into a
 * Bundle. handleResult checks that bundle before calling checkExpiry and then verifyFace. The
 * preview is attached only when the camera is open and the TextureView surface exists, whichever
 * of the two happens last.
 */
package com.drabelix.app.ui.activity;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.R;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.LoadingDialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.ui.dialog.DialogFaceFailHintViewModel;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.viewmodel.poc.LivenessViewModel;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenesslib.FaceMask;
import com.megvii.livenesslib.a.c_2;
import com.megvii.livenesslib.a.e_2;
import com.megvii.livenesslib.a.g_2;
import com.megvii.livenesslib.view.CircleProgressBar;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LivenessActivity extends AppCompatActivity implements Camera.PreviewCallback, TextureView.SurfaceTextureListener, DialogFaceFailHintViewModel.FaceFailListener, Detector.b_2 {

    private LivenessViewModel viewModel;


    /**
     * Packs the launch data as extras. onCreate reads the id and both flags, while the ID number,
     * phone and type are read from getIntent() later, when results come in.
     */
    public static Intent createIntent(Context context, long id, boolean smsTag, String idNo, String phone, String type, boolean isEpbocForm) {
        Intent intent = new Intent(context, LivenessActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_sms_tag", smsTag);
        intent.putExtra("extra_id_card", idNo);
        intent.putExtra("extra_phone", phone);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_is_epboc_form", isEpbocForm);
        return intent;
    }

    /**
     * CLEAR_TOP with SINGLE_TOP returns to an existing FormsActivity instead of stacking a new
     * one, and finish drops this screen from the stack.
     */
    private void openForm(int position) {
        Intent intent = FormsActivity.newIntent(LivenessActivity.this, position);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * Stores both the resolved message text and the resource id itself in resultJson, then
     * forwards a Bundle to handleResult. The images map is cast to Serializable because that is
     * how Bundle carries it. Failure paths pass null for both delta and images.
     */
    private void sendResult(int resultCodeReason, String bestImageData, Map<String, byte[]> images) {
        String resultReason = getResources().getString(resultCodeReason);
        try {
            resultJson.put("result", resultReason);
            resultJson.put("resultcode", resultCodeReason);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString("result", resultJson.toString());
        bundle.putString("delta", bestImageData);
        bundle.putSerializable("images", (Serializable) images);
        handleResult(bundle);
    }

    /**
     * Success is decided by text: the result JSON must contain the face_verify_success string,
     * otherwise the fail dialog opens with status 0. With data present, it checks the ID number's
     * expiry first; a success there calls verifyFace, and a failure shows the message and detaches
     * the observer.
     */
    private void handleResult(Bundle b) {
        String result = b.getString("result");
        if (TextUtils.isEmpty(result) || !result.contains(ResourceUtils.getString2(R.string.face_verify_success))) {
            showFailDialog(0, ResourceUtils.getString2(R.string.face_verify_fail_hint));
            return;
        }
        String delta = b.getString("delta");
        Map<String, byte[]> images = (Map<String, byte[]>) b.getSerializable("images");
        // A passing result without delta or images returns here without any prompt, so the user
        // stays on this screen.
        if (TextUtils.isEmpty(delta) || images == null || images.isEmpty()) {
            return;
        }
        String idNo = getIntent().getStringExtra("extra_id_card");
        LiveData liveData = viewModel.checkExpiry(idNo);
        liveData.observe(this, new Observer<CommonResultState>() {
            @Override
            public void onChanged(CommonResultState commonResultState) {
                if (commonResultState == null) {
                    return;
                }
                if (commonResultState.isSuccess) {
                    verifyFace(delta, images);
                } else {
                    if (!TextUtils.isEmpty(commonResultState.message)) {
                        showError(commonResultState.message);
                    }
                    // Only the failure branch detaches here; a null state is ignored and the
                    // observer keeps waiting for the next value.
                    liveData.removeObserver(this);
                }
            }
        });
    }


    /**
     * One dialog instance is created lazily and reused across failures, with its status and
     * message updated before each show. Its buttons call back into onPositiveClick or
     * onNegativeClick.
     */
    private void showFailDialog(Integer status, String message) {
        if (progressDialog == null) {
            progressDialog = DialogFaceFailHintViewModel.newInstance();
        }
        progressDialog.setFailInfo(status, message);
        progressDialog.showDialog(getSupportFragmentManager());
    }


    /**
     * Not cancelable, so back or an outside touch cannot dismiss it; the positive button leads to
     * goMain.
     */
    private void showError(String message) {
        DialogUtils.createBuilder(this, message)
                .cancelable(false)
                .negativeText("")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        goMain();
                    }
                })
                .show();
    }

    /**
     * LOADING shows a spinner. SUCCESS and ERROR dismiss the spinner and detach the observer, so
     * later emissions are ignored.
     */
    private void verifyFace(String delta, Map<String, byte[]> images) {
        final LiveData result = viewModel.recognizeFace(this, delta, images, formId);
        result.observe(this, new Observer<Resource<Integer>>() {
            @Override
            public void onChanged(Resource<Integer> resource) {
                if (resource == null) {
                    return;
                }
                switch (resource.status) {
                    case LOADING: {
                        LoadingDialogUtils.showLoading(LivenessActivity.this, ResourceUtils.getString2(R.string.verifying_face));
                        break;
                    }
                    case SUCCESS: {
                        LoadingDialogUtils.dismissLoading();
                        result.removeObserver(this);
                        // A response code of 0 means the face matched. Any other code, or a
                        // missing one, is shown as a toast and in the fail dialog, with that code
                        // as its status.
                        if (resource.data == null || resource.data != 0) {
                            ToastUtils.showToast(resource.message);
                            showFailDialog(resource.data, resource.message);
                            break;
                        }
                        String type = getIntent().getStringExtra("extra_type");
                        String idNo = getIntent().getStringExtra("extra_id_card");
                        String phone = getIntent().getStringExtra("extra_phone");
                        // With smsTag set, the flow goes straight to signing; otherwise it first
                        // requests a verification code for the phone from the intent. This screen
                        // finishes in both cases.
                        if (smsTag) {
                            SignatureActivity.start(LivenessActivity.this, formId, idNo, type, epbocForm);
                            finish();
                        } else {
                            Intent intent = RequestVerifyCodeActivity.newIntent(LivenessActivity.this, formId, idNo, phone, type, epbocForm);
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
                    case ERROR: {
                        LoadingDialogUtils.dismissLoading();
                        result.removeObserver(this);
                        ToastUtils.showToast(resource.message);
                        showFailDialog(resource.data, resource.message);
                        break;
                    }
                }
            }
        });
    }


    /**
     * Read once in onCreate from the launch intent; formId becomes -1 and both flags false when an
     * extra is missing.
     */
    private long formId;
    private boolean smsTag;
    private boolean epbocForm;

    private c_2 cameraHelper;
    private FaceMask faceMask;
    private Detector detector;
    private com.megvii.livenessdetection.c_2 faceFilter;

    private e_2 soundPlayer;
    private com.megvii.livenesslib.a.b_2 toastHelper;
    private com.megvii.livenesslib.a.d_2 stepController;

    private TextView promptText;
    private TextView timeoutText;
    private TextureView textureView;
    private ProgressBar progressBar;
    private LinearLayout bottomTipsLayout;
    private RelativeLayout rootLayout;
    private RelativeLayout timeoutLayout;
    private CircleProgressBar timeoutProgressBar;

    private Handler handler;
    private Handler workerHandler;
    private HandlerThread handlerThread;

    /**
     * frameCounter throttles prompt changes: text is replaced only after more than 10 frames, and
     * the counter then resets to 0. actionIndex is the position in stepController.c of the action
     * the detector currently expects.
     */
    private int frameCounter = 0;
    private int actionIndex = 0;
    /**
     * Created anew in showNextStep for each attempt; sendResult writes the outcome into it.
     */
    private JSONObject resultJson;

    private ImageView backButton;
    private g_2 motionHelper;

    /**
     * stepStarted makes showNextStep run its animations and timeout start once per attempt;
     * onResume and a retry from the fail dialog clear it. surfaceReady is set by the surface
     * callbacks and gates setupPreview.
     */
    private boolean stepStarted;
    private boolean surfaceReady = false;

    private DialogFaceFailHintViewModel progressDialog = null;

    /**
     * Posted from showNextStep. It resets detection and plays the first action with a 10 ms delay,
     * but only when the action list exists.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            resetDetection();
            if (stepController.c != null) {
                playAction(stepController.c.get(0), 10);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liveness_layout);
        this.formId = getIntent().getLongExtra("extra_id", -1);
        this.smsTag = getIntent().getBooleanExtra("extra_sms_tag", false);
        this.epbocForm = getIntent().getBooleanExtra("extra_is_epboc_form", false);
        this.viewModel = ViewModelProviders.of(LivenessActivity.this).get(LivenessViewModel.class);
        initViews();
        initDetector();
    }

    private void initViews() {
        this.motionHelper = new g_2(this); // detect whether the device is in a vertical position
        com.megvii.livenesslib.a.f_2.a(this);
        handler = new Handler();
        // Background looper thread for workerHandler; onDestroy quits it.
        this.handlerThread = new HandlerThread("videoEncoder");
        this.handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());
        soundPlayer = new e_2(this);
        toastHelper = new com.megvii.livenesslib.a.b_2(this);
        rootLayout = findViewById(R.id.liveness_layout_rootRel);
        this.stepController = new com.megvii.livenesslib.a.d_2(this, rootLayout);
        faceMask = findViewById(R.id.liveness_layout_facemask);
        cameraHelper = new c_2();
        promptText = findViewById(R.id.liveness_layout_promptText);
        textureView = findViewById(R.id.liveness_layout_textureview);
        textureView.setSurfaceTextureListener(this);
        progressBar = findViewById(R.id.liveness_layout_progressbar);
        progressBar.setVisibility(View.INVISIBLE);
        bottomTipsLayout = findViewById(R.id.liveness_layout_bottom_tips_head);
        bottomTipsLayout.setVisibility(View.VISIBLE);
        timeoutLayout = findViewById(R.id.detection_step_timeoutRel);
        timeoutText = findViewById(R.id.detection_step_timeout_garden);
        timeoutProgressBar = findViewById(R.id.detection_step_timeout_progressBar);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMain();
            }
        });
        // Called after every view and helper above is assigned, since stepController was built
        // with rootLayout.
        stepController.b();
    }

    @Override
    protected void onResume() {
        super.onResume();
        stepStarted = false;
        // Uses the front camera when c_2.d() is true, otherwise the back one. A camera already
        // held in cameraHelper.a is reused rather than opened again.
        int cameraId = c_2.d() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera camera = cameraHelper.a == null ? cameraHelper.a(this, cameraId) : cameraHelper.a;
        if (camera != null) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            faceMask.setFrontal(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
            RelativeLayout.LayoutParams params = cameraHelper.a();
            textureView.setLayoutParams(params);
            faceMask.setLayoutParams(params);
            // Each resume builds a new face filter with both arguments 0.5 and resets
            // stepController.b to -1.
            faceFilter = new com.megvii.livenessdetection.c_2(0.5f, 0.5f);
            this.stepController.b = -1;

            // If the surface already exists, as when returning from a pause, the preview, detector
            // listener and frame callback are attached here. Otherwise onSurfaceTextureAvailable
            // attaches them when the surface appears.
            if (textureView != null && textureView.getSurfaceTexture() != null && textureView.isAvailable()) {
                setupPreview();
                detector.a(this);
                cameraHelper.a((Camera.PreviewCallback) this);
            }
        } else {
            toastHelper.a(getString(R.string.meglive_camera_initfailed));
        }
    }


    /**
     * Binds the camera to the texture only after the surface callback has set surfaceReady.
     */
    private void setupPreview() {
        if (surfaceReady) {
            cameraHelper.a(textureView.getSurfaceTexture());
        }
    }

    /**
     * Builds the detector with a default config. A failed init only shows a toast and the activity
     * carries on. stepController.a() runs on its own thread.
     */
    private void initDetector() {
        com.megvii.livenessdetection.a_2 config = new com.megvii.livenessdetection.a_2.a_3()
                .a();
        this.detector = new Detector(this, config);
        boolean init = detector.a(this, com.megvii.livenesslib.a.a_2.a(this), "");
        if (!init) {
            toastHelper.a(getString(R.string.meglive_detect_initfailed));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                stepController.a();
            }
        }).start();
    }

    /**
     * The rotation passed to the detector is 360 minus cameraHelper.a(Activity), with another 180
     * taken off when cameraHelper.d is 0. For example, 90 gives 270, or 90 on that back-camera
     * path.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        int orientation = 360 - cameraHelper.a((Activity) this);
        if (cameraHelper.d == 0) {
            orientation -= 180; // back camera
        }
        detector.a(data, previewSize.width, previewSize.height, orientation);
    }

    /**
     * Detector callback for each frame, with the remaining time in ms. Prompts, the countdown and
     * the face mask update only while motionHelper.b() holds. Otherwise the user is asked to hold
     * the phone upright, or, on HUAWEI devices with motionHelper.a at 0, to grant sensor
     * permission.
     */
    @Override
    public void a(long timestamp, com.megvii.livenessdetection.b_2 faceInfo) {
        if (this.motionHelper.b()) {
            handleFrame(faceInfo);
            showCountdown(timestamp);
            faceMask.setFaceInfo(faceInfo);
        } else {
            if (this.motionHelper.a == 0 && Build.MANUFACTURER.equals("HUAWEI")) {
                // Hints user to allow the permission of "getting the sensors"
                promptText.setText(R.string.meglive_getpermission_motion);
            } else {
                promptText.setText(R.string.meglive_phone_vertical);
            }
        }
    }


    /**
     * Called when the current action passes. With 3 actions, actionIndex reaching 3 shows the
     * progress bar, starts startVerify and returns DONE. Lower indexes play the next action and
     * return it, so the detector checks that action next.
     */
    @Override
    public Detector.c_2 a(com.megvii.livenessdetection.b_2 faceInfo) {
        soundPlayer.b();
        actionIndex++;
        faceMask.setFaceInfo(null);
        if (actionIndex == stepController.c.size()) {
            progressBar.setVisibility(View.VISIBLE);
            startVerify();
        } else {
            playAction(stepController.c.get(actionIndex), 10);
        }
        return actionIndex >= stepController.c.size() ? Detector.c_2.DONE : stepController.c.get(actionIndex);
    }

    /**
     * Maps the detector's failure type to a message resource; any type not listed keeps the
     * generic failure text. No data is sent with it.
     */
    @Override
    public void a(Detector.a_2 failedType) {
        int resultCodeReason = R.string.liveness_detection_failed;
        switch (failedType) {
            case ACTIONBLEND:
                resultCodeReason = R.string.liveness_detection_failed_action_blend;
                break;
            case NOTVIDEO:
                resultCodeReason = R.string.liveness_detection_failed_not_video;
                break;
            case TIMEOUT:
                resultCodeReason = R.string.liveness_detection_failed_timeout;
                break;
            default:
                break;
        }
        sendResult(resultCodeReason, null, null);
    }


    /**
     * smsCode false means retry: clearing stepStarted lets showNextStep run again, which posts
     * timeoutRunnable and resets detection.
     */
    @Override
    public void onPositiveClick(boolean smsCode) {
        if (progressDialog != null) {
            progressDialog.dismissDialog();
        }
        if (!smsCode) {
            stepStarted = false;
            showNextStep();
        } else {
            goMain();
        }
    }

    @Override
    public void onNegativeClick() {
        if (progressDialog != null) {
            progressDialog.dismissDialog();
        }
        goMain();
    }


    private void goMain() {
        Intent intent = MainActivity.createIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The back target depends on where the flow began. isEpbocForm goes to authorization, business
     * credit and new apply go home, saved forms open position 3 and uploaded forms position 2. A
     * type that matches none of these leaves the user on this screen.
     */
    private void handleBack() {
        String type = getIntent().getStringExtra("extra_type");
        if (epbocForm) {
            goFindAuthorization();
        } else {
            if (StringHelper.equalsNonNull(type, ResourceUtils.getString2(R.string.business_credit))) {
                goMain();
            } else if (StringHelper.equalsNonNull(type, ResourceUtils.getString2(R.string.new_apply))) {
                goMain();
            } else if (StringHelper.equalsNonNull(type, ResourceUtils.getString2(R.string.my_saved_form))) {
                openForm(3);
            } else if (StringHelper.equalsNonNull(type, ResourceUtils.getString2(R.string.my_uploaded_form))) {
                openForm(2);
            }
        }
    }

    private void goFindAuthorization() {
        Intent intent = FindAuthorizationActivity.getStartIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The detector's data is read on a new thread, then sendResult runs on the UI thread because
     * it touches dialogs and the view model observers.
     */
    private void startVerify() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.megvii.livenessdetection.a.a_2 allInfo = detector.e();
                final String delta = allInfo.a;
                final Map<String, byte[]> images = allInfo.b;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendResult(R.string.verify_success, delta, images);
                    }
                });
            }
        }).start();
    }

    /**
     * The first action plays its own sound; each later one plays the well-done sound and then
     * soundPlayer.a(action). The face mask is cleared between actions.
     */
    public void playAction(Detector.c_2 action, long delayMs) {
        this.stepController.a(action, delayMs);
        faceMask.setFaceInfo(null);
        if (actionIndex == 0) {
            soundPlayer.a(this.soundPlayer.b(action));
        } else {
            soundPlayer.a(R.raw.meglive_well_done);
            soundPlayer.a(action);
        }
    }

    /**
     * Shows whole seconds and progress in tenths of a second: 7300 ms shows 7 and progress 73.
     * Zero or negative values leave the display unchanged.
     */
    public void showCountdown(final long countdown) {
        if (countdown > 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    timeoutText.setText(countdown / 1000 + "");
                    timeoutProgressBar.setProgress((int) (countdown / 100));
                }
            });
        }
    }

    /**
     * Eye and mouth details are checked before the position filter. If x or y is above 0.5, or z
     * is above 0.5, the matching prompt is shown (throttled by frameCounter) and this frame skips
     * the filter. Otherwise the blink flag goes to stepController, and the filter's hints pick the
     * next prompt.
     */
    private void handleFrame(com.megvii.livenessdetection.b_2 faceInfo) {
        frameCounter++;
        if (faceInfo != null) {
            com.megvii.livenessdetection.a.b_2 detailsInfo = faceInfo.c();
            if (detailsInfo != null) {
                if (detailsInfo.x > 0.5 || detailsInfo.y > 0.5) {
                    if (frameCounter > 10) {
                        frameCounter = 0;
                        promptText.setText(R.string.meglive_keep_eyes_open);
                    }
                    return;
                }
                if (detailsInfo.z > 0.5) {
                    if (frameCounter > 10) {
                        frameCounter = 0;
                        promptText.setText(R.string.meglive_keep_mouth_open);
                    }
                    return;
                }
                boolean blink = detailsInfo.B;
                stepController.a(blink);
            }
        }
        showFaceTip(faceFilter.a(faceInfo));
    }


    /**
     * No hints starts the steps through showNextStep. Only the first hint is shown. Not found,
     * deviated and incomplete faces share one message, and a hint that is not listed leaves the
     * text empty.
     */
    public void showFaceTip(List<com.megvii.livenessdetection.c_2.a_2> hintCode) {
        if (hintCode == null || hintCode.size() == 0) {
            showNextStep();
        } else {
            com.megvii.livenessdetection.c_2.a_2 stateCode = hintCode.get(0);
            String hint = "";
            if (stateCode == com.megvii.livenessdetection.c_2.a_2.FACE_NOT_FOUND) {
                hint = getString(R.string.face_not_found);
            } else if (stateCode == com.megvii.livenessdetection.c_2.a_2.FACE_POS_DEVIATED) {
                hint = getString(R.string.face_not_found);
            } else if (stateCode == com.megvii.livenessdetection.c_2.a_2.FACE_NONINTEGRITY) {
                hint = getString(R.string.face_not_found);
            } else if (stateCode == com.megvii.livenessdetection.c_2.a_2.FACE_TOO_DARK) {
                hint = getString(R.string.face_too_dark);
            } else if (stateCode == com.megvii.livenessdetection.c_2.a_2.FACE_TOO_BRIGHT) {
                hint = getString(R.string.face_too_bright);
            } else if (stateCode == com.megvii.livenessdetection.c_2.a_2.FACE_TOO_SMALL) {
                hint = getString(R.string.face_too_small);
            } else if (stateCode == com.megvii.livenessdetection.c_2.a_2.FACE_TOO_LARGE) {
                hint = getString(R.string.face_too_large);
            } else if (stateCode == com.megvii.livenessdetection.c_2.a_2.FACE_TOO_BLURRY) {
                hint = getString(R.string.face_too_blurry);
            } else if (stateCode == com.megvii.livenessdetection.c_2.a_2.FACE_OUT_OF_RECT) {
                hint = getString(R.string.face_out_of_rect);
            }
            if (frameCounter > 10) {
                frameCounter = 0;
                promptText.setText(hint);
            }
        }
    }

    /**
     * Runs once per attempt. It slides the tips out and the first step view in, and reveals the
     * timeout view when the slide ends. It also posts timeoutRunnable to start detection and
     * replaces resultJson.
     */
    private void showNextStep() {
        if (!stepStarted) {
            stepStarted = true;
            Animation nextStepInAnimation = AnimationUtils.loadAnimation(this, R.anim.liveness_rightin);
            Animation tipsOutAnimation = AnimationUtils.loadAnimation(this, R.anim.liveness_leftout);
            bottomTipsLayout.startAnimation(tipsOutAnimation);
            stepController.a[0].setVisibility(View.VISIBLE);
            stepController.a[0].startAnimation(nextStepInAnimation);

            tipsOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    timeoutLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            handler.post(timeoutRunnable);
            resultJson = new JSONObject();
        }
    }

    /**
     * Acts only while a camera is open. It hides the progress bar, resets stepController and
     * actionIndex, resets the detector, and sets the first action the detector should expect.
     */
    private void resetDetection() {
        if (cameraHelper.a != null) {
            progressBar.setVisibility(View.INVISIBLE);
            this.stepController.c();
            actionIndex = 0;
            detector.c();
            detector.a(this.stepController.c.get(0));
        }
    }


    /**
     * Releases the camera and detaches the detector listener. onResume reopens the camera, and
     * either onResume or onSurfaceTextureAvailable attaches the listener again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cameraHelper.c();
        detector.c();
        detector.a((Detector.b_2) null);
    }


    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Removes pending posts such as timeoutRunnable, releases the helpers, then stops the worker
     * looper. On API 18 and later, quitSafely still delivers messages that are already due.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        cameraHelper.b();
        soundPlayer.a();
        if (detector != null) {
            detector.a();
        }
        toastHelper.a();
        stepController.d();
        motionHelper.a();
        if (handlerThread != null) {
            if (Build.VERSION.SDK_INT >= 18) {
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
        }
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    //surfaceTexture created can start preview
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Marks the surface ready first so that setupPreview binds it, then attaches the detector
        // listener and the frame callback.
        surfaceReady = true;
        setupPreview();
        detector.a(this);
        cameraHelper.a((Camera.PreviewCallback) this);
    }

    //surfaceTexture destroyed
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false means the view does not release the SurfaceTexture itself.
        surfaceReady = false;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}

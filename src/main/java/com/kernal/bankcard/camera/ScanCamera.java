/*
 * Runs a full-screen landscape camera screen that feeds live preview frames to a bank-card
 * recognizer and returns the card number to the caller. onCreate sets up the window and reads the
 * screen size. onStart binds the views, registers the surface callbacks and initializes a fresh
 * recognition kernel. onResume opens the camera and schedules periodic autofocus, and startPreview
 * then sets the recognition ROI once and starts the preview. Every second preview frame is
 * recognized, and the edge flags update the viewfinder lines. On a full match the result goes into
 * an intent and the activity finishes. The camera, the kernel, roiSet, scanDone and frameData are
 * shared across these callbacks.
 */
package com.kernal.bankcard.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kernal.bankcard.BankCardRecognizer;
import com.kernal.bankcard.utils.AppManager;
import com.kernal.bankcard.utils.CameraSetting;
import com.kernal.bankcard.utils.Devcode;
import com.kernal.image.ImageConverter;
import com.kernal.smartvision_bankCard.ShowResult;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import kernal.bankcard.android.BankCardAPI;

/**
 * 调摄像头进行扫描识别银行卡类
 */
@SuppressWarnings("deprecation")
public class ScanCamera extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
	/**
	 * Builds the explicit intent a caller can use to start this screen, for example with
	 * startActivityForResult so that the RESULT_OK intent set on a successful scan reaches it.
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, ScanCamera.class);
	}

	/**
	 * Preview size reported by CameraSetting; startPreview applies it to the camera, and it is the
	 * base for every screen-to-preview scale.
	 */
	private SurfaceView surfaceView;
	private Vibrator vibrator;
	private int previewWidth;
	private int previewHeight;
	private Camera camera;
	/**
	 * Camera parameters read in startPreview, changed, then written back in one setParameters
	 * call.
	 */
	Camera.Parameters cameraParams;
	private Message focusMessage;
	private SurfaceHolder surfaceHolder;
	private TextView hintView;
	public int screenWidth;
	public int screenHeight;
	/**
	 * Chooses the screen-based ROI over the default preview-based ROI in startPreview.
	 */
	private boolean wideScreen;
	RelativeLayout.LayoutParams hintLayoutParams;
	private Bitmap previewBitmap;
	// 生成截图路径
	private static final String cameraDir = Environment
			.getExternalStorageDirectory().toString() + "/DCIM/Camera/";

	/**
	 * Drives the repeating autofocus task; it is created in openCamera and cancelled in
	 * releaseCamera.
	 */
	private Timer cameraTimer;

	private TimerTask autoFocusTask;
	/**
	 * Makes startPreview send the ROI to the kernel only once per kernel instance; onStart resets
	 * it because it creates a new kernel there.
	 */
	private boolean roiSet = false;
	private int roiLeft;
	private int roiTop;
	private int roiRight;
	private int roiBottom;
	private String picPath = null;// 图片保存路径
	/**
	 * Latest preview buffer, stored on every frame so that the picture callback can turn it into a
	 * bitmap.
	 */
	private byte[] frameData;
	private String devCode;
	private BankCardAPI bankCardApi;// 核心对象
	private BankCardRecognizer recognizer;// 识别
	private String serialNumber = "";
	private boolean isFinishing = false;
	/**
	 * Starts true and only onPause sets it false, so after a pause openCamera restarts the preview
	 * itself instead of waiting for surfaceCreated.
	 */
	private boolean resumed = true;
	/**
	 * Set on a successful recognition; it stops autofocus and keeps onStop from uninitializing a
	 * kernel that is already uninitialized.
	 */
	protected boolean scanDone;
	private int hintGravity = Gravity.CENTER;// 水平布局的显示位置
	private int captureQuality = 100;// 拍摄图片的质量 0~100

	// 关闭摄像头
	private void releaseCamera(Camera cam) {
		// Cancels the timer and the task before closing the camera so that no autofocus call
		// reaches a closed camera; the field takes the value closeCamera returns. Any exception is
		// swallowed.
		try {
			if (cameraTimer != null) {
				cameraTimer.cancel();
				cameraTimer = null;
			}
			if (autoFocusTask != null) {
				// Nulling the task lets openCamera build a new one, because a cancelled TimerTask
				// cannot be scheduled again.
				autoFocusTask.cancel();
				autoFocusTask = null;
			}
			if (camera != null) {

				camera = CameraSetting.closeCamera(camera);
			}
		} catch (Exception e) {
		}

	}

	// 打开摄像头
	private void openCamera() {
		// Does nothing while a camera is already held, so repeated resumes do not open it twice.
		if (camera == null) {
			try {
				camera = Camera.open();
				cameraTimer = new Timer();
				if (autoFocusTask == null) {
					autoFocusTask = new TimerTask() {
						@Override
						public void run() {
							if (!scanDone) {
								if (camera != null) {
									try {
										camera.autoFocus(new Camera.AutoFocusCallback() {

											@Override
											public void onAutoFocus(
													boolean success, Camera focusCamera) {

											}
										});
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							}
						}
					};
				}
				// First autofocus after 500 ms, then every 2500 ms, until scanDone is set or the
				// task is cancelled.
				cameraTimer.schedule(autoFocusTask, 500, 2500);

				// On the first resume the surface is not ready yet, so the preview starts from
				// surfaceCreated; on later resumes it starts here.
				if (!resumed) {
					startPreview();
				}
			} catch (Exception e) {
				// On failure an empty message still goes to uiHandler so that the hint height is
				// laid out, and a toast asks the user to check the camera permission.
				focusMessage = new Message();
				uiHandler.sendMessage(focusMessage);
				Toast.makeText(getApplicationContext(),
						"Fail to open the camera! Please check the camera permission",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Main-thread handler; any message it gets only resizes the hint view.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			updateHintHeight();
		}
	};

	/**
	 * 重新设置提示文字的高度，使提示文字显示在ROI的适当位置
	 */
	private void updateHintHeight() {
		hintLayoutParams = (RelativeLayout.LayoutParams) hintView
				.getLayoutParams();
		// The hint gets one tenth of the screen height, for example 108 px on a 1080 px tall
		// screen.
		hintLayoutParams.height = screenHeight / 10;
		hintView.setLayoutParams(hintLayoutParams);
	}

	private void startPreview() {
		if (camera != null) {
			// 获取预览分辨率
			CameraSetting.getCameraPreParameters(camera);
			previewWidth = CameraSetting.preWidth;
			previewHeight = CameraSetting.preHeight;
			cameraParams = camera.getParameters();
			// 设置预览ROI
			if (!roiSet) {
				// Default ROI from the preview size: the horizontal band from 16% to 85% of the
				// preview width, centred vertically.
				int[] ROI = { (int) (previewWidth * 0.16),// left
						(int) (previewHeight - previewWidth * 0.41004673) / 2,// top
						(int) (previewWidth * 0.85),// right
						(int) (previewHeight + previewWidth * 0.41004673) / 2,// bottom
				};

				// Worked example with a 1920x1080 screen and a 1280 preview width: top 216, bottom
				// 864, left (1920 - 648*1.585)/2 = 446, right 1474, scale 1.5, giving an ROI of
				// 297, 144, 982, 576.
				if (wideScreen) {// 由于屏幕分辨率与相机获取的分辨率的长宽比不同，需要进行换算修正，防止ROI不匹配
					int topRoi = screenHeight / 5;
					int bottomRoi = screenHeight - topRoi;
					int leftRoi = (int) (screenWidth - (bottomRoi - topRoi) * 1.585) / 2;
					int rightRoi = screenWidth - leftRoi;

					double scale = screenWidth
							/ (double) previewWidth;// 求出屏幕分辨率与相机分辨率的比例
					ROI[0] = (int) (leftRoi / scale);
					ROI[1] = (int) (topRoi / scale);
					ROI[2] = (int) (rightRoi / scale);
					ROI[3] = (int) (bottomRoi / scale);
				}

				roiLeft = ROI[0];
				roiTop = ROI[1];
				roiRight = ROI[2];
				roiBottom = ROI[3];

				// The ROI is in preview pixels and goes to the kernel together with the preview
				// size it refers to.
				bankCardApi.WTSetROI(ROI, previewWidth, previewHeight);
				roiSet = true;
			}
			cameraParams.setPictureFormat(ImageFormat.JPEG);
			cameraParams.setExposureCompensation(0);// 曝光补偿
			cameraParams.setPreviewSize(previewWidth, previewHeight);
			// Auto focus is set only where the camera lists it, since setParameters can reject a
			// mode it does not support.
			if (cameraParams.getSupportedFocusModes().contains(
					Camera.Parameters.FOCUS_MODE_AUTO)) {
				cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
			try {
				camera.setPreviewDisplay(surfaceHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Frames are delivered to onPreviewFrame from here on; the parameters are applied
			// before the preview starts.
			camera.setPreviewCallback(this);
			camera.setParameters(cameraParams);
			if ("Nexus 5X".equals(Build.MODEL)) {
				// Rotates the preview by 180 degrees on one device model only.
				camera.setDisplayOrientation(180);
			}

			camera.startPreview();
		}
	}

	/**
	 * Builds a local timestamp: the year, then month and day padded to two digits, an underscore,
	 * then hour, minute and second each padded to two digits (a month of 3 becomes "03").
	 */
	public String generateTimeString() {
		Time time = new Time();
		time.setToNow();// 获取系统当前时间
		int year = time.year;
		// Time.month counts from 0, so one is added.
		int month = time.month + 1;
		int day = time.monthDay;
		int hour = time.hour;
		int minute = time.minute;
		int sec = time.second;
		String sDate;
		if (month < 10) {
			sDate = String.valueOf(year) + "0" + String.valueOf(month);
		} else {
			sDate = String.valueOf(year) + String.valueOf(month);
		}
		if (day < 10) {
			sDate = sDate + "0" + String.valueOf(day + "_");
		} else {
			sDate = sDate + String.valueOf(day + "_");
		}
		if (hour < 10) {
			sDate = sDate + "0" + String.valueOf(hour);
		} else {
			sDate = sDate + String.valueOf(hour);
		}
		if (minute < 10) {
			sDate = sDate + "0" + String.valueOf(minute);
		} else {
			sDate = sDate + String.valueOf(minute);
		}
		if (sec < 10) {
			sDate = sDate + "0" + String.valueOf(sec);
		} else {
			sDate = sDate + String.valueOf(sec);
		}
		return sDate;

	}

	/**
	 * 保存传进来的Bitmap到SD卡上
	 */
	public String saveBitmap(Bitmap bitmap) {
		// The file name uses seconds, so a second save within the same second reuses the name, and
		// the delete below then replaces the older file.
		String strT = generateTimeString();// 用于生成临时存储的图像名称
		String FileName = cameraDir + "bankcard_" + strT + ".jpg";
		File cameraFile = new File(cameraDir);
		if (!cameraFile.exists()) {// 该目录不存在，创建目录
			cameraFile.mkdirs();
		}
		File pictureFile = new File(FileName);
		if (pictureFile.exists()) {// 图像文件已经存在，删除
			pictureFile.delete();
		}

		try {
			pictureFile.createNewFile();
			// 建立文件输出流
			BufferedOutputStream fbuf = new BufferedOutputStream(
					new FileOutputStream(pictureFile));

			// Writes JPEG at captureQuality (100); errors are only printed, and the path is
			// returned even when the write failed.
			bitmap.compress(Bitmap.CompressFormat.JPEG, captureQuality, fbuf);
			fbuf.flush();
			fbuf.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return FileName;

	}

	public void onBack(View view) {
		// Closes the camera before finishing so that it is already free when the lifecycle reaches
		// releaseCamera.
		camera = CameraSetting.closeCamera(camera);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Forced landscape keeps the screen width and height in step with the landscape camera
		// preview that the ROI math assumes.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(getResources().getIdentifier("activity_scan_camera",
				"layout", getPackageName()));

		recognizer = new BankCardRecognizer(getApplicationContext());// 创建识别对象

		CameraSetting.hiddenVirtualButtons(getWindow().getDecorView());
		// Screen size must be known before the ROI math in startPreview and the hint sizing run.
		CameraSetting.setScreenSize(this);
		screenWidth = CameraSetting.srcWidth;
		screenHeight = CameraSetting.srcHeight;
		Intent intent = this.getIntent();
		devCode = Devcode.devCode;
		// The serial number passed by the caller under the key "sn" may be null when the extra is
		// missing.
		serialNumber = intent.getStringExtra("sn");
		AppManager.getAppManager().addActivity(this);// 添加到Activity栈管理
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Closes the camera on Back, then lets the default handling finish the activity.
			camera = CameraSetting.closeCamera(camera);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
		// The bitmap is recycled here to free its pixel memory while the activity is not visible.
		if (previewBitmap != null) {
			previewBitmap.recycle();
			previewBitmap = null;
		}
		releaseCamera(camera);
	}

	/**
	 * Plays a short beep at minimum volume when the shutter fires; the tone generator is created
	 * on first use and then reused.
	 */
	private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		@Override
		public void onShutter() {
			try {
				if (toneGenerator == null) {
					toneGenerator = new ToneGenerator(
							AudioManager.STREAM_SYSTEM, ToneGenerator.MIN_VOLUME);
				}
				toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	/**
	 * Builds a bitmap from the last preview frame instead of the JPEG data, saves it, and opens
	 * the result screen with the saved path and the card's crop box.
	 */
	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera cam) {

			if (cam != null) {
				cam.setPreviewCallback(null);
			}

			Camera.Parameters cameraParams = cam.getParameters();

			int previewW = cameraParams.getPreviewSize().width;
			int previewH = cameraParams.getPreviewSize().height;

			if (frameData != null) {
				// Preview frames arrive as YUV and are converted to ARGB pixels at the camera's
				// preview size.
				int[] bmpData = ImageConverter.yuvToArgb(frameData, previewW,
						previewH);

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inInputShareable = true;
				options.inPurgeable = true;
				previewBitmap = Bitmap.createBitmap(bmpData, previewW,
						previewH, Bitmap.Config.ARGB_8888);
			}

			if (previewBitmap != null) {
				// 获取裁剪区域,ROI
				int topRoi = screenHeight / 10;// 上下各留出屏幕高度的1/10
				int bottomRoi = screenHeight - topRoi;
				int leftRoi = (screenWidth - (int) ((bottomRoi - topRoi) * 1.58577)) / 2;// 按银行卡长宽比1.58577居中
				int rightRoi = screenWidth - leftRoi;

				double scale = screenWidth / (double) previewWidth;// 求出屏幕分辨率与相机分辨率的比例
				int roiLeft = (int) (leftRoi / scale);
				int roiTop = (int) (topRoi / scale);
				int roiRight = (int) (rightRoi / scale);
				int roiBottom = (int) (bottomRoi / scale);

				String fileDir = saveBitmap(previewBitmap);

				// 释放资源
				frameData = null;

				// 重新启动预览
				cam.startPreview();
				// The preview is restarted so that flash-off is applied to a running camera, then
				// stopped again before the next screen opens.
				cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				cam.setParameters(cameraParams);
				cam.stopPreview();

				Intent intent = new Intent(ScanCamera.this, ShowResult.class);
				// 拍照成功
				intent.putExtra("Success", 3);
				intent.putExtra("Path", fileDir);// 图片保存路径
				intent.putExtra("devcode", devCode);// 密钥文件

				intent.putExtra("l", roiLeft);// ROI的x1值
				intent.putExtra("t", roiTop);// ROI的y1值
				intent.putExtra("w", roiRight - roiLeft);// ROI宽
				intent.putExtra("h", roiBottom - roiTop);// ROI高
				// 启动“显示结果”的窗口
				startActivity(intent);
			}

		}
	};
	// 快门提示音
	private ToneGenerator toneGenerator;

	/**
	 * Counts frames so that only every second one is recognized.
	 */
	private int frameCounter = 0;

	// 实时图像回调
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {

		frameData = data;
		// Reads the preview size from the camera that delivered the frame, so the buffer is
		// described with the size actually in use.
		Camera.Parameters cameraParams = camera.getParameters();

		int[] suggestion = { 0, 0, 0, 0 };

		frameCounter++;
		// 每2帧进行一次识别
		if (frameCounter == 2) {
			frameCounter = 0;
		} else {
			return;
		}
		int[] side = { 0 };
		// Output buffer the recognizer fills; on success it is passed on as the "PicNum" extra.
		int[] num = new int[32000];

		// 设置银行卡的扫描方式
		bankCardApi.SetFilterInvalidCard(1);
		bankCardApi.SetExpiryDateFlag(1);

		String options = recognizer.prepareDevcode(devCode);
		String[] result = recognizer.recognize(data,
				cameraParams.getPreviewSize().width,
				cameraParams.getPreviewSize().height, suggestion, side, num, options);

		// result[0] is a numeric status; Integer.valueOf throws if it is not a number.
		final int resultCode = Integer.valueOf(result[0]);

		// 是否提示观察角度
		if (suggestion[0] == 1) {
			if (viewfinderView != null)
				viewfinderView.setLeftLine(1);
		} else {
			if (viewfinderView != null)
				viewfinderView.setLeftLine(0);
		}

		if (suggestion[1] == 1) {
			if (viewfinderView != null)
				viewfinderView.setTopLine(1);
		} else {
			if (viewfinderView != null)
				viewfinderView.setTopLine(0);
		}

		if (suggestion[2] == 1) {
			if (viewfinderView != null)
				viewfinderView.setRightLine(1);
		} else {
			if (viewfinderView != null)
				viewfinderView.setRightLine(0);
		}

		if (suggestion[3] == 1) {
			if (viewfinderView != null)
				viewfinderView.setBottomLine(1);
		} else {
			if (viewfinderView != null)
				viewfinderView.setBottomLine(0);
		}

		// Success needs all four edges flagged, an empty result[2], a non-empty card number in
		// result[1] and a status of 0.
		if (suggestion[0] == 1 && suggestion[1] == 1 && suggestion[2] == 1
				&& suggestion[3] == 1) {
			if (result[2] == null || "".equals(result[2])) {
				if (result[1] != null && !"".equals(result[1])) {
					if (resultCode == 0) {
						// 识别成功
						scanDone = true;
						// The kernel is uninitialized here, and scanDone then keeps onStop from
						// doing it a second time.
						bankCardApi.WTUnInitCardKernal();
						vibrator = (Vibrator) getApplication()
								.getSystemService(
										Context.VIBRATOR_SERVICE);
						vibrator.vibrate(100);
						camera.stopPreview();
						camera.setPreviewCallback(null);

						// Reuses the launching intent as the result, adding the card number, the
						// expiry from result[3] and success code 2.
						Intent intent = getIntent();
						intent.putExtra("PicFull", picPath);
						intent.putExtra("PicNum", num);
						intent.putExtra("CardNum", result[1].toString());
						intent.putExtra("CardDate", result[3]);
						intent.putExtra("devcode", devCode);
						// 识别成功
						intent.putExtra("Success", 2);
						setResult(Activity.RESULT_OK, intent);

						finish();
					}
				}
			} else {
				// A non-empty result[2] is shown to the user after the localized toast_code
				// prefix.
				Toast.makeText(
						getBaseContext(),
						getResources()
								.getString(
										getResources().getIdentifier(
												"toast_code", "string",
												getPackageName()))
								+ result[2], Toast.LENGTH_SHORT).show();
			}
		} else {
			// Counts frames where not every edge was found; at five it resets to 0 together with
			// retryCount.
			failCount++;
		}
		if (failCount == 5) {
			retryCount = 0;
			failCount = 0;
		}
	}

	private int retryCount = 0;

	private int failCount = 0;

	@Override
	protected void onRestart() {
		// Frees the bitmap from the last capture before the screen comes back.
		if (previewBitmap != null) {
			previewBitmap.recycle();
			previewBitmap = null;
		}
		retryCount = 0;
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opens the camera and schedules autofocus; the preview itself starts from surfaceCreated
		// or, after a pause, from openCamera.
		openCamera();// 打开相机
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Views are looked up by resource name so the layout can come from the host app's
		// resources.
		surfaceView = (SurfaceView) findViewById(getResources().getIdentifier(
				"surfaceViwe", "id", getPackageName()));// 显示摄像头图像

		viewfinderView = (ViewfinderView) findViewById(getResources()
				.getIdentifier("viewfinder_view", "id", getPackageName()));

		hintView = (TextView) findViewById(getResources().getIdentifier(
				"tv_hint", "id", getPackageName()));

		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);// 设置生命周期回调接口
		// Push-buffer surface type, required for camera preview on older platform levels.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		bankCardApi = new BankCardAPI();
		// A new kernel is created on each start; roiSet is reset so that startPreview sends the
		// ROI to this instance.
		bankCardApi.WTInitCardKernal("", 0);
		roiSet = false;
		String kernalInfo = bankCardApi.GetKernalVersion();
		System.out.println("核心版本号：" + kernalInfo);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A successful scan has already uninitialized the kernel, so it is only done here when no
		// scan completed.
		if (bankCardApi != null && !scanDone) {
			bankCardApi.WTUnInitCardKernal();
		}
	}

	private ViewfinderView viewfinderView;// 扫描框View

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		// Sends a message to uiHandler so the hint height is updated on the main thread each time
		// the surface changes.
		focusMessage = new Message();
		uiHandler.sendMessage(focusMessage);

	}

	// 创建一个新的SurfaceHolder时立即启动相机的预览。
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Starts the preview once the surface exists, since setPreviewDisplay needs a live holder;
		// nothing happens if the camera is not open.
		startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releases the camera and timer when the surface goes away, because the preview has
		// nowhere left to draw.
		releaseCamera(camera);
	}
}

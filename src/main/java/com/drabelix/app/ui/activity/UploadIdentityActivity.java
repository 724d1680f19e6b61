/*
 * Collects photos of the front and back of an identity card and reads their text by OCR, then
 * submits the data or returns it to the caller. Photos come from the card scanner's CameraActivity
 * or from the gallery, go through a UCrop step, are stored in UploadIdentityViewModel, and are
 * OCR'd through the bound RecogService. The view model's upload state flows back into the
 * observable fields (files, name, ID number, expiry date) that the layout and dialogs read. When
 * tag is 0, submitting opens a confirm dialog, then runs verify, status check and upload in
 * sequence, and finally opens FillInfoActivity. For any other tag, the validated data is returned
 * as the activity result.
 */
package com.drabelix.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.App;
import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityUploadIdentityFileBinding;
import com.drabelix.app.binding.UploadIdentityBinding;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.LoadingDialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.diff.ToolbarUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.model.entity.poc.PocImageType;
import com.drabelix.app.model.ui.state.CheckResultState;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.model.ui.state.EpbocUploadIdCardState;
import com.drabelix.app.model.ui.state.IdentityFileState;
import com.drabelix.app.model.ui.state.OCRResultState;
import com.drabelix.app.model.ui.state.UploadIdentityState;
import com.drabelix.app.ui.dialog.DialogConfirmInfoViewModel;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.util.UriUtils;
import com.drabelix.app.viewmodel.poc.UploadIdentityViewModel;
import com.drabelix.app.widget.IdCardRecognizer;
import com.drabelix.app.widget.PickPhotoDialog;
import com.drabelix.app.widget.poc.UploadImageGroup;
import com.kernal.passport.sdk.utils.e_2;
import com.kernal.passportreader.sdk.CameraActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import kernal.idcard.android.RecogService;

import rx_activity_result2.Result;
import rx_activity_result2.RxActivityResult;

public class UploadIdentityActivity extends BaseUserActivity implements DialogConfirmInfoViewModel.ConfirmListener {

	/**
	 * The OCR back-side expiry arrives in chineseDateFormat and is rewritten with dateFormat. For
	 * example, "2030年05月01日" becomes "2030-05-01".
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	public static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.US);

	/**
	 * Without the "tag_can_edit" extra, onCreate falls back to canEdit = true.
	 */
	public static Intent createIntent(Context context, int tag, long tagId, String tagType) {
		Intent intent = new Intent(context, UploadIdentityActivity.class);
		intent.putExtra("tag", tag);
		intent.putExtra("tag_id", tagId);
		intent.putExtra("tag_type", tagType);
		return intent;
	}

	public static Intent createIntent(Context context, int tag, long tagId, String tagType, boolean canEdit) {
		Intent intent = new Intent(context, UploadIdentityActivity.class);
		intent.putExtra("tag", tag);
		intent.putExtra("tag_id", tagId);
		intent.putExtra("tag_type", tagType);
		intent.putExtra("tag_can_edit", canEdit);
		return intent;
	}

	/**
	 * Holds the pending io-scheduler task that binds the OCR service, so a new OCR run or
	 * onDestroy can cancel it.
	 */
	private Disposable ocrDisposable;
	/**
	 * Written on the io thread in runOcr and read on the main thread in onDestroy, hence volatile.
	 */
	private volatile ServiceConnection ocrConnection;

	private UploadIdentityViewModel viewModel;

	private int tag;
	private long tagId;

	/**
	 * Only the upload-state observer sets these, and only for entries whose source is 3 and whose
	 * file is valid; otherwise they are cleared to null.
	 */
	public final ObservableField<File> frontFile = new ObservableField<>();
	public final ObservableField<File> backFile = new ObservableField<>();

	/**
	 * Filled from OCR results and passed on to the confirm dialog and to FillInfoActivity.
	 */
	private final ObservableField<String> name = new ObservableField<>("");
	private final ObservableField<String> idCardNum = new ObservableField<>("");
	private final ObservableField<String> expiredDate = new ObservableField<>("");

	public final ObservableField<String> tagType = new ObservableField<>("");
	public final ObservableBoolean canEdit = new ObservableBoolean(true);

	/**
	 * Assigned in onClickSubmit; onConfirm dismisses it when the status check fails with a
	 * message, so it must be shown before onConfirm can run.
	 */
	private DialogConfirmInfoViewModel confirmDialog = null;

	private ActivityUploadIdentityFileBinding uploadFileBinding;
	private UploadIdentityBinding uploadBinding;

	/**
	 * The 1.618:1 aspect ratio matches the maximum output size, since 809 / 500 ≈ 1.618, so the
	 * cropped card image is at most 809×500 pixels.
	 */
	private Intent buildCropIntent(Activity activity, File original, File target) {
		return UCrop.of(Uri.fromFile(original), Uri.fromFile(target))
			.withAspectRatio(1.618f, 1)
			.withMaxResultSize(809, 500)
			.getIntent(activity);
	}

	/**
	 * Mirrors the view model's upload state into the bound fields. Each side is handled
	 * separately; a side that is not OCR-complete (source 3 with a valid file) clears its file and
	 * the text it contributes.
	 */
	private void observeUploadState() {
		viewModel.getUploadState().observe(this, new Observer<UploadIdentityState>() {
			@Override
			public void onChanged(UploadIdentityState state) {
				if (state == null) return;

				IdentityFileState front = state.getFrontState();
				IdentityFileState back = state.getBackState();

				if (front.getSource() == 3 && front.isFileValid()) {
					frontFile.set(front.getFile());
					// If OCR produced no result, the file is shown but name and ID number keep
					// their earlier values.
					OCRResultState ocrResultState = front.getOcrResultState();
					if (ocrResultState != null) {
						name.set(StringHelper.nullToEmpty(ocrResultState.name));
						idCardNum.set(StringHelper.nullToEmpty(ocrResultState.idCardNum));
					}
				} else {
					frontFile.set(null);
					name.set("");
					idCardNum.set("");
				}

				if (back.getSource() == 3 && back.isFileValid()) {
					backFile.set(back.getFile());
					OCRResultState ocrResultState = back.getOcrResultState();
					if (ocrResultState != null) {
						if (StringHelper.isNotEmpty(ocrResultState.expiredDate)) {
							// Splits an OCR validity range such as "2020年05月01日-2030年05月01日" into
							// two parts and keeps only the end date. The never-expired marker is
							// stored unchanged; anything else is reformatted, and a parse failure
							// empties the field.
							String[] dates = ocrResultState.expiredDate.split("-");
							if (dates.length == 2) {
								if (StringHelper.equalsNonNull(dates[1],
									ResourceUtils.getString2(R.string.never_expired))) {

									expiredDate.set(dates[1]);
								} else {
									try {
										String finalDate = dateFormat.format(chineseDateFormat.parse(dates[1]));
										expiredDate.set(finalDate);
									} catch (ParseException e) {
										e.printStackTrace();
										expiredDate.set("");
									}
								}
							}
						} else {
							expiredDate.set("");
						}
					}
				} else {
					backFile.set(null);
					expiredDate.set("");
				}
			}
		});
	}

	/**
	 * The consumer receives true only if CAMERA was granted, and it runs on the main thread so it
	 * can start activities and show toasts.
	 */
	private void requestCameraPermission(Consumer<Boolean> consumer) {
		new com.tbruyelle.rxpermissions2.RxPermissions(this)
			.request(new String[]{Manifest.permission.CAMERA})
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(consumer);
	}

	/**
	 * Opens a full-screen preview of the stored image. Only an OK result reopens the picker so the
	 * user can replace the photo; any other result leaves the image as it is.
	 */
	private void onPreviewPhotoClick(final UploadImageGroup group) {
		if (group.isEmpty()) {
			return;
		}
		// start preview
		String imagePath = group.getFile().getAbsolutePath();
		timber.log.Timber.d("onPreviewPhotoClick: %s", imagePath);
		Intent intent = PhotoPreviewActivity.createIntent(group.getContext(), imagePath, canEdit.get());
		RxActivityResult.<AppCompatActivity>on(this)
			.startIntent(intent)
			.subscribe(new Consumer<Result<AppCompatActivity>>() {
				@Override
				public void accept(Result<AppCompatActivity> result) {
					if (result == null || result.resultCode() != Activity.RESULT_OK) {
						return; // user cancel
					}
					// show pick dialog again
					showPickPhotoDialog(group);
				}
			});
	}

	/**
	 * Run OCR to read information form the identity card.
	 * <p>
	 * We use Kernal OCR SDK for image processing and reading characters form image.
	 */
	private void runOcr(final UploadImageGroup group, final String imagePath, final int photoSource) {
		// Disposing the previous task first means a quickly repeated pick cancels a bind that has
		// not started yet, so at most one new bind is scheduled per run.
		final PocImageType type = group.getType();
		DisposableUtils.dispose(ocrDisposable);
		ocrDisposable = io.reactivex.schedulers.Schedulers.io()
			.scheduleDirect(new Runnable() {
				@Override
				public void run() {
					RecogService.b = true;
					Intent intent = new Intent(UploadIdentityActivity.this, RecogService.class);
					// The recognizer is itself the ServiceConnection. It reports start, finish and
					// result through the callback and hands back the connection so the callback
					// can unbind it.
					final IdCardRecognizer recognizer = new IdCardRecognizer(new File(imagePath),
						new IdCardRecognizer.Callback() {

							@Override
							public void onStart() {
								LoadingDialogUtils.showLoading(UploadIdentityActivity.this,
									ResourceUtils.getString2(R.string.ocr_working));
							}

							@Override
							public void onFinish(ServiceConnection connection) {
								LoadingDialogUtils.dismissLoading();
								try {
									DisposableUtils.dispose(ocrDisposable);
									unbindService(connection);
								} catch (IllegalArgumentException e) {
									// ignore
								}
							}

							@Override
							public void onResult(OCRResultState result, ServiceConnection connection) {
								LoadingDialogUtils.dismissLoading();
								// Validity checks apply only to album photos (source 1); scanner
								// photos (source 0) skip them. A failed check records the OCR
								// result with no file, so the observer clears that side.
								if ((type == PocImageType.BACK) && (photoSource == 1)) {
									if (!result.checkBackValid()) {
										ToastUtils.showToast(R.string.please_upload_valid_back_identity_card);
										viewModel.updateBackState(3, null, result);
										return;
									}
								}

								if (type == PocImageType.FRONT && photoSource == 1) {
									if (!result.checkFrontValid()) {
										ToastUtils.showToast(R.string.please_upload_valid_front_identity_card);
										viewModel.updateFrontState(3, null, result);
										return;
									}
									// The front side must also pass the over-eighteen age check,
									// and only after the basic validity check has passed.
									if (!result.checkAgeLargerThanEighteen()) {
										ToastUtils.showToast(R.string.birthday_must_greater_than_eighteen);
										viewModel.updateFrontState(3, null, result);
										return;
									}
								}

								// Only a successful OCR stores the image with source 3, which is
								// the state the observer treats as complete.
								File resultFile = new File(imagePath);

								if (type == PocImageType.FRONT) {
									viewModel.updateFrontState(3, resultFile, result);
								} else {
									viewModel.updateBackState(3, resultFile, result);
								}

								// unbindService throws IllegalArgumentException if the connection
								// is no longer bound, for example after onFinish already unbound
								// it, so that case is ignored.
								try {
									DisposableUtils.dispose(UploadIdentityActivity.this.ocrDisposable);
									UploadIdentityActivity.this.unbindService(connection);
								} catch (IllegalArgumentException e) {
									// ignore
								}
							}
						});

					// Kept so onDestroy can unbind if the activity dies while OCR is still
					// running.
					ocrConnection = recognizer;
					bindService(intent, recognizer, Context.BIND_AUTO_CREATE);
				}
			});
	}

	/**
	 * A non-cancelable dialog whose positive button always leaves for MainActivity, so the user
	 * cannot stay on this screen.
	 */
	private void showMessageDialog(String message) {
		DialogUtils.showMaterialDialog(this, message)
			.cancelable(false)
			.negativeText("")
			.onPositive(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					goToMain();
				}
			})
			.show();
	}

	private void showPickPhotoDialog(final UploadImageGroup group) {
		final PickPhotoDialog dialog = new PickPhotoDialog(this, createPickListener(group));
		dialog.show();
	}

	private PickPhotoDialog.Listener createPickListener(final UploadImageGroup group) {
		return new PickPhotoDialog.Listener() {

			@Override
			public void onCameraSelected() {
				openCamera(group);
			}

			@Override
			public void onAlbumSelected() {
				openAlbum(group);
			}

			@Override
			public void onCancelSelected() {
				timber.log.Timber.d("onSelectCancel", new Object[0]);
			}
		};
	}

	/**
	 * Drives the loading dialog from the upload request state. On success it opens
	 * FillInfoActivity with the OCR name and ID number plus the returned epbocId, then finishes
	 * this screen.
	 */
	private void observeEpbocState() {
		viewModel.getEpbocUploadState().observe(this, new Observer<EpbocUploadIdCardState>() {
			@Override
			public void onChanged(EpbocUploadIdCardState state) {
				if (state == null) return;

				// Any error dismisses the loading dialog, and an error that carries a message also
				// shows a toast.
				if (state.status() == RequestState.ERROR) {
					LoadingDialogUtils.dismissLoading();
					if (state.errorMsg() != null) {
						ToastUtils.showToast(state.errorMsg());
					}
					return;
				}

				if (state.status() == RequestState.LOADING) {
					LoadingDialogUtils.showLoading(UploadIdentityActivity.this,
						ResourceUtils.getString2(R.string.loading));
				}

				if (state.status() == RequestState.SUCCESS) {
					LoadingDialogUtils.dismissLoading();
					startActivity(FillInfoActivity.buildFillInfoIntent(UploadIdentityActivity.this,
						name.get(),
						idCardNum.get(),
						state.epbocId(),
						tagType.get(),
						false));
					finish();
				}
			}
		});
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes the activities above
	 * it, instead of stacking a new instance.
	 */
	private void goToMain() {
		final Intent intent = MainActivity.createIntent(this);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Both card sides open the same scanner; the side is read again from the group later.
	 */
	private void openCamera(final UploadImageGroup group) {
		requestCameraPermission(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean granted) {
				if (!granted) {
					ToastUtils.showToast(R.string.no_camera_permission);
				} else {
					switch (group.getType()) {
						case FRONT:
							openIdCardScanner(group);
							break;
						case BACK:
							openIdCardScanner(group);
							break;
					}
				}
			}
		});
	}

	/**
	 * Gallery flow: pick an image, resolve its file path, crop it into a new view-model file, then
	 * store it with source 1 and run OCR. A cancel, missing data or unresolvable path ends the
	 * chain with Observable.empty(), so the subscriber never runs.
	 */
	private void openAlbum(final UploadImageGroup group) {
		final PocImageType type = group.getType();
		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.putExtra("return-data", true);

		RxActivityResult.<AppCompatActivity>on(this)
			.startIntent(intent)
			.flatMap(new Function<Result<AppCompatActivity>, ObservableSource<Result<AppCompatActivity>>>() {
				@Override
				public ObservableSource<Result<AppCompatActivity>> apply(Result<AppCompatActivity> result) {
					if (result == null || result.resultCode() != Activity.RESULT_OK || result.data() == null || result.data().getData() == null) {
						return Observable.empty();
					}
					final Uri photoUri = result.data().getData();
					timber.log.Timber.d("photoUri form gallery: %s", photoUri != null ? photoUri.getPath() : "null");
					String photoPath = UriUtils.getPathFromUri(App.getInstance(), photoUri);
					if (TextUtils.isEmpty(photoPath)) { // can't find photo
						return Observable.empty();
					}
					File inputFile = new File(photoPath);
					// UCrop writes into this fresh file, so the picked gallery image itself is not
					// modified.
					File outputFile = viewModel.createImageFile(); // prepare output file
					Intent cropIntent = buildCropIntent(UploadIdentityActivity.this, inputFile, outputFile);
					return RxActivityResult.<AppCompatActivity>on(UploadIdentityActivity.this).startIntent(cropIntent);
				}
			})
			.subscribe(new Consumer<Result<AppCompatActivity>>() {

				@Override
				public void accept(Result<AppCompatActivity> result) {
					if (result == null || result.resultCode() != Activity.RESULT_OK || result.data() == null) {
						return; // cancel
					}
					// Reads the crop target URI from the result; if it cannot be resolved to a
					// path, nothing is stored and OCR is not run.
					final Uri outPutUri = UCrop.getOutput(result.data());
					final String resultPath = UriUtils.getPathFromUri(UploadIdentityActivity.this, outPutUri);
					timber.log.Timber.d("startReadIDCard outPutUri: %s", outPutUri);
					if (resultPath != null) {
						if (type == PocImageType.FRONT) {
							viewModel.updateFrontState(1, new File(resultPath), null);
						} else {
							viewModel.updateBackState(1, new File(resultPath), null);
						}
						runOcr(group, resultPath, 1);
					}
				}
			});
	}

	/**
	 * Scanner flow: the camera activity returns the captured image path in the "fullPagePath"
	 * extra, which is then cropped like a gallery image and stored with source 0 before OCR.
	 */
	private void openIdCardScanner(final UploadImageGroup group) {
		final PocImageType type = group.getType();
		final Intent intent = new Intent(this, CameraActivity.class);
		intent.putExtra("nMainId", com.kernal.passport.sdk.utils.i.b(getApplicationContext(), "nMainId", 2));
		intent.putExtra("devcode", e_2.a);
		intent.putExtra("flag", 0);
		RxActivityResult.<AppCompatActivity>on(this)
			.startIntent(intent)
			.flatMap(new Function<Result<AppCompatActivity>, ObservableSource<Result<AppCompatActivity>>>() {
				@Override
				public ObservableSource<Result<AppCompatActivity>> apply(Result<AppCompatActivity> result) {
					if (result == null || result.resultCode() != Activity.RESULT_OK || result.data() == null) {
						return Observable.empty();
					}
					String photoPath = result.data().getStringExtra("fullPagePath");
					if (TextUtils.isEmpty(photoPath)) { // can't find photo
						return Observable.empty();
					}
					File inputFile = new File(photoPath);
					File outputFile = viewModel.createImageFile();
					final Intent cropIntent = buildCropIntent(UploadIdentityActivity.this, inputFile, outputFile);
					return RxActivityResult.<AppCompatActivity>on(UploadIdentityActivity.this).startIntent(cropIntent);
				}
			})
			.subscribe(new Consumer<Result<AppCompatActivity>>() {

				@Override
				public void accept(Result<AppCompatActivity> result) {
					if (result == null || result.resultCode() != Activity.RESULT_OK || result.data() == null) {
						return; // cancel
					}
					final Uri outPutUri = UCrop.getOutput(result.data());
					final String resultPath = UriUtils.getPathFromUri(UploadIdentityActivity.this, outPutUri);
					timber.log.Timber.d("startReadIDCard outPutUri: %s", outPutUri);
					if (resultPath != null) {
						if (type == PocImageType.FRONT) {
							viewModel.updateFrontState(0, new File(resultPath), null);
						} else {
							viewModel.updateBackState(0, new File(resultPath), null);
						}
						runOcr(group, resultPath, 0);
					}
				}
			});
	}

	/**
	 * Runs three steps in order: verify the edited identity data, check the status for the ID
	 * number, then upload through the view model. A failure at verify or check removes that
	 * observer and shows the message. A check failure with a message also replaces the confirm
	 * dialog with a dialog that leads back to the main screen. The final result arrives through
	 * observeEpbocState.
	 */
	@Override
	public void onConfirm(final File frontFile, final File backFile, final String name, final String idCardNum, final String expiredDate, final long epbocId) {

		// The confirmed values may differ from the OCR values, so they are written back before
		// verification.
		viewModel.updateFrontOcrInfo(name, idCardNum);
		viewModel.updateBackExpiredDate(expiredDate);

		final LiveData<CommonResultState> verifyResult = viewModel.verifyIdentity(name, idCardNum, expiredDate);
		verifyResult.observe(this, new Observer<CommonResultState>() {
			@Override
			public void onChanged(CommonResultState state) {
				if (state == null) return;

				if (state.isSuccess) {
					final LiveData<CommonResultState> detail =
						viewModel.checkEpbocStatus(idCardNum);
					detail.observe(UploadIdentityActivity.this, new Observer<CommonResultState>() {
						@Override
						public void onChanged(CommonResultState result) {
							if (result == null) return;
							if (result.isSuccess) {
								viewModel.uploadIdentity(frontFile, backFile, name, idCardNum, expiredDate, epbocId);
							} else { // PBOC failed
								if (!TextUtils.isEmpty(result.message)) {
									confirmDialog.dismiss();
									showMessageDialog(result.message);
								}
								detail.removeObserver(this);
							}
						}
					});
				}

				if (!state.isSuccess) {
					if (!TextUtils.isEmpty(state.message)) {
						ToastUtils.showToast(state.message);
					}
					verifyResult.removeObserver(this);
				}
			}
		});
	}

	/**
	 * With tag 0 and editing allowed, back asks for confirmation and then goes to MainActivity;
	 * otherwise it behaves normally.
	 */
	@Override
	public void onBackPressed() {
		if (tag == 0 && canEdit.get()) {
			DialogUtils.showConfirmDialog(this, ResourceUtils.getString2(R.string.exit_poc_hint),
				new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						goToMain();
					}
				});
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Clicks from views other than UploadImageGroup are ignored. A group that already has a file
	 * opens the preview, and an empty one opens the picker.
	 */
	public void onClickPhoto(View view) {
		if (!(view instanceof UploadImageGroup)) return;
		final UploadImageGroup group = (UploadImageGroup) view;

		if (group.hasFile()) {
			onPreviewPhotoClick(group);
		} else if (!group.hasFile()) {
			showPickPhotoDialog(group);
		}
	}

	public void onClickSave(View view) {
		goToMain();
	}

	/**
	 * Both branches validate first and toast the message on failure. Tag 0 opens the confirm
	 * dialog with the current fields and tagId as the epbocId; any other tag puts the validated
	 * data on the launching intent and returns it with RESULT_OK.
	 */
	public void onClickSubmit(View view) {
		if (tag == 0) {
			final CheckResultState result = viewModel.validateIdentity();
			if (!result.isSuccess) {
				ToastUtils.showToast(result.message);
				return;
			}
			confirmDialog = DialogConfirmInfoViewModel.newInstance(
				name.get(),
				idCardNum.get(),
				expiredDate.get())
				.setFrontFile(frontFile)
				.setBackFile(backFile)
				.setEpbocId(tagId);

			confirmDialog.show(getSupportFragmentManager());
		} else {
			final CheckResultState result = viewModel.validateIdentity();
			if (!result.isSuccess) {
				ToastUtils.showToast(result.message);
				return;
			}
			// The cast requires result.data to be Parcelable, or this line throws
			// ClassCastException.
			getIntent().putExtra("extra_data", (Parcelable) result.data);
			setResult(Activity.RESULT_OK, getIntent());
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing "tag" becomes -1, which follows the same path as 0 everywhere except the
		// layout choice below.
		tag = getIntent().getIntExtra("tag", -1);
		tagId = getIntent().getLongExtra("tag_id", -1L);
		String tagType = getIntent().getStringExtra("tag_type");
		this.tagType.set(StringHelper.nullToEmpty(tagType));
		boolean canEdit = getIntent().getBooleanExtra("tag_can_edit", true);
		this.canEdit.set(canEdit);

		// Tag 1 uses the upload layout; every other value, including -1, uses the file layout with
		// its own toolbar.
		if (tag == 1) {
			uploadBinding = DataBindingUtil.setContentView(this, R.layout.activity_upload_identity);
			uploadBinding.setActivity(this);
			ToolbarUtils.setupToolbar(this, uploadBinding.btnExit);
		} else {
			uploadFileBinding = DataBindingUtil.setContentView(this, R.layout.activity_upload_identity_file);
			uploadFileBinding.setActivity(this);
			ToolbarUtils.setupToolbar(this, uploadFileBinding.toolbar);
		}

		viewModel = ViewModelProviders.of(this).get(UploadIdentityViewModel.class);

		// Existing images are loaded only in read-only mode, and only when an id was passed.
		if (tagId != -1L && !canEdit) {
			viewModel.loadEpbocImages(tagId);
		}

		observeUploadState();
		observeEpbocState();
	}

	/**
	 * Cancels a pending OCR bind and unbinds a live one so the service connection does not outlive
	 * the activity. IllegalArgumentException means it was already unbound.
	 */
	@Override
	protected void onDestroy() {
		DisposableUtils.dispose(ocrDisposable);
		ServiceConnection connection = ocrConnection;
		if (connection != null) {
			try {
				unbindService(connection);
			} catch (IllegalArgumentException e) {
				// ignore
			}
		}
		super.onDestroy();
	}
}

/*
 * Shows the signed-in user's profile as an avatar plus an editable list, and saves the edits when
 * the user leaves the screen. On create it requests the person info from the server, caches it in
 * app and fills the adapter. List taps open a choice popup, a date picker or the signature editor,
 * and each edit is written into profileEntity and sets profileChanged. Leaving either finishes at
 * once or, when profileChanged is set, sends profileEntity to the server and finishes from that
 * call's onFinish. Changing the avatar checks permissions, gets an image from the gallery or
 * camera, crops it to 320x320, uploads it as multipart and then reloads the person info.
 */
package com.nordania.wnwd.ui.user.profile;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.MyProfileEditListAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.UriPathUtils;
import com.nordania.wnwd.util.FileUtils;
import com.nordania.wnwd.util.DefaultImageOptions;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.ProfileEntity;
import com.nordania.wnwd.model.WheelItem;
import com.nordania.wnwd.model.result.PersonInfoResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.model.result.UserInfoResult;
import com.nordania.wnwd.ui.popwindow.ProfilePopupWindow;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.nordania.wnwd.widget.CircleImageView;
import com.nordania.wnwd.widget.actionsheet.baoyz.ActionSheet;
import com.nordania.wnwd.widget.maxheightviews.MaxHeightListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class MyProfileShowAndEditActivity
        extends AutoLayoutActivity implements MyProfileEditListAdapter.ValueChangeListener, ProfilePopupWindow.OnSelectListener {

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.sv_my_profile)
    ScrollView svMyProfile;
    @BindView(R.id.ll_my_avatar)
    LinearLayout llMyAvatar;
    @BindView(R.id.btn_logout)
    Button btnLogout;
    @BindView(R.id.lv_my_profile)
    MaxHeightListView lvMyProfile;

    /**
     * Starts as the cached entity and is replaced in loadPersonInfo's success callback. Handlers
     * that write to it use whichever of the two is current.
     */
    ProfileEntity profileEntity;
    /**
     * Built in setupProfileList from profileItemKeys; setProfile followed by notifyDataSetChanged
     * is how every change is redrawn.
     */
    MyProfileEditListAdapter profileAdapter;

    /**
     * Image handed to the crop step: the gallery result's data URI, or the output URI set in
     * captureImage, which is kept when the camera result carries no data URI.
     */
    protected Uri imageUri;
    /**
     * Destination the crop activity writes to; read back as a file path when REQUEST_CROP_IMAGE
     * returns.
     */
    protected Uri cropUri;
    /**
     * Camera captures and gallery picks both return with this code, so both go through the same
     * crop branch.
     */
    protected final int REQUEST_PICK_IMAGE = 1005;
    protected final int REQUEST_CROP_IMAGE = 1006;
    /**
     * Decoded crop result, saved back into the same file before the upload.
     */
    Bitmap avatarBitmap;

    /**
     * Request code for SignatureEditActivity; CONTENT_KEY carries the current text there and
     * ABOUT_ME_KEY brings the edited text back.
     */
    public static final int REQUEST_SIGNATURE_EDIT = 1;
    public static final String ABOUT_ME_KEY = "about_me";
    public static final String CONTENT_KEY = "content";

    /**
     * Set by any edit and by a reload after a save or upload; on leaving, true means save first
     * and false means finish directly.
     */
    private boolean profileChanged = false;
    private boolean isSaving = false;

    /**
     * Row keys from the profile_item_keys resource array, in list order.
     */
    private List<String> profileItemKeys;
    private String loginSecret;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        initData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Signature result: the returned text replaces aboutMe, and refreshAdapter redraws the
        // list and marks the profile as changed.
        if (requestCode == REQUEST_SIGNATURE_EDIT && resultCode == RESULT_OK) {
            profileEntity.setAboutMe(data.getStringExtra(ABOUT_ME_KEY));
            refreshAdapter();
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    // A gallery pick returns the image in getData; when a camera result does not,
                    // imageUri keeps the output URI chosen before the camera started.
                    if (data != null && data.getData() != null) {
                        imageUri = data.getData();
                    }
                    // A fresh timestamped file in the wnwd folder on external storage receives the
                    // square crop.
                    cropUri = createCropImageUri();
                    startCrop(imageUri, cropUri, 320, 320, REQUEST_CROP_IMAGE);
                    break;
                case REQUEST_CROP_IMAGE:
                    // The crop ran with return-data false, so the image exists only in the cropUri
                    // file.
                    String filePath = UriPathUtils.getPathFromUri(this, cropUri);
                    Logger.debug("jdoe", "filePath: " + filePath);
                    File file = new File(filePath);
                    avatarBitmap = BitmapFactory.decodeFile(filePath);
                    // Re-encodes the decoded bitmap into the same file, so the size check and the
                    // upload both see the saved version.
                    FileUtils.saveBitmap(avatarBitmap, file);
                    // The file length goes through ToastUtil.getFileSize and is compared with 5 *
                    // 1024 * 1024 = 5242880; above that only a toast is shown and nothing is
                    // uploaded.
                    if (ToastUtil.getFileSize(file.length()) > 5 * 1024 * 1024) {
                        ToastUtil.showToast(context, "对不起，您上传的文件太大了，请选择小于5M的文件！");
                    } else {
                        RequestBody userId =
                                RequestBody.create(MediaType.parse("text/plain"), String.valueOf(app.getCurrentUser().getUserId()));
                        RequestBody imageBody =
                                RequestBody.create(MediaType.parse("image/jpeg"), file);
                        Map<String, RequestBody> filePart = new HashMap<>();
                        filePart.put("userId", userId);
                        // In a multipart header written as name="<key>", the embedded quotes close
                        // the name and add a filename, so for IMG_x.jpg the header reads
                        // name="headPic"; filename="IMG_x.jpg".
                        filePart.put("headPic\"; filename=\"" + file.getName(), imageBody);
                        uploadAvatar(filePart);
                    }
                    break;
            }
        }
    }

    @Override
    public void onPairSelected(WheelItem wheelItem1, WheelItem wheelItem2, int type) {
        //do nothing.
    }


    @Override
    public void onSingleSelected(WheelItem wheelItem1, int type) {
        // Type is the one given to ProfilePopupWindow in onItemClick: 2 stores the chosen id as
        // gender, any other type as user type; picking id 3 from the type-3 list sets user type 3.
        if (2 == type) {
            profileEntity.setGender(wheelItem1.getId());
        } else {
            profileEntity.setUserType(wheelItem1.getId());
        }
        refreshAdapter();
    }

    private void refreshAdapter() {
        // Every popup, date and signature edit passes through here, so each one also marks the
        // profile for saving on exit.
        profileChanged = true; //用户修改了资料
        profileAdapter.setProfile(profileEntity);
        profileAdapter.notifyDataSetChanged();
    }

    /**
     * Called after a successful profile save to refresh the app's cached user info; failures only
     * show a toast.
     */
    private void fetchUserInfo() {
        Call<UserInfoResult> call = ApiClient.getApiService().getUserInfo(app.getCurrentUser().getUserId());
        call.enqueue(new ApiCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                app.setProfileInfo(result.getData());
            }

            @Override
            public void onFailed(UserInfoResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
        runningCalls.add(call);
    }

    /**
     * Reads app's cached entity, which loadPersonInfo sets just before calling this.
     */
    private void showAvatarAndList() {
        ImageLoader.getInstance()
                .displayImage(app.getProfileEntity().getHeadPicture(), ivAvatar,
                        DefaultImageOptions.getOptions());
        profileAdapter.setProfile(app.getProfileEntity());
        profileAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key with a zero repeat count is consumed; returning true keeps the default
        // back handling from running, so the screen closes only through finish here or in
        // updateProfile's onFinish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            llMyAvatar.requestFocus();
            // The caller gets RESULT_OK whether or not anything was changed.
            setResult(RESULT_OK);
            if (profileChanged) {
                saveProfile();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnItemClick(R.id.lv_my_profile)
    public void onItemClick(int position) {
        // The switch uses the adapter's item type, not the row position; types without a case do
        // nothing on tap.
        int type = profileAdapter.getItemType(position);
        switch (type) {
            case 3: //用户类型
            case 2: {//性别
                // Ids run from 1 in list order; the id the user picks comes back through
                // onSingleSelected.
                List<WheelItem> data = new ArrayList<>();
                if (2 == type) {
                    data.add(new WheelItem(1, "女"));
                    data.add(new WheelItem(2, "男"));
                } else {
                    data.add(new WheelItem(1, "大专"));
                    data.add(new WheelItem(2, "本科"));
                    data.add(new WheelItem(3, "硕士研究生"));
                    data.add(new WheelItem(4, "博士研究生"));
                    data.add(new WheelItem(5, "教授"));
                    data.add(new WheelItem(6, "其他"));
                }
                ProfilePopupWindow window = new ProfilePopupWindow(this, type, data);
                window.togglePopup(this.getWindow().getDecorView());
                window.setOnSelectListener(this);
                break;
            }
            case 13: {//生日
                showBirthdayPicker();
                break;
            }
            case 12: {//个性签名
                // The current aboutMe is passed for prefill; the edited text returns to
                // onActivityResult under REQUEST_SIGNATURE_EDIT.
                Intent intent = new Intent(context, SignatureEditActivity.class);
                intent.putExtra(CONTENT_KEY, profileEntity.getAboutMe());
                startActivityForResult(intent, REQUEST_SIGNATURE_EDIT);
                break;
            }
        }
    }

    @OnClick({R.id.user_profile_back, R.id.ll_my_avatar, R.id.btn_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_logout: {
                showConfirmDialog("确定要退出登录吗？");
                break;
            }
            case R.id.ll_my_avatar: {
                showAvatarActionSheet();
                break;
            }
            case R.id.user_profile_back: {
                // Same exit path as the back key in onKeyUp.
                llMyAvatar.requestFocus();
                setResult(RESULT_OK);
                if (profileChanged) {
                    saveProfile();
                } else {
                    finish();
                }
                break;
            }

        }
    }

    private void showBirthdayPicker() {
        final Calendar calendar = Calendar.getInstance();
        int year, month, date;
        // A stored birthday has the form yyyy-MM-dd and DatePicker months are zero-based, so
        // "1990-07-15" opens at year 1990, month 6, day 15; with no birthday the picker opens on
        // today.
        if (ToastUtil.isNotEmpty(profileEntity.getBirthday())) {
            String[] dateStr = profileEntity.getBirthday().split("-");
            year = Integer.parseInt(dateStr[0]);
            month = Integer.parseInt(dateStr[1]) - 1;
            date = Integer.parseInt(dateStr[2]);
        } else {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            date = calendar.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        calendar.set(year, month, dayOfMonth);
                        int age = ToastUtil.calculateAge(calendar.getTime());
                        // A computed age outside 1 to 99 is refused with a toast and leaves the
                        // birthday unchanged.
                        if (age <= 0 || age >= 100) {
                            ToastUtil.showToast(context, R.string.birthday_illegal);
                            return;
                        }
                        // Turns the picker's zero-based month back into the 1-based form parsed
                        // above, e.g. month 6 gives "07".
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        profileEntity.setBirthday(format.format(calendar.getTime()));
                        refreshAdapter();
                    }
                }, year, month, date);
        dialog.setTitle("请选择出生日期");
        dialog.show();
    }


    /**
     * Used by captureImage from Android N on; both camera and external storage write must be
     * granted.
     */
    private boolean checkCameraPermission() {
        int cameraStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int writeSdcardStatus =
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return cameraStatus == PackageManager.PERMISSION_GRANTED && writeSdcardStatus == PackageManager.PERMISSION_GRANTED;
    }


    private void setupProfileList() {
        String[] keys = getResources().getStringArray(R.array.profile_item_keys);
        profileItemKeys = Arrays.asList(keys);
        profileEntity = app.getProfileEntity();
        profileAdapter = new MyProfileEditListAdapter(context, profileItemKeys,
                R.layout.list_item_my_profile_edit, app.getProfileEntity());
        profileAdapter.setChangeListener(this);
        lvMyProfile.setAdapter(profileAdapter);
    }


    private void initData() {
        loginSecret = PreferenceHelper.getString("login_secret", "");
        // The request is only enqueued here; its response arrives later through the callback,
        // after setupProfileList has created the profileAdapter that showAvatarAndList uses.
        loadPersonInfo(false); //加载头像和展示的信息
        setupProfileList();
        lvMyProfile.smoothScrollToPosition(0);
        svMyProfile.smoothScrollTo(0, 0);
    }

    @Override
    public void onValueChanged(int position, String value) {
        // Set before validation, so even a rejected empty name counts as a change.
        profileChanged = true;
        // Positions are adapter rows: 0 is the nickname, which must be non-empty or the previous
        // name stays; 5 is the school, where an empty or null value is stored as "".
        if (0 == position) {
            if (ToastUtil.isNotEmpty(value)) {
                profileEntity.setNickName(value);
            } else {
                ToastUtil.showToast(context, "姓名不可为空");
            }
        }
        if (5 == position) {
            if (ToastUtil.isNotEmpty(value)) {
                profileEntity.setSchool(value);
            } else {
                profileEntity.setSchool("");
            }
        }
    }

    private void showAvatarActionSheet() {
        // When storage permission is missing this requests it and shows nothing; the sheet opens
        // on a later tap once it is granted.
        if (checkStoragePermission(true)) {
            ActionSheet.createBuilder(this)
                    .setOtherButtonTitles("从相册中选择", "拍照")
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int i) {
                            // Button 0 is the gallery; any other button starts the camera.
                            if (i == 0) {
                                pickImageFromGallery();
                            } else {
                                captureImage();
                            }
                        }
                    }).setCancelButtonTitle("取消操作").show();
        }
    }

    /**
     * Below Android M permissions are granted at install, so this returns true; from M on both
     * read and write external storage are needed, and with request false it only reports without
     * asking.
     */
    public boolean checkStoragePermission(boolean request) {
        boolean hasPermission = false;
        final int requestCode = PERMISSION_REQUEST_CODE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    &&
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                if (request) {
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
                }
                return false;
            }
        }
        return true;
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N a file URI shared with another app throws FileUriExposedException, so the
        // output is a FileProvider content URI with read and write grants; earlier versions use a
        // plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!checkCameraPermission()) {
                // Without camera and storage write permission it asks for them and returns; the
                // user has to choose the camera again after granting.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        125);
                return;
            }
            imageUri = createCameraImageUri();
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            imageUri = createCropImageUri();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }


    private void saveProfile() {
        ToastUtil.showToast(context, "保存中...");
        // The toast appears at once; the screen closes when the update call finishes.
        updateProfile(profileEntity);
    }

    /**
     * Returns null when the wnwd folder is missing and mkdir fails; names carry a per-second
     * timestamp in the form IMG_yyyyMMdd_HHmmss.jpg.
     */
    protected Uri createCropImageUri() {
        File storageDir = new File(Environment.getExternalStorageDirectory(), "wnwd");
        if (!storageDir.exists()) {
            if (!storageDir.mkdir()) {
                return null; //create dir fail
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";
        File imageFile = new File(storageDir, imageFileName);
        return Uri.fromFile(imageFile);
    }

    /**
     * Same folder and naming as createCropImageUri but returned as a content URI; the authority
     * getPackageName() + ".fileprovider" must match a declared FileProvider, or getUriForFile
     * throws IllegalArgumentException.
     */
    protected Uri createCameraImageUri() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";
        File storageDir = new File(Environment.getExternalStorageDirectory(), "wnwd");
        if (!storageDir.exists()) {
            if (!storageDir.mkdir()) {
                return null; //create dir fail
            }
        }
        File imageFile = new File(storageDir, imageFileName);
        return FileProvider.getUriForFile(this,
                getPackageName() + ".fileprovider", imageFile);
    }

    /**
     * withRefresh is false for the first load and true after an upload or save, where success also
     * sets profileChanged and sends the refresh broadcast.
     */
    private void loadPersonInfo(final boolean withRefresh) {
        showDefaultLoading();
        Call<PersonInfoResult> call = ApiClient.getApiService().getPersonInfo(app.getCurrentUser().getUserId());
        call.enqueue(new ApiCallback<PersonInfoResult>() {
            @Override
            public void onSuccess(PersonInfoResult result) {
                // Both the field and app's cache take the server copy, so later edits apply to it.
                profileEntity = result.getData();
                app.setProfileEntity(result.getData()); //存储
                showAvatarAndList();
                if (withRefresh) {
                    profileChanged = true;
                    sendRefreshPersonInfoBroadcast();
                }
            }

            @Override
            public void onFailed(PersonInfoResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
        runningCalls.add(call);
    }

    /**
     * The map is built in onActivityResult; on success the person info is reloaded with
     * withRefresh true so the new head picture is shown.
     */
    private void uploadAvatar(Map<String, RequestBody> map) {
        showLoading("上传中...");
        Call<ResultBase> call = ApiClient.getApiService().saveHeadPicture(map);
        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onSuccess(ResultBase result) {
                ToastUtil.showToast(context, result.getMsg());
                loadPersonInfo(true);
            }

            @Override
            public void onFailed(ResultBase result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
        runningCalls.add(call);
    }

    /**
     * On success it refreshes the cached user info and reloads the person info; the activity is
     * finished from onFinish.
     */
    private void updateProfile(ProfileEntity profile) {
        Call<ResultBase> call = ApiClient.getApiService().updatePersonProfile(profile);
        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onSuccess(ResultBase result) {
                fetchUserInfo();
                loadPersonInfo(true);
            }

            @Override
            public void onFailed(ResultBase result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onFinish() {
                finish();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
        runningCalls.add(call);
    }

    /**
     * Request code for the storage permission request in checkStoragePermission.
     */
    private static int PERMISSION_REQUEST_CODE = 1022;

    /**
     * Start image crop view.
     *
     * @param source    The image source URI.
     * @param dest      The image destination URI.
     * @param maxWidth  The output width.
     * @param maxHeight The output height.
     * @param requestId The request code returned in onActivityResult.
     */
    protected void startCrop(Uri source, Uri dest, int maxWidth, int maxHeight, int requestId) {
        // Implicit crop action answered by whichever installed app handles it; the 1:1 aspect with
        // outputX and outputY gives the square crop, and return-data false sends the image only to
        // dest.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", maxWidth);
        intent.putExtra("outputY", maxHeight);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, dest);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestId);
    }
}

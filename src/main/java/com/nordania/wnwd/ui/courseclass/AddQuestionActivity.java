/*
 * Lets the user write a new class question, edit a saved draft, or reply to a question, each with
 * text and up to nine images. At creation, Intent extras pick the mode: a question_status of 0
 * means draft editing, a request_code means reply mode, and anything else means a new question.
 * Images reach the grid adapter through ImagePicker singleton callbacks and activity results, and
 * the grid's last entry is always the add button. On submit, only local images are packed into
 * multipart parts, while server images deleted in the grid are reported as a comma list of ids.
 * Back navigation may offer to save a draft (status 0), the send button publishes (status 1), and
 * every successful request ends the activity with a result code.
 */
package com.nordania.wnwd.ui.courseclass;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.ImagePickerAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.FileUtils;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.QuestionAttr;
import com.nordania.wnwd.model.QuestionList;
import com.nordania.wnwd.model.WheelItem;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.ui.imagepicker.ImagesGridActivity;
import com.nordania.wnwd.ui.popwindow.ProfilePopupWindow;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.nordania.wnwd.widget.imagepicker.ImagePicker;
import com.nordania.wnwd.widget.imagepicker.bean.ImageItem;
import com.nordania.wnwd.widget.actionsheet.baoyz.ActionSheet;
import com.nordania.wnwd.widget.maxheightviews.MaxHeightGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The activity registers itself with the ImagePicker singleton in onResume and unregisters in
 * onDestroy, so picker callbacks arrive only while it is alive.
 */
public class AddQuestionActivity extends AutoLayoutActivity implements ProfilePopupWindow.OnSelectListener,
        ImagePickerAdapter.OnAddClickListener,
        ImagePicker.OnImageSelectedListener, ImagePicker.CameraListener, ImagePicker.ImageEventListener,
        ImagePickerAdapter.OnItemDeleteListener,
        AdapterView.OnItemClickListener {
    @BindView(R.id.class_right)
    LinearLayout classRight;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_title)
    EditText tvTitle;
    @BindView(R.id.ll_limit)
    LinearLayout llLimit;
    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.tv_content)
    EditText tvContent;
    @BindView(R.id.tv_text_size)
    TextView tvTextSize;
    @BindView(R.id.grid_view)
    MaxHeightGridView gridView;
    @BindView(R.id.class_title)
    TextView classTitle;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    /**
     * Shows the imageItems entries; the add entry is kept last, so image positions in the grid
     * match their index in the list.
     */
    ImagePickerAdapter imageAdapter;

    private ImageItem addItem;
    /**
     * Result code for ImagesGridActivity; on return, the chosen images are read from the
     * ImagePicker singleton, not from the result Intent.
     */
    private final int REQUEST_PICK_IMAGES = 1433;
    protected final int REQUEST_PHOTO = 1005;
    protected final int REQUEST_CROP = 1006;
    /**
     * Holds -1 when the extra is missing. It is the draft id in updateDraft, the target question
     * in submitReply, and the id sent by deleteQuestion.
     */
    private int questionId;
    protected Uri imageUri;
    protected Uri pictureUri;
    @BindView(R.id.ll_loading)
    RelativeLayout llLoading;
    @BindView(R.id.loading_iv)
    ImageView loadingIv;
    /**
     * Reply-permission level, 0 to 2, matching the three labels in the limit popup; it is sent as
     * "type" for new questions and drafts.
     */
    private int limitType = 0;
    private int classId = 0;
    /**
     * Sent as the "type" part of a reply, in place of limitType.
     */
    private int memberType = 0;
    /**
     * 0 means a draft is being edited; -1 when the extra is absent, which leads to the
     * new-question or reply path.
     */
    private int questionStatus = 0;
    /**
     * Grows as server images are removed, e.g. deleting ids 12 and 15 gives "12,15,". Only
     * updateDraft sends it, as attIds.
     */
    private String attachmentIds = "";
    /**
     * Rebuilt by each submitQuestion call; index i matches imageBodies index i when the multipart
     * map is built.
     */
    private List<File> imageFiles = new ArrayList();
    /**
     * Filled in the same order as imageFiles by whichever builder runs, so the two lists stay
     * aligned by index.
     */
    private List<RequestBody> imageBodies = new ArrayList<>();
    private List<ImageItem> imageItems = new ArrayList<>();
    private boolean replyMode = false;
    /**
     * Set by both text watchers, by image changes and by a limit choice; back navigation asks to
     * save a draft only when it is true.
     */
    private boolean contentEdited = false;//是否编辑了内容
    private QuestionList currentQuestion;//如果是修改草稿，保存的草稿信息
    /**
     * Returned when a new question is saved as a draft (status 0), as opposed to RESULT_OK for a
     * publish.
     */
    public static final int RESULT_REFRESH = 1001;//代表保存草稿

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question);
        StatusBarHelper.applyStatusBarStyle(this);
        // Views must be bound before loadIntentData, which writes to them.
        ButterKnife.bind(this);
        // Draft text is set before initViews attaches the watchers, so loading a draft leaves
        // contentEdited false. Draft images also enter imageItems before the add entry is
        // appended, which keeps that entry last.
        loadIntentData();
        initViews();
    }

    private void loadIntentData() {
        // All three default to -1, which matches neither draft status 0 nor a valid id.
        questionStatus = getIntent().getIntExtra("question_status", -1);
        questionId = getIntent().getIntExtra("question_id", -1);
        memberType = getIntent().getIntExtra("member_type", -1);
        // Draft mode expects a QuestionList in the question_info extra and reads it straight away.
        if (questionStatus == 0) {//草稿
            btnDelete.setVisibility(View.VISIBLE);
            currentQuestion = (QuestionList) getIntent().getSerializableExtra("question_info");
            if (!"".equals(currentQuestion.getTitle())) {
                tvTitle.setText(currentQuestion.getTitle());
            }
            if (!"".equals(currentQuestion.getContent())) {
                tvContent.setText(currentQuestion.getContent());
            }
            // Copying the type lets a draft be resaved without choosing again. Values outside 0 to
            // 2 leave the label as it is.
            limitType = currentQuestion.getType();
            switch (currentQuestion.getType()) {
                case 0:
                    tvLimit.setText("老师和同学都可回复");
                    break;
                case 1:
                    tvLimit.setText("同学只读不可回复");
                    break;
                case 2:
                    tvLimit.setText("仅老师可见可回复");
                    break;
                default:
                    break;
            }
            ImageItem imageItem;
            // Each server attachment becomes an item carrying its server id, so submitQuestion
            // skips it for upload and a grid delete can report that id.
            for (QuestionAttr questionAttr : currentQuestion.getQuestionAttr()) {
                imageItem = new ImageItem(questionAttr.getUrl(), questionAttr.getName(), questionAttr.getId());
                imageItem.id = questionAttr.getId();
                imageItem.position = questionAttr.getId();
                imageItems.add(imageItem);
            }

        } else {
            // Any request_code other than -1 turns on reply mode. Title and limit are hidden
            // because a reply sends only content and images.
            if (getIntent().getIntExtra("request_code", -1) != -1) {//处于回复模式
                replyMode = true;
                tvTitle.setVisibility(View.GONE);
                llLimit.setVisibility(View.GONE);
                tvTitleRight.setText("回复");
            }
        }

    }

    private void initViews() {
        // Holds -1 when missing; submitReply and submitNewQuestion then return without sending,
        // while updateDraft does not check it.
        classId = getIntent().getIntExtra("bk_class_id", -1);
        classTitle.setText("问答");
        tvTitleRight.setTextColor(getResources().getColor(R.color.theme_color_default02));
        tvTitleRight.setBackgroundResource(R.drawable.bg_one_step);

        tvTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                contentEdited = true;
            }
        });
        tvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the untrimmed length, but submit checks the trimmed one: "ab "
                // shows 3/500 and counts as 2.
                tvTextSize.setText(s.length() + "/500");
                contentEdited = true;
            }

        });
        // The add button is an ordinary list entry with an empty path and the addItem flag, so
        // an empty path keeps it out of uploads.
        addItem = new ImageItem("", "", 1);
        addItem.addItem = true;
        imageItems.add(addItem);
        imageAdapter = new ImagePickerAdapter(this, imageItems, R.layout.grid_item_image);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(this);
        imageAdapter.setAddListener(this);
        imageAdapter.setDeleteListener(this);
    }

    /**
     * 从相册中选择照片或者拍照
     */
    private void showPhotoSourceSheet() {
        // Both sheet choices use the REQUEST_PHOTO result code, so onActivityResult treats them
        // the same.
        ActionSheet
                .createBuilder(this)
                .setOtherButtonTitles("从相册中选择", "拍照")
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (index == 0) {
                            pickImageFromGallery();
                        } else if (index == 1) {
                            capturePhoto();
                        }
                    }
                }).setCancelButtonTitle("取消操作").show();
    }

    /**
     * 从相册中选择照片
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    /**
     * 拍照
     */
    private void capturePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 打开相机的Intent
        // The Uri from createImageUri is passed to the camera as EXTRA_OUTPUT.
        imageUri = createImageUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    public void closeKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the hide call is guarded.
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. A REQUEST_PHOTO result only stores the returned
        // Uri, while a pick result appends the picker's selection to the grid.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHOTO:
                    if (data != null) {
                        imageUri = data.getData();
                    }
                    break;
                case REQUEST_PICK_IMAGES:
                    setImageItems(ImagePicker.getInstance().getSelectedImages());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The casts pick the listener type the removal methods expect, since the activity
        // implements several ImagePicker interfaces.
        ImagePicker.getInstance().removeCameraListener((ImagePicker.CameraListener) this);
        ImagePicker.getInstance().removeOnImageSelectedListener((ImagePicker.OnImageSelectedListener) this);
        // Clears the singleton's shared state, so the next screen that uses the picker does not
        // see this screen's selection.
        ImagePicker.getInstance().clear();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        ArrayList<String> photos = new ArrayList<>();
        // The add entry is left out of the preview list; because it sits last, the clicked grid
        // position still points to the right photo.
        for (ImageItem img : imageAdapter.getData()) {
            if (!img.addItem) {
                photos.add(img.path);
            }
        }
        intent.putStringArrayListExtra("image_data", photos);
        intent.putExtra("position", position);
        intent.setClass(context, ImgPreviewActivity.class);
        startActivity(intent);
    }

    /**
     * 监听最后一个添加图片的按钮
     */
    @Override
    public void onAddClick() {
        Intent intent = new Intent();
        // The picker is set to select mode 1 with multi-select on; the selection count was capped
        // earlier by setSelectLimit.
        ImagePicker.getInstance().setSelectMode(1);
        ImagePicker.getInstance().setMultiMode(true);
        intent.setClass(this, ImagesGridActivity.class);
        startActivityForResult(intent, REQUEST_PICK_IMAGES);
    }

    @Override
    public void onImagesChanged(List<ImageItem> items) {
        // The field is pointed at the callback's list, and the same items are then appended to the
        // adapter.
        imageItems = items;
        setImageItems(items);
    }

    @Override
    public void onImageCaptured(String path) {
        List<ImageItem> items = new ArrayList<>();
        // A captured photo is wrapped in a one-item list so it follows the same append path as
        // gallery picks.
        items.add(new ImageItem(path, "", 1));
        setImageItems(items);
    }

    /**
     * Sends a draft update. Codes "7" and "8" also end the screen with RESULT_OK after the message
     * is shown.
     */
    private void updateQuestion(Map<String, RequestBody> modifyMap) {
        // The loading overlay appears only when files are being uploaded; onFinish hides it in
        // either case.
        if (imageFiles.size() > 0) {
            llLoading.setVisibility(View.VISIBLE);
            Glide.with(this).load(Integer.valueOf(R.drawable.loading_image_gif)).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).into(loadingIv);
        }
        ApiClient.getApiService().updateBkQuestion(modifyMap)
                .enqueue(new ApiCallback<ResultBase>() {
                    @Override
                    public void onFinish() {
                        llLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ResultBase result) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(ResultBase result) {
                        ToastUtil.showToast(context, result.getMsg());
                        if (result.getCode().equals("7") || result.getCode().equals("8")) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String errors) {
                        ToastUtil.showToast(context, errors);
                    }
                });
    }

    /**
     * 加载选择的图片
     *
     * @param images
     */
    private void setImageItems(List<ImageItem> images) {
        // The add entry is added again after the new images so it stays the last grid entry.
        imageAdapter.addAll(images);
        imageAdapter.addItem(addItem);
        imageAdapter.notifyDataSetChanged();
        // Caps further picks at nine images minus those already shown, e.g. 4 grid entries means 3
        // images, so the limit is 6.
        ImagePicker.getInstance().setSelectLimit(9 - (imageAdapter.getCount() - 1));
        contentEdited = true;
    }

    private void submitQuestion(int status) {
        // Drops the final entry, the add button, so only real images are checked.
        List<ImageItem> data = imageAdapter.getData().subList(0, imageAdapter.getData().size() - 1);
        imageFiles.clear();
        imageBodies.clear();
        for (ImageItem item : data) {
            // Only local images (non-empty path and id -1) are uploaded; server images stay on the
            // server unless listed in attachmentIds.
            if (ToastUtil.isNotEmpty(item.path) && item.id == -1) {//筛选出本地新增的图片
                imageFiles.add(new File(item.path));
            }
        }
        if (imageFiles.size() > 0) {//如果选择了图片
            try {
                // Total size is compared with 10 MB times the file count, not per file: with three
                // files, 25 MB + 1 MB + 1 MB = 27 MB passes the 30 MB limit.
                if (FileUtils.getFilesSize(imageFiles) <= 10 * 1024 * 1024L * imageFiles.size()) {
                    if (replyMode) {
                        submitReply();
                    } else {
                        // Reply mode wins; otherwise a draft (status 0) is updated in place and
                        // anything else is posted as new.
                        if (questionStatus == 0) {//修改草稿
                            updateDraft(status);
                        } else {//新的问答
                            submitNewQuestion(status);
                        }
                    }
                } else {
                    ToastUtil.showToast(context, "图片大小超过10M，请删减后上传");
                    imageFiles.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, "出现错误，请重新选择图片");
                imageFiles.clear();
            }
        } else {//没有选择图片
            if (replyMode) {
                submitReply();
            } else {
                if (questionStatus == 0) {
                    updateDraft(status);
                } else {
                    submitNewQuestion(status);
                }
            }
        }
    }


    @OnClick({R.id.class_back_layout, R.id.tv_limit, R.id.tv_title_right, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_delete://删除问答
                showConfirmDialog("是否删除本条草稿？", 2);
                break;
            case R.id.class_back_layout:
                // The screen counts as empty when title and content are blank and only the add
                // entry remains, so it closes without a prompt.
                if ("".equals(tvTitle.getText().toString().trim()) && "".equals(tvContent.getText().toString().trim())
                        && imageAdapter.getCount() <= 1) {//没有任何数据时退出
                    finish();
                } else if (!replyMode) {//问答:
                    if (contentEdited) {
                        showConfirmDialog("是否保存草稿？", 1);
                    } else {
                        finish();
                    }
                } else if (replyMode) {
                    finish();
                }
                break;
            case R.id.tv_limit:
                closeKeyboard(tvLimit);
                List<WheelItem> limits = new ArrayList<>();
                limits.add(new WheelItem(0, "老师和同学都可回复"));
                limits.add(new WheelItem(1, "同学只读不可回复"));
                limits.add(new WheelItem(2, "仅老师可见可回复"));
                // Popup type 2 is the value onSingleSelected checks to update limitType.
                ProfilePopupWindow nationPopupWindow = new ProfilePopupWindow(this, 2, limits);
                nationPopupWindow.togglePopup(getWindow().getDecorView());
                nationPopupWindow.setOnSelectListener(this);
                break;
            case R.id.tv_title_right:
                //提交数据
                if (!replyMode) {//问答
                    // Checks run in a fixed order and stop at the first failure, so only one
                    // message is shown at a time.
                    if ("".equals(tvTitle.getText().toString().trim())) {
                        ToastUtil.showToast(this, "标题不能为空");
                        return;
                    }
                    if ("".equals(tvContent.getText().toString().trim())) {
                        ToastUtil.showToast(this, "内容不能为空");
                        return;
                    }
                    if (tvTitle.getText().toString().trim().length() > 200) {
                        ToastUtil.showToast(this, "标题不能超过200字");
                        return;
                    }
                    if (tvContent.getText().toString().trim().length() > 500) {
                        ToastUtil.showToast(this, "内容不能超过500字");
                        return;
                    }
                    // Status 1 publishes; the draft prompt submits 0 instead.
                    submitQuestion(1);
                } else {
                    // In reply mode only content is checked, since the title field is hidden.
                    if ("".equals(tvContent.getText().toString().trim())) {
                        ToastUtil.showToast(this, "内容不能为空");
                        return;
                    }
                    if (tvContent.getText().toString().trim().length() > 500) {
                        ToastUtil.showToast(this, "内容不能超过500字");
                        return;
                    }
                    submitQuestion(1);
                }
                break;
        }
    }

    private void submitReply() {
        if (classId == -1) {
            return;
        }
        // Each form field is a text/plain part; the map keys become multipart part names.
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(app.getCurrentUser().getUserId()));//创建RequestBody
        RequestBody questionId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(this.questionId));
        RequestBody content = RequestBody.create(MediaType.parse("text/plain"), tvContent.getText().toString().trim());
        RequestBody type = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(memberType));
        RequestBody photoFile;
        for (File file : imageFiles) {
            photoFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
            imageBodies.add(photoFile);
        }
        Map<String, RequestBody> params = new HashMap<>();
        params.put("userId", userId);
        params.put("questionId", questionId);
        params.put("content", content);
        params.put("type", type);
        for (int i = 0; i < imageFiles.size(); i++) {
            // The key carries the file name into the part header, e.g. a.jpg gives
            // pictures";filename="a.jpg. Two files with the same name share one key, so the later
            // one replaces the earlier.
            params.put("pictures\";filename=\"" + imageFiles.get(i).getName(), imageBodies.get(i));
        }
        postReply(params);
    }

    /**
     * Uses the same overlay and result handling as updateQuestion, but posts to the reply
     * endpoint.
     */
    private void postReply(Map<String, RequestBody> params) {
        if (imageFiles.size() > 0) {
            llLoading.setVisibility(View.VISIBLE);
            Glide.with(this).load(Integer.valueOf(R.drawable.loading_image_gif)).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).into(loadingIv);
        }
        ApiClient.getApiService().replyBkQuestion(params)
                .enqueue(new ApiCallback<ResultBase>() {
                    @Override
                    public void onFinish() {
                        llLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ResultBase result) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(ResultBase result) {
                        ToastUtil.showToast(context, result.getMsg());
                        if (result.getCode().equals("7") || result.getCode().equals("8")) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String errors) {
                        ToastUtil.showToast(context, errors);
                    }
                });
    }

    /**
     * Sends title, content, limitType, status and classId together with the new images, then hands
     * off to postQuestion.
     */
    private void submitNewQuestion(int status) {
        if (classId == -1) {
            return;
        }
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(app.getCurrentUser().getUserId()));//创建RequestBody
        RequestBody title = RequestBody.create(MediaType.parse("text/plain"), tvTitle.getText().toString().trim());
        RequestBody content = RequestBody.create(MediaType.parse("text/plain"), tvContent.getText().toString().trim());
        RequestBody type = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(limitType));
        RequestBody state = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(status));
        RequestBody bk_class_id = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(classId));
        RequestBody photoFile;
        for (File file : imageFiles) {
            photoFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
            imageBodies.add(photoFile);
        }
        Map<String, RequestBody> params = new HashMap<>();
        params.put("userId", userId);
        params.put("title", title);
        params.put("content", content);
        params.put("type", type);
        params.put("status", state);
        params.put("classId", bk_class_id);
        for (int i = 0; i < imageFiles.size(); i++) {
            params.put("pictures\";filename=\"" + imageFiles.get(i).getName(), imageBodies.get(i));
        }
        postQuestion(params, status);
    }

    /**
     * attIds is always sent, even as an empty string when no server image was removed.
     */
    private void updateDraft(int status) {
        RequestBody id = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(questionId));//创建RequestBody
        RequestBody title = RequestBody.create(MediaType.parse("text/plain"), tvTitle.getText().toString().trim());
        RequestBody content = RequestBody.create(MediaType.parse("text/plain"), tvContent.getText().toString().trim());
        RequestBody type = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(limitType));
        RequestBody state = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(status));
        RequestBody delIds = RequestBody.create(MediaType.parse("text/plain"), attachmentIds);
        RequestBody photoFile;
        for (File file : imageFiles) {
            photoFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
            imageBodies.add(photoFile);
        }
        Map<String, RequestBody> modifyMap = new HashMap<>();
        modifyMap.put("id", id);
        modifyMap.put("title", title);
        modifyMap.put("content", content);
        modifyMap.put("type", type);
        modifyMap.put("status", state);
        modifyMap.put("attIds", delIds);
        for (int i = 0; i < imageFiles.size(); i++) {
            modifyMap.put("pictures\";filename=\"" + imageFiles.get(i).getName(), imageBodies.get(i));
        }
        updateQuestion(modifyMap);
    }


    /**
     * Shows no overlay; success ends the screen with RESULT_OK, and failures only show a toast.
     */
    private void deleteQuestion() {
        ApiClient.getApiService().deleteQuestion(questionId, app.getCurrentUser().getUserId())
                .enqueue(new ApiCallback<ResultBase>() {
                    @Override
                    public void onFailed(ResultBase result) {
                        ToastUtil.showToast(context, result.getMsg());
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(ResultBase result) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(String errors) {
                        ToastUtil.showToast(context, errors);
                    }
                });
    }

    @Override
    public void onSingleSelected(WheelItem singleItem, int type) {
        switch (type) {

            case 2:
                limitType = singleItem.getId();
                String text = "";
                switch (singleItem.getId()) {
                    case 0:
                        text = "老师和同学都可回复";
                        break;
                    case 1:
                        text = "同学只读不可回复";
                        break;
                    case 2:
                        text = "仅老师可见可回复";
                        break;
                }
                tvLimit.setText(text);
                break;
        }
        contentEdited = true;
    }

    @Override
    public void onPairSelected(WheelItem province, WheelItem city, int type) {

    }

    @Override
    public void onBitmapReady(Bitmap bitmap, float v) {

    }

    private Uri createImageUri() {
        return null;
    }

    @Override
    public void onItemDeleted(int id) {
        if (id != -1) {//-1代表新的图片，没有服务器图片库的id
            attachmentIds += id + ",";
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handled on key-up and only for the first event, so held-key repeats return false and are
        // not consumed. This mirrors the back-button logic in onViewClicked.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (event.getRepeatCount() == 0) {
                if ("".equals(tvTitle.getText().toString().trim()) && "".equals(tvContent.getText().toString().trim())
                        && imageAdapter.getCount() <= 1) {//没有任何数据时退出
                    finish();
                } else if (!replyMode) {//问答
                    if (contentEdited) {
                        showConfirmDialog("是否保存草稿？", 1);
                    } else {
                        finish();
                    }
                } else if (replyMode) {
                    finish();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImagePicker.getInstance().addOnImageSelectedListener((ImagePicker.OnImageSelectedListener) this);
        ImagePicker.getInstance().addCameraListener((ImagePicker.CameraListener) this);
        // Recomputed on each resume, since the grid may have changed while another screen was in
        // front.
        ImagePicker.getInstance().setSelectLimit(9 - (imageAdapter.getCount() - 1));
    }

    /**
     * type 1 is the save-draft prompt and type 2 confirms deleting the draft.
     */
    private void showConfirmDialog(String content, int type) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setMessage(content)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For the save prompt the negative button leaves the screen, discarding
                        // unsaved edits; for delete it only dismisses the dialog, as does an outside touch.
                        if (type == 1) {
                            finish();
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (type == 1) {
                            // Saving goes through the full submit path with status 0, including
                            // the image size check.
                            submitQuestion(0);
                        } else if (type == 2) {
                            deleteQuestion();
                        }
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * On success, status 0 returns RESULT_REFRESH and status 1 returns RESULT_OK before finishing;
     * failures with codes "7" or "8" also return RESULT_OK.
     */
    private void postQuestion(Map<String, RequestBody> params, int status) {
        if (imageFiles.size() > 0) {
            llLoading.setVisibility(View.VISIBLE);
            Glide.with(this).load(Integer.valueOf(R.drawable.loading_image_gif)).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).into(loadingIv);
        }
        ApiClient.getApiService().addBkQuestion(params)
                .enqueue(new ApiCallback<ResultBase>() {
                    @Override
                    public void onFinish() {
                        llLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ResultBase result) {
                        if (status == 0) {//保存草稿
                            setResult(RESULT_REFRESH);
                        } else if (status == 1) {
                            setResult(RESULT_OK);
                        }
                        finish();
                    }

                    @Override
                    public void onFailed(ResultBase result) {
                        ToastUtil.showToast(context, result.getMsg());
                        if (result.getCode().equals("7") || result.getCode().equals("8")) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String errors) {
                        ToastUtil.showToast(context, errors);
                    }
                });
    }
}

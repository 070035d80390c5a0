/*
 * Lets a user write a text answer to a question, attach images from a picker or the camera, and
 * either post it or keep the text as a draft. onCreate binds the views, reads the question id and
 * any saved draft, then builds the image grid, whose last item is a "+" placeholder, and only then
 * attaches the listeners. The shared ImagePicker singleton sends selections back through
 * onActivityResult or its listener callbacks, and all of them pass through addPickedImages. The
 * submit button sets the submitting flag before prepareUpload gathers local files and calls
 * submitAnswer, which posts a multipart map while that flag is set and otherwise saves the text as
 * a draft in preferences.
 */
package com.nordania.wnwd.ui.question;

import com.bumptech.glide.Glide;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.ImagePickerAdapter2;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.FileUtils;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.permission.PermissionUtils;
import com.nordania.wnwd.model.AnswerEntity;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.result.AddAnswerResult;
import com.nordania.wnwd.ui.courseclass.ImgPreviewActivity;
import com.nordania.wnwd.ui.imagepicker.ImagesGridActivity;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.nordania.wnwd.widget.imagepicker.ImagePicker;
import com.nordania.wnwd.widget.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AddWDAnswerActivity extends AutoLayoutActivity implements AdapterView.OnItemClickListener, ImagePickerAdapter2.OnAddClickListener, ImagePickerAdapter2.OnDeleteListener, ImagePicker.OnImageSelectedListener, ImagePicker.CameraListener,ImagePicker.ImageEventListener {

    @BindView(R.id.tv_content)
    EditText tvContent;//评论内容
    @BindView(R.id.rv_image)
    RecyclerView rv_image;

    @BindView(R.id.tv_text_size)
    TextView tvTextSize;//文字数量控制
    protected Uri pickedUri;

    @BindView(R.id.ll_loading)
    RelativeLayout llLoading;
    @BindView(R.id.loading_iv)
    ImageView loadingIv;
    ImagePickerAdapter2 imageAdapter;
    /**
     * Placeholder item flagged with addItem = true. Because it stays last in the adapter, the real
     * image count is getItemCount() - 1 throughout this class.
     */
    private ImageItem addItem;
    private final int pickImageRequestCode = 1433;
    private final int unusedCode = 1;//暂时不用的请求码
    /**
     * 图库选择结果
     */
    protected final int galleryRequestCode = 1005;
    /**
     * The picker's limit is this value minus the images already shown. For example, 3 images plus
     * the placeholder gives getItemCount() 4, so the limit is 9 - 3 = 6.
     */
    private final int maxImageCount = 9;//图片最大上传数量，默认最多上传9张


    /**
     * Each delete overwrites this with the latest position followed by a comma, so earlier
     * positions are not kept.
     */
    private String selectedPositions = ""; //删除过的图片位置
    private final int gridColumnCount = 4;
    private boolean fromMain;
    private int questionId;
    private Question question;
    /**
     * Set by any text edit or image addition. On leaving, it decides whether the save-draft dialog
     * appears or the screen just closes.
     */
    private boolean contentChanged = false;//标记输入内容是否已经发生变化
    /**
     * True from a valid submit click until the post fails. While it is true, submitAnswer posts
     * instead of saving a draft, repeated submit clicks are ignored, and back closes without
     * asking.
     */
    private boolean submitting = false;//标记是否正在上传状态,尚未上传

    private List<ImageItem> imageItems = new ArrayList<>();//选择的图片的数据列表
    /**
     * Rebuilt from imageFiles in submitAnswer in the same order, so index i of both lists refers
     * to the same picture.
     */
    private List<RequestBody> imageBodies = new ArrayList<>();  //本地图片
    private List<File> imageFiles = new ArrayList<>();

    /**
     * readIntentData replaces this with the stored draft, which may be null if none was saved.
     */
    private AnswerEntity draft = new AnswerEntity();

    private void setListeners() {
        // This watcher is attached after readIntentData has restored the draft text, so restoring
        // a draft does not set contentChanged.
        tvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The 500 shown here is the same limit that onViewClick enforces on submit.
                tvTextSize.setText(s.length() + "/" + 500); //显示已输入的字数
                contentChanged = true;
            }
        });
        imageAdapter.setItemClickListener(new ImagePickerAdapter2.OnPickerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<ImageItem> items = imageAdapter.getImages();
                // The last item is the placeholder, so clicking it does nothing here. For example,
                // with 3 images the list size is 4: position 2 opens a preview of images 0 to 2
                // starting at index 2, and position 3 is ignored.
                if (position < items.size() - 1) {
                    Intent intent = new Intent();
                    ArrayList<String> images = new ArrayList<>();
                    for (ImageItem item : items.subList(0, items.size() - 1)) {
                        images.add(item.path);
                    }
                    intent.putStringArrayListExtra("image_data", images);
                    intent.putExtra("position", position);
                    intent.setClass(context, ImgPreviewActivity.class);
                    startActivity(intent);
                }

            }
        });
    }


    /**
     * 保存答案
     */
    private void submitAnswer() {
        // Each text field becomes a text/plain part. Appending "" turns the numeric ids into
        // strings.
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), App.getInstance().getCurrentUser().getUserId() + "");
        RequestBody shortName = RequestBody.create(MediaType.parse("text/plain"), App.getInstance().getCurrentUser().getNickName() + "");
        RequestBody quesId = RequestBody.create(MediaType.parse("text/plain"), questionId + "");
        RequestBody answer = RequestBody.create(MediaType.parse("text/plain"), tvContent.getText().toString().trim() + "");
        // Cleared first so that a retried submit does not add a second body for each file.
        imageBodies.clear();
        for (File file : imageFiles) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/jpeg"), file);
            imageBodies.add(requestFile);
        }
        Map<String, RequestBody> params = new HashMap<>();
        params.put("userId", userId);
        params.put("shortName", shortName);
        params.put("answer", answer);
        params.put("questionId", quesId);
        for (int i = 0; i < imageFiles.size(); i++) {
            // The key carries quote and filename text so that, used as a part name, it reads
            // name="files";filename="<name>". Each file gets its own key, but two files with the
            // same name would collapse into one map entry.
            params.put("files\";filename=\"" + imageFiles.get(i).getName(), imageBodies.get(i));
        }
        // On the draft path only the trimmed text, question id and user id are stored; the images
        // are not kept.
        if (submitting) {
            postAnswer(params);
        } else {
            AnswerEntity answer_ = new AnswerEntity();
            answer_.setQuestionId(questionId);
            answer_.setUserId(App.getInstance().getCurrentUser().getUserId());
            answer_.setAnswer(tvContent.getText().toString().trim());
            // All drafts share the single key "answer_draft", so saving one replaces a draft kept
            // for any other question.
            ObjectPrefs.putObject(context,"answer_draft",answer_);
        }
    }

    private void readIntentData() {
        fromMain = getIntent().getBooleanExtra("isFromMain", false);
        // Defaults to -1 when the extra is absent.
        questionId = getIntent().getIntExtra("question_id", -1);
        question = (Question) (getIntent().getExtras().getSerializable("question"));
        draft = (AnswerEntity) ObjectPrefs.getObject(context,"answer_draft");
        // The draft is restored only if it belongs to both this question and the current user.
        if (draft != null && draft.getQuestionId() == questionId && draft.getUserId() == App.getInstance().getCurrentUser().getUserId()) {
            tvContent.setText(draft.getAnswer());
        }
    }

    /**
     * 收集待上传的本地图片并提交或保存草稿
     */
    private void prepareUpload() {
        // Drops the last adapter item, which is the "+" placeholder. This relies on replaceImage
        // always keeping that placeholder at the end of the list.
        List<ImageItem> images = imageAdapter.getImages().subList(0, imageAdapter.getImages().size() - 1);
        imageFiles.clear();
        for (ImageItem image : images) {
            // Only local images are collected: a non-empty path and id of -1.
            if (ToastUtil.isValidString(image.path) && image.id == -1) {
                imageFiles.add(new File(image.path));
            }
        }
        // With no local images there is nothing to size-check, so the answer goes straight to
        // submitAnswer.
        if (imageFiles.size() > 0) {
            try {
                // The check is on the total, not on each file. Two files of 15 MB and 1 MB total
                // 16 MB, which is within 2 × 10 MB and passes.
                if (FileUtils.getTotalSize(imageFiles) <= imageFiles.size() * (1024 * 1024 * 10L)) {//平均下来每张不能超过10M
                    submitAnswer();
                } else {
                    ToastUtil.showShortToast(context, "图片大小超过10M，请删减后上传");
                    imageFiles.clear();
                    // Resetting the flag lets the user press submit again after removing images.
                    submitting = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToast(context, "出现错误，请重新选择图片");
                imageFiles.clear();
                submitting = false;
            }

        } else {
            submitAnswer();
        }
    }

    /**
     * Must run after ButterKnife.bind, because it uses rv_image and tvContent, and before
     * setListeners, which uses imageAdapter.
     */
    private void initImageGrid() {
        tvContent.requestFocus();
        imageAdapter = new ImagePickerAdapter2(context);
        rv_image.setAdapter(imageAdapter);
        imageAdapter.setAddClickListener(this);
        imageAdapter.setDeleteListener(this);
        // Four columns match the height steps in adjustImageGridHeight, which add one row for
        // every four items.
        rv_image.setLayoutManager(new GridLayoutManager(context, 4));
        rv_image.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets are in raw pixels, left and bottom only, giving spacing between cells.
                outRect.left = 15;
                outRect.bottom = 15;
            }
        });
        addItem = new ImageItem("", "", 1); //添加一个虚拟的item，代表加号
        addItem.addItem = true;
        imageItems.add(addItem);
        imageAdapter.setImages(imageItems);//初始化 图片显示数据
        imageAdapter.replaceImage(addItem);//添加加号
        adjustImageGridHeight(imageAdapter.getItemCount());

        imageAdapter.notifyDataSetChanged(); //刷新数据适配器
    }

    private void openImagePicker() {
        Intent intentMeans = new Intent();
        // The selected images come back through the shared ImagePicker, not the result intent;
        // onActivityResult reads them when pickImageRequestCode returns.
        ImagePicker.getInstance().setSelectMode(1);
        ImagePicker.getInstance().setShowCamera(true);
        intentMeans.setClass(context, ImagesGridActivity.class);
        startActivityForResult(intentMeans, pickImageRequestCode);
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        // When opened from the main screen, the answer list for this question is opened before
        // this screen closes, passing along the question id and object.
        if (fromMain) {
            Intent intent = new Intent();
            intent.putExtra("question_id", questionId);
            intent.putExtra("question", question);
            intent.setClass(context, AnswerOfQuestionActivity.class);
            startIntent(intent);
            finish();
        } else
            finish();
    }

    public void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(tvContent.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the focused EditText, the keyboard is hidden before normal dispatch
        // so the touched view still receives the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (ToastUtil.isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            //隐藏键盘操作要在super.dispatchTouchEvent(ev)之前进行
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case galleryRequestCode: //从图库返回
                    if (data != null) {
                        pickedUri = data.getData();
                    }
                    break;
                // The picked images are read from the ImagePicker singleton; the data intent is
                // not used for this request code.
                case pickImageRequestCode:
                    addPickedImages(ImagePicker.getInstance().getSelectedImages());
                    break;
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_answer);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        // readIntentData runs before setListeners so restoring the draft text does not count as a
        // change.
        readIntentData();
        initImageGrid();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listeners registered in onResume are removed here, because the picker is shared
        // beyond this screen.
        ImagePicker.getInstance().removeCameraListener(this);
        ImagePicker.getInstance().removeOnImageSelectedListener(this);
        ImagePicker.getInstance().clear();
    }

    /**
     * 监听返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // A count of 1 or less means only the placeholder is present, so empty content with no
            // images closes without asking.
            if ("".equals(tvContent.getText().toString().trim()) && imageAdapter.getItemCount() <= 1) {
                finish();
            } else {
                if (!submitting) {
                    if (contentChanged)
                        showConfirmDialog("是否保存草稿？", 1);
                    else
                        finish();
                } else {
                    if (submitting) {
                        finish();
                    }
                }
            }
            // Returning true consumes the back key so the default finish does not also run.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        ImagePicker.getInstance().addOnImageSelectedListener(this);
        ImagePicker.getInstance().addCameraListener(this);
        // Recomputed on every resume so the limit reflects images added or removed since the
        // picker was last opened.
        ImagePicker.getInstance().setSelectLimit(maxImageCount - (imageAdapter.getItemCount() - 1));
    }

    @OnClick({R.id.class_back_layout, R.id.ll_title_right})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.class_back_layout:
                if ("".equals(tvContent.getText().toString().trim()) && imageAdapter.getItemCount() <= 1) {
                    finish();
                } else {
                    if (!submitting) {
                        if (contentChanged)
                            showConfirmDialog("是否保存草稿？", 1);
                        else
                            finish();
                    } else {
                        if (submitting) {
                            finish();
                        }
                    }
                }

                break;
            case R.id.ll_title_right: //提交评论，要检查内容不能为空
                if ("".equals(tvContent.getText().toString().trim())) {  //内容不可为空
                    ToastUtil.showShortToast(context, getResources().getString(R.string.content_must_not_null));
                } else if (tvContent.getText().toString().trim().length() > 500) {
                    ToastUtil.showShortToast(context, getResources().getString(R.string.content_oversize));
                } else if (!submitting) {
                    // The flag is set before prepareUpload so that submitAnswer takes the posting
                    // branch.
                    submitting = true;
                    prepareUpload();
                }
                break;
        }
    }


    /**
     * 添加新选中的图片
     *
     * @param images 新增的图片给列表
     */
    private void addPickedImages(List<ImageItem> images) {
        // New images are appended, then replaceImage puts the placeholder back after them.
        imageAdapter.addImages(images);
        imageAdapter.replaceImage(addItem);
        adjustImageGridHeight(imageAdapter.getItemCount());
        imageAdapter.notifyDataSetChanged(); //刷新数据适配器
        // The limit is updated right away so the next pick cannot push the total past
        // maxImageCount.
        ImagePicker.getInstance().setSelectLimit(maxImageCount - (imageAdapter.getItemCount() - 1));
        contentChanged = true;
    }


    /**
     * 根据图片数量调整列表高度
     *
     * @param itemCount
     */
    private void adjustImageGridHeight(int itemCount) {
        if (imageAdapter == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = rv_image.getLayoutParams();
        // The count includes the placeholder. Up to 4 items gives one 100dp row, 5 to 8 items
        // gives 200dp, and 9 to 12 gives 300dp; above 12 the height is left unchanged.
        if (itemCount <= 4) {//修改列表的高度
            layoutParams.height = ToastUtil.dpToPx(context, 100);
        } else if (itemCount > 4 & itemCount <= 8) {
            layoutParams.height = ToastUtil.dpToPx(context, 200);
        } else if (itemCount > 8 & itemCount <= 12) {
            layoutParams.height = ToastUtil.dpToPx(context, 300);
        }
        rv_image.setLayoutParams(layoutParams);//通知grid重新布局
    }


    @Override
    public void onImageCaptured(String path) {
        List<ImageItem> images = new ArrayList<>();
        // A captured photo goes through the same path as picked images, so the placeholder, height
        // and limit are updated the same way.
        images.add(new ImageItem(path, "", 1));
        addPickedImages(images);
    }

    @Override
    public void onAddClick() {
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // A null result means no permission is denied. Otherwise only the permission request is
        // made and the picker is not opened in this call.
        String[] unauthorizedPermissions = PermissionUtils.getDeniedPermissions(context, permissions);
        if (unauthorizedPermissions == null) {
            openImagePicker();
        } else {
            PermissionUtils.requestPermissions(this, unauthorizedPermissions, 1);
        }
    }

    @Override
    public void onItemDelete(int position) {
        if (position != -1) {
            selectedPositions = position + ",";
        }
        // Height and picker limit are recomputed from the adapter's current count.
        adjustImageGridHeight(imageAdapter.getItemCount());
        ImagePicker.getInstance().setSelectLimit(maxImageCount - (imageAdapter.getItemCount() - 1));
    }

    @Override
    public void onImagesChanged(List<ImageItem> images) {
        this.imageItems = images;
        // The list received is stored and then appended through addPickedImages, like a gallery
        // pick.
        addPickedImages(images);
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, float angle) {

    }


    private void postAnswer(Map<String, RequestBody> params) {
        // The loading overlay is shown only when images are being uploaded; onFinish hides it in
        // every case.
        if (imageFiles.size() > 0) {
            llLoading.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(Integer.valueOf(R.drawable.loading_image_gif))
                    .asGif()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .into(loadingIv);
        }
        ApiClient.getApiService().addAnswer(params).enqueue(new ApiCallback<AddAnswerResult>() {
            @Override
            public void onFinish() {
                llLoading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(AddAnswerResult model) {
                ToastUtil.showShortToast(context, model.getMsg());
                finishWithResult();
                finish();
            }

            @Override
            public void onFailed(AddAnswerResult model) {
                // Clearing the flag re-enables submit and restores the draft prompt on back.
                submitting = false;
                ToastUtil.showShortToast(context, model.getMsg());
            }

            @Override
            public void onError(String errorMsg) {
                submitting = false;
                ToastUtil.showShortToast(context, errorMsg);
            }
        });
    }

    /**
     * 动态设置gridview的高度
     *
     * @param gridview
     */
    public static void setGridViewHeight(GridView gridview) {
        ListAdapter listAdapter = gridview.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int rows;// 行数
        int itemHeight = 0;// 子项高度
        int columns = gridview.getNumColumns();// 每行列数
        // Rows are rounded up. For example, 5 items in 4 columns give ceil(1.25) = 2 rows.
        rows = (int) Math.ceil((double) listAdapter.getCount() / columns);
        // Only item 0 is measured, so every cell is taken to be the same height as the first.
        View listItem = listAdapter.getView(0, null, gridview);
        listItem.measure(0, 0);//先测量子项宽和高
        itemHeight = listItem.getMeasuredHeight();
        totalHeight = itemHeight * rows;
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        params.height = totalHeight;
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        gridview.setLayoutParams(params);
    }

    private void showConfirmDialog(String msg, final int confirmType) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This is reached only while not submitting, so submitAnswer stores the
                        // text draft and does not post.
                        submitAnswer();
                        finish();
                    }
                })
                .create();
        // Touching outside only dismisses the dialog; the screen stays open.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}

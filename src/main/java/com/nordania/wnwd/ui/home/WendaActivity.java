/*
 * Shows a screen for posting a question: a text of at most 200 trimmed characters, a grid of
 * chosen subject labels, and up to three images from ImagePicker's grid activity or its camera
 * callback. The subject list and the image list are both treated as ending in an add entry, which
 * submission skips. A tap on the title-right control runs onViewClick, then checkAndUploadImages,
 * then submitQuestion, then uploadQuestion. In turn these do the login and text checks, a size
 * check that fills imageFiles, the building of a multipart map from those files, and the API call.
 * The ImagePicker singleton gets this screen's listeners in onResume, and they are removed and the
 * picker released in onDestroy.
 */
package com.nordania.wnwd.ui.home;

import com.bumptech.glide.Glide;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.ImagePickerAdapter2;
import com.nordania.wnwd.adapter.SubjectLabelAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.BaseActivity;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.FileUtils;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.permission.PermissionUtils;
import com.nordania.wnwd.model.Subject;
import com.nordania.wnwd.model.result.AddQuestionResult;
import com.nordania.wnwd.ui.courseclass.ImgPreviewActivity;
import com.nordania.wnwd.ui.imagepicker.ImagesGridActivity;
import com.nordania.wnwd.ui.subject.ChooseSubjectDialog;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.ui.user.mine.MyQuestionActivity;
import com.nordania.wnwd.widget.imagepicker.ImagePicker;
import com.nordania.wnwd.widget.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Function: 提问
 */

public class WendaActivity extends BaseActivity implements AdapterView.OnItemClickListener,
    ImagePickerAdapter2.OnAddClickListener,
    ImagePickerAdapter2.OnDeleteListener,
    ImagePicker.OnImageSelectedListener, ImagePicker.CameraListener, ImagePicker.ImageEventListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rv_image)
    RecyclerView rv_image;
    @BindView(R.id.loading_iv)
    ImageView loadingIv;
    /**
     * Overlay holding a loading GIF, shown only while a question with images is uploading.
     */
    @BindView(R.id.ll_loading)
    RelativeLayout llLoading;


    @BindView(R.id.ll_title_right)
    LinearLayout llTitleRight;

    private GridLayoutManager gridLayoutManager;
    private SubjectLabelAdapter subjectLabelAdapter;
    ImagePickerAdapter2 imagePickerAdapter;
    private ImageItem addImageItem;

    /**
     * -1 marks a logged-out user. loadUserInfo refills userId and userName from the login flag and
     * the current user.
     */
    private int userId = -1;
    private String userName = "";
    /**
     * Comma-joined subject ids sent as subjectIds. Rebuilt by buildSubjectIds before each submit
     * and reset after a successful one.
     */
    private String subjectIdsParam;
    protected Uri imageUri;
    /**
     * Holds only the add tile at first; onImagesChanged later replaces it with the picker's list.
     */
    private List<ImageItem> imageItems = new ArrayList<>();
    private final int requestCodeCamera = 1;
    /**
     * Stores the last deleted image position followed by a comma, so position 2 becomes "2,".
     */
    private String selectedIndexText = "";
    protected final int requestCodeGallery = 1005;//相册照片
    private final int requestCodeImagePicker = 1433;
    private final int requestCodePermissions = 1434;

    /**
     * Column count of the subject label grid, not the image grid. The item decoration's spanIndex
     * cases 0 to 2 assume exactly three columns.
     */
    private final int maxImageSpanCount = 3;
    /**
     * Column count of the image grid; updateImageListHeight adds 100 dp per row of four items.
     */
    private final int imageColumnCount = 4;

    /**
     * Filled by checkAndUploadImages and read by submitQuestion and uploadQuestion, so those must
     * run in that order for one submission.
     */
    private List<File> imageFiles = new ArrayList<>();
    private List<Subject> selectedSubjects = new ArrayList<>();
    /**
     * Parallel to imageFiles: entry i is the body for file i, and submitQuestion pairs them by
     * that index.
     */
    private List<RequestBody> imageBodies = new ArrayList<>();

    ChooseSubjectDialog subjectDialog;

    @BindView(R.id.tv_text_size)
    TextView tvTextSize;
    @BindView(R.id.tv_content)
    EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenda);
        StatusBarHelper.applyStatusBarStyle(this);
        // ButterKnife fills the @BindView fields here. initViews and setListeners use those views,
        // so they must run afterwards.
        ButterKnife.bind(this);
        // finish applies the same slide animations, so the screen both enters and leaves from the
        // bottom.
        overridePendingTransition(R.anim.show_from_bottom, R.anim.hide2bottom);
        loadUserInfo();
        initViews();
        setListeners();
    }

    /**
     * When logged in, userName is the nickname, or the fixed prefix plus the id if the nickname is
     * null or empty (id 42 gives the prefix followed by 42). When logged out, both fields go back
     * to -1 and empty.
     */
    private void loadUserInfo() {
        if (PreferenceHelper.getBoolean("has_login", false)) {
            userId = app.getCurrentUser().getUserId();
            if (app.getCurrentUser().getNickName() == null || "".equals(app.getCurrentUser().getNickName())) {
                userName = "用户" + userId;
            } else {
                userName = app.getCurrentUser().getNickName();
            }
        } else {
            userId = -1;
            userName = "";
        }
    }

    private void initViews() {

        //学科
        subjectLabelAdapter = new SubjectLabelAdapter(this.context, selectedSubjects);
        recyclerView.setAdapter(subjectLabelAdapter);
        gridLayoutManager = new GridLayoutManager(this.context, maxImageSpanCount);
        // Every label takes one span, so with three columns each row holds three labels and no
        // label spans the full width.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanSize = params.getSpanSize();
                int spanIndex = params.getSpanIndex();
                int padding = 5;
                int margin = 10;
                outRect.top = 30;
                // Because spans are always 1, this branch always runs. Column 0 gets 10 px on the
                // left and 5 on the right, column 1 gets 5 and 5, column 2 gets 5 and 10, and
                // every label gets 30 px on top.
                if (spanSize != gridLayoutManager.getSpanCount()) {
                    if (spanIndex == 1) {
                        outRect.left = padding;
                        outRect.right = padding;
                    } else if (spanIndex == 2) {
                        outRect.left = padding;
                        outRect.right = margin;
                    } else if (spanIndex == 0) {
                        outRect.left = margin;
                        outRect.right = padding;
                    }
                }
            }
        });

        //图片
        imagePickerAdapter = new ImagePickerAdapter2(context);
        rv_image.setAdapter(imagePickerAdapter);
        imagePickerAdapter.setAddClickListener(this);
        imagePickerAdapter.setDeleteListener(this);
        rv_image.setLayoutManager(new GridLayoutManager(context, imageColumnCount));
        rv_image.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each image cell gets 15 px of space on its left and bottom.
                outRect.left = 15;
                outRect.bottom = 15;
            }
        });
        // The add tile is an ImageItem flagged addItem and is placed in the list before the
        // adapter sees it, so getItemCount includes it. With no images the count is 1 and the grid
        // gets the 100 dp height.
        addImageItem = new ImageItem("", "", 1L);
        addImageItem.addItem = true;
        imageItems.add(addImageItem);
        imagePickerAdapter.setImages(imageItems);
        imagePickerAdapter.replaceImage(addImageItem);
        updateImageListHeight(imagePickerAdapter.getItemCount());
        imagePickerAdapter.notifyDataSetChanged();

    }

    /**
     * Sets the shared picker to one image per pick with a camera option. The chosen images come
     * back in onActivityResult under requestCodeImagePicker.
     */
    private void openImagePicker() {
        Intent intent = new Intent();
        ImagePicker.getInstance().setSelectLimit(1);
        ImagePicker.getInstance().setShowCamera(true);
        intent.setClass(this.context, ImagesGridActivity.class);
        startActivityForResult(intent, this.requestCodeImagePicker);
    }

    @OnClick({R.id.class_back_layout, R.id.ll_title_right})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.class_back_layout:
                finish();
                break;
            case R.id.ll_title_right:
                // A logged-out user is sent to login. Otherwise the trimmed text must be non-empty
                // and at most 200 characters before images are checked and the question is sent.
                if (PreferenceHelper.getBoolean("has_login", false)) {
                    if ("".equals(etContent.getText().toString().trim())) {
                        ToastUtil.showToast(context, getResources().getString(R.string.title_must_not_null));
                    } else {
                        // The limit counts the trimmed text, while the counter in afterTextChanged
                        // shows the raw length. So 199 letters plus two trailing spaces read
                        // 201/200 yet pass.
                        if (etContent.getText().toString().trim().length() > 200) {
                            ToastUtil.showToast(context, getResources().getString(R.string.title_oversize));
                        } else {
                            checkAndUploadImages();
                        }
                    }
                } else {
                    openActivity(LoginActivity.class);
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //返回再重新刷新
        ImagePicker.getInstance().addOnImageSelectedListener(this);
        ImagePicker.getInstance().addCameraListener(this);
        // The picker may add 3 minus the images shown. The item count includes the add tile, so a
        // count of 2 (one image) leaves 2.
        ImagePicker.getInstance().setRemainingCount(3 - (imagePickerAdapter.getItemCount() - 1));
    }

    private void setListeners() {
        subjectLabelAdapter.setOnItemClickListener(new SubjectLabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                if (PreferenceHelper.getBoolean("has_login", false)) {
                    // The last label position is treated as the add label. A tap on an earlier
                    // position removes that subject, and a tap on the last one opens the chooser;
                    // with no subjects the chooser opens directly.
                    if (selectedSubjects.size() > 0) {

                        if (position < selectedSubjects.size() - 1) {
                            selectedSubjects.remove(selectedSubjects.get(position));
                            subjectLabelAdapter.notifyDataSetChanged();
                        } else if (position == selectedSubjects.size() - 1) {
                            // The dialog receives the current list, and its callback refills that
                            // same list object in place, so the adapter built on selectedSubjects
                            // in initViews still shows it.
                            subjectDialog = new ChooseSubjectDialog(context, R.style.dialog, new ChooseSubjectDialog.SubjectSelectionListener() {
                                @Override
                                public void onSubjectsChosen(List<Subject> subjects) {
                                    selectedSubjects.clear();
                                    selectedSubjects.addAll(subjects);
                                    subjectLabelAdapter.notifyDataSetChanged();
                                }
                            }, selectedSubjects);
                            // On dismiss the adapter moves its add item back to the end, which the
                            // last-position check above and buildSubjectIds rely on.
                            subjectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    subjectLabelAdapter.moveAddItemToEnd();
                                    subjectLabelAdapter.notifyDataSetChanged();
                                }
                            });
                            subjectDialog.show();
                        }
                    } else {
                        subjectDialog = new ChooseSubjectDialog(context, R.style.dialog, new ChooseSubjectDialog.SubjectSelectionListener() {
                            @Override
                            public void onSubjectsChosen(List<Subject> subjects) {
                                selectedSubjects.clear();
                                selectedSubjects.addAll(subjects);
                                subjectLabelAdapter.notifyDataSetChanged();
                            }
                        }, selectedSubjects);
                        subjectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                subjectLabelAdapter.moveAddItemToEnd();
                                subjectLabelAdapter.notifyDataSetChanged();
                            }
                        });
                        subjectDialog.show();
                    }
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the raw, untrimmed length against 200.
                tvTextSize.setText(s.length() + "/200");
            }
        });


        imagePickerAdapter.setItemClickListener(new ImagePickerAdapter2.OnPickerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every position except the last opens a preview of all images except the add
                // tile, starting at the tapped image. A tap on the last position does nothing in
                // this listener.
                List<ImageItem> shownImages = imagePickerAdapter.getImages();
                if (position < shownImages.size() - 1) {
                    //打开预览
                    Intent intentPreview = new Intent();
                    ArrayList<String> imagePreviewList = new ArrayList<>();
                    for (ImageItem item : shownImages.subList(0, shownImages.size() - 1)) {
                        imagePreviewList.add(item.path);
                    }
                    intentPreview.putStringArrayListExtra("image_data", imagePreviewList);
                    intentPreview.putExtra("position", position);
                    intentPreview.setClass(context, ImgPreviewActivity.class);
                    startActivity(intentPreview);
                }
            }
        });
    }

    /**
     * Joins the ids of all subjects except the last entry, each followed by a comma. Ids 3 and 7
     * before the add entry give "3,7,", and a list of one or zero entries gives an empty string.
     * The parameter shadows the field of the same name.
     */
    private void buildSubjectIds(List<Subject> selectedSubjects) {
        subjectIdsParam = "";
        if (selectedSubjects.size() > 1) {
            for (Subject s : selectedSubjects.subList(0, selectedSubjects.size() - 1)) {
                subjectIdsParam += s.getId() + ",";
                Logger.debug(tag, "getSubjectsString: " + subjectIdsParam);
            }
        }
    }

    /**
     * Appends to the adapter, then recomputes the grid height and the picker's remaining count
     * from the new item count, the same way onResume does.
     */
    private void addImages(List<ImageItem> items) {
        imagePickerAdapter.addImages(items);
        imagePickerAdapter.replaceImage(addImageItem);
        updateImageListHeight(imagePickerAdapter.getItemCount());
        imagePickerAdapter.notifyDataSetChanged();
        ImagePicker.getInstance().setRemainingCount(3 - (imagePickerAdapter.getItemCount() - 1));
    }

    /**
     * With no uploadable images the question is sent at once. Otherwise the total size of the
     * files may not exceed 10 MiB times their count, so two files may total up to 20,971,520
     * bytes, and one large file can pass next to a small one.
     */
    private void checkAndUploadImages() {
        // Drops the trailing add tile. Only image files whose id is -1 are uploaded.
        List<ImageItem> imageItemList = imagePickerAdapter.getImages().subList(0, imagePickerAdapter.getImages().size() - 1);
        imageFiles.clear();
        for (ImageItem imageItem : imageItemList) {
            if (ToastUtil.isImageFile(imageItem.path)) {
                if (imageItem.id == -1) {
                    imageFiles.add(new File(imageItem.path));
                }
            }
        }
        if (imageFiles.size() > 0) {
            try {
                long fileSize = FileUtils.getTotalSize(imageFiles);
                if (fileSize <= imageFiles.size() * 10L * 1024 * 1024) {
                    submitQuestion();
                } else {
                    ToastUtil.showToast(context, "图片大小超过10M，请删减后上传");
                    imageFiles.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, "出现错误，请重新选择图片");
                imageFiles.clear();
            }
        } else {
            submitQuestion();
        }
    }

    /**
     * Builds plain-text parts from the user id, the refreshed userName, the trimmed text and the
     * subject ids, plus one JPEG part per file in imageFiles. The id is read from the current user
     * again rather than from the userId field.
     */
    private void submitQuestion() {
        loadUserInfo();
        buildSubjectIds(selectedSubjects);
        RequestBody userIdRB = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(app.getCurrentUser().getUserId()));
        RequestBody userNameRB = RequestBody.create(MediaType.parse("text/plain"), userName);
        RequestBody titleRB = RequestBody.create(MediaType.parse("text/plain"), etContent.getText().toString().trim());
        RequestBody subjectIdsRB = RequestBody.create(MediaType.parse("text/plain"), subjectIdsParam);
        imageBodies.clear();
        for (File f : imageFiles) {
            RequestBody imgBody = RequestBody.create(MediaType.parse("image/jpeg"), f);
            imageBodies.add(imgBody);
        }
        Map<String, RequestBody> map = new HashMap<>();
        map.put("userId", userIdRB);
        map.put("shortName", userNameRB);
        map.put("question", titleRB);
        map.put("subjectIds", subjectIdsRB);
        for (int i = 0; i < imageFiles.size(); i++) {
            // Each key closes the quoted field name and appends a filename parameter, so a header
            // written as name="key" reads name="files";filename="a.jpg". Two files with the same
            // name share a key, and only the later one stays in the map.
            map.put("files\";filename=\"" + imageFiles.get(i).getName(), imageBodies.get(i));
        }
        uploadQuestion(map);
    }

    /**
     * 上传问题
     */
    private void uploadQuestion(Map<String, RequestBody> map) {
        // The loading GIF appears only when images are attached, and Glide is told not to cache it
        // on disk.
        if (imageFiles.size() > 0) {
            llLoading.setVisibility(View.VISIBLE);
            Glide.with(this).load(Integer.valueOf(R.drawable.loading_image_gif)).asGif().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(loadingIv);
        }

        ApiClient.getApiService().addQuestionWithFiles(map).enqueue(new ApiCallback<AddQuestionResult>() {
            @Override
            public void onSuccess(AddQuestionResult response) {
                // A code starting with 0 counts as success: the text, subjects and ids are cleared
                // and MyQuestionActivity is opened. Any other code shows the server's message.
                if (response.getCode().startsWith("0")) {
                    imageFiles.clear();
                    etContent.setText("");
                    selectedSubjects.clear();
                    subjectIdsParam = "";
                    subjectLabelAdapter.notifyDataSetChanged();

                    openActivity(MyQuestionActivity.class);
                } else {
                    ToastUtil.showToast(context, response.getMsg());
                }
            }

            @Override
            public void onFailed(AddQuestionResult response) {
                ToastUtil.showToast(context, response.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(context, error);
            }

            @Override
            public void onFinish() {
                // Runs after every outcome, hiding the overlay even when it was never shown.
                llLoading.setVisibility(View.GONE);
            }
        });


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onAddClick() {//图片选择
        // Both camera and external-storage write access are needed. The picker opens right away
        // only when neither is denied.
        String[] deniedPermissions = PermissionUtils.findDeniedPermissions(this.context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        // Null means no permission was denied; otherwise the denied ones are requested.
        if (deniedPermissions == null) {
            openImagePicker();
        } else {
            PermissionUtils.requestPermissions(this, deniedPermissions, requestCodePermissions);
        }
    }

    @Override
    public void onItemDelete(int position) {
        // -1 is not recorded. The height and remaining count are then recomputed from the
        // adapter's count after the delete.
        if (position != -1) {
            selectedIndexText = position + ",";
        }
        updateImageListHeight(imagePickerAdapter.getItemCount());
        ImagePicker.getInstance().setRemainingCount(3 - (imagePickerAdapter.getItemCount() - 1));
    }

    @Override
    public void onImagesChanged(List<ImageItem> images) {
        // The picker's list replaces imageItems.
        this.imageItems = images;
        addImages(images);
    }

    @Override
    public void onBitmapReady(Bitmap smallBitmap, float rotation) {

    }

    @Override
    public void onImageCaptured(String imageString) {
        // A captured photo is wrapped as a single ImageItem carrying the given string and is then
        // added like picked images.
        List<ImageItem> l = new ArrayList<>();
        l.add(new ImageItem(imageString, "", 1L));
        addImages(l);
    }

    /**
     * Sizes the image grid by rows of four: up to 4 items gives 100 dp, 5 to 8 gives 200 dp and 9
     * to 12 gives 300 dp. More than 12 keeps the current height. Returns early if the adapter has
     * not been created yet.
     */
    private void updateImageListHeight(int size) {
        if (imagePickerAdapter == null) {
            return;
        }
        ViewGroup.LayoutParams lp = rv_image.getLayoutParams();
        if (size <= 4) {
            lp.height = ToastUtil.dpToPx(this.context, 100.0F);
        } else if (size > 4 & size <= 8) {
            lp.height = ToastUtil.dpToPx(this.context, 200.0F);
        } else if (size > 8 & size <= 12) {
            lp.height = ToastUtil.dpToPx(this.context, 300.0F);
        }
        rv_image.setLayoutParams(lp);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.show_from_bottom, R.anim.hide2bottom);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listeners that onResume added and releases the shared ImagePicker instance.
        ImagePicker.getInstance().removeCameraListener(this);
        ImagePicker.getInstance().removeOnImageSelectedListener(this);
        ImagePicker.getInstance().release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A picker result appends the picker's selected
        // images, a gallery result just stores its Uri, and a camera result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCodeCamera:
                    break;
                case requestCodeGallery:
                    if (data != null) {
                        imageUri = data.getData();
                    }
                    break;
                case requestCodeImagePicker:
                    addImages(ImagePicker.getInstance().getSelectedImages());
                    break;
            }
        }
    }
}

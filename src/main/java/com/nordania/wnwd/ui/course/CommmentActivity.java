/*
 * Screen where a signed-in user writes and posts a comment on an item. onCreate inflates the
 * layout, binds views and reads the item passed in the "course_add" bundle. It then attaches a
 * watcher that swaps the post button's background as text appears or disappears. Tapping post
 * calls sendComment, which sends the text with the item id and current user id and, on success,
 * closes the screen with RESULT_OK. The back button, the comment area and the hardware back key
 * also close it with RESULT_OK, so the caller gets that code whether or not a comment was posted.
 */
package com.nordania.wnwd.ui.course;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.CourseMenu;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import retrofit2.Call;

public class CommmentActivity extends AutoLayoutActivity {

    @BindView(R.id.et_comment)
    EditText editText;

    @BindView(R.id.comment_fabu)
    TextView fabuTv;

    private Handler handler = new Handler();
    /**
     * Set by loadIntentData; sendComment builds a request only when this is non-null.
     */
    private Goods goods;
    private CourseMenu courseMenu;

    private int itemId;




    /**
     * 提交我的留言
     */
    private void sendComment() {

        // Only zero-length text is rejected, before any loading indicator appears; other text is
        // sent exactly as typed, without trimming.
        String commentInfo = editText.getText().toString();
        if (commentInfo.isEmpty()){
            return;
        }
        showDefaultLoading();
        // Stays null when no goods was passed in, for example when only a course menu arrived.
        Call<ResultBase> call=null;
        if (goods!=null){
            call = ApiClient.getApiService().addItemComment(
                    commentInfo,
                    goods.getId(),
                    app.getCurrentUser().getUserId()
            );
        }

        // With no request there is no callback to dismiss the indicator shown above, so it is
        // dismissed here before returning.
        if (call == null) {
            dismissLoading();
            return;
        }
        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFinish() {
                // Dismisses the indicator shown before the request was enqueued.
                dismissLoading();
            }

            @Override
            public void onSuccess(ResultBase model) {
                ToastUtil.showToast(context, "留言成功");
                // RESULT_OK lets the caller's onActivityResult react to the posted comment before
                // this screen closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(ResultBase errorModel) {
                // Shows the server's message and leaves the screen open, so the typed text is kept
                // for another attempt.
                ToastUtil.showToast(context, errorModel.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(context, error);
            }

        });
    }

    /**
     * 加载intent数据
     */
    private void loadIntentData() {
        // The item arrives nested in a bundle under "course_add", the shape
        // CourseAddActivity.openComment builds.
        Bundle bundle = getIntent().getBundleExtra("course_add");
        // goods_info wins when both keys are present; courseMenu_info is read only when goods_info
        // is absent, so at most one of the two fields is set.
        if (bundle != null && bundle.getSerializable("goods_info") != null) {
            goods = (Goods) bundle.getSerializable("goods_info");
        } else if (bundle != null && bundle.getSerializable("courseMenu_info") != null) {
            courseMenu = (CourseMenu) bundle.getSerializable("courseMenu_info");
        }
    }



    /**
     * 监听文本内容
     */
    private void addTextWatcher() {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The background tracks whether any text exists, matching the length check in
                // onClick that decides whether posting happens.
                if (s.length() > 0) {
                    fabuTv.setBackground(getResources().getDrawable(R.drawable.course_add_fabu));
                } else {
                    fabuTv.setBackground(getResources().getDrawable(R.drawable.course_add_fabu_none));
                }
            }
        });
    }

    /**
     * 唤起键盘
     */
    private void showKeyboard(){
        // The 400 ms delay lets the window take focus before the soft keyboard is toggled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        },400);
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.comment_back, R.id.comment_fabu, R.id.comment_liuyan})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.comment_fabu:
                // An empty field makes the post tap do nothing; sendComment repeats the same
                // check.
                if (editText.getText().toString().length() > 0) {
                    sendComment();
                }
                break;
            case R.id.comment_liuyan:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_OK and returns without calling super, so the default back
        // handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setResult(RESULT_OK);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Binding must follow setContentView and precede loadIntentData and addTextWatcher, which
        // use editText and fabuTv.
        ButterKnife.bind(this);
        StatusBarHelper.applyStatusBarStyle(this);
        loadIntentData();
        // Focus goes to the input so typing can start at once.
        editText.requestFocus();
        addTextWatcher();

    }
}

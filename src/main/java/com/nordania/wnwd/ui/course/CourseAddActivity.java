/*
 * Pop-up of actions for one course item: download, view downloads, collect, comment, contact
 * service and share, plus close. onCreate reads the item, its ids and the course type from the
 * launching intent, then updateButtons chooses between the download pair and the service/share
 * pair by item type. Actions that need an account check the "has_login" preference and open
 * LoginActivity when it is false. Most exits put "is_login_course_add" with the current login flag
 * into the launching intent and return it. Returning from the login, comment, service or download
 * screens also closes the pop-up through onActivityResult.
 */
package com.nordania.wnwd.ui.course;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ShareHelper;
import com.nordania.wnwd.util.AppConstants;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.model.CourseMenu;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.result.CollectResult;
import com.nordania.wnwd.model.result.GetIdResult;
import com.nordania.wnwd.ui.download.DownloadActivity;
import com.nordania.wnwd.ui.download.HaveDownladActivity;
import com.nordania.wnwd.ui.user.account.LoginActivity;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.umeng.socialize.UMShareAPI;

import retrofit2.Call;

public class CourseAddActivity extends AutoLayoutActivity {

    @BindView(R.id.course_add_download)
    LinearLayout downloadLayout;

    @BindView(R.id.course_add_have_download)
    LinearLayout haveDlLayout;

    @BindView(R.id.course_add_service)
    LinearLayout serviceLayout;

    @BindView(R.id.course_add_have_share)
    LinearLayout shareLayout;

    @BindView(R.id.collect)
    TextView collectTv;

    //存储intent数据
    private int itemId, courseId, courseType;
    private String title;
    /**
     * Item passed under "good_info"; when it is null, updateButtons leaves button visibility as
     * the layout defines it.
     */
    private Goods goods;
    private CourseMenu courseMenu;
    private GetIdResult getIdResult;
    /**
     * onActivityResult handles every request sent with loginRequestCode (login, comment, service
     * chat) the same way, and likewise every request sent with downloadRequestCode (download,
     * downloaded list).
     */
    private int loginRequestCode = 1, downloadRequestCode = 2;

    /**
     * 切换收藏状态
     */
    private void toggleCollect() {


        // The collected state is read from the label, which loadIntentData and the collect and
        // uncollect callbacks set; any other label text makes the tap do nothing.
        String text=collectTv.getText().toString().trim();
        if (text.equals("收藏")){
            collect(app.getCurrentUser().getUserId(),itemId,collectTv);
        }else if (text.equals("已收藏")){
            uncollect(app.getCurrentUser().getUserId(),itemId,collectTv);
        }

    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // Requires goods to be non-null. With buyFlag 1, this activity's own intent, extras
        // included, is redirected to DownloadActivity; otherwise a positive price asks the user to
        // buy and a zero price asks them to sign up, so buyFlag 0 with price 10 asks to buy.
        if (goods.getBuyFlag()==1) {
            Intent intent = getIntent();
            intent.setClass(context, DownloadActivity.class);
            startActivityForResult(intent, downloadRequestCode);
        } else if (goods.getNewPrice()>0){
            ToastUtil.showToast(context, "请先购买");
        } else {
            ToastUtil.showToast(context, "请先报名");
        }
    }

    /**
     * 登入
     */
    private void goLogin(){
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, loginRequestCode);
    }

    /**
     * 加载Intent中数据
     */
    private void loadIntentData() {

        // Without extras, itemId, courseId and courseType stay at 0; the -1 defaults apply only
        // when extras exist but lack a key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            itemId = bundle.getInt("itemId", -1);
            courseId = bundle.getInt("courseId", -1);
            courseType = getIntent().getIntExtra("courseType", -1);
            if (bundle.getSerializable("good_info") != null) {
                goods = (Goods) bundle.getSerializable("good_info");
                // itemName is preferred over name as the share title.
                if (goods.getItemName() != null) {
                    title = goods.getItemName();
                } else if (goods.getName() != null) {
                    title = goods.getName();
                }
            }
            // A good_get_id result, when present, replaces any title taken from goods.
            if (bundle.getSerializable("good_get_id") != null) {
                getIdResult = (GetIdResult) bundle.getSerializable("good_get_id");
                title = getIdResult.getData().getName();
            }
        }
        //课程类型为1时读取子菜单
        if (courseType == 1) {
            // courseType is assigned only inside the bundle check, so reaching this line with 1
            // implies that bundle is non-null.
            courseMenu = (CourseMenu) bundle.getSerializable("course_son_menu");
        }
        //判断是否收藏过商品
        if (PreferenceHelper.getInt(itemId + "", 0) == itemId) {
            // An item counts as collected when collect has stored its id under the id's own text,
            // for example key "42" holding 42.
            collectTv.setText("已收藏");
        }
    }

    /**
     * 根据商品类型更新下载、客服、分享按钮的显示
     */
    private void updateButtons(){
        // Without goods, nothing here changes the layout's own visibility settings.
        if (goods == null) {
            return;
        }
        //类型不为1、2或complex为1时，隐藏下载按钮并显示客服和分享按钮
        if (goods.getType() != 1 && goods.getType() != 2 || goods.getComplex() == 1) {
            // && binds tighter than ||, so type 3 with complex 0, or type 1 with complex 1, hides
            // downloading; only type 1 or 2 with a complex value other than 1 shows the download
            // pair.
            downloadLayout.setVisibility(View.GONE);
            haveDlLayout.setVisibility(View.GONE);
            serviceLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
        } else{
            downloadLayout.setVisibility(View.VISIBLE);
            haveDlLayout.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 分享
     */
    public void share(){
        String title = this.title;
        String desc = "非常棒的学习资料，快来看看吧！";
        // The link carries the current user id and itemId as query parameters.
        String shared_url = "https://share.example/api/shareItem?userId=" + app.getCurrentUser().getUserId() + "&goodsId=" + itemId;
        ShareHelper.shareWebPage(this, title, desc, shared_url, ShareHelper.createShareListener(AppConstants.BOXED_CODE_10, context, app.getCurrentUser().getUserId()));
    }

    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to UMShareAPI first, so a share started from share() receives its
        // callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        //登录
        if (requestCode == loginRequestCode){
            // Any return on loginRequestCode, from login, comment or the service chat and with any
            // result code, closes the pop-up and reports the current login flag with RESULT_OK.
            boolean login = PreferenceHelper.getBoolean("has_login", false);
            Intent intent = getIntent();
            intent.putExtra("is_login_course_add", login);
            setResult(RESULT_OK, intent);
            finish();
        //下载
        } else if (requestCode == downloadRequestCode){
            boolean login = PreferenceHelper.getBoolean("has_login", false);
            Intent intent = getIntent();
            intent.putExtra("is_login_course_add", login);
            // Download returns use result code 2 (downloadRequestCode) instead of RESULT_OK, so
            // the caller can tell them apart from other exits.
            setResult(downloadRequestCode, intent);
            finish();
        }
    }


    @OnClick({R.id.course_add_download, R.id.course_add_have_download, R.id.course_add_collect, R.id.course_add_comment,
                     R.id.course_add_close, R.id.add_outside_layout, R.id.course_add_service, R.id.course_add_have_share})
    public void onClick(View view) {
        // This blank intent is filled only by the downloaded-list and comment branches.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.course_add_download:
                // Download, collect, comment and share all require login; without it LoginActivity
                // opens, and its return closes this pop-up.
                if (PreferenceHelper.getBoolean("has_login", false)) {
                    startDownload();
                } else {
                    goLogin();
                }
                break;
            case R.id.course_add_have_download:
                intent.setClass(context, HaveDownladActivity.class);
                intent.putExtra("title", "已下载");
                // Uses downloadRequestCode, so returning from the list closes the pop-up with
                // result code 2.
                startActivityForResult(intent, downloadRequestCode);

                break;
            case R.id.course_add_collect:
                if (PreferenceHelper.getBoolean("has_login", false)) {
                    toggleCollect();
                } else {
                    goLogin();
                }
                break;
            case R.id.course_add_comment:
                if (PreferenceHelper.getBoolean("has_login", false)) {
                    openComment(intent);
                } else {
                    goLogin();
                }
                break;
            case R.id.course_add_service:
                try {
                    // If no installed app handles the chat link, the exception is caught and the
                    // tap has no visible effect; a return uses loginRequestCode and closes the
                    // pop-up.
                    startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse("mqqwpa://im/chat?chat_type=crm&uin=10001&version=1&src_type=web&web_src=http:://wpa.b.qq.com")), loginRequestCode);
                } catch (ActivityNotFoundException e) {
                    e.getMessage();
                }
                break;
            case R.id.course_add_have_share:
                if (PreferenceHelper.getBoolean("has_login", false)){
                    share();
                } else {
                    goLogin();
                }
                break;
            case R.id.course_add_close:
            // The close button and the area outside the pop-up both finish with the login flag and
            // the exit animation.
            case R.id.add_outside_layout:
                boolean login = PreferenceHelper.getBoolean("has_login", false);
                Intent intent2 = getIntent();
                intent2.putExtra("is_login_course_add", login);
                setResult(RESULT_OK, intent2);
                finish();
                // Called right after finish so the exit animation replaces the default transition.
                overridePendingTransition(0, R.anim.add_pop_exit);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_add_popu);
        ButterKnife.bind(this);
        StatusBarHelper.applyStatusBarStyle(this);
        loadIntentData();
        updateButtons();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of back is handled, returning true to consume the key; the exit
        // matches the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean login = PreferenceHelper.getBoolean("has_login", false);
            Intent intent2 = getIntent();
            intent2.putExtra("is_login_course_add", login);
            setResult(RESULT_OK, intent2);
            finish();
            overridePendingTransition(0, R.anim.add_pop_exit);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 打开评论页面
     */
    private void openComment(Intent intent) {

        intent.setClass(this, CommmentActivity.class);
        Bundle bundle = new Bundle();
        // goods alone sends goods_info, and goods with a course menu sends courseMenu_info. A
        // course menu without goods, or neither, sends an empty bundle.
        if (goods != null && courseMenu == null) {
            bundle.putSerializable("goods_info", goods);
        } else if (courseMenu != null && goods != null) {
            bundle.putSerializable("courseMenu_info", courseMenu);
        }
        intent.putExtra("course_add", bundle);
        // Started with loginRequestCode, so returning from the comment screen also closes this
        // pop-up.
        startActivityForResult(intent, loginRequestCode);
    }

    /**
     * 收藏
     */
    protected void collect(int userId,int itemId,final TextView collectTv) {

            showDefaultLoading();
            // Adds the item to the user's favorites; the call is added to runningCalls after it is
            // enqueued.
            Call<CollectResult> call = ApiClient.getApiService().addFavoritesItems(userId, itemId);
            call.enqueue(new ApiCallback<CollectResult>() {
                @Override
                public void onFinish() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(CollectResult model) {
                    ToastUtil.showToast(context, "收藏成功");
                    // Stores the id under its own text, the form loadIntentData checks to show the
                    // collected label next time.
                    PreferenceHelper.putInt(itemId + "", itemId);
                    collectTv.setText("已收藏");
                    boolean login = PreferenceHelper.getBoolean("has_login", false);
                    Intent intent2 = getIntent();
                    intent2.putExtra("is_login_course_add", login);
                    setResult(RESULT_OK, intent2);
                    finish();
                    overridePendingTransition(0, R.anim.add_pop_exit);
                }

                // On failure or error, the label stays as it was and the pop-up stays open.
                @Override
                public void onFailed(CollectResult errorModel) {

                }

                @Override
                public void onError(String error) {

                }
            });
            runningCalls.add(call);

    }

    /**
     * 取消收藏
     */
    protected void uncollect(int userId,final int itemId,final TextView collectTv) {

        showDefaultLoading();
        final Call<CollectResult> call = ApiClient.getApiService().delFavoritesItems(userId, itemId);
        call.enqueue(new ApiCallback<CollectResult>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(CollectResult model) {
                ToastUtil.showToast(context, "取消收藏");
                // Removing the key makes loadIntentData show the uncollected label next time.
                PreferenceHelper.remove(itemId + "");
                collectTv.setText("收藏");
                boolean login = PreferenceHelper.getBoolean("has_login", false);
                Intent intent2 = getIntent();
                intent2.putExtra("is_login_course_add", login);
                setResult(RESULT_OK, intent2);
                finish();
                overridePendingTransition(0, R.anim.add_pop_exit);
            }

            @Override
            public void onFailed(CollectResult errorModel) {

            }

            @Override
            public void onError(String error) {

            }

        });
        runningCalls.add(call);
    }

}

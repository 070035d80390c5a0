/*
 * Lists push messages kept as one JSON string in preferences, opens the screen that fits a tapped
 * message, and lets the user wipe the stored list. initData parses the stored JSON into a
 * PushMessageReceive and takes its message list, which may be null. initList hands that list to a
 * PushMessageAdapter, which reports taps back through onPositionChanged. The message type decides
 * the target: type 1 opens the detail screen, types 2 and 3 first fetch goods or class data from
 * the API, types 4 and 5 start local screens, and other numbers show a toast. The right title-bar
 * label doubles as a flag, reading the clear label only while stored data exists.
 */
package com.nordania.wnwd.ui.item;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.PushMessageAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.PositionListener;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.ItemId;
import com.nordania.wnwd.model.PushActive;
import com.nordania.wnwd.model.PushMessage;
import com.nordania.wnwd.model.PushMessageReceive;
import com.nordania.wnwd.model.QuestionId;
import com.nordania.wnwd.model.result.BkClassInfoResult;
import com.nordania.wnwd.model.result.GoodsInfoResult;
import com.nordania.wnwd.ui.course.CourseComplexActivity;
import com.nordania.wnwd.ui.course.CourseGroupDetailActivity;
import com.nordania.wnwd.ui.course.GoodsDetailActivity;
import com.nordania.wnwd.ui.courseclass.ClassContentActivity;
import com.nordania.wnwd.ui.courseclass.QuestionAndAnswerActivity;
import com.nordania.wnwd.ui.user.system.ProblemEditActivity;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.List;

public class PushMessageListActivity extends AutoLayoutActivity implements PositionListener {

    @BindView(R.id.lv_push_message)
    ListView lvPushMessage;
    @BindView(R.id.class_title)
    TextView classTitle;

    /**
     * Replaced by a new adapter with a null list when the messages are cleared.
     */
    PushMessageAdapter adapter;
    /**
     * Null when nothing is stored or the stored JSON held no object; the adapter receives it as
     * is.
     */
    List<PushMessage> messages;
    /**
     * Its text is checked in onViewClicked: initData sets it to the clear label when stored data
     * exists, and clearing blanks it.
     */
    @BindView(R.id.class_right)
    TextView classRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_message_list);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        // initData must run first, because initList passes the messages it loads to the adapter.
        initData();
        initViews();
    }

    @OnClick({R.id.class_back_layout, R.id.class_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.class_back_layout:
                finish();
                break;
            case R.id.class_right:
                // A tap on the right label acts only while it reads the clear label; after
                // clearing, or when nothing was stored, the tap falls through the switch.
                if ("清空".equals(classRight.getText().toString().trim())){
                    showClearDialog();
                    break;
                }

        }
    }

    @Override
    public void onPositionChanged(int position) {
        // The position comes from the adapter's listener callback and indexes the adapter's
        // current data.
        PushMessage data = adapter.getItem(position);
        String title = data.getTitle();
        String msgType = data.getMsgType();
        String dataString = data.getData();
        // The intent carries title, type and raw data as extras, but it is started only for type
        // 1.
        Intent intent = new Intent(context, PushMessageDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("msgType", msgType);
        intent.putExtra("data", dataString);
        // A missing or empty type is treated as type 1, so untyped messages open the detail
        // screen. Otherwise the type must be a numeric string; for example " 5 " trims to "5" and
        // takes the question branch.
        if (msgType ==null || "".equals(msgType)){
            msgType ="1";
        }
        msgType = msgType.trim();

        if (Integer.parseInt(msgType.trim()) == 1) {
            startIntent(intent);
        } else if (Integer.parseInt(msgType) == 2) {
            // The data field is JSON carrying a goods id as a string; openGoodsDetail parses that
            // id to an int before calling the API.
            openGoodsDetail(new Gson().fromJson(dataString, ItemId.class).getItemId());
        } else if (Integer.valueOf(msgType) == 3) {
            // The data JSON becomes a PushActive, whose class id and status drive openActiveClass.
            PushActive pushActive = new Gson().fromJson(dataString,PushActive.class);
            openActiveClass(pushActive,context);
        } else if (Integer.parseInt(msgType) == 4) {
            Intent intent2 = new Intent(this, ProblemEditActivity.class);
            // This branch sends no message data; CLEAR_TOP brings an existing ProblemEditActivity
            // forward by closing the activities above it.
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2);
        } else if (Integer.parseInt(msgType) == 5) {
            Intent questionAndAnswerActivity = new Intent(this, QuestionAndAnswerActivity.class);
            // The data JSON supplies both the question id and the class id, which are passed on as
            // int extras.
            QuestionId questionId = new Gson().fromJson(dataString, QuestionId.class);
            int question_info_id = questionId.getQuestionId();
            int bk_class_id = questionId.getClassId();
            questionAndAnswerActivity.putExtra("question_info_id", question_info_id);
            questionAndAnswerActivity.putExtra("bk_class_id", bk_class_id);
            questionAndAnswerActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(questionAndAnswerActivity);
        } else {
            // Any other numeric type asks the user to update the app to view the message.
            ToastUtil.showShortToast(context, "请下载最新版本的app查看本消息");
        }
    }


    private void initData() {
        // A missing entry defaults to null and a cleared entry is an empty string; Gson returns
        // null for both, which leads to the else branch.
        String pushMessageListJson = PreferenceHelper.getString("push_list_data_string_02", (String) null);
        PushMessageReceive pushMessageReceive = new Gson().fromJson(pushMessageListJson, PushMessageReceive.class);
        if (pushMessageReceive != null) {
            // Showing the clear label is what enables clearing in onViewClicked.
            classRight.setText("清空");
            classRight.setTextColor(getResources().getColor(R.color.black_little));
            messages = pushMessageReceive.getMessages();
        } else {
            ToastUtil.showShortToastRes(context, R.string.no_push_messages);
            messages = null;
        }
    }

    private void initViews() {
        classTitle.setText(R.string.push_message);
        initList();
    }



    private void initList() {
        // The adapter gets this activity as its listener, so taps in the list reach
        // onPositionChanged.
        adapter = new PushMessageAdapter(context, messages, R.layout.list_item_push_message);
        adapter.setListener(this);
        lvPushMessage.setAdapter(adapter);
    }

    private void openGoodsDetail(String goodsid) {
        // Paired with dismissLoading in onFinish below.
        showLoading();
        ApiClient.getApiService().getGoodsInfo(Integer.parseInt(goodsid)).enqueue(new ApiCallback<GoodsInfoResult>() {
            @Override
            public void onSuccess(GoodsInfoResult result) {

                Goods detailInfo = result.getData();
                Bundle bundle = new Bundle();
                bundle.putInt("course_goods_id", detailInfo.getItemId());
                // The whole Goods object travels in the bundle, so the target screens get the
                // fetched data along with its id.
                bundle.putSerializable("course_detail_info", detailInfo);

                // Goods of type 1 or 2 that are not complex open the group detail, complex goods
                // open the complex screen whatever their type, and the rest open the plain detail.
                // Example: type 2 with complex 0 goes to CourseGroupDetailActivity, type 2 with
                // complex 1 to CourseComplexActivity, and type 3 with complex 0 to
                // GoodsDetailActivity.
                if ((detailInfo.getType() == 1 || detailInfo.getType() == 2)
                        && detailInfo.getComplex() != 1) {
                    openActivity(CourseGroupDetailActivity.class, bundle);
                } else {
                    if (detailInfo.getComplex() == 1) {
                        openActivity(CourseComplexActivity.class, bundle);
                    } else {
                        openActivity(GoodsDetailActivity.class, bundle);
                    }
                }
            }

            @Override
            public void onFailed(GoodsInfoResult result) {
                ToastUtil.showShortToast(context, result.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showShortToast(context, error);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    /**
     * Only the confirm button acts; cancel and a touch outside just dismiss the dialog.
     */
    private void showClearDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("是否全部清除消息？")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writing an empty string means the next initData parse finds no data.
                        PreferenceHelper.putString("push_list_data_string_02","");
                        // A fresh adapter with a null list replaces the old one instead of
                        // emptying its data.
                        adapter = new PushMessageAdapter(context, null, R.layout.list_item_push_message);
                        lvPushMessage.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Blanking the label stops further taps on it from reopening this dialog.
                        classRight.setText("");
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 打开推送消息对应的班级
     */
    private void openActiveClass(final PushActive pushActive, final Context context) {

        // Unlike openGoodsDetail, this shows no loading indicator, so onFinish has nothing to
        // undo. The class id string is parsed with Integer.valueOf.
        ApiClient.getApiService().getBkClasssById(Integer.valueOf(pushActive.getClassId())).enqueue(new ApiCallback<BkClassInfoResult>() {
            @Override
            public void onSuccess(BkClassInfoResult result) {
                BkClass bkClass = result.getData();
                // If the server returns no class, the tap has no visible effect.
                if (bkClass != null) {
                    Intent intent = new Intent(context, ClassContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bk_class_info", bkClass);
                    // The push status is forwarded to the class screen alongside the class.
                    bundle.putString("push_message_status",pushActive.getStatus());
                    intent.putExtras(bundle);
                    // The launch goes through the passed-in Context, so NEW_TASK is set.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailed(BkClassInfoResult result) {
                ToastUtil.showShortToast(context, result.getMsg());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showShortToast(context, error);
            }

            @Override
            public void onFinish() {

            }
        });
    }



}

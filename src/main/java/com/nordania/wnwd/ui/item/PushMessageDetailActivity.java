/*
 * Shows one push message in a WebView, using a title and a JSON payload taken from the launching
 * intent. The payload's message id is put into the page address when the message type is 1 or when
 * no type is given, and any other type shows a toast instead. The back layout finishes the screen.
 */
package com.nordania.wnwd.ui.item;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nordania.wnwd.R;
import com.nordania.wnwd.model.MsgId;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;

/**
 * 推送消息详情显示类
 */
public class PushMessageDetailActivity extends AutoLayoutActivity {

    @BindView(R.id.wv_push_message_detail)
    WebView wvPushMessageDetail;
    @BindView(R.id.class_title)
    TextView classTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_message_detail);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        // 进入推送消息界面后直接显示该消息
        showMessageDetail();
    }

    /**
     * Extra keys read by showMessageDetail: data holds JSON with the message id, title holds the
     * bar text, and msgType holds a numeric type.
     */
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MSG_TYPE = "msgType";

    private void showMessageDetail() {
        // With no intent, nothing is loaded and no title is set.
        if (getIntent() == null) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        String title = extras.getString(EXTRA_TITLE);
        String msgData = extras.getString(EXTRA_DATA);
        String msgType = extras.getString(EXTRA_MSG_TYPE); // 消息类型
        // A missing or empty payload stops here with a toast, before any JSON parsing.
        if (msgData == null || "".equals(msgData)) {
            ToastUtil.showToast(context,"消息格式异常");
            return;
        }
        // Gson maps the payload onto MsgId, and msgId is the only value used from it.
        MsgId temp = new Gson().fromJson(msgData, MsgId.class);
        final String msgId = temp.getMsgId();
        // 如果没有传递消息类型，则默认为1
        if (msgType == null || "".equals(msgType)) {
            msgType = "1";
        }
        // 标题为空时再从意图中读取一次
        if (title == null || title.length() < 1) {
            title = getIntent().getStringExtra(EXTRA_TITLE);
        }
        // A blank title falls back to the push_message string.
        if (ToastUtil.isNotEmpty(title))
            classTitle.setText(title);
        else
            classTitle.setText(R.string.push_message);
        // 根据推送消息类型加载消息详情
        switch (Integer.parseInt(msgType.trim())) {
            case 1:
                // The message id is appended as the id query parameter.
                wvPushMessageDetail.loadUrl("https://app.example/api/viewmsg?id=" + msgId);
                break;
            default:
                ToastUtil.showToastRes(context,R.string.can_not_find_course);
                break;
        }
    }

    @OnClick(R.id.class_back_layout)
    public void onViewClicked() {
        finish();
    }

}

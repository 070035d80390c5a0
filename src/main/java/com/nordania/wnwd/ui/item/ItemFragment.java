/*
 * Shows practice statistics for one course and a "continue last practice" entry, and routes its
 * buttons to the practice, paper-list, error-item, favourites, notes and report screens. On
 * activity creation it refreshes the continue section and requests statistics. On each resume it
 * first reloads a saved unfinished practice from preferences, keyed by the course kpId plus the
 * user id. The statistics request fills the counters only when it succeeds. The continue fields
 * are shared state: restoreLastTest fills them, and updateContinueSection and startTestActivity
 * read them. setCourse must be called before clicks, because onViewClicked dereferences course
 * without a null check.
 */
package com.nordania.wnwd.ui.item;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.BaseFragmenV4;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.Course;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.model.UserItemInfo;
import com.nordania.wnwd.ui.user.mine.MyFavorActivity;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

public class ItemFragment extends BaseFragmenV4 {

    private Course course;
    /**
     * Knowledge point of the saved practice, read from preferences. It can differ from
     * course.getKpId(), which is sent separately as test_item_total_kpId.
     */
    private int kpId;
    @BindView(R.id.tv_item_num)
    TextView tvItemNum;
    @BindView(R.id.tv_item_time)
    TextView tvItemTime;
    @BindView(R.id.tv_accuracy)
    TextView tvAccuracy;
    @BindView(R.id.tv_item_favor1)
    TextView tvItemFavor;
    @BindView(R.id.tv_item_wrong1)
    TextView tvItemWrong;
    /**
     * Null until the first successful statistics response; updateItemInfo does nothing while it is
     * null.
     */
    private UserItemInfo.ItemInfo itemInfo;

    /**
     * Gates both the continue text and the continue click. The other continue fields are read only
     * while this is true.
     */
    private boolean hasLastTest = false;
    /**
     * The saved question position and time; both are -1 when the preference is missing but the
     * saved-practice flag is set.
     */
    private int lastItemPosition;
    private int lastItemTime;
    @BindView(R.id.test_item_title)
    TextView continueTitleTv;
    @BindView(R.id.continue_tv)
    TextView continueTv;
    private String kpName; // 继续上次练习的知识点名称
    private List<TestItem> testItems;
    private int trainType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_smart_item_new, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Number fields are turned into text by concatenating with "", so each shows as a plain
     * decimal. The time goes through ToastUtil.formatTime first.
     */
    private void updateItemInfo() {
        if (itemInfo == null) {
            return;
        }
        tvAccuracy.setText(itemInfo.getScore()+"");
        String time = ToastUtil.formatTime(itemInfo.getTime());
        tvItemNum.setText(itemInfo.getCount()+"");
        tvItemTime.setText(time);
        tvItemFavor.setText(itemInfo.getNum()+"");
        tvItemWrong.setText(itemInfo.getError()+"");
    }

    /**
     * restoreLastTest runs only in onResume, so at this point the continue section shows whatever
     * state setters have already put in place. If nothing was set, that is the "no unfinished
     * practice" text.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateContinueSection();
        loadItemInfo(getCourse());
    }

    @Override
    public void onResume() {
        super.onResume();
        // restoreLastTest dereferences the course and uses the fragment context, so it is skipped
        // when the fragment is detached or has no course.
        if (!isAdded() || getCourse() == null) {
            return;
        }

        // The restore must come before updateContinueSection, so the section reflects the
        // preferences as they are now.
        restoreLastTest(this, getCourse());
        updateContinueSection();
        loadItemInfo(getCourse());
    }

    private void updateContinueSection() {
        if (hasLastTest) {
            continueTv.setVisibility(View.VISIBLE);
            continueTitleTv.setText("上次练习："+kpName);
        } else {
            continueTitleTv.setText("暂无未完成练习");
            continueTv.setVisibility(View.GONE);
        }
    }

    /**
     * Every branch starts from an intent that carries the course kpId as "kpId". Train types 1 to
     * 3 open the knowledge point list, and 4 and 5 open the paper list. Most screens are started
     * for a result with request code 3 through the host activity; notes and report use startIntent
     * instead.
     */
    @OnClick({R.id.tv_item_favor1, R.id.tv_item_wrong1, R.id.tv_collect, R.id.tv_cuoti, R.id.tv_item_favor2, R.id.tv_item_wrong2,
            R.id.tv_jichu, R.id.tv_qianghua, R.id.tv_chongci, R.id.tv_moni, R.id.tv_zhenti, R.id.tv_note,
            R.id.continue_test_item,R.id.tv_report})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        intent.putExtra("kpId", course.getKpId());
        switch (view.getId()) {
            case R.id.tv_jichu:
                intent.putExtra("title",getString(R.string.practise_step1));
                intent.setClass(context, KnowledgePointListActivity.class);
                intent.putExtra("train_type", 1);
                intent.putExtra("test_item_total_kpId", course.getKpId());
                getActivity().startActivityForResult(intent, 3);
                break;
            case R.id.tv_qianghua:
                intent.putExtra("title",getString(R.string.practise_step2));
                intent.setClass(context, KnowledgePointListActivity.class);
                intent.putExtra("train_type", 2);
                intent.putExtra("test_item_total_kpId", course.getKpId());
                getActivity().startActivityForResult(intent, 3);
                break;
            case R.id.tv_chongci:
                intent.putExtra("title",getString(R.string.practise_step3));
                intent.setClass(context, KnowledgePointListActivity.class);
                intent.putExtra("train_type", 3);
                intent.putExtra("test_item_total_kpId", course.getKpId());
                getActivity().startActivityForResult(intent, 3);
                break;
            case R.id.tv_moni:
                intent.putExtra("title","模拟练习");
                intent.setClass(context, TestPaperListActivity.class);
                intent.putExtra("train_type", 4);
                intent.putExtra("test_item_total_kpId", course.getKpId());
                getActivity().startActivityForResult(intent, 3);
                break;
            case R.id.tv_zhenti:
                intent.putExtra("title","真题练习");
                intent.setClass(context, TestPaperListActivity.class);
                intent.putExtra("train_type", 5);
                intent.putExtra("test_item_total_kpId", course.getKpId());
                getActivity().startActivityForResult(intent, 3);
                break;
            // Without a saved practice this click does nothing.
            case R.id.continue_test_item:
                if (hasLastTest) {
                    startTestActivity();
                }
                break;
            case R.id.tv_cuoti:
                intent.putExtra("title","错题集");
                intent.setClass(context, ErrorItemListActivity.class);
                getActivity().startActivityForResult(intent, 3);
                break;
            case R.id.tv_collect:
            case R.id.tv_item_favor1:
            case R.id.tv_item_favor2:
                intent.setClass(context, MyFavorActivity.class);
                getActivity().startActivityForResult(intent, 3);
                break;
            case R.id.tv_item_wrong1:
            case R.id.tv_item_wrong2:
                intent.setClass(context, ErrorItemListActivity.class);
                getActivity().startActivityForResult(intent, 3);
                break;
            case R.id.tv_note:
                intent.setClass(context, MyNoteActivity.class);
                startIntent(intent);
                break;
            case R.id.tv_report:
                intent.setClass(context, SingleReportActivity.class);
                intent.putExtra("kpId", course.getKpId());
                startIntent(intent);
                break;
        }
    }

    /**
     * Before launching TestActivity with request code 10, it writes the user id, the per-profile
     * row count and the saved kpId and kpName to preferences. The timer flag is read per user,
     * e.g. the key "settings_time_status7" for user 7. The cast of testItems to Serializable
     * throws ClassCastException if the stored list type is not serializable; a null list casts
     * without error.
     */
    private void startTestActivity() {
        boolean isTiming = PreferenceHelper.getBoolean("settings_time_status" + app.getCurrentUser().getUserId(), false);
        PreferenceHelper.putInt("test_userId", app.getCurrentUser().getUserId());
        PreferenceHelper.putInt("test_rows", app.getProfileEntity().getTestItems());
        PreferenceHelper.putInt("test_kpId", kpId);
        PreferenceHelper.putString("test_kpName", kpName);

        Intent intent = new Intent();
        intent.setClass(getActivity(), TestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("test_item_last_time", (Serializable) testItems);
        intent.putExtras(bundle);
        intent.putExtra("is_continue_last_time", true);
        intent.putExtra("continue_last_item_time", lastItemTime);
        intent.putExtra("continue_last_item_position", lastItemPosition);
        intent.putExtra("kpName", kpName);
        intent.putExtra("kpId", kpId);
        intent.putExtra("train_type", trainType);
        intent.putExtra("test_item_total_kpId", course.getKpId());
        intent.putExtra("test_time_status", isTiming);

        getActivity().startActivityForResult(intent, 10);
    }


    /**
     * The course parameter shadows the field, and the local kpId shadows the saved-practice kpId.
     * The request therefore uses the course's own kpId. The call is asynchronous, and only
     * onSuccess acts: on failure or error the counters keep their previous values.
     */
    private void loadItemInfo(Course course) {
        if (course == null) {
            return;
        }
        int kpId = course.getKpId();
        ApiClient.getApiService().getUserItemInfo(app.getCurrentUser().getUserId(), kpId)
                .enqueue(new ApiCallback<UserItemInfo>() {
            @Override
            public void onSuccess(UserItemInfo response) {
                // Stores the response's data before redrawing. If getData() returns null,
                // updateItemInfo simply returns.
                ItemFragment.this.itemInfo = response.getData();
                updateItemInfo();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(UserItemInfo response) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public Course getCourse() {
        return course;
    }

    /**
     * Every key is a prefix followed by the course kpId and then the user id, with no separator.
     * For example, kpId 12 and user 3 give "is_last_test_item123". Missing ints default to -1 and
     * the name defaults to "". The else branch clears only the flag. The old field values stay,
     * but nothing reads them while hasLastTest is false.
     */
    private void restoreLastTest(ItemFragment fragment, Course course) {
        int userId = App.getInstance().getCurrentUser().getUserId();
        boolean is_last_test_item = PreferenceHelper.getBoolean("is_last_test_item" + course.getKpId() + userId, false);
        if (is_last_test_item) {
            String kpName = PreferenceHelper.getString("last_test_item_title" + course.getKpId() + userId, "");

            int lastItemPosition = PreferenceHelper.getInt("last_test_item_position"+ course.getKpId() + userId, -1);
            int lastItemTime = PreferenceHelper.getInt("last_test_item_time"+ course.getKpId() + userId, -1);
            int test_kpid = PreferenceHelper.getInt("is_last_test_kpid"+ course.getKpId() + userId, -1);
            int test_train_type = PreferenceHelper.getInt("is_last_test_train_type"+ course.getKpId() + userId, -1);
            // This is an unchecked cast: a value of the wrong element type would only fail later,
            // when items are read.
            List<TestItem> testItems = (List<TestItem>) ObjectPrefs.getObject(context, "last_test_item"+ course.getKpId() + userId);

            fragment.setHasLastTest(true);
            fragment.setKpName(kpName);
            fragment.setLastItemPosition(lastItemPosition);
            fragment.setLastItemTime(lastItemTime);
            fragment.setKpId(test_kpid);
            fragment.setTrainType(test_train_type);
            fragment.setTestItems(testItems);

        } else {
            fragment.setHasLastTest(false);
        }
    }

    public void setKpId(int kpId) {
        this.kpId = kpId;
    }

    public void setTestItems(List<TestItem> testItems) {
        this.testItems = testItems;
    }

    /**
     * Redraws the continue section and reloads the statistics without reading the preferences
     * again, so it shows the continue state as it is currently held.
     */
    public void refresh() {
        updateContinueSection();
        loadItemInfo(getCourse());
    }

    public void setHasLastTest(boolean hasLastTest) {
        this.hasLastTest = hasLastTest;
    }

    public void setKpName(String kpName) {
        this.kpName = kpName;
    }

    public void setLastItemPosition(int lastItemPosition) {
        this.lastItemPosition = lastItemPosition;
    }

    public void setLastItemTime(int lastItemTime) {
        this.lastItemTime = lastItemTime;
    }

    public void setTrainType(int trainType) {
        this.trainType = trainType;
    }

}

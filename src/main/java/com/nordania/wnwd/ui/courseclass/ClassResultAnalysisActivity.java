/*
 * Shows the analysis of a finished class test, with total score, total time and one row per item.
 * It covers either the whole class or a single member, chosen by the member type. onCreate reads
 * the extras, attaches the adapter and then requests the analysis, in that order. The request
 * needs the class, activity and member objects set by readExtras, and the response is pushed into
 * the adapter. Tapping a row opens TestAnalysisActivity with that item's id and its task-user
 * record.
 */
package com.nordania.wnwd.ui.courseclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.AnalysisAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.ActiveInfo;
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.BkTaskAnalysis;
import com.nordania.wnwd.model.BkTaskUser;
import com.nordania.wnwd.model.JoinTestMember;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.model.result.BkTaskAnalysisResult;
import com.nordania.wnwd.ui.item.TestAnalysisActivity;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.List;

public class ClassResultAnalysisActivity extends AutoLayoutActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.class_title)
    TextView classTitle;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.list_view)
    ListView listView;
    AnalysisAdapter adapter;
    /**
     * The last loaded list. onItemClick indexes it by row position, so it has to match what the
     * adapter holds.
     */
    List<BkTaskAnalysis> analysisList;
    private BkClass bkClass;
    private ActiveInfo activeInfo;
    private MemberInfo memberInfo;
    private JoinTestMember joinTestMember;
    /**
     * Running totals added to by accumulateStats. They are never reset.
     */
    private int totalSeconds, totalScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_analysis);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        readExtras();
        initList();
        loadAnalysis();
    }

    private void loadAnalysis() {
        // member type 9 loads the whole class's analysis, otherwise a single member's
        (memberInfo.getType() == 9
                ? ApiClient.getApiService().getBkTaskAnalysis(activeInfo.getId(), bkClass.getId())
                : ApiClient.getApiService().getBkTaskAnalysisWithUser(activeInfo.getId(), bkClass.getId(), joinTestMember.getUserId()))
                .enqueue(new ApiCallback<BkTaskAnalysisResult>() {
            @Override
            public void onSuccess(BkTaskAnalysisResult data) {
                // An empty result leaves the score, the time and the list unchanged.
                if (data.getData().size() > 0) {
                    accumulateStats(data.getData());
                    tvScore.setText(totalScore + "");
                    // Minutes and seconds are shown with ' and '' marks. For example, 125 seconds
                    // gives 125/60 = 2 and 125%60 = 5, shown as 2'5''.
                    tvTime.setText((totalSeconds / 60) + "'" + totalSeconds % 60 + "''");
                    analysisList = data.getData();
                    adapter.addAnalyses(analysisList);
                }
            }

            @Override
            public void onFailed(BkTaskAnalysisResult data) {
                // Concatenating with "" turns a null message into the text "null" instead of
                // passing null on.
                ToastUtil.showShortToast(context, "" + data.getMsg());
            }

            @Override
            public void onError(String exception) {
                ToastUtil.showShortToast(context, "" + exception);
            }

            // Nothing is shown while loading, so there is nothing to dismiss here.
            @Override
            public void onFinish() {

            }
        });

    }

    private void readExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.getSerializable("bk_class_info") != null) {
            bkClass = (BkClass) b.getSerializable("bk_class_info");
        }
        if (b != null && b.getSerializable("active_info") != null) {
            activeInfo = (ActiveInfo) b.getSerializable("active_info");
        }
        if (b != null && b.getSerializable("member_info") != null) {
            memberInfo = (MemberInfo) b.getSerializable("member_info");
        }
        if (b != null && b.getSerializable("joinTestMember") != null) {
            joinTestMember = (JoinTestMember) b.getSerializable("joinTestMember");
        } else {
            // Without the extra, an empty member stands in, so the getUserName check below has an
            // object to call.
            joinTestMember = new JoinTestMember();
        }
        // The title prefers the joined member's name and falls back to memberInfo's name when the
        // member has none.
        if (joinTestMember.getUserName() == null) {
            classTitle.setText(memberInfo.getUserName());
        } else {
            classTitle.setText(joinTestMember.getUserName());
        }
    }

    private void initList() {
        // The adapter must exist before loadAnalysis, because the response adds rows to it.
        adapter = new AnalysisAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used directly as the index into analysisList.
        BkTaskAnalysis analysis = analysisList.get(position);
        BkTaskUser taskUser = analysis.getBkTaskUsers();
        Intent intent = new Intent(context, TestAnalysisActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("bkTaskUsers", taskUser);
        intent
                .putExtra("itemId", analysis.getItemId())
                .putExtra("title", context.getResources().getString(R.string.error_analysis))
                .putExtra("kpName", activeInfo.getName())
                .putExtra("is_from_class_test", true)
                .putExtras(b);
        startActivity(intent);
    }

    @OnClick(R.id.class_back_layout)
    public void onViewClicked() {
        finish();
    }

    private void accumulateStats(List<BkTaskAnalysis> datas) {
        for (int i = 0; i < datas.size(); i++) {
            // Items that are null, or that have no task-user record, add neither seconds nor
            // score.
            if (datas.get(i) != null && datas.get(i).getBkTaskUsers() != null) {
                totalSeconds += datas.get(i).getBkTaskUsers().getSeconds();
                // Seconds count for every item, but score counts only where getMistaked() is 0.
                // For example, an item with 30s and score 5 and no mistake, plus an item with 40s
                // and score 3 that was mistaken, gives 70 seconds and a score of 5.
                if (datas.get(i).getBkTaskUsers().getMistaked() == 0)
                    totalScore += datas.get(i).getScore();
            }

        }
    }
}

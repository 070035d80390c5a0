/*
 * Lists past test papers in a ListView, one row per TestPaper. getView reuses recycled rows
 * through a holder kept in the view tag, and the holder fills title, start and end time, duration,
 * total score and score. Missing name, times or duration show an empty title or "--". formatDate
 * reparses server time strings into a shorter display form.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordania.wnwd.R;
import com.nordania.wnwd.model.TestPaper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryTestListAdapter extends BaseAdapter {
    private List<TestPaper> tests;
    private Context context;

    public List<TestPaper> getTests() {
        return tests;
    }

    /**
     * Replaces the list reference without notifying; callers must call notifyDataSetChanged
     * themselves.
     */
    public void setTests(List<TestPaper> tests) {
        this.tests = tests;
    }

    LayoutInflater inflater;

    public HistoryTestListAdapter(Context context) {
        this.context = context;
        this.tests = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tests.size();
    }

    @Override
    public Object getItem(int position) {
        return tests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TestPaper testPaper = tests.get(position);
        ViewHolder01 holder;
        // A new row is inflated only when no recycled view exists; otherwise the holder stored in
        // its tag is reused, and both branches rebind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_history_test,parent, false);
            holder = new ViewHolder01(convertView);
            convertView.setTag(holder);
            holder.bind(testPaper);
        } else {
            holder = (ViewHolder01) convertView.getTag();
            holder.bind(testPaper);
        }
        return convertView;

    }

    class ViewHolder01 {
        @BindView(R.id.test_title)
        TextView testTitle;
        @BindView(R.id.test_date)
        TextView testDate;
        @BindView(R.id.test_date2)
        TextView testDate2;
        @BindView(R.id.test_time)
        TextView testTime;
        @BindView(R.id.test_total_score)
        TextView testTotalScore;
        @BindView(R.id.test_score)
        TextView testScore;

        public ViewHolder01(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Every field is set on each bind so a recycled row never keeps text from its previous
         * test.
         */
        public void bind(TestPaper testPaper) {
            if (testPaper.getName() != null)
                testTitle.setText(testPaper.getName());
            else
                testTitle.setText("");
            if (testPaper.getStartTime() != null)
                testDate.setText("开始时间："+formatDate(testPaper.getStartTime(), true));
            else
                testDate.setText("开始时间："+"--");
            if (testPaper.getEndTime() != null)
                testDate2.setText("结束时间："+formatDate(testPaper.getEndTime(), true));
            else
                testDate2.setText("结束时间："+"--");
            if (testPaper.getLength() != null)
                testTime.setText("考试时长："+testPaper.getLength() + "分钟");
            else
                testTime.setText("考试时长："+"--");
            // Total score and score have no null check, so a null value is shown as the text
            // "null".
            testTotalScore.setText("试卷总分：" + testPaper.getTotalScore() + "分");
            testScore.setText("得分：" + testPaper.getScore());
        }

    }


    public void addTests(List<TestPaper> tests) {
        // Null or empty input is ignored; like setTests it does not notify the list.
        if (tests != null && tests.size() > 0) {
            this.tests.addAll(tests);
        }
    }

    /**
     * Returns "" for null, unparseable or null-parsed input; otherwise isDate true gives date plus
     * hours and minutes, false gives hours and minutes only, dropping the seconds in both cases.
     */
    public String formatDate(String time, Boolean isDate) {
        if (time == null)
            return "";
        // Input must match this pattern exactly in its leading part, or parse throws and the catch
        // returns "".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = simpleDateFormat.parse(time);

        } catch (Exception ex) {
            return "";
        }
        if (date == null) {
            return "";
        } else {
            String res = "";
            if (!isDate) {
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
                res = simpleDateFormat1.format(date);
            } else {
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                res = simpleDateFormat1.format(date);
            }

            return res;
        }
    }
}

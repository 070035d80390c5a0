/*
 * Shows one row per answered question in a result analysis: a right or wrong mark, the question's
 * running number, the user's chosen option letters and the score earned. Rows are appended through
 * addAnalyses, which refreshes the list at once. getView reuses inflated rows through a view
 * holder stored in the row's tag. Each analysis must carry its user record and its option list,
 * since both are read on every bind.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.model.BkTaskAnalysis;
import com.nordania.wnwd.model.BkTaskUser;
import com.nordania.wnwd.model.ItemOption;

import java.util.ArrayList;
import java.util.List;

public class AnalysisAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Grows only through addAnalyses and is never cleared in this class.
     */
    private List<BkTaskAnalysis> analyses = new ArrayList<>();

    public AnalysisAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the end, so rows already shown keep their positions, then tells the list to
     * redraw.
     */
    public void addAnalyses(List<BkTaskAnalysis> addList) {
        this.analyses.addAll(addList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return analyses.size();
    }

    @Override
    public Object getItem(int position) {
        return analyses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalysisViewHolder holder;
        BkTaskAnalysis analysis = analyses.get(position);
        List<ItemOption> options = analysis.getItemOptions();
        BkTaskUser user = analysis.getBkTaskUsers();
        // The first inflate stores a holder in the row's tag, and recycled rows read it back
        // instead of looking up their child views again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_result_analysis, parent, false);
            holder = new AnalysisViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AnalysisViewHolder) convertView.getTag();
        }
        // A mistaked value of 0 means correct and shows the analysis score, so a score of 5 gives
        // "5分". Any other value shows the wrong mark and "0分".
        if (user.getMistaked().intValue()==0) {
            holder.tagImage.setImageDrawable(context.getResources().getDrawable(R.drawable.iv_answer_right));
            holder.scoreText.setText(analysis.getScore()+"分");
        } else {
            holder.tagImage.setImageDrawable(context.getResources().getDrawable(R.drawable.iv_answer_wrong));
            holder.scoreText.setText("0分");
        }
        // Numbering starts at 1, so position 0 shows "1.".
        holder.numText.setText(position+1+".");
        // The user answer is a comma-separated list of option ids, and each non-empty part must
        // parse as an integer. Matching option numbers are joined in the answer's order, and ids with no
        // matching option are skipped. Example: "12,15" with options 12=A and 15=C gives "AC".
        String userAnswer = user.getUserAnswer().toString();
        String[] answers = userAnswer.split(",");
        String answer = "";
        for (int i=0; i<answers.length; i++) {
            if (answers[i].isEmpty()) {
                continue;
            }
            int answerId = Integer.valueOf(answers[i]);
            for (int j=0; j<options.size(); j++) {
                if (answerId == options.get(j).getOptionId().intValue()) {
                    answer += options.get(j).getOptionNum();
                }
            }
        }
        holder.answerText.setText(""+answer);

        return convertView;
    }

    /**
     * Caches the four child views, which are looked up once per inflated row.
     */
    class AnalysisViewHolder {
        ImageView tagImage;
        TextView numText;
        TextView answerText;
        TextView scoreText;

        public AnalysisViewHolder(View convertView) {
            this.tagImage = (ImageView)convertView.findViewById(R.id.item_tag);
            this.numText = (TextView) convertView.findViewById(R.id.tv_num);
            this.answerText = (TextView) convertView.findViewById(R.id.tv_answer);
            this.scoreText = (TextView) convertView.findViewById(R.id.tv_score);
        }
    }
}

/*
 * Binds one attachment row: a title styled as a link, an icon picked by file type, and a tap
 * handler that opens the file viewer screen with the file's URL. The type comes from the
 * attachment's declared file type, or failing that from the URL's suffix.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.AnswerEntity;
import com.nordania.wnwd.ui.item.FileItemActivity;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

/**
 * package: com.nordania.wnwd.adapter
 */

public class AnswerFileAdapter extends BaseListAdapter<AnswerEntity.AnswerFile> {

    public AnswerFileAdapter(Context context, List<AnswerEntity.AnswerFile> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final AnswerEntity.AnswerFile file) {
        ImageView typeIcon = (ImageView) holder.getView(R.id.iv_answer_file);
        TextView title = (TextView) holder.getView(R.id.tv_answer_file);
        LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_answer_file);
        //文件预览
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap checks the network first and the URL second: offline shows the
                // network-state message, and a null or empty URL shows a missing-file toast
                // instead of opening the viewer.
                String url = file.getUrl();
                if (ToastUtil.isNetworkAvailable(context)) {
                    if (url != null && !"".equals(url)) {
                        Intent intent = new Intent(context, FileItemActivity.class);
                        intent.putExtra("file_url", url);
                        context.startActivity(intent);
                    }else{
                        ToastUtil.showToast(context, "文件不存在");
                    }
                } else {
                    ToastUtil.showToast(context, R.string.net_state);
                }
            }
        });

        // The declared type wins over the URL. For a URL, the text after the last dot is used, so
        // a URL ending in Report.PDF gives pdf. A URL with no dot yields the whole URL, which
        // matches no case and clears the icon. With neither value set, the suffix stays empty.
        String suffix = "";
        if (file.getFileType() != null && !"".equals(file.getFileType())) {
            suffix = file.getFileType().toLowerCase();
        } else if(file.getUrl() != null && !"".equals(file.getUrl())){
            suffix = file.getUrl().substring(file.getUrl().lastIndexOf(".") + 1).toLowerCase();
        }

        //设置标题可点
        if (file.getName() != null) {
            // The spans cover the whole name, giving it link styling, with the name itself as the
            // span's URL, and the test_item_blue color; a null name leaves the title untouched.
            SpannableString ss = new SpannableString(file.getName());
            ss.setSpan(new URLSpan(file.getName()), 0, file.getName().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.test_item_blue)), 0, file.getName().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setText(ss);
        }

        // jpg and png share one icon, and word and excel are accepted as declared type names
        // alongside their suffixes; any other type, jpeg and gif included, clears the icon.
        switch (suffix) {
            case "jpg":
                typeIcon.setImageResource(R.drawable.ic_jpg);
                break;
            case "png":
                typeIcon.setImageResource(R.drawable.ic_jpg);
                break;
            case "pdf":
                typeIcon.setImageResource(R.drawable.ic_pdf);
                break;
            case "word":
            case "docx":
            case "doc":
                typeIcon.setImageResource(R.drawable.ic_word);
                break;
            case "excel":
            case "xlsx":
            case "xls":
                typeIcon.setImageResource(R.drawable.ic_excel);
                break;
            case "ppt":
            case "pptx":
                typeIcon.setImageResource(R.drawable.ic_ppt);
                break;
            default:
                typeIcon.setImageDrawable(null);
                break;
        }
    }
}

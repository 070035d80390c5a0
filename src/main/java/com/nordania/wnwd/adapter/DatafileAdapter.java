/*
 * Binds each Datafile to a list row: the name, a price label, a type icon chosen from the file
 * URL's extension, a relative upload time, a download count and a fixed download status text.
 * BaseListAdapter calls convert for each bound row with that row's ViewHolder. Each call writes
 * every view fresh except the icon, which is set only when the extension is recognised.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.Datafile;
import com.nordania.wnwd.util.DateTimeUtils;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

public class DatafileAdapter extends BaseListAdapter<Datafile> implements
        AdapterView.OnItemClickListener {


    public DatafileAdapter(Context context, List<Datafile> list, int layoutId) {
        super(context, list, layoutId);
    }


    @Override
    public void convert(ViewHolder holder, Datafile item) {
        TextView name = holder.getView(R.id.tv_datafile_name);
        TextView price = holder.getView(R.id.tv_datafile_price);
        ImageView type = holder.getView(R.id.iv_datafile);
        TextView uploadtime = holder.getView(R.id.tv_upload_time);
        TextView downcount = holder.getView(R.id.tv_download_count);
        TextView datafilestatus = holder.getView(R.id.tv_datafile_status);
        final Datafile datafile = item;
        String s = "";
        // The extension runs from the last dot to the end and is lowercased, so matching ignores
        // case: a URL ending in Report.PDF gives ".pdf". A null or empty URL keeps s empty, and an
        // empty s matches no case below.
        if (datafile.getFileUrl() != null && !"".equals(datafile.getFileUrl())) {
            s = datafile.getFileUrl().substring(datafile.getFileUrl().lastIndexOf("."));
            s = s.toLowerCase();
        }

        name.setText(datafile.getName());
        // Only an exact zero price shows the free label. Any other price prints the double as-is
        // after the yuan sign, so 12.5 shows as ￥12.5.
        if (datafile.getPrice() == 0.00) {
            price.setText("免费");
        } else {
            price.setText("￥" + String.valueOf(datafile.getPrice()));
        }
        // Extensions outside these cases leave the ImageView's drawable as it already was.
        switch (s) {
            case ".jpg":
            case ".png":
                type.setImageResource(R.drawable.ic_jpg);
                break;
            case ".ppt":
            case ".pptx":
                type.setImageResource(R.drawable.ic_ppt);
                break;
            case ".pdf":
                type.setImageResource(R.drawable.ic_pdf);
                break;
            case ".doc":
            case ".docx":
                type.setImageResource(R.drawable.ic_word);
                break;
            case ".xls":
            case ".xlsx":
                type.setImageResource(R.drawable.ic_excel);
                break;
        }
        uploadtime.setText(DateTimeUtils.formatRelativeTime(datafile.getLastDate()));
        // A count of zero or less clears the text rather than showing 0.
        if (datafile.getDownCount() > 0) {
            downcount.setText(String.valueOf(datafile.getDownCount()) + "人已下载");
        } else {
            downcount.setText("");
        }
        datafile.getState();
        datafilestatus.setText(context.getText(R.string.download));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}

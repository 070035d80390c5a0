/*
 * Shows each question attachment as a thumbnail in a list row. The image comes from the
 * attachment's small URL, loaded through Universal Image Loader with the shared default display
 * options.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.QuestionAttr;
import com.nordania.wnwd.util.DefaultImageOptions;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

/**
 * 问题图片列表适配器
 */

public class PickerImageAdapter extends BaseListAdapter<QuestionAttr> {

    public PickerImageAdapter(Context context, List<QuestionAttr> listData, int itemLayoutId) {
        super(context, listData, itemLayoutId);
    }

    @Override
    public void bindView(ViewHolder holder, QuestionAttr object) {
        ImageView iv_picker = (ImageView) holder.getView(R.id.iv_picker);
        ImageButton ib_delete = (ImageButton) holder.getView(R.id.ib_delete);
        // The delete button is hidden on every bind, so rows from this adapter only display images
        // and offer no removal.
        ib_delete.setVisibility(View.GONE);
        //加载图片到ImageView上
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(object.getSmallUrl(), iv_picker, DefaultImageOptions.getOptions());
    }
}

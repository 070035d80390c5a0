/*
 * Adapter for a grid of picked images that renders each ImageItem either as a photo tile with a
 * delete button or as a plus tile that opens the picker. Deleting a tile updates three things: the
 * adapter list, the shared ImagePicker selection and its select limit. It then notifies
 * OnItemDeleteListener. addItem appends a new image and drops the plus entry. The plus tile is
 * hidden once the list reaches maxCount images plus the plus entry.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.util.FallbackImageOptions;
import com.nordania.wnwd.util.ViewHolder;
import com.nordania.wnwd.widget.imagepicker.ImagePicker;
import com.nordania.wnwd.widget.imagepicker.bean.ImageItem;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 九宫格图片选择适配器 <br>
 */
public class ImagePickerAdapter extends BaseListAdapter<ImageItem> {
    /**
     * Upper bound on real images, used only to decide when the plus tile is hidden.
     */
    private int maxCount= 9;

    public ImagePickerAdapter(Context context, List<ImageItem> dataList, int resource) {
        super(context, dataList, resource);
    }

    @Override
    public void convert(final ViewHolder holder, final ImageItem item) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_picker);
        final ImageButton deletButton = (ImageButton) holder.getView(R.id.ib_delete);
        final ImageButton successButton = (ImageButton) holder.getView(R.id.ib_success);


        // Entries whose addItem flag is false are real images, either remote URLs or local file
        // paths.
        if (!item.addItem) { //展示图片
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(null);
            //参数设置
            imageView.setImageResource(R.drawable.default_img);
            // The tag carries the file URI form of the path, which the local branch below hands to
            // ImageLoader.
            imageView.setTag("file://" + item.path);
            if(item.path.startsWith("http")){
            	ImageLoader.getInstance().displayImage(item.path, imageView, FallbackImageOptions.getOptions());
            }else{//本地图片
            	if(imageView.getTag()!=null && imageView.getTag().equals("file://" + item.path)) {
            		ImageLoader.getInstance().displayImage((String)imageView.getTag(), imageView, FallbackImageOptions.getOptions());
            	}
            }

            	deletButton.setVisibility(View.VISIBLE);
	            deletButton.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View view) {
	                    // The item is removed from the adapter's list before the shared picker is
	                    // updated, so notifyDataSetChanged below redraws without it.
	                    dataList.remove(item);
	                    //删除
	                    int selectLimit = ImagePicker.getInstance().getSelectLimit();
	                    ImagePicker.getInstance().removeImage(holder.getPosition(), item);
	                    
	                    // Each deletion frees one slot, so the picker's select limit is raised by
	                    // one; for example a limit of 2 becomes 3.
	                    ImagePicker.getInstance().setSelectLimit(selectLimit + 1);
	                    
	                    notifyDataSetChanged();
	                    // The listener receives item.position, the index stored on the item, not
	                    // the holder's current adapter position.
	                    if (deleteListener != null)
	                    deleteListener.onItemDeleted(item.position);
	                }
	            });   
        } else if (item.addItem) { //展示加号
            // The plus tile is drawn into a reused view, so the delete button's old listener and
            // visibility must be reset.
            deletButton.setOnClickListener(null);
            deletButton.setVisibility(View.GONE);
            // Cancels any pending image load on this recycled view so a late bitmap cannot replace
            // the plus icon.
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_add_question_photo);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        if (addListener != null)
                    		addListener.onAddClick();
                }
            });
            
            // With maxCount 9, nine images plus the plus entry give a count of 10, so the plus
            // tile is hidden and no more can be added.
            if(getCount() ==  (maxCount+1)){//选择+9张时，第10张 不显示
                deletButton.setOnClickListener(null);
                deletButton.setVisibility(View.GONE);
                ImageLoader.getInstance().cancelDisplayTask(imageView);
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set by the host screen; a null listener makes the plus tile's click do nothing.
     */
    public ImagePickerAdapter.OnAddClickListener addListener;

    public void setAddListener(ImagePickerAdapter.OnAddClickListener addListener) {
        this.addListener = addListener;
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    /**
     * Optional; when null, deletion still updates the list and the picker but reports nothing.
     */
    public ImagePickerAdapter.OnItemDeleteListener deleteListener;

    public void setDeleteListener(ImagePickerAdapter.OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnItemDeleteListener {
        void onItemDeleted(int index);
    }

    /**
     * 在列表末尾加入图片,并移除加号所在的item.
     */
    public void addItem(ImageItem item){
        // An empty list has no plus entry to replace, so nothing is added.
        if (dataList.size() == 0) return;
        int position = -1;
        int listSize = dataList.size();
        // listSize is read before the loop, so the appended items are not visited. For [A, B, +],
        // the plus at index 2 appends C to give [A, B, +, C], and remove(2) yields [A, B, C].
        for (int i = 0; i < listSize; i++) {
            if (dataList.get(i).addItem) {
                dataList.add(listSize, item);
                position = i;
            }
            
        }
        // This relies on a plus entry being present; when none is found, position stays -1 when it
        // is passed to remove.
        dataList.remove(position);
    }



}

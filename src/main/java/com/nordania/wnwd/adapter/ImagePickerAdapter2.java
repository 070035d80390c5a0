/*
 * Shows picked images in a grid of at most nine photos plus an add tile, with images as the only
 * data source and one holder type for every cell. Each ImageItem either holds a path, loaded with
 * Universal Image Loader and given delete and click handlers, or is flagged addItem and acts as
 * the add button. Deleting removes the image here and in the ImagePicker singleton and raises its
 * select limit by one. Callers supply the list through setImages before use.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nordania.wnwd.R;
import com.nordania.wnwd.util.FallbackImageOptions;
import com.nordania.wnwd.widget.imagepicker.ImagePicker;
import com.nordania.wnwd.widget.imagepicker.bean.ImageItem;

import java.util.List;

public class ImagePickerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<ImageItem> images;
    /**
     * With nine images plus the add tile the list holds ten entries, at which point the add tile
     * is hidden.
     */
    private int maxCount = 9;
    protected Context context;
    protected LayoutInflater inflater;

    public void setImages(List<ImageItem> images) {
        this.images = images;
    }
    public OnPickerItemClickListener itemClickListener;
    public ImagePickerAdapter2.OnAddClickListener addClickListener;
    public OnDeleteListener deleteListener;

    public interface OnPickerItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnDeleteListener {
        void onItemDelete(int position);
    }

    public ImagePickerAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
      // images starts null, so setImages must be called before the adapter is attached.
      return images.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ImageItem imageItem=images.get(position);
        ((ImageViewHolder) holder).bind(imageItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses one layout; bind chooses between photo and add tile.
        return new ImageViewHolder(inflater.inflate(R.layout.grid_item_image, parent, false));
    }


    public void addImages(List<ImageItem> imagePaths) {

        images.addAll(imagePaths);

    }

    public void removeItemClickListener( OnPickerItemClickListener listener) {
        this.itemClickListener = null;
    }
    public List<ImageItem> getImages() {
        return this.images;
    }

    public void setItemClickListener( OnPickerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setAddClickListener(OnAddClickListener listener){
        this.addClickListener=listener;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Appends the new image at the old end, then removes the add-item: [a, b, ADD] becomes [a, b,
     * ADD, img], then [a, b, img].
     */
    public void replaceImage(ImageItem image){
        if (images.size() == 0)
            return;
        int flag = -1;
        int size=images.size();
        // The bound is the size before insertion, so the appended image is never visited by this
        // loop.
        for (int i = 0; i < size; i++) {
            if (images.get(i).addItem) {
               images.add(size,image);
                flag = i;
            }
        }
        images.remove(flag);
    }



    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageButton deleteButton;
        ImageButton successButton;

        public ImageViewHolder(final View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_picker);
            deleteButton = (ImageButton) view.findViewById(R.id.ib_delete);
            successButton = (ImageButton) view.findViewById(R.id.ib_success);
        }

        public void bind(final ImageItem item) {
            // Cells are recycled, so each branch sets visibility and listeners again instead of
            // relying on the previous state.
            if (!item.addItem) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(v, getAdapterPosition());
                    }
                });
                imageView.setImageResource(R.drawable.default_img);
                imageView.setTag("file://" + item.path);
                if (item.path.startsWith("http")) {
                    ((ImageLoader) null).getInstance().displayImage(item.path, imageView, FallbackImageOptions.getOptions());
                } else if (imageView.getTag() != null && imageView.getTag().equals("file://" + item.path))
                ((ImageLoader) null).getInstance().displayImage((String) imageView.getTag(), imageView, FallbackImageOptions.getOptions());

                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The limit is read before removal and raised by one afterwards, so the
                        // picker allows one more image in place of the deleted one.
                        images.remove(item);
                        int oldLimit = ImagePicker.getInstance().getSelectLimit();
                        ImagePicker.getInstance().removeImage(getPosition(), item);
                        ImagePicker.getInstance().setSelectLimit(oldLimit + 1);
                        notifyDataSetChanged();
                        if (deleteListener != null) {
                            // Reports the item's own position field, not its adapter position.
                            deleteListener.onItemDelete(item.position);
                        }

                    }
                });


            } else if (item.addItem) {
                deleteButton.setOnClickListener(null);
                deleteButton.setVisibility(View.GONE);
                ((ImageLoader) null).getInstance().cancelDisplayTask(imageView);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.ic_add_question_photo);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addClickListener != null)
                            addClickListener.onAddClick();
                    }
                });
                // With maxCount images already present (ten entries including this tile), the add
                // tile is hidden so no more can be added.
                if(images.size()==maxCount+1){
                    deleteButton.setOnClickListener(null);
                    deleteButton.setVisibility(View.GONE);
                    ((ImageLoader) null).getInstance().cancelDisplayTask(imageView);
                    imageView.setVisibility(View.GONE);
                }
            }
        }

    }

}

/*
 * Feeds a RecyclerView grid of picked images that ends with an add-image tile while fewer than the
 * maximum are picked. setImages copies the incoming list and appends an empty ImageItem as that
 * tile, recording in isAdded whether it is present; getItemCount, bind and getImages all rely on
 * that flag to tell the tile from real images. Taps are forwarded to one listener, with position
 * -1 for the tile.
 */
package cn.lannenia.wlreader.module.setting.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.wlreader.R;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.SelectedPicViewHolder> {



    /**
     * True when the last element of mData is the placeholder tile rather than a picked image.
     */
    private boolean isAdded;

    private Context mContext;

    private LayoutInflater mInflater;
    private List<ImageItem> mData;
    private int maxImgCount;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

        void onDeleteClick(View view, int position, boolean isAddBtnClick);
    }

    /**
     * With the tile present, returns a new list without the last element; otherwise returns mData
     * itself, so callers then share the adapter's list.
     */
    public List<ImageItem> getImages() {
        if (isAdded) {
            return new ArrayList<>(mData.subList(0, mData.size() - 1));
        } else {
            return mData;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Example with maxImgCount 9: 3 images give 4 items, the last being the tile; 9 or more images
     * give no tile; an empty list gives just the tile.
     */
    public void setImages(List<ImageItem> data) {
        mData = new ArrayList<>(data);
        if (getItemCount() < maxImgCount) {
            mData.add(new ImageItem());
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    public ImagePreviewAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        mContext = context;
        // maxImgCount and the inflater must be set before setImages, which compares against the
        // limit and triggers binding.
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_image, parent, false);
        return new SelectedPicViewHolder(view);
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img;
        private ImageView iv_delete;
        private RelativeLayout rl_bg;
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            rl_bg = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
        }

        /**
         * Listeners are set on every bind since holders are recycled; clickPosition is updated
         * here so clicks report the item last bound.
         */
        public void bind(int position) {
            iv_img.setOnClickListener(this);
            iv_delete.setOnClickListener(this);

            ImageItem image = mData.get(position);
            // the trailing placeholder item acts as the "add image" button
            if (isAdded && position == getItemCount() - 1) {
                iv_img.setImageResource(R.mipmap.icon_add_img);
                // -1 tells the listener the tap came from the add tile, whose delete icon is
                // hidden.
                clickPosition = -1;
                iv_delete.setVisibility(View.GONE);
                rl_bg.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corner_stroke_4_white));
            } else {
                // mContext must be an Activity here because of the cast; width and height are
                // passed as 0.
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, image.path, iv_img, 0, 0);
                clickPosition = position;
                iv_delete.setVisibility(View.VISIBLE);
                rl_bg.setBackground(mContext.getResources().getDrawable(R.color.white));
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_img:
                    if (listener != null)
                        listener.onItemClick(v, clickPosition);
                    break;
                case R.id.iv_delete:
                    // isAdded lets the listener know whether the list still ends with the tile
                    // when it removes an image.
                    if (listener != null)
                        listener.onDeleteClick(v, clickPosition, isAdded);
                    break;
                default:
                    break;
            }
        }
    }
}

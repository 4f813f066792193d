/*
 * Shows the reading history in a ListView and lets each row either open the reader or add the book
 * to the shelf. getView recycles rows through a tagged ViewHolder and reads every field from the
 * shared list by position. The row button's action depends on in_shelf: when true it opens
 * ReadActivity at the saved chapter, otherwise it calls addBookshelf. When addBookshelf succeeds,
 * it sets in_shelf, posts a shelf refresh event and redraws the list, so the same button then
 * continues reading.
 */
package cn.lannenia.wlreader.module.mine.component.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.reader.ui.ReadActivity;
import cn.lannenia.wlreader.netunit.BookNetUnit;
import cn.lannenia.wlreader.netunit.bean.ReadHistoryBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshShelfBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HistoryListAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * The caller's list is kept by reference, so changes the caller makes show after
     * notifyDataSetChanged.
     */
    private List<ReadHistoryBean.ReadHistoryBeans> mList;


    public HistoryListAdapter(Activity context, List<ReadHistoryBean.ReadHistoryBeans> list, ListView listView) {
        mContext = context;
        mList = list;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Only the null list is guarded; the position must lie inside the list.
        return mList == null ? null : mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is the id, so ids shift whenever items are inserted or removed.
        return i;

    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.history_list_item, null, false);
            holder.img_book = (CustomETImageView) view
                    .findViewById(R.id.img_book);
            holder.tv_book_name = (TextView) view
                    .findViewById(R.id.tv_book_name);
            holder.tv_book_author = (TextView) view
                    .findViewById(R.id.tv_book_author);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.iv_add_shelf = (Button) view
                    .findViewById(R.id.iv_add_shelf);
            // Tagging the view with its holder lets recycled rows skip the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.img_book.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
        holder.img_book.setImageRoundedPixel(2);
        holder.img_book.setImageUrl(mList.get(i).cover, R.mipmap.img_book_default);
        holder.tv_book_name.setText(mList.get(i).display_name);

        // One button serves both actions, so its label follows in_shelf: continue reading or add
        // to shelf.
        holder.iv_add_shelf.setText(mList.get(i).in_shelf ? "继续阅读" : "加入书架");

        String diff_time_desc = mList.get(i).diff_time_desc;
        holder.tv_time.setText(TextUtils.isEmpty(diff_time_desc) ? "" : diff_time_desc);
        // A new listener replaces the one from the row's previous use; it captures i, the position
        // this row was last bound to.
        holder.iv_add_shelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadHistoryBean.ReadHistoryBeans bean = mList.get(i);
                if (bean.in_shelf) {
                    // Opens the reader at the book and chapter stored in the history entry,
                    // passing readhistory as the last argument.
                    ReadActivity.startActivity("", bean.book_id, bean.chapter_id, "", mContext, "readhistory");
                } else {
                    addBookshelf(mList.get(i), i);
                }

            }
        });
        // Author and chapter title share one line, joined by a middle dot.
        holder.tv_book_author.setText(mList.get(i).author + "·" + mList.get(i).chapter_title);

        return view;
    }

    class ViewHolder {
        CustomETImageView img_book;
        TextView tv_book_name;
        TextView tv_book_author;
        TextView tv_time;
        Button iv_add_shelf;
    }

    private void addBookshelf(final ReadHistoryBean.ReadHistoryBeans bean, final int pos) {
        BookNetUnit.addBookShelf(mContext, bean.book_id, "", "book", new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object tag) {
            }

            @Override
            public void onFail(Object tag) {
                // The failure tag is cast to BaseData; its desc is shown when present, otherwise a
                // generic failure message.
                BaseData baseData = (BaseData) tag;
                if (baseData != null && baseData.desc != null) {
                    UtilsManager.toast(mContext, baseData.desc);
                } else {
                    UtilsManager.toast(mContext, "加入书架失败");
                }
            }

            @Override
            public void onSuccess(Object tag) {
                UtilsManager.toast(mContext, "加入书架成功");
                // The event lets other listeners reload the shelf; marking the bean and redrawing
                // then switches this row's button to continue reading.
                EventBus.getDefault().post(new RefreshShelfBean());
                bean.in_shelf = true;
                notifyDataSetChanged();
            }

            @Override
            public void onTaskCancel() {

            }
        });
    }

}

/*
 * A popup menu that shows a list of strings, one 48dp row each, in a PopupWindow sized to fit the
 * rows. Either constructor inflates the menu layout, builds the window and attaches MenuAdapter,
 * which reads the shared mListContents. A click goes through the internal onItemClickListener,
 * which forwards it to the caller's listener and then dismisses the popup. The refreshMenu methods
 * swap the list and resize the window; show and showCenter place it.
 */
package cn.lannenia.wlreader.basecomponent.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;

import java.util.ArrayList;
import java.util.Arrays;

public class WebViewPopup {
    private Context mContext;
    private Activity mActivity;
    private PopupWindow menuPopup;
    private ListView mListView;
    private MenuAdapter mAdapter;
    private ArrayList<String> mListContents = new ArrayList<>();
    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * Height of one row in pixels; the window height is always cellHeight times the item count
     * plus extra.
     */
    private final int cellHeight;
    private final int extra;
    /**
     * With extraPX at 0, extra is 0, so for example three items give a height of 3 × 48dp.
     */
    private final int extraPX = 0;

    public WebViewPopup(Activity c, ArrayList<String> listContents, AdapterView.OnItemClickListener onItemClickListener) {
        mContext = c;
        mActivity = c;
        mOnItemClickListener = onItemClickListener;
        LayoutInflater mLayoutInflater = mActivity.getLayoutInflater();
        View view = mLayoutInflater.inflate(R.layout.popup_menu, null);
        mListView = view.findViewById(R.id.menuList);
        // The field initializer for onItemClickListener has already run before this body, so the
        // wrapper is non-null here.
        mListView.setOnItemClickListener(this.onItemClickListener);
        cellHeight = UtilsManager.dip2px(c.getApplicationContext(), 48.0F);
        extra = UtilsManager.dip2px(c.getApplicationContext(), extraPX);
        // Width is fixed at 196dp for this constructor and 150dp for the array one.
        menuPopup = new PopupWindow(view, UtilsManager.dip2px(c.getApplicationContext(), 196.0F), cellHeight
                * listContents.size() + extra);
        // The background is set together with focusable and outside-touchable so that touching
        // outside the popup can dismiss it.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        mListContents = listContents;
        mAdapter = new MenuAdapter();
        mListView.setAdapter(mAdapter);
    }

    /**
     * This variant accepts any Context, so mActivity stays null, and it copies the array into a
     * new list.
     */
    public WebViewPopup(Context c, String[] temp, AdapterView.OnItemClickListener onItemClickListener) {
        mContext = c;
        mOnItemClickListener = onItemClickListener;
        View view = View.inflate(mContext, R.layout.popup_menu, null);
        mListView = view.findViewById(R.id.menuList);
        mListView.setOnItemClickListener(this.onItemClickListener);
        cellHeight = UtilsManager.dip2px(mContext, 48.0F);
        extra = UtilsManager.dip2px(mContext, extraPX);
        menuPopup = new PopupWindow(view, UtilsManager.dip2px(mContext, 150.0F), cellHeight * temp.length + extra);
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        mListContents = new ArrayList<String>(Arrays.asList(temp));
        mAdapter = new MenuAdapter();
        mListView.setAdapter(mAdapter);
    }

    // 点击条目后回调外部监听并关闭弹窗
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            mOnItemClickListener.onItemClick(parent, v, position, id);
            menuPopup.dismiss();
        }
    };

    /**
     * The given listener replaces the dismissing wrapper, so later clicks close the popup only if
     * that listener does so.
     */
    public void refreshMenu(String[] temp, AdapterView.OnItemClickListener onItemClickListener) {
        mListContents = new ArrayList<String>(Arrays.asList(temp));
        mListView.setOnItemClickListener(onItemClickListener);
        mAdapter.notifyDataSetChanged();
        // The height is recomputed so the window matches the new row count.
        menuPopup.setHeight(cellHeight * temp.length + extra);
    }

    public void show(View anchor) {
        menuPopup.showAsDropDown(anchor);
    }

    public void showCenter(View anchor) {
        // Centers the popup in the window that the anchor belongs to rather than next to the
        // anchor.
        menuPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * Keeps the caller's list reference and the current click listener, then resizes the window.
     */
    public void refreshMenu(ArrayList<String> listContents) {
        mListContents = listContents;
        mAdapter.notifyDataSetChanged();
        menuPopup.setHeight(cellHeight * listContents.size() + extra);
    }

    class Holder {
        TextView name;
    }

    class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListContents.size();
        }

        @Override
        public Object getItem(int position) {
            return mListContents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows carry their Holder in the tag, so findViewById runs only when a row is
            // first inflated.
            Holder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.list_dialog_item, null);
                holder = new Holder();
                holder.name = convertView.findViewById(R.id.TextView01);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.name.setText(mListContents.get(position));
            return convertView;
        }
    }
}

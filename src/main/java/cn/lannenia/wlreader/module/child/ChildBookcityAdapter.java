/*
 * Renders each sheet as a titled row with a four-column grid of books from
 * ChildSonBookcityAdapter. A tap on a book is first offered to ProtocolHelper; if ProtocolHelper
 * does not handle it, the book's action_url opens in WebViewActivity.
 */
package cn.lannenia.wlreader.module.child;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.module.book.component.widget.MyGridLayoutManager;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.netunit.bean.ChildSheets;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

/**
 * 儿童版书城
 */

public class ChildBookcityAdapter extends BaseQuickAdapter<ChildSheets, BaseViewHolder> {

    private Activity act;
    /**
     * Overwritten on every convert, so it refers only to the most recently bound row's inner
     * adapter; the click listener does not use it.
     */
    private ChildSonBookcityAdapter adapter;

    public ChildBookcityAdapter(Activity act, List<ChildSheets> data) {
        super(R.layout.child_bookcity_item, data);
        this.act = act;
    }


    @Override
    protected void convert(BaseViewHolder helper, ChildSheets item) {
        TextView tv_head_title = helper.getView(R.id.tv_head_title);
        RecyclerView rv_child_bookcity_son = helper.getView(R.id.rv_child_bookcity_son);
        tv_head_title.setText(item.sheet_name);
        // A new layout manager and inner adapter are set on every bind, so a reused row shows the
        // new sheet's books.
        MyGridLayoutManager manager = new MyGridLayoutManager(act, 4);
        rv_child_bookcity_son.setLayoutManager(manager);
        adapter = new ChildSonBookcityAdapter(act, item.items);
        rv_child_bookcity_son.setAdapter(adapter);
        // 复用的行已有点击监听，不再重复添加
        if (rv_child_bookcity_son.getTag(R.id.rv_child_bookcity_son) != null) return;
        // Without this mark, each rebind of a reused row would add another touch listener, and one
        // tap would open the page several times.
        rv_child_bookcity_son.setTag(R.id.rv_child_bookcity_son, Boolean.TRUE);
        rv_child_bookcity_son.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Book mBook = (Book) adapter.getItem(position);
                // Stops when there is no book at the position, when ProtocolHelper returns true
                // for the action_url, or when the URL is null.
                if (mBook == null || ProtocolHelper.parseSchemeUrlByChild(act, mBook.action_url) ||
                        mBook.action_url == null) {
                    return;
                }
                WebViewActivity.startActivity(act, ApiManager
                        .parseStaticUrlWithAuthToken(act, mBook.action_url));
            }
        });

    }


}

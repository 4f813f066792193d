/*
 * Shows a chat message that carries book-search results. The attachment's remark becomes a hint
 * line, and each item becomes an inflated row with the book name, author and cover. Rows are
 * rebuilt on every bind because the container is cleared first, so a recycled holder does not pile
 * up rows from earlier messages. Tapping a row that has an action URL opens that URL in a web page
 * and reports a click. Each row also reports through the same statistics call as it is bound.
 * Tapping the outer layout opens the book search screen with the attachment's match text.
 */
package cn.lannenia.wlreader.module.message.customer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.module.book.ui.BookSearchActivity;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.List;

import org.json.JSONObject;

public class MsgViewHolderSeachBook extends MsgViewHolderBase {

    /**
     * Outer layout of the card; its tap listener, set in bindContentView, opens the search screen.
     */
    private RelativeLayout rlParent;
    /**
     * Container that gets one inflated row per result item.
     */
    private LinearLayout llParent;
    private TextView tv_hint;

    public MsgViewHolderSeachBook(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_msgview_holder_search_book;
    }

    @Override
    protected int leftBackground() {
        // Both sides use a transparent background, so the card shows no chat bubble colour
        // whichever side the message is on.
        return R.color.transparent;
    }

    @Override
    protected int rightBackground() {
        return R.color.transparent;
    }

    @Override
    protected void inflateContentView() {
        rlParent = (RelativeLayout) findViewById(R.id.rl_parent);
        llParent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
    }


    @Override
    protected void bindContentView() {
        // The attachment is captured as final so the outer click listener below can read its match
        // text later.
        final SeachBookAttachment attachment = (SeachBookAttachment) message.getAttachment();
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null or empty item list, the hint and the rows are left as they are, and only the
        // outer listener is set.
        if (attachment != null && attachment.getItems() != null) {
            if(attachment.getItems().size()>0){
                // Concatenating with an empty string makes a null remark display as the text
                // "null" instead of passing null to setText.
                tv_hint.setText(attachment.getRemark()+"");
                List<SeachBookAttachment.ItemBean> items = attachment.getItems();
                // Clearing first matters because the holder is reused: without it, rows from the
                // previous message would stay above the new ones.
                llParent.removeAllViews();
                for (int i=0;i<items.size();i++){
                    final SeachBookAttachment.ItemBean bean = items.get(i);
                    // Inflating with attachToRoot false gives the row the container's layout
                    // params, but leaves adding it to the explicit addView below.
                    View view = inflater.inflate(R.layout.item_search_customer_book, llParent, false);
                    TextView tv_book_name = (TextView)view.findViewById(R.id.tv_book_name);
                    TextView item_author = (TextView)view.findViewById(R.id.item_author);
                    CustomETImageView item_cover = (CustomETImageView)view.findViewById(R.id.item_cover);
                    item_author.setText(bean.getItemAuthor());
                    // The search placeholder drawable is passed together with the cover URL.
                    item_cover.loadImage(bean.getCover(), R.mipmap.placeholder_search);
                    tv_book_name.setText(bean.getItemName());
                    // Each listener captures its own final bean, so every row opens its own item's
                    // URL.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rows whose item has no action URL do nothing when tapped.
                            if(!TextUtils.isEmpty(bean.getActionUrl())){
                                // The holder's context is cast to Activity, so this needs the list
                                // to be hosted directly in an Activity.
                                WebViewActivity.open((Activity) context, UrlBuilder.build(context,bean.getActionUrl()));
                                // The report is built only after the page has been launched, and
                                // any exception it throws is just printed, so it cannot undo the
                                // navigation.
                                try{
                                    JSONObject jsonObject=new JSONObject();
                                    jsonObject.put("project", "wlnovel");
                                    jsonObject.put("table", "group_search");
                                    jsonObject.put("",bean.getItemId());
                                    jsonObject.put("","70016");
                                    StatisticUtils.onSimpleClick("","" + bean.getItemId(),"","",jsonObject.toString());
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    llParent.addView(view);
                    // This report runs once per row each time the message is bound, so scrolling a
                    // message back into view reports its rows again.
                    try{
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("project", "wlnovel");
                        jsonObject.put("table", "group_search");
                        jsonObject.put("",bean.getItemId());
                        jsonObject.put("","70016");
                        StatisticUtils.onSimpleClick("70016", "" + bean.getItemId(), "", "", jsonObject.toString());
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

        // This is set on every bind, even when the item list was empty, and a null match shows up
        // as the keyword "null".
        rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookSearchActivity.startWithKeyword((Activity) context, attachment.getMatch() + "");
            }
        });
    }

    @Override
    protected boolean onItemLongClick() {
        return super.onItemLongClick();
    }

    /**
     * Left empty: taps are handled by the row listeners and the outer-layout listener instead.
     */
    @Override
    protected void onItemClick() {
    }
}

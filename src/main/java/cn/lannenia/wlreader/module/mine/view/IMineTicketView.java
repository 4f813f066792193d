/*
 * Declares the callbacks for a paged ticket list: separate calls deliver the first page and later
 * pages, and signal no more data or a load error.
 */
package cn.lannenia.wlreader.module.mine.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.netunit.bean.TicketBean;

import java.util.List;

/**
 * 我的月票
 */
public interface IMineTicketView extends IBaseView {

    void initTicketListData(List<TicketBean.Ticket> ticketList);

    void setMoreTicketData(List<TicketBean.Ticket> ticketList);

    void showNoMoreData();

    void showGetError();
}

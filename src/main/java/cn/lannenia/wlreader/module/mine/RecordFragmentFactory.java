/*
 * Builds a purchase-record page whose "type" argument picks the endpoint: 1 loads audiobook
 * purchases and any other value loads book purchases. Each page is a RecyclerView with a
 * BuyRecordAdapter. It loads when its view is created and again each time onPageSelected is called
 * once the view exists.
 */
package cn.lannenia.wlreader.module.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.module.bookcity.BookRecordFragment;
import cn.lannenia.wlreader.module.mine.component.adapter.BuyRecordAdapter;
import cn.lannenia.wlreader.netunit.bean.BuyBookRecordBean;

/**
 * 购买记录的两页：0 = 购书记录，1 = 有声书购买记录
 */
public class RecordFragmentFactory {

    /**
     * The type goes into the fragment arguments, so it survives when the system re-creates the
     * fragment.
     */
    public static BookRecordFragment create(int type) {
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /** One page of purchase records, loaded when created and again when its tab is chosen. */
    public static class RecordFragment extends BookRecordFragment {
        private BuyRecordAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            RecyclerView recyclerView = new RecyclerView(inflater.getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            adapter = new BuyRecordAdapter(inflater.getContext(), null);
            recyclerView.setAdapter(adapter);
            loadRecords();
            return recyclerView;
        }

        @Override
        public void onPageSelected() {
            // The adapter is null until onCreateView runs, so a page selected before then does not
            // load; onCreateView loads it itself.
            if (adapter != null) {
                loadRecords();
            }
        }

        private void loadRecords() {
            // Missing arguments fall back to 0. Type 2 would also load book records.
            int type = getArguments() == null ? 0 : getArguments().getInt("type");
            String url = type == 1 ? UrlConstant.GET_BUY_AUDIO_RECORD : UrlConstant.GET_BUY_BOOK_RECORD;
            ApiManager.doPureNetWorkGetByGson(getContext(), url, null, BuyBookRecordBean.class,
                    new ApiManager.ResponseListener<BuyBookRecordBean>() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }

                        @Override
                        public void onResponse(BuyBookRecordBean response) {
                            // The list is replaced only for status 1000 with data while the
                            // fragment is still attached. Errors are ignored and leave the
                            // previous rows in place.
                            if (response != null && response.status == 1000 && response.data != null && isAdded()) {
                                adapter.setNewData(response.data);
                            }
                        }
                    }, true);
        }
    }
}

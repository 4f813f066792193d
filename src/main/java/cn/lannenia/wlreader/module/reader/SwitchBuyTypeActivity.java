/*
 * Shows a list of three purchase types with the one passed in the "type" extra marked as selected.
 * Tapping a row makes its type the selection, posts a BuyTypeChangedEvent on the default EventBus
 * and redraws the rows with only the tapped one selected. initView must run before initData,
 * because initData feeds the adapter that initView creates.
 */
package cn.lannenia.wlreader.module.reader;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.api.event.BuyTypeChangedEvent;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.netunit.bean.BuyTypeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SwitchBuyTypeActivity extends EFragmentActivity implements View.OnClickListener{

    private Context context;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private List<BuyTypeBean>buyTypes;
    private BuyTypeAdapter adapter;
    /**
     * Taken from the intent at start and replaced by the tapped row's type on each click.
     */
    private int selectedType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.activity_switch_buy_type);
        // A missing extra defaults to 0, which selects the first option.
        selectedType = getIntent().getIntExtra("type",0);
        initView();
        initData();
    }

    private void initView() {
        backButton = findViewById(R.id.btn_back);
        TextView tv_title = findViewById(R.id.tv_title);
        backButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.cl_chapter_buy_type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        adapter = new BuyTypeAdapter(context,null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                BuyTypeBean buyTypeBean = (BuyTypeBean) adapter.getItem(position);
                selectedType = buyTypeBean.type;
                BuyTypeChangedEvent changedEvent = new BuyTypeChangedEvent();
                int type = selectedType;
                // Subscribers get a new event on every tap, including a tap on the row that is
                // already selected.
                EventBus.getDefault().post(changedEvent);
                // buyTypes is null only before initData has run in onCreate.
                if(buyTypes != null){
                    for(int i = 0; i < buyTypes.size(); i++){
                        // The types 0, 1 and 2 are distinct, so exactly the tapped row ends up
                        // selected.
                        if(buyTypes.get(i).type == buyTypeBean.type){
                            buyTypes.get(i).isSelect = true;
                        }else {
                            buyTypes.get(i).isSelect = false;
                        }
                    }
                    adapter.setNewData(buyTypes);
                }
            }
        });
    }

    private void initData(){
        buyTypes = new ArrayList<>();
        // Each row's type equals its index. A selectedType outside 0..2, for example 5, leaves no
        // row selected.
        for(int i = 0; i < 3; i++){
            BuyTypeBean buyTypeBean = new BuyTypeBean();
            if(i == 0){
                buyTypeBean.name = "";
                buyTypeBean.type = 0;
            }else if(i == 1){
                buyTypeBean.name = "";
                buyTypeBean.type = 1;
            }else if(i == 2){
                buyTypeBean.name = "";
                buyTypeBean.type = 2;
            }
            if(buyTypeBean.type == selectedType){
                buyTypeBean.isSelect = true;
            }else {
                buyTypeBean.isSelect = false;
            }
            buyTypes.add(buyTypeBean);
        }
        // Replaces the null data the adapter was created with in initView.
        adapter.setNewData(buyTypes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
}

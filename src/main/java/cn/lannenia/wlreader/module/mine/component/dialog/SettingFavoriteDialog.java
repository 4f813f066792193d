/*
 * Lets the user pick one of three reading preferences in a bottom sheet and saves the choice only
 * when save is tapped. initView reads the stored value and marks that option in black while the
 * others use the social_yuan color. Each option tap repeats that marking, updates the pending type
 * and records a click with a one-letter channel. Save writes the pending type to ReaderPreference
 * and dismisses, so closing any other way leaves the stored value unchanged.
 */
package cn.lannenia.wlreader.module.mine.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：设置用户
 */
public class SettingFavoriteDialog extends Dialog implements View.OnClickListener {

    private boolean iscancelable;
    private Context context;
    private TextView tv_man, tv_female, tv_publishing, tv_save;
    /**
     * Pending choice: 0 is the female option (channel W), 1 the man option (M), 2 publishing (P).
     * initView replaces it with the stored value before any tap can change it.
     */
    private int type = 0;


    public SettingFavoriteDialog(Context context, boolean iscancelable) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.iscancelable = iscancelable;

    }

    private void initView() {
        tv_man = (TextView) findViewById(R.id.tv_man);
        tv_man.setOnClickListener(this);
        tv_female = (TextView) findViewById(R.id.tv_female);
        tv_female.setOnClickListener(this);
        tv_publishing = (TextView) findViewById(R.id.tv_publishing);
        tv_publishing.setOnClickListener(this);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        // Resets all three options to the unselected color first, so exactly one is black when the
        // stored value is 0, 1 or 2. Any other value marks none, and that value is written back
        // unchanged if save is tapped without a choice.
        setTextColor();
        type = ReaderPreference.getInstance(context).getMyFavorite();
        if (type == 0) {

            tv_female.setTextColor(context.getResources().getColor(R.color.black));
        } else if (type == 1) {
            tv_man.setTextColor(context.getResources().getColor(R.color.black));
        } else if (type == 2) {
            tv_publishing.setTextColor(context.getResources().getColor(R.color.black));
        }
    }


    private void setTextColor() {
        tv_man.setTextColor(context.getResources().getColor(R.color.social_yuan));
        tv_female.setTextColor(context.getResources().getColor(R.color.social_yuan));
        tv_publishing.setTextColor(context.getResources().getColor(R.color.social_yuan));
    }

    @Override
    public void onClick(View v) {
        // Each branch resets the colors before marking its own view, keeping a single highlight.
        // For example, with 1 stored, tapping female returns man to the unselected color, turns
        // female black, sets type to 0 and logs channel W.
        if (v.getId() == R.id.tv_man) {
            setTextColor();
            type = 1;
            tv_man.setTextColor(context.getResources().getColor(R.color.black));
            JSONObject object=new JSONObject();
            try {
                object.put("channel","M");
                StatisticUtils.onSimpleClick("70005", "-1011", "", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.tv_female) {
            setTextColor();
            type = 0;
            tv_female.setTextColor(context.getResources().getColor(R.color.black));

            JSONObject object=new JSONObject();
            try {
                object.put("channel","W");
                StatisticUtils.onSimpleClick("70005", "-1011", "", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.tv_publishing) {
            setTextColor();
            type = 2;
            tv_publishing.setTextColor(context.getResources().getColor(R.color.black));
            JSONObject object=new JSONObject();
            try {
                object.put("channel","P");
                StatisticUtils.onSimpleClick("70005", "-1011", "", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.tv_save) {
            ReaderPreference.getInstance(context).setMyFavorite(type);
            dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_favorite);
        setCancelable(iscancelable);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);


        window.setWindowAnimations(R.style.bottom_menu_animation);

        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        // Called last because its findViewById lookups need the layout set above.
        this.initView();


    }
}

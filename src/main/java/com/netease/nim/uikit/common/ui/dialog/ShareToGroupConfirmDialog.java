/*
 * Asks the user to confirm sharing an IM message to a list of teams. It shows the teams' icons in
 * a five-column grid, a one-line summary of the message and an optional leave-message box. The
 * constructor stores the teams and the message, builds the views and reports an open event. The
 * summary comes from the attachment's msgData.itemName when present, otherwise from the message
 * content. Confirming hands an optional leave message to the registered OnsureClickListener and
 * then reports an event, while cancelling only reports. Both buttons dismiss first and build the
 * event payload from the attachment in the same way.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.team.adapter.BaseAdapter;
import com.netease.nim.uikit.business.team.adapter.BaseViewHolder;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.lannenia.novel.netpluginlibrary.NetPluginHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareToGroupConfirmDialog extends Dialog {
    private Context ctx;
    private Activity mActivity;

    private TextView tv_cancle, tv_sure;

    /**
     * This field is public and can also be set through setOnsureClickListener; when it is null,
     * confirming only dismisses and sends no event.
     */
    public OnsureClickListener onsureClickListener;

    private EditText et_leave_message;
    private TextView tv_info;
    List<Team> teamList;
    private RecyclerView recycler_view;

    private IMMessage imMessage;

    public ShareToGroupConfirmDialog(final Activity context, List<Team> teamList,IMMessage imMessage) {
        super(context, R.style.Theme_Translucent);
        this.mActivity = context;
        ctx = context.getApplicationContext();
        setContentView(R.layout.dialog_shareconfirm);
        // Both fields must be assigned before initView, which reads the message for the summary
        // and the list for the grid.
        this.teamList = teamList;
        this.imMessage = imMessage;
        initView();
        NetPluginHelper.getInstance().getApi().reportEvent("70014",  "-1007", "", "");
    }

    private void initView() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        tv_info = (TextView) findViewById(R.id.tv_info);

        // For example, the attachment {"msgData":{"itemName":"Book A"}} shows Book A. An
        // attachment of {"msgData":{}}, one with no msgData, or no attachment at all shows
        // getContent().
        if (imMessage.getAttachment()!=null){
            String attStr =imMessage.getAttachment().toJson(true);
            try {
                JSONObject attObj = new JSONObject(attStr);
                if (attObj.has("msgData")){
                    JSONObject msgData=attObj.getJSONObject("msgData");
                    if (msgData.has("itemName")){
                        tv_info.setText(msgData.getString("itemName"));
                    }else {
                        tv_info.setText(imMessage.getContent());
                    }
                }else {
                    tv_info.setText(imMessage.getContent());
                }

            } catch (JSONException e) {
                // If the attachment JSON cannot be parsed, no text is set, and tv_info keeps
                // whatever the layout gives it.
                e.printStackTrace();
            }
        }else {
            tv_info.setText(imMessage.getContent());
        }

        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        et_leave_message = (EditText) findViewById(R.id.et_leave_message);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Building the payload below throws, and nothing is reported, when the message has
                // no attachment, no msgType key, or a non-string itemId; the catch takes every
                // exception.
                ShareToGroupConfirmDialog.this.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject();

                    String jsonStr = imMessage.getAttachment().toJson(true);
                    JSONObject jsonobj = new JSONObject(jsonStr);
                    // Both book message types read itemId from msgData. For example,
                    // {"msgType":"book_share","msgData":{"itemId":"42"}} reports {"book_id":"42"},
                    // and any other msgType reports the content as message_id.
                    if ("book_update_notice".equals(jsonobj.get("msgType"))) {
                        // Converting msgData to a string and parsing it again accepts it either as
                        // a nested object or as a string holding JSON.
                        String book_id = jsonobj.get("msgData").toString();
                        JSONObject obj1 = new JSONObject(book_id);
                        jsonObject.put("book_id", (String) obj1.get("itemId"));
                    } else if ("book_share".equals(jsonobj.get("msgType"))) {
                        String book_id = jsonobj.get("msgData").toString();
                        JSONObject obj1 = new JSONObject(book_id);
                        jsonObject.put("book_id", (String) obj1.get("itemId"));
                    }else {
                        jsonObject.put("message_id", imMessage.getContent());
                    }
                    NetPluginHelper.getInstance().getApi().reportEvent("70014", "-1009", "", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareToGroupConfirmDialog.this.dismiss();
                // The null check guards both the callback and the analytics report that follows
                // it.
                if (onsureClickListener!=null){
                    IMMessage msg=null;
                    // Blank input leaves msg null, so the listener gets null when there is no
                    // leave message. Otherwise it gets a team text message with an empty session
                    // id carrying the typed text.
                    if (!TextUtils.isEmpty(et_leave_message.getText().toString())){
                        msg=MessageBuilder.createTextMessage("",
                                SessionTypeEnum.Team, et_leave_message.getText().toString());
                    }
                    onsureClickListener.onsureClick(msg);

                    try {
                        JSONObject jsonObject = new JSONObject();

                        // Uses the same payload rules as the cancel button, reported under a
                        // different event code.
                        String jsonStr = imMessage.getAttachment().toJson(true);
                        JSONObject jsonobj = new JSONObject(jsonStr);
                        if ("book_update_notice".equals(jsonobj.get("msgType"))) {
                            String book_id = jsonobj.get("msgData").toString();
                            JSONObject obj1 = new JSONObject(book_id);
                            jsonObject.put("book_id", (String) obj1.get("itemId"));
                        } else if ("book_share".equals(jsonobj.get("msgType"))) {
                            String book_id = jsonobj.get("msgData").toString();
                            JSONObject obj1 = new JSONObject(book_id);
                            jsonObject.put("book_id", (String) obj1.get("itemId"));
                        } else {
                            jsonObject.put("message_id", imMessage.getContent());
                        }
                        NetPluginHelper.getInstance().getApi().reportEvent("70014", "-1008", "", jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Each holder inflates one icon cell and binds only items that are Team instances, loading
        // that team's icon into the head image view.
        BaseAdapter adapter = new BaseAdapter(mActivity) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewTypeResId) {
                View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_group_icon, parent, false);
                return new BaseViewHolder(itemView, new BaseViewHolder.Callbacks() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }

                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        if (item instanceof Team) {
                            Team team = (Team) item;
                            ((HeadImageView) holder.getView(R.id.team_head_image)).loadTeamIconByTeam(team);
                        }
                    }
                });
            }
        };
        recycler_view.setAdapter(adapter);
        // Lays out five cells per row; for example, seven cells fill one row and two cells of the
        // next.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 5);
        recycler_view.setLayoutManager(layoutManager);

        adapter.setData(teamList);
    }

    /**
     * 设置dialog的参数
     */
    private void windowDeploy() {
        Window window = getWindow();
        // 设置弹窗动画
        window.setWindowAnimations(R.style.dialogWindowAnim);
        //设置显示的位置
        WindowManager.LayoutParams mParams = window.getAttributes();
        int bottomY = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        // The y offset is the display height in pixels, set together with CENTER gravity.
        mParams.y = bottomY;
        mParams.gravity = Gravity.CENTER;
        window.setAttributes(mParams);
    }

    /**
     * The listener is read on each confirm click, so one set at any time before the user confirms
     * takes effect.
     */
    public void setOnsureClickListener(OnsureClickListener onsureClickListener) {
        this.onsureClickListener = onsureClickListener;
    }

    public interface OnsureClickListener {
        /**
         * Receives null when the leave-message box was empty; otherwise receives a text message
         * built for a team session with an empty session id.
         */
        void onsureClick(IMMessage message);
    }

    @Override
    public void show() {
        // Shows only while the host activity is not finishing; the window animation and placement
        // are applied right after showing, and outside taps then cancel.
        if (!mActivity.isFinishing()) {
            super.show();
            windowDeploy();
            setCanceledOnTouchOutside(true);
        }
    }
}

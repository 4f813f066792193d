// Stand-in for the NIM UIKit (not served by any registry here): the chat screen of one session: a notice ticker and a book bar on top, the messages, and a text input.
package com.netease.nim.uikit.business.session.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.paradoxie.autoscrolltextview.VerticalTextview;

import java.util.ArrayList;
import java.util.List;

/** Arguments: "account" (session id) and "type" (a SessionTypeEnum, P2P by default). */
public class MessageFragment extends Fragment {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TYPE = "type";

    protected String sessionId;
    protected SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    protected RelativeLayout rl_circle_notification;
    protected VerticalTextview nim_tv_circle_notification;
    protected RelativeLayout rl_bookinfo;
    protected TextView tv_bookinfo;
    private MsgAdapter adapter;
    private RecyclerView list;
    private EditText input;

    private final Observer<List<IMMessage>> incoming = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            List<IMMessage> mine = new ArrayList<>();
            for (IMMessage m : messages) {
                if (m.getSessionType() == sessionType && TextUtils.equals(m.getSessionId(), sessionId)) mine.add(m);
            }
            if (!mine.isEmpty() && adapter != null) {
                adapter.add(mine);
                list.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    };

    /** Whether a message may be sent in this session. */
    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            sessionId = args.getString(EXTRA_ACCOUNT);
            if (args.getSerializable(EXTRA_TYPE) != null) sessionType = (SessionTypeEnum) args.getSerializable(EXTRA_TYPE);
        }
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);

        rl_circle_notification = new RelativeLayout(getActivity());
        rl_circle_notification.setVisibility(View.GONE);
        nim_tv_circle_notification = new VerticalTextview(getActivity());
        rl_circle_notification.addView(nim_tv_circle_notification, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(rl_circle_notification, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rl_bookinfo = new RelativeLayout(getActivity());
        rl_bookinfo.setVisibility(View.GONE);
        tv_bookinfo = new TextView(getActivity());
        tv_bookinfo.setPadding(pad, pad, pad, pad);
        rl_bookinfo.addView(tv_bookinfo);
        root.addView(rl_bookinfo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MsgAdapter(list);
        adapter.setReplyListener(m -> {
            input.setText("「" + m.getFromNick() + "：" + m.getContent() + "」\n");
            input.setSelection(input.getText().length());
        });
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(getActivity());
        input = new EditText(getActivity());
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        bar.addView(send);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // the team session's actions, each a button under the input
        SessionCustomization custom = sessionType == SessionTypeEnum.Team ? NimUIKit.getCommonTeamSessionCustomization() : null;
        if (custom != null && custom.actions != null) {
            // Here each action is a plain button in a row under the input. The UIKit shows these
            // actions in its own "more" panel of the input instead.
            LinearLayout actionBar = new LinearLayout(getActivity());
            for (int i = 0; i < custom.actions.size(); i++) {
                final BaseAction action = custom.actions.get(i);
                action.setContainer(new Container(getActivity(), sessionId, sessionType));
                action.setIndex(i);
                Button b = new Button(getActivity());
                b.setText(action.titleId);
                b.setCompoundDrawablesWithIntrinsicBounds(0, action.iconResId, 0, 0);
                b.setOnClickListener(v -> action.onClick());
                actionBar.addView(b);
            }
            root.addView(actionBar);
        }

        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
        // This stub loads up to 100 messages once, when the view is made, and never fetches older
        // ones. The UIKit pages in earlier history as the user scrolls up.
        NIMClient.getService(MsgService.class).queryMessageList(sessionId, sessionType, 0, 100).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                if (result != null) adapter.add(result);
            }
        });
        return root;
    }

    private void sendText() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim())) return;
        IMMessage message = MessageBuilder.createTextMessage(sessionId, sessionType, text);
        if (!isAllowSendMessage(message)) return;
        input.setText("");
        // The stub only sends the message and does not put it in the list itself. The list grows
        // only through the receive observer and the first query, whereas the UIKit adds a sent
        // message to the list at once.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
        super.onDestroyView();
    }
}

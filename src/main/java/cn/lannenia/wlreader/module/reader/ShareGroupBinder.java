/*
 * Fills one share-group row from a Team: name, member count, avatar, a badge driven by the server
 * extension, and a checkbox that mirrors the team's local extension. Taps on the checkbox frame go
 * to a TeamCheckListener, which changes the selection. Taps on the row itself do nothing.
 */
package cn.lannenia.wlreader.module.reader;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.team.adapter.BaseViewHolder;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.team.model.Team;

import org.json.JSONObject;

class ShareGroupBinder implements BaseViewHolder.Callbacks {
    final ShareGroupAdapter adapter;

    ShareGroupBinder(ShareGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View v, int pos) {

    }


    @Override
    public void bind(BaseViewHolder holder, Object data) {
        if (data instanceof Team) {
            final Team team = (Team) data;
            CheckBox cb = (CheckBox) holder.getView(R.id.cb);
            HeadImageView imageView = (HeadImageView) holder.getView(R.id.group_icon);
            FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.fl_cb);
            holder.setText(R.id.member_text_view, team.getName());
            holder.setText(R.id.total_memeber_text_view, team.getMemberCount() + "");
            imageView.loadAvatar(team.getIcon());
            try{
                // The server extension is parsed as JSON. An itemType of "circle" shows the badge
                // and any other value hides it. A missing key or unparsable text leaves the badge
                // as the recycled view last had it.
                JSONObject jsonObject = new JSONObject(""+team.getExtServer());
                if(jsonObject.has("itemType")){
                  String itemType = jsonObject.getString("itemType");
                  if(!TextUtils.isEmpty(itemType)&&itemType.equals("circle")){
                   holder.getView(R.id.iv_high_level).setVisibility(View.VISIBLE);
                  } else {
                      holder.getView(R.id.iv_high_level).setVisibility(View.GONE);
                  }
                }
            }catch (Exception e){

            }
            // The checked state comes from the extension string set by TeamCheckListener and
            // ReaderShareActivity, not from the view. Recycled rows therefore show the current
            // selection.
            if (!TextUtils.isEmpty(team.getExtension()) && team.getExtension().contains("selected")) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }

            frameLayout.setOnClickListener(new TeamCheckListener(this, cb, team));
        }
    }


}

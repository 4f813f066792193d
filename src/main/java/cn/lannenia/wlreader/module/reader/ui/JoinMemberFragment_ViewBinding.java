/*
 * Looks up by id in the given root view the three views the fragment uses and assigns them to its
 * fields. It fails with the given field description when a view is missing or of the wrong type.
 * unbind clears those fields again.
 */
package cn.lannenia.wlreader.module.reader.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.widget.SelectPaymentView;

public class JoinMemberFragment_ViewBinding implements Unbinder {
  private JoinMemberFragment target;

  @UiThread
  public JoinMemberFragment_ViewBinding(JoinMemberFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mAgreeProtocolTxt = Utils.findRequiredViewAsType(source, R.id.agree_protocol_txt, "field 'mAgreeProtocolTxt'", TextView.class);
    target.mSelectPayment = Utils.findRequiredViewAsType(source, R.id.select_payment, "field 'mSelectPayment'", SelectPaymentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinMemberFragment target = this.target;
    // Each binding can be undone only once. target is set to null before the fields are cleared,
    // so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mAgreeProtocolTxt = null;
    target.mSelectPayment = null;
  }
}

/*
 * Shows a form for requesting a book by title and author, and sends the request through
 * SearchNetUnit.commitBook. The constructor inflates the layout and wires the commit and close
 * views to onClick. The dialog closes itself once the request reports success or failure, or when
 * the close icon is tapped. The Activity passed in is kept for the input method service and for
 * the application context used by the empty-form toast.
 */
package cn.lannenia.wlreader.module.book.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.netunit.SearchNetUnit;

public class CommitBookDialog extends Dialog implements View.OnClickListener {
    private TextView tv_commit;
    private EditText et_book_name, et_book_auth;
    private ImageView iv_close;
    private Activity activity;

    public CommitBookDialog(Activity context) {
        super(context, R.style.loading_dialog);
        this.activity = context;
        setContentView(R.layout.dialog_commit_book);
        setCanceledOnTouchOutside(true);
        et_book_name = findViewById(R.id.et_book_name);
        et_book_auth = findViewById(R.id.et_book_auth);
        tv_commit = findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commit) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state rather than forcing it closed, so
            // what happens depends on whether the keyboard was showing.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            // Submission is refused only when both fields are empty, so a title alone or an author
            // alone is still sent.
            if (et_book_name.getText().toString().equals("") && et_book_auth.getText().toString().equals("")) {
                UtilsManager.toast(activity.getApplicationContext(), "请输入书名或者作者名");
            } else {
                // Adding "" turns each Editable into a String. onStart and onTaskCancel do
                // nothing, so the dialog stays open until a success or failure callback arrives.
                SearchNetUnit.commitBook(getContext(), et_book_name.getText() + "", et_book_auth.getText() + "", new BaseNetUnit.StateRequestListener() {
                    @Override
                    public void onStart(Object object) {

                    }

                    @Override
                    public void onFail(Object object) {
                        UtilsManager.toast(getContext(), "提交失败！");
                        dismiss();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        UtilsManager.toast(getContext(), "感谢您得提交，我们会努力帮您找！");
                        dismiss();
                    }

                    @Override
                    public void onTaskCancel() {

                    }
                });

            }
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}

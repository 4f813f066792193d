/*
 * Drives the settings, preference, withdraw, feedback and profile-edit screens under Robolectric
 * against the local stub server, and checks what each row or button leads to. Every test signs in
 * first through visitor or phoneLogin, then builds its screens directly with
 * Robolectric.buildActivity. When a click starts another screen, open consumes the started intent
 * and builds the target from it. Results that arrive later are waited for with await on a label, a
 * list size or a toast. What the server ended up holding is read back through StubState copies and
 * userInfo.
 */
package cn.lannenia.wlreader.module.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.MidData;
import cn.lannenia.wlreader.basecomponent.permission.PermissionsActivity;
import cn.lannenia.wlreader.module.mine.ui.MineTestAccess;
import cn.lannenia.wlreader.stubserver.StubState;

/** Settings rows (cache, about, privacy, preference), the withdraw page, feedback with a picture and nickname reach the server. */
public class SettingsTest extends MineTestAccess {

    /**
     * Pops the next intent the source started and fails unless its component is the expected
     * class. It then builds, starts and resumes that class from the same intent, so its extras
     * arrive. Because the intent is consumed, each call matches one click. If nothing was started,
     * getNextStartedActivity gives null and the method throws NullPointerException.
     */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    @Test
    public void settingsRowsCacheAndWithdrawPage() throws IOException {
        visitor();
        // A 2 MiB file (2 * 1024 * 1024 = 2,097,152 zero bytes) in MidData.tempDir gives the cache
        // row something to measure and the clear action something to delete; the exists check
        // after clearing confirms the deletion.
        File cache = new File(MidData.tempDir, "cover.jpg");
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[2 * 1024 * 1024]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.tv_cache);
        // Only the unit suffix is checked, so any size reported in megabytes passes.
        await(() -> size.getText().toString().endsWith("MB"));
        settings.findViewById(R.id.rl_cache).performClick();
        // Clearing runs only after the confirmation dialog's right button is pressed;
        // getLatestDialog is the one the cache row just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // The label switches to its cleared text once deletion finishes, and after that the file
        // must be gone.
        await(() -> "已清除".equals(size.getText().toString()));
        assertFalse(cache.exists());

        // Each row click is paired with an open call, so the intent it started is consumed and
        // checked before the next row is clicked.
        settings.findViewById(R.id.rl_about_me).performClick();
        open(settings, AboutAppActivity.class);
        settings.findViewById(R.id.rl_private).performClick();
        open(settings, PrivateSettingActivity.class);
        settings.findViewById(R.id.rl_read_like).performClick();
        // The preference screen is built from the settings intent, and its category list counts as
        // loaded once the adapter holds at least one item.
        RecyclerView categories = open(settings, SettingPreferenceActivity.class).findViewById(R.id.recycler_view);
        await(() -> categories.getAdapter().getItemCount() > 0);

        // The withdraw page is built on its own rather than reached from a settings row, and it
        // passes once its goods list has an item.
        BalanceWithdrawActivity withdraw = Robolectric.buildActivity(BalanceWithdrawActivity.class).setup().get();
        RecyclerView goods = withdraw.findViewById(R.id.rv_goods);
        await(() -> goods.getAdapter().getItemCount() > 0);
    }

    @Test
    public void feedbackAndNicknameReachTheServer() throws IOException {
        // The returned token is kept so the user's profile can be read back at the end.
        String token = phoneLogin("13700003333");
        SettingFeedbackActivity feedback = Robolectric.buildActivity(SettingFeedbackActivity.class).setup().get();
        // Committing with empty content must not submit; the test waits for the toast that asks
        // for the feedback text.
        feedback.findViewById(R.id.tv_commit).performClick();
        await(() -> "请输入反馈问题".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) feedback.findViewById(R.id.et_content)).setText("目录翻页卡顿");
        // The picked image points at a 1024-byte file written to tempDir, so the picture upload
        // done on commit has real bytes to send.
        ImageItem picked = new ImageItem();
        picked.path = new File(MidData.tempDir, "shot.jpg").getPath();
        new File(picked.path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked.path)) {
            out.write(new byte[1024]);
        }
        ArrayList<ImageItem> items = new ArrayList<>(List.of(picked));
        // Calling onActivityResult directly delivers the list the way ImagePicker returns it,
        // keyed by EXTRA_RESULT_ITEMS, without showing the picker.
        feedback.onActivityResult(SettingFeedbackActivity.REQUEST_CODE_SELECT, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        feedback.findViewById(R.id.tv_commit).performClick();
        await(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        // StubState hands back a copy of the stored feedback, oldest first, so the last entry is
        // the one just sent.
        List<Map<String, Object>> stored = StubState.feedback(server);
        assertEquals("目录翻页卡顿", stored.get(stored.size() - 1).get("content"));
        // The pictures field is a string holding the uploaded file's server path, which shows the
        // upload finished before the feedback was submitted.
        assertTrue(((String) stored.get(stored.size() - 1).get("pictures")).contains("/static/upload/"));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_editext_info).performClick();
        EditUserInformationActivity edit = open(settings, EditUserInformationActivity.class);
        ((EditText) edit.findViewById(R.id.tv_name)).setText("夜读人");
        // Leaving the screen with back is what sends the new nickname; the test then waits for the
        // server's user record to carry it and checks that the screen is finishing.
        edit.onBackPressed();
        // userInfo gives the profile as JSON text, so the check is a plain substring match on the
        // nick_name field.
        await(() -> userInfo(token).contains("\"nick_name\":\"夜读人\""));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void feedbackIsNotSentWhenNoPictureUploads() throws Exception {
        phoneLogin("13700005555");
        SettingFeedbackActivity feedback = Robolectric.buildActivity(SettingFeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("封面加载很慢");
        ImageItem picked = new ImageItem();
        picked.path = new File(MidData.tempDir, "empty.jpg").getPath();
        new File(picked.path).getParentFile().mkdirs();
        // The picture is a zero-byte file, and the test expects its upload to fail on commit.
        new FileOutputStream(picked.path).close();
        feedback.onActivityResult(SettingFeedbackActivity.REQUEST_CODE_SELECT, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(List.of(picked))));
        // The count of stored feedback before the commit, compared at the end to show that nothing
        // new arrived.
        int sent = StubState.feedback(server).size();
        feedback.findViewById(R.id.tv_commit).performClick();
        await(() -> ShadowToast.showedToast("图片上传失败，请稍后重试"));
        Thread.sleep(1000); // long enough for a submit, had one gone out, to reach the server
        // Runs the main-looper tasks queued in the meantime, so a late success callback would have
        // shown its toast before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, StubState.feedback(server).size());
        // The failure toast must still be the latest one, which shows no later toast replaced it.
        assertEquals("图片上传失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsAndProfileRowsShowTheirLabelAndReachTheirResult() {
        phoneLogin("13700004444");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        EditUserInformationActivity edit = Robolectric.buildActivity(EditUserInformationActivity.class).setup().get();
        // Waits until the cache label shows text before any row is inspected.
        await(() -> ((TextView) settings.findViewById(R.id.tv_cache)).length() > 0);
        for (int id : new int[]{R.id.rl_private, R.id.rl_read_like, R.id.rl_set_chanel, R.id.rl_cache, R.id.rl_notifications,
                R.id.rl_about_me, R.id.rl_logout, R.id.rl_editext_info, R.id.rl_avatar, R.id.rl_name, R.id.rl_sex}) {
            // The avatar, name and sex rows live on the profile-edit screen, and every other id is
            // looked up on the settings screen. A missing id gives null, and the next line throws.
            android.view.ViewGroup row = (id == R.id.rl_avatar || id == R.id.rl_name || id == R.id.rl_sex ? edit : settings).findViewById(id);
            assertTrue(row.getHeight() > 0 && row.isClickable());
            // Each row's first child must be a TextView with a non-empty label; any other view in
            // that position throws ClassCastException.
            assertFalse(((TextView) row.getChildAt(0)).getText().toString().isEmpty());
        }
        settings.findViewById(R.id.rl_set_chanel).performClick();
        // Choosing the publishing option and saving must store 2 as the favourite in
        // ReaderPreference, which is read back right after the click without waiting.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_publishing).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        assertEquals(2, cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference.getInstance(settings).getMyFavorite());
        settings.findViewById(R.id.rl_notifications).performClick();
        // The notifications row opens the system's per-app notification settings by action rather
        // than an app screen.
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        // The logout row leads to WebViewActivity; only the target class is checked, not the page
        // it loads.
        settings.findViewById(R.id.rl_logout).performClick();
        assertEquals(cn.lannenia.wlreader.module.main.ui.WebViewActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        edit.findViewById(R.id.rl_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_female).performClick();
        // Picking female updates the sex label immediately, and the test does not wait for any
        // server round trip.
        assertEquals("女", ((TextView) edit.findViewById(R.id.tv_sex)).getText().toString());
        edit.findViewById(R.id.rl_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        // The album choice starts a system image pick by action, not a named component.
        assertEquals(Intent.ACTION_PICK, shadowOf(edit).getNextStartedActivity().getAction());

        // the permission screen closed before the system's dialog was answered: no camera
        edit.findViewById(R.id.rl_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        PermissionsActivity permissions = open(edit, PermissionsActivity.class);
        // Consumes whatever the permission screen started itself; its content is not checked.
        shadowOf(permissions).getNextStartedActivity();
        permissions.finish();
        // Hands the permission screen's result code back to the profile screen as the answer to
        // the intent that opened it.
        shadowOf(edit).receiveResult(permissions.getIntent(), shadowOf(permissions).getResultCode(), null);
        // No camera intent may follow, because permission was never granted.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }
}

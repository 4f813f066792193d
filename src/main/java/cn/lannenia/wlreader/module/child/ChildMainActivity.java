/*
 * Runs the child-mode home screen, where a bottom bar of three tabs (bookshelf, book city,
 * settings) selects one of three fragments shown in R.id.rl_content. The selected tab lives in the
 * static currentTabIndex. onCreate stores screen measurements in preferences and starts push. It
 * then handles a launch URL, builds or recovers the fragment list, fetches user info into
 * AccountPreference, and finally highlights and shows the chosen tab. Taps, new intents and the
 * back key all change currentTabIndex and then call showFragment. showFragment restyles the bar,
 * logs statistics and swaps the visible fragment. onResume sends a user who is not logged in to
 * the login screen and logs page views on a background thread.
 */
package cn.lannenia.wlreader.module.child;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.CheckAuthorizedUtil;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.manager.RootUtils;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.preferences.MyPreferencesSimple;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.common.widget.dialog.SecrecyDialog;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.module.mine.ui.LoginActivity;
import cn.lannenia.wlreader.module.reader.readerwidget.libsliding.slider.FringeScreenUtils;
import cn.lannenia.wlreader.netunit.LoginNetUnit;
import cn.lannenia.wlreader.netunit.bean.UserInfoBean;
import cn.lannenia.wlreader.push.PushManager;
import cn.lannenia.wlreader.utils.LoginUtils;

import com.bumptech.glide.Glide;
import com.microquation.linkedme.android.LinkedME;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChildMainActivity extends EFragmentActivity implements View.OnClickListener {
	private Context context;
	private static final String ACTION_GROUPCHANGE = "ACTION_GROUPCHANGE";
	/**
	 * Static, so every instance shares it and it outlives this activity; values 0 to 2 index both
	 * fragments and tags. The initial 1 only matters for the first showFragment of a fresh start,
	 * because onCreate then switches it to BOOKSELF_INDEX.
	 */
	public static int currentTabIndex = 1;
	private AccountPreference accountPreference;
	public static final int BOOKSELF_INDEX = 0;
	public static final int BOOKCITY_INDEX = 1;
	public static final int MINE_INDEX = 2;
	/**
	 * Bundle key under which onSaveInstanceState keeps currentTabIndex, so that onCreate can read
	 * it back after recreation.
	 */
	private static final String CURRENT_FRAGMENT = "STATE_FRAGMENT_SHOW";

	private FragmentManager fragmentManager;

	/**
	 * 用于对Fragment进行管理
	 */
	private List<Fragment> fragments = new ArrayList<>();
	/**
	 * Placeholder until showFragment or restoreFragment assigns the fragment on screen; every hide
	 * in showFragment targets whatever this field holds at that moment.
	 */
	private Fragment currentFragment = new Fragment();

	/**
	 * Records which indexes showFragment has added, each under its own index as a string tag; for
	 * example, after the settings fragment is first added, tags[2] holds "2".
	 */
	private String[] tags = new String[3];
	/**
	 * Time in milliseconds of the back press that last showed the exit prompt; it starts at 0, so
	 * the first press always prompts.
	 */
	private long firstTime;

	private View view_bookself, view_mine, view_bookcity;
	private TextView tv_bookself, tv_mine, tv_bookcity;
	private ImageView iv_bookself, iv_bookcity, iv_mine;


	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("MainActivity", "onNewIntent====>");
		super.onNewIntent(intent);
		// Lets a running instance act on the tab, URL and group extras of a new intent.
		precessIntent(intent);
	}

	/**
	 * 获取初始化数据
	 */
	private void initData() {
		// The result is written only on success. A null avatar or nickname is stored as an empty
		// string, and failure or cancellation leaves the earlier preference values in place.
		LoginNetUnit.getUserInfo(context, "", new BaseNetUnit.StateRequestListener() {
			@Override
			public void onStart(Object object) {
			}

			@Override
			public void onSuccess(Object object) {
				UserInfoBean userInfoBean = (UserInfoBean) object;
				if (userInfoBean != null && userInfoBean.data != null) {
					String avatar = userInfoBean.data.avatar;
					accountPreference.setAvatar(avatar == null ? "" : avatar);
					accountPreference.setBalance(userInfoBean.data.balance);
					accountPreference.setVoucher(userInfoBean.data.voucher);
					accountPreference.setIsBindPhone(userInfoBean.data.bind_phone);
					String nickName = userInfoBean.data.nick_name;
					accountPreference.setNickName(nickName == null ? "" : nickName);
					accountPreference.setIsVip(userInfoBean.data.vip);
					accountPreference.setUid(userInfoBean.data.uid);
					accountPreference.setFreeRideGuide(userInfoBean.data.free_ride_guide);
					accountPreference.setEditInfoReward(userInfoBean.data.edit_info_reward);
				}
			}

			@Override
			public void onFail(Object object) {
			}

			@Override
			public void onTaskCancel() {
			}
		});
	}

	private void initView() {
		view_bookself = findViewById(R.id.view_bookself);
		view_mine = findViewById(R.id.view_mine);
		view_bookcity = findViewById(R.id.view_bookcity);
		view_bookself.setOnClickListener(this);
		view_mine.setOnClickListener(this);
		view_bookcity.setOnClickListener(this);
		iv_bookself = (ImageView) findViewById(R.id.iv_bookself);
		iv_mine = (ImageView) findViewById(R.id.iv_mine);
		iv_bookcity = (ImageView) findViewById(R.id.iv_bookcity);
		tv_bookself = (TextView) findViewById(R.id.tv_bookself);
		tv_mine = (TextView) findViewById(R.id.tv_mine);
		tv_bookcity = (TextView) findViewById(R.id.tv_bookcity);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);//时
		c.set(Calendar.MINUTE, 0);//分
		c.set(Calendar.SECOND, 0);//秒
		// The flag is set before the dialog is shown, so the dialog appears at most once per
		// stored preference even if it is dismissed at once; both buttons only dismiss it.
		if(!MyPreferencesSimple.getInstance(getApplicationContext()).getHasShowSecrecy()){
			MyPreferencesSimple.getInstance(getApplicationContext()).setHasShowSecrecy(true);
			SecrecyDialog dialog=new SecrecyDialog(this) {
				@Override
				public void onSure() {
					dismiss();
				}

				@Override
				public void onCancle() {
					dismiss();
				}
			};
			dialog.show();
		}
	}

	/**
	 * 以新任务启动儿童模式主页
	 *
	 * @param activity 依赖的
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, ChildMainActivity.class);
		// Clearing the task makes this the root activity, so the screens that were open before it
		// are discarded.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Resets all tabs, then highlights the tapped one and logs a click. showFragment then
		// resets and highlights again before swapping fragments. An unknown view id leaves the
		// index alone and simply reshows the current tab.
		setTabStatus();
		switch (v.getId()) {
			case R.id.view_bookself:
				//书架
				currentTabIndex = BOOKSELF_INDEX;
				iv_bookself.setImageDrawable(getResources().getDrawable(R.mipmap.icon_bottom_shujia_select));
				tv_bookself.setTextColor(getResources().getColor(R.color.theme4));
				StatisticUtils.onSimpleClick("70012", "-101", "", "");
				break;

			case R.id.view_bookcity:
				//书城
				currentTabIndex = BOOKCITY_INDEX;
				iv_bookcity.setImageDrawable(getResources().getDrawable(R.mipmap.icon_bottom_shucheng_select));
				tv_bookcity.setTextColor(getResources().getColor(R.color.theme4));
				StatisticUtils.onSimpleClick("70012", "-102", "", "");
				break;
			case R.id.view_mine:
				//设置
				currentTabIndex = MINE_INDEX;
				iv_mine.setImageDrawable(getResources().getDrawable(R.mipmap.tabbar_set_icon_selected));
				tv_mine.setTextColor(getResources().getColor(R.color.theme4));
				StatisticUtils.onSimpleClick("70012", "-103", "", "");
				break;
			default:
				break;
		}
		showFragment();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_main);
		//获取root信息
		RootUtils.getInstance();
		RootUtils.isRootSystem(getApplicationContext());
		CheckAuthorizedUtil.hasSimCard(getApplicationContext());
		CheckAuthorizedUtil.getSimCount(getApplicationContext());
		CheckAuthorizedUtil.getDevDebugModel(getApplicationContext());
		int readerWidth,adsWidth;
		int navigationBarHeight = 0;
		if (FringeScreenUtils.checkDeviceHasNavigationBar(getApplicationContext()) && FringeScreenUtils.isNavigationBarShow(this)) {
			navigationBarHeight = FringeScreenUtils.getNavigationBarHeight(getApplicationContext());
		}
		// Both values subtract the status bar and, only when a navigation bar exists and is shown,
		// its height. For example, with a 2340 px real height, an 80 px status bar, density 3 and
		// no navigation bar, readerWidth = 2340 − 80 − 327 = 1933 and adsWidth = (2340 − 80 −
		// 1032) / 2 = 614.
		readerWidth = FringeScreenUtils.getRealHight(getApplicationContext()) - FringeScreenUtils.getStatusBarHeight(getApplicationContext()) -
				DensityUtil.dp2px(109) - navigationBarHeight;
		adsWidth = (FringeScreenUtils.getRealHight(getApplicationContext()) - FringeScreenUtils.getStatusBarHeight(getApplicationContext()) - DensityUtil.dp2px(344)
				- navigationBarHeight) / 2;
		ReaderPreference.getInstance(getApplicationContext()).setReaderWidth(readerWidth);
		ReaderPreference.getInstance(getApplicationContext()).setAdsWidth(adsWidth);
		//初始化推送
		PushManager.init(getApplicationContext(), true);
		// Must be set before initData and bindGt, which both pass it to network calls; exit also
		// uses it for its toast.
		context = getApplicationContext();
		accountPreference = AccountPreference.getInstance(context);
		fragmentManager = getSupportFragmentManager();
		initView();
		Intent intent = getIntent();
		// ProtocolHelper gets the first chance at the URL. If it declines and the scheme contains
		// "http" (so https too), the URL is opened in WebViewActivity with the auth token added.
		// Any other declined scheme is dropped.
		String url = intent.getStringExtra("schemeUrl");
		if(url != null && !url.equals("")) {
			if(!ProtocolHelper.parseSchemeUrl(this,url)){
				Uri uri = Uri.parse(url);
				if(uri.getScheme() != null && uri.getScheme().contains("http")){
					WebViewActivity.startActivity(this,ApiManager.parseStaticUrlWithAuthToken(getApplicationContext(),url));
				}
			}
		}

		// After recreation the FragmentManager already holds the old fragments under tags "0", "1"
		// and "2", so they are reused instead of being stacked twice; any tag not found gets a new
		// instance. Without a saved value, the index defaults to book city.
		if (savedInstanceState != null) {
			currentTabIndex = savedInstanceState.getInt(CURRENT_FRAGMENT, BOOKCITY_INDEX);
			// Empties the list so that the three adds below leave it at exactly indexes 0, 1 and
			// 2.
			fragments.removeAll(fragments);
			if (fragmentManager.findFragmentByTag("0") != null) {
				fragments.add(fragmentManager.findFragmentByTag("0"));
			} else {
				fragments.add(new ChildBookshelfFragment());
			}
			if (fragmentManager.findFragmentByTag("1") != null) {
				fragments.add(fragmentManager.findFragmentByTag("1"));
			} else {
				fragments.add(new ChildBookCityFragment());
			}
			if (fragmentManager.findFragmentByTag("2") != null) {
				fragments.add(fragmentManager.findFragmentByTag("2"));
			} else {
				fragments.add(new SetChildModeFragment());
			}
			// Only fragments that are already added are shown or hidden there; a new instance
			// created above is added later, when setTabSelection reaches showFragment.
			restoreFragment();
		} else {
			fragments.add(new ChildBookshelfFragment());
			fragments.add(new ChildBookCityFragment());
			fragments.add(new SetChildModeFragment());
			// On a fresh start this runs with whatever currentTabIndex already holds (1 on a first
			// launch), so that tab is added first. The lines below then switch to the bookshelf,
			// and setTabSelection shows it.
			showFragment();
		}
		initData();

		// A fresh start always opens on the bookshelf; a restored start keeps the saved tab.
		if (savedInstanceState == null) {
			currentTabIndex = BOOKSELF_INDEX;
		}

		Log.d("MainActivity", "setTabSelection====>" + currentTabIndex);
		setTabSelection();

		bindGt();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(CURRENT_FRAGMENT, currentTabIndex);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	//处理intent
	private void precessIntent(Intent intent) {
		final String tabKey = "scheme";
		String tabValue = intent.getStringExtra(tabKey);
		if (!TextUtils.isEmpty(tabValue)) {
			//shelf 书架，bookcity 书城，mine 设置
			if ("shelf".equals(tabValue)) {
				currentTabIndex = BOOKSELF_INDEX;
				showFragment();
			} else if ("bookcity".equals(tabValue)) {
				currentTabIndex = BOOKCITY_INDEX;
				showFragment();
			} else if ("mine".equals(tabValue)) {
				currentTabIndex = MINE_INDEX;
				showFragment();
			}
		}
		final String urlKey = "schemeUrl";
		String urlValue = intent.getStringExtra(urlKey);
		if (urlValue != null && !"".equals(urlValue) && !ProtocolHelper.parseSchemeUrl(this, urlValue)) {
			WebViewActivity.startActivity(this, ApiManager.parseStaticUrlWithAuthToken(getApplicationContext(), urlValue));
		}

		final String checkGroup = "checkGroup";
		String checkValue = intent.getStringExtra(checkGroup);
		if (checkValue != null && !TextUtils.isEmpty(checkValue)) {
			if (checkValue.contains(checkGroup)) {
				Intent groupChangeIntent = new Intent(ACTION_GROUPCHANGE);
				groupChangeIntent.putExtra(checkGroup, checkValue);
				sendBroadcast(groupChangeIntent);
			}
		}
	}


	/**
	 * 有个推cid时上报绑定
	 */
	private void bindGt() {
		// Reports the stored push client id only when it is non-empty.
		String cid = accountPreference.getGtCid();
		if (!TextUtils.isEmpty(cid)) {
			LoginNetUnit.getGtInit(context, cid);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both back branches consume the key. From book city the press goes to exit; from any
		// other tab it returns to book city.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (currentTabIndex == BOOKCITY_INDEX) {
				exit();
				return true;
			} else {
				currentTabIndex = BOOKCITY_INDEX;
				showFragment();
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void exit() {
		// Two presses within 2000 ms quit. For example, with firstTime at 0, a press at time t
		// prompts and stores t. A press at t+1500 clears Glide's memory cache and ends the
		// process, while one at t+2500 prompts again and stores t+2500.
		long secondTime = System.currentTimeMillis();
		if (secondTime - firstTime > 2000) {
			UtilsManager.toast(context, "再按一次退出小说");
			firstTime = secondTime;
		} else {
			//退出前清除glide的缓存
			Glide.get(getApplicationContext()).clearMemory();
			System.exit(0);
		}
	}

	private void setTabStatus() {
		// Puts all three icons and labels into their unselected look; the callers then highlight
		// one tab.
		iv_bookcity.setImageDrawable(getResources().getDrawable(R.mipmap.icon_bottom_shucheng));
		iv_bookself.setImageDrawable(getResources().getDrawable(R.mipmap.icon_bottom_shujia));
		iv_mine.setImageDrawable(getResources().getDrawable(R.mipmap.tabbar_set_icon));

		tv_bookself.setTextColor(getResources().getColor(R.color.gray_new1));
		tv_mine.setTextColor(getResources().getColor(R.color.gray_new1));
		tv_bookcity.setTextColor(getResources().getColor(R.color.gray_new1));


	}

	/**
	 * Highlights the current tab and shows its fragment; an index outside 0 to 2 does nothing,
	 * including not calling showFragment.
	 */
	private void setTabSelection() {
		switch (currentTabIndex) {
			case BOOKSELF_INDEX:
				//书架
				iv_bookself.setImageDrawable(getResources().getDrawable(R.mipmap.icon_bottom_shujia_select));
				tv_bookself.setTextColor(getResources().getColor(R.color.theme4));
				showFragment();
				break;

			case BOOKCITY_INDEX:
				//书城
				iv_bookcity.setImageDrawable(getResources().getDrawable(R.mipmap.icon_bottom_shucheng_select));
				tv_bookcity.setTextColor(getResources().getColor(R.color.theme4));
				showFragment();
				break;
			case MINE_INDEX:
				//设置
				iv_mine.setImageDrawable(getResources().getDrawable(R.mipmap.tabbar_set_icon_selected));
				tv_mine.setTextColor(getResources().getColor(R.color.theme4));
				showFragment();
				break;
			default:
				break;
		}
	}

	private void showFragment() {
		setTabStatus();
		// Each tab logs its own page and view statistics every time it is shown, including when
		// the current tab is tapped again.
		switch (currentTabIndex) {
			case BOOKSELF_INDEX:
				//书架
				iv_bookself.setImageDrawable(getResources().getDrawable(R.mipmap.icon_bottom_shujia_select));
				tv_bookself.setTextColor(getResources().getColor(R.color.theme4));
				StatisticUtils.onSimplePageView("70004", "-1", "", "");
				break;

			case BOOKCITY_INDEX:
				//书城
				iv_bookcity.setImageDrawable(getResources().getDrawable(R.mipmap.icon_bottom_shucheng_select));
				tv_bookcity.setTextColor(getResources().getColor(R.color.theme4));
				StatisticUtils.onSimplePageView("70011", "-1", "", "");
				StatisticUtils.onSimpleView("70011", "-1001", "", "");
				StatisticUtils.onSimpleView("70011", "-1002", "", "");
				break;
			case MINE_INDEX:
				//设置
				iv_mine.setImageDrawable(getResources().getDrawable(R.mipmap.tabbar_set_icon_selected));
				tv_mine.setTextColor(getResources().getColor(R.color.theme4));
				StatisticUtils.onSimplePageView("70005", "-1", "", "");
				StatisticUtils.onSimpleView("70005", "-1001", "", "");
				StatisticUtils.onSimpleView("70005", "-1002", "", "");
				StatisticUtils.onSimpleView("70005", "-1003", "", "");
				StatisticUtils.onSimpleView("70005", "-1004", "", "");
				StatisticUtils.onSimpleView("70005", "-1005", "", "");
				StatisticUtils.onSimpleView("70005", "-1007", "", "");
				StatisticUtils.onSimpleView("70005", "-1008", "", "");
				break;
			default:
				break;
		}

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// With an index past the end of the list, nothing is committed and currentFragment stays
		// unchanged.
		if (fragments != null && fragments.size() > currentTabIndex) {

			// Three cases. If the fragment is already added or its tag is known to the manager,
			// the old fragment is hidden and this one shown. If it was never added, it is added
			// under its index tag and the old one hidden. If a tag was recorded but the fragment
			// is not added, the tag scan decides whether to hide and show.
			if (fragments.get(currentTabIndex).isAdded()
					|| fragmentManager.findFragmentByTag("" + currentTabIndex) != null) {
				transaction.hide(currentFragment).show(fragments.get(currentTabIndex));
            } else if (tags[currentTabIndex] == null) {
				tags[currentTabIndex] = "" + currentTabIndex;
				transaction.add(R.id.rl_content, fragments.get(currentTabIndex),
						currentTabIndex + "").hide(currentFragment);
				// This runs only transactions committed earlier; the add above stays pending until
				// the commit below.
				fragmentManager.executePendingTransactions();
			} else {
				boolean isTagExist = false;
				for (int i = 0; i < tags.length; i++) {
					if ((currentTabIndex + "").equals(tags[i])) {
						isTagExist = true;
					}
				}
				if (isTagExist) {
					transaction.hide(currentFragment).show(fragments.get(currentTabIndex));
				}
			}

			// Updated even when the same tab is chosen again, in which case the transaction hides
			// and shows the same fragment.
			currentFragment = fragments.get(currentTabIndex);
			// Committing this way avoids an IllegalStateException after the state has been saved,
			// but the change can be lost if the activity is then recreated.
			transaction.commitAllowingStateLoss();//在对象被回收后执行事务提交操作，会抛出该异常
		}
	}

	@Override
	public boolean isSupportSwipeBack() {
		return false;
	}

	/**
	 * Shows the saved tab and hides the others, but only among fragments that are already added,
	 * then points currentFragment at the saved tab so the next showFragment hides the right one.
	 */
	private void restoreFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int page = 0; page < fragments.size(); page++) {
			if (page == currentTabIndex) {
				if (fragments.get(page) != null) {
					if (fragments.get(page).isAdded()) {
						transaction.show(fragments.get(page));
					}
				}
			} else {

				if (fragments.get(page) != null) {
					if (fragments.get(page).isAdded()) {
						transaction.hide(fragments.get(page));
					}
				}
			}

		}
		transaction.commitAllowingStateLoss();

		currentFragment = fragments.get(currentTabIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Deep-link jumps run immediately only for a logged-in user; otherwise LoginActivity is
		// started, and CLEAR_TOP reuses an instance already in the task.
		LinkedME.getInstance().removeJumpConstraint();
		if(LoginUtils.isLogin(getApplicationContext())){
			LinkedME.getInstance().setImmediate(true);
		}else{
			LinkedME.getInstance().setImmediate(false);
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		// The thread reads the static currentTabIndex when it runs, so it logs whichever tab is
		// current at that moment.
		new Thread(new Runnable() {
			@Override
			public void run() {
				StatisticUtils.onSimplePageView("70012", "-1", "", "");
				StatisticUtils.onSimpleView("70012", "-101", "", "");
				StatisticUtils.onSimpleView("70012", "-102", "", "");
				StatisticUtils.onSimpleView("70012", "-103", "", "");
				StatisticUtils.onSimpleView("70012", "-104", "", "");
				if (currentTabIndex == BOOKSELF_INDEX) {
					StatisticUtils.onSimplePageView("70004", "-1", "", "");
				} else if (currentTabIndex == BOOKCITY_INDEX) { //书城
					StatisticUtils.onSimplePageView("70011", "-1", "", "");
					StatisticUtils.onSimpleView("70011", "-1001", "", "");
					StatisticUtils.onSimpleView("70011", "-1002", "", "");
				} else if (currentTabIndex == MINE_INDEX) { //设置
					StatisticUtils.onSimplePageView("70005", "-1", "", "");
					StatisticUtils.onSimpleView("70005", "-1001", "", "");
					StatisticUtils.onSimpleView("70005", "-1002", "", "");
					StatisticUtils.onSimpleView("70005", "-1003", "", "");
					StatisticUtils.onSimpleView("70005", "-1004", "", "");
					StatisticUtils.onSimpleView("70005", "-1005", "", "");
					StatisticUtils.onSimpleView("70005", "-1007", "", "");
					StatisticUtils.onSimpleView("70005", "-1008", "", "");
				}
			}
		}).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}

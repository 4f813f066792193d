/*
 * Runs the main screen's startup work and its mine-page badge through one owned MainModel.
 * checkDeviceStatus runs device checks, saves device identifiers to DevicePreference and starts
 * push; initGTPush registers a stored push client id; initReaderScreenSize turns screen metrics
 * into two pixel heights saved in ReaderPreference. getRedPointInfo updates the badge and the
 * stored unread count, and clear cancels the model's pending requests.
 */
package cn.lannenia.wlreader.module.main.presenter;

import android.app.Activity;
import android.text.TextUtils;

import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.common.CheckAuthorizedUtil;
import cn.lannenia.wlreader.basecomponent.common.RomUtil;
import cn.lannenia.wlreader.basecomponent.manager.RootUtils;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.preferences.DevicePreference;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.help.MiitHelper;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.main.model.MainModel;
import cn.lannenia.wlreader.module.main.view.IMainView;
import cn.lannenia.wlreader.module.reader.readerwidget.libsliding.slider.FringeScreenUtils;
import cn.lannenia.wlreader.netunit.LoginNetUnit;
import cn.lannenia.wlreader.netunit.bean.HomeRedPointBean;
import cn.lannenia.wlreader.netunit.bean.RedPointBean;
import cn.lannenia.wlreader.push.PushManager;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.utils.SharePrefUtil;

public class MainPresenter implements IPresenter {
    private MainModel mModel;
    private IMainView mView;

    public MainPresenter(IMainView iView) {
        mView = iView;
        // A fresh model per presenter means clear cancels the requests sent under this model's
        // tag.
        mModel = new MainModel();
    }

    public void checkDeviceStatus() {
        //检测Root权限
        RootUtils.isRootSystem(WLReaderAppInfo.sContext);

        //是否有SIM卡
        CheckAuthorizedUtil.hasSimCard(WLReaderAppInfo.sContext);
        //获取本机的SIM卡数量
        CheckAuthorizedUtil.getSimCount(WLReaderAppInfo.sContext);
        //获取开发者调试模式
        CheckAuthorizedUtil.getDevDebugModel(WLReaderAppInfo.sContext);
        //获取 OAID 等设备标识
        MiitHelper miitHelper = new MiitHelper((oaid, vaid, aaid, udid) -> {
            // Stores each identifier the helper delivers as given, replacing earlier stored
            // values.
            DevicePreference.getInstance(WLReaderAppInfo.sContext).setOAID(oaid);
            DevicePreference.getInstance(WLReaderAppInfo.sContext).setVAID(vaid);
            DevicePreference.getInstance(WLReaderAppInfo.sContext).setAAID(aaid);
            DevicePreference.getInstance(WLReaderAppInfo.sContext).setUDID(udid);
        });
        // Starts the lookup; the storing happens in the callback above whenever the helper
        // reports.
        miitHelper.getDeviceIds(WLReaderAppInfo.sContext);

        //初始化 push
        PushManager.init(WLReaderAppInfo.sContext, true);
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    public void getRedPointInfo() {
        mModel.getMineRedPoint(new BaseNetUnit.StateRequestListener<HomeRedPointBean>() {
            @Override
            public void onFail(Object reason) {
                // Network and status failures alike pass null to showMineBadge.
                mView.showMineBadge(null);
            }

            @Override
            public void onSuccess(HomeRedPointBean data) {
                // A successful bean may still lack data; then the badge gets null and unread_msg
                // keeps its earlier stored value.
                if (data != null && data.data != null) {
                    RedPointBean versionCheck = data.data.version_check;
                    RedPointBean msgCenter = data.data.msg_center;
                    mView.showMineBadge(versionCheck);
                    // Saves the message-center count under unread_msg, or 0 when msg_center is
                    // absent.
                    SharePrefUtil.put("unread_msg", msgCenter != null ? msgCenter.num : 0);
                } else {
                    mView.showMineBadge(null);
                }
            }
        });
    }

    public void initGTPush() {
        String cid = AccountPreference.getInstance(WLReaderAppInfo.sContext).getGtCid();
        // TextUtils.isEmpty is true for null and for an empty string, so nothing is sent until a
        // client id has been stored.
        if (!TextUtils.isEmpty(cid)) {
            LoginNetUnit.getGtInit(WLReaderAppInfo.sContext, cid);
        }
    }

    public void initReaderScreenSize(Activity activity) {
        //计算阅读屏幕内容大小
        try {
            // Stays 0 unless a shown navigation bar is detected, so devices without one subtract
            // nothing.
            int disNavigationBarHeight = 0;
            // EMUI uses one check on the activity; other ROMs need a navigation bar to exist and
            // to be open.
            if (RomUtil.isEmui()) {
                if (FringeScreenUtils.checkNavigationBarShow(activity)) {
                    disNavigationBarHeight = FringeScreenUtils.getNavigationBarHeight(WLReaderAppInfo.sContext);
                }
            } else {
                if (FringeScreenUtils.checkDeviceHasNavigationBar(WLReaderAppInfo.sContext) && FringeScreenUtils.navgationbarIsOpen(activity)) {
                    disNavigationBarHeight = FringeScreenUtils.getNavigationBarHeight(WLReaderAppInfo.sContext);
                }
            }
            //阅读的高度
            int readerHeight = FringeScreenUtils.getRealHight(WLReaderAppInfo.sContext) - FringeScreenUtils.getStatusBarHeight(WLReaderAppInfo.sContext) - DensityUtil.dp2px(90) - disNavigationBarHeight;
            //广告的高度
            int adsHeight = FringeScreenUtils.getRealHight(WLReaderAppInfo.sContext) - FringeScreenUtils.getStatusBarHeight(WLReaderAppInfo.sContext) - DensityUtil.dp2px(390) - disNavigationBarHeight;
            // Example with real height 2340px, status bar 80px, no navigation bar and density 3:
            // readerHeight = 2340-80-270 = 1990 and adsHeight = 2340-80-1170 = 1090, so adsHeight
            // is always about 300dp below readerHeight.
            ReaderPreference.getInstance(WLReaderAppInfo.sContext).setReaderWidth(readerHeight);
            ReaderPreference.getInstance(WLReaderAppInfo.sContext).setAdsWidth(adsHeight);
        } catch (Exception e) {
            // Errors are only logged; a value already written stays, and a later one is skipped.
            e.printStackTrace();
        }
    }

}

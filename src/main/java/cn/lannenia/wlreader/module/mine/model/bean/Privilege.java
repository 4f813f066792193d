/*
 * Fixed set of member privileges, each pairing an icon drawable with a name string so a screen can
 * draw one row per constant.
 */
package cn.lannenia.wlreader.module.mine.model.bean;

import cn.lannenia.wlreader.R;

public enum Privilege {
    /**
     * 免费小说
     * 身份标识
     * 离线下载
     * 体验集锦
     */
    FREE(R.drawable.privilege_free_icon, R.string.member_privilege_free),
    IDENTIFY(R.drawable.privilege_identify_icon, R.string.member_privilege_identify),
    OFFLINE(R.drawable.privilege_download_icon, R.string.member_privilege_offline),
    EXPECT(R.drawable.privilege_expect_icon, R.string.member_privilege_expect);


    /**
     * Android resource IDs from R, set once by the constructor: resIcon is the drawable and
     * resName is the label string.
     */
    public int resIcon;
    public int resName;

    Privilege(int resIcon,int resName) {
        this.resIcon = resIcon;
        this.resName = resName;
    }
}

package cn.lannenia.wlreader.module.mine.ui;

/** Opens the mine tests' helpers to the setting tests. */
public abstract class MineTestAccess extends MineTestBase {
    protected static String phoneLogin(String mobile) {
        return MineTestBase.phoneLogin(mobile);
    }

    protected static String userInfo(String token) {
        return MineTestBase.userInfo(token);
    }

    protected static void visitor() {
        MineTestBase.visitor();
    }
}

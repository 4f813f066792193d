package cn.lannenia.wlreader.netunit.eventbean;

/**
 * 绑定邀请码成功更新
 */

public class InvitationRefreshBean {

}

/*
 * Holds an int status, zero by default, and an error message that starts null.
 */
package cn.lannenia.wlreader.netunit.eventbean;

/**
 * 提现结果bean
 */
public class WithdrawResultBean {

    public int status = 0;

    public String errorMsg;

}

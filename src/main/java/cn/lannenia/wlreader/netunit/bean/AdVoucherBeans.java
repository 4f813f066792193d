/*
 * ApiError subclass whose data holds a list of AdsVoucher goods and an integer voucher count.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class AdVoucherBeans extends ApiError {

    public AdVoucherBean data;

    public class AdVoucherBean {
        public List<AdsVoucher> goods;
        public int voucher;
    }
}

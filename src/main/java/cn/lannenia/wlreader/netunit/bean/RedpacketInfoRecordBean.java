/*
 * Response holder for one further page of red packet records. It has paging counters and the same
 * record type that RedpacketInfoBean uses.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

/**
 * @Descrip: 查看更多红包数据返回
 */
public class RedpacketInfoRecordBean extends ApiError {

    public RedpacketInfoRecordBeans data;

    public class RedpacketInfoRecordBeans {
        public int total_count;
        public int page;
        public int page_size;
        public int total_page;
        public List<ClientRedPacketRecordBean> list;
    }
}

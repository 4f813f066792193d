/*
 * Response wrapper whose data field is the list of home configuration blocks.
 */
package cn.lannenia.wlreader.module.book.model.data;

import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.book.model.bean.MainConf;

import java.util.ArrayList;

public class MainConfBean extends BaseData {
    public ArrayList<MainConf> data;
}

/*
 * Reply after posting a comment: an id and a boolean result.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class CommentSuccessBean extends BaseData {

    public CommentSuccessBeans data;

    public class CommentSuccessBeans {
        public int id;
        public boolean result;
    }

}

package cn.lannenia.wlreader.netunit.bean;

//章节评论刷新列表
public class CharpterCommentRefresh {
}

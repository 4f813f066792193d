package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class AudioCatalogBean extends ApiError {
    /*
audio_book_dto
  id	字符串	主键
  announcer	字符串	主播
  merchant_code	字符串	渠道
  merchant_name	字符串	渠道名
  category_name	字符串	分类名称
  cover	字符串	封面
  chapter_count	整数	集数
  name	字符串	音频书名称
  brief	字符串	简介
  pay_type	整数	付费类型
  price	整数	价格
  complete_status	整数	完结状态
  author	字符串	书作者
  counter_reader	整数	读过人数
  counter_reader_desc	字符串	在读人数展示文字
  free_sections	字符串	免费集数
  in_shelf	整数	是否已加入书架
  play_count	整数	播放次数
  tags	字符串	标签
audio_chapter_dto_list
  id	整数	主键
  cover	字符串	封面
  brief	字符串	音频章节说明
  file_size	长整型	文件大小
  file_path	字符串	文件路径
  section	整数	当前集数
  duration	长整型	时长
  name	字符串	该集章节名
  res_create_time	长整型	资源创建时间
  res_update_time	长整型	信息更新时间
    * */

    public AudioCatalogBeans data;

    /**
     * Pairs one book header with its chapter list. Either part is null when its key is missing.
     */
    public class AudioCatalogBeans {
        public AudioBookBean audio_book_dto;
        /**
         * Chapters keep the order in which the response lists them.
         */
        public List<AudioBookChapterBean> audio_chapter_dto_list;
    }

}

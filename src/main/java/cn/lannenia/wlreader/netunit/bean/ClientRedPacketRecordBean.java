package cn.lannenia.wlreader.netunit.bean;

public class ClientRedPacketRecordBean extends BaseItemBean {
    /*
    * amount	整数	金额，单位为分
advert	标识	是否是广告，1：广告
received	标识	是否已领取
uid	字符串	uid
nick	文字	用户昵称
firm	标识	广告来源，类似youlianghui
pid	字符串	广告id
luck	整数	是否是幸运钱包
avatar	字符串	头像
    * */
    public int amount;
    public String uid;
    public String nick;
    public int advert;
    public String firm;
    public String pid;
    public int luck;
    public long receive_time;
    public String avatar;
    public int received;

    /**
     * Every branch returns advert itself: 0 gives 0, 1 gives 1 for an ad, and 2 gives 2.
     */
    @Override
    public int getItemType() {
        if (advert == 0) {
            return 0;
        } else if (advert == 1) {
            return 1;
        } else {
            return advert;
        }
    }
}

package com.calrovel.live.viewfeatures;

import android.widget.Chronometer;

import com.calrovel.live.model.BannerModel;
import com.calrovel.live.model.EndLiveModel;
import com.calrovel.live.model.EntenModel;
import com.calrovel.live.model.GiftModel;
import com.calrovel.live.model.MamberModel;
import com.calrovel.live.model.MedalAndEffectModel;
import com.calrovel.live.model.RankModel;
import com.calrovel.live.model.UsepropConfigModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What ChatRoomPresenter reports to the live-room chat view (NewChatLink).
 */
public interface ChatRoomView {

    // 进房信息
    void onEnterRoomInfo(EntenModel model);

    // 金币余额
    void onCoinBalance(String coin);

    // 在线观众; count 为显示人数, realCount 为真实人数, frequence 为刷新间隔(秒)
    void onMemberList(List<MamberModel> members, long count, long realCount, long frequence);

    // 道具价格
    void onPropConfig(UsepropConfigModel model);

    // 关注结果, 服务器返回的 code
    void onFollowResult(String code);

    // 主播排名
    void onRank(RankModel model);

    // 直播间轮播
    void onBanners(ArrayList<BannerModel> banners);

    // 道具使用成功
    void onPropUsed(String proId, String rid, UsepropConfigModel model);

    // 送礼失败
    void onGiftError(String msg);

    // 送礼成功; socket 表示是否经 socket 送出
    void onGiftResult(String response, String num, GiftModel gift, boolean socket);

    // 结束直播
    void onLiveEnded(long rid, EndLiveModel model, Chronometer timer);

    // 直播状态 (PK 对手)
    void onLiveStatus(String code, String message);

    // 点赞前请求的房间通知, 原样的响应
    void onRoomNotice(String response);

    // 勋章和进场特效
    void onMedals(MedalAndEffectModel model);
}

/*
 * Queues VIP danmaku entities and hands each one to the first idle DanmakuVIPChannel, using the
 * same queue-and-dispatch cycle as the ordinary manager. Entities are dispatched when added and
 * again when a channel calls dispatchNext after finishing. A channel counts as idle while its
 * isAnimating flag is false.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.DanmakuEntity;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * vip弹幕管理类
 */

public class DanmakuActionManagerVip implements DanmakuActionInter<DanmakuEntity> {
    //每个弹幕弹道
    public List<DanmakuVIPChannel> vipChannels;
    //等待转发的弹幕实体
    public Queue<DanmakuEntity> entityQueue;

    private DanmuOnClick danmuOnClick;

    /**
     * Leaves danmuOnClick null, so the view-detail link on each VIP danmaku does nothing when
     * tapped.
     */
    public DanmakuActionManagerVip() {
        vipChannels = new LinkedList<>();
        entityQueue = new LinkedList<>();
    }

    public DanmakuActionManagerVip(DanmuOnClick danmuOnClick) {
        vipChannels = new LinkedList<>();
        entityQueue = new LinkedList<>();
        this.danmuOnClick = danmuOnClick;
    }

    //添加弹幕
    public void addEntity(DanmakuEntity entity) {
        // Queued in arrival order, then dispatched at once if a channel is idle.
        entityQueue.add(entity);
        dispatchEntities();
    }

    //分发下一条弹幕
    @Override
    public void dispatchNext() {
        dispatchEntities();
    }

    //添加弹幕弹道
    public void addChannel(DanmakuVIPChannel channel) {
        vipChannels.add(channel);
    }

    //分发弹幕
    public void dispatchEntities() {
        for (int i = 0; i < vipChannels.size(); i++) {
            // DanmakuVIPChannel.showDanmaku sets isAnimating to true before it returns, so the
            // same channel is not handed a second entity later in this loop.
            if (!vipChannels.get(i).isAnimating && entityQueue.size() > 0) {
                DanmakuEntity entity = entityQueue.poll();
                vipChannels.get(i).showDanmaku(entity, danmuOnClick);
            }
        }
    }

}

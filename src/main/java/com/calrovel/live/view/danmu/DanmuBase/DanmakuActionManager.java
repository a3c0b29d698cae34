/*
 * Feeds queued danmaku entities to a set of display channels one at a time. addEntity and
 * dispatchNext both run dispatchEntities, which hands the next queued entity to each channel whose
 * isAnimating flag is false. A channel that finishes its animation is expected to call
 * dispatchNext, which drains the queue further.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.DanmakuEntity;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DanmakuActionManager implements DanmakuActionInter<DanmakuEntity> {

    //每个弹幕弹道
    public List<DanmakuChannel> channels;
    //等待转发的弹幕实体
    public Queue<DanmakuEntity> entityQueue;

    private DanmuOnClick danmuOnClick;

    /**
     * The no-argument constructor leaves danmuOnClick null, so channels receive a null click
     * callback.
     */
    public DanmakuActionManager() {
        channels = new LinkedList<>();
        entityQueue = new LinkedList<>();
    }

    public DanmakuActionManager(DanmuOnClick danmuOnClick) {
        channels = new LinkedList<>();
        entityQueue = new LinkedList<>();
        this.danmuOnClick = danmuOnClick;
    }

    //添加弹幕
    public void addEntity(DanmakuEntity entity) {
        // Entities wait here in arrival order until a channel is free.
        entityQueue.add(entity);
        dispatchEntities();
    }

    //分发下一条弹幕
    @Override
    public void dispatchNext() {
        dispatchEntities();
    }

    //添加弹幕弹道
    public void addChannel(DanmakuChannel channel) {
        channels.add(channel);

    }

    //分发弹幕
    public void dispatchEntities() {
        // Walks the channels in the order they were added, so earlier channels get entities first.
        for (int i = 0; i < channels.size(); i++) {
            // Each idle channel takes at most one entity per pass, and entities stay queued while
            // every channel is busy.
            if (!channels.get(i).isAnimating && entityQueue.size() > 0) {
                DanmakuEntity entity = entityQueue.poll();
                channels.get(i).showDanmaku(entity, danmuOnClick);
            }
        }
    }
}

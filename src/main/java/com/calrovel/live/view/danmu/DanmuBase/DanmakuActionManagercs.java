/*
 * Queues transfer messages and hands each one to the first transfer channel whose showing flag is
 * false. addModel and dispatchNext both trigger the dispatch pass, so messages left waiting while
 * every channel is busy go out when a channel later calls dispatchNext.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.AlltransferModel;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 管理传送消息
 */
public class DanmakuActionManagercs implements DanmakuActionInter<AlltransferModel> {
    public List<Danmakuchuansong> transferChannels;
    public Queue<AlltransferModel> modelQueue;
    private DanmuOnClick danmuOnClick;

    /**
     * The only constructor, so a click callback is always passed in, though it may still be null.
     */
    public DanmakuActionManagercs(DanmuOnClick danmuOnClick) {
        transferChannels = new LinkedList<>();
        modelQueue = new LinkedList<>();
        this.danmuOnClick = danmuOnClick;
    }

    //添加弹幕
    public void addModel(AlltransferModel alltransferModel) {
        // Messages are held in arrival order until a channel is free.
        modelQueue.add(alltransferModel);
        dispatchModels();
    }

    //分发下一条弹幕
    @Override
    public void dispatchNext() {
        dispatchModels();
    }

    //添加弹幕弹道
    public void addChannel(Danmakuchuansong danmakuchuansong) {
        transferChannels.add(danmakuchuansong);
    }

    //分发弹幕
    private void dispatchModels() {
        // Channels are checked in the order they were added, and each idle one takes at most one
        // queued message per pass.
        for (int i = 0; i < transferChannels.size(); i++) {
            if (!transferChannels.get(i).showing && modelQueue.size() > 0) {
                AlltransferModel alltransferModel = modelQueue.poll();
                transferChannels.get(i).showDanmu(alltransferModel, danmuOnClick);
            }
        }
    }
}

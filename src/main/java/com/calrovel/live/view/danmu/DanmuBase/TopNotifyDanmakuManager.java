/*
 * Queues AllWorldModel notifications and hands them to registered TopNotifyAnimDanmu views whose
 * showing flag is false. Both addModel and each view's dispatchNext run a pass, so for the queue
 * to drain, views must be added with addView and have this manager set through setDanAction.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.AllWorldModel;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 通知弹幕管理：把排队的数据分发给空闲的弹幕控件
 **/

public class TopNotifyDanmakuManager implements DanmakuActionInter<AllWorldModel> {


    public List<TopNotifyAnimDanmu> idleViews = new LinkedList<>();//弹幕控件
    public Queue<AllWorldModel> pendingModels = new LinkedList<>();//待显示的数据

    public void addModel(AllWorldModel model) {
        pendingModels.add(model);
        dispatchPending();
    }

    @Override
    public void dispatchNext() {
        dispatchPending();
    }

    public void addView(TopNotifyAnimDanmu view) {
        idleViews.add(view);
    }

    public void dispatchPending() {
        // One pass can start several idle views, one model each, in registration order.
        for (int i = 0; i < idleViews.size(); i++) {
            if (!idleViews.get(i).showing) {
                if (pendingModels.size() > 0) {
                    AllWorldModel model = pendingModels.poll();
                    idleViews.get(i).showNotify(model);
                }
            }
        }
    }
}

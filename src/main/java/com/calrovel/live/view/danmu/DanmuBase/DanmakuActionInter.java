package com.calrovel.live.view.danmu.DanmuBase;

/**
 * 弹幕分发接口：管理器实现它，弹道在动画结束、空闲下来时调用 dispatchNext，
 * so the manager hands the next queued item (of type T) to an idle lane.
 */
public interface DanmakuActionInter<T> {

    /**
     * A lane has freed up: dispatch the next queued item.
     */
    void dispatchNext();
}

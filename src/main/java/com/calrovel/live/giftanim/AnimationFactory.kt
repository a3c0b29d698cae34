/*
 * Queues gift animation models and plays them one by one on a list of gift views from a lazily
 * started main-thread coroutine. Each loop pass gives the current model to a showing view with the
 * same gift, else to the first idle view, waits 100 ms, and fetches the next model only once a
 * view took it. onDestroy stops the loop, clears the queue, and resets and drops the views.
 */
package com.calrovel.live.giftanim

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import com.calrovel.live.model.GiftAnimationModel
import java.util.concurrent.ArrayBlockingQueue
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnimationFactory(private val giftViews: MutableList<IGiftView>) : LifecycleObserver {

    private val queueCapacity = 500
    private val delayMillis = 100L

    private val pendingGifts: ArrayBlockingQueue<GiftAnimationModel> = ArrayBlockingQueue(queueCapacity)
    private var destroyed = false

    /**
     * Lazy start keeps the loop from running before the first enqueueGift.
     */
    private val animationJob: Job = GlobalScope.launch(Dispatchers.Main, CoroutineStart.LAZY) {
        // 模型
        var model: GiftAnimationModel? = pendingGifts.poll() ?: return@launch

        while (!destroyed) {
            var showing = false

            for (giftView in giftViews) {
                if (giftView.isShowing()) {
                    if (giftView.isSameGift(model!!)) {
                        giftView.show(model!!)
                        showing = true
                        break
                    }
                }
            }

            if (!showing) {
                for (giftView in giftViews) {
                    // The first pass already ruled out a showing view with the same gift, so this
                    // effectively picks the first view that is not showing.
                    if ((giftView.isShowing() && giftView.isSameGift(model!!)) || !giftView.isShowing()) {
                        giftView.show(model!!)
                        showing = true
                        break
                    }
                }
            }

            delay(delayMillis)

            // 未能展示时保留当前礼物，下次重试
            if (showing) {
                try {
                    // Returns null only after destroyed is set, and the while check then ends the
                    // loop.
                    model = nextGift()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Waits for the next gift without blocking the main thread the loop runs on (a blocking take()
     * there would freeze the room until a gift came, and gifts are enqueued from that thread).
     */
    private suspend fun nextGift(): GiftAnimationModel? {
        var next = pendingGifts.poll()
        while (next == null && !destroyed) {
            delay(delayMillis)
            next = pendingGifts.poll()
        }
        return next
    }

    fun enqueueGift(giftModel: GiftAnimationModel) {
        // offer returns false when 500 gifts are pending, so that gift is dropped.
        pendingGifts.offer(giftModel)
        if (!animationJob.isActive) {
            animationJob.start()
        }
    }

    /**
     * Listen LifeCycle, when host was destroy , release resources!.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        destroyed = true
        if (animationJob.isActive) {
            animationJob.cancel()
        }
        clearAll()
        giftViews.clear()
    }

    fun clearAll() {
        pendingGifts.clear()
        giftViews.forEach { giftView ->
            giftView.reset()
        }
    }
}

// Stand-in for the unserved DanmakuFlameMaster library: a view over which comments float across in lines, added at run time and tappable.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Items may be added from any thread. Each shows from its time (on this view's clock, which stops
 * while paused) for its duration, on the first free line: a scrolling one crosses the view, a fixed
 * one stays centred at the bottom. An item finding no free line within the type's maximum is dropped.
 */
public class DanmakuView extends View implements IDanmakuView {
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final Map<BaseDanmaku, RectF> shown = new IdentityHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private final GestureDetector gestureDetector;
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private DanmakuContext context;
    private boolean prepared;
    private boolean running;
    private boolean paused;
    private long startTime;
    private long pauseTime;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                IDanmakus hit = itemsAt(e.getX(), e.getY());
                return hit.last() != null ? clickListener.onDanmakuClick(hit) : clickListener.onViewClick(DanmakuView.this);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                IDanmakus hit = itemsAt(e.getX(), e.getY());
                if (hit.last() != null) clickListener.onDanmakuLongClick(hit);
            }
        });
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        // In the library this flag turns on its bitmap cache of drawn items; here it only picks a
        // hardware layer or none.
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Takes the parser's items and the settings, then tells the callback it is prepared. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        this.context = context;
        synchronized (items) {
            items.addAll(parser.getDanmakus().items());
        }
        prepared = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) callback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        running = true;
        paused = false;
        startTime = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    public void pause() {
        if (running && !paused) {
            paused = true;
            pauseTime = SystemClock.uptimeMillis();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
        if (paused) {
            startTime += SystemClock.uptimeMillis() - pauseTime;
            paused = false;
            postInvalidateOnAnimation();
        }
    }

    /** Stops and drops every item. */
    public void release() {
        running = false;
        prepared = false;
        synchronized (items) {
            items.clear();
            shown.clear();
        }
    }

    @Override
    public long getCurrentTime() {
        if (!running) return 0;
        return (paused ? pauseTime : SystemClock.uptimeMillis()) - startTime;
    }

    public int getViewHeight() {
        return getHeight();
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        synchronized (items) {
            items.add(item);
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) return super.onTouchEvent(event);
        return gestureDetector.onTouchEvent(event);
    }

    private IDanmakus itemsAt(float x, float y) {
        Danmakus hit = new Danmakus();
        synchronized (items) {
            for (Map.Entry<BaseDanmaku, RectF> e : shown.entrySet()) {
                if (e.getValue().contains(x, y)) hit.addItem(e.getKey());
            }
        }
        return hit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running || context == null) return;
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) callback.updateTimer(timer);
        List<BaseDanmaku> appeared = new ArrayList<>();
        boolean finished = false;
        synchronized (items) {
            boolean hadShown = !shown.isEmpty();
            for (Iterator<BaseDanmaku> it = items.iterator(); it.hasNext(); ) {
                BaseDanmaku d = it.next();
                if (d.getTime() > now) continue;
                if (now > d.getTime() + d.duration) {
                    it.remove();
                    shown.remove(d);
                    continue;
                }
                setPaint(d);
                if (d.line == -1) {
                    if (!place(d, now)) {
                        it.remove();
                        continue;
                    }
                    appeared.add(d);
                }
                RectF rect = rectOf(d, now);
                shown.put(d, rect);
                context.getCacheStuffer().drawDanmaku(d, canvas, rect.left, rect.top, paint, context.getStrokeWidth());
            }
            finished = hadShown && shown.isEmpty();
        }
        if (callback != null) {
            for (BaseDanmaku d : appeared) callback.danmakuShown(d);
            if (finished) callback.drawingFinished();
        }
        if (!paused) postInvalidateOnAnimation();
    }

    private void setPaint(BaseDanmaku d) {
        paint.setTextSize(d.textSize * context.getScaleTextSize());
        paint.setColor(d.textColor);
    }

    /** Measures a new item and gives it a line; false if it is merged away or no line is free. */
    private boolean place(BaseDanmaku d, long now) {
        if (context.isDuplicateMergingEnabled()) {
            for (BaseDanmaku other : shown.keySet()) {
                if (other.type == d.type && other.text.toString().equals(d.text.toString())) return false;
            }
        }
        if (context.getCacheStufferProxy() != null) context.getCacheStufferProxy().prepareDrawing(d, false);
        context.getCacheStuffer().measure(d, paint, false);
        int maxLines = context.getMaximumLines(d.type);
        int fit = (int) (getHeight() / (d.paintHeight + context.getDisplayer().getMargin()));
        int lines = maxLines > 0 ? Math.min(maxLines, Math.max(fit, 1)) : Math.max(fit, 1);
        if (context.isOverlappingAllowed(d.type)) {
            d.line = shown.size() % lines;
            return true;
        }
        for (int line = 0; line < lines; line++) {
            if (lineFree(d.type, line, now)) {
                d.line = line;
                return true;
            }
        }
        return false;
    }

    /** A line is free for a type when every item of that type on it has fully come in. */
    private boolean lineFree(int type, int line, long now) {
        for (BaseDanmaku other : shown.keySet()) {
            if (other.type != type || other.line != line) continue;
            if (type == BaseDanmaku.TYPE_FIX_BOTTOM) return false;
            RectF rect = rectOf(other, now);
            if (type == BaseDanmaku.TYPE_SCROLL_RL ? rect.right > getWidth() : rect.left < 0) return false;
        }
        return true;
    }

    private RectF rectOf(BaseDanmaku d, long now) {
        float progress = (now - d.getTime()) / (float) d.duration;
        float distance = getWidth() + d.paintWidth;
        int margin = context.getDisplayer().getMargin();
        float left;
        float top = margin + d.line * (d.paintHeight + margin);
        if (d.type == BaseDanmaku.TYPE_SCROLL_RL) {
            left = getWidth() - progress * distance;
        } else if (d.type == BaseDanmaku.TYPE_SCROLL_LR) {
            left = progress * distance - d.paintWidth;
        } else {
            left = (getWidth() - d.paintWidth) / 2;
            top = getHeight() - (d.line + 1) * (d.paintHeight + margin);
        }
        return new RectF(left, top, left + d.paintWidth, top + d.paintHeight);
    }
}

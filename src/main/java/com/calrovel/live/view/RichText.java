/*
 * TextView that renders an HTML string with inline images and clickable links. Both setRichText
 * and renderRichText parse the HTML with a Glide-based image getter. They replace every ImageSpan
 * with a CenterAlignImageSpan over the same range and strip click spans from image ranges, then
 * set the text and enable link movement so the remaining links respond to taps. setRichText keeps
 * its getter in a field so a detach notification can release it; renderRichText makes a fresh
 * getter per call and passes it a pause flag. Of the Drawable.Callback methods, only invalidation
 * does anything, and it refreshes the outline.
 */
package com.calrovel.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.utils.CenterAlignImageSpan;
import com.calrovel.live.utils.GlideImageGeter;
import com.calrovel.live.utils.GlideImageGeter2;

/**
 * 拓展TextView以支持显示HTML格式富文本数据
 */
@SuppressLint("AppCompatCustomView")
public class RichText extends TextView implements Drawable.Callback, View.OnAttachStateChangeListener {
    /**
     * Getter from the latest setRichText call; released when this view is notified of detachment.
     */
    private GlideImageGeter imageGetter;

    /**
     * 开放给外部设置的TextView 构造器，请参考TextView源码
     */
    public RichText(Context context) {
        this(context, null);
    }

    public RichText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 给RichText设置富文本数据, 并处理内部元素的点击事件
     */
    public void setRichText(String html) {
        // A new getter per call replaces the one that the detach handler would release.
        imageGetter = new GlideImageGeter(getContext(), this);
        Spanned span = Html.fromHtml(html, imageGetter, null);

        SpannableStringBuilder spannableStringBuilder;
        if (span instanceof SpannableStringBuilder) {
            spannableStringBuilder = (SpannableStringBuilder) span;
        } else {
            spannableStringBuilder = new SpannableStringBuilder(span);
        }

        // getSpans returns an array, so adding and removing spans inside the loop does not change
        // what is iterated.
        ImageSpan[] spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), ImageSpan.class); // 还是处理ImageSpan
        for (ImageSpan imageSpan : spans) {
            Drawable drawable = imageSpan.getDrawable();

            CenterAlignImageSpan imgSpan = new CenterAlignImageSpan(drawable,
                    ImageSpan.ALIGN_BASELINE);
            int start = spannableStringBuilder.getSpanStart(imageSpan);
            int end = spannableStringBuilder.getSpanEnd(imageSpan);

            // 移除TextView上面原有的点击事件
            ClickableSpan[] click_spans = spannableStringBuilder.getSpans(start, end, ClickableSpan.class);
            // Click spans covering an image range are removed so a tap on the image does not fire
            // a link.
            if (click_spans != null && click_spans.length != 0) {
                for (ClickableSpan clickableSpan : click_spans) {
                    spannableStringBuilder.removeSpan(clickableSpan);
                }
            }

            // 把ImageSpan换成自定义的CenterAlignImageSpan，主要是为了解决图片和文本的居中问题
            spannableStringBuilder.setSpan(imgSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Removal comes after the replacement is added over the same range, whose start and
            // end were read while the original span was still attached.
            spannableStringBuilder.removeSpan(imageSpan);
        }

        // 最后才把数据传到TextView中
        super.setText(span);

        // 设置TextView可点击
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same rendering as renderRichText with the pause flag off.
     */
    public void setRichText2(String html){
        renderRichText(html, false);
    }
    /**
     * Unlike setRichText, the getter is not stored, so detaching releases nothing created here.
     */
    public void renderRichText(String htmlString, boolean isPauseQueue) {
        // 图片由GlideImageGeter2加载，不使用TagHandler
        Spanned span = Html.fromHtml(htmlString, new GlideImageGeter2(getContext(), this, isPauseQueue), null);
        SpannableStringBuilder spannableStringBuilder;
        if (span instanceof SpannableStringBuilder) {
            spannableStringBuilder = (SpannableStringBuilder) span;
        } else {
            spannableStringBuilder = new SpannableStringBuilder(span);
        }

        // The replacement loop matches setRichText: the drawable from the getter is reused by the
        // centred span.
        ImageSpan[] spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), ImageSpan.class); // 还是处理ImageSpan
        for (ImageSpan imageSpan : spans) {
            imageSpan.getSource();

            Drawable drawable = imageSpan.getDrawable();
            CenterAlignImageSpan imgSpan = new CenterAlignImageSpan(drawable,
                    ImageSpan.ALIGN_BASELINE);
            int start = spannableStringBuilder.getSpanStart(imageSpan);
            int end = spannableStringBuilder.getSpanEnd(imageSpan);

            // 移除TextView上面原有的点击事件
            ClickableSpan[] click_spans = spannableStringBuilder.getSpans(start, end, ClickableSpan.class);
            if (click_spans != null && click_spans.length != 0) {
                for (ClickableSpan clickableSpan : click_spans) {
                    spannableStringBuilder.removeSpan(clickableSpan);
                }
            }

            // 把ImageSpan换成自定义的CenterAlignImageSpan，主要是为了解决图片和文本的居中问题
            spannableStringBuilder.setSpan(imgSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.removeSpan(imageSpan);
        }

        // 最后才把数据传到TextView中
        super.setText(span);

        // 设置TextView可点击
        setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        imageGetter.release();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // invalidateOutline exists only from API 21, so older versions do nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            invalidateOutline();
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {


    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {

    }
}

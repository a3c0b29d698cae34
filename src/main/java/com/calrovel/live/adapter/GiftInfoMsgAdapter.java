/*
 * Renders one line of the gift feed per entry in an AbsListView. The text is chosen by the model's
 * type and its multiple, and the text size is 18sp or 14sp depending on a flag that setLargeText
 * sets.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class GiftInfoMsgAdapter extends CommonAdapter<GiftInfoMsgModel>
{

    /**
     * Defaults to false, so the text is 14sp until setLargeText(true) is called; the setter
     * doesn't refresh the list.
     */
    private boolean isLargeText;

    public GiftInfoMsgAdapter(Context context, int layoutId, List<GiftInfoMsgModel> datas)
    {
        super(context, layoutId, datas);

    }

    public void setLargeText(boolean isLargeText)
    {
        this.isLargeText = isLargeText;
    }

    @Override
    protected void convert(ViewHolder holder, GiftInfoMsgModel model, int position)
    {

        // A null entry leaves the recycled view showing whatever it was last bound to.
        if (model == null)
        {
            return;
        }

        TextView unify = holder.getView(R.id.gift_info_msg);

        // The size is set on every bind because recycled views keep the previous size.
        if (isLargeText)
        {
            unify.setTextSize(18);
        } else
        {
            unify.setTextSize(14);
        }

        // Types 1 and 2 use the same fixed color and sentence; type 2 adds the multiple as a prize
        // suffix.
        if (model.getType() == 1)
        {
            holder.setTextColor(R.id.gift_info_msg, Color.parseColor("#FD6A86"));
            holder.setText(R.id.gift_info_msg, model.getSenderName() + "  在  " + model.getReceiveName() + "直播间送出了 " + model.getGiftName());

        } else if (model.getType() == 2)
        {
            holder.setTextColor(R.id.gift_info_msg, Color.parseColor("#FD6A86"));
            holder.setText(R.id.gift_info_msg, model.getSenderName() + "  在  " + model.getReceiveName() + "直播间送出了 " + model.getGiftName() + " 中了 " + model.getMultiple() + "倍大奖");
        } else
        {

            TextView tvUnify = holder.getView(R.id.gift_info_msg);

            // The multiple counts as absent when it is null, empty or the literal text "null";
            // otherwise it is parsed as an integer. Example: "300" gives the plain sent message,
            // while "800" appends the prize multiple.
            if (model.getMultiple() == null || model.getMultiple().equals("") || model.getMultiple().equals("null") || Integer.valueOf(model.getMultiple()) <= 500)
            {
                // Colors come from font tags parsed by Html.fromHtml rather than from
                // setTextColor.
                tvUnify.setText(Html.fromHtml("<font color='#d8d8d8'>" + model.getSenderName() + "  送出了</font><font color='#ffd800'>" + model.getGiftName() + " " + model.getGiftCount() + "  个</font>"));
            } else
            {
                tvUnify.setText(Html.fromHtml("<font color='#d8d8d8'>" + model.getSenderName() + "  送出了</font><font color='#ffd800'>" + model.getGiftName() + " " + model.getGiftCount() + "  个 中了 </font><font color='#ffd800'>" + model.getMultiple() + "  倍大奖</font>"));
            }
        }
    }


}

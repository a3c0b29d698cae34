/*
 * Binds daily tasks into rows whose look follows the task status. Status 0 shows a progress bar
 * with a percentage. Status 1 shows a claim button that passes the task's index, category and coin
 * amount to the listener. Status 2 shows a grey claimed button with no click action.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;

import com.calrovel.live.R;
import com.calrovel.live.model.DailyTasksCommonModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class DailyTasksAdapter extends CommonAdapter<DailyTasksCommonModel> {

    /**
     * Implemented by the owner to claim a task's reward when its claim button is tapped.
     */
    public interface  drawLinstener{

        void onTaskReceive(int taskId,String category,String money);

    }

    private drawLinstener listener;
    public DailyTasksAdapter(Context context, int layoutId, List<DailyTasksCommonModel> datas, drawLinstener listener) {
        super(context, layoutId, datas);
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, final DailyTasksCommonModel item, int position) {

        holder.setText(R.id.condition,item.getDesctxt());

        // Routed through Double.toString so BigDecimal rounds the short decimal form of the ratio
        // rather than its exact binary value. It rounds half-up to two places: 0.456 becomes 0.46,
        // and the bar then shows 46 and "46%".
        double value = new BigDecimal(new Double(item.getRatio()).toString()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        if (item.getStatus() == 0) {//0 未完成   包含进度条 以及进度值

            holder.setVisible(R.id.strTips1, true);
            holder.setVisible(R.id.submitTask1, false);

            // The tips text is the fixed string "0/1" for every unfinished task, whatever its
            // ratio.
            holder.setText(R.id.strTips1, "0/1");

            // Only ratios strictly between 0 and 1 use the rounded value; a ratio of 0 or below
            // shows an empty bar and "0%".
            if (item.getRatio() > 0 && item.getRatio() < 1) {

                holder.setProgress(R.id.daily_task_progress,new Double(value*100).intValue());
                holder.setText(R.id.daily_task_progress_num,new Double(value*100).intValue()+"%");

            }else if(item.getRatio() <= 0){

                holder.setProgress(R.id.daily_task_progress,0);
                holder.setText(R.id.daily_task_progress_num,"0%");

            }

        } else if (item.getStatus() == 1) {//1 可以领取  进度条完成 点击领取

            holder.setText(R.id.submitTask1, "领取");
            holder.setVisible(R.id.strTips1, false);
            holder.setVisible(R.id.submitTask1, true);
            holder.setBackgroundRes(R.id.submitTask1, R.drawable.shape_dialog_item_btn);

            holder.setProgress(R.id.daily_task_progress,100);
            holder.setText(R.id.daily_task_progress_num,"100%");

            holder.setOnClickListener(R.id.submitTask1,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener gets the task's index, category and coin string as stored
                        // on the item.
                        listener.onTaskReceive(item.getInx(),item.getCate(),item.getCoins());
                    }
                }
            });

        }else if (item.getStatus() == 2) {//2 已领取  按钮灰色

            holder.setText(R.id.submitTask1, "已领取");
            holder.setVisible(R.id.strTips1, false);
            holder.setVisible(R.id.submitTask1, true);
            holder.setBackgroundRes(R.id.submitTask1, R.drawable.btn_click_bg_gray);
            // Clears any listener a recycled status-1 row may still carry, so a claimed task's
            // button does nothing when tapped.
            holder.setOnClickListener(R.id.submitTask1, (View.OnClickListener) null);

            holder.setProgress(R.id.daily_task_progress,100);
            holder.setText(R.id.daily_task_progress_num,"100%");
        }
    }
}

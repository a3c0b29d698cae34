/*
 * Fills a ListView, using the AbsListView variant of CommonAdapter, with the shell-to-coin offers.
 * Each bind writes the coin and shell amounts and wires the exchange button to pass that item's id
 * to the CallBack given at construction.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;

import com.calrovel.live.R;
import com.calrovel.live.model.Shell2coinListModel;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * 贝壳兑换金币列表：每行显示所需贝壳与可得金币，点击兑换按钮把该项的id交给CallBack。
 */
public class Shell2coinListAdapter extends CommonAdapter<Shell2coinListModel> {

    private final CallBack callBack;

    public Shell2coinListAdapter(Context context, int layoutId, List<Shell2coinListModel> datas, CallBack callBack) {
        super(context, layoutId, datas);
        this.callBack = callBack;
    }

    @Override
    protected void convert(ViewHolder holder, final Shell2coinListModel item, int position) {
        // tv_number shows the coins received and tv_info the shells needed; for example, coin 10
        // and shell 100 show 10金币 and 100贝壳.
        holder.setText(R.id.tv_number, item.getCoin() + "金币");
        holder.setText(R.id.tv_info, item.getShell() + "贝壳");
        // The listener is set again on every bind, so a recycled row always reports the id of the
        // item it currently shows; the null check lets the adapter work without a callback.
        holder.getView(R.id.btnExchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.onExchangeClick(item.getId());
                }
            }
        });
    }

    public interface CallBack {
        void onExchangeClick(String id);
    }
}

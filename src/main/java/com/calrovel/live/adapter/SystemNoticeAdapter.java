/*
 * Shows system notices in a fixed item layout, filling a title, a creation time and a background
 * image loaded through GlideHelper.
 */
package com.calrovel.live.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrovel.live.R;
import com.calrovel.live.model.SystemNoticeModel;
import com.calrovel.live.utils.Gilde.GlideHelper;

import java.util.List;

public class SystemNoticeAdapter extends BaseQuickAdapter<SystemNoticeModel,BaseViewHolder> {

    /**
     * The layout is fixed, and the data list may be null, as the annotation allows.
     */
    public SystemNoticeAdapter(@Nullable List<SystemNoticeModel> data) {
        super(R.layout.item_system_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemNoticeModel item) {
        bindNotice(helper, item);
    }

    /**
     * Because this binding method is protected, a subclass can change how a notice is shown
     * without overriding convert.
     */
    protected void bindNotice(BaseViewHolder helper, SystemNoticeModel item) {
        helper.setText(R.id.tv_notice_title, item.getTitle());
        helper.setText(R.id.tv_notice_time,item.getCreate_time());
        GlideHelper.loadImage((ImageView) helper.getView(R.id.iv_notice_bg),
                item.getImg());
    }
}

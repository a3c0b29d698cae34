/*
 * Declares a BaseQuickAdapter over KnapsackModel with layout resource 0 and a convert that binds
 * nothing; the protected constructor limits creation to this package and subclasses.
 */
package com.calrovel.live.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrovel.live.model.KnapsackModel;

public class KnapsackListAdapter extends BaseQuickAdapter<KnapsackModel, BaseViewHolder> {

    protected KnapsackListAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, KnapsackModel item) {

    }
}

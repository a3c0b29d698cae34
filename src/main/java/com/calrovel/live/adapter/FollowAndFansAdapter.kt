/*
 * Fills one follow or fan list row per item: convert passes the item to bindFollowItem, which sets
 * the nickname and signature text and loads the avatar through GlideHelper.
 */
package com.calrovel.live.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.model.CpncernModel
import com.calrovel.live.utils.Gilde.GlideHelper

class FollowAndFansAdapter : BaseQuickAdapter<CpncernModel?, BaseViewHolder>(R.layout.item_follew_or_fans, ArrayList()) {

    /**
     * The !! makes a null entry in the data list throw NullPointerException before any view is
     * touched.
     */
    override fun convert(holder: BaseViewHolder, o: CpncernModel?) {
        bindFollowItem(holder, o!!)
    }

    protected fun bindFollowItem(helper: BaseViewHolder, item: CpncernModel) {
        helper.itemView.findViewById<TextView>(R.id.nickname).text=item.nickname
        GlideHelper.loadImage(helper.itemView.findViewById<ImageView>(R.id.headImg),item.avatar)
        helper.itemView.findViewById<TextView>(R.id.content).text=item.sign
    }


}

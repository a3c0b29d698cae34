/*
 * Lists PK candidates: convert forwards each item to bindPkItem, which shows nickname, user id,
 * level bitmap and avatar. It also registers the request button as a child view, so taps on it
 * reach the adapter's item-child-click listener.
 */
package com.calrovel.live.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.model.pk.PKListModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.UserMemberLevel

class PKListAdapter : BaseQuickAdapter<PKListModel?, BaseViewHolder>(R.layout.item_pk_list, ArrayList()) {

    override fun convert(holder: BaseViewHolder, o: PKListModel?) {
        bindPkItem(holder, o!!)
    }

    protected fun bindPkItem(helper: BaseViewHolder, item: PKListModel) {
        helper.setText(com.huangguan.live.R.id.nickname,item.nickname)
        helper.setText(R.id.tv_user_id,item.uid)
        // A new UserMemberLevel is built from mContext on every bind.
        helper.setImageBitmap(R.id.icon_lv,UserMemberLevel(mContext).getLevelBitmap(item.level))
        GlideHelper.loadImage(helper.getView<ImageView>(R.id.iv_head_img),item.avatar)
        helper.addOnClickListener(R.id.tv_request_pk)
    }


}

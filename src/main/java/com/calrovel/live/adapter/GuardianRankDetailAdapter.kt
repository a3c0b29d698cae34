/*
 * Renders a guardian ranking row whose look depends on the item's position in the adapter's data
 * list. convert forwards to bindGuardianItem, which fills the level icon, nickname, formatted
 * contribution amount and avatar, then picks the medal, the headImgbg bitmap and the rank number
 * from that position. The UserMemberLevel passed to the constructor supplies every bitmap.
 */
package com.calrovel.live.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.model.GuardianModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.calrovel.live.utils.UserMemberLevel
import com.calrovel.live.utils.Utility

class GuardianRankDetailAdapter(private val userMemberLevel: UserMemberLevel) : BaseQuickAdapter<GuardianModel?, BaseViewHolder>(R.layout.item_guardian_ranking, ArrayList()) {

    override fun convert(holder: BaseViewHolder, o: GuardianModel?) {
        bindGuardianItem(holder, o!!)
    }

    /**
     * Position comes from data.indexOf, which matches by equals and returns the first match, so
     * the rank shown follows list order.
     */
    protected fun bindGuardianItem(holder: BaseViewHolder, comment: GuardianModel) {
        holder.setImageBitmap(R.id.icon_lv, userMemberLevel.getLevelBitmap(comment.level))
        holder.setText(com.huangguan.live.R.id.nickname,comment.nickname)
        holder.setText(com.huangguan.live.R.id.content,"贡献:"+Utility.formatCountCn(comment.amount))
        val avatar=comment.avatar
        GlideHelper.loadImage(holder.getView<ImageView>(com.huangguan.live.R.id.headImg),avatar)
        holder.setImageBitmap(R.id.rankTop,userMemberLevel.getMedalBitmap(data.indexOf(comment)+1))
        val layoutParams:ViewGroup.LayoutParams = holder.getView<ImageView>(com.huangguan.live.R.id.headImg).layoutParams
        // Indices 0 to 2 are the top three. For example, index 0 gets medal and rank text 1, a
        // 64dp avatar and a visible headImgbg. Index 3 gets rank 4, a 40dp avatar and a hidden
        // headImgbg.
        if (data.indexOf(comment)>2){
            layoutParams.width=ScreenUtils.dp2px(mContext,40f)
            layoutParams.height=layoutParams.width
            holder.setVisible(R.id.headImgbg,false)
        }else{
            layoutParams.width=ScreenUtils.dp2px(mContext,64f)
            layoutParams.height=layoutParams.width
            holder.setVisible(R.id.headImgbg,true)
        }
        holder.setImageBitmap(R.id.headImgbg,userMemberLevel.getRankTopBitmap(data.indexOf(comment)+1))
        holder.getView<ImageView>(com.huangguan.live.R.id.headImg).layoutParams=layoutParams
        holder.setText(R.id.strRankTop,(data.indexOf(comment)+1).toString())
    }


}

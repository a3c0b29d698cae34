/*
 * Binds a leaderboard row in one of two layouts chosen by rankType. For "family" it shows the
 * family_rank block with the family name and a wealth value. For any other type it shows a user
 * row with level icon, nickname, avatar and a value labelled as wealth for "recharge" and as charm
 * otherwise. In both cases the row's index in data decides the rank number, avatar size and
 * top-three styling, and UserMemberLevel supplies the level and medal bitmaps.
 */
package com.calrovel.live.adapter

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.model.RankingListModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.calrovel.live.utils.UserMemberLevel
import com.calrovel.live.utils.Utility

/**
 * rankType is compared with the literal strings "family" and "recharge". Any other value takes the
 * charm-value path.
 */
class RankingDetailsAdapter(private val userMemberLevel: UserMemberLevel, private val rankType: String) : BaseQuickAdapter<RankingListModel?, BaseViewHolder>(R.layout.item_ranking_details, ArrayList()) {

    override fun convert(holder: BaseViewHolder, o: RankingListModel?) {
        bindRankingItem(holder, o!!)
    }

    protected fun bindRankingItem(holder: BaseViewHolder, comment: RankingListModel) {
        // Hiding family_rank first keeps a recycled row that last showed a family entry from still
        // displaying that block.
        if(rankType!="family"){
            holder.itemView.findViewById<LinearLayout>(R.id.family_rank).visibility = android.view.View.GONE
            holder.setImageBitmap(R.id.icon_lv, userMemberLevel.getLevelBitmap(comment.level))
            holder.itemView.findViewById<TextView>(R.id.nickname).text = comment.nickname
            if (rankType == "recharge") {
                holder.setText(com.huangguan.live.R.id.content, "财富值:" + Utility.formatCountCnPrecise(comment.numval))
            } else {
                holder.setText(com.huangguan.live.R.id.content, "魅力值:" + Utility.formatCountCnPrecise(comment.numval))
            }

            // The special_* views repeat the same level, nickname and value for the enlarged
            // top-three layout. Both layouts are filled, whichever one is made visible below.
            holder.setImageBitmap(R.id.special_icon_lv, userMemberLevel.getLevelBitmap(comment.level))
            holder.setText(R.id.special_nickname, comment.nickname)
            if (rankType == "recharge") {
                holder.setText(R.id.special_content, "财富值:" + Utility.formatCountCnPrecise(comment.numval))
            } else {
                holder.setText(R.id.special_content, "魅力值:" + Utility.formatCountCnPrecise(comment.numval))
            }

            val avatar = comment.avatar
            // An empty avatar string issues no Glide load for either headImg or headImgTop.
            if (avatar.length > 0) {
                GlideHelper.loadImage(holder.itemView.findViewById<ImageView>(R.id.headImg), avatar)
                GlideHelper.loadImage(holder.itemView.findViewById<ImageView>(R.id.headImgTop), avatar)
            }
            // indexOf matches by equals and returns the first match, so medal and rank 1 belong to
            // data index 0.
            holder.setImageBitmap(R.id.rankTop, userMemberLevel.getMedalBitmap(data.indexOf(comment) + 1))
            val layoutParams: ViewGroup.LayoutParams = holder.itemView.findViewById<ImageView>(R.id.headImg).layoutParams
            // Index 3 and up use the compact splash row with a 40dp avatar. Indices 0 to 2 show
            // the special block at 64dp; for example, index 1 gets the rank_silver background and
            // rank text 2.
            if (data.indexOf(comment) > 2) {
                holder.itemView.findViewById<RelativeLayout>(R.id.special).visibility = android.view.View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.splash).visibility = android.view.View.VISIBLE
                layoutParams.width = ScreenUtils.dp2px(mContext, 40f)
                layoutParams.height = layoutParams.width
            } else {
                holder.itemView.findViewById<RelativeLayout>(R.id.special).visibility = android.view.View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.splash).visibility = android.view.View.GONE
                layoutParams.width = ScreenUtils.dp2px(mContext, 64f)
                layoutParams.height = layoutParams.width
                if (data.indexOf(comment) == 0) {
                    holder.setImageDrawable(R.id.special_rank_bg,
                            ContextCompat.getDrawable(mContext, R.drawable.rank_gold))
                }
                if (data.indexOf(comment) == 1) {
                    holder.setImageDrawable(R.id.special_rank_bg,
                            ContextCompat.getDrawable(mContext, R.drawable.rank_silver))

                }
                if (data.indexOf(comment) == 2) {
                    holder.setImageDrawable(R.id.special_rank_bg,
                            ContextCompat.getDrawable(mContext, R.drawable.rank_copper))
                }

            }

            // The changed params are assigned back so the view picks up the new size.
            holder.itemView.findViewById<ImageView>(R.id.headImg).layoutParams = layoutParams

            holder.setText(R.id.strRankTop, (data.indexOf(comment) + 1).toString())
        }else{
            holder.setImageBitmap(R.id.rankTop, userMemberLevel.getMedalBitmap(data.indexOf(comment) + 1))
            holder.itemView.findViewById<RelativeLayout>(R.id.special).visibility = android.view.View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.family_rank).visibility = android.view.View.VISIBLE
            holder.setText(R.id.family_rank_name, comment.familyname)
            holder.setText(R.id.family_rank_coin, "财富值:" + Utility.formatCountCnPrecise(comment.numval))

            val layoutParams: ViewGroup.LayoutParams = holder.itemView.findViewById<ImageView>(R.id.headImg).layoutParams
            if (data.indexOf(comment) > 2) {
                holder.setTextColor(R.id.family_rank_name, Color.parseColor("#000000"))
                layoutParams.width = ScreenUtils.dp2px(mContext, 40f)
                layoutParams.height = layoutParams.width
            } else {
                holder.setTextColor(R.id.family_rank_name, Color.parseColor("#ff2818"))
                layoutParams.width = ScreenUtils.dp2px(mContext, 64f)
                layoutParams.height = layoutParams.width

            }
            holder.itemView.findViewById<ImageView>(R.id.headImg).layoutParams = layoutParams
            holder.setText(R.id.strRankTop, (data.indexOf(comment) + 1).toString())
        }

    }


}

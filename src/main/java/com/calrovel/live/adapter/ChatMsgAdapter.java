/*
 * Turns each chat line into a list row for the live room. For every action except 255, the line's
 * msg JSON is parsed into a MsgModel whose level, text, medal and badge fields fill in what the
 * line lacks. The action then picks the row form: a badge-and-text chat line, a whisper or @ line
 * phrased from the current user's side, a plain announcement, or a visitor-entry notice for 255,
 * 256 or 257. Chat-style rows get their HTML from buildMessageHtml, and tapping the text reports
 * the sender id to the callback.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.view.RichText;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ChatMsgAdapter extends CommonAdapter<ChatLineModel>{
    /**
     * Sender id of the row being bound, rewritten from item.userId whenever a message parses; the
     * whisper visibility check reads it later in the same bind.
     */
    private String currentUserId;
    /**
     * Set through setLargeText and applied in convert: 18 when true, 14 otherwise.
     */
    private boolean largeText;
    private AdapterCallBack callBack;
    public ChatMsgAdapter(Context context, int layoutId, List datas,AdapterCallBack callBack) {
        super(context, layoutId, datas);
        this.callBack = callBack;
    }

    @Override
    protected void convert(ViewHolder holder, final ChatLineModel item, int position) {
        RichText tv_content_msg = holder.getView(R.id.tv_content_msg_img);
        TextView strAnnounce = holder.getView(R.id.strAnnounce);
        TextView strAction = holder.getView(R.id.strAction);
        // Both branches set all three sizes because a recycled row may still carry the other size.
        if (largeText) {
            tv_content_msg.setTextSize(18);
            strAnnounce.setTextSize(18);
            strAction.setTextSize(18);
        }else {
            tv_content_msg.setTextSize(14);
            strAnnounce.setTextSize(14);
            strAction.setTextSize(14);
        }

        String nickname = item.nickName;//昵称
        String vipLevel = item.vipLevel;
        int isNewAgent = item.isNewAgent;
        String isPotential = item.isPotential;
        String isGoodNumber = item.isGoodNumber;
        String levelStrnew = null;
        MsgModel msgModel = null;
        String msgInfo = null;
        String medalImg = null;

        // every action except the WeChat visitor notice carries a JSON message
        if (item.userAction != 255) {
                String msg = item.msg;
                msgModel = JsonUtil.getInstance().fromJson(msg, MsgModel.class);
                // A parsed message with a level fills vipLevel when the line has none and
                // isGoodNumber when the line's is empty. The level, message text and medal always
                // come from the message. An empty nickname falls back to the sender's user id.
                if(msgModel != null && msgModel.level != null) {
                    if(vipLevel == null){
                        vipLevel = msgModel.vipLevel;
                    }
                    levelStrnew = msgModel.level;
                    if(TextUtils.isEmpty(levelStrnew)){
                        levelStrnew = msgModel.level;
                    }
                    msgInfo = msgModel.normal_Msg;
                    currentUserId = item.userId;
                    if (TextUtils.isEmpty(nickname)) {
                        nickname = currentUserId;
                    }
                    if (TextUtils.isEmpty(isGoodNumber)) {
                        isGoodNumber = msgModel.isGoodNumber;
                    }

                    medalImg = msgModel.medalImg;//奖章

                }else {
                    // A message that fails to parse or has no level hides the row's views and
                    // clears its click target, so the reused row shows none of its previous content.
                    tv_content_msg.setVisibility(View.GONE);
                    holder.setVisible(R.id.layoutHead, false);
                    holder.setVisible(R.id.tipsLayout, false);
                    holder.setVisible(R.id.strAnnounce, false);
                    tv_content_msg.setOnClickListener(null);
                    return;
                }
        }
        // Only action 255 reaches this switch without a parsed msgModel, and its case never reads
        // it; every other case, including the default chat row, relies on the parse above having
        // succeeded.
        switch (item.userAction) {
            default://聊天
                tv_content_msg.setVisibility(View.VISIBLE);
                holder.setVisible(R.id.layoutHead, false);
                holder.setVisible(R.id.tipsLayout, false);
                holder.setVisible(R.id.strAnnounce, false);
                // msgType 2 marks an ordinary chat line.
                tv_content_msg.setRichText(buildMessageHtml(nickname, levelStrnew, msgInfo, vipLevel,msgModel.isManagerStr,isNewAgent,isPotential,isGoodNumber,medalImg,2));
                break;
            case 260: //私聊
                // atString holds the @ target's name; sendToName holds the whisper recipient's
                // name.
                String atName = msgModel.atString;

                //1 只有我和被说的人看到
                if (msgModel.whisper_cmd.equals("1")) {
                    // For whisper_cmd "1" the row appears only when the viewer's uid is the
                    // recipient (whisperToId) or the sender; anyone else gets a fully hidden row.
                    if (msgModel.whisperToId.equals(App.currentUser.uid) || currentUserId.equals(App.currentUser.uid)) {

                        if (atName != null && msgModel.sendToName != null) {

                            // With an @ name, the nickname is rewritten by comparing the viewer's
                            // nickname with the sender's and with the @ target's.
                            if ((!atName.equals(""))) {
                                if (App.currentUser.nickname.equals(nickname)) {
                                    nickname = "我悄悄对" + msgModel.sendToName + "说" ;
                                }
                                if (App.currentUser.nickname.equals(atName)) {
                                    nickname = nickname + "悄悄对我说" ;
                                }

                            } else {
                                // With no @ name the row is visible only to sender or recipient,
                                // so a viewer who is not the recipient is treated as the sender.
                                // If A whispers to B, B sees "A悄悄对我说" and A sees "我悄悄对B说".
                                if (App.currentUser.nickname.equals(msgModel.sendToName)) {
                                    nickname = nickname + "悄悄对我说" ;
                                } else {
                                    nickname = "我悄悄对" + msgModel.sendToName + "说" ;
                                }

                            }
                        }

                        holder.setVisible(R.id.tipsLayout, false);
                        holder.setVisible(R.id.layoutHead, false);
                        holder.setVisible(R.id.strAnnounce, false);
                        tv_content_msg.setVisibility(View.VISIBLE);
                        tv_content_msg.setRichText(buildMessageHtml(nickname, levelStrnew, msgInfo, vipLevel,msgModel.isManagerStr,isNewAgent,isPotential,isGoodNumber,medalImg,0));
                    }else {
                        tv_content_msg.setVisibility(View.GONE);
                        holder.setVisible(R.id.tipsLayout, false);
                        holder.setVisible(R.id.layoutHead, false);
                        holder.setVisible(R.id.strAnnounce, false);
                    }

                }else {

                    //2 公共 私聊
                    if ((atName != null && (!atName.equals("")))) {

                        // Public @ lines are shown to everyone, phrased from the viewer's side. If
                        // A writes to B, B sees "A对我说", A sees "我对B说" and anyone else sees "A对B说".
                        // A null or empty @ name leaves the plain nickname.
                        if (App.currentUser.nickname.equals(atName)) {
                            nickname = nickname + "对我说";
                        } else if (App.currentUser.nickname.equals(nickname)) {
                            nickname = "我对" + atName + "说";
                        } else if ((!App.currentUser.nickname.equals(atName)) && (!App.currentUser.nickname.equals(nickname))) {
                            nickname = nickname + "对" + atName + "说" ;
                        }
                    }
                    holder.setVisible(R.id.tipsLayout, false);
                    holder.setVisible(R.id.layoutHead, false);
                    holder.setVisible(R.id.strAnnounce, false);
                    tv_content_msg.setVisibility(View.VISIBLE);
                    tv_content_msg.setRichText(buildMessageHtml(nickname, levelStrnew, msgInfo, vipLevel,msgModel.isManagerStr,isNewAgent,isPotential,isGoodNumber,medalImg,1));
                }
                break;
            // Announcement row: only strAnnounce is visible, holding the message text as plain
            // text.
            case 10:
                tv_content_msg.setVisibility(View.GONE);
                holder.setVisible(R.id.layoutHead, false);
                holder.setVisible(R.id.tipsLayout, false);
                strAnnounce.setVisibility(View.VISIBLE);
                tv_content_msg.setVisibility(View.GONE);
                holder.setText(R.id.strAnnounce, msgInfo);
                break;

            // Visitor-entry notices share one layout: tipsLayout with a source icon and the
            // strAction text, with the nickname escaped and highlighted. For 255 the nickname
            // comes straight from the line, because its message is never parsed.
            case 255: //微信
                tv_content_msg.setVisibility(View.GONE);
                holder.setVisible(R.id.layoutHead, false);
                holder.setVisible(R.id.strAnnounce, false);
                holder.setVisible(R.id.tipsLayout, true);
                TextView textView = (TextView) holder.getView(R.id.strAction);
                textView.setText(Html.fromHtml("游客"+" <font color='#ffd800' >" + escapeHtml(nickname) +" </font> 从微信进来了"));
                holder.setImageResource(R.id.icon, R.drawable.login_wechat_2);
                break;
            case 256: //QQ
                tv_content_msg.setVisibility(View.GONE);
                holder.setVisible(R.id.layoutHead, false);
                holder.setVisible(R.id.strAnnounce, false);
                holder.setVisible(R.id.tipsLayout, true);
                TextView strAction2 = (TextView) holder.getView(R.id.strAction);
                strAction2.setText(Html.fromHtml("游客 <font color='#ffd800'>" + escapeHtml(nickname) + " </font> 从QQ进来了"));
                holder.setImageResource(R.id.icon, R.drawable.login_qq_2);
                break;
            case 257://微博
                tv_content_msg.setVisibility(View.GONE);
                holder.setVisible(R.id.layoutHead, false);
                holder.setVisible(R.id.strAnnounce, false);
                holder.setVisible(R.id.tipsLayout, true);
                TextView textView2 = (TextView) holder.getView(R.id.strAction);
                textView2.setText(Html.fromHtml("游客 <font color='#ffd800'>" + escapeHtml(nickname) + " </font> 从新浪微博进来了"));
                holder.setImageResource(R.id.icon, R.drawable.login_sina_2);
                break;


        }

        // Attached after every case so a recycled row never keeps another line's listener; a click
        // reports the line's sender id, including on a whisper row that is hidden.
        tv_content_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onItemClick(item.userId);
                }
            }
        });


    }

    /**
     * Builds the HTML for RichText in a fixed order: potential badge, medal, good-number badge,
     * level badge, VIP badge, super-manager badge and new-agent badge, then the nickname span and
     * the message span. Each image is followed by two spaces.
     */
    private String buildMessageHtml(String nickname, String levelStrnew, String msgInfo, String vipLevel, String isManagerStr,
                                    int isNewAgent, String isPotential,String isGoodNumber, String medalImg,int msgType) {
        StringBuilder builder = new StringBuilder();
        //用户潜力值
        if ("1".equals(isPotential)) {
            builder.append("<img src='file:///android_asset/level/77777.png'>  ");
        } else if ("2".equals(isPotential)) {
            builder.append("<img src='file:///android_asset/level/101010.png'>  ");
        }

        //奖牌
        if (!TextUtils.isEmpty(medalImg)) {
            builder.append("<img src='" + medalImg + "'>  ");
        }


        if ("1".equals(isGoodNumber)) {
            builder.append("<img src='file:///android_asset/level/111111.png'>  ");
        }
        // The level string becomes the asset file name directly. Example: level "12", vipLevel
        // "3", nickname "A" and message "hi" produce level/12.png, then level/3333.png, then A in
        // #86fcf9 and hi in #eaeaea.
        builder.append("<img src='file:///android_asset/level/");
        builder.append(levelStrnew);
        builder.append(".png");
        builder.append("'>  ");

        // Each VIP value from "1" to "6" adds its own image; null or any other value adds none.
        if (vipLevel != null && vipLevel.equals("1")) {
            builder.append("<img src='file:///android_asset/level/1111.png'>  ");
        }
        if (vipLevel != null && vipLevel.equals("2")) {
            builder.append("<img src='file:///android_asset/level/2222.png'>  ");
        }
        if (vipLevel != null && vipLevel.equals("3")) {
            builder.append("<img src='file:///android_asset/level/3333.png'>  ");
        }
        if (vipLevel != null && vipLevel.equals("4")) {
            builder.append("<img src='file:///android_asset/level/4444.png'>  ");
        }
        if (vipLevel != null && vipLevel.equals("5")) {
            builder.append("<img src='file:///android_asset/level/5555.png'>  ");
        }
        if (vipLevel != null && vipLevel.equals("6")) {
            builder.append("<img src='file:///android_asset/level/6666.png'>  ");
        }
        if (isManagerStr.equals("是超管")) {
            builder.append("<img src='file:///android_asset/level/99999.png'>  ");
        }
        if (isNewAgent == 1) {
            builder.append("<img src='file:///android_asset/level/88888.png'>  ");
        }

        // Each of the three msgType values yields the same #86fcf9 nickname span.
        if (msgType == 0) {
            builder.append("<font color='#86fcf9'>");
            builder.append(escapeHtml(nickname));
            builder.append("</font> ");
        }else if (msgType == 1) {
            builder.append("<font color='#86fcf9'>");
            builder.append(escapeHtml(nickname));
            builder.append("</font> ");
        }else {
            builder.append("<font color='#86fcf9'>");
            builder.append(escapeHtml(nickname));
            builder.append("</font> ");
        }
        // The message text is escaped like the nickname, so characters such as < or & typed by
        // users render as text instead of markup.
        builder.append("<font color='#eaeaea'>");
        builder.append(escapeHtml(msgInfo));
        builder.append("</font>");
        return builder.toString();
    }

    /**
     * Encodes HTML special characters with TextUtils.htmlEncode and returns null unchanged.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }


    /**
     * Affects only rows bound after the call, since sizes are applied in convert.
     */
    public void setLargeText(boolean largeText) {
        this.largeText = largeText;
    }
}

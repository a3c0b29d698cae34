/*
 * Shows a paged list of room members in a centred dialog, fetched with the "position" argument
 * given to newInstance. onCreateDialog builds the dialog and an adapter over the shared members
 * list, then requests page 1. Each scroll to the bottom advances page and requests the next page.
 * HTTP callbacks post the raw body as message 1 to the handler, which parses it, appends the
 * members and refreshes the adapter. Tapping a row passes that member's uid and roomId to the chat
 * link, so taps do nothing until setChatLink has been called.
 */
package com.calrovel.live.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.newChatRoom.NewChatLink;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.MamberModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.will.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberListFragmengDailog extends DialogFragment implements View.OnClickListener, XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    /**
     * Page number sent with each request. It starts at 1, onLoadMore increments it, and the
     * handler decrements it when a load fails, but never below 1.
     */
    private int page = 1;
    /**
     * Backing list shared with the adapter. The handler only appends to it, so rows build up
     * across pages and nothing here ever clears it.
     */
    private ArrayList<MamberModel> members = new ArrayList<>();
    private UserMemberLevel userMemberLevel;
    /**
     * Value of the "position" argument, passed to postRoomJoin on every request. It stays null
     * when the fragment has no arguments.
     */
    private String position;

    private NewChatLink chatLink;
    private String roomId;

    /**
     * Stores position in the arguments bundle so onCreateDialog can read it back, including after
     * the fragment is recreated.
     */
    public static MemberListFragmengDailog newInstance(String position) {
        MemberListFragmengDailog fragment = new MemberListFragmengDailog();
        Bundle args = new Bundle();
        args.putString("position", position);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getString("position");
        }

        // Inflated with a null parent because the dialog, not a container view, will host this
        // layout.
        View rowsView = getActivity().getLayoutInflater().inflate(R.layout.dialog_member_list, null);
        recyclerView = (XRecyclerView) rowsView.findViewById(R.id.x_recycler);

        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.setContentView(rowsView);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialoganim);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        dialog.show();
        setCancelable(true);
        userMemberLevel = new UserMemberLevel(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The adapter wraps the same members list the handler fills, so notifyDataSetChanged is
        // enough to show each new page.
        adapter = new MemberListAdapter(getContext(), R.layout.item_member_list_dialog, members);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (chatLink != null) {
                    // the list has a header row, so item positions start at 1
                    chatLink.showUserInfo(members.get(position - 1).getUid(), roomId);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(this);
        // Only load-more is enabled. With pull-to-refresh turned off, pulling does not call the
        // empty onRefresh.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);

        // Fetches the first page as soon as the dialog is built.
        loadMembers();

        return dialog;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before requesting it. If the request fails, the handler undoes
        // the increment: a failed load of page 3 leaves page at 2, so the next scroll asks for
        // page 3 again.
        page += 1;
        loadMembers();
    }

    private void loadMembers() {
        // The request needs the current user's uid and token, so nothing is sent while no user is
        // logged in.
        if (App.currentUser != null) {
            HttpAction.getInstance().postRoomJoin(AppConfig.roomMemberUrl, position, App.currentUser.uid, "1",
                    App.currentUser.token,
                    String.valueOf(page), "1", new HttpBusinessCallback() {
                        @Override
                        public void onSuccess(String data) {
                            super.onSuccess(data);
                            // Hands the body to the handler, which parses it and updates views on
                            // the thread that created the fragment rather than inside the HTTP
                            // callback.
                            handler.obtainMessage(1, data).sendToTarget();
                        }

                        @Override
                        public void onFailure(Map<String, ?> failure) {
                            super.onFailure(failure);
                            // An empty body parses to null, so the handler rolls the page back.
                            handler.obtainMessage(1, "").sendToTarget();
                        }
                    });
        }
    }

    private MemberListAdapter adapter;


    /**
     * Handles message 1 from loadMembers. Responses that fail to parse, report a failure code, or
     * arrive while the activity is finishing are dropped, and the load-more page is rolled back.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.obj is a String on both the success and the failure path, so toString gives the
            // body unchanged.
            CommonListResult<MamberModel> result = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<MamberModel>>() {
            }.getType());
            if (result == null || !HttpFunction.isSuccessCode(result.code) || getActivity().isFinishing()) {
                if (page > 1) page -= 1;
                recyclerView.loadMoreComplete();
                return false;
            }

            // An empty page marks the end of the list. A "no more" toast is shown and load-more is
            // switched off, so further scrolling sends no requests.
            if (result.data.size() == 0) {
                ToastUtils.showToast(getContext(), "没有更多了");
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                // New members are appended after the existing ones, which keeps rows in page
                // order.
                members.addAll(result.data);
                adapter.notifyDataSetChanged();
                recyclerView.loadMoreComplete();
            }
            return false;
        }
    });

    /**
     * Binds one member per row: the avatar through Glide, the nickname, the uid prefixed with "ID:
     * ", and a level bitmap and VIP icon, both resolved by userMemberLevel.
     */
    class MemberListAdapter extends CommonAdapter<MamberModel> {

        public MemberListAdapter(Context context, int layoutId, List<MamberModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, MamberModel item, int position) {
            GlideHelper.loadImage((ImageView) holder.getView(R.id.iv_head), item.getAvatar());
            holder.setText(R.id.tv_nickname, item.getNickname());
            holder.setText(R.id.tv_user_id, "ID: " + item.getUid());
            holder.setImageBitmap(R.id.iv_level, userMemberLevel.getLevelBitmapByString(item.getLevel()));
            bindVipLevel(holder, item.getVip_level());
        }

        /**
         * Makes the VIP view visible on every bind and leaves the choice of icon to setVipIcon.
         */
        private void bindVipLevel(com.zhy.adapter.recyclerview.base.ViewHolder holder, String vip_level) {
            holder.setVisible(R.id.iv_vip_level, true);
            userMemberLevel.setVipIcon(vip_level, (ImageView) holder.getView(R.id.iv_vip_level));
        }
    }

    /**
     * Called by the host to enable row taps. roomId is passed unchanged to showUserInfo.
     */
    public void setChatLink(NewChatLink link, String roomId) {
        this.chatLink = link;
        this.roomId = roomId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued load results so the handler does not touch views or members after the
        // fragment is destroyed.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

    }


}

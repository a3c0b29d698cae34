/*
 * Shows a collapsible panel listing the live rooms of the current host's family, headed by the
 * family name. onCreate reads the LiveModel passed under liveModel. initViews takes the family
 * name and starting host uid from it, builds the list and adapter, requests the family's rooms and
 * schedules message 0x1 to collapse the panel after three seconds. The reply arrives as message
 * 0x105, which reopens the list if it was gone, applies the level styling and replaces liveList in
 * place. Header taps toggle the panel with a 300 ms slide-and-fade, and picking a different room
 * is reported through FamilyLiveRoomFragmentListener.
 */
package com.calrovel.live.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.adapter.FamilyLiveRoomAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.FamilyLiveModel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.view.MarqueTextView;
import com.will.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class FamilyLiveRoomFragment extends BaseFragment {

    /**
     * The room this fragment was opened for; only read in initViews.
     */
    private LiveModel liveModel;
    /**
     * Uid of the host whose room is selected; it is sent with the family request and compared on
     * each item tap to ignore the room already shown.
     */
    private String hostUid;
    private List<LiveModel> liveList;
    @BindView(R.id.rv_family_list)
    RecyclerView recyclerview;
    @BindView(R.id.rl_family_live_room)
    RelativeLayout rlFamilyLiveRoom;
    @BindView(R.id.view_close_click)
    View viewCloseClick;
    @BindView(R.id.tv_family_name)
    MarqueTextView tvFamilyName;
    private FamilyLiveRoomAdapter adapter;
    private AnimatorSet hideAnimator;
    private AnimatorSet showAnimator;
    /**
     * Tracks whether the header toggle last opened the panel; only the two onClick branches flip
     * it, not the timed collapse or a new reply.
     */
    private boolean expanded = false;
    /**
     * Set on the first header tap and never reset, so a view recreated after the user has tapped
     * skips the timed collapse in initViews.
     */
    private boolean hasInteracted = false;

    private FamilyLiveRoomFragmentListener listener;
    /**
     * Starts false and is passed to the adapter's constructor, then set true on the first item tap
     * and passed again with setSelectedPosition.
     */
    private boolean itemClicked = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveModel = (LiveModel) getArguments().getSerializable("liveModel");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_family_live_room, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        setListeners();
        return rootView;
    }

    private void initViews() {
        // liveModel and its host must be non-null here, since both are dereferenced without
        // checks.
        tvFamilyName.setText(liveModel.getFamily());
        liveList = new ArrayList<>();
        hostUid = liveModel.getHost().getUid();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (recyclerview != null) {
            recyclerview.setLayoutManager(layoutManager);
            // The adapter receives the liveList reference and the starting host uid; doHandler
            // fills that list in place.
            adapter = new FamilyLiveRoomAdapter(getContext(),R.layout.item_family_live_room, liveList,hostUid,itemClicked);
            recyclerview.setAdapter(adapter);
        }

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Positions index liveList directly, with no header offset. A tap on the room
                // already selected returns early, so the listener fires only when the selection
                // changes.
                itemClicked = true;
                if (hostUid.equals(liveList.get(position).getHost().getUid())) {
                    return;
                }
                hostUid = liveList.get(position).getHost().getUid();
                if (listener != null) {
                    listener.onLiveRoomSelected(liveList.get(position));
                }
                // hostUid is updated before the listener is told, so a second tap on the same room
                // while it switches is ignored.
                adapter.setSelectedPosition(position,itemClicked);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        requestFamilyList();
        // collapse the list after 3 seconds unless the user has tapped the panel
        if (!hasInteracted) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(0x1,3000);
            }
        }

    }

    private void hidePanel() {
        hideAnimator = new AnimatorSet();
        // Slides the header and list right by 65 dp while fading the list out, all over 300 ms;
        // the list is set GONE only when the animation ends. Each call builds a new set starting
        // from fixed values, so a panel already offset jumps back to 0 first.
        ObjectAnimator animator0 = ObjectAnimator.ofFloat(rlFamilyLiveRoom,"translationX",0,ScreenUtils.dp2px(getActivity(), 65f));
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(recyclerview,"alpha",1.f,0.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(recyclerview,"translationX",0,ScreenUtils.dp2px(getActivity(),65f));
        hideAnimator.playTogether(animator0,animator1,animator2);
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (recyclerview != null) {
                    recyclerview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnimator.setDuration(300);
        hideAnimator.start();
    }

    private void showPanel() {
        showAnimator = new AnimatorSet();
        ObjectAnimator animator0 = ObjectAnimator.ofFloat(rlFamilyLiveRoom,"translationX",ScreenUtils.dp2px(getActivity(), 65f),0);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(recyclerview,"alpha",0.0f,1.f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(recyclerview,"translationX",ScreenUtils.dp2px(getActivity(),65f),0);
        showAnimator.playTogether(animator0,animator1,animator2);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The list is made visible as the animation starts so its fade-in from alpha 0 can
                // be seen.
                recyclerview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        showAnimator.setDuration(300);
        showAnimator.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setListeners() {
        rlFamilyLiveRoom.setOnClickListener(this);
        viewCloseClick.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_family_live_room:

                hasInteracted = true;

                // When collapsed, the close overlay is shown and the panel slid in; otherwise both
                // are hidden. expanded is flipped after either branch.
                if (!expanded) {
                    viewCloseClick.setVisibility(View.VISIBLE);
                    showPanel();
                }else {
                    viewCloseClick.setVisibility(View.GONE);
                    hidePanel();
                }
                expanded = !expanded;
                break;
            case R.id.view_close_click:
                // The overlay collapses the panel only while the list is showing, and then flips
                // expanded the same way the header does.
                if (recyclerview.getVisibility() == View.VISIBLE) {
                    viewCloseClick.setVisibility(View.GONE);
                    hidePanel();
                    expanded = !expanded;
                }
                break;
        }
    }

    private void requestFamilyList() {

        // Without a user or uid nothing is requested and the list stays empty; the token is not
        // checked and is sent even if null.
        if(App.currentUser == null || App.currentUser.uid == null){
            return;
        }

        HttpAction.getInstance().postUidL(
                AppConfig.familyLiverUrl,
                App.currentUser.uid,
                hostUid,
                App.currentUser.token,
                new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // Null responses are dropped; others reach doHandler as message 0x105.
                        if(response != null){
                            if(handler != null){
                                handler.obtainMessage(0x105, response).sendToTarget();
                            }
                        }
                    }
                }
        );

    }

    private void setLevelBackground(String level){
        // Level strings 4, 3, 2 and 1 pick the s, a, b and c backgrounds; any other value, such as
        // 5, falls back to family_level_0. level must not be null, which doHandler checks before
        // calling.
        if(level.equals("4")){
            rlFamilyLiveRoom.setBackgroundResource(R.drawable.family_level_s);
        }else if(level.equals("3")){
            rlFamilyLiveRoom.setBackgroundResource(R.drawable.family_level_a);
        }else if(level.equals("2")){
            rlFamilyLiveRoom.setBackgroundResource(R.drawable.family_level_b);
        }else if(level.equals("1")){
            rlFamilyLiveRoom.setBackgroundResource(R.drawable.family_level_c);
        }else{
            rlFamilyLiveRoom.setBackgroundResource(R.drawable.family_level_0);
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            // The timed collapse acts only if the list is still visible, and leaves expanded
            // unchanged.
            case 0x1:
                if (recyclerview != null) {
                    if (recyclerview.getVisibility() == View.VISIBLE) {
                        viewCloseClick.setVisibility(View.GONE);
                        hidePanel();
                    }
                }
                break;
            case 0x105:
                if (recyclerview != null) {
                    // A reply that finds the list gone, for example after hide() or a collapse,
                    // shows the header, list and close overlay again without animation.
                    if (recyclerview.getVisibility() == View.GONE) {
                        rlFamilyLiveRoom.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.VISIBLE);
                        viewCloseClick.setVisibility(View.VISIBLE);
                    }
                }

                // The response is first parsed untyped just to read code, and only on success
                // parsed again with the FamilyLiveModel type.
                CommonParseModel commonResult = JsonUtil.getInstance().fromJson(
                        msg.obj.toString(),
                        CommonParseModel.class
                );
                if (commonResult != null) {
                    if (HttpFunction.isSuccessCode(commonResult.code)) {
                        CommonParseModel<FamilyLiveModel> familyLiveModelCommonParseModel = JsonUtil.getInstance().fromJson(
                                msg.obj.toString(),
                                new TypeToken<CommonParseModel<FamilyLiveModel>>(){}.getType()
                        );
                        // liveList is null after onDestroyView; returning here also skips the
                        // adapter notify below.
                        if (liveList == null) {
                            return;
                        }

                        // With no level, the adapter's shape type and the background stay as they
                        // were.
                        if(familyLiveModelCommonParseModel.data.getLevel() != null){
                            if (adapter != null) {
                                adapter.setShapeType(familyLiveModelCommonParseModel.data.getLevel());
                            }
                            setLevelBackground(familyLiveModelCommonParseModel.data.getLevel());
                        }
                        // Clearing and refilling keeps the same list object the adapter was built
                        // with.
                        liveList.clear();
                        liveList.addAll(familyLiveModelCommonParseModel.data.getLiveList());

                    }
                }
                // Notified even when the code was not a success, which redraws the unchanged list.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder comes from ButterKnife.bind in onCreateView; unbinding twice throws.
        unbinder.unbind();
        // Nulling liveList makes any later 0x105 reply return before touching the list.
        if (liveList != null) {
            liveList.clear();
            liveList = null;
        }
    }

    /**
     * Implemented by the host to switch to the room the user picked; called only for a room whose
     * host uid differs from the current one.
     */
    public interface FamilyLiveRoomFragmentListener{
        void onLiveRoomSelected(LiveModel liveModel);
    }

    /**
     * With no listener set, item taps still update the selection, but no one is told.
     */
    public void setListener(FamilyLiveRoomFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Hides header, list and overlay at once without animation; does nothing before the views are
     * bound or after they are unbound, since recyclerview is then null.
     */
    public void hide() {
        if (recyclerview != null) {
            rlFamilyLiveRoom.setVisibility(View.GONE);
            recyclerview.setVisibility(View.GONE);
            viewCloseClick.setVisibility(View.GONE);
        }
    }
}

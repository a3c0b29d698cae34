/*
 * A guide screen that suggests anchors to follow. setupViews styles the status bar, starts loading
 * the recommended list, and sets up a three-column grid whose adapter shares the models list. The
 * network callback refills that list and posts message 261, and doHandler then refreshes the
 * adapter. Tapping a cell toggles its choice flag. Follow joins the chosen uids with commas, posts
 * a follow request and exits. Skip and closeGuide exit without following. Every exit finishes the
 * activity and stores isShow as false in preferences.
 */
package com.calrovel.live.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.adapter.NewFollowAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.NewFollowModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SPreferencesTool;
import com.will.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class NewFollowFragment extends BaseFragment {

    /**
     * This id comes from com.huangguan.live.R, matching the lookup in
     * NewFollowFragment_ViewBinding.
     */
    @BindView(com.huangguan.live.R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(R.id.skip)
    TextView skip;
    @BindView(R.id.btnFollow)
    Button btnFollow;
    /**
     * This private field has the same name as the inherited unbinder that MyProfitFragment
     * assigns, and it hides that field inside this class.
     */
    private Unbinder unbinder;
    /**
     * The adapter holds this same list object, so it must be changed in place rather than
     * reassigned. onDestroyView sets it to null.
     */
    private ArrayList<NewFollowModel> models;
    /**
     * Scratch list, cleared and rebuilt on each Follow click.
     */
    private ArrayList<String> selectedUids;
    private NewFollowAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_follow, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    private void setupViews() {
        // On API 21 and above, content is laid out behind the status bar and the bar is colored.
        // On API 19 and 20, the translucent-status flag is set on the window attributes instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.color_ffd800));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = (getActivity()).getWindow().getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
        }
        skip.setOnClickListener(this);
        btnFollow.setOnClickListener(this);
        this.models = new ArrayList<>();
        this.selectedUids = new ArrayList<>();
        // The request starts before the adapter exists. The adapter is built below over the same
        // list, and the fetched items appear once message 261 triggers a refresh.
        loadFollowList();
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        //设置为垂直布局，这也是默认的
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        // Refresh and load-more are both off, so the list is fetched once per view creation.
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(false);
        adapter = new NewFollowAdapter(getContext(), R.layout.item_follow_list, models);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Positions are offset by one against models. Tapping position 1 toggles
                // models.get(0), and position 3 toggles models.get(2).
                if (models.get(position - 1).isChoice()) {
                    models.get(position - 1).setChoice(false);
                } else {
                    models.get(position - 1).setChoice(true);
                }
                // A full refresh redraws every cell so the toggled selection state shows.
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void loadFollowList() {
        HttpAction.getInstance().postUidN(AppConfig.recommendAnchorUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                CommonListResult<NewFollowModel> model = JsonUtil.getInstance().fromJson(s, new TypeToken<CommonListResult<NewFollowModel>>() {
                }.getType());
                // the list is cleared and dropped once the view is destroyed
                if (model != null && HttpFunction.isSuccessCode(model.code) && models != null) {
                    // Cleared and refilled rather than replaced, so the adapter keeps seeing the
                    // list it was given.
                    models.clear();
                    models.addAll(model.data);
                    if (handler != null) {
                        // The message carries no payload, because the data is already in models.
                        handler.obtainMessage(261).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * uids is the comma-joined string built in onClick. When nothing is selected it is empty and
     * no request is sent.
     */
    private void followUsers(String uids) {
        if (uids.isEmpty()) {
            return;
        }
        // A successful response is posted as message 266, and only if the handler still exists.
        HttpAction.getInstance().postFollow(AppConfig.followUrl, "follow",
                uids, "", App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                CommonParseModel model = JsonUtil.getInstance().fromJson(s, CommonParseModel.class);
                if (model != null) {
                    if (HttpFunction.isSuccessCode(model.code)) {
                        if (handler != null) {
                            handler.obtainMessage(266).sendToTarget();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // Sent by loadFollowList after models is refilled.
        if (msg.what == 261) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnFollow:
                // Cleared first, so repeated Follow clicks do not pile up earlier picks.
                selectedUids.clear();
                for (NewFollowModel item : models) {
                    if (item.isChoice()) {
                        selectedUids.add(item.getUid());
                    }
                }
                // A comma goes only between items. For selected uids 12, 34 and 56 the string is
                // "12,34,56", and one uid gives just "12".
                StringBuilder builder = new StringBuilder();
                for (Iterator<String> it = selectedUids.iterator(); it.hasNext(); ) {
                    builder.append(it.next());
                    if (it.hasNext()) {
                        builder.append(",");
                    }
                }
                followUsers(builder.toString());
                // The follow request is not awaited. The activity finishes at once, and the follow
                // callback posts only if the handler is still non-null.
                getActivity().finish();
                // Follow, skip and closeGuide all write isShow false after finishing the activity.
                SPreferencesTool.getInstance().put(getContext(), "isShow", false);
                break;
            case R.id.skip:
                getActivity().finish();
                SPreferencesTool.getInstance().put(getContext(), "isShow", false);
                break;
        }
    }


    /**
     * Public counterpart of the skip button, ending the guide without following anyone.
     */
    public void closeGuide() {
        getActivity().finish();
        SPreferencesTool.getInstance().put(getContext(), "isShow", false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Setting the lists to null is what the models != null check in the load callback guards
        // against.
        if (models != null) {
            models.clear();
            models = null;
        }
        if (selectedUids != null) {
            selectedUids.clear();
            selectedUids = null;
        }
        // This only asks the runtime to collect garbage. It does not force a collection.
        System.gc();
    }
}

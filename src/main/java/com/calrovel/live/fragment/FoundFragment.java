/*
 * Shows a list of items fetched from a server in a vertical XRecyclerView with pull-to-refresh and
 * load-more turned off. onCreateView binds the views, initView styles the status bar and connects
 * foundList to a FoundAdapter, then requestFoundList posts the user's uid and token. The callback
 * parses the response into FoundModel items and hands them over as message 261. doHandler appends
 * them to the shared list and refreshes the adapter. onDestroyView empties and nulls the list
 * before unbinding.
 */
package com.calrovel.live.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.adapter.FoundAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.FoundModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.will.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

public class FoundFragment extends BaseFragment {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.title)
    TextView title;
    /**
     * This id comes from com.huangguan.live.R, not the com.calrovel.live.R used elsewhere. The binding
     * class uses the same id.
     */
    @BindView(com.huangguan.live.R.id.recyclerview)
    XRecyclerView recyclerview;
    /**
     * Created once per view in initView over foundList, so changes to that list show after
     * notifyDataSetChanged.
     */
    private FoundAdapter adapter;
    /**
     * This is the adapter's backing list. It is appended to in doHandler (message 261) and set
     * to null in onDestroyView.
     */
    private List<FoundModel> foundList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_found, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        // initView runs first so foundList and the adapter exist before doHandler appends.
        requestFoundList();
        return view;
    }

    private void requestFoundList() {
        // Parsing happens here in the callback, so the handler receives a built list. A null
        // result or a failure code sends nothing.
        HttpAction.getInstance().postUidToken(AppConfig.thirdAppsUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CommonListResult commonParseModel = JsonUtil.getInstance().fromJson(result, new TypeToken<CommonListResult<FoundModel>>() {
                }.getType());
                if (commonParseModel != null && HttpFunction.isSuccessCode(commonParseModel.code)) {

                    // Items are appended, not replaced. They are handed over in message 261 and
                    // appended on the handler thread.
                    if (handler != null) {
                        handler.obtainMessage(261, commonParseModel.data).sendToTarget();
                    }
                }

            }
        });
    }

    private void initView() {
        // This matches FamilyStarLevelFragment's status bar handling, but the bar color on
        // Lollipop and later is R.color.font_b.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.font_b));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getActivity().getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

        foundList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // Both gestures are off, so the list changes only through doHandler.
        recyclerview.setLoadingMoreEnabled(false);
        recyclerview.setPullRefreshEnabled(false);
        btnBack.setOnClickListener(this);
        // The adapter is given the foundList object itself, which doHandler later appends to.
        // Assigning a new list to the field would leave the adapter showing the old one.
        adapter = new FoundAdapter(getContext(), R.layout.item_found, foundList);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before initView has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        if (msg.what == 261) {
            // 261 carries the items to append; the view may already be gone.
            if (foundList != null) {
                // The cast matches the CommonListResult<FoundModel> data posted in
                // requestFoundList. Each 261 message adds its items, so two responses would list
                // the items twice.
                foundList.addAll((List<FoundModel>) msg.obj);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_back) {
            getActivity().finish();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is nulled so that items arriving after the view is destroyed are dropped;
        // unbind then clears the bound views.
        if (foundList != null) {
            foundList.clear();
            foundList = null;
        }
        unbinder.unbind();
    }
}

/*
 * Shows a paged list in a RecyclerView whose header holds a search box, a clear icon, a search
 * button and a tip line. The position argument picks the mode: 1 and 2 go through requestList with
 * position as the list type, 3 goes through requestOperation, and any other value sends no
 * request. Every reply, from the first load, a search, a refresh, a load more or an item action,
 * comes back to doHandler as message 261 with the action code in arg1. doHandler parses it as a
 * list page and replaces or appends rows in dataList, the list object the adapter shows.
 * pageIndex, isLoadingMore, keyword and dataList are shared by the click handlers, the delayed
 * refresh and load-more runnables, and doHandler.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.huangguan.live.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.adapter.ManagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.MangerModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.utils.JsonUtil;
import com.will.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ManagerFragment extends BaseFragment implements View.OnClickListener, XRecyclerView.LoadingListener, AdapterCallBack {
    private View rootView;
    private TextView tipsText;
    private ImageView clearIcon;
    private EditText searchEdit;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    private boolean isLoadingMore = false;
    /**
     * Mode read from the arguments in onCreate; it picks the header texts in bindViews and which
     * request method runs everywhere else, and stays 0 when no arguments were set.
     */
    private int position;
    /**
     * Each instance of this fragment keeps its own page counter.
     * onCreateView sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Sent unchanged with every requestList call; it is never read for display.
     */
    private String fragmentData;
    /**
     * Written by the text watcher only while the box is non-empty, so clearing the box keeps the
     * last typed text, and it is null until the user first types; the search button sends whatever
     * it holds.
     */
    private volatile String keyword;
    /**
     * Created in setupRecyclerView and handed to the adapter, so clear and addAll on it change
     * what the adapter shows; onDestroyView sets it to null, which the guards in doHandler and the
     * runnables test.
     */
    private List<MangerModel> dataList;
    private ManagerAdapter adapter;

    /**
     * Stores both values in the arguments Bundle so that onCreate can read them back when the
     * fragment is built, including when the system recreates it.
     */
    public static ManagerFragment newInstance(int position, String data) {
        ManagerFragment fragment = new ManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("fragmentData", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, position stays 0 and fragmentData stays null, so no list request is
        // sent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position", 0);
            fragmentData = bundle.getString("fragmentData", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(com.calrovel.live.R.layout.fragment_list_manager, container, false);
        // The bind must come before setupRecyclerView, because it is the step that assigns
        // recyclerview; unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        pageIndex = 1;
        setupRecyclerView();
        // First page with action 3 and an empty user id; the reply fills the list through
        // doHandler.
        if (position == 1 || position == 2) {
            requestList(pageIndex, position, 3, "");
        }
        if (position == 3) {
            requestOperation(pageIndex, 3, "");
        }
        return rootView;
    }

    private void setupRecyclerView() {
        // A new view gets a fresh list, and the adapter built below keeps this exact instance.
        dataList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        View headerView = LayoutInflater.from(getContext()).inflate(com.calrovel.live.R.layout.top_headview_manager, (ViewGroup) rootView.findViewById(android.R.id.content), false);
        bindViews(headerView);
        recyclerview.addHeaderView(headerView);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setLoadingListener(this);
        // The fragment itself is passed as the AdapterCallBack, so the adapter can reach
        // onItemClick(String) at the end of this class.
        adapter = new ManagerAdapter(getContext(), com.calrovel.live.R.layout.item_nowords_manager, dataList, this);
        recyclerview.setAdapter(adapter);
        // Row taps do nothing here, and the long click returns false so the event is not consumed.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == com.calrovel.live.R.id.btnClear) {
            // Emptying the box fires afterTextChanged, which hides the clear icon but leaves
            // keyword as it was.
            searchEdit.setText("");
        } else if (id == com.calrovel.live.R.id.btnSearch) {
            // A search always restarts at page 1; modes 1 and 2 send action 4, while mode 3 sends
            // action 1, which doHandler also treats as an action that refreshes the list once it
            // succeeds.
            pageIndex = 1;
            if (position == 1 || position == 2) {
                requestList(pageIndex, position, 4, keyword);
            }
            if (position == 3) {
                requestOperation(pageIndex, 1, keyword);
            }
        } else if (id == com.calrovel.live.R.id.edit) {
            searchEdit.setCursorVisible(true);
        }
    }

    private void bindViews(View headerView) {
        searchEdit = headerView.findViewById(com.calrovel.live.R.id.edit);
        clearIcon = headerView.findViewById(com.calrovel.live.R.id.btnClear);
        Button btnSearch = headerView.findViewById(com.calrovel.live.R.id.btnSearch);
        tipsText = headerView.findViewById(com.calrovel.live.R.id.strTips);
        // Only mode 3 changes the tip text and the button label; modes 1 and 2 only change the
        // hint, and any other position keeps the layout's texts.
        if (position == 1) {
            searchEdit.setHint(com.calrovel.live.R.string.manager_input_relieve_blacklist);
        } else if (position == 2) {
            searchEdit.setHint(com.calrovel.live.R.string.manager_input_relieve_nospeek);
        } else if (position == 3) {
            tipsText.setText(com.calrovel.live.R.string.manager_input_tips);
            searchEdit.setHint(com.calrovel.live.R.string.manager_input_addId);
            btnSearch.setText(com.calrovel.live.R.string.manager_btn_add_manager);
        }
        // A view holds one click listener, so this empty one is replaced when
        // setOnClickListener(this) runs further down.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs before afterTextChanged on every edit, deletions included; afterTextChanged
                // then sets the final state, so deleting the last character shows the icon and
                // then hides it.
                clearIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text is stored as keyword.
                if (s.length() > 0) {
                    keyword = s.toString();
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });

        btnSearch.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
    }

    @Override
    public void doHandler(Message message) {
        super.doHandler(message);
        switch (message.what) {
            // Both request methods post this code, with the action in arg1 and the raw reply
            // string in obj.
            case 261:
                String data = message.obj.toString();
                // The break below leaves only this inner switch, so replies to actions 1 and 2
                // also go on to the list parse further down after the page reload they trigger.
                switch (message.arg1) {
                    case 1:
                    case 2:
                        CommonModel model = JsonUtil.getInstance().fromJson(data, new TypeToken<CommonModel>() {
                        }.getType());
                        if (model != null && HttpFunction.isSuccessCode(model.code)) {
                            if (position == 1 || position == 2) {
                                requestList(pageIndex, position, 3, "");
                            }
                            if (position == 3) {
                                requestOperation(pageIndex, 3, "");
                            }
                        }
                        break;
                }

                // Every action's reply is parsed as a list page; when it fails to parse, is not a
                // success code, or the view was destroyed (dataList null), nothing changes.
                CommonListResult<MangerModel> result = JsonUtil.getInstance().fromJson(data, new TypeToken<CommonListResult<MangerModel>>() {
                }.getType());
                if (result != null && HttpFunction.isSuccessCode(result.code) && dataList != null) {
                    if (searchEdit != null) {
                        // Setting empty text runs the text watcher, which hides the clear icon.
                        searchEdit.setText("");
                    }
                    // Refresh replaces the rows and load more appends: a first page of 10 followed
                    // by a second of 10 shows 20. isLoadingMore is set by onRefresh and
                    // onLoadMore, and cleared once a load-more reply is appended.
                    if (!isLoadingMore) {
                        dataList.clear();
                        dataList.addAll(result.data);
                        adapter.notifyDataSetChanged();
                        recyclerview.refreshComplete();
                    } else {
                        dataList.addAll(result.data);
                        recyclerview.loadMoreComplete();
                        adapter.notifyDataSetChanged();
                        isLoadingMore = false;
                    }
                }
                break;
        }
    }

    /**
     * @param type      1、黑名单；2、禁言
     * @param userId    传入的用户id
     */
    public void requestList(int pageIndex, int type, final int action, String userId) {
        // App.currentUser must be set before this call, since its uid and token are read here; the
        // action is captured so that the reply message can carry it in arg1.
        HttpAction.getInstance().postNowordsCommand(AppConfig.groupManageUrl, pageIndex, fragmentData, App.currentUser.uid, App.currentUser.token, type, action, userId, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // handler comes from the base class; when it is null the reply is dropped and
                // nothing is shown.
                if (handler != null) {
                    handler.obtainMessage(261, action, 0, result).sendToTarget();
                }
            }
        });
    }

    /**
     * @param userId    传入的用户id
     */
    public void requestOperation(int pageIndex, final int action, String userId) {
        // Same reply path as requestList, but without fragmentData or a list type, and with
        // pageIndex placed last.
        HttpAction.getInstance().postAdmin(AppConfig.groupAdminUrl, App.currentUser.uid, App.currentUser.token, action, userId, pageIndex, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (handler != null) {
                    handler.obtainMessage(261, action, 0, result).sendToTarget();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, recyclerview is null, which is what the delayed runnables check before they
        // touch the view.
        unbinder.unbind();
        if (dataList != null) {
            dataList.clear();
            // Replies that arrive after this skip the list update in doHandler because of its
            // dataList check.
            dataList = null;
        }
    }

    @Override
    public void onRefresh() {
        // A new Handler uses the current thread's looper, so the runnable runs about 1000 ms later
        // on that thread; the guard inside covers a view destroyed in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dataList == null || recyclerview == null) {
                    return;
                }
                // Clearing the flag makes the coming reply replace rows rather than append them.
                isLoadingMore = false;
                dataList.clear();
                pageIndex = 1;
                if (position == 1 || position == 2) {
                    requestList(pageIndex, position, 3, "");
                }
                if (position == 3) {
                    requestOperation(pageIndex, 3, "");
                }
                // The reply is handled only through a queued message, so this runs while dataList
                // is still empty; the list shows no rows until doHandler refills it.
                recyclerview.refreshComplete();
                adapter.notifyDataSetChanged();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dataList == null || recyclerview == null) {
                    return;
                }
                // The page is incremented before the request, so the first load more after page 1
                // asks for page 2; the flag set next makes doHandler append that page.
                pageIndex++;
                isLoadingMore = true;
                if (position == 1 || position == 2) {
                    requestList(pageIndex, position, 3, "");
                }
                if (position == 3) {
                    requestOperation(pageIndex, 3, "");
                }
                // Runs before the reply arrives; doHandler calls loadMoreComplete again when it
                // appends the page.
                recyclerview.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }
        }, 1000);
    }

    @Override
    public void onItemClick(String userId) {
        // Sends the item action (action 2) for the given user id and then reloads page 1 with
        // action 3; because action 2 also triggers a reload in doHandler when it succeeds, page 1
        // can be requested twice.
        pageIndex = 1;
        if (position == 1 || position == 2) {
            requestList(pageIndex, position, 2, userId);
            requestList(pageIndex, position, 3, "");
        }
        if (position == 3) {
            requestOperation(pageIndex, 2, userId);
            requestOperation(pageIndex, 3, "");
        }
    }
}

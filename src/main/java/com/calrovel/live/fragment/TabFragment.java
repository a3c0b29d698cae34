/*
 * Shows one tab of live-room listings, chosen by the "position" argument. Tab 0 is a three-column
 * grid of rankLiveList under a horizontal strip of followed hosts, tab 1 is the mixed hot list
 * built by HotListAdapter, tabs 2 and 3 are two-column grids of liveList, and tab 4 is a chat-room
 * grid with a create-room header. HttpAction callbacks post their response strings to the
 * inherited handler, and doHandler parses them by message code and refills the lists that the
 * adapters hold by reference, so those list objects must not be replaced while the view lives.
 * Entering a room runs from a click through an optional password dialog, the isEntering guard and
 * a blacklist request, and ends in openRoomActivity. liveList, rankLiveList and bannerList are
 * created in onCreateView and nulled in onDestroyView, which is why the response paths test them
 * for null.
 */
package com.calrovel.live.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.hejunlin.superindicatorlibray.CircleIndicator;
import com.hejunlin.superindicatorlibray.LoopViewPager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.adapter.ChatRoomRecyclerAdapter;
import com.calrovel.live.adapter.LiveCornRecyclerAdapter;
import com.calrovel.live.adapter.LiveRecyclerAdapter;
import com.calrovel.live.adapter.hotpage.HotListAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.BannerModel;
import com.calrovel.live.model.ChatRoomMdoel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.MangerModel;
import com.calrovel.live.model.RankOrNearbyModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Handler.CommonDoHandler;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.AuthDialog;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.LoadingDialog;
import com.will.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own pull-to-refresh listener, as the hot list's callback for rank, nearby and room
 * clicks, and as the click listener passed to the header buttons, whose clicks arrive in onClick.
 */
public class TabFragment extends BaseLazyFragment implements
        XRecyclerView.LoadingListener, HotListAdapter.HotAdapterCallback, CommonDoHandler {

    /**
     * Holds the latest page from the tab's own list request. It is replaced on refresh and
     * appended otherwise, and it is the room list handed to the room screen when entry starts from
     * enterRoom, that is, from tabs 2 and 3 and from hot-list clicks.
     */
    private ArrayList<LiveModel> nearbyList = new ArrayList<>();
    @BindView(R.id.EmptyView)
    LinearLayout EmptyView;
    private Unbinder unbinder;

    /*
     * 加载更多标识开关
     */
    private boolean isLoadingMore = false;
    /*
     * 当前fragment数据请求页数
     */
    private int page = 1;
    /**
     * Page to request for the tab-0 grid, taken from the npi field of each message-1 response. The
     * refresh button resets -1 to 1, and onResume requests nothing while it is below 1.
     */
    private int maxPage = 1;

    /*
     * rm 热门
     * cy 才艺
     * gz 关注
     */
    private String listType = "rm";
    /*
     * 防止多次点击跳转房间标识，请求进入房间时改为true，请求返回后改为false
     */
    private boolean isEntering = false;

    /**
     * Page size sent by loadLiveListByType. onResume sets it to 6 on low-end devices and to 200
     * otherwise, so the first load from onCreateView uses 200 unless an earlier onResume already
     * lowered it.
     */
    private int pageSize = 200;
    private final int pageStart = 1;
    /**
     * Message code for the chat-room list response, matched by the hostListMessage case in
     * doHandler.
     */
    private final int hostListMessage = 2222;

    @BindView(com.huangguan.live.R.id.recyclerview)
    XRecyclerView recyclerview;
    /**
     * Tab index from the arguments. setupRecyclerView, the click handlers, doHandler, onResume and
     * onRefresh all branch on it.
     */
    private int position;
    private LiveRecyclerAdapter liveAdapter;
    private LiveCornRecyclerAdapter cornAdapter;
    private ChatRoomRecyclerAdapter chatRoomAdapter;
    private TextView liveNumText;
    private RecyclerView headerRecyclerView;
    /**
     * Shared by reference with cornAdapter, the tab 2 and 3 adapters and hotAdapter. Responses for
     * page 1 clear it and later pages append to it.
     */
    private ArrayList<LiveModel> liveList;
    private ArrayList<ChatRoomMdoel> chatRoomList;
    private ArrayList<LiveModel> cachedList;
    /**
     * Backs the tab-0 grid through liveAdapter. Each successful message-1 response replaces its
     * whole contents.
     */
    private ArrayList<LiveModel> rankLiveList;
    private boolean isManualRefresh;
    private ImageView refreshImage;
    /**
     * Indices into the latest hot-list page whose type string contains one of the characters 2 to
     * 7. Its size sets where hotAdapter places the rank/nearby card and the banner.
     */
    private List<Integer> hotIndexList = new ArrayList<>();
    private HotListAdapter hotAdapter;
    private LinearLayout cornBackground;
    /**
     * The room currently being entered. checkBlacklistAndEnter reads the host from this field
     * rather than from its parameters, so every entry path sets it before calling enterRoom or
     * enterRoomWithSource.
     */
    private LiveModel selectedLive;
    /**
     * Stays null until a 4444 response succeeds. A failed response leaves the previous value in
     * place.
     */
    private RankOrNearbyModel rankOrNearbyModel;
    /**
     * Banner slot last passed to hotAdapter by updateHotLayout.
     */
    private int hotMaxPosition;
    private int hotCount;
    private CircleIndicator bannerIndicator;
    private LoopViewPager bannerPager;
    private ArrayList<BannerModel> bannerList;
    private ImageView createRoomImage;
    /**
     * Last verification status received as message 3333.
     */
    private String authName = "";
    /**
     * Position of the last hot-list row clicked in onLiveClick.
     */
    private int clickedPosition;
    /**
     * Gates restarting the banner carousel in onResume and onVisibleAgain. Stopping it in
     * onInvisible does not check this flag.
     */
    private boolean bannerEnabled = false;

    private boolean isLoaded = false;

    /**
     * Stores the tab index in the arguments bundle, which the framework keeps when it recreates
     * the fragment, so onCreate can read it back.
     */
    public static TabFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        TabFragment fragment = new TabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key falls back to tab 0.
            position = args.getInt("position", 0);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Changes the host activity's window, not only this fragment. On Lollipop and later,
        // content is laid out behind a black status bar; on KitKat, the status bar is made
        // translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.color_000000));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            WindowManager.LayoutParams localLayoutParams = getActivity().getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Binding has to happen before setupRecyclerView, which uses the bound recyclerview.
        unbinder = ButterKnife.bind(this, view);

        // The lists are created before setupRecyclerView because the adapters it builds keep these
        // exact list objects; replacing a list later would detach it from its adapter.
        liveList = new ArrayList<>();
        rankLiveList = new ArrayList<>();
        cachedList = new ArrayList<>();
        bannerList = new ArrayList<>();
        chatRoomList = new ArrayList<>();


        // Banners and the rank/nearby card data are requested alongside the tab list, so their
        // responses may arrive before or after it.
        loadBanners();
        requestConfig();

        // Besides building adapters, this assigns listType for the tab, so it must run before the
        // first loadLiveListByType call below.
        setupRecyclerView(view);

        // Page 1 goes out in arg1 with isLoadingMore false, so doHandler's case 265 clears
        // liveList and nearbyList before filling them.
        if (liveList != null) {
            isLoadingMore = false;
            page = pageStart;
            loadLiveListByType(listType, pageStart);
        }


        return view;
    }

    /**
     * Fetches the rank/nearby card data for the hot list and posts the response as message 4444.
     * With no logged-in user nothing is sent, and rankOrNearbyModel stays null.
     */
    private void requestConfig() {
        if (App.currentUser == null) {
            return;
        }
        HttpAction.getInstance().postUidToken(AppConfig.rankOrNearbyUrl,
                App.currentUser.uid,
                App.currentUser.token,
                new HttpBusinessCallback() {
                    @Override
                    public void a(String str) {
                        super.a(str);
                        if (str != null && handler != null) {
                            handler.obtainMessage(4444, str).sendToTarget();
                        }
                    }
                });
    }


    /**
     * Resumes the carousel only when bannerEnabled is set. This pairs with onInvisible, which
     * stops it whenever the tab is hidden.
     */
    @Override
    public void onVisibleAgain() {
        super.onVisibleAgain();
        if (bannerPager != null && bannerEnabled) {
            bannerPager.setLooperPic(true);
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        //不可见时停止轮播
        if (bannerPager != null) {
            bannerPager.setLooperPic(false);
        }
    }

    @Override
    public void onReload() {
        super.onReload();
    }


    /**
     * Reapplies pageSize, restarts the banner, and reloads the tab-0 grid and the chat-room list
     * on every resume, so returning from a room screen refreshes them.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (App.isLowDevice) {
            pageSize = 6;

        } else {
            pageSize = 200;
        }
        if (bannerPager != null && bannerEnabled) {
            bannerPager.setLooperPic(true);
        }
        if (position == 0) {
            if (rankLiveList != null) {
                // Requests the page before npi. With maxPage 3 it asks for page 2, with maxPage 1
                // it asks for page 1, and with 0 or -1 it asks for nothing.
                if (maxPage > 1) {
                    requestLiveList(maxPage - 1);

                } else if (maxPage == 1) {
                    requestLiveList(1);
                }
            }
        }
        // Runs on every tab, not only tab 4. The response replaces chatRoomList and calls
        // refreshComplete on the recycler.
        if (chatRoomList != null) {
            requestFollowedRooms();
        }
        recyclerview.clearAnimation();
    }


    /**
     * Loads the chat rooms for tab 4 and posts the response as hostListMessage. It returns without
     * a request when there is no user or uid.
     */
    private void requestFollowedRooms() {
        if (App.currentUser == null || App.currentUser.uid == null) {
            return;
        }
        HttpAction.getInstance().postUidToken(AppConfig.chatRoomListUrl,
                App.currentUser.uid,
                App.currentUser.token,
                new HttpBusinessCallback() {
                    @Override
                    public void a(String str) {
                        super.a(str);
                        if (str != null && handler != null) {
                            handler.obtainMessage(hostListMessage, str)
                                    .sendToTarget();
                        }
                    }

                    @Override
                    public void a(Map<String, ?> stringMap) {
                        super.a(stringMap);
                    }
                });
    }

    /**
     * 请求推荐主播列表
     */
    private void requestLiveList(int page) {
        // Uses fixed arguments, the "gxx" type, size 6 and flag 0, independent of pageSize.
        // doHandler's case 1 replaces rankLiveList with the result and stores its npi in maxPage.
        HttpAction.getInstance().postPositionList(AppConfig.liveListUrl,
                "gxx",
                App.currentUser.uid,
                6,
                0,
                Utility.getVersionCode(getContext()),
                App.currentUser.token,
                page,
                new HttpBusinessCallback() {
                    @Override
                    public void a(String str) {
                        super.a(str);

                        if (str != null && handler != null) {
                            handler.obtainMessage(1, str)
                                    .sendToTarget();
                        }
                    }

                    @Override
                    public void a(Map<String, ?> stringMap) {
                        super.a(stringMap);
                    }
                });
    }


    /**
     * The network check runs first, so with no connection neither button does anything beyond the
     * toast.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (!Utility.isNetworkAvailable(getActivity())) {
            ToastUtils.showNonBlankToast(getActivity(), "请检查网络状态");
            return;
        }
        switch (view.getId()) {
            // Manual refresh of the tab-0 grid. Low-end devices restart at page 1. Others request
            // page maxPage, and since each response overwrites maxPage with its npi, repeated taps
            // move on to whichever page the server names next.
            case R.id.iv_recom_refersh:
                isManualRefresh = true;
                if (maxPage == -1) {
                    maxPage = 1;
                }
                if (App.isLowDevice) {
                    requestLiveList(pageStart);

                } else {
                    requestLiveList(maxPage);
                }
                break;
            case R.id.iv_creat_room:
                // This loading dialog is dismissed in checkAuthStatus's response callback.
                LoadingDialog.show(getActivity());
                checkAuthStatus();
                isManualRefresh = true;
                break;
        }
    }

    /**
     * Requests the user's verification info. A response with code "200" is posted as message 3333
     * carrying data.authName, which is null when data is absent; any other code, or an unparsable
     * body, ends after the dialog closes.
     */
    private void checkAuthStatus() {
        HttpAction.getInstance().postUidToken(AppConfig.getAuthInfoUrl,
                App.currentUser.uid,
                App.currentUser.token,
                new HttpBusinessCallback() {
                    @Override
                    public void a(String s) {
                        super.a(s);
                        // Dismissed before parsing so the dialog closes on every response,
                        // including null and malformed ones.
                        LoadingDialog.dismiss();
                        if (s == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.optString("code");
                            JSONObject json = jsonObject.optJSONObject("data");
                            String authName = json == null ? null : json.optString("authName");
                            if (code.equals("200") && handler != null) {
                                handler.obtainMessage(3333, authName).sendToTarget();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Receives the messages posted by the request callbacks, keyed by what: 1 for the tab-0 grid
     * list, 265 for the tab list with its page in arg1, 261 for a followed host's uid,
     * hostListMessage for chat rooms, 3333 for the verification status and 4444 for the
     * rank/nearby card.
     */
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 1:
                // A null parse result returns from the whole method, not just this case, leaving
                // maxPage and rankLiveList unchanged.
                CommonListResult rankResult = JsonUtil.getInstance()
                        .fromJson(msg.obj.toString(), new TypeToken<CommonListResult<LiveModel>>() {
                        }.getType());
                if (rankResult == null) {
                    return;
                }
                if (HttpFunction.isSuccessCode(rankResult.code)) {
                    if (rankLiveList != null) {
                        rankLiveList.clear();
                        rankLiveList.addAll(rankResult.data);
                    }
                    // npi becomes the page requested by the next refresh tap or resume; see
                    // onClick and onResume.
                    maxPage = rankResult.npi;
                    if (liveAdapter != null) {
                        liveAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 296:
                boolean result = (Boolean) msg.obj;
                break;
            case 265:
                // arg1 carries the page that loadLiveListByType requested. Page 1 clears liveList
                // so a fresh load replaces the old rows, while higher pages append.
                CommonListResult listResult = JsonUtil.getInstance()
                        .fromJson(msg.obj.toString(), new TypeToken<CommonListResult<LiveModel>>() {
                        }.getType());
                if (listResult == null) {
                    return;
                }
                if (HttpFunction.isSuccessCode(listResult.code)) {
                    if (msg.arg1 == 1) {
                        if (liveList != null) {
                            liveList.clear();
                        }
                    }
                    // Tab 1 rebuilds from this response alone: liveList ends up holding exactly
                    // its rows whether or not more is being loaded, and updateHotLayout then
                    // creates a new hotAdapter over it.
                    if (position == 1) {
                        if (liveList != null) {
                            liveList.clear();
                        }
                        if (!isLoadingMore) {

                            if (liveList != null) {
                                liveList.clear();
                            }

                            if (liveList != null) {
                                liveList.addAll(listResult.data);
                            }
                            updateHotLayout(listResult.data);

                        } else {
                            if (liveList != null) {
                                liveList.addAll(listResult.data);
                            }
                            updateHotLayout(listResult.data);

                        }
                    } else {
                        // Other tabs append to whatever the page-1 clear above left.
                        if (liveList != null) {
                            liveList.addAll(listResult.data);
                        }
                    }


                    // Tab 0 shows the followed hosts in the header. An empty list reveals the
                    // cornBackground placeholder; otherwise the count text for three hosts reads
                    // "- 您关注的主播有3个在直播 -".
                    if (position == 0 && liveList != null) {
                        if (liveList.size() == 0) {
                            cornBackground.setVisibility(View.VISIBLE);
                            liveNumText.setText("- 您关注的主播还未开播 -");
                        } else {
                            cornBackground.setVisibility(View.GONE);
                            headerRecyclerView.setVisibility(View.VISIBLE);
                            liveNumText.setText(String.format("- 您关注的主播有%s个在直播 -", String.valueOf(liveList.size())));
                            if (cornAdapter != null) {
                                cornAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // nearbyList mirrors this response for the room screen. The pull indicator is
                    // closed with refreshComplete or loadMoreComplete depending on isLoadingMore.
                    if (recyclerview != null && nearbyList != null) {
                        if (!isLoadingMore) {
                            recyclerview.refreshComplete();
                            nearbyList.clear();
                        } else {
                            recyclerview.loadMoreComplete();
                        }
                        nearbyList.addAll(listResult.data);
                    }

                    // On tab 1 liveAdapter is null, so the hot list is redrawn only by the notify
                    // inside updateHotLayout.
                    if (liveAdapter != null) {
                        liveAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 261:

                // Sent after a successful follow, carrying the followed host's uid, which
                // liveAdapter receives through setCurrentUid. The tab-0 grid is then reloaded:
                // maxPage 3 reloads page 2, and any value of 1 or less reloads page 1.
                String uid = (String) msg.obj;
                if (liveAdapter != null) {
                    liveAdapter.setCurrentUid(uid);
                    liveAdapter.notifyDataSetChanged();
                }
                if (maxPage > 1) {
                    requestLiveList(maxPage - 1);
                } else if (maxPage <= 1) {
                    requestLiveList(1);
                }

                // Every assignment to page shown here sets it to 1, so this response clears and
                // refills liveList.
                loadLiveListByType("gz", page);
                break;
            case hostListMessage:
                // A successful response replaces chatRoomList. A failed or unparsable one empties
                // it, so the tab shows no rooms rather than stale ones. In both cases the pull
                // indicator is closed unless more is being loaded.
                CommonListResult chatRoomResult = JsonUtil.getInstance()
                        .fromJson(msg.obj.toString(), new TypeToken<CommonListResult<ChatRoomMdoel>>() {
                        }.getType());
                if (chatRoomResult != null && HttpFunction.isSuccessCode(chatRoomResult.code)) {
                    if (chatRoomList != null) {
                        if (!isLoadingMore) {
                            recyclerview.refreshComplete();
                        }
                        chatRoomList.clear();
                        chatRoomList.addAll(chatRoomResult.data);
                    }
                    if (chatRoomAdapter != null) {
                        chatRoomAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (!isLoadingMore) {
                        recyclerview.refreshComplete();
                    }
                    chatRoomList.clear();
                    if (chatRoomAdapter != null) {
                        chatRoomAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 3333:
                // Only the exact status "已认证" counts as verified. It is cached under "auth" for
                // this uid and the create-room screen opens. A null or any other status shows the
                // verification prompt.
                authName = (String) msg.obj;
                if (authName != null && authName.equals("已认证")) {
                    CacheDataManager.getInstance().update("auth", true, App.currentUser.uid);
                    openCreateChatRoom();
                } else {
                    showAuthDialog();
                }
                break;
            case 4444:
                // A failed or unparsable response keeps the earlier rankOrNearbyModel, which is
                // still pushed to hotAdapter below.
                CommonParseModel response = JsonUtil.getInstance()
                        .fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<RankOrNearbyModel>>() {
                        }.getType());
                if (response != null) {
                    if (HttpFunction.isSuccessCode(response.code)) {
                        rankOrNearbyModel = (RankOrNearbyModel) response.data;
                    }
                }
                if (hotAdapter!=null){
                    // the hot list may have come first: its adapter gets the card's data now
                    hotAdapter.setRankOrNearby(rankOrNearbyModel);
                    hotAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the hot list from one page. It records which rows count as hot, replaces hotAdapter
     * with a new one, and tells it where to place the rank/nearby card and the banner. Example: 12
     * rows with 3 hot ones give card position 3, and since 12 > 3 + 4 the banner goes to 8; with
     * only 5 rows the banner goes to 5 + 1 = 6.
     */
    private void updateHotLayout(List<LiveModel> appPopularList) {
        hotIndexList.clear();
        if (appPopularList.size() > 10) {

        } else {

        }
        for (int i = 0; i < appPopularList.size(); i++) {
            // contains matches single characters anywhere in the type string, so a type such as
            // "12" also counts.
            if (appPopularList.get(i).getType().contains("2") || appPopularList.get(i).getType().contains("3") ||
                    appPopularList.get(i).getType().contains("4") || appPopularList.get(i).getType().contains("5") ||
                    appPopularList.get(i).getType().contains("6") || appPopularList.get(i).getType().contains("7")) {
                hotIndexList.add(i);
            }
        }
        // setupHotAdapter builds a fresh adapter on each call, so the positions have to be set
        // after it, not before.
        setupHotAdapter();
        if (hotAdapter != null) {
            hotAdapter.setRankOrNearbyPosition(hotIndexList.size());
            hotCount = hotIndexList.size();
        }
        // The banner goes five slots after the hot block when at least five non-hot rows follow
        // it; otherwise it goes one slot past the last row.
        if (appPopularList.size() > hotIndexList.size() + 4) {
            if (hotAdapter != null) {
                hotAdapter.setBannerPosition(hotIndexList.size() + 5);
                hotMaxPosition = hotIndexList.size() + 5;
            }
        } else {
            if (hotAdapter != null) {
                hotAdapter.setBannerPosition(appPopularList.size() + 1);
                hotMaxPosition = appPopularList.size() + 1;
            }
        }
        if (hotAdapter != null) {
            hotAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Reached only from message 3333 once the user's status is verified.
     */
    private void openCreateChatRoom() {
        Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
        intent.putExtra("FRAGMENTNAME", "CreatChatRoomFragment");
        startActivity(intent);
    }

    /**
     * Prompts unverified users. Confirming starts IdentityAuthFragment through an Intent, and
     * cancelling only closes the prompt.
     */
    private void showAuthDialog() {
        AuthDialog authDialog = new AuthDialog();
        authDialog.show(getActivity(), "", "开播前需要实名认证",
                false, R.color.color_ff7800, "去认证", "稍后", new AuthDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(TabFragment.this.getActivity(), IdentityAuthFragment.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * Builds the tab's layout and adapters and assigns listType. Tab 1 gets neither an adapter nor
     * a layout manager here; its hotAdapter is created only when the first list response reaches
     * updateHotLayout.
     */
    private void setupRecyclerView(View view) {
        switch (position) {
            case 0:
                listType = "gz";
                // Tab 0's grid shows rankLiveList from the "gxx" request, while its header adapter
                // shows liveList from the "gz" request.
                liveAdapter = new LiveRecyclerAdapter(getContext(), R.layout.item_live_new_tuijian, rankLiveList, "gxx");
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                recyclerview.setLayoutManager(gridLayoutManager);
                View header = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_corn_header_new,
                        (ViewGroup) view.findViewById(android.R.id.content),
                        false);
                bindCornHeader(header);
                recyclerview.addHeaderView(header);
                break;
            case 1:
                listType = "rm";
                break;
            case 2:
                // "xx" matters later: its click handlers subtract one from the adapter position
                // instead of two.
                listType = "xx";
                liveAdapter = new LiveRecyclerAdapter(getContext(), R.layout.item_live_remen, liveList, listType);
                GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getContext(), 2);
                gridLayoutManager2.setOrientation(GridLayoutManager.VERTICAL);
                recyclerview.setLayoutManager(gridLayoutManager2);
                break;
            case 3:
                listType = "cy";
                liveAdapter = new LiveRecyclerAdapter(getContext(), R.layout.item_live_caiyi, liveList, listType);
                GridLayoutManager gridLayoutManager3 = new GridLayoutManager(getContext(), 2);
                gridLayoutManager3.setOrientation(GridLayoutManager.VERTICAL);
                recyclerview.setLayoutManager(gridLayoutManager3);
                break;
            case 4:
                // Tab 4 also uses "cy", so onCreateView's first loadLiveListByType call still runs
                // for this tab, even though its grid is driven by chatRoomList.
                listType = "cy";
                chatRoomAdapter = new ChatRoomRecyclerAdapter(getContext(), R.layout.item_live_liaotian, chatRoomList, listType);
                GridLayoutManager gridLayoutManager4 = new GridLayoutManager(getContext(), 2);
                gridLayoutManager4.setOrientation(GridLayoutManager.VERTICAL);
                recyclerview.setLayoutManager(gridLayoutManager4);
                View header2 = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_liaotian_header,
                        (ViewGroup) view.findViewById(android.R.id.content),
                        false);
                bindCreateRoomButton(header2);
                recyclerview.addHeaderView(header2);
                break;
        }
        // Pull-to-refresh calls onRefresh on this fragment. Load-more is switched off, and
        // onLoadMore is empty.
        recyclerview.setLoadingListener(this);
        recyclerview.setLoadingMoreEnabled(false);
        recyclerview.setPullRefreshEnabled(true);
        if (position == 4) {
            recyclerview.setAdapter(chatRoomAdapter);
            chatRoomAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    LoadingDialog.show(getActivity());
                    if (!Utility.isNetworkAvailable(getActivity())) {
                        ToastUtils.showNonBlankToast(getActivity(), "请检查网络状态");
                        LoadingDialog.dismiss();
                        return;
                    }
                    // Adapter positions are offset by two from chatRoomList and clamped at zero.
                    // Position 3 opens index 1, and positions 0 to 2 all open index 0.
                    int mPosition = position - 2;
                    if (mPosition < 0) {
                        mPosition = 0;
                    }
                    ChatRoomMdoel chatRoomMsg = chatRoomList.get(mPosition);
                    chatRoomMsg.setHost(false);
                    Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fragmentType", chatRoomMsg);
                    intent.putExtra("FRAGMENTNAME", "OnlineChatRoomFragment");
                    intent.putExtra("fragmentBundle", bundle);
                    // Uses request code 5, the same code openRoomActivity uses. On Lollipop and
                    // later, the clicked item view becomes the shared element named "imageView".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startActivityForResult(intent, 5, ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                                view,
                                "imageView").toBundle());
                    } else {
                        startActivityForResult(intent, 5);
                    }
                    LoadingDialog.dismiss();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        } else if (liveAdapter != null) {
            if (position != 1) {
                recyclerview.setAdapter(liveAdapter);
            }
            liveAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    // Tab 0 ignores plain item clicks. Its room entry goes through onCoverClick
                    // below, which reads rankLiveList.
                    if (TabFragment.this.position != 0) {
                        LoadingDialog.show(getActivity());
                        if (!Utility.isNetworkAvailable(getActivity())) {
                            ToastUtils.showNonBlankToast(getActivity(), "请检查网络状态");
                            LoadingDialog.dismiss();
                            return;
                        }
                        int mPosition;
                        // For "xx" and "cy" the adapter position is reduced by one; for other
                        // types it is reduced by two and clamped at zero. On tab 2, position 3
                        // opens liveList index 2.
                        if (listType.equals("xx") || listType.equals("cy")) {
                            mPosition = position - 1;

                        } else {
                            mPosition = position - 2;
                            if (mPosition < 0) {
                                mPosition = 0;
                            }
                        }

                        if (mPosition < 0) {
                            mPosition = 0;
                        }
                        // Rooms whose room_password is "1" first go through a non-cancelable
                        // DeblockingFragmentDialog. The room opens only when the typed text equals
                        // that room's getAvRoomId().
                        if (liveList.get(mPosition).getRoom_password() != null &&
                                liveList.get(mPosition).getRoom_password().equals("1")) {

                            DeblockingFragmentDialog deblockingDialog = new DeblockingFragmentDialog();
                            deblockingDialog.setCancelable(false);
                            deblockingDialog.setUnlockTarget(mPosition, liveList.get(mPosition).getAvRoomId());
                            deblockingDialog.setListener(new DeblockingFragmentDialog.DeblockingDialogListener() {
                                @Override
                                public void onUnlock(int position, String password) {
                                    selectedLive = liveList.get(position);
                                    if (password.equals(selectedLive.getAvRoomId())) {
                                        // isEntering blocks a second entry while the blacklist
                                        // request is in flight. checkBlacklistAndEnter's response
                                        // clears it.
                                        if (!isEntering) {
                                            isEntering = true;
                                            enterRoom(selectedLive, 1, 4, App.currentUser.uid, itemView);
                                        }
                                    } else {
                                        ToastUtils.showNonBlankToast(getActivity(),
                                                "密码错误，请重新输入");
                                        return;
                                    }

                                }

                                @Override
                                public void onClose() {
                                    LoadingDialog.dismiss();
                                }
                            });
                            deblockingDialog.show(getChildFragmentManager(), "dialog");

                        } else {
                            selectedLive = liveList.get(mPosition);
                            if (!isEntering) {
                                isEntering = true;
                                enterRoom(selectedLive, 1, 4, App.currentUser.uid, itemView);
                            }
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            // Both callbacks index rankLiveList, the list behind tab 0's grid, using the same
            // offsets as above, except that only "xx" subtracts one.
            liveAdapter.setClickInfoListener(new LiveRecyclerAdapter.onClickInfoListener() {
                @Override
                public void onCoverClick(int position, View itemView) {
                    LoadingDialog.show(getActivity());

                    if (!Utility.isNetworkAvailable(getActivity())) {
                        ToastUtils.showNonBlankToast(getActivity(), "请检查网络状态");

                        LoadingDialog.dismiss();
                        return;
                    }
                    int mPosition;
                    if (listType.equals("xx")) {
                        mPosition = position - 1;
                    } else {
                        mPosition = position - 2;
                        if (mPosition < 0) {
                            mPosition = 0;
                        }
                    }

                    if (mPosition < 0) {
                        mPosition = 0;
                    }
                    if (rankLiveList.get(mPosition).getRoom_password() != null &&
                            rankLiveList.get(mPosition).getRoom_password().equals("1")) {

                        DeblockingFragmentDialog deblockingDialog = new DeblockingFragmentDialog();
                        deblockingDialog.setUnlockTarget(mPosition, rankLiveList.get(mPosition).getAvRoomId());
                        deblockingDialog.setListener(new DeblockingFragmentDialog.DeblockingDialogListener() {
                            @Override
                            public void onUnlock(int position, String password) {
                                selectedLive = rankLiveList.get(position);
                                if (password.equals(selectedLive.getAvRoomId())) {
                                    if (!isEntering) {
                                        isEntering = true;
                                        // listKind 2 makes checkBlacklistAndEnter hand
                                        // rankLiveList to the room screen.
                                        enterRoomWithSource(selectedLive, 1, 4, App.currentUser.uid, 2, itemView);
                                    }
                                } else {
                                    ToastUtils.showNonBlankToast(getActivity(),
                                            "密码错误，请重新输入");
                                    return;
                                }

                            }

                            @Override
                            public void onClose() {
                                LoadingDialog.dismiss();
                            }
                        });
                        deblockingDialog.show(getChildFragmentManager(), "dialog");

                    } else {
                        selectedLive = rankLiveList.get(mPosition);
                        if (!isEntering) {
                            isEntering = true;
                            enterRoomWithSource(selectedLive, 1, 4, App.currentUser.uid, 2, itemView);
                        }
                    }
                }

                // Follows the host of the chosen rankLiveList row. On success, while the fragment
                // is still added, the host's uid is posted as message 261, which reloads both
                // tab-0 lists.
                @Override
                public void onFollowClick(int position) {
                    if (App.currentUser == null) {
                        return;
                    }
                    if (App.currentUser.uid == null) {
                        return;
                    }
                    if (!Utility.isNetworkAvailable(getActivity())) {
                        ToastUtils.showNonBlankToast(getActivity(), "请检查网络状态");
                        return;
                    }
                    int targetIndex;
                    if (listType.equals("xx")) {
                        targetIndex = position - 1;
                    } else {
                        targetIndex = position - 2;
                        if (targetIndex < 0) {
                            targetIndex = 0;
                        }
                    }

                    if (targetIndex < 0) {
                        targetIndex = 0;
                    }
                    // Copied into a final local so the anonymous response callback can capture it.
                    // The row is read again from rankLiveList when the response arrives.
                    final int currentIndex = targetIndex;
                    HttpAction.getInstance().
                            postFollow(AppConfig.followUrl,
                                    "follow",
                                    rankLiveList.get(currentIndex).getHost().getUid(),
                                    "",
                                    App.currentUser.uid,
                                    App.currentUser.token,
                                    new HttpBusinessCallback() {
                                        @Override
                                        public void a(String s) {
                                            super.a(s);
                                            CommonParseModel followResult = JsonUtil.getInstance().fromJson(s, CommonParseModel.class);
                                            if (followResult == null) {
                                                return;
                                            }
                                            if (isAdded()) {
                                                if (HttpFunction.isSuccessCode(followResult.code)) {
                                                    if (handler != null) {
                                                        handler.obtainMessage(261, rankLiveList.
                                                                get(currentIndex).getHost().getUid()).sendToTarget();
                                                    }
                                                }
                                            }
                                        }
                                    });
                }
            });
        }
    }

    /**
     * Replaces the recycler's adapter and layout manager with a fresh HotListAdapter over liveList
     * and bannerList. rankOrNearbyModel is passed as it stands now, which is null if the 4444
     * response has not come back yet.
     */
    private void setupHotAdapter() {
        hotAdapter = new HotListAdapter(getActivity(), liveList, rankOrNearbyModel, bannerList,
                this);
        recyclerview.setAdapter(hotAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 2 take one of the two columns, so they sit side by side;
                // every other type spans the full width. The type is read from recyclerview's
                // current adapter at layout time.
                if (2 == recyclerview.getAdapter().getItemViewType(position)) {
                    return 1;
                }
                return 2;
            }
        });
        recyclerview.setLayoutManager(gridLayoutManager);
    }

    /*
     * 绑定聊天室中创建房间的header
     */
    private void bindCreateRoomButton(View view) {
        // Wires tab 4's create-room button to onClick, which checks the user's verification before
        // opening the create screen.
        createRoomImage = (ImageView) view.findViewById(R.id.iv_creat_room);
        createRoomImage.setOnClickListener(this);
    }

    /*
     * 绑定关注直播头部，显示关注主播在线人数，刷新按钮
     *
     */
    private void bindCornHeader(View view) {
        // cornAdapter shares liveList, so case 265 on tab 0 fills this horizontal strip directly.
        // The refresh button here reloads the grid below through onClick.
        liveNumText = (TextView) view.findViewById(R.id.tv_corn_live_num);
        refreshImage = (ImageView) view.findViewById(R.id.iv_recom_refersh);
        cornAdapter = new LiveCornRecyclerAdapter(getContext(), R.layout.item_live_guanzhu, liveList);
        headerRecyclerView = (RecyclerView) view.findViewById(R.id.header_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerRecyclerView.setLayoutManager(linearLayoutManager);
        headerRecyclerView.setAdapter(cornAdapter);
        cornBackground = (LinearLayout) view.findViewById(R.id.ll_corn_bg);
        refreshImage.setOnClickListener(this);
        cornAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                LoadingDialog.show(getActivity());
                if (!Utility.isNetworkAvailable(getActivity())) {
                    LoadingDialog.dismiss();
                    ToastUtils.showNonBlankToast(getActivity(), "请检查网络状态");
                    return;
                }
                // Positions here index liveList directly, without the offset used in the main
                // grid.
                if (liveList.get(position).getRoom_password() != null &&
                        liveList.get(position).getRoom_password().equals("1")) {

                    DeblockingFragmentDialog deblockingDialog = new DeblockingFragmentDialog();
                    deblockingDialog.setUnlockTarget(position, liveList.get(position).getAvRoomId());
                    deblockingDialog.setListener(new DeblockingFragmentDialog.DeblockingDialogListener() {
                        @Override
                        public void onUnlock(int position, String password) {
                            selectedLive = liveList.get(position);
                            if (password.equals(selectedLive.getAvRoomId())) {
                                if (!isEntering) {
                                    isEntering = true;
                                    // listKind 1 sends liveList, the followed hosts, to the room
                                    // screen.
                                    enterRoomWithSource(selectedLive, 1, 4, App.currentUser.uid, 1, itemView);
                                }
                            } else {
                                ToastUtils.showNonBlankToast(getActivity(),
                                        "密码错误，请重新输入");
                                return;
                            }

                        }

                        @Override
                        public void onClose() {
                            LoadingDialog.dismiss();
                        }
                    });
                    deblockingDialog.show(getChildFragmentManager(), "dialog");
                } else {
                    selectedLive = liveList.get(position);
                    if (!isEntering) {
                        isEntering = true;
                        enterRoomWithSource(selectedLive, 1, 4, App.currentUser.uid, 1, itemView);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Starts room entry with nearbyList as the room screen's list. A model without a host uid
     * stops here.
     */
    public void enterRoom(LiveModel liveMsg, int num, int source, String avChatRoomId, View itemView) {
        if (liveMsg == null || liveMsg.getHost() == null || liveMsg.getHost().getUid() == null) {
            return;
        }
        checkBlacklistAndEnter(num, source, avChatRoomId, false, 0, itemView);
    }

    /**
     * Same checks as enterRoom, but listKind chooses the list for the room screen: rankLiveList
     * for 2, liveList for any other value.
     */
    public void enterRoomWithSource(LiveModel liveMsg, int num, int source, String avChatRoomId, int listType, View itemView) {
        if (liveMsg == null || liveMsg.getHost() == null || liveMsg.getHost().getUid() == null) {
            return;
        }
        checkBlacklistAndEnter(num, source, avChatRoomId, true, listType, itemView);
    }

    /*
     * 进入房间前检查是否被列入黑名单，未被列入则打开房间
     */
    private void checkBlacklistAndEnter(final int type, final int source, String avChatRoomId, final boolean needCall, final int listKind, final View itemView) {
        // Sends the blacklist query for selectedLive's host and handles the answer on the UI
        // thread. The room opens only when the result succeeds, type is 1 and countNum is 0; a
        // non-zero countNum shows the blocked-entry dialog, and a failure code shows the server's
        // message. Callers pass the current user's uid as avChatRoomId.
        HttpAction.getInstance().postBlacklistCommandAlt(AppConfig.roomBlacklistUrl,
                0,
                selectedLive.getHost().getUid(),
                selectedLive.getHost().getUid(),
                App.currentUser.token,
                type,
                source,
                avChatRoomId,
                new HttpBusinessCallback() {
                    @Override
                    public void a(final String response) {
                        super.a(response);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared before any other check, so a later click can start a
                                    // new entry whatever this response says.
                                    isEntering = false;
                                    LoadingDialog.dismiss();
                                    DebugLogs.logDebug("response" + response);
                                    CommonListResult blackResult = JsonUtil.getInstance().fromJson(response, new TypeToken<CommonListResult<MangerModel>>() {
                                    }.getType());
                                    if (blackResult == null) {
                                        return;
                                    }
                                    if (HttpFunction.isSuccessCode(blackResult.code)) {
                                        // Every caller in this class passes 1 as type.
                                        if (type == 1) {
                                            if (blackResult.countNum == 0) {
                                                selectedLive.setShow(false);
                                                if (needCall) {
                                                    // needCall is true only for calls from
                                                    // enterRoomWithSource.
                                                    if (listKind == 2) {
                                                        openRoomActivity(getActivity(), selectedLive, rankLiveList, itemView);
                                                    } else {
                                                        openRoomActivity(getActivity(), selectedLive, liveList, itemView);
                                                    }
                                                } else {
                                                    openRoomActivity(getActivity(), selectedLive, nearbyList, itemView);
                                                }

                                            } else {
                                                CommDialog dialog = new CommDialog();
                                                dialog.show(TabFragment.this.getActivity(), "禁止进入", "您已经被该房间列入黑名单了!", true, R.color.main_red, "确认", "", null);
                                            }
                                        }

                                    } else {
                                        ToastUtils.showNonBlankToast(TabFragment.this.getActivity(), blackResult.message);
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void onFailure(Map<String, ?> failure) {
                        super.onFailure(failure);
                        // An empty body parses to null, so a() clears isEntering and the dialog.
                        a("");
                    }
                });
    }

    /**
     * Builds the list passed as "roomList": a copy of the given list without rooms whose
     * room_password is "1", or only the selected room when that room is locked or nothing else
     * remains. Example: [A, B locked, C] with A selected gives [A, C]; with B selected it gives
     * [B].
     */
    public void openRoomActivity(Activity activity, LiveModel liveMsg, ArrayList<LiveModel> parcelableArrayList, View imageView) {
        if (liveMsg == null || activity == null) {
            DebugLogs.logError("parcelableArrayList == null||liveModel==null");
            return;
        }
        if (parcelableArrayList == null) {
            parcelableArrayList = new ArrayList<>();
            parcelableArrayList.add(liveMsg);
        }
        Intent intent = new Intent(activity, NewRoomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatRoomMsg", liveMsg);
        // The copy keeps the removals below from changing liveList, rankLiveList or nearbyList,
        // which the adapters still display.
        parcelableArrayList = new ArrayList<>(parcelableArrayList);
        Iterator iterator = parcelableArrayList.iterator();
        while (iterator.hasNext()) {
            LiveModel liveModel = (LiveModel) iterator.next();
            // equals is called on the literal, so rooms with a null password stay in the list.
            if ("1".equals(liveModel.getRoom_password())) {
                iterator.remove();
            }
        }
        if ("1".equals(liveMsg.getRoom_password())) {
            parcelableArrayList.clear();
            parcelableArrayList.add(liveMsg);
        }
        if (parcelableArrayList.isEmpty()) {
            parcelableArrayList.add(liveMsg);
        }
        bundle.putParcelableArrayList("roomList", parcelableArrayList);

        intent.putExtra("is_live", false);
        intent.putExtras(bundle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(intent, 5, ActivityOptions.makeSceneTransitionAnimation(activity,
                    imageView,
                    "imageView").toBundle());
        } else {
            startActivityForResult(intent, 5);
        }
    }

    /**
     * Appends the banners to bannerList, which is shared with hotAdapter. An empty or failed
     * result leaves the list as it was.
     */
    private void loadBanners() {
        HttpAction.getInstance().postCpiToken(AppConfig.bannerUrl,
                App.currentUser.uid,
                App.currentUser.token,
                AppConfig.appType,
                new HttpBusinessCallback() {
                    @Override
                    public void a(final String response) {
                        super.a(response);
                        // isAdded and getActivity are checked because the response can arrive
                        // after the fragment is detached, when getActivity returns null.
                        if (isAdded() && getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonListResult bannerResult = JsonUtil.getInstance().fromJson(response, new TypeToken<CommonListResult<BannerModel>>() {
                                    }.getType());
                                    if (bannerResult != null) {
                                        if (HttpFunction.isSuccessCode(bannerResult.code)) {
                                            if (!bannerResult.data.isEmpty() && bannerList != null) {
                                                bannerList.addAll(bannerResult.data);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Requests one page of the given list type, sending flag 1 for every type except "cy", which
     * sends 0. The response is posted as message 265 with currentPage in arg1, which doHandler
     * uses to decide whether to clear liveList.
     */
    private void loadLiveListByType(String type, final int currentPage) {
        boolean isSelectSource;
        if (!type.equals("cy")) {
            isSelectSource = true;
        } else {
            isSelectSource = false;
        }

        HttpAction.getInstance().postPositionList(AppConfig.liveListUrl,
                type,
                App.currentUser.uid,
                pageSize,
                isSelectSource ? 1 : 0,
                Utility.getVersionCode(getContext()),
                App.currentUser.token,
                currentPage,
                new HttpBusinessCallback() {
                    @Override
                    public void a(String response) {
                        super.a(response);

                        if (response != null && handler != null) {
                            handler.obtainMessage(265, currentPage, 0, response)
                                    .sendToTarget();
                        }

                    }

                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Clears and nulls liveList, rankLiveList, cachedList and bannerList so that late responses
     * find null and skip their updates; the null checks in doHandler and the callbacks depend on
     * this. onCreateView recreates them if the view comes back.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bannerIndicator != null) {
            bannerIndicator.removeAllViews();
            bannerIndicator.clearAnimation();
            bannerIndicator = null;
        }

        if (liveList != null) {
            liveList.clear();
            liveList = null;
        }
        if (rankLiveList != null) {
            rankLiveList.clear();
            rankLiveList = null;
        }
        if (cachedList != null) {
            cachedList.clear();
            cachedList = null;
        }
        if (bannerList != null) {
            bannerList.clear();
            bannerList = null;
        }
        // ButterKnife clears the bound views here, so later code must not touch recyclerview or
        // EmptyView.
        unbinder.unbind();
    }

    /**
     * Pull-to-refresh waits one second on the handler, then checks the network and reloads page 1.
     * Tab 4 reloads its chat rooms; every other tab reloads its list type.
     */
    @Override
    public void onRefresh() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!Utility.isNetworkAvailable(getActivity())) {
                        ToastUtils.showNonBlankToast(getActivity(), "请检查网络状态");
                        recyclerview.refreshComplete();
                        return;
                    }
                    // Resetting isLoadingMore makes case 265 replace nearbyList and call
                    // refreshComplete.
                    isLoadingMore = false;
                    page = 1;
                    if (position == 4) {
                        requestFollowedRooms();
                    } else {
                        loadLiveListByType(listType, page);
                    }
                }
            }, 1000);

        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Opens RankAndNearbyFragment with fragmentData "0". onNearbyClick differs only in passing
     * "1".
     */
    @Override
    public void onRankClick() {
        Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
        intent.putExtra("FRAGMENTNAME", "RankAndNearbyFragment");
        intent.putExtra("fragmentData", "0");
        startActivity(intent);
    }

    @Override
    public void onNearbyClick() {
        Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
        intent.putExtra("FRAGMENTNAME", "RankAndNearbyFragment");
        intent.putExtra("fragmentData", "1");
        startActivity(intent);
    }

    /**
     * Hot-list rows arrive with their model, so no position offset is needed. isEntering is reset
     * first so that an earlier unfinished entry cannot block this click.
     */
    @Override
    public void onLiveClick(LiveModel liveModel, View itemView, int position) {
        isEntering = false;
        selectedLive = liveModel;
        clickedPosition = position;
        LoadingDialog.show(getActivity());

        if (!Utility.isNetworkAvailable(getActivity())) {
            ToastUtils.showNonBlankToast(getActivity(), "请检查网络状态");
            LoadingDialog.dismiss();
            return;
        }



        if (selectedLive.getRoom_password() != null &&
                selectedLive.getRoom_password().equals("1")) {

            DeblockingFragmentDialog deblockingDialog = new DeblockingFragmentDialog();
            deblockingDialog.setCancelable(false);
            // onUnlock below ignores the index given here and checks selectedLive instead.
            deblockingDialog.setUnlockTarget(1, selectedLive.getAvRoomId());
            deblockingDialog.setListener(new DeblockingFragmentDialog.DeblockingDialogListener() {
                @Override
                public void onUnlock(int position, String password) {
                    if (password.equals(selectedLive.getAvRoomId())) {
                        if (!isEntering) {
                            isEntering = true;
                            enterRoom(selectedLive, 1, 4, App.currentUser.uid, itemView);
                        }
                    } else {
                        ToastUtils.showNonBlankToast(getActivity(),
                                "密码错误，请重新输入");
                        return;
                    }

                }

                @Override
                public void onClose() {
                    LoadingDialog.dismiss();
                }
            });
            deblockingDialog.show(getChildFragmentManager(), "dialog");

        } else {
            if (!isEntering) {
                isEntering = true;
                enterRoom(selectedLive, 1, 4, App.currentUser.uid, itemView);
            }
        }
    }
}

/*
 * Shows one tab of a live-room browser, chosen by the integer "position" argument: tab 0 is the
 * follow tab, tab 1 the hot tab with a banner and six top-room cards, tabs 2 and 3 are plain
 * grids, and tab 4 is a chat-room list with a create-room button. setupRecycler builds that tab's
 * layout, adapter and click handlers once, and onResume reloads the data on each resume. Every
 * network callback either forwards the raw response to handler with a what code (1, 261, 265,
 * 2222, 3333), which doDoHandler's switch parses, or parses it on the UI thread itself. Either
 * way, the data ends up in the shared ArrayLists, which are cleared and refilled in place so the
 * adapters holding them see the changes. A room click sets selectedRoom and then calls enterRoom
 * or enterRoomWithSource, which run a blacklist check before openRoomActivity; isEntering blocks a
 * second entry while one is in progress.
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
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.hejunlin.superindicatorlibray.CircleIndicator;
import com.hejunlin.superindicatorlibray.LoopViewPager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.adapter.ChatRoomRecyclerAdapter;
import com.calrovel.live.adapter.LiveCornRecyclerAdapter;
import com.calrovel.live.adapter.LiveRecyclerAdapter;
import com.calrovel.live.adapter.PicAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.BannerModel;
import com.calrovel.live.model.ChatRoomMdoel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.MangerModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Gilde.GlideHelper;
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
 * Implements XRecyclerView.LoadingListener so pull-to-refresh reaches onRefresh, and
 * CommonDoHandler so the messages posted to handler are dispatched into doHandler.
 */
public class TabNewFragment extends BaseLazyFragment implements XRecyclerView.LoadingListener, CommonDoHandler {

    /**
     * Cover images of the six top-room cards in the hot tab header; slot N shows
     * recommendRoomList.get(N - 1). All card views are looked up in bindViews and filled in
     * fillTopRooms.
     */
    private ImageView coverImage1;
    private ImageView coverImage2;
    private ImageView coverImage3;
    private ImageView coverImage4;
    private ImageView coverImage5;
    private ImageView coverImage6;

    /**
     * Rank badge images for the top cards; fillTopRooms sets every one of them to GONE.
     */
    private ImageView hotTopImage1;
    private ImageView hotTopImage2;
    private ImageView hotTopImage3;
    private ImageView hotTopImage4;
    private ImageView hotTopImage5;
    private ImageView hotTopImage6;

    /**
     * Lock icons, made visible only when the matching room's getRoom_password() equals "1".
     */
    private ImageView secretImage1;
    private ImageView secretImage2;
    private ImageView secretImage3;
    private ImageView secretImage4;
    private ImageView secretImage5;
    private ImageView secretImage6;

    /**
     * Star-level icons of the top cards, set through setStarLevel from the host's star string.
     */
    private ImageView starIcon1;
    private ImageView starIcon2;
    private ImageView starIcon3;
    private ImageView starIcon4;
    private ImageView starIcon5;
    private ImageView starIcon6;
    private TextView familyText1;
    private TextView familyText2;
    private TextView familyText3;
    private TextView familyText4;
    private TextView familyText5;
    private TextView familyText6;
    private TextView addressText1;
    private TextView addressText2;
    private TextView addressText3;
    private TextView addressText4;
    private TextView addressText5;
    private TextView addressText6;
    private TextView nicknameText1;
    private TextView nicknameText2;
    private TextView nicknameText3;
    private TextView nicknameText4;
    private TextView nicknameText5;
    private TextView nicknameText6;
    private TextView tagText1;
    private TextView tagText2;
    private TextView tagText3;
    private TextView tagText4;
    private TextView tagText5;
    private TextView tagText6;
    @BindView(R.id.EmptyView)
    LinearLayout EmptyView;

    /**
     * Exists only in tab 4, where initCreateButton wires it to onClick.
     */
    private ImageView createRoomButton;
    private ImageView refreshIcon;
    /**
     * Horizontal list in the tab 0 header that shows followRoomList through cornAdapter.
     */
    private RecyclerView headerRecyclerView;
    /**
     * Holds every room of the latest 265 response, replaced on refresh. It is the list handed to
     * the room activity when a room is entered through enterRoom, which has no source.
     */
    private ArrayList<LiveModel> topRoomList = new ArrayList<>();
    /**
     * Chooses between replace and append in doHandler, and between refreshComplete and
     * loadMoreComplete. Every reload path here sets it to false first.
     */
    private boolean isLoadMore = false;
    /**
     * Page argument for loadLiveList. It is reset to 1 before each reload, and case 261 passes it
     * on.
     */
    private int pageNum = 1;
    /**
     * Tab index taken from the "position" argument, default 0. It selects the layout in
     * setupRecycler and the branches in doHandler and onRefresh.
     */
    private int position;
    /**
     * Paging cursor of the tab 0 recommended grid, taken from the npi field of each what-1
     * response. onResume and case 261 re-request nextPage - 1, which is the page just shown; the
     * refresh button turns -1 back into 1.
     */
    private int nextPage = 1;
    /**
     * Backed by newRoomList in tab 0 and by followRoomList in tabs 1 to 3; tab 4 does not create
     * it.
     */
    private LiveRecyclerAdapter liveAdapter;
    /**
     * List type sent to loadLiveList: "gz" for tab 0, "rm" for tab 1, "xx" for tab 2, and "cy" for
     * tabs 3 and 4. The click handlers also use it to pick the position offset.
     */
    private String listType = "rm";
    @BindView(com.huangguan.live.R.id.recyclerview)
    XRecyclerView recyclerview;
    private View headerView;
    /**
     * Set to true just before an enter request and set back to false as the blacklist response is
     * handled. While it is true, further room clicks do nothing.
     */
    private boolean isEntering = false;

    private LoopViewPager bannerPager;
    /**
     * True only after loadBanners has received a non-empty list. onResume, onVisibleAgain and
     * onPause restart or stop the banner auto-loop only when it is set.
     */
    private boolean isBannerReady = false;

    private LiveCornRecyclerAdapter cornAdapter;
    private CircleIndicator bannerIndicator;
    private LinearLayout emptyCornLayout;
    /**
     * Page size for loadLiveList. onResume sets it to 6 in limited mode and to 200 otherwise,
     * before the list is requested.
     */
    private int roomPageSize = 200;
    /**
     * requestEnterRoom opens a room only for room type 1, which is the only value any caller
     * passes.
     */
    private final int defaultRoomType = 1;

    /**
     * The five lists are created in onCreateView and set to null in onDestroyView. The null checks
     * in the callbacks make responses that arrive after the view is gone skip them.
     */
    private ArrayList<BannerModel> bannerList;
    /**
     * Tab 0's recommended grid, replaced by each what-1 response; onCoverClick and onFollowClick
     * index into it.
     */
    private ArrayList<LiveModel> newRoomList;
    /**
     * In tabs 1 to 3 this is the main grid. In tab 0 it is the horizontal list of followed live
     * rooms, filled from the "gz" list.
     */
    private ArrayList<LiveModel> followRoomList;
    private ArrayList<LiveModel> recommendRoomList;//热门列表顶部的前6条
    private TextView cornLiveNumText;
    /**
     * The room being entered. requestEnterRoom reads this field, not its liveModel argument, when
     * the response arrives, so every caller assigns it before calling enterRoom or
     * enterRoomWithSource.
     */
    private LiveModel selectedRoom;

    private ArrayList<ChatRoomMdoel> chatRoomList;
    private ChatRoomRecyclerAdapter chatRoomAdapter;
    /**
     * what code for chat-room responses posted by loadChatRooms and handled in doHandler.
     */
    private final int chatRoomMsgWhat = 2222;

    /**
     * Containers of the six top cards, whose ids are remen_top1 to remen_top6. onClick matches
     * those ids, and the containers double as the shared-element view when a room is opened from a
     * card.
     */
    private RelativeLayout roomLayout1;
    private RelativeLayout roomLayout2;
    private RelativeLayout roomLayout3;
    private RelativeLayout roomLayout4;
    private RelativeLayout roomLayout5;
    private RelativeLayout roomLayout6;
    private Unbinder butterKnifeUnbinder;
    private String authStatus = "";
    /**
     * Request code used for both the room activity and the chat-room screen; onActivityResult only
     * passes it to super.
     */
    private final int roomRequestCode = 5;
    /**
     * onClick sets it to true for the create-room and refresh buttons so that the room-entry block
     * after the switch is skipped. The top cards set it to false; any other view id leaves the
     * previous value in place.
     */
    private boolean isRefreshClick = false;
    private boolean isPendingEnter = false;
    /**
     * View passed as the shared-element source when a top card is entered.
     */
    private View selectedRoomView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the tab index here, before onCreateView, because setupRecycler depends on
        // position.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On Lollipop and later the layout is drawn behind the status bar and the bar is colored
        // black. On KitKat the translucent-status flag is ORed into the existing window flags,
        // keeping the others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.color_000000));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                layoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) | layoutParams.flags;
            }
        }
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Binding must come before setupRecycler, because recyclerview is a @BindView field. The
        // unbinder is released in onDestroyView.
        butterKnifeUnbinder = ButterKnife.bind(this, view);
        // The lists are created before setupRecycler because the adapters keep these exact
        // instances. Later code only clears and refills them, so assigning a new list to a field
        // would leave its adapter showing the old one.
        followRoomList = new ArrayList<>();
        newRoomList = new ArrayList<>();
        recommendRoomList = new ArrayList<>();
        bannerList = new ArrayList<>();
        chatRoomList = new ArrayList<>();

        setupRecycler(view);

        return view;
    }

    @Override
    public void onVisibleAgain() {
        // The banner loop restarts only when banner data has loaded; onInvisible stops it without
        // that check.
        super.onVisibleAgain();
        if (bannerPager != null && isBannerReady) {
            bannerPager.setLooperPic(true);
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (bannerPager != null) {
            bannerPager.setLooperPic(false);
        }
    }

    @Override
    public void onReload() {
        super.onReload();
    }

    @Override
    public void onResume() {
        // Reloads the tab's data on every resume, after the page size is picked and the banner
        // loop is restarted.
        super.onResume();
        if (App.isLimitedMode) {
            roomPageSize = 6;
        } else {
            roomPageSize = 200;

        }
        if (bannerPager != null && isBannerReady) {
            bannerPager.setLooperPic(true);
        }
        // A non-null list means the view still exists. Every tab reloads page 1 of its listType
        // here, including tab 4, whose listType is "cy".
        if (followRoomList != null) {
            isLoadMore = false;
            pageNum = 1;
            loadLiveList(listType, 1);
        }
        // Tab 0 also refreshes its recommended grid. Example: after a response with npi 4,
        // nextPage is 4 and page 3 is requested again. With nextPage 1 the first page is
        // requested; with 0 or -1 nothing is requested.
        if (position == 0) {
            if (newRoomList != null) {
                if (nextPage > 1) {
                    loadFollowPage(nextPage - 1);
                } else if (nextPage == 1) {
                    loadFollowPage(1);
                }
            }
        }
        // Requested in every tab whenever the list exists; tab 4 is the only one that creates
        // chatRoomAdapter.
        if (chatRoomList != null) {
            loadChatRooms();
        }
        recyclerview.clearAnimation();
    }

    /**
     * 加载轮聊
     */
    private void loadChatRooms() {
        // Returns without a request when no user or uid is known. Otherwise the raw response
        // string is forwarded to handler as what 2222 and parsed in doHandler; a null response or
        // a null handler drops it.
        if (App.currentUser == null || App.currentUser.uid == null) {
            return;
        }
        HttpAction.getInstance().postUidToken(AppConfig.chatRoomListUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (response == null) return;
                if (handler == null) return;
                handler.obtainMessage(chatRoomMsgWhat, response).sendToTarget();
            }

            @Override
            public void onResponseMap(Map<String, ?> header) {
                super.onResponseMap(header);
            }
        });
    }

    private void loadFollowPage(final int nextId) {
        // Requests the follow tab's recommended rooms: type "gxx", 6 rooms per page, follow flag
        // 0, and nextId as the page cursor. The response goes to handler as what 1.
        HttpAction.getInstance().postPositionList(AppConfig.liveListUrl, "gxx", App.currentUser.uid, 6, 0, Utility.getVersionCode(getContext()), App.currentUser.token, nextId, new HttpBusinessCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (handler == null) return;
                handler.obtainMessage(1, response).sendToTarget();
            }

            @Override
            public void onResponseMap(Map<String, ?> header) {
                super.onResponseMap(header);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The network check runs before every branch, so with no connection no button or card does
        // anything beyond the toast.
        super.onClick(v);
        if (!Utility.isNetworkAvailable(getActivity())) {
            ToastUtils.showNonBlankToast(getActivity(), "请检查网络状态");
            return;
        }
        switch (v.getId()) {
            // Shows the loading dialog and starts the authentication check, which dismisses it
            // again. isRefreshClick keeps this click out of the room-entry block below.
            case R.id.iv_creat_room://创建直播间
                LoadingDialog.show(getActivity());
                checkAuthStatus();
                isRefreshClick = true;
                break;
            case R.id.iv_recom_refersh://刷新关注列表的推荐房间
                // A cursor of -1 restarts from page 1. In limited mode the refresh button always
                // asks for page 1; otherwise it asks for the page in nextPage, which advances on
                // each response.
                isRefreshClick = true;
                if (nextPage == -1) {
                    nextPage = 1;
                }
                if (App.isLimitedMode) {
                    loadFollowPage(1);
                } else {
                    loadFollowPage(nextPage);
                }
                break;
            case R.id.remen_top1:
                isRefreshClick = false;
                // selectedRoom changes only when the list has an item for this card. If the list
                // is shorter, the previously selected room stays selected.
                if (recommendRoomList.size() >= 1) {
                    selectedRoom = recommendRoomList.get(0);
                }
                selectedRoomView = roomLayout1;
                break;
            case R.id.remen_top2:
                isRefreshClick = false;
                if (recommendRoomList.size() >= 2) {
                    selectedRoom = recommendRoomList.get(1);
                }
                selectedRoomView = roomLayout2;
                break;
            case R.id.remen_top3:
                isRefreshClick = false;
                if (recommendRoomList.size() >= 3) {
                    selectedRoom = recommendRoomList.get(2);
                }
                selectedRoomView = roomLayout3;
                break;
            case R.id.remen_top4:
                isRefreshClick = false;
                if (recommendRoomList.size() >= 4) {
                    selectedRoom = recommendRoomList.get(3);
                }
                selectedRoomView = roomLayout4;
                break;
            case R.id.remen_top5:
                isRefreshClick = false;
                if (recommendRoomList.size() >= 5) {
                    selectedRoom = recommendRoomList.get(4);
                }
                selectedRoomView = roomLayout5;
                break;
            case R.id.remen_top6:
                isRefreshClick = false;
                if (recommendRoomList.size() >= 6) {
                    selectedRoom = recommendRoomList.get(5);
                }
                selectedRoomView = roomLayout6;
                break;
            default:
                break;
        }

        // Runs only for top-card clicks while no entry is in progress and a room is selected. A
        // password of "1" marks a locked room and opens the unlock dialog instead.
        if (!isRefreshClick) {
            if (!isEntering) {
                if (selectedRoom != null) {
                    if (selectedRoom.getRoom_password() != null) {
                        if (selectedRoom.getRoom_password().equals("1")) {

                            DeblockingFragmentDialog dialog = new DeblockingFragmentDialog();
                            dialog.setCancelable(false);
                            dialog.setUnlockTarget(0, selectedRoom.getAvRoomId());
                            dialog.setListener(new DeblockingFragmentDialog.DeblockingDialogListener() {
                                @Override
                                public void onUnlock(int index, String psd) {
                                    // The unlock succeeds only when the typed text equals the
                                    // room's getAvRoomId(); otherwise a retry toast is shown and
                                    // the dialog's own flow continues.
                                    if (psd.equals(selectedRoom.getAvRoomId())) {
                                        isEntering = true;
                                        enterRoom(selectedRoom, defaultRoomType, 4, App.currentUser.uid,selectedRoomView);
                                    } else {
                                        ToastUtils.showNonBlankToast(getActivity(), "密码错误，请重新输入");
                                    }

                                }

                                @Override
                                public void onClose() {
                                    LoadingDialog.dismiss();
                                }
                            });
                            dialog.show(getChildFragmentManager(), "dialog");
                            // Returning here keeps the locked room from also going through the
                            // direct entry below.
                            return;
                        }
                    }
                    // Unlocked rooms, including those with a null password, are entered directly
                    // with the card's container as the transition view.
                    isEntering = true;
                    enterRoom(selectedRoom, defaultRoomType, 4, App.currentUser.uid,selectedRoomView);
                }

            }
        }
    }


    /**
     * 检查认证状态
     */
    private void checkAuthStatus() {
        // Dismisses the loading dialog shown by onClick as soon as any response arrives. Only code
        // "200" forwards the authName, or "" when data is missing, to handler as what 3333. Other
        // codes and JSON errors only stop here.
        HttpAction.getInstance().postUidToken(AppConfig.getAuthInfoUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LoadingDialog.dismiss();
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.optString("code");
                        JSONObject data = jsonObject.optJSONObject("data");
                        String authName = data != null ? data.optString("authName") : "";
                        if (code.equals("200")) {
                            if (handler != null) {
                                handler.obtainMessage(3333, authName).sendToTarget();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    @Override
    public void doHandler(Message msg) {
        // Each case parses msg.obj, the raw response string, with a TypeToken matching that
        // request's model.
        super.doHandler(msg);
        int whatNum = msg.what;
        switch (whatNum) {
            case 1://关注页推荐房间列表
                // Follow-tab recommendations: on a success code the whole newRoomList is replaced,
                // and nextPage takes the server's npi for the next refresh.
                CommonListResult<LiveModel> newObj = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<LiveModel>>() {
                }.getType());
                if (newObj != null) {
                    if (HttpFunction.isSuccessCode(newObj.code)) {
                        if (newRoomList != null) {
                            newRoomList.clear();
                            newRoomList.addAll(newObj.data);
                        }
                        nextPage = newObj.npi;
                        if (liveAdapter != null) {
                            liveAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 261://关注成功
                // Posted by onFollowClick with the followed host's uid. The adapter gets the uid,
                // and both the recommended page now shown and the "gz" list are requested again so
                // the follow states refresh.
                String uid = (String) msg.obj;
                if (liveAdapter != null) {
                    liveAdapter.setCurrentUid(uid);
                    liveAdapter.notifyDataSetChanged();
                }
                //刷新关注页的推荐房间
                if (nextPage > 1) {
                    loadFollowPage(nextPage - 1);
                } else if (nextPage <= 1) {
                    loadFollowPage(1);
                }
                //刷新关注房间列表
                loadLiveList("gz", pageNum);
                break;
            case 265://直播列表返回
                // Live list result. arg1 carries the nextId that loadLiveList sent, so page 1
                // clears followRoomList before the rows are added.
                CommonListResult<LiveModel> obj = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<LiveModel>>() {
                }.getType());
                if (obj != null) {
                    if (HttpFunction.isSuccessCode(obj.code)) {
                        if (msg.arg1 == 1) {
                            if (followRoomList != null) {
                                followRoomList.clear();
                            }
                        }
                        // The hot tab splits a fresh result. Example with 10 rooms: rooms 0 to 5
                        // fill recommendRoomList for the cards and rooms 6 to 9 go to
                        // followRoomList for the grid. In limited mode only the six cards are
                        // filled. With 6 or fewer rooms, all of them become cards and the grid
                        // stays empty.
                        if (position == 1) {//热门列表需要抽取顶部数据
                            if (!isLoadMore) {
                                if (followRoomList != null) {
                                    followRoomList.clear();
                                }
                                if (recommendRoomList != null) {
                                    recommendRoomList.clear();
                                }
                                if (obj.data.size() > 6 && recommendRoomList != null) {
                                    if (App.isLimitedMode) {
                                        recommendRoomList.addAll(obj.data.subList(0, 6));
                                    } else {
                                        recommendRoomList.addAll(obj.data.subList(0, 6));
                                        followRoomList.addAll(obj.data.subList(6, obj.data.size()));
                                    }
                                } else {
                                    if (recommendRoomList != null) {
                                        recommendRoomList.addAll(obj.data);
                                    }
                                }
                                if (recommendRoomList != null && recommendRoomList.size() > 0) {
                                    fillTopRooms(recommendRoomList);
                                }
                            } else {
                                // When isLoadMore is set, the hot tab appends the whole page to
                                // the grid and leaves the cards as they are.
                                if (followRoomList != null) {
                                    followRoomList.addAll(obj.data);
                                }
                            }
                        } else {
                            // Tabs other than 1 append the result as-is; page 1 was already
                            // cleared above.
                            if (followRoomList != null)
                                followRoomList.addAll(obj.data);
                        }
                        // In tab 0 followRoomList feeds the horizontal header. The header shows an
                        // empty-state layout when no followed host is live, or a count otherwise;
                        // for 3 rooms the text reads "- 您关注的主播有3个在直播 -". emptyCornLayout exists
                        // only in tab 0.
                        if (position == 0) {
                            if (followRoomList != null) {
                                if (followRoomList.size() == 0) {
                                    emptyCornLayout.setVisibility(View.VISIBLE);
                                    cornLiveNumText.setText("- 您关注的主播还未开播 -");
                                } else {
                                    emptyCornLayout.setVisibility(View.GONE);
                                    headerRecyclerView.setVisibility(View.VISIBLE);
                                    cornLiveNumText.setText(String.format("- 您关注的主播有%s个在直播 -", String.valueOf(followRoomList.size())));
                                    if (cornAdapter != null) cornAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        // Stops the pull-to-refresh animation and stores the unsplit result in
                        // topRoomList, replacing it on refresh and appending when loading more.
                        if (recyclerview != null && topRoomList != null) {
                            if (!isLoadMore) {
                                recyclerview.refreshComplete();
                                topRoomList.clear();
                            } else {
                                recyclerview.loadMoreComplete();
                            }
                            topRoomList.addAll(obj.data);
                        }
                        if (liveAdapter != null) {
                            liveAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 296:
                boolean isMoreData = (boolean) msg.obj;
                break;
            case chatRoomMsgWhat://请求轮聊接口
                // Chat rooms replace the list on success. On failure or an unparsable response the
                // list is emptied, so stale rooms are not shown.
                CommonListResult<ChatRoomMdoel> chatRoomResult = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<ChatRoomMdoel>>() {
                }.getType());
                if (chatRoomResult != null && HttpFunction.isSuccessCode(chatRoomResult.code)) {
                    if (chatRoomList != null) {
                        if (!isLoadMore) {
                            recyclerview.refreshComplete();
                        }
                        chatRoomList.clear();
                        chatRoomList.addAll(chatRoomResult.data);
                    }
                    if (chatRoomAdapter != null) {
                        chatRoomAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (!isLoadMore) {
                        recyclerview.refreshComplete();
                    }
                    chatRoomList.clear();
                    if (chatRoomAdapter != null) {
                        chatRoomAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case 3333://检查实名认证状态
                // "已认证" is the value treated as authenticated. It caches the "auth" flag for the
                // user and opens the create-room screen through FragmentTransparentActivtiy; any
                // other value, null included, opens the authentication dialog.
                authStatus = (String) msg.obj;
                if (authStatus != null && authStatus.equals("已认证")) {
                    CacheDataManager.getInstance().update("auth", true, App.currentUser.uid);
                    Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                    intent.putExtra("FRAGMENTNAME", "CreatChatRoomFragment");
                    startActivity(intent);
                } else {
                    showAuthDialog();
                }
                break;

        }
    }

    /**
     * 认证
     */
    private void showAuthDialog() {
        // Shows a two-button prompt; only the confirm button starts the authentication screen, and
        // the cancel button does nothing.
        AuthDialog authDialog = new AuthDialog();
        authDialog.show(getActivity(), "", "开播前需要实名认证", false,
                R.color.color_ff7800, "去认证", "稍后", new AuthDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(getActivity(), IdentityAuthFragment.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void fillTopRooms(List<LiveModel> roomList) {
        // The card size is half the screen width, square; on a 1080-px-wide screen each card is
        // 540 by 540. The same LayoutParams object is given to every filled card.
        LinearLayout.LayoutParams roomLayoutParams = (LinearLayout.LayoutParams) roomLayout1.getLayoutParams();
        int coverSize = getResources().getDisplayMetrics().widthPixels / 2;
        roomLayoutParams.width = roomLayoutParams.height = coverSize;
        // Each block fills card i from roomList.get(i - 1) only when the list has at least i
        // items. When it has fewer, the else branch hides some of the later cards.
        if (roomList.size() >= 1) {
            roomLayout1.setLayoutParams(roomLayoutParams);
            roomLayout1.setVisibility(View.VISIBLE);
            if (coverImage1 != null) {
                GlideHelper.loadRoundedImage(coverImage1, roomList.get(0).getCover(), 8);
            }
            if (hotTopImage1 != null) {
                hotTopImage1.setVisibility(View.GONE);
                Glide.with(hotTopImage1.getContext())
                        .load(R.drawable.hot_top_1)
                        .into(hotTopImage1);
            }
            // A password of "1" shows the lock icon; any other value, or null, hides it.
            if (roomList.get(0).getRoom_password() != null) {
                if (roomList.get(0).getRoom_password().equals("1")) {
                    secretImage1.setVisibility(View.VISIBLE);
                } else {
                    secretImage1.setVisibility(View.GONE);
                }
            } else {
                secretImage1.setVisibility(View.GONE);
            }
            nicknameText1.setText(roomList.get(0).getHost().getUsername());
            // An empty address shows "未知" instead.
            if (roomList.get(0).getLbs().getAddress().isEmpty()) {
                addressText1.setText("未知");
            } else {
                addressText1.setText(roomList.get(0).getLbs().getAddress());
            }
            // The family label is hidden when the family is null, empty, or "暂无家族"; otherwise it
            // shows the text.
            if (roomList.get(0).getFamily() != null && !roomList.get(0).getFamily().equals("") && !roomList.get(0).getFamily().equals("暂无家族")) {
                familyText1.setVisibility(View.VISIBLE);
                familyText1.setText(roomList.get(0).getFamily());
            } else {
                familyText1.setVisibility(View.GONE);
            }
            // The tag label shows only for a non-empty tag, with a background drawable fixed per
            // card slot.
            if (roomList.get(0).getTag() != null && !roomList.get(0).getTag().equals("")) {
                tagText1.setVisibility(View.VISIBLE);
                tagText1.setText(roomList.get(0).getTag());
                tagText1.setBackgroundResource(R.drawable.caiyi_tag_lan);
            } else {
                tagText1.setVisibility(View.GONE);
            }
            setStarLevel(roomList.get(0).getHost().getStar(), starIcon1);
        } else {
            roomLayout2.setVisibility(View.GONE);
            roomLayout3.setVisibility(View.GONE);
            roomLayout4.setVisibility(View.GONE);
            roomLayout5.setVisibility(View.GONE);
            roomLayout6.setVisibility(View.GONE);
        }

        if (roomList.size() >= 2) {
            roomLayout2.setLayoutParams(roomLayoutParams);
            roomLayout2.setVisibility(View.VISIBLE);
            if (coverImage2 != null) {
                GlideHelper.loadRoundedImage(coverImage2, roomList.get(1).getCover(), 8);
            }
            if (hotTopImage2 != null) {
                hotTopImage2.setVisibility(View.GONE);
                Glide.with(hotTopImage2.getContext())
                        .load(R.drawable.hot_top_2)
                        .into(hotTopImage2);
            }
            if (roomList.get(1).getRoom_password() != null) {
                if (roomList.get(1).getRoom_password().equals("1")) {
                    secretImage2.setVisibility(View.VISIBLE);
                } else {
                    secretImage2.setVisibility(View.GONE);
                }
            } else {
                secretImage2.setVisibility(View.GONE);
            }
            nicknameText2.setText(roomList.get(1).getHost().getUsername());
            if (roomList.get(1).getLbs().getAddress().isEmpty()) {
                addressText2.setText("未知");
            } else {
                addressText2.setText(roomList.get(1).getLbs().getAddress());
            }

            if (roomList.get(1).getFamily() != null && !roomList.get(1).getFamily().equals("") && !roomList.get(1).getFamily().equals("暂无家族")) {
                familyText2.setVisibility(View.VISIBLE);
                familyText2.setText(roomList.get(1).getFamily());
            } else {
                familyText2.setVisibility(View.GONE);
            }
            if (roomList.get(1).getTag() != null && !roomList.get(1).getTag().equals("")) {
                tagText2.setVisibility(View.VISIBLE);
                tagText2.setText(roomList.get(1).getTag());
                tagText2.setBackgroundResource(R.drawable.caiyi_tag_lv);
            } else {
                tagText2.setVisibility(View.GONE);
            }
            setStarLevel(roomList.get(1).getHost().getStar(), starIcon2);
        } else {
            roomLayout3.setVisibility(View.GONE);
            roomLayout4.setVisibility(View.GONE);
            roomLayout5.setVisibility(View.GONE);
            roomLayout6.setVisibility(View.GONE);
        }
        if (roomList.size() >= 3) {
            roomLayout3.setLayoutParams(roomLayoutParams);
            roomLayout3.setVisibility(View.VISIBLE);
            if (coverImage3 != null) {
                GlideHelper.loadRoundedImage(coverImage3, roomList.get(2).getCover(), 8);
            }
            if (hotTopImage3 != null) {
                hotTopImage3.setVisibility(View.GONE);
                Glide.with(hotTopImage3.getContext())
                        .load(R.drawable.hot_top_3)
                        .into(hotTopImage3);
            }
            if (roomList.get(2).getRoom_password() != null) {
                if (roomList.get(2).getRoom_password().equals("1")) {
                    secretImage3.setVisibility(View.VISIBLE);
                } else {
                    secretImage3.setVisibility(View.GONE);
                }
            } else {
                secretImage3.setVisibility(View.GONE);
            }


            nicknameText3.setText(roomList.get(2).getHost().getUsername());
            if (roomList.get(2).getLbs().getAddress().isEmpty()) {
                addressText3.setText("未知");
            } else {
                addressText3.setText(roomList.get(2).getLbs().getAddress());
            }

            if (roomList.get(2).getFamily() != null && !roomList.get(2).getFamily().equals("") && !roomList.get(2).getFamily().equals("暂无家族")) {
                familyText3.setVisibility(View.VISIBLE);
                familyText3.setText(roomList.get(2).getFamily());
            } else {
                familyText3.setVisibility(View.GONE);
            }
            if (roomList.get(2).getTag() != null && !roomList.get(2).getTag().equals("")) {
                tagText3.setVisibility(View.VISIBLE);
                tagText3.setText(roomList.get(2).getTag());
                tagText3.setBackgroundResource(R.drawable.caiyi_tag_zi);
            } else {
                tagText3.setVisibility(View.GONE);
            }
            setStarLevel(roomList.get(2).getHost().getStar(), starIcon3);
        } else {
            roomLayout4.setVisibility(View.GONE);
            roomLayout5.setVisibility(View.GONE);
            roomLayout6.setVisibility(View.GONE);
        }
        if (roomList.size() >= 4) {
            roomLayout4.setLayoutParams(roomLayoutParams);
            roomLayout4.setVisibility(View.VISIBLE);
            if (coverImage4 != null) {
                GlideHelper.loadRoundedImage(coverImage4, roomList.get(3).getCover(), 8);
            }
            hotTopImage4.setVisibility(View.GONE);
            if (roomList.get(3).getRoom_password() != null) {
                if (roomList.get(3).getRoom_password().equals("1")) {
                    secretImage4.setVisibility(View.VISIBLE);
                } else {
                    secretImage4.setVisibility(View.GONE);
                }
            } else {
                secretImage4.setVisibility(View.GONE);
            }


            nicknameText4.setText(roomList.get(3).getHost().getUsername());
            if (roomList.get(3).getLbs().getAddress().isEmpty()) {
                addressText4.setText("未知");
            } else {
                addressText4.setText(roomList.get(3).getLbs().getAddress());
            }
            if (roomList.get(3).getFamily() != null && !roomList.get(3).getFamily().equals("") && !roomList.get(3).getFamily().equals("暂无家族")) {
                familyText4.setVisibility(View.VISIBLE);
                familyText4.setText(roomList.get(3).getFamily());
            } else {
                familyText4.setVisibility(View.GONE);
            }
            if (roomList.get(3).getTag() != null && !roomList.get(3).getTag().equals("")) {
                tagText4.setVisibility(View.VISIBLE);
                tagText4.setText(roomList.get(3).getTag());
                tagText4.setBackgroundResource(R.drawable.caiyi_tag_lv);
            } else {
                tagText4.setVisibility(View.GONE);
            }
            setStarLevel(roomList.get(3).getHost().getStar(), starIcon4);
        } else {
            roomLayout5.setVisibility(View.GONE);
            roomLayout6.setVisibility(View.GONE);
        }
        if (roomList.size() >= 5) {
            roomLayout5.setLayoutParams(roomLayoutParams);
            roomLayout5.setVisibility(View.VISIBLE);
            if (coverImage5 != null) {
                GlideHelper.loadRoundedImage(coverImage5, roomList.get(4).getCover(), 8);
            }
            hotTopImage5.setVisibility(View.GONE);
            if (roomList.get(4).getRoom_password() != null) {
                if (roomList.get(4).getRoom_password().equals("1")) {
                    secretImage5.setVisibility(View.VISIBLE);
                } else {
                    secretImage5.setVisibility(View.GONE);
                }
            } else {
                secretImage5.setVisibility(View.GONE);
            }


            nicknameText5.setText(roomList.get(4).getHost().getUsername());
            if (roomList.get(4).getLbs().getAddress().isEmpty()) {
                addressText5.setText("未知");
            } else {
                addressText5.setText(roomList.get(4).getLbs().getAddress());
            }
            if (roomList.get(4).getFamily() != null && !roomList.get(4).getFamily().equals("") && !roomList.get(4).getFamily().equals("暂无家族")) {
                familyText5.setVisibility(View.VISIBLE);
                familyText5.setText(roomList.get(4).getFamily());
            } else {
                familyText5.setVisibility(View.GONE);
            }

            if (roomList.get(4).getTag() != null && !roomList.get(4).getTag().equals("")) {
                tagText5.setVisibility(View.VISIBLE);
                tagText5.setText(roomList.get(4).getTag());
                tagText5.setBackgroundResource(R.drawable.caiyi_tag_zi);
            } else {
                tagText5.setVisibility(View.GONE);
            }

            setStarLevel(roomList.get(4).getHost().getStar(), starIcon5);
        } else {
            roomLayout6.setVisibility(View.GONE);
        }
        if (roomList.size() >= 6) {
            roomLayout6.setLayoutParams(roomLayoutParams);
            roomLayout6.setVisibility(View.VISIBLE);
            if (coverImage6 != null) {
                GlideHelper.loadRoundedImage(coverImage6, roomList.get(5).getCover(), 8);
            }
            hotTopImage6.setVisibility(View.GONE);
            if (roomList.get(5).getRoom_password() != null) {
                if (roomList.get(5).getRoom_password().equals("1")) {
                    secretImage6.setVisibility(View.VISIBLE);
                } else {
                    secretImage6.setVisibility(View.GONE);
                }
            } else {
                secretImage6.setVisibility(View.GONE);
            }
            nicknameText6.setText(roomList.get(5).getHost().getUsername());
            if (roomList.get(5).getLbs().getAddress().isEmpty()) {
                addressText6.setText("未知");
            } else {
                addressText6.setText(roomList.get(5).getLbs().getAddress());
            }
            if (roomList.get(5).getFamily() != null && !roomList.get(5).getFamily().equals("") && !roomList.get(5).getFamily().equals("暂无家族")) {
                familyText6.setVisibility(View.VISIBLE);
                familyText6.setText(roomList.get(5).getFamily());
            } else {
                familyText6.setVisibility(View.GONE);
            }

            if (roomList.get(5).getTag() != null && !roomList.get(5).getTag().equals("")) {
                tagText6.setVisibility(View.VISIBLE);
                tagText6.setText(roomList.get(5).getTag());
                tagText6.setBackgroundResource(R.drawable.caiyi_tag_lan);
            } else {
                tagText6.setVisibility(View.GONE);
            }

            setStarLevel(roomList.get(5).getHost().getStar(), starIcon6);
        }


    }

    private void setStarLevel(String num, ImageView starIcon) {
        // A null level leaves the icon unchanged. "0" hides it; "1" to "5" pick the matching star
        // drawable; "6" picks caiyi_anchor_star_s. Any other string leaves the icon visible with
        // no background.
        if (num != null) {
            if (num.equals("0")) {
                starIcon.setVisibility(View.GONE);
            } else {
                starIcon.setVisibility(View.VISIBLE);
            }
            switch (num) {
                case "0":
                    starIcon.setBackgroundResource(0);
                    break;
                case "1":
                    starIcon.setBackgroundResource(R.drawable.caiyi_anchor_star_1);
                    break;
                case "2":
                    starIcon.setBackgroundResource(R.drawable.caiyi_anchor_star_2);
                    break;
                case "3":
                    starIcon.setBackgroundResource(R.drawable.caiyi_anchor_star_3);
                    break;
                case "4":
                    starIcon.setBackgroundResource(R.drawable.caiyi_anchor_star_4);
                    break;
                case "5":
                    starIcon.setBackgroundResource(R.drawable.caiyi_anchor_star_5);
                    break;
                case "6":
                    starIcon.setBackgroundResource(R.drawable.caiyi_anchor_star_s);
                    break;
                default:
                    starIcon.setBackgroundResource(0);
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // The reload starts after a 1000 ms delay. Without a network it shows a toast and ends the
        // refresh animation at once, so the spinner does not keep running.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!Utility.isNetworkAvailable(getActivity())) {
                        ToastUtils.showNonBlankToast(getActivity(), "请检查网络状态");
                        recyclerview.refreshComplete();
                        return;
                    }
                    isLoadMore = false;
                    pageNum = 1;
                    // Tab 4 reloads only the chat rooms; every other tab reloads page 1 of its
                    // listType.
                    if (position == 4) { //轮聊接口不用传类型
                        loadChatRooms();
                    } else {
                        loadLiveList(listType, pageNum);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setupRecycler(View view) {
        // Sets the layout manager, adapter, header and click handlers for the tab in position. The
        // grids use 3 columns in tabs 0 and 2 and 2 columns in the others.
        switch (position) {
            case 0://关注
                listType = "gz";
                // The grid shows newRoomList, while the header's horizontal list shows
                // followRoomList.
                liveAdapter = new LiveRecyclerAdapter(getContext(), R.layout.item_live_new_tuijian, newRoomList, "gxx");
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
                gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
                recyclerview.setLayoutManager(gridLayoutManager);

                // The header is inflated with attachToRoot false, so the looked-up parent only
                // supplies layout params; the XRecyclerView adds it with addHeaderView.
                View cornHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_corn_header_new, (ViewGroup) view.findViewById(android.R.id.content), false);
                initCornHeader(cornHeaderView);
                recyclerview.addHeaderView(cornHeaderView);
                break;
            case 1://热门
                listType = "rm";
                // The grid shows followRoomList, and the header holds the banner and the six top
                // cards.
                liveAdapter = new LiveRecyclerAdapter(getContext(), R.layout.item_live_remen, followRoomList, listType);
                GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getContext(), 2);
                gridLayoutManager1.setOrientation(OrientationHelper.VERTICAL);
                recyclerview.setLayoutManager(gridLayoutManager1);

                headerView = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_header, (ViewGroup) view.findViewById(android.R.id.content), false);
                bindViews(headerView);
                bannerPager = (LoopViewPager) headerView.findViewById(R.id.viewpager);
                bannerIndicator = (CircleIndicator) headerView.findViewById(R.id.indicator);
                // Banners are requested once, when the header is built; their response fills
                // bannerList and starts the pager.
                loadBanners();

                recyclerview.addHeaderView(headerView);
                break;

            case 2://新星
                listType = "xx";
                liveAdapter = new LiveRecyclerAdapter(getContext(), R.layout.item_live_new_xinxing, followRoomList, listType);
                GridLayoutManager xxGridLayoutManager1 = new GridLayoutManager(getContext(), 3);
                xxGridLayoutManager1.setOrientation(OrientationHelper.VERTICAL);
                recyclerview.setLayoutManager(xxGridLayoutManager1);
                break;

            case 3://才艺
                listType = "cy";
                liveAdapter = new LiveRecyclerAdapter(getContext(), R.layout.item_live_caiyi, followRoomList, listType);
                GridLayoutManager cyGridLayoutManager1 = new GridLayoutManager(getContext(), 2);
                cyGridLayoutManager1.setOrientation(OrientationHelper.VERTICAL);
                recyclerview.setLayoutManager(cyGridLayoutManager1);
                break;

            case 4://轮聊
                listType = "cy";
                // Tab 4 uses ChatRoomRecyclerAdapter over chatRoomList, and its header carries the
                // create-room button.
                chatRoomAdapter = new ChatRoomRecyclerAdapter(getContext(), R.layout.item_live_liaotian, chatRoomList, listType);
                GridLayoutManager lunliaoGridLayoutManager1 = new GridLayoutManager(getContext(), 2);
                lunliaoGridLayoutManager1.setOrientation(OrientationHelper.VERTICAL);
                recyclerview.setLayoutManager(lunliaoGridLayoutManager1);

                View createRoomHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_liaotian_header, (ViewGroup) view.findViewById(android.R.id.content), false);
                initCreateButton(createRoomHeaderView);
                recyclerview.addHeaderView(createRoomHeaderView);
                break;
        }

        recyclerview.setLoadingListener(this);
        // With load-more disabled, only pull-to-refresh reaches this listener, which is why
        // onLoadMore is empty.
        recyclerview.setLoadingMoreEnabled(false);
        recyclerview.setPullRefreshEnabled(true);

        if (position == 4) {//轮聊列表
            recyclerview.setAdapter(chatRoomAdapter);

            chatRoomAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                    LoadingDialog.show(getActivity());
                    if (!Utility.isNetworkAvailable(getActivity())) {
                        ToastUtils.showNonBlankToast(getActivity(), "请检查网络状态");
                        LoadingDialog.dismiss();
                        return;
                    }
                    // Subtracts 2 from the adapter position to get a chatRoomList index, clamped
                    // at 0; position 5 gives index 2. The model is marked with setHost(false)
                    // before it is passed in the bundle.
                    int posiOffset = 2;

                    int fixPositon = position - posiOffset;
                    if (fixPositon < 0) fixPositon = 0;
                    ChatRoomMdoel liveMdoel = chatRoomList.get(fixPositon);
                    liveMdoel.setHost(false);
                    Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                    Bundle mbundle = new Bundle();
                    mbundle.putSerializable("fragmentType", liveMdoel);
                    intent.putExtra("FRAGMENTNAME", "OnlineChatRoomFragment");
                    intent.putExtra("fragmentBundle", mbundle);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // On Lollipop and later the clicked view is the shared element, with
                        // transition name "imageView".
                        startActivityForResult(intent, roomRequestCode, ActivityOptions.makeSceneTransitionAnimation(getActivity(), view, "imageView").toBundle());
                    } else {
                        startActivityForResult(intent, roomRequestCode);
                    }
                    LoadingDialog.dismiss();

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

        } else {
            recyclerview.setAdapter(liveAdapter);

            liveAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {

                    // Tab 0 grid taps are ignored here; rooms in that tab are entered through
                    // onCoverClick.
                    if (TabNewFragment.this.position != 0) {
                        LoadingDialog.show(getActivity());
                        if (!Utility.isNetworkAvailable(getActivity())) {
                            ToastUtils.showNonBlankToast(getActivity(), "请检查网络状态");
                            LoadingDialog.dismiss();
                            return;
                        }
                        int posiOffset = 2;


                        int fixPositon = position;
                        // "xx" and "cy" subtract 1 and other tabs subtract 2, clamped at 0. In the
                        // hot tab, position 4 maps to followRoomList index 2.
                        if (listType.equals("xx") || listType.equals("cy")) {  //新星和才艺没有头部，只减1
                            fixPositon = position - 1;
                        } else {
                            fixPositon = position - posiOffset;
                        }

                        if (fixPositon < 0)
                            fixPositon = 0;

                        if (followRoomList.get(fixPositon).getRoom_password() != null) {
                            if (followRoomList.get(fixPositon).getRoom_password().equals("1")) {

                                final int finalfixPositon = fixPositon;
                                DeblockingFragmentDialog dialog = new DeblockingFragmentDialog();
                                dialog.setCancelable(false);
                                // The dialog gets the list index, which onUnlock receives back to
                                // pick the room from followRoomList.
                                dialog.setUnlockTarget(finalfixPositon, followRoomList.get(finalfixPositon).getAvRoomId());
                                dialog.setListener(new DeblockingFragmentDialog.DeblockingDialogListener() {
                                    @Override
                                    public void onUnlock(int index, String psd) {
                                        selectedRoom = followRoomList.get(index);

                                        if (psd.equals(selectedRoom.getAvRoomId())) {
                                            if (!isEntering) {
                                                isEntering = true;
                                                enterRoom(selectedRoom, defaultRoomType, 4, App.currentUser.uid,view);
                                            }
                                        } else {
                                            ToastUtils.showNonBlankToast(getActivity(), "密码错误，请重新输入");
                                        }

                                    }

                                    @Override
                                    public void onClose() {
                                        LoadingDialog.dismiss();
                                    }
                                });
                                dialog.show(getChildFragmentManager(), "dialog");
                                return;
                            }
                        }
                        // selectedRoom must be set before enterRoom, because requestEnterRoom
                        // reads it when the response arrives.
                        selectedRoom = followRoomList.get(fixPositon);
                        if (!isEntering) {
                            isEntering = true;
                            enterRoom(selectedRoom, defaultRoomType, 4, App.currentUser.uid,view);
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            liveAdapter.setClickInfoListener(new LiveRecyclerAdapter.onClickInfoListener() {
                @Override
                public void onCoverClick(int position,View view) {
                    LoadingDialog.show(getActivity());
                    if (!Utility.isNetworkAvailable(getActivity())) {
                        ToastUtils.showNonBlankToast(getActivity(), "请检查网络状态");
                        LoadingDialog.dismiss();
                        return;
                    }
                    int posiOffset = 2;

                    int fixPositon;
                    // "xx" subtracts 1; others subtract 2 and clamp at 0. The second clamp catches
                    // position 0 in "xx".
                    if (listType.equals("xx")) {
                        fixPositon = position - 1;
                    } else {
                        fixPositon = position - posiOffset;
                        if (fixPositon < 0)
                            fixPositon = 0;
                    }

                    if (fixPositon < 0)
                        fixPositon = 0;

                    if(newRoomList.get(fixPositon).getRoom_password() != null) {
                        final int finalFixpost = fixPositon;
                        if (newRoomList.get(fixPositon).getRoom_password().equals("1")) {

                            // Unlike the other unlock dialogs, this one is not made
                            // non-cancelable.
                            DeblockingFragmentDialog dialog = new DeblockingFragmentDialog();
                            dialog.setUnlockTarget(finalFixpost, newRoomList.get(finalFixpost).getAvRoomId());
                            dialog.setListener(new DeblockingFragmentDialog.DeblockingDialogListener() {
                                @Override
                                public void onUnlock(int index, String psd) {
                                    selectedRoom = newRoomList.get(index);
                                    if (psd.equals(selectedRoom.getAvRoomId())) {
                                        if (!isEntering) {
                                            isEntering = true;
                                            enterRoomWithSource(selectedRoom, defaultRoomType, 4, App.currentUser.uid, 2,view);
                                        }
                                    } else {
                                        ToastUtils.showNonBlankToast(getActivity(), "密码错误，请重新输入");
                                    }
                                }

                                @Override
                                public void onClose() {
                                    LoadingDialog.dismiss();
                                }
                            });
                            dialog.show(getChildFragmentManager(), "dialog");
                            return;
                        }
                    }

                    selectedRoom = newRoomList.get(fixPositon);
                    if (!isEntering) {
                        isEntering = true;
                        enterRoomWithSource(selectedRoom, defaultRoomType, 4, App.currentUser.uid, 2,view);
                    }
                }

                @Override
                public void onFollowClick(int position) {
                    // Requires a logged-in user with a uid and a network connection; otherwise the
                    // tap does nothing beyond an optional toast.
                    if (App.currentUser != null) {
                        if (App.currentUser.uid == null) return;
                    }else{
                        return;
                    }
                    if (!Utility.isNetworkAvailable(getActivity())) {
                        ToastUtils.showNonBlankToast(getActivity(), "请检查网络状态");
                        return;
                    }

                    int posiOffset = 2;
                    int fixPositon;
                    if (listType.equals("xx")) {
                        fixPositon = position - 1;
                    } else {
                        fixPositon = position - posiOffset;
                        if (fixPositon < 0)
                            fixPositon = 0;
                    }

                    if (fixPositon < 0)
                        fixPositon = 0;

                    final int targetPosition = fixPositon;
                    // Follows the host at the mapped newRoomList index. On a success code, while
                    // the fragment is still added, that host's uid is posted as what 261 so the
                    // lists are refreshed.
                    HttpAction.getInstance().postFollow(AppConfig.followUrl, "follow", newRoomList.get(fixPositon).getHost().getUid(), "", App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            CommonParseModel focusUserBean = JsonUtil.getInstance().fromJson(response, CommonParseModel.class);
                            if (null == focusUserBean) return;
                            if (isAdded()) {
                                if (HttpFunction.isSuccessCode(focusUserBean.code)) {
                                    if (handler != null)
                                        handler.obtainMessage(261, newRoomList.get(targetPosition).getHost().getUid()).sendToTarget();
                                }
                            }
                        }
                    });
                }
            });

        }

    }

    /**
     * 创建直播间
     */
    private void initCreateButton(View view) {
        // The button uses this fragment's onClick, which runs the authentication check before
        // creating a room.
        createRoomButton = (ImageView) view.findViewById(R.id.iv_creat_room);
        createRoomButton.setOnClickListener(this);
    }

    private void initCornHeader(View view) {
        // The header adapter shares followRoomList, so updates from case 265 show up here after
        // notifyDataSetChanged.
        cornLiveNumText = (TextView) view.findViewById(R.id.tv_corn_live_num);
        refreshIcon = (ImageView) view.findViewById(R.id.iv_recom_refersh);
        cornAdapter = new LiveCornRecyclerAdapter(getContext(), R.layout.item_live_guanzhu, followRoomList);
        headerRecyclerView = (RecyclerView) view.findViewById(R.id.header_recyclerview);
        LinearLayoutManager cornlayoutManager = new LinearLayoutManager(getContext());
        cornlayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        headerRecyclerView.setLayoutManager(cornlayoutManager);
        headerRecyclerView.setAdapter(cornAdapter);

        emptyCornLayout = (LinearLayout) view.findViewById(R.id.ll_corn_bg);
        refreshIcon.setOnClickListener(this);
        cornAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                LoadingDialog.show(getActivity());
                if (!Utility.isNetworkAvailable(getActivity())) {
                    LoadingDialog.dismiss();
                    ToastUtils.showNonBlankToast(getActivity(), "请检查网络状态");
                    return;
                }
                // The header list has no header rows, so the adapter position is used directly as
                // the followRoomList index.
                int fixPositon = position;

                if (followRoomList.get(fixPositon).getRoom_password() != null) {
                    if (followRoomList.get(fixPositon).getRoom_password().equals("1")) {
                        DeblockingFragmentDialog dialog = new DeblockingFragmentDialog();
                        dialog.setUnlockTarget(position, followRoomList.get(position).getAvRoomId());
                        dialog.setListener(new DeblockingFragmentDialog.DeblockingDialogListener() {
                            @Override
                            public void onUnlock(int index, String psd) {
                                selectedRoom = followRoomList.get(index);
                                if (psd.equals(selectedRoom.getAvRoomId())) {
                                    if (!isEntering) {
                                        isEntering = true;
                                        // Source 1 makes requestEnterRoom pass followRoomList to
                                        // the room activity.
                                        enterRoomWithSource(selectedRoom, defaultRoomType, 4, App.currentUser.uid, 1, view);
                                    }
                                } else {
                                    ToastUtils.showNonBlankToast(getActivity(), "密码错误，请重新输入");
                                }
                            }

                            @Override
                            public void onClose() {
                                LoadingDialog.dismiss();
                            }
                        });
                        dialog.show(getChildFragmentManager(), "dialog");
                        return;
                    }
                }
                selectedRoom = followRoomList.get(fixPositon);
                if (!isEntering) {
                    isEntering = true;
                    enterRoomWithSource(selectedRoom, defaultRoomType, 4, App.currentUser.uid, 1,view);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    /**
     * 绑定头部列表条目的view
     */
    private void bindViews(View view) {         //热门一

        // Looks up the card views for slots 1 to 6 in the hot tab header and sets this fragment as
        // each container's click listener, which leads to the remen_top cases in onClick.
        roomLayout1 = (RelativeLayout) view.findViewById(R.id.remen_top1);
        coverImage1 = (ImageView) view.findViewById(R.id.live_cover_1);
        hotTopImage1 = (ImageView) view.findViewById(R.id.iv_hot_top_1);
        secretImage1 = (ImageView) view.findViewById(R.id.iv_scret_img_1);
        familyText1 = (TextView) view.findViewById(R.id.textView3_1);
        tagText1 = (TextView) view.findViewById(R.id.tv_caiyi_tag1);
        addressText1 = (TextView) view.findViewById(R.id.strAddress_1);
        nicknameText1 = (TextView) view.findViewById(R.id.nickname_1);

        roomLayout2 = (RelativeLayout) view.findViewById(R.id.remen_top2);

        coverImage2 = (ImageView) view.findViewById(R.id.live_cover_2);
        hotTopImage2 = (ImageView) view.findViewById(R.id.iv_hot_top_2);
        secretImage2 = (ImageView) view.findViewById(R.id.iv_scret_img_2);

        familyText2 = (TextView) view.findViewById(R.id.textView3_2);
        tagText2 = (TextView) view.findViewById(R.id.tv_caiyi_tag2);
        addressText2 = (TextView) view.findViewById(R.id.strAddress_2);
        nicknameText2 = (TextView) view.findViewById(R.id.nickname_2);


        roomLayout3 = (RelativeLayout) view.findViewById(R.id.remen_top3);

        coverImage3 = (ImageView) view.findViewById(R.id.live_cover_3);
        hotTopImage3 = (ImageView) view.findViewById(R.id.iv_hot_top_3);
        secretImage3 = (ImageView) view.findViewById(R.id.iv_scret_img_3);

        familyText3 = (TextView) view.findViewById(R.id.textView3_3);
        tagText3 = (TextView) view.findViewById(R.id.tv_caiyi_tag3);
        addressText3 = (TextView) view.findViewById(R.id.strAddress_3);
        nicknameText3 = (TextView) view.findViewById(R.id.nickname_3);


        roomLayout4 = (RelativeLayout) view.findViewById(R.id.remen_top4);
        coverImage4 = (ImageView) view.findViewById(R.id.live_cover_4);
        hotTopImage4 = (ImageView) view.findViewById(R.id.iv_hot_top_4);
        secretImage4 = (ImageView) view.findViewById(R.id.iv_scret_img_4);

        familyText4 = (TextView) view.findViewById(R.id.textView3_4);
        tagText4 = (TextView) view.findViewById(R.id.tv_caiyi_tag4);
        addressText4 = (TextView) view.findViewById(R.id.strAddress_4);
        nicknameText4 = (TextView) view.findViewById(R.id.nickname_4);


        roomLayout5 = (RelativeLayout) view.findViewById(R.id.remen_top5);

        coverImage5 = (ImageView) view.findViewById(R.id.live_cover_5);
        hotTopImage5 = (ImageView) view.findViewById(R.id.iv_hot_top_5);
        secretImage5 = (ImageView) view.findViewById(R.id.iv_scret_img_5);

        familyText5 = (TextView) view.findViewById(R.id.textView3_5);
        tagText5 = (TextView) view.findViewById(R.id.tv_caiyi_tag5);
        addressText5 = (TextView) view.findViewById(R.id.strAddress_5);
        nicknameText5 = (TextView) view.findViewById(R.id.nickname_5);


        roomLayout6 = (RelativeLayout) view.findViewById(R.id.remen_top6);

        coverImage6 = (ImageView) view.findViewById(R.id.live_cover_6);
        hotTopImage6 = (ImageView) view.findViewById(R.id.iv_hot_top_6);
        secretImage6 = (ImageView) view.findViewById(R.id.iv_scret_img_6);

        familyText6 = (TextView) view.findViewById(R.id.textView3_6);
        tagText6 = (TextView) view.findViewById(R.id.tv_caiyi_tag6);
        addressText6 = (TextView) view.findViewById(R.id.strAddress_6);
        nicknameText6 = (TextView) view.findViewById(R.id.nickname_6);

        //主播星级
        starIcon1 = (ImageView) view.findViewById(R.id.iv_anchor_remen_star_1);
        starIcon2 = (ImageView) view.findViewById(R.id.iv_anchor_remen_star_2);
        starIcon3 = (ImageView) view.findViewById(R.id.iv_anchor_remen_star_3);
        starIcon4 = (ImageView) view.findViewById(R.id.iv_anchor_remen_star_4);
        starIcon5 = (ImageView) view.findViewById(R.id.iv_anchor_remen_star_5);
        starIcon6 = (ImageView) view.findViewById(R.id.iv_anchor_remen_star_6);

        roomLayout1.setOnClickListener(this);
        roomLayout2.setOnClickListener(this);
        roomLayout3.setOnClickListener(this);
        roomLayout4.setOnClickListener(this);
        roomLayout5.setOnClickListener(this);
        roomLayout6.setOnClickListener(this);

    }

    /**
     * 设置banner
     */
    private void setupBanner() {
        // Builds a PicAdapter over bannerList, starts auto-looping and binds the indicator to the
        // pager. A banner tap calls openBannerWeb.
        if (bannerPager == null) return;
        if (bannerList == null) return;
        PicAdapter bizAdapter = new PicAdapter(getContext(), bannerList, new PicAdapter.AdapterCallBack() {
            @Override
            public void onBannerClick() {
                openBannerWeb();
            }
        });
        bannerPager.setAdapter(bizAdapter);
        bannerPager.setLooperPic(true);
        bannerIndicator.setViewPager(bannerPager);
    }

    public void enterRoom(final LiveModel liveModel, int roomType, int myRole, String currentUid,View view) {
        // Returns without a request unless the room has a host uid. The request then reads
        // selectedRoom, and isListImage false makes it pass topRoomList on.
        if (liveModel == null || liveModel.getHost() == null || liveModel.getHost().getUid() == null)
            return;
        requestEnterRoom(roomType, myRole, currentUid,false,0,view);
    }

    public void enterRoomWithSource(final LiveModel liveModel, int roomType, int myRole, String currentUid,int source,View view) {
        // Same check as enterRoom. source 2 makes the room activity receive newRoomList; any other
        // source gives followRoomList.
        if (liveModel == null || liveModel.getHost() == null || liveModel.getHost().getUid() == null)
            return;
        requestEnterRoom(roomType, myRole, currentUid,true,source,view);
    }

    /**
     * 进入房间
     */
    private void requestEnterRoom(final int roomType, final int myRole, String currentUid, final boolean isListImage, final int source, final View view) {
        // Checks the room's blacklist using the host uid twice plus the caller's uid. The callback
        // switches to the UI thread and returns early when the activity is gone.
        HttpAction.getInstance().postBlacklistCommandAlt(AppConfig.roomBlacklistUrl, 0, selectedRoom.getHost().getUid(), selectedRoom.getHost().getUid(), App.currentUser.token, roomType, myRole, currentUid, new HttpBusinessCallback() {
            @Override
            public void onResponse(final String response) {
                super.onResponse(response);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isEntering and the loading dialog are reset first, so any outcome, an
                        // unparsable response included, allows a new entry.
                        isEntering = false;
                        LoadingDialog.dismiss();
                        DebugLogs.logDebug("response" + response);
                        CommonListResult<MangerModel> result = JsonUtil.getInstance().fromJson(response, new TypeToken<CommonListResult<MangerModel>>() {
                        }.getType());
                        if (result == null) return;
                        if (HttpFunction.isSuccessCode(result.code)) {
                            switch (roomType) {
                                case 1:
                                    // A countNum of 0 means the user is not blacklisted: the room
                                    // is marked setShow(false) and opened with the list chosen by
                                    // isListImage and source. A nonzero countNum shows the "禁止进入"
                                    // dialog instead.
                                    if (result.countNum == 0) {
                                        selectedRoom.setShow(false);
                                        if (isListImage) {
                                            if (source == 2) {
                                                openRoomActivity(getActivity(), selectedRoom, newRoomList,view);
                                            } else {
                                                openRoomActivity(getActivity(), selectedRoom, followRoomList,view);
                                            }
                                        } else {
                                            openRoomActivity(getActivity(), selectedRoom, topRoomList,view);
                                        }
                                    } else {
                                        new CommDialog().show(getActivity(), "禁止进入", "您已经被该房间列入黑名单了!", true,
                                                R.color.main_red, "确认", "", null);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {//不能进入房间
                            // A non-success code shows the server's message as a toast.
                            ToastUtils.showNonBlankToast(getActivity(), result.message);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Map<String, ?> failure) {
                super.onFailure(failure);
                // An empty body parses to null, so onResponse clears isEntering and the dialog.
                onResponse("");
            }
        });
    }

    public void openRoomActivity(Activity activity, LiveModel liveModel, ArrayList<LiveModel> parcelableArrayList, View view) {
        // A null room or activity is only logged, and nothing opens.
        if (liveModel == null || activity == null) {
            DebugLogs.logError("parcelableArrayList == null||liveModel==null");
            return;
        }
        if (parcelableArrayList == null) {
            parcelableArrayList = new ArrayList<LiveModel>();
            parcelableArrayList.add(liveModel);
        }
        Intent intent = new Intent(activity, NewRoomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatRoomMsg", liveModel);
        // Works on a copy, so removing locked rooms below leaves the adapters' lists untouched.
        parcelableArrayList = new ArrayList<LiveModel>(parcelableArrayList);
        // Locked rooms ("1") are dropped from the list. Example: [A, B locked, C] with C selected
        // gives [A, C]; with B selected the list becomes just [B]; a list left empty gets the
        // selected room.
        Iterator<LiveModel> it = parcelableArrayList.iterator();
        while (it.hasNext()) {
            LiveModel value = it.next();
            if ("1".equals(value.getRoom_password())) {
                it.remove();
            }
        }
        if ("1".equals(liveModel.getRoom_password())) {
            parcelableArrayList.clear();
            parcelableArrayList.add(liveModel);
        }
        if (parcelableArrayList.isEmpty()) {
            parcelableArrayList.add(liveModel);
        }

        // The selected room travels as serializable "chatRoomMsg" and the room list as parcelable
        // "roomList", with "is_live" false.
        bundle.putParcelableArrayList("roomList", parcelableArrayList);
        intent.putExtra("is_live", false);
        intent.putExtras(bundle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(intent, roomRequestCode, ActivityOptions.makeSceneTransitionAnimation(activity, view, "imageView").toBundle());
        } else {
            startActivityForResult(intent, roomRequestCode);
        }

    }

    /**
     * 加载顶部的轮播图
     */
    private void loadBanners() {
        // Parses the banner response on the UI thread, only while the fragment is attached. A
        // non-empty list is appended to bannerList, shown and looped; an empty list hides and
        // stops the pager.
        HttpAction.getInstance().postCpiToken(AppConfig.bannerUrl, App.currentUser.uid, App.currentUser.token, AppConfig.BANNER_TYPE, new HttpBusinessCallback() {
            @Override
            public void onResponse(final String result) {
                super.onResponse(result);
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonListResult<BannerModel> commonListResult = JsonUtil.getInstance().fromJson(result, new TypeToken<CommonListResult<BannerModel>>() {
                            }.getType());
                            if (commonListResult == null) return;
                            if (HttpFunction.isSuccessCode(commonListResult.code)) {
                                if (!commonListResult.data.isEmpty()) {  //有轮播图片才显示
                                    if (bannerPager != null) {
                                        bannerPager.setVisibility(View.VISIBLE);
                                    }
                                    if (bannerList != null) {
                                        bannerList.addAll(commonListResult.data);
                                    }

                                    setupBanner();
                                    isBannerReady = true;
                                } else {
                                    isBannerReady = false;
                                    if (bannerPager != null) {
                                        bannerPager.setLooperPic(false);
                                        bannerPager.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private void openBannerWeb() {
        // The pager's current item is used as the bannerList index. The web screen opens only when
        // that banner's href is non-empty.
        WebTransportModel msgBanner = new WebTransportModel();
        msgBanner.url = bannerList.get(bannerPager.getCurrentItem()).getHref();
        msgBanner.title = bannerList.get(bannerPager.getCurrentItem()).getTitle();
        if (!msgBanner.url.isEmpty()) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("msgBanner", msgBanner);
            intent.putExtras(mBundle);
            startActivity(intent);
        }

    }

    /**
     * 加载房间列表数据
     *
     * @param nextId         下一页的ID
     */
    private void loadLiveList(String postionTabSign, final int nextId) {
        // The follow flag is 0 for "cy" and 1 for any other type.
        boolean isFollow = true;
        if (postionTabSign.equals("cy")) {
            isFollow = false;
        } else {
            isFollow = true;
        }
        // The response is posted as what 265 with nextId in arg1, so doHandler knows whether this
        // was page 1.
        HttpAction.getInstance().postPositionList(AppConfig.liveListUrl, postionTabSign, App.currentUser.uid, roomPageSize, isFollow ? 1 : 0, Utility.getVersionCode(getContext()), App.currentUser.token, nextId, new HttpBusinessCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (handler == null) return;
                handler.obtainMessage(265, nextId, 0, response).sendToTarget();
            }
        });

    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner loop while paused; onResume restarts it.
        if (bannerPager != null && isBannerReady) {
            bannerPager.setLooperPic(false);
        }
    }

    @Override
    public void onDestroyView() {
        // The lists are cleared and set to null so that callbacks arriving after the view is
        // destroyed pass their null checks without touching them; ButterKnife views are unbound
        // last.
        super.onDestroyView();
        if (bannerIndicator != null) {
            bannerIndicator.removeAllViews();
            bannerIndicator.clearAnimation();
            bannerIndicator = null;
        }
        if (followRoomList != null) {
            followRoomList.clear();
            followRoomList = null;
        }
        if (newRoomList != null) {
            newRoomList.clear();
            newRoomList = null;
        }
        if (recommendRoomList != null) {
            recommendRoomList.clear();
            recommendRoomList = null;
        }
        if (bannerList != null) {
            bannerList.clear();
            bannerList = null;
        }
        butterKnifeUnbinder.unbind();
    }
}

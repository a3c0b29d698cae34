/*
 * Runs a search screen that shows the user's search history while the box is empty and paged
 * keyword results after a search, both in one list backed by searchModels. Network callbacks only
 * post messages to uiHandler, and doHandler updates the list and header: 265 for results, 266 for
 * no results, 267 for history, 261 to open a profile and 1 for a blacklist check. Tapping a row
 * that carries a room calls joinRoom, whose blacklist response decides whether NewRoomActivity
 * opens; other rows open FollewOrFansActivity. keyword, pageNum and loadingMore are shared between
 * the search button, the editor action, pull-to-refresh and load-more.
 */
package com.calrovel.live.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.huangguan.live.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.adapter.SearchAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.DeblockingFragmentDialog;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.MangerModel;
import com.calrovel.live.model.SearchModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.LoadingDialog;
import com.will.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Map;

public class SreachActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(com.calrovel.live.R.id.btnClear)
    ImageView btnClear;
    @BindView(com.calrovel.live.R.id.btnSearch)
    Button btnSearch;
    private SearchAdapter searchAdapter;
    /**
     * Holds history entries or search results at different times; handler case 265 either replaces
     * or appends to it. onDestroy sets it to null so late callbacks skip filling it.
     */
    private ArrayList<SearchModel> searchModels;
    /**
     * Room picked from the list; doHandler case 1 reads it when the blacklist answer comes back,
     * so it must stay set until then.
     */
    private LiveModel liveModel;
    private Unbinder unbinder;
    /**
     * Written by the text watcher, the search button and startSearch, and read by requestSearch,
     * which also runs from the delayed refresh and load-more runnables.
     */
    private volatile String keyword;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(com.calrovel.live.R.id.edit)
    EditText edit;
    private TextView tipText;
    private View listHeader;
    /**
     * Set before joinRoom so repeated taps start only one blacklist check. Cleared when message 1
     * arrives, or when joinRoom finds no host uid.
     */
    private boolean requesting = false;
    /**
     * Static, so its value is shared by every instance of this screen. A new search or refresh
     * sets it to 1, load-more adds 1 and case 266 takes 1 back: a failed load of page 3 leaves it
     * at 2, so the next load-more asks for page 3 again.
     */
    private static int pageNum = 1;
    /**
     * True only during load-more, which makes case 265 append results instead of replacing the
     * list.
     */
    private boolean loadingMore = false;
    /**
     * Handed to SearchAdapter; a tap on a history name posts message 261 with the adapter's
     * string, which doHandler uses as the profile uid.
     */
    private AdapterCallBack adapterCallback = new AdapterCallBack() {
        @Override
        public void onItemClick(String result) {
            //点击搜索记录名
            if(uiHandler != null){
                uiHandler.obtainMessage(261 , result).sendToTarget();
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later, the layout goes under a status bar painted color_000000; older
        // versions hide the status bar with the fullscreen flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Draw the status bar background with our own color
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), com.calrovel.live.R.color.color_000000));
        }else{
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(com.calrovel.live.R.layout.activity_sreach);
        // Must run before initViews, which uses the bound recyclerview; listeners set below also
        // need the bound buttons.
        unbinder = ButterKnife.bind(this);
        initViews();
        // All three buttons route to onClick below.
        btnClear.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Every path returns false, so the key event is never reported as consumed; empty
                // input only shows a toast.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utility.hideSoftKeyboard(edit, SreachActivity.this);// 隐藏软键盘
                    String sSearchContent = edit.getText().toString().trim();
                    if (sSearchContent.isEmpty()) {
                        //空字符串
                        ToastUtils.showToast(SreachActivity.this, getString(com.calrovel.live.R.string.input_somethins));
                        return false;
                    }
                    startSearch(sSearchContent);
                }
                return false;
            }

        });
        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows the clear button on any change; afterTextChanged runs afterwards and hides
                // it again when the box ends up empty.
                btnClear.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only stores the raw text, and requestSearch trims it later. An empty box
                // brings the history back and resets the header text and color.
                if (s.length() > 0) {
                    keyword = s.toString();
                    btnClear.setVisibility(View.VISIBLE);
                } else {
                    btnClear.setVisibility(View.GONE);
                    loadSearchHistory();
                    tipText.setText(com.calrovel.live.R.string.str_interesting_content);
                    listHeader.setVisibility(View.VISIBLE);
                    tipText.setTextColor(ContextCompat.getColor(SreachActivity.this, com.calrovel.live.R.color.font_b));
                }
            }
        });

    }

    //开始搜索
    private void startSearch(String key) {
        // Resets paging so the response replaces the list; the loading dialog is dismissed by
        // whichever of cases 265 or 266 arrives.
        keyword = key;
        loadingMore = false;
        pageNum = 1;
        requestSearch(pageNum);
        LoadingDialog.show(this);
    }

    private void initViews() {
        //搜索记录
        loadSearchHistory();

        searchModels = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The content view is passed only for layout params; attachToRoot is false because
        // XRecyclerView adds the view itself as a header.
        View headView = LayoutInflater.from(this).inflate(com.calrovel.live.R.layout.top_headview_search, (ViewGroup) findViewById(android.R.id.content), false);
        tipText = (TextView) headView.findViewById(com.calrovel.live.R.id.strToast);
        listHeader = headView.findViewById(com.calrovel.live.R.id.view);
        recyclerview.addHeaderView(headView);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setLoadingListener(this);
        searchAdapter = new SearchAdapter(this, com.calrovel.live.R.layout.item_search, searchModels, adapterCallback);
        recyclerview.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Subtracts 2 from the adapter position to index searchModels, so the first data
                // row is expected at position 2. A row whose avroom has a rid is treated as a
                // room, and any other row as a user.
                if (searchModels.get(position - 2).getAvroom() != null && searchModels.get(position - 2).getAvroom().getRid() != null) {
                    liveModel = searchModels.get(position - 2).getAvroom();
                    liveModel.setPre("0");
                    // Room_password "1" marks a locked room, so the unlock dialog runs first and
                    // only onUnlock goes on to joinRoom; onClose just drops the loading dialog.
                    if (liveModel.getRoom_password() != null && liveModel.getRoom_password().equals("1")) {
                        //密码房进入弹出输入密码
                        DeblockingFragmentDialog dialog = new DeblockingFragmentDialog();
                        dialog.setUnlockTarget(position, liveModel.getAvRoomId());
                        dialog.setListener(new DeblockingFragmentDialog.DeblockingDialogListener() {
                            @Override
                            public void onUnlock(int position, String psd) {
                                //解锁密码房传递特定参数
                                if (!requesting) {
                                    requesting = true;
                                    joinRoom(liveModel, 1, 4, App.currentUser.uid);
                                }
                            }

                            @Override
                            public void onClose() {
                                LoadingDialog.dismiss();
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "dialog");
                    } else {
                        if (!requesting) {
                            requesting = true;
                            joinRoom(liveModel, 1, 4, App.currentUser.uid);
                        }
                    }
                } else {
                    //跳转个人主页
                    Intent intent = new Intent(SreachActivity.this, FollewOrFansActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userinfo", searchModels.get(position - 2).getUid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }


            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            // Answer to joinRoom: arg1 carries maActualUid and arg2 the entrance. requesting and
            // the dialog are cleared before parsing, so failures and unparsable bodies also free
            // the next tap.
            case 1://判断是否是黑名单
                int maActualUid = msg.arg1;
                requesting = false;
                LoadingDialog.dismiss();
                CommonListResult<MangerModel> result1 = JsonUtil.getInstance().fromJson((msg.obj.toString()), new TypeToken<CommonListResult<MangerModel>>() {
                }.getType());
                if (result1 == null) {
                    return;
                }
                if (HttpFunction.isSuccessCode(result1.code)) {
                    // joinRoom is called in this class only with 1. countNum 0 means the user is
                    // not listed for the host, so the room opens; any other count shows the
                    // blacklist dialog.
                    if (maActualUid == 1) {
                        if (result1.countNum == 0) {
                            liveModel.setShow(false);
                            NewRoomActivity.startWatchRoom(SreachActivity.this, liveModel, null);

                        } else {
                            CommDialog dialog = new CommDialog();
                            dialog.show(this, "禁止进入", "您已经被该房间列入黑名单了!", true, com.calrovel.live.R.color.main_red, "确认", "", null);
                        }

                    }
                } else {
                    ToastUtils.showToast(this, result1.message);
                }
                break;
            case 261://跳转个人主页
                Intent intent = new Intent(this, FollewOrFansActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("userinfo", msg.obj.toString());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 265://请求搜索 data
                // When searchModels is already null after onDestroy, the new data is dropped, but
                // the views are still refreshed.
                ArrayList<SearchModel> searchModels1 = (ArrayList<SearchModel>) msg.obj;//搜索
                if (searchModels != null) {
                    if (!loadingMore) {
                        searchModels.clear();
                    }

                    searchModels.addAll(searchModels1);
                }
                searchAdapter.notifyDataSetChanged();
                tipText.setText(com.calrovel.live.R.string.sreach_results);
                listHeader.setVisibility(View.VISIBLE);
                LoadingDialog.dismiss();
                // Search results are paged, so pull-to-refresh and load-more are turned on here;
                // case 267 turns them off again for history.
                recyclerview.setLoadingMoreEnabled(true);
                recyclerview.setPullRefreshEnabled(true);
                // Both completion calls are made because this message answers either a refresh or
                // a load-more.
                recyclerview.refreshComplete();
                recyclerview.loadMoreComplete();
                tipText.setTextColor(ContextCompat.getColor(this, com.calrovel.live.R.color.color_ff9600));
                break;
            case 266://  无搜索结果
                // Only a failed load-more rolls the page back, and never below 1; a failed first
                // page leaves pageNum at 1. The list keeps its old rows.
                if (loadingMore && pageNum > 1) {
                    pageNum--;
                }
                recyclerview.refreshComplete();
                recyclerview.loadMoreComplete();
                tipText.setText(com.calrovel.live.R.string.sreach_error_no_results);
                tipText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                tipText.setTextColor(ContextCompat.getColor(this, com.calrovel.live.R.color.color_ff9600));
                searchAdapter.notifyDataSetChanged();
                LoadingDialog.dismiss();
                listHeader.setVisibility(View.GONE);
                break;
            case 267://搜索记录
                // loadSearchHistory has already filled searchModels, so this only redraws; history
                // is not paged, so refresh and load-more are disabled.
                recyclerview.setLoadingMoreEnabled(false);
                recyclerview.setPullRefreshEnabled(false);
                searchAdapter.notifyDataSetChanged();
                tipText.setText(getString(com.calrovel.live.R.string.str_interesting_content));
                tipText.setTextColor(ContextCompat.getColor(this, com.calrovel.live.R.color.font_b));
                listHeader.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Stores the room for case 1 and asks the blacklist endpoint about the host's uid, which is
     * passed in two argument slots. With no host uid no request is sent, so requesting is cleared
     * here instead of in doHandler.
     */
    public void joinRoom(final LiveModel liveModel, final int maActualUid, final int entrance, String pwd) {
        this.liveModel = liveModel;
        if (liveModel.getHost() == null || liveModel.getHost().getUid() == null) {
            requesting = false;
            return;
        }
        HttpAction.getInstance().postBlacklistCommandAlt(AppConfig.roomBlacklistUrl, 0, liveModel.getHost().getUid(), liveModel.getHost().getUid(), App.currentUser.token, maActualUid, entrance, pwd, new HttpBusinessCallback() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (uiHandler != null) {
                    // Both callbacks post message 1, so every request that is sent ends with
                    // requesting cleared.
                    uiHandler.obtainMessage(1, maActualUid, entrance, content).sendToTarget();
                }
            }

            @Override
            public void onFailure(Map<String, ?> failure) {
                super.onFailure(failure);
                // An empty body parses to null, so doHandler clears requesting and the dialog.
                if (uiHandler != null) {
                    uiHandler.obtainMessage(1, maActualUid, entrance, "").sendToTarget();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.calrovel.live.R.id.btnClear:
                // Clearing the text also fires afterTextChanged with an empty box.
                edit.setText("");
                loadSearchHistory();
                tipText.setText(getString(com.calrovel.live.R.string.str_interesting_content));
                listHeader.setVisibility(View.VISIBLE);
                tipText.setTextColor(ContextCompat.getColor(this, com.calrovel.live.R.color.font_b));
                break;
            case R.id.btnBack:
                finish();
                break;
            case com.calrovel.live.R.id.btnSearch:
                // Unlike the editor action, this path stores the trimmed text and shows the dialog
                // before the request goes out.
                keyword = edit.getText().toString().trim();
                if (keyword.isEmpty()) {
                    ToastUtils.showToast(getBaseContext(), getString(com.calrovel.live.R.string.input_somethins));
                    return;
                } else {
                    LoadingDialog.show(this);
                    loadingMore = false;
                    pageNum = 1;
                    requestSearch(pageNum);
                }
                break;
        }
    }

    /**
     * Also guards refresh and load-more, which can run before any keyword was entered.
     */
    private void requestSearch(int pn) {
        if (keyword == null || "".equals(keyword)) {
            ToastUtils.showToast(getApplicationContext(), getString(com.calrovel.live.R.string.input_somethins));
            LoadingDialog.dismiss();
            return;
        }
        // Sends the trimmed keyword with the user's uid, token and page; only onSuccess is
        // overridden.
        HttpAction.getInstance().postKeywords(AppConfig.URL_SEARCH, App.currentUser.uid, App.currentUser.token, keyword.trim(), pn, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                CommonListResult<SearchModel> result = JsonUtil.getInstance().fromJson(content, new TypeToken<CommonListResult<SearchModel>>() {
                }.getType());
                // After onDestroy there may be no handler, so the parsed result is dropped.
                if (uiHandler == null) return;
                if (result != null && HttpFunction.isSuccessCode(result.code)) {
                    // A success code posts the data list for case 265; an unparsable body or an
                    // error code posts 266.
                    uiHandler.obtainMessage(265, result.data).sendToTarget();
                } else {
                    uiHandler.obtainMessage(266).sendToTarget();
                }
            }
        });
    }

    //搜索记录
    private void loadSearchHistory() {
        // Needs a logged-in user with a uid; otherwise nothing is requested and the list stays as
        // it is.
        if (App.currentUser == null || App.currentUser.uid == null) return;
        HttpAction.getInstance().refreshUidToken(AppConfig.URL_SEARCH_HISTORY, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                CommonListResult<SearchModel> result = JsonUtil.getInstance().fromJson(content, new TypeToken<CommonListResult<SearchModel>>() {
                }.getType());
                if (result != null && HttpFunction.isSuccessCode(result.code)) {
                    if (searchModels != null) {
                        // The list is replaced inside the callback, and message 267 only makes the
                        // views redraw it.
                        searchModels.clear();
                        searchModels.addAll(result.data);
                    }
                    if (uiHandler != null) {
                        uiHandler.obtainMessage(267, 0, 0).sendToTarget();
                    }

                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the list to null makes late search and history callbacks skip it.
        if (searchModels != null) {
            searchModels = null;
        }
        if (recyclerview != null) {
            // Removes this activity as the loading listener, so pull and load-more events no
            // longer reach it.
            recyclerview.setLoadingListener(null);
        }
    }

    @Override
    public void onRefresh() {
        // After one second, reloads page 1 and replaces the list with the result.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                pageNum = 1;
                loadingMore = false;
                requestSearch(pageNum);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // After one second, asks for the next page and appends its rows through case 265; case 266
        // rolls the page back if there are none.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                pageNum++;
                loadingMore = true;
                requestSearch(pageNum);
            }
        }, 1000);
    }
}

/*
 * Shows the daily task list in a dialog: it fetches the user's watch and share tasks from
 * AppConfig.dailyTaskV2Url, turns each into a DailyTasksCommonModel with a progress ratio, and
 * hands the list to a DailyTasksAdapter. Network replies do not touch the list views themselves;
 * they post messages to the fragment's handler, which updates statuses, sorts, dismisses the
 * loading dialog and refreshes the adapter. Claiming a task goes through onTaskReceive to
 * AppConfig.newFinishTaskUrl, after which the handler marks the task, adds its coins to the cached
 * balance, or opens an alert dialog on code 403. When the view is torn down, newTaskListener is
 * told whether tasks were left at status 1, and the lists and the handler are released.
 */
package com.calrovel.live.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.adapter.DailyTasksAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.fragment.newChatRoom.RoomBottomMenuFragment;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.DailyTasksCommonModel;
import com.calrovel.live.model.DailyTasksModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.view.HGAlertDialog;
import com.calrovel.live.view.LoadingDialog;
import com.will.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyTasksFragment extends DialogFragment implements View.OnClickListener,  DailyTasksAdapter.drawLinstener {

    @BindView(R.id.listview1)
    XRecyclerView listview;
    @BindView(R.id.dailyLayout)
    LinearLayout dailyLayout;
    @BindView(R.id.btnClose)
    ImageView btnClose;

    private DailyTasksAdapter adapter;
    /**
     * Flat list of watch and share tasks, filled in place by loadTasks and re-sorted by message
     * 261; set to null in onDestroyView.
     */
    private List<DailyTasksCommonModel> tasks;
    private ArrayList<DailyTasksModel.WatchBean> watchList;
    private ArrayList<DailyTasksModel.ShareBean> shareList;
    /**
     * Scratch field reused for each task built in loadTasks; it ends up holding the last one
     * added.
     */
    private DailyTasksCommonModel task;
    /**
     * Must be set before the view is destroyed, because onDestroyView calls it without a null
     * check.
     */
    private RoomBottomMenuFragment.OnNewTaskListener newTaskListener;
    public void setNewTaskListener(RoomBottomMenuFragment.OnNewTaskListener taskListener) {
        this.newTaskListener = taskListener;
    }
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_daily_task, container, false);
        // Reset on every new view; onDestroyView reads it to choose between onTaskCompleted and
        // onTaskReset.
        App.stateFlagJ = false;
        unbinder = ButterKnife.bind(this, view);
        watchList = new ArrayList<>();
        shareList = new ArrayList<>();
        tasks = new ArrayList<>();
        btnClose.setOnClickListener(this);
        // The request is asynchronous, so the adapter can be created below before any reply
        // arrives; replies reach the list only through the handler, which checks that the adapter
        // exists.
        loadTasks();

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listview.setLoadingMoreEnabled(false);
        listview.setPullRefreshEnabled(false);
        listview.setLayoutManager(manager);
        adapter = new DailyTasksAdapter(getActivity(), R.layout.item_daily_task, tasks, this);
        listview.setAdapter(adapter);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                dismiss();
                // Also closes the loading dialog opened by loadTasks, in case the dialog is closed
                // before the reply comes back.
                LoadingDialog.dismiss();
                break;
        }
    }

    private void loadTasks() {
        // Without a logged-in user with a uid, no request is sent and no loading dialog is shown,
        // so the list stays empty.
        if (App.currentUser == null || App.currentUser.uid == null) return;
        LoadingDialog.show(getActivity());
        HttpAction.getInstance().postUidR(AppConfig.dailyTaskV2Url, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                DebugLogs.logDebug("---->" + data);
                if (data == null) return;
                CommonParseModel model = JsonUtil.getInstance().fromJson(data, new TypeToken<CommonParseModel<DailyTasksModel>>() {
                }.getType());
                // A null parse, or a code that HttpFunction.isSuccessCode rejects, leaves the task
                // list untouched.
                if (model == null || !HttpFunction.isSuccessCode(model.code)) return;
                CommonParseModel textModel = JsonUtil.getInstance().fromJson(data, new TypeToken<CommonParseModel<DailyTasksModel>>() {
                }.getType());
                if (watchList != null) {
                    watchList.addAll(((DailyTasksModel) textModel.data).getWatch());
                    for (DailyTasksModel.WatchBean watch : watchList) {
                        task = new DailyTasksCommonModel();
                        task.setCoins(watch.getCoins());
                        task.setDesctxt(watch.getDesctxt());
                        task.setInx(watch.getInx());
                        task.setStatus(watch.getStatus());
                        task.setCate("watch");
                        // Progress is have_watch_time over inx * 60, computed in double; for
                        // example inx 30 with 900 gives 900 / 1800 = 0.5.
                        task.setRatio((double) watch.getHave_watch_time() / (watch.getInx() * 60));
                        tasks.add(task);
                    }
                }
                if (shareList != null) {
                    shareList.addAll(((DailyTasksModel) textModel.data).getShare());
                    for (DailyTasksModel.ShareBean share : shareList) {
                        task = new DailyTasksCommonModel();
                        task.setCoins(share.getCoins());
                        task.setDesctxt(share.getDesctxt());
                        task.setInx(share.getInx());
                        task.setStatus(share.getStatus());
                        task.setCate("share");
                        // Progress is the stored share count for this uid, minus one, over inx;
                        // for example a stored 3 with inx 4 gives 2 / 4 = 0.5.
                        task.setRatio((double) (SharedPreferencesTool.getInt2(getContext(), App.currentUser.uid, "share") - 1)
                                / share.getInx());
                        tasks.add(task);
                    }
                }

                // The handler is null once onDestroyView has run, so a reply that arrives after
                // the dialog closed is dropped.
                if(handler != null) {
                    handler.obtainMessage(261, tasks).sendToTarget();
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Boxed Integer inx sent by onTaskReceive; each task with that inx is set to
                    // status 2, whatever its cate.
                    int inx = (int) msg.obj;
                    for (DailyTasksCommonModel model : tasks) {
                        if (model.getInx() == inx) {
                            model.setStatus(2);
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    String coins = (String) msg.obj;
                    // If either value is not a valid number, the exception is printed and longCoin
                    // stays 0, which is then written to the cache.
                    long longCoin = 0;
                    try {
                        longCoin = Long.parseLong(App.currentUser.coin) + Long.parseLong(coins);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Only the cache entry under "coin" for this uid is updated here.
                    CacheDataManager.getInstance().update("coin", String.valueOf(longCoin), String.valueOf(App.currentUser.uid));
                    break;
                case 3:

                    break;
                case 11:
                    // Sent for a 403 reply; confirming opens FragmentTransparentActivtiy showing
                    // BindWeiChatFragment, and cancelling does nothing.
                    final HGAlertDialog alertDialog1 = new HGAlertDialog(getActivity(), R.layout.dialog_bind_weichat, true, true, new HGAlertDialog.Callback() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            Intent intent=new Intent(getActivity(), FragmentTransparentActivtiy.class);
                            intent.putExtra("FRAGMENTNAME","BindWeiChatFragment");
                            startActivity(intent);
                        }
                    });
                    alertDialog1.show();
                    break;
                case 261:
                    // mark watch tasks whose required viewing time has been reached
                    for (int s = 0; s < tasks.size(); s++) {
                        DailyTasksCommonModel model = tasks.get(s);
                        // Tasks already at status 2 and all share tasks keep the status and ratio
                        // set in loadTasks.
                        if (model.getStatus() == 2 || !model.getCate().equals("watch")) {
                            continue;
                        }
                        // Only inx 30, 60, 90, 120, 150 and 180 are checked. App.onlineSeconds is
                        // compared in seconds, e.g. inx 90 needs at least 5400. Other inx values
                        // keep the server status.
                        if (model.getInx() == 30 && App.onlineSeconds >= (Long.valueOf(model.getInx()) * 60)) {
                            model.setStatus(1);
                            model.setRatio(1d);
                        }
                        if (model.getInx() == 60 && App.onlineSeconds >= (Long.valueOf(model.getInx()) * 60)) {
                            model.setStatus(1);
                            model.setRatio(1d);
                        }
                        if (model.getInx() == 90 && App.onlineSeconds >= (Long.valueOf(model.getInx()) * 60)) {
                            model.setStatus(1);
                            model.setRatio(1d);
                        }
                        if (model.getInx() == 120 && App.onlineSeconds >= (Long.valueOf(model.getInx()) * 60)) {
                            model.setStatus(1);
                            model.setRatio(1d);
                        }
                        if (model.getInx() == 150 && App.onlineSeconds >= (Long.valueOf(model.getInx()) * 60)) {
                            model.setStatus(1);
                            model.setRatio(1d);
                        }
                        if (model.getInx() == 180 && App.onlineSeconds >= (Long.valueOf(model.getInx()) * 60)) {
                            model.setStatus(1);
                            model.setRatio(1d);
                        }
                    }
                    // The order is statuses 1, 2, … first, ascending, and status 0 last; for
                    // example statuses 0, 2, 1 become 1, 2, 0. Collections.sort is stable, so
                    // equal statuses keep their order, with watch tasks before share tasks.
                    Collections.sort(tasks, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareTasks((DailyTasksCommonModel) o1, (DailyTasksCommonModel) o2);
                        }
                        public int compareTasks(DailyTasksCommonModel t1, DailyTasksCommonModel t2) {
                            if (t1.getStatus() == 0 && t2.getStatus() > 0) return 1;
                            if (t1.getStatus() > 0 && t2.getStatus() == 0) return -1;
                            return t1.getStatus() > t2.getStatus() ? 1 :
                                    (t1.getStatus() < t2.getStatus() ? -1 : 0);
                        }
                    });
                    // The loading dialog from loadTasks closes only once the list is ready.
                    LoadingDialog.dismiss();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    public void onTaskReceive(final int inx, String cate, final String coins) {
        if (App.currentUser == null || App.currentUser.uid == null) return;
        HttpAction.getInstance().postCateIndex(AppConfig.newFinishTaskUrl, App.currentUser.uid, cate, inx, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if (data != null) {
                    try {
                        JSONObject response = new JSONObject(data);
                        String code = response.optString("code");
                        String msg = response.optString("message");
                        // Code 200 sends two messages, 1 to mark the task and 2 to add the coins,
                        // handled in that order; 403 opens the alert dialog; any other code sends
                        // message 3 with the server message.
                        if (code.equals("200")) {
                            if (handler != null) {
                                handler.obtainMessage(1, inx).sendToTarget();
                                handler.obtainMessage(2, coins).sendToTarget();
                            }
                        } else if (code.equals("403")) {
                            if (handler != null) {
                                handler.obtainMessage(11, msg).sendToTarget();
                            }
                        } else {
                            if (handler != null) {
                                handler.obtainMessage(3, msg).sendToTarget();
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
    public void onDestroyView() {
        // onTaskCompleted is called once for each task still at status 1, not once in total.
        for (DailyTasksCommonModel cm : tasks) {
            if (cm.getStatus() == 1) {
                App.stateFlagJ=true;
                newTaskListener.onTaskCompleted();
            }
        }
        // No task was at status 1, so the flag stays false from onCreateView and the listener is
        // told to reset.
        if(!App.stateFlagJ){
            App.stateFlagJ=false;
            newTaskListener.onTaskReset();
        }
        super.onDestroyView();
        // Must run before the lists are cleared; the unbinder throws if it is called a second
        // time.
        unbinder.unbind();

        if (tasks != null) {
            tasks.clear();
            tasks = null;
        }
        if (watchList != null) {
            watchList.clear();
            watchList = null;
        }
        if (shareList != null) {
            shareList.clear();
            shareList = null;
        }
        if (handler != null) {
            // Drops queued messages such as a pending 261; nulling the handler makes late network
            // callbacks skip posting.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}

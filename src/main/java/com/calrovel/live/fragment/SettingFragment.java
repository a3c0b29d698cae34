/*
 * Settings screen whose rows open the password-change, feedback, contact and update pages, clear
 * the image cache and log out. ButterKnife binds the views in onCreateView and releases them in
 * onDestroyView. Every row sends its click to onClick, which first passes it to BaseFragment. The
 * version label and cache size are read once when the view is built, and the numeric version code
 * is kept for the update check against App.latestVersionCode.
 */
package com.calrovel.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.StartActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.utils.Gilde.GlideCatchUtil;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;

public class SettingFragment extends BaseFragment {
    private Unbinder unbinder;
    @BindView(R.id.changePwd)
    LinearLayout changePwd;
    @BindView(R.id.Feedback)
    LinearLayout Feedback;
    @BindView(R.id.LinkAS)
    LinearLayout LinkAS;
    @BindView(R.id.cacheData)
    TextView  cacheData;
    @BindView(R.id.ClearCache)
    LinearLayout ClearCache;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.upData)
    LinearLayout upData;
    @BindView(R.id.LogOut)
    LinearLayout LogOut;
    /**
     * Installed version code as an int, compared with App.latestVersionCode when the update row is
     * tapped.
     */
    private  int currentVersionCode;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting,parent,false);
        // Binding must come before the setOnClickListener calls, because the annotated fields stay
        // null until ButterKnife fills them. The Unbinder is kept so onDestroyView can release
        // them.
        unbinder = ButterKnife.bind(this,view);
        changePwd.setOnClickListener(this);
        Feedback.setOnClickListener(this);
        LinkAS.setOnClickListener(this);
        ClearCache.setOnClickListener(this);
        LogOut.setOnClickListener(this);
        upData.setOnClickListener(this);
        version.setText(Utility.getVersionName(getContext()));
        // The cache size is read only here and reset by the clear-cache row, so it is not
        // refreshed while the screen stays open.
        cacheData.setText(GlideCatchUtil.getInstance().getCacheSize());
        // Converted once so the update check compares plain ints.
        currentVersionCode = Integer.valueOf(Utility.getVersionCode(getContext()));
        return view;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.changePwd:
                // Both the password-change and feedback rows name the fragment to show under the
                // FRAGMENTNAME extra for the activity that hosts it.
                Intent intent3 = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent3.putExtra("FRAGMENTNAME", "RegisterFragment0");
                startActivity(intent3);
                break;
            case R.id.Feedback:
                Intent intent = new Intent(getActivity(), FragmentMgrActivity.class);
                intent.putExtra("FRAGMENTNAME", "FeedbackFragment");
                startActivity(intent);
                break;
            case R.id.LinkAS:
                WebTransportModel contactUs = new WebTransportModel();
                contactUs.url=AppConfig.contactUrl;
                contactUs.title=getString(R.string.title_linkUs);
                // An empty contact URL makes the row do nothing. Otherwise the model goes to
                // WebActivity as a Serializable under the key msgBanner.
                if (!contactUs.url.isEmpty()) {
                    Intent intentContactUs = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", contactUs);
                    intentContactUs.putExtras(bundle);
                    getActivity().startActivity(intentContactUs);
                }
                break;
            case R.id.ClearCache:
                GlideCatchUtil.getInstance().clearCache();
                // Shows zero straight away instead of reading the size again after clearing.
                cacheData.setText("0.00B");
                break;
            case R.id.LogOut:
                // Order matters here. The message record is deleted using App.currentUser.uid
                // before currentUser is set to null at the end. StartActivity is started with
                // extra edit=1 before finishAllActivities finishes every tracked activity.
                TCLoginMgr.getInstance().logout();
                CacheDataManager.getInstance().deleteMessageRecord(App.currentUser.uid);
                CacheDataManager.getInstance().deleteAll();
                SharedPreferencesTool.clearPreferences(getContext(),"beauty");
                Intent intent2 = new Intent(getActivity(), StartActivity.class);
                intent2.putExtra("edit","1");
                startActivity(intent2);
                finishAllActivities();
                App.packbackPropList.clear();
                App.currentUser=null;
                break;
            case R.id.upData:
                // Offers the update page only for a newer build. Latest 12 against installed 11
                // opens App.updateUrl in WebActivity, 11 against 11 shows the no-update toast, and
                // an empty update URL does nothing.
                if(App.latestVersionCode > currentVersionCode){
                    WebTransportModel upDataUrl = new WebTransportModel();
                    upDataUrl.url= App.updateUrl;
                    upDataUrl.title=getString(R.string.title_chack_updata);
                    if (!upDataUrl.url.isEmpty()) {
                        Intent intentContactUs = new Intent(getActivity(), WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("msgBanner", upDataUrl);
                        intentContactUs.putExtras(bundle);
                        getActivity().startActivity(intentContactUs);
                    }
                }else{
                    ToastUtils.showToast(getContext(),getString(R.string.tips_no_updata));
                }
                break;
        }
    }

    /**
     * Calls finish on every activity held in App.activityStack. finish only schedules each
     * activity's destruction rather than destroying it inside this loop.
     */
    public  void finishAllActivities(){
        for (Activity activity : App.activityStack){
            activity.finish();
        }
        if (App.activityStack.size() == 0){
            App.activityStack.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. A second unbind on the same Unbinder throws, so this must
        // be paired one-to-one with the bind in onCreateView.
        unbinder.unbind();
    }
}

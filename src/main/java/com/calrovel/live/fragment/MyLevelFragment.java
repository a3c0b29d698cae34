/*
 * Shows the current user's avatar, level icon and experience progress. These come first from the
 * cached App.currentUser and are then refreshed from the user-level endpoint. setupViews fills the
 * views from the cached values and starts the request. The success body arrives as message 261 in
 * doHandler, which reads exp, lev and nextexp, redraws the texts and progress bar, and writes the
 * three values to the cache for the current uid. The progress bar's maximum is exp plus nextexp,
 * so nextexp counts as the experience still needed.
 */
package com.calrovel.live.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.UserMemberLevel;
import com.will.web.handle.HttpBusinessCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLevelFragment extends BaseFragment {
  @BindView(R.id.frescoRoundView)
  ImageView frescoRoundView;
  @BindView(com.huangguan.live.R.id.imageLevel)
  ImageView imageLevel;
  @BindView(R.id.strExp)
  TextView strExp;
  @BindView(R.id.strNextExp)
  TextView strNextExp;
  @BindView(R.id.pb_progressbar)
  ProgressBar pbProgressbar;
  private Unbinder unbinder;
  @BindView(R.id.btn_back)
  ImageView btnBack;
  @BindView(R.id.layout_bar)
  LinearLayout layoutBar;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_my_level, container, false);
    setupViews(view);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  private void setupViews(View view) {
    unbinder = ButterKnife.bind(this, view);
      // From Lollipop up, the title bar gets a top margin equal to App.statusBarHeight.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          layoutParams.setMargins(0, App.statusBarHeight, 0, 0);
          layoutBar.setLayoutParams(layoutParams);
      }
    UserMemberLevel userMemberLevel = new UserMemberLevel(getContext());
    // The avatar is loaded only when the cached URL is non-empty; otherwise the image view is left
    // as inflated.
    if (!App.currentUser.avatar.isEmpty()) {
      GlideHelper.loadImage(frescoRoundView,App.currentUser.avatar);
    }
    imageLevel.setImageBitmap(userMemberLevel.getLevelBitmap(App.currentUser.level));
    strExp.setText(String.format("%s%d", getString(R.string.str_experience_value), App.currentUser.exp));
    strNextExp.setText(String.format("%s%d", getString(R.string.str_experience_upgrade), App.currentUser.nextexp));
    // Example: exp 300 and nextexp 200 give a maximum of 500 and progress 300, so the bar is 60%
    // full.
    pbProgressbar.setMax(App.currentUser.exp + App.currentUser.nextexp);
    pbProgressbar.setProgress(App.currentUser.exp);
    // Reads uid and token from App.currentUser, as do the lines above, so a logged-in user is
    // required before this view is created.
    HttpAction.getInstance().postUidToken(AppConfig.userLevelUrl,App.currentUser.uid,App.currentUser.token, new HttpBusinessCallback() {
      @Override
      public void onSuccess(String data) {
        super.onSuccess(data);
        if (handler!=null) {
          handler.obtainMessage(261, data).sendToTarget();
        }
      }
    });
    btnBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });
  }


  @Override
  public void doHandler(Message msg) {
    super.doHandler(msg);
    switch (msg.what) {
      case 261:
        // data is converted back to a string and read with JSONObject. A malformed value is caught
        // and only logged, which leaves the cached values on screen.
        CommonParseModel result = JsonUtil.getInstance().fromJson(msg.obj.toString(), CommonParseModel.class);
        if (result != null) {
          try {
            JSONObject dObject = new JSONObject(result.data.toString());
            // optInt returns 0 for a missing key, so an absent field is shown and cached as 0.
            int exp = dObject.optInt("exp");
            int level = dObject.optInt("lev");
            int nextExp = dObject.optInt("nextexp");
            strExp.setText(String.format("%s%d", getString(R.string.str_experience_value), exp));
            strNextExp.setText(String.format("%s%d", getString(R.string.str_experience_upgrade), nextExp));
            pbProgressbar.setMax(exp + nextExp);
            pbProgressbar.setProgress(exp);
            // The fresh values go to the cache under the current uid. App.currentUser itself is
            // not updated here.
            CacheDataManager.getInstance().update("exp", exp, App.currentUser.uid);
            CacheDataManager.getInstance().update("level", level, App.currentUser.uid);
            CacheDataManager.getInstance().update("nextexp", nextExp, App.currentUser.uid);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        break;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }
}

/*
 * Wires a HomeNewFragment to its pager, tab indicator, header buttons and root layout, and
 * detaches them again. The constructor resolves six views from the inflated source and stores each
 * in a fragment field. Unbind drops the fragment reference first and then nulls every field, so
 * the fragment must not touch these views after unbind. The @UiThread mark asks for construction
 * on the main thread once the layout is inflated.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huangguan.live.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeNewFragment_ViewBinding implements Unbinder {
  private HomeNewFragment target;

  @UiThread
  public HomeNewFragment_ViewBinding(HomeNewFragment target, View source) {
    this.target = target;

    // This is a required lookup: a missing view, or one that is not a ViewPager, stops binding
    // with an exception and leaves the later fields unset.
    target.mAbSlidingTabView = Utils.findRequiredViewAsType(source, R.id.mAbSlidingTabView, "field 'mAbSlidingTabView'", ViewPager.class);
    // These ids come from the com.calrovel.live resources while the pager and indicator use the
    // imported R, so both resource sets must be present in the inflated layout.
    target.btnSearch = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.btn_search, "field 'btnSearch'", ImageView.class);
    target.btnMessages = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.btn_messages, "field 'btnMessages'", ImageView.class);
    target.ivPotentialStocks = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.ivPotentialStocks, "field 'ivPotentialStocks'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.miTabPage = Utils.findRequiredViewAsType(source, R.id.miTabPage, "field 'miTabPage'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNewFragment target = this.target;
    // A null target means unbind already ran, so a second call is treated as an error rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields are cleared in the same order the constructor assigned them, releasing every
    // view reference the fragment held.
    target.mAbSlidingTabView = null;
    target.btnSearch = null;
    target.btnMessages = null;
    target.ivPotentialStocks = null;
    target.rootView = null;
    target.miTabPage = null;
  }
}

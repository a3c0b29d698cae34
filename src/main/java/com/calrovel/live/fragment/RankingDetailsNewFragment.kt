/*
 * Loads one ranking chart, chosen by posi and type, in a single request each time the fragment
 * resumes, and replaces the whole list with the result; there is no paging. The response comes
 * back as message 261 to the handler, and doHandler hands the parsed rows to
 * RankingDetailsAdapter. The "family" position changes both the request, by sending filterFlag
 * "1", and the row tap, which opens a family anchor list instead of a user profile.
 */
package com.calrovel.live.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.calrovel.live.R
import com.calrovel.live.activity.FollewOrFansActivity
import com.calrovel.live.activity.FragmentTransparentActivtiy
import com.calrovel.live.adapter.RankingDetailsAdapter
import com.calrovel.live.application.App
import com.calrovel.live.application.AppConfig
import com.calrovel.live.funaction.HttpAction
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.model.RankingListModel
import com.calrovel.live.model.base.CommonListResult
import com.calrovel.live.utils.JsonUtil
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.UserMemberLevel
import com.will.web.handle.HttpBusinessCallback

/**
 * @desc: 排行榜详情
 */
class RankingDetailsNewFragment : BaseFragment(), BaseQuickAdapter.OnItemClickListener {

  companion object {
    fun newInstance(type : String , data: String): RankingDetailsNewFragment {
      val args = Bundle()
      val fragment = RankingDetailsNewFragment()
      args.putString("fragmentData", data)
      args.putString("fragmentType", type)
      fragment.arguments = args
      return fragment
    }
  }
  /**
   * Holds the "fragmentData" argument, which newInstance fills from its data parameter, not its
   * type parameter; it is sent as the request type and forwarded as "fragmentType" on family taps.
   */
  private lateinit var  type:String;
  /**
   * Holds the "fragmentType" argument, which is newInstance's type parameter; the value "family"
   * switches the filter and the click behaviour.
   */
  private lateinit var  posi:String;
  private lateinit var adapter: RankingDetailsAdapter
  /**
   * Empty for every position except "family", where initViews sets it to "1".
   */
  private var filterFlag = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val bundle = this.getArguments()
    if (bundle != null) {
      type = bundle.getString("fragmentData")
      posi = bundle.getString("fragmentType")
    }
  }
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_ranking_details_list, container, false)
    unbinder = ButterKnife.bind(this, view)
    return view
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    initViews()
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, so returning to this screen reloads the chart; onActivityCreated comes
    // before the first onResume, so filterFlag is already set by then.
    requestRankList()
  }

  private fun requestRankList() {
    val user = App.currentUser
    // Without a logged-in user, no request is made and the list is left as it is.
    if (user == null || user.uid == null)
      return
    HttpAction.getInstance().postPositionType(AppConfig.chartUrl,posi,type, filterFlag,user.uid, user.token,
        object : HttpBusinessCallback() {
          override fun onResponse(response: String) {
            super.onResponse(response)
            if (handler != null){
              handler!!.obtainMessage(261, response)
                  .sendToTarget()
            }
          }
        })
  }

  override fun doHandler(msg: Message) {
    super.doHandler(msg)
    when (msg.what) {
      261 -> {
        val typeClassToken = object : TypeToken<CommonListResult<RankingListModel>>() {}.type
        val results = JsonUtil.getInstance().fromJson<CommonListResult<RankingListModel>>(msg.obj.toString(), typeClassToken)
        if (results != null) {
          if (HttpFunction.isSuccessCode(results.code))
            adapter!!.setNewData(results.data)
          else
            ToastUtils.showToast(activity, results.message)
        }
        // Called even when parsing returns null or the code fails, which redraws the current rows.
        adapter!!.notifyDataSetChanged()
      }
    }
  }

  private fun initViews() {
    if(posi=="family"){
      filterFlag = "1";
    }
    val layoutManager = LinearLayoutManager(context)
    layoutManager.orientation = LinearLayoutManager.VERTICAL
    val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerviewRank)
    recyclerView.layoutManager = layoutManager
    adapter = RankingDetailsAdapter(UserMemberLevel(context), posi)
    val list = requireView().findViewById<RecyclerView>(R.id.recyclerviewRank)
    list.adapter = adapter
    this.adapter.onItemClickListener = this
  }

  /**
   * child item click listener
   */
  override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    var intent: Intent
    // Non-family rows open the profile screen with the row uid as "userinfo"; family rows open
    // FragmentTransparentActivtiy naming FamilyAnchorListFragment, passing the row uid as
    // "fragmentData" and this fragment's type as "fragmentType".
    if(posi!="family") {
      intent = Intent(activity, FollewOrFansActivity::class.java)
      val bundle = Bundle()
      val m = this.adapter.data[position] as RankingListModel
      bundle.putSerializable("userinfo", m.uid)
      intent.putExtras(bundle)
    }else{
      intent = Intent(activity, FragmentTransparentActivtiy::class.java)
      intent.putExtra("FRAGMENTNAME", "FamilyAnchorListFragment")
      val m = this.adapter.data[position] as RankingListModel
      intent.putExtra("fragmentData", m.uid)
      intent.putExtra("fragmentType",  type)
    }
    startActivity(intent)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}

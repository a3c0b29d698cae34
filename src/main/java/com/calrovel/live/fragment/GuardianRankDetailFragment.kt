/*
 * Shows a paged guardian ranking for one adminUid and type. Each page is fetched from the guard
 * list endpoint, and the JSON reply is posted as message 261 to the handler, where doHandler
 * parses it into the adapter. Three fields steer that handler: page holds the next page index from
 * the server, isLoadingMore picks append or replace, and isRefreshing decides whether the coin
 * total in the host activity is rewritten. Pull-to-refresh, onVisibleAgain and onReload restart
 * from page 1, while load-more asks for the stored page until the server reports -1.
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
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.calrovel.live.R
import com.calrovel.live.activity.FollewOrFansActivity
import com.calrovel.live.adapter.GuardianRankDetailAdapter
import com.calrovel.live.application.App
import com.calrovel.live.application.AppConfig
import com.calrovel.live.funaction.HttpAction
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.model.GuardianModel
import com.calrovel.live.model.base.CommonListResult
import com.calrovel.live.utils.JsonUtil
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.UserMemberLevel
import com.calrovel.live.utils.Utility
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.will.web.handle.HttpBusinessCallback

/**
 * @desc: 守护排名详情
 */
class GuardianRankDetailFragment : BaseLazyFragment(), BaseQuickAdapter.OnItemClickListener {

  /**
   * Filled in onCreate from the "fragmentData" argument and sent as the adminUid of every request;
   * if the fragment has no arguments from newInstance, it stays uninitialized and the first
   * request throws.
   */
  private lateinit var  adminUid:String;
  private lateinit var  type:String;

  /**
   * Looked up in the host activity's layout, not in this fragment's view, so the activity must
   * contain R.id.strCoins.
   */
  private lateinit var textView: TextView
  private lateinit var adapter: GuardianRankDetailAdapter

  /**
   * Next page to request; it is overwritten by the response's npi, so after page 1 loads it may
   * read 2, or -1 when nothing follows.
   */
  private var page: Int = 1
  /**
   * When true, doHandler appends rows with addData instead of replacing the list with setNewData.
   */
  private var isLoadingMore: Boolean = false

  /**
   * When true, a successful response also rewrites the coin total; load-more clears it, so later
   * pages leave the total as it was.
   */
  private var isRefreshing: Boolean = false

  companion object {
    fun newInstance(data: String, type: String): GuardianRankDetailFragment {
      val args = Bundle()
      val fragment = GuardianRankDetailFragment()
      args.putSerializable("fragmentData", data)
      args.putSerializable("fragmentType", type)
      fragment.arguments = args
      return fragment
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val bundle = this.getArguments()
    if (bundle != null) {
        adminUid = bundle.getString("fragmentData")
        type = bundle.getString("fragmentType")
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_guardian_rank_detail, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    initViews()
  }

  override fun onVisibleAgain() {
    super.onVisibleAgain()
    // Same reset as onReload: the next response replaces the list from page 1 and updates the
    // total.
    this.isRefreshing = true
    this.isLoadingMore = false
    this.page = 1
    requestRankList(this.page,adminUid,type)
  }

  override fun onReload() {
    super.onReload()
    this.isRefreshing = true
    this.isLoadingMore = false
    this.page = 1
    requestRankList(this.page,adminUid,type)
  }

  private fun initViews() {
    textView = activity!!.findViewById(R.id.strCoins)

    val layoutManager = LinearLayoutManager(context)
    layoutManager.orientation = LinearLayoutManager.VERTICAL
    val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvGuardianRank)
    recyclerView.layoutManager = layoutManager
    adapter = GuardianRankDetailAdapter(UserMemberLevel(context))
    val list = requireView().findViewById<RecyclerView>(R.id.rvGuardianRank)
    list.adapter = adapter
    adapter.onItemClickListener = this

    requireView().findViewById<SmartRefreshLayout>(R.id.srLayoutPk).setEnableLoadMore(true)
    requireView().findViewById<SmartRefreshLayout>(R.id.srLayoutPk).setOnRefreshListener(object : OnRefreshListener {
      override fun onRefresh(refreshLayout: RefreshLayout) {
        // Requests page 1 directly without resetting the page field, which is overwritten by npi
        // when the response arrives; the refresh indicator is closed at once rather than when data
        // comes back.
        requestRankList(1,adminUid,type)
        isLoadingMore = false
        isRefreshing = true
        requireView().findViewById<SmartRefreshLayout>(R.id.srLayoutPk).setEnableLoadMore(true)
        refreshLayout.finishRefresh()
      }
    })
    requireView().findViewById<SmartRefreshLayout>(R.id.srLayoutPk).setOnLoadMoreListener(object : OnLoadMoreListener {
      override fun onLoadMore(refreshLayout: RefreshLayout) {
        // -1 means the server has no further page
        if (page == -1) {
          page = 1
          isLoadingMore = false
          ToastUtils.showToast(context, "沒有更多了。。。")
          requireView().findViewById<SmartRefreshLayout>(R.id.srLayoutPk).setEnableLoadMore(false)
          refreshLayout.finishLoadMoreWithNoMoreData()
          return
        }
        isLoadingMore = true
        requestRankList(page,adminUid,type)
        requireView().findViewById<SmartRefreshLayout>(R.id.srLayoutPk).setEnableLoadMore(true)
        isRefreshing = false
        // The loading footer closes after a 2000 ms delay, independent of when the response
        // arrives.
        refreshLayout.finishLoadMore(2000)
      }
    })
  }

  /**
   * child item click listener
   */
  override fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View?, position: Int) {
    var intent:Intent
    intent = Intent(activity, FollewOrFansActivity::class.java)
    val bundle = Bundle()
    // The row is read from this.adapter rather than the adapter1 parameter; "userinfo" gets the
    // row's uid, or ouid when uid is null.
    val m = this.adapter.data[position] as GuardianModel
    if(m.uid!=null)
    bundle.putSerializable("userinfo", m.uid)
    else
      bundle.putSerializable("userinfo", m.ouid)
    intent.putExtras(bundle)
    startActivity(intent)
  }

  /**
   * 请求排行榜列表
   */
  private fun requestRankList(page:Int,adminUid:String,type:String) {
    // Without a logged-in user with a uid, no request is made and the list keeps its current rows.
    val user = App.currentUser
    if (user == null || user.uid == null)
      return
    HttpAction.getInstance().postMidType(
      AppConfig.guardListUrl,
      type, page, adminUid, user.uid, user.token,
      object : HttpBusinessCallback() {
        override fun onResponse(response: String) {
          super.onResponse(response)
          // The raw JSON string goes to the handler as message 261; if the handler is null, the
          // response is dropped.
          if (handler != null) {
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
        // An anonymous TypeToken subclass keeps the generic CommonListResult<GuardianModel> type
        // for Gson, which a plain class literal would erase.
        val typeClassToken = object : TypeToken<CommonListResult<GuardianModel>>() {}.type
        val results = JsonUtil.getInstance().fromJson<CommonListResult<GuardianModel>>(msg.obj.toString(), typeClassToken)
        if (results != null) {
          if (HttpFunction.isSuccessCode(results.code) && isAdded) {
            if (this.isLoadingMore) {
              adapter!!.addData(results.data)
            } else {
              adapter!!.setNewData(results.data)
            }
            // Stored for the next load-more; a value of -1 makes the next onLoadMore stop instead
            // of requesting.
            this.page = results.npi
            adapter!!.notifyDataSetChanged()
            if(isRefreshing&&results.total!=null&&!results.total.isEmpty()){
              // Only the digits before the first dot are kept, so "1234.56" becomes "1234"; a
              // value that is still not a whole number makes toLong throw, and a negative one
              // leaves the old text.
              val total = if (results.total.contains(".")) results.total.substring(
                0,
                results.total.indexOf(".")
              ) else results.total
              if (total.toLong() >= 0) {
                textView.text = Utility.formatCountCnMixed(total)
              }
            }

          } else {
            ToastUtils.showToast(activity, results.message)
          }
        }
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}

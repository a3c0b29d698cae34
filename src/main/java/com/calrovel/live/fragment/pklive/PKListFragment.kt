/*
 * Shows a bottom-sheet list of anchors the current user can send a PK request to, paged and
 * optionally filtered by a search keyword. requestList posts the current type, page and search
 * text, and each network reply is posted as a message to the handler. The handler refreshes the
 * adapter on 261 and settles a PK request on 299. type comes from the type argument or the two
 * header tabs, and pageNum holds the next page the server reported, with -1 meaning no more.
 * Tapping a row's child view stores its uid and nickname and sends the request; the 299 branch
 * reads them back.
 */
package com.calrovel.live.fragment.pklive

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.calrovel.live.R
import com.calrovel.live.adapter.PKListAdapter
import com.calrovel.live.application.App
import com.calrovel.live.application.AppConfig
import com.calrovel.live.funaction.HttpAction
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.model.base.CommonListResult
import com.calrovel.live.model.pk.PKListModel
import com.calrovel.live.utils.JsonUtil
import com.calrovel.live.utils.ScreenUtils
import com.calrovel.live.utils.SharedPreferencesTool
import com.calrovel.live.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.will.web.handle.HttpBusinessCallback
import org.json.JSONObject

class PKListFragment: DialogFragment(), View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {
    // 搜索关键字
    var searchKeyword = ""

    /**
     * 0 or 1 in the shown code; sent as a string with every list request and replaced by the
     * header tabs in onClick.
     */
    private var type = 0
    var nickname = ""
    /**
     * uid and nickname hold the row last tapped in onItemChildClick; the 299 branch reads them
     * when the reply arrives, so a second tap before then overwrites them.
     */
    var uid = ""
    /**
     * The 299 branch checks isInitialized before calling it, because nothing here forces
     * setPKSelectListener to run first.
     */
    private lateinit var listener: PKSelectListener
    /**
     * Next page to fetch. It starts at 1, is set from the response's npi after each successful
     * list load, and -1 makes the next load-more stop instead of requesting.
     */
    var pageNum = 1
    /**
     * Set before each request: true makes the 261 branch append rows, false makes it replace them.
     */
    var loadingMore = false
    private lateinit var adapter: PKListAdapter

    interface PKSelectListener {
        fun onPkRequested(uid: String, nickname: String)
    }

    companion object {
        fun createInstance(): PKListFragment {
            return PKListFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TranslucentNoTitle)
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pk_list, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds its own dialog whose window is anchored at the bottom, full width, 437dp tall,
        // with no dim behind it and the dialoganim animations.
        val dialog = Dialog(activity!!, R.style.ActionSheetDialogStyle)
        val inflater = activity!!.layoutInflater
        val view = inflater.inflate(R.layout.fragment_pk_list, null, false)
        dialog.setContentView(view)
        val window = dialog.window
        val lp = window!!.attributes
        window.setWindowAnimations(R.style.dialoganim) //添加动画
        lp!!.gravity = Gravity.BOTTOM
        lp.dimAmount = 0f
        lp.height = ScreenUtils.dp2px(context, 437f)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        this.isCancelable = true
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindListeners()
        initRecyclerView()
        // The first load is the unfiltered first page for the type read from the arguments.
        requestList("",1)
    }

    private fun bindListeners() {
        view!!.findViewById<TextView>(R.id.btnPKSearch).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_pk_online).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_pk_follow).setOnClickListener(this)
        view!!.findViewById<EditText>(R.id.et_pk_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only stored here; the list is queried with it only when btnPKSearch is clicked.
                searchKeyword = s.toString()
            }

        })
    }

    fun readArguments() {
        val args = arguments
        if (args != null) {
            // getInt returns 0 when the key is missing, so a bundle without type still gives the
            // type 0 list.
            type = args.getInt("type")
        }
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.pk_recyclerview).layoutManager = layoutManager
        adapter = PKListAdapter()
        view!!.findViewById<RecyclerView>(R.id.pk_recyclerview).adapter = adapter
        adapter!!.onItemClickListener = this
        adapter!!.onItemChildClickListener = this
        view!!.findViewById<SmartRefreshLayout>(R.id.srLayoutPk).setEnableLoadMore(true)
        // Refresh reloads page 1 without the keyword. loadingMore is cleared after the call, which
        // still takes effect because the reply is handled later through the handler, so the rows
        // get replaced.
        view!!.findViewById<SmartRefreshLayout>(R.id.srLayoutPk).setOnRefreshListener(OnRefreshListener {
            requestList("",1)
            loadingMore = false
            view!!.findViewById<SmartRefreshLayout>(R.id.srLayoutPk).setEnableLoadMore(true)
            it.finishRefresh()
        })
        view!!.findViewById<SmartRefreshLayout>(R.id.srLayoutPk).setOnLoadMoreListener(OnLoadMoreListener {
            // A -1 npi from the last reply means no more pages: pageNum goes back to 1, load-more
            // is switched off until the next refresh turns it on, and the footer shows no more
            // data.
            if (pageNum == -1) {
                pageNum = 1
                loadingMore=false
                ToastUtils.showNonBlankToast(context, "沒有更多了。。。")
                view!!.findViewById<SmartRefreshLayout>(R.id.srLayoutPk).setEnableLoadMore(false)
                it.finishLoadMoreWithNoMoreData()
            } else {
                loadingMore = true
                // Requests the page stored from the previous reply, so npi 3 makes this fetch page
                // 3. The footer closes after 2000 ms whether or not the reply has arrived.
                requestList("",pageNum)
                view!!.findViewById<SmartRefreshLayout>(R.id.srLayoutPk).setEnableLoadMore(true)
                it.finishLoadMore(2000)
            }
        })
    }

    /**
     * Network callbacks only post messages, and this callback runs them on the Looper of the
     * thread that built the fragment, where the adapter and views are touched. Returning false
     * lets the Handler's own handleMessage run afterwards.
     */
    private var handler: Handler = Handler( Handler.Callback {
        when(it.what) {
            // anchor list response
            261 -> {
                // it.obj is the raw response string posted by requestList.
                val pkListResult = JsonUtil.getInstance().fromJson<CommonListResult<PKListModel>>(
                        it.obj.toString(), object : TypeToken<CommonListResult<PKListModel>>() {}.type)
                if (pkListResult != null) {
                    if (HttpFunction.isSuccessCode(pkListResult.code)) {
                        if (loadingMore) {
                            adapter.addData(pkListResult.data)
                        } else {
                            adapter.setNewData(pkListResult.data)
                        }
                        // npi becomes the page for the next load-more, and -1 there ends paging.
                        pageNum = pkListResult.npi
                        adapter.notifyDataSetChanged()
                    } else {
                        ToastUtils.showNonBlankToast(activity,pkListResult.message)
                    }
                }

            }
            // PK request response
            299 ->{
                var json = JSONObject(it.obj.toString())
                val code = json.optString("code")
                val msg = json.optString("message")
                if (HttpFunction.isSuccessCode(code)) {
                    // The stored pkrequest string, keyed by the current user's uid, is parsed as a
                    // JSON list of uids; an empty or missing value leaves the list empty.
                    val pkRequest = SharedPreferencesTool.getString2(activity, "pkrequest", App.currentUser.uid)
                    var pkRequestList = listOf<String>()
                    if (!TextUtils.isEmpty(pkRequest)) {
                        pkRequestList = JsonUtil.getInstance().fromJsonList(pkRequest)
                    }
                    // A success reply still ends in the toast when the tapped uid is in that
                    // stored list. The dialog is dismissed either way.
                    if (!pkRequestList.contains(uid)) {
                        if (::listener.isInitialized) {
                            listener.onPkRequested(uid, nickname)
                        }
                        this.dismiss()
                    } else {
                        ToastUtils.showNonBlankToast(activity, "当前主播不接受你的PK请求")
                        this.dismiss()
                    }
                } else {
                    ToastUtils.showNonBlankToast(activity, msg)
                }
            }
        }
        false
    })

    private fun requestList(search: String?,page:Int) {
        if (App.currentUser != null) {
            // Nothing is sent when App.currentUser is null, so the list keeps its current rows.
            HttpAction.getInstance().postSearch(AppConfig.canPkLiveAnchorListUrl, App.currentUser.uid, type.toString(), page.toString(), search, App.currentUser.token, object : HttpBusinessCallback() {
                override fun onSuccess(response: String) {
                    super.onSuccess(response)
                    handler.obtainMessage(261, response).sendToTarget()
                }
            })
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    override fun onItemChildClick(quickAdapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // position indexes the data of the adapter field, not the quickAdapter parameter.
        nickname = (adapter.data[position] as PKListModel).nickname
        uid = (adapter.data[position] as PKListModel).uid
        if(App.currentUser != null) {
            HttpAction.getInstance().postRuid(AppConfig.sendPkRequestUrl, App.currentUser.uid, (adapter.data[position] as PKListModel).uid, App.currentUser.token, object : HttpBusinessCallback() {
                override fun onSuccess(response: String) {
                    super.onSuccess(response)
                    handler.obtainMessage(299, response).sendToTarget()
                }
            })

        }
    }

    override fun onClick(clicked: View?) {
        // Each branch compares the clicked view with a fresh lookup of the same id.
        if (clicked == view!!.findViewById<TextView>(R.id.btnPKSearch)) {
            loadingMore = false
            requestList(searchKeyword,1)
        } else if (clicked == view!!.findViewById<LinearLayout>(R.id.ll_pk_online)) {
            // Switching tabs recolors the headers, shows only the chosen underline, and reloads
            // page 1 of the new type without the keyword.
            view!!.findViewById<TextView>(R.id.tv_pk_online).setTextColor(Color.parseColor("#C0C2C4"))
            view!!.findViewById<View>(R.id.pk_online_view).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_pk_follow).setTextColor(Color.parseColor("#6D6D6D"))
            view!!.findViewById<View>(R.id.pk_follow_view).visibility = View.GONE
            type = 0
            loadingMore = false
            requestList("",1)
        } else if (clicked == view!!.findViewById<LinearLayout>(R.id.ll_pk_follow)) {
            view!!.findViewById<TextView>(R.id.tv_pk_online).setTextColor(Color.parseColor("#6D6D6D"))
            view!!.findViewById<View>(R.id.pk_online_view).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_pk_follow).setTextColor(Color.parseColor("#C0C2C4"))
            view!!.findViewById<View>(R.id.pk_follow_view).visibility = View.VISIBLE
            type = 1
            loadingMore = false
            requestList("",1)
        }
    }

    /**
     * Without this call, a success reply to a PK request only dismisses the dialog and notifies no
     * one.
     */
    fun setPKSelectListener(pkListener: PKSelectListener) {
        this.listener = pkListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

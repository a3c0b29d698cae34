/*
 * Shows one user's profile header together with a paged list of that user's follow or fans
 * entries, and lets the viewer follow, unfollow, report or blacklist that user. The user id comes
 * from the "userinfo" intent extra. loadHomePage and requestFollowList send HTTP requests whose
 * replies are posted to uiHandler with message codes 261 and 265. doHandler switches on these
 * codes to call bindUserInfo or to fill the adapter. The fields httpUrl, page and loadingMore are
 * shared by the tab clicks, the pull-to-refresh and load-more listeners and the 265 branch, and
 * together they decide which list, which page and whether results are appended. userInfo and
 * adminUserId are assigned in loadData, so it must run before any click handler reads them.
 */
package com.calrovel.live.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.calrovel.live.R
import com.calrovel.live.adapter.FollowAndFansAdapter
import com.calrovel.live.application.App
import com.calrovel.live.application.AppConfig
import com.calrovel.live.funaction.AdapterItemCallBack
import com.calrovel.live.funaction.HttpAction
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.model.CpncernModel
import com.calrovel.live.model.UserInfoModel
import com.calrovel.live.model.base.CommonListResult
import com.calrovel.live.model.base.CommonParseModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.JsonUtil
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.UserMemberLevel
import com.calrovel.live.view.DialogchangHeadImage
import com.calrovel.live.view.LoadingDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.will.web.handle.HttpBusinessCallback
import kotlinx.android.synthetic.main.activity_follow_and_fans.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Registers itself as the item-click listener of the adapter, and as the click listener of the
 * header views through the onClick override of BaseActivity.
 */
class FollowAndFansActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener {

    /**
     * True only while a load-more request is pending; the 265 branch reads it to choose between
     * appending and replacing the list.
     */
    private var loadingMore: Boolean = false
    private var refreshing: Boolean = false
    private lateinit var adapter: FollowAndFansAdapter
    /**
     * Assigned in loadData and replaced whenever a 261 message arrives; onClick reads its uid and
     * isMyconcern to decide between following and unfollowing.
     */
    private lateinit var userInfo: UserInfoModel<UserInfoModel.InvesterBean>
    /**
     * The "userinfo" intent extra; the id whose homepage and follow or fans list are requested.
     */
    private lateinit var adminUserId: String

    /**
     * Switched between followListUrl and fansListUrl by the two tabs; refresh and load-more always
     * request whichever URL is current.
     */
    private var httpUrl = AppConfig.followListUrl
    /**
     * The next page to request, overwritten by the npi value of each successful list reply; -1
     * makes the next load-more stop instead of sending a request.
     */
    private var page = 1
    private val memberLevel = UserMemberLevel(this@FollowAndFansActivity)

    /**
     * Set by bindUserInfo and true until the first bind, so the setting and edit buttons act as on
     * one's own profile until the homepage has arrived.
     */
    private var isSelf = true

    /**
     * A new dialog object is assigned each time a menu is opened, including the nested report
     * menu.
     */
    private lateinit var dialogchangHeadImage: DialogchangHeadImage<String>

    /**
     * Keeps the screen on. On Lollipop and later the layout is drawn under a transparent status
     * bar; on older versions the window goes fullscreen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        setContentView(R.layout.activity_follow_and_fans)
    }

    /**
     * Both steps run on every start, so returning to this screen builds a new adapter and sends
     * the homepage and list requests again with the current page.
     */
    override fun onStart() {
        super.onStart()
        initViews()
        loadData()
    }

    /**
     * Builds a vertical list with a new FollowAndFansAdapter, wires the refresh and load-more
     * listeners and the header clicks, and applies the DIN typeface to the two counters.
     */
    private fun initViews() {
        val linearLayoutManager =
            LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL

        adapter =
            FollowAndFansAdapter()
        recyclerview.layoutManager = linearLayoutManager
        recyclerview.adapter = adapter
        // A refresh always requests page 1 of the current list and clears loadingMore, so the
        // reply replaces the list; the refresh animation is finished at once rather than when the
        // reply arrives.
        srFollowFans.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestFollowList(adminUserId, App.currentUser.token, httpUrl, 1)
                loadingMore = false
                refreshing = true
                // Load-more is re-enabled here because the no-more-data path below turns it off.
                srFollowFans.setEnableLoadMore(true)
                refreshLayout.finishRefresh()
            }
        })
        srFollowFans.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: a reply with npi 3 sets page to 3 and the next load-more requests page
                // 3; a reply with npi -1 makes the next load-more reset page to 1, show a toast
                // and disable further loading.
                if (page == -1) {
                    page = 1
                    loadingMore = false
                    ToastUtils.showNonBlankToast(this@FollowAndFansActivity, "沒有更多了。。。")
                    srFollowFans.setEnableLoadMore(false)
                    refreshLayout.finishLoadMoreWithNoMoreData()

                    return
                }
                loadingMore = true

                requestFollowList(adminUserId, App.currentUser.token, httpUrl, page)
                srFollowFans.setEnableLoadMore(true)
                refreshing = false
                // Ends the load-more animation after a 2000 ms delay, independent of when the
                // reply arrives.
                refreshLayout.finishLoadMore(2000)
            }
        })

        adapter.setOnItemClickListener(this)

        // The typeface is read from the assets again on every initViews call.
        val typeface =
            Typeface.createFromAsset(assets, "din_bold_italic.otf")
        tv_fans_num.typeface = typeface
        tv_fans_num.setTextSize(22F)
        tv_follow_num.typeface = typeface
        tv_follow_num.setTextSize(22F)

        tab_1.setOnClickListener(this)
        tab_2.setOnClickListener(this)

        btnBack.setOnClickListener(this)
        btnSetting.setOnClickListener(this)
        btn_edit.setOnClickListener(this)
    }

    /**
     * Opens another instance of this activity for the clicked entry, passing its uid under the
     * same "userinfo" key that loadData reads, and stores the current list size in
     * App.followListSize first.
     */
    override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val information: CpncernModel = adapter.data[position] as CpncernModel
        App.followListSize = adapter.data.size
        val intent =
            Intent(this@FollowAndFansActivity, FollowAndFansActivity::class.java)
        val bundle = Bundle()
        bundle.putString("userinfo", information.uid)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Creates an empty userInfo so that click handlers have an object before the homepage arrives,
     * then starts both requests; the list request is sent only when a logged-in user with a token
     * exists.
     */
    private fun loadData() {
        userInfo = UserInfoModel<UserInfoModel.InvesterBean>()

        adminUserId = intent.getStringExtra("userinfo")

        // The dialog is dismissed at the end of bindUserInfo, or by loadHomePage when the homepage
        // can't be had.
        LoadingDialog.show(this@FollowAndFansActivity)

        loadHomePage(adminUserId)
        if (App.currentUser != null && App.currentUser.token != null) {
            val token = App.currentUser.token
            requestFollowList(adminUserId, token, httpUrl, page)
        }

    }

    /**
     * Posts the viewed id with the current user's token and uid. A successful parse with a success
     * code hands model.data to the 261 branch; any other outcome only dismisses the loading
     * dialog.
     */
    private fun loadHomePage(userinfo: String) {
        // Without a logged-in user that has a token and a uid, no request is sent, bindUserInfo
        // never runs and the loading dialog is dismissed.
        if (App.currentUser == null || App.currentUser.token == null ||
            App.currentUser.uid == null
        ) {
            LoadingDialog.dismiss()
            return
        }
        // Results reach the UI either as a uiHandler message or through runOnUiThread, so views
        // and the dialog are touched on the main thread.
        HttpAction.getInstance().postMuidToken(
            AppConfig.USER_INFO_URL, userinfo, App.currentUser.token, App.currentUser.uid, object : HttpBusinessCallback() {
                override fun onSuccess(response: String) {
                    super.onSuccess(response)
                    val model: CommonParseModel<UserInfoModel<UserInfoModel.InvesterBean>>? = JsonUtil.getInstance().fromJson(response, object : TypeToken<CommonParseModel<UserInfoModel<UserInfoModel.InvesterBean>>>() {
                    }.type)
                    if (model != null && HttpFunction.isSuccessCode(model.code)) {
                        uiHandler?.obtainMessage(261, model.data)?.sendToTarget()
                    } else {
                        runOnUiThread { LoadingDialog.dismiss() }
                    }
                }

                override fun onFailure(failure: Map<String, *>) {
                    super.onFailure(failure)
                    runOnUiThread { LoadingDialog.dismiss() }
                }
            })
    }


    /**
     * Sends the raw response string as message 265, and parsing happens in doHandler; there is no
     * failure override, so a failed request changes neither the list nor page.
     */
    private fun requestFollowList(userId: String, token: String, httpUrl: String, page: Int) {
        HttpAction.getInstance().postMidCpi(
            httpUrl, userId, App.currentUser.uid, token, page,
            object : HttpBusinessCallback() {
                override fun onSuccess(response: String) {
                    super.onSuccess(response)
                    uiHandler?.obtainMessage(265, response)?.sendToTarget()
                }
            })
    }

    /**
     * Routes the reply messages posted by loadHomePage (261), requestFollowList (265), followUser
     * (280) and unfollowUser (281).
     */
    override fun doHandler(msg: Message) {
        super.doHandler(msg)
        when (msg.what) {

            // 主页信息
            261 -> {
                // The cast is unchecked; it relies on loadHomePage posting only model.data of the
                // parsed UserInfoModel type.
                userInfo = msg.obj as UserInfoModel<UserInfoModel.InvesterBean>
                bindUserInfo(userInfo)
            }

            // 关注/粉丝列表
            265 -> {
                val result: CommonListResult<CpncernModel>? =
                    JsonUtil.getInstance().fromJson(
                        msg.obj.toString(),
                        object : TypeToken<CommonListResult<CpncernModel>>() {
                        }.type
                    )

                if (result != null) {
                    if (HttpFunction.isSuccessCode(result.code)) {
                        // loadingMore is set by the refresh and load-more listeners after their
                        // request is sent. Here it decides whether the page is appended or
                        // replaces the list; tab switches clear it.
                        if (loadingMore) {
                            adapter.addData(result.data as Collection<CpncernModel>)
                        } else {
                            adapter.setNewData(result.data)
                        }
                        // The list replaces or extends the adapter data before page is updated, so
                        // the page just shown is never re-requested by the next load-more.
                        this@FollowAndFansActivity.page = result.npi
                        adapter.notifyDataSetChanged()
                    } else {
                        // A null parse result is ignored silently, while a reply that was parsed
                        // but has a failing code shows its message.
                        ToastUtils.showNonBlankToast(this, result.message)
                    }
                }

            }

            // 关注
            280 -> {
                // After a successful follow the flag and button are updated at once, then the
                // homepage is fetched again so that the counters and isMyconcern come from the
                // server through bindUserInfo.
                val followModel:
                    CommonParseModel<*>? =
                    JsonUtil.getInstance().fromJson(msg.obj.toString(), CommonParseModel::class.java)

                if (followModel != null && HttpFunction.isSuccessCode(followModel.code)) {
                    ToastUtils.showNonBlankToast(applicationContext, "关注成功!")
                    userInfo.isMyconcern = true
                    btn_edit.setBackgroundResource(R.drawable.btn_follow_pre)
                    loadHomePage(adminUserId)
                }

            }
            // 取消关注
            281 -> {
                // The mirror of the 280 branch: after a successful unfollow it clears the flag,
                // shows the add-follow drawable and reloads the homepage.
                val unfollowModel:
                    CommonParseModel<*>? =
                    JsonUtil.getInstance().fromJson(msg.obj.toString(), CommonParseModel::class.java)

                if (unfollowModel != null && HttpFunction.isSuccessCode(unfollowModel.code)) {
                    ToastUtils.showNonBlankToast(applicationContext, "已取消关注!")
                    userInfo.isMyconcern = false
                    btn_edit.setBackgroundResource(R.drawable.btn_add_follow)
                    loadHomePage(adminUserId)
                }
            }

        }
    }

    /**
     * Compares the viewed uid with the logged-in uid to set isSelf and to choose which header
     * buttons appear, then fills every header view and finally dismisses the loading dialog opened
     * by loadData.
     */
    private fun bindUserInfo(userInfo: UserInfoModel<UserInfoModel.InvesterBean>) {

        // Integer.valueOf parses App.currentUser.uid, so a non-numeric uid throws
        // NumberFormatException here.
        if (userInfo.uid != Integer.valueOf(App.currentUser.uid)) {
            isSelf = false
            btn_edit.visibility = View.VISIBLE
            if (userInfo.isMyconcern) {
                btn_edit.setBackgroundDrawable(ContextCompat.getDrawable(this@FollowAndFansActivity, R.drawable.btn_follow_pre))
            } else {
                btn_edit.setBackgroundDrawable(ContextCompat.getDrawable(this@FollowAndFansActivity, R.drawable.btn_add_follow))
            }
            btnSetting.visibility = View.VISIBLE
            btnSetting.setImageDrawable(ContextCompat.getDrawable(this@FollowAndFansActivity, R.drawable.follow_or_fans_more))

        } else {
            isSelf = true
            btn_edit.visibility = View.GONE
            btn_edit.setBackgroundDrawable(ContextCompat.getDrawable(this@FollowAndFansActivity, R.drawable.btn_add_follow))
            btnSetting.visibility = View.GONE
        }
        val star: String? = userInfo.star
        setStarLevel(star, iv_anchor_star)
        // Example: uid 123456 has 6 digits and shows iv_beauty_number; uid 1234567 has 7 digits
        // and hides it.
        if (userInfo.uid.toString().length < 7) {
            iv_beauty_number.visibility = View.VISIBLE
        } else {
            iv_beauty_number.visibility = View.GONE
        }

        userId.text = String.format("ID %s", userInfo.uid.toString())

        // The VIP icon is shown only when getVip_level() returns a non-null value, and the field
        // memberLevel draws it.
        if (userInfo.getVip_level() != null) {
            iv_nob_level.visibility = View.VISIBLE
            memberLevel.setVipIcon(userInfo.getVip_level(), iv_nob_level)
        } else {
            iv_nob_level.visibility = View.GONE
        }

        tv_follow_num.text = userInfo.concern

        tv_fans_num.text = userInfo.fans

        nickname.text = userInfo.nickname

        // This local UserMemberLevel shadows the field of the same name and is used only for the
        // level bitmap.
        val memberLevel = UserMemberLevel(this@FollowAndFansActivity)
        imageLevel.setImageBitmap(memberLevel.getLevelBitmap(userInfo.level))

        // Only "1" or "男" select the male drawable; any other value, null included, shows the
        // female one.
        if (userInfo.sex == "1" || userInfo.sex == "男") {
            six.setImageDrawable(ContextCompat.getDrawable(this@FollowAndFansActivity, R.drawable.male))
        } else {
            six.setImageDrawable(ContextCompat.getDrawable(this@FollowAndFansActivity, R.drawable.female))
        }

        userInfo.invester
        if (!TextUtils.isEmpty(userInfo.sign)) {
            content.visibility = View.VISIBLE
            content.text = userInfo.sign
        } else {
            content.visibility = View.GONE
        }

        // The avatar is loaded blurred into BlurImages as the header background.
        GlideHelper.loadBlurImage(BlurImages, userInfo.avatar)

        LoadingDialog.dismiss()
    }

    /**
     * A null star leaves the view untouched. "0" hides it, "1" to "5" pick the numbered drawables
     * and "6" picks the _s drawable. Any other value, such as "7", makes the view visible with
     * background resource 0.
     */
    private fun setStarLevel(star: String?, iv_anchor_star: ImageView) {
        if (star != null) {
            if (star == "0") {
                iv_anchor_star.visibility = View.GONE
            } else {
                iv_anchor_star.visibility = View.VISIBLE
            }
            when (star) {
                "0" -> iv_anchor_star.setBackgroundResource(0)
                "1" -> iv_anchor_star.setBackgroundResource(R.drawable.caiyi_anchor_star_1)
                "2" -> iv_anchor_star.setBackgroundResource(R.drawable.caiyi_anchor_star_2)
                "3" -> iv_anchor_star.setBackgroundResource(R.drawable.caiyi_anchor_star_3)
                "4" -> iv_anchor_star.setBackgroundResource(R.drawable.caiyi_anchor_star_4)
                "5" -> iv_anchor_star.setBackgroundResource(R.drawable.caiyi_anchor_star_5)
                "6" -> iv_anchor_star.setBackgroundResource(R.drawable.caiyi_anchor_star_s)
                else -> iv_anchor_star.setBackgroundResource(0)
            }
        }
    }

    /**
     * The setting and edit buttons branch on isSelf. On one's own profile they open
     * FragmentMgrActivity with the SettingFragment or EditInfoFragment name. On another user's
     * profile they open the more menu or toggle following.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        v?.let {
            when (v.id) {
                R.id.btnBack -> finish()
                R.id.btnSetting -> {
                    if (isSelf) {
                        val intent = Intent(this@FollowAndFansActivity, FragmentMgrActivity::class.java)
                        intent.putExtra("FRAGMENTNAME", "SettingFragment")
                        startActivity(intent)
                    } else {
                        showMoreMenu()
                    }
                }
                R.id.btn_edit -> {
                    if (isSelf) {
                        val intent = Intent(this@FollowAndFansActivity, FragmentMgrActivity::class.java)
                        intent.putExtra("FRAGMENTNAME", "EditInfoFragment")
                        startActivity(intent)
                    } else {
                        if (userInfo.isMyconcern) {
                            unfollowUser(userInfo.uid.toString())
                        } else {
                            followUser(userInfo.uid.toString())
                        }
                    }
                }
                // Opens the ranking fragment in a transparent activity and passes the viewed user
                // id as fragmentData.
                R.id.ivRanking -> {
                    val intent = Intent(this, FragmentTransparentActivtiy::class.java)
                    intent.putExtra("FRAGMENTNAME", "GuardianRankingFragment")
                    intent.putExtra("fragmentData", adminUserId)
                    startActivity(intent)
                }
                R.id.tab_1 -> {
                    // Switching tabs sets the URL, resets page to 1 and clears loadingMore so the
                    // reply replaces the list, then greys both tabs and highlights this one with
                    // the color_37dce2 indicator.
                    httpUrl = AppConfig.followListUrl
                    page = 1
                    loadingMore = false
                    requestFollowList(adminUserId, App.currentUser.token, httpUrl, page)
                    resetTabs()
                    tab_img_1.setImageDrawable(ContextCompat.getDrawable(this@FollowAndFansActivity, R.color.color_37dce2))
                    tab_1.setTextColor(Color.parseColor("#000000"))
                    tab_1.isSelected = true

                }
                R.id.tab_2 -> {
                    // Same as the first tab but with fansListUrl and the second tab's indicator.
                    httpUrl = AppConfig.fansListUrl
                    page = 1
                    loadingMore = false
                    requestFollowList(adminUserId, App.currentUser.token, httpUrl, page)
                    resetTabs()
                    tab_img_2.setImageDrawable(ContextCompat.getDrawable(this@FollowAndFansActivity, R.color.color_37dce2))
                    tab_2.setTextColor(Color.parseColor("#000000"))
                    tab_2.isSelected = true
                }
                R.id.tv_folows -> {
                    if (userInfo.isMyconcern) {
                        unfollowUser(userInfo.uid.toString())
                    } else {
                        followUser(userInfo.uid.toString())
                    }
                }
            }
        }
    }

    //更多菜单处理
    private fun showMoreMenu() {
        // The first dialog is shown with App.imagePaths, and the string it returns is compared
        // with 举报 and 加入黑名单. Picking 举报 opens a second dialog with App.videoPaths, and the string
        // picked there is sent as the report reason. Picking 加入黑名单 posts "add" to delBlacklistUrl
        // for the viewed uid.
        dialogchangHeadImage = DialogchangHeadImage<String>()
        dialogchangHeadImage.show(this@FollowAndFansActivity, object : AdapterItemCallBack{
            override fun onItemClick(t: String?) {
                if (t.equals("举报")) {
                    dialogchangHeadImage = DialogchangHeadImage<String>()
                    dialogchangHeadImage.show(this@FollowAndFansActivity, object : AdapterItemCallBack{
                        override fun onItemClick(t: String?) {
                            HttpAction.getInstance().reportUser(
                                AppConfig.reportUrl,
                                App.currentUser.uid,
                                App.currentUser.token,
                                userInfo.uid,
                                t,
                                object : HttpBusinessCallback() {
                                    override fun  onSuccess(response: String) {
                                        super.onSuccess(response)
                                        runOnUiThread (object : Runnable{
                                            override fun  run() {
                                                // optString returns an empty string for a missing
                                                // code or message; malformed JSON is only printed,
                                                // so the user sees no toast in that case.
                                                try {
                                                    val object1 = JSONObject(response)
                                                    val code = object1.optString("code")
                                                    val message = object1.optString("message")
                                                    if (HttpFunction.isSuccessCode(code)) {
                                                        val msg = "举报成功"
                                                        ToastUtils.showNonBlankToast(applicationContext, msg)
                                                    } else {
                                                        ToastUtils.showNonBlankToast(applicationContext, message)
                                                    }
                                                } catch (e: JSONException) {
                                                    e.printStackTrace()
                                                }
                                            }
                                        })
                                    }
                                })
                        }
                    }, App.videoPaths)
                } else if (t.equals("加入黑名单")) {
                    HttpAction.getInstance().postBuid(AppConfig.delBlacklistUrl, userInfo.uid,
                        App.currentUser.uid, App.currentUser.token, "add", object : HttpBusinessCallback() {
                            override fun  onSuccess(response: String) {
                                super.onSuccess(response)
                                runOnUiThread (object : Runnable{
                                    override fun  run() {
                                        // Parsed the same way as the report reply: success shows a
                                        // fixed toast and failure shows the server message.
                                        try {
                                            val `object` = JSONObject(response)
                                            val code = `object`.optString("code")
                                            val message = `object`.optString("message")
                                            if (HttpFunction.isSuccessCode(code)) {
                                                val msg = "拉黑成功"
                                                ToastUtils.showNonBlankToast(applicationContext, msg)
                                            } else {
                                                ToastUtils.showNonBlankToast(applicationContext, message)
                                            }
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                        }
                                    }
                                })
                            }
                        })
                }
            }
        }, App.imagePaths)
    }

    /**
     * Posts action "follow" with an empty fourth argument; the reply is handled by the 280 branch.
     */
    private fun followUser(followUid: String) {
        HttpAction.getInstance().postFollow(
            AppConfig.followUrl, "follow", followUid, "",
            App.currentUser.uid, App.currentUser.token, object : HttpBusinessCallback() {
                override fun onSuccess(response: String) {
                    super.onSuccess(response)
                    uiHandler?.obtainMessage(280, response)?.sendToTarget()
                }
            })
    }

    /**
     * Posts action "cancel" to the same followUrl; the reply is handled by the 281 branch.
     */
    private fun unfollowUser(unfollowUid: String) {
        HttpAction.getInstance().postFollow(
            AppConfig.followUrl, "cancel", unfollowUid, "",
            App.currentUser.uid, App.currentUser.token, object : HttpBusinessCallback() {
                override fun onSuccess(response: String) {
                    super.onSuccess(response)
                    uiHandler?.obtainMessage(281, response)?.sendToTarget()
                }
            })
    }

    /**
     * Greys both tab labels with #949494 and clears both indicator images, and leaves tab_1
     * selected and tab_2 unselected before the caller highlights its own tab; it also redraws the
     * list with the data it already holds.
     */
    private fun resetTabs() {
        adapter.notifyDataSetChanged()
        tab_1.isSelected = true
        tab_2.isSelected = false
        tab_img_1.setImageDrawable(ContextCompat.getDrawable(this@FollowAndFansActivity, R.color.transparent))
        tab_img_2.setImageDrawable(ContextCompat.getDrawable(this@FollowAndFansActivity, R.color.transparent))
        tab_1.setTextColor(Color.parseColor("#949494"))
        tab_2.setTextColor(Color.parseColor("#949494"))
    }
}

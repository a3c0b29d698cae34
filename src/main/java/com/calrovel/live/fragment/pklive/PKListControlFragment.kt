/*
 * Shows a translucent dialog with two PKListFragment pages in a ViewPager, under a MagicIndicator
 * tab strip whose titles come from the titles array. onViewCreated calls initViewPager. That
 * builds both pages, has initMagicIndicator attach and bind the tab strip, then installs the pager
 * adapter through the child fragment manager and selects page 0. Tapping a title moves the pager,
 * and ViewPagerHelper passes pager scrolls back to the indicator.
 */
package com.calrovel.live.fragment.pklive

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calrovel.live.R
import com.calrovel.live.adapter.MyFragmentPagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class PKListControlFragment : DialogFragment() {
    /**
     * Its size is the tab count the navigator reports, so it must stay in step with the two pages
     * added in initViewPager; index 0 titles the first page and index 1 the page given type 1.
     */
    private val titles = arrayOf("在线主播", "关注主播")

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TranslucentNoTitle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_pk_list_control, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViewPager()
    }

    private fun initViewPager() {
        // Both pages come from the same factory; the second gets type 1, the followed anchors.
        val fragments = arrayListOf<android.support.v4.app.Fragment>()
        // fragment1 gets no arguments, so its readArguments leaves type at the default 0. Neither
        // page gets setPKSelectListener here.
        val fragment1 = PKListFragment.createInstance()
        val fragment2 = PKListFragment.createInstance()
        fragment2.arguments = Bundle().apply { putInt("type", 1) }
        fragments.add(fragment1)
        fragments.add(fragment2)
        initMagicIndicator()
        // childFragmentManager ties the page fragments to this fragment's lifecycle rather than
        // the activity's.
        view!!.findViewById<ViewPager>(R.id.vp_pk_list).adapter = MyFragmentPagerAdapter(childFragmentManager, fragments)
        view!!.findViewById<ViewPager>(R.id.vp_pk_list).currentItem = 0
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.8f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 19f
                simplePagerTitleView.normalColor = Color.parseColor("#9B9B9B")
                simplePagerTitleView.selectedColor = Color.parseColor("#12DCE2")
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // view is this fragment's root view, and the index captured for this title
                        // becomes the pager page, so tapping the second title shows the type 1
                        // page.
                        view!!.findViewById<ViewPager>(R.id.vp_pk_list).currentItem = index
                    }
                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                // The line is drawn 3dp up from the strip's bottom edge, with the same color as
                // the selected title.
                linePagerIndicator.yOffset = UIUtil.dip2px(context, 3.0).toFloat()
                linePagerIndicator.setColors(Color.parseColor("#12DCE2"))
                return linePagerIndicator
            }
        }
        view!!.findViewById<MagicIndicator>(R.id.mi_pk_list_type).navigator = commonNavigator
        // Without this bind, swiping the pager would not move the indicator or switch the selected
        // title color.
        ViewPagerHelper.bind(view!!.findViewById<MagicIndicator>(R.id.mi_pk_list_type), view!!.findViewById<ViewPager>(R.id.vp_pk_list))
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}

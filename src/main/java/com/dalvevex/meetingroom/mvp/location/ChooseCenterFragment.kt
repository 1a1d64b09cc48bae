/*
 * Shows centers grouped under header rows in a sectioned list, and hands the tapped center back to
 * the hosting activity. newInstance stores the id under "id", and onCreate reads it into checkId,
 * which every refresh passes to the presenter. Tapping a non-header row puts its item under "data"
 * in a result Intent, sets RESULT_OK and finishes the activity.
 */
package com.dalvevex.meetingroom.mvp.location

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dalvevex.app.common.mvp.BaseRvFragment
import com.dalvevex.meetingroom.R
import com.dalvevex.meetingroom.bean.CenterSection
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener

class ChooseCenterFragment : BaseRvFragment<CenterSection, ChooseCenterContract.Presenter>(), ChooseCenterContract.View {

    /**
     * Stays 0 when the arguments lack "id", because Bundle.getLong returns 0 for a missing key.
     */
    private var checkId: Long = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            checkId = getLong("id")
        }
        // The centers arrive in one call, so paging is off and onRefresh ignores its page
        // number.
        setEnableLoadMore(false)
    }


    override fun onRefresh(page: Int) {
        mPresenter.getCenter(checkId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackgroundResource(R.color.grey_bg)
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                // The position indexes the adapter's data directly, so header rows and item rows
                // share one index space.
                val center: CenterSection = getAdapter().getData().get(i) as CenterSection
                // Header rows carry only title text, so tapping them returns nothing.
                if (center.isHeader.not()) {
                    Intent().apply {
                        putExtra("data", center.t)
                    }.let {
                        activity!!.apply {
                            setResult(Activity.RESULT_OK, it)
                            finish()
                        }
                    }
                }

            }
        })
    }

    override fun createAdapter(list: MutableList<CenterSection>?): BaseQuickAdapter<CenterSection, BaseViewHolder> {
        // The first layout renders item rows through convert and the second renders header rows
        // through convertHead. The adapter chooses between them from each section's isHeader flag.
        return object : BaseSectionQuickAdapter<CenterSection, BaseViewHolder>(R.layout.mr_item_center, R.layout.mr_item_center_head, list) {
            override fun convertHead(helper: BaseViewHolder, item: CenterSection) {
                helper.setText(R.id.tv, item.header)
            }

            override fun convert(helper: BaseViewHolder, item: CenterSection) {
                // The item's checked flag decides whether the check icon is shown.
                helper.setText(R.id.tv_name, item.t.name)
                        .setVisible(R.id.iv_check, item.t.checked)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance(checkId: Long): ChooseCenterFragment {
            val fragment = ChooseCenterFragment()

            val bundle = Bundle()
            bundle.putLong("id", checkId)
            fragment.arguments = bundle

            return fragment
        }
    }


}

/*
 * Shows the user's group schedules in a list. initView binds a GroupScheduleAdapter over an empty
 * list to the recycler view and sets an empty-state layout. It then requests the schedules, and a
 * successful reply replaces the adapter's data. Tapping a row does nothing.
 */
package com.raldevel.luckids.ui.activity

import android.view.View
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.GroupScheduleInfo
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.ui.adapter.GroupScheduleAdapter

class MyClassActivity : BaseActivity() {
    private var adapter: GroupScheduleAdapter? = null

    override fun getLayoutId(): Int
        = R.layout.activity_my_class

    override fun initView() {
        val list = ArrayList<GroupScheduleInfo>()
        adapter = GroupScheduleAdapter(list)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        adapter?.run {
            // The adapter is bound before the empty view is set, so the empty layout is inflated
            // into the same recycler view.
            bindToRecyclerView(findViewById<RecyclerView>(R.id.recycler_view))
            // Shown while the list is empty, including before the reply arrives and whenever no
            // data replaces the empty list.
            setEmptyView(R.layout.item_empty_noproduct, findViewById<RecyclerView>(R.id.recycler_view))
            onItemClickListener = EmptyItemClickListener
        }
        loadGroupList()
    }

    override fun initData() {

    }

    private fun loadGroupList() {
        RetrofitManager.getInstance().createService(ApiService::class.java)
                .getGroupSchedules()
                .compose(SchedulerTransformer.create())
                .subscribe(object : BaseObserver<BaseBean<List<GroupScheduleInfo>>>(activity, false) {
                    override fun onSuccess(bean: BaseBean<List<GroupScheduleInfo>>) {
                        // A null data field leaves the current list, and so the empty view,
                        // unchanged.
                        bean?.data?.let { adapter?.setNewData(it) }
                    }
                })
    }

    /**
     * A stateless listener with an empty body, so item clicks have no effect.
     */
    private object EmptyItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        }
    }
}

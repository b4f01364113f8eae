/*
 * Fetches the StudentInfo list from ApiService's kids call and shows it in a RecyclerView through
 * StudentListAdapter, with an empty-state layout when there are no rows. Tapping a child view in a
 * row opens a confirmation dialog, and confirming calls deleteKid; the row is removed only when
 * that request succeeds. The submit button opens StudentAddActivity unless three entries are
 * already listed. An ExitHolder event reloads the list, and pressing back posts the current
 * adapter data as a StudentListHolder event before the activity closes.
 */
package com.raldevel.luckids.ui.activity

import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.StudentInfo
import com.raldevel.luckids.event.ExitHolder
import com.raldevel.luckids.event.StudentListHolder
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.ui.adapter.StudentListAdapter
import com.raldevel.luckids.utils.EventBusUtil
import com.raldevel.luckids.utils.ToastUtil
import com.raldevel.luckids.utils.UIUtil
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.widget.dialog.CommonAlertDialog
import kotlinx.android.synthetic.main.activity_student_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *文件描述：学员列表页面
 */
class StudentListActivity : BaseActivity() {

    /**
     * Created in initView. Every other use goes through a safe call, so those calls do nothing
     * until initView has run.
     */
    private var adapter: StudentListAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_student_list

    override fun initView() {
        val list = ArrayList<StudentInfo>()
        adapter = StudentListAdapter(list)
        recycler_view?.layoutManager = LinearLayoutManager(mActivity)
        adapter?.bindToRecyclerView(recycler_view)
        adapter?.setEmptyView(R.layout.item_empty_nostudent, recycler_view)
        // The row position is captured at click time and read again through getItem when the user
        // confirms. If no item exists at that position, deleteStudent receives a null kidsNo.
        adapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { _, _, position ->
            CommonAlertDialog.Builder()
                .setContent("确认删除该学员信息吗？")
                .setConfirmText("确认删除")
                .setCancelText("")
                .setOnConfirmListener {
                    deleteStudent(adapter?.getItem(position)?.kidsNo, position)
                }.show(this@StudentListActivity)
        })

        // The first load starts only after the adapter is bound and its empty view is set, so the
        // result has a view to fill.
        loadStudents()
    }

    override fun initData() {
        tv_submit?.onClick {
            // A null adapter or null data counts as zero rows. For example, with 2 rows the add
            // page opens, and with 3 the toast appears instead.
            val size = adapter?.data?.size ?: 0
            if (size >= 3) {
                ToastUtil.showMessage(mActivity, "最多只能添加三个学员")
            } else {
                UIUtil.toNextActivity(mActivity, StudentAddActivity::class.java)
            }
        }
    }

    override fun onBackPressed() {
        // The event is posted before super.onBackPressed so subscribers get the list while this
        // screen is still finishing. The payload is null if the adapter was never created.
        EventBusUtil.sendEvent(StudentListHolder(adapter?.data))
        super.onBackPressed()
    }

    ///////////////////////////////////////////////////////////////////////////
    // 请求接口
    ///////////////////////////////////////////////////////////////////////////

    private fun loadStudents() {
        val call = RetrofitManager.getInstance().createService(ApiService::class.java)
            .kids
        val observable = call.compose(SchedulerTransformer.create())
        observable.subscribe(object : BaseObserver<BaseBean<List<StudentInfo>>>(mActivity, true) {
            override fun onSuccess(bean: BaseBean<List<StudentInfo>>?) {
                // A null body or null data leaves the rows already shown. Otherwise setNewData
                // replaces the adapter's whole list.
                bean?.data?.let {
                    adapter?.setNewData(it)
                }

            }
        })
    }

    private fun deleteStudent(kidsNo: String?, position: Int) {
        val call = RetrofitManager.getInstance().createService(ApiService::class.java)
            .deleteKid(kidsNo)
        val observable = call.compose(SchedulerTransformer.create())
        observable.subscribe(object : BaseObserver<BaseBean<String>>(mActivity, true) {
            override fun onSuccess(t: BaseBean<String>?) {
                // The row is removed locally only after the server reports success. remove keeps
                // the adapter data, the empty view and the RecyclerView in step without reloading
                // the list.
                adapter?.remove(position)
                ToastUtil.showMessage(mActivity, "删除成功")
            }

        })
    }

    ///////////////////////////////////////////////////////////////////////////
    // eventbus 透传
    ///////////////////////////////////////////////////////////////////////////

    override fun isEventBusEnabled(): Boolean = true

    /**
     * Runs on the main thread, so the reload and the adapter update it triggers happen on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEvent(event: ExitHolder) {
        loadStudents()
    }
}

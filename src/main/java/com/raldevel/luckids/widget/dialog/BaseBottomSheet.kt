/*
 * Base class for bottom-sheet dialog fragments. Subclasses supply a layout id and bind the
 * inflated view. onCreateDialog inflates the content once, installs it, and wires the back key and
 * optional drag-to-collapse. onStart then sets the peek height from the measured content.
 * contentView is reused if already set, and onDestroy detaches it from its parent so a later
 * dialog can add it again. Views looked up by id through findViewCached are cached in viewsById.
 */
package com.raldevel.luckids.widget.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * bottom_sheet实现类
 */
@Suppress("DEPRECATED_IDENTITY_EQUALS", "UNCHECKED_CAST")
abstract class BaseBottomSheet : BottomSheetDialogFragment() {

    var contentView: View? = null

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    /**
     * When true, a back key release calls onBackPressed instead of dismissing.
     */
    var isBackIntercepted = false

    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created.
     */
    var autoCollapse = false

    /**
     * Layout to inflate in onCreateDialog. Returning 0 skips inflation, so contentView stays null
     * and bindContentView is never called.
     */
    abstract fun getLayoutId(): Int

    abstract fun bindContentView(contentView: View)
    /**
     * Cache filled by findViewCached. A failed lookup is not stored, so it is retried on the next
     * call.
     */
    private val viewsById = LinkedHashMap<Int, View>()

    /**
     * Read only in onCreateDialog, so later changes do not reach an existing dialog.
     */
    var cancelOnTouchOutside: Boolean = true

    override fun onStart() {
        super.onStart()
        updatePeekHeight()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The parent is the sheet container, so making it transparent leaves only the content
        // view's own background visible.
        super.onActivityCreated(savedInstanceState)
        (contentView?.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog: BottomSheetDialog? = null
        try {
            dialog = super.onCreateDialog(savedInstanceState) as? BottomSheetDialog
            if (contentView == null) {
                val layoutRes = getLayoutId()
                if (layoutRes != 0) {
                    contentView = View.inflate(context, layoutRes, null)
                }
            }
            dialog?.setContentView(contentView)
            contentView?.let { bindContentView(it) }
            dialog?.setCanceledOnTouchOutside(cancelOnTouchOutside)
            dialog?.setOnKeyListener { _, keyCode, event ->
                if (keyCode === KeyEvent.KEYCODE_BACK && event.action === KeyEvent.ACTION_UP) {
                    if (isBackIntercepted) {
                        onBackPressed()
                    } else {
                        dismiss()
                    }
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            if (autoCollapse) {
                try {
                    // setContentView has already wrapped contentView in the sheet container, so
                    // the parent's CoordinatorLayout params carry the BottomSheetBehavior.
                    val coordinatorLayout = contentView?.parent as? View
                    val layoutParams = coordinatorLayout?.layoutParams as? CoordinatorLayout.LayoutParams
                    bottomSheetBehavior = layoutParams?.behavior as? BottomSheetBehavior<*>
                    bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // 拖动时直接收回到折叠状态
                            if (newState === BottomSheetBehavior.STATE_DRAGGING) {
                                // Any drag is turned back into the collapsed state, so the sheet
                                // stays at its peek height.
                                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {

                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Posting waits until layout has run, so height is the real laid-out value; for
            // example, content 300px tall gives a peek of 300. The behavior is only set when
            // autoCollapse found one.
            contentView?.post {
                val behavior = bottomSheetBehavior
                if (behavior != null) {
                    behavior.peekHeight = contentView?.height ?: 0
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dialog!!
    }

    override fun onDestroy() {
        super.onDestroy()
        val contentParent = contentView?.parent as? ViewGroup
        // A view that still has a parent cannot be added to another, so detaching lets a reused
        // contentView go into the next dialog.
        contentParent?.removeView(contentView)
    }

    /**
     * Default does nothing, so with isBackIntercepted true and no override, back neither dismisses
     * nor does anything else.
     */
    open fun onBackPressed() {

    }

    override fun show(manager: FragmentManager?, tag: String) {
        val transaction = manager?.beginTransaction()
        // Removes this fragment in its own transaction before super.show adds it again under the
        // tag.
        transaction?.remove(this)?.commit()
        super.show(manager, tag)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        removeFromFragmentManager()
    }

    fun removeFromFragmentManager() {
        val manager = fragmentManager
        if (manager != null) {
            val transaction = manager.beginTransaction()
            transaction.remove(this)
            transaction.addToBackStack(null)
        }
    }

    fun <T : View> getView(id: Int): T = findViewCached(id)

    /**
     * Checks the cache first, then searches contentView. The cast to T is unchecked, so a wrong
     * type only fails where the caller uses the result.
     */
    fun <T : View> findViewCached(resId: Int): T {
        return (viewsById[resId]
                ?: contentView?.findViewById<View>(resId)?.also { viewsById.put(resId, it) }) as T
    }

    private fun updatePeekHeight() {
        if (contentView != null) {
            // This cast throws if contentView has no parent yet, so it relies on onStart running
            // after the dialog has attached the content.
            val coordinator = contentView?.parent as View
            val behavior = BottomSheetBehavior.from(coordinator)
            // MeasureSpec 0 is UNSPECIFIED, so measuredHeight is the content's natural height,
            // used as the peek height.
            contentView!!.measure(0, 0)
            behavior.peekHeight = contentView!!.measuredHeight
            val layoutParams = coordinator.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            coordinator.layoutParams = layoutParams
        }
    }
}

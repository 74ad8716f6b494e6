/*
 * Fragment that shows one audit status, picked by an Int type code, as an icon, a status text and
 * the visibility of a notice and a "more" link. newInstance stores the code in the arguments.
 * onCreateView copies it into mType before inflating, and onViewCreated then binds the click
 * targets and draws that status. showStatus can also be called later to switch the status, but
 * only while the view exists, since every lookup goes through requireView().
 */
package com.torrofen.spcar.app.fragemnt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evtarix.base.driver.model.DriverInfoModel
import com.torrofen.spcar.app.R
import unnamed.AuditStatus
import unnamed.ContactServiceDialog
import unnamed.ViewIds
import unnamed.setOnSimpleClickListener

class VerifyFragment : Fragment() {

    /**
     * Current status code. It stays null only when the fragment has no arguments; onViewCreated
     * then draws nothing and the layout defaults remain.
     */
    var mType: Int? = null
    var mErrorReasons: List<DriverInfoModel.DriverAuthApplyLogs>? = null

    companion object Factory {
        /**
         * The code is boxed and stored with putSerializable; onCreateView reads it back with
         * getInt under the same "type" key.
         */
        fun newInstance(type: Int): VerifyFragment = VerifyFragment().apply {
            arguments = Bundle().apply {
                putSerializable("type", type)
            }
        }
    }

    // region ===================== 初始化 =====================

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are bound here, not in onCreateView, because requireView() only works once
        // onCreateView has returned the view.
        bindClickListeners()
        mType?.let { showStatus(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            // Arguments without a "type" entry fall back to AUDIT_NO_SUBMIT, so such a fragment
            // shows the not-submitted state.
            mType = it.getInt("type", AuditStatus.AUDIT_NO_SUBMIT.result)
        }
        return inflater.inflate(R.layout.fragment_verify, null)
    }

    override fun onResume() {
        super.onResume()
    }

    fun bindClickListeners() {
        // All four targets share one action: goBack opens the contact-service dialog rather than
        // navigating back, and does nothing without an attached activity.
        requireView().findViewById<LinearLayout>(ViewIds.mLlCallService).setOnSimpleClickListener {
            this@VerifyFragment.goBack()
        }
        requireView().findViewById<LinearLayout>(ViewIds.mLlHelpCenter).setOnSimpleClickListener {
            this@VerifyFragment.goBack()
        }
        requireView().findViewById<TextView>(ViewIds.mTvMore).setOnSimpleClickListener {
            this@VerifyFragment.goBack()
        }
        requireView().findViewById<RelativeLayout>(ViewIds.ll_help_accept_order).setOnSimpleClickListener {
            this@VerifyFragment.goBack()
        }
    }

    // endregion

    // region ===================== 页面跳转 =====================

    private fun goBack() {
        activity?.let {
            ContactServiceDialog.showContactDialog(it)
        }
    }

    // endregion

    // region ===================== 状态展示 =====================

    fun showStatus(type: Int) {
        // The code is stored even when no branch below matches it; such a value changes no view.
        this.mType = type

        // Example: showStatus(AuditStatus.AUDIT_AGAIN.result) fails this test and takes the next
        // branch, the same as AUDITING. It sets the check icon and the under-verifying text, shows
        // the notice and hides the more link.
        if (type == AuditStatus.AUDIT_SUBMIT_SUCCESS.result) {
            // 已提交
            requireView().findViewById<ImageView>(ViewIds.mIvStatus).setImageDrawable(context?.getDrawable(R.mipmap.signin_suc))
            requireView().findViewById<TextView>(ViewIds.mTvStatus).text = resources.getString(R.string.submission_success)
            requireView().findViewById<TextView>(ViewIds.mTvNotice).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.mTvMore).visibility = View.GONE

        } else if (type == AuditStatus.AUDITING.result || type == AuditStatus.AUDIT_AGAIN.result) {
            // 审核中
            requireView().findViewById<ImageView>(ViewIds.mIvStatus).setImageDrawable(context?.getDrawable(R.mipmap.signin_check))
            requireView().findViewById<TextView>(ViewIds.mTvStatus).text = resources.getString(R.string.under_verifying)
            requireView().findViewById<TextView>(ViewIds.mTvNotice).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.mTvMore).visibility = View.GONE

        } else if (type == AuditStatus.AUDIT_NO_SUBMIT.result) {
            // 未提交
            requireView().findViewById<ImageView>(ViewIds.mIvStatus).setImageDrawable(context?.getDrawable(R.mipmap.signin_nosubmit))
            requireView().findViewById<TextView>(ViewIds.mTvStatus).text = resources.getString(R.string.verify_no_submit)
            requireView().findViewById<TextView>(ViewIds.mTvNotice).visibility = View.GONE

            // Only the not-submitted state rewrites the more link's text. The failure branch shows
            // the link with whatever text it already has.
            requireView().findViewById<TextView>(ViewIds.mTvMore).apply {
                visibility = View.VISIBLE
                text = resources.getString(R.string.regist_goon)
            }

        } else if (type == AuditStatus.AUDIT_FAILURE.result) {
            // 已拒绝
            requireView().findViewById<ImageView>(ViewIds.mIvStatus).setImageDrawable(context?.getDrawable(R.mipmap.signin_fail))
            requireView().findViewById<TextView>(ViewIds.mTvStatus).text = resources.getString(R.string.verify_fail)
            requireView().findViewById<TextView>(ViewIds.mTvNotice).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.mTvMore).visibility = View.VISIBLE
        }
    }

    // endregion
}

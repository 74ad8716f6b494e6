/*
 * Test screen whose single button gets a TestProdClickListener holding this activity.
 * initSelectDialog shows a bottom dialog with two choices, 先生 and 女士. Item clicks go to
 * TestItemClickListener.
 */
package com.torrofen.spcar.app.test

import android.os.Bundle
import com.ixdevan.app.BaseActivity
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import kotlinx.android.synthetic.main.activity_test_prod_app_main.*
import unnamed.BottomSelectDialog
import unnamed.SelectDialogAdapter
import unnamed.SelectDialogAdapter.ContentSelectBean
import unnamed.TestItemClickListener
import unnamed.TestProdClickListener

class TestProdAppActivity : BaseActivity() {
    /**
     * Null until initSelectDialog runs. Each call then stores the newly shown dialog here.
     */
    var selectDialog: BottomSelectDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_prod_app_main)
        btn_1.setOnClickListener(TestProdClickListener(this))
        LogAutoHelper.onActivityCreate(this)
    }

    fun initSelectDialog() {
        val data = ArrayList<ContentSelectBean>()
        data.add(ContentSelectBean("先生"))
        data.add(ContentSelectBean("女士"))

        selectDialog = BottomSelectDialog.Builder(this)
            .setAdapter(SelectDialogAdapter(data))
            .setIosSelectDialogListener(TestItemClickListener(this))
            .show()
    }
}

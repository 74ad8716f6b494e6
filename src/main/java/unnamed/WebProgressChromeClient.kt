/*
 * Shows a horizontal progress bar at the top of the WebView. The bar is inflated and added once,
 * on the first progress below 100, with a height of 4 pixels. Every later update below 100 makes
 * it visible and sets its progress. For 81–99 the bar is hidden and then shown again in the else
 * branch, so it only stays hidden once progress reaches 100.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar

class WebProgressChromeClient(delegate: WebViewDelegate) : BaseWebChromeClient(delegate) {
    private val progressHeight = 4 //设置进度条高度
    private var progressBar: ProgressBar? = null
    /**
     * Keeps the bar from being added to the WebView more than once; it is set only after addView
     * succeeds.
     */
    private var progressAdded = false

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (newProgress > 80) { //隐藏进度条
            progressBar?.let {
                it.visibility = View.GONE
            }
        }
        if (newProgress == 100) { //隐藏进度条
            progressBar?.let {
                it.visibility = View.GONE
            }
        } else {
            //避免重复添加
            if (!progressAdded) {
                progressBar = LayoutInflater.from(mWebViewDelegate.context).inflate(LayoutIds2.progress_horizontal,
                        null) as ProgressBar
                progressBar?.let {
                    it.max = 100
                    it.progress = 0
                    //进度条加入网页
                    mWebViewDelegate.webView.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, progressHeight)
                    progressAdded = true
                }
            }
            progressBar?.let {
                it.visibility = View.VISIBLE
                it.progress = newProgress
            }
        }

    }

}

/*
 * On each click, lowers the item's costs by 5 and writes the new value into its text field. A
 * value below 5, such as 3, is left unchanged.
 */
package unnamed

import android.view.View

import com.torrofen.spcar.app.view.CostsItem

class CostsDecrementListener(private val item: CostsItem) : View.OnClickListener {
  override fun onClick(v: View?) {
    if (item.costs > 0) {
      if (item.costs >= 5) {
        item.costs = item.costs - 5
        item.etCosts.setText(item.costs.toString())
      }
    }
  }

}

/*
 * Each click adds 5 to the item's costsValue and writes it back to etCosts, so 10 becomes 15.
 */
package unnamed

import android.view.View

import com.torrofen.spcar.app.view.CostsItem

class CostsAddClickListener(private val item: CostsItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        item.costsValue += 5
        item.etCosts.setText(item.costsValue.toString())
    }

}

/*
 * Holds a list of location points that must be assigned before it is read; reading it earlier
 * throws.
 */
package unnamed

import java.util.ArrayList

class ListDataHolder {
    lateinit var data: ArrayList<LocationPoint>
}

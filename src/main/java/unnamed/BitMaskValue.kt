/*
 * Contract for an object that exposes an integer value paired with an integer mask.
 */
package unnamed

public interface BitMaskValue {
    public val value: Int
    public val mask: Int
}

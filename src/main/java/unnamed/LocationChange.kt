/*
 * Mutable holder pairing a previous and a current location with an accuracy value.
 */
package unnamed

class LocationChange(var lastLocation:LocationInfo,var currentLocation:LocationInfo,var accuracy:Float){

}

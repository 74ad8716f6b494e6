package unnamed;

/**
 * One meter reading of an order: distance in metres, times in milliseconds, fees in cents.
 * The fee parts are filled by the calculator (Lua script or the local one); the server totals are
 * merged in by the order meter's server sync.
 */
public class MeterModel {
    private String orderId = "";
    private double totalFee;
    private double totalMiles;
    private long totalTime;
    private long currentTime;
    /** distance above which the long-distance fee applies, in metres */
    private double baseMiles;
    private int startPrice;
    private double dynamicRate;
    private double maxDynamicPrice;
    private double dynamicPrice;
    private double packageMileage;
    private long packageTime;
    private double carStartMile;
    private double carLastMile;
    /** distance and time of the last step */
    private double internalMiles;
    private long internalTime;
    /** part of the last step above the base distance */
    private double overLessBaseMile;
    private int calcBaseMileOverMileage;
    private boolean calcPackageOverMileage;
    private boolean calcPackageOverTime;
    private boolean finishMeter;
    private double normalMileage;
    private double normalMileagePrice;
    private double peakMileage;
    private double peakMileagePrice;
    private long normalTime;
    private double normalTimePrice;
    private long peakTime;
    private double peakTimePrice;
    private double longDistance;
    private double longDistancePrice;
    private double nightMiles;
    private double nightMilesFee;
    private long nightTimes;
    private double nightTimesFee;
    private int lbsTraceDistance;
    private long serverTotalTime;
    private double serverTotalMiles;
    private double serverTotalPrice;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public double getTotalFee() { return totalFee; }
    public void setTotalFee(double totalFee) { this.totalFee = totalFee; }
    public double getTotalMiles() { return totalMiles; }
    public void setTotalMiles(double totalMiles) { this.totalMiles = totalMiles; }
    public long getTotalTime() { return totalTime; }
    public void setTotalTime(long totalTime) { this.totalTime = totalTime; }
    public long getCurrentTime() { return currentTime; }
    public void setCurrentTime(long currentTime) { this.currentTime = currentTime; }
    public double getBaseMiles() { return baseMiles; }
    public void setBaseMiles(double baseMiles) { this.baseMiles = baseMiles; }
    public int getStartPrice() { return startPrice; }
    public void setStartPrice(int startPrice) { this.startPrice = startPrice; }
    public double getDynamicRate() { return dynamicRate; }
    public void setDynamicRate(double dynamicRate) { this.dynamicRate = dynamicRate; }
    public double getMaxDynamicPrice() { return maxDynamicPrice; }
    public void setMaxDynamicPrice(double maxDynamicPrice) { this.maxDynamicPrice = maxDynamicPrice; }
    public double getDynamicPrice() { return dynamicPrice; }
    public void setDynamicPrice(double dynamicPrice) { this.dynamicPrice = dynamicPrice; }
    public double getPackageMileage() { return packageMileage; }
    public void setPackageMileage(double packageMileage) { this.packageMileage = packageMileage; }
    public long getPackageTime() { return packageTime; }
    public void setPackageTime(long packageTime) { this.packageTime = packageTime; }
    public double getCarStartMile() { return carStartMile; }
    public void setCarStartMile(double carStartMile) { this.carStartMile = carStartMile; }
    public double getCarLastMile() { return carLastMile; }
    public void setCarLastMile(double carLastMile) { this.carLastMile = carLastMile; }
    public double getInternalMiles() { return internalMiles; }
    public void setInternalMiles(double internalMiles) { this.internalMiles = internalMiles; }
    public long getInternalTime() { return internalTime; }
    public void setInternalTime(long internalTime) { this.internalTime = internalTime; }
    public double getOverLessBaseMile() { return overLessBaseMile; }
    public void setOverLessBaseMile(double overLessBaseMile) { this.overLessBaseMile = overLessBaseMile; }
    public int getCalcBaseMileOverMileage() { return calcBaseMileOverMileage; }
    public void setCalcBaseMileOverMileage(int calcBaseMileOverMileage) { this.calcBaseMileOverMileage = calcBaseMileOverMileage; }
    public boolean isCalcPackageOverMileage() { return calcPackageOverMileage; }
    public void setCalcPackageOverMileage(boolean calcPackageOverMileage) { this.calcPackageOverMileage = calcPackageOverMileage; }
    public boolean isCalcPackageOverTime() { return calcPackageOverTime; }
    public void setCalcPackageOverTime(boolean calcPackageOverTime) { this.calcPackageOverTime = calcPackageOverTime; }
    public boolean isFinishMeter() { return finishMeter; }
    public void setFinishMeter(boolean finishMeter) { this.finishMeter = finishMeter; }
    public double getNormalMileage() { return normalMileage; }
    public void setNormalMileage(double normalMileage) { this.normalMileage = normalMileage; }
    public double getNormalMileagePrice() { return normalMileagePrice; }
    public void setNormalMileagePrice(double normalMileagePrice) { this.normalMileagePrice = normalMileagePrice; }
    public double getPeakMileage() { return peakMileage; }
    public void setPeakMileage(double peakMileage) { this.peakMileage = peakMileage; }
    public double getPeakMileagePrice() { return peakMileagePrice; }
    public void setPeakMileagePrice(double peakMileagePrice) { this.peakMileagePrice = peakMileagePrice; }
    public long getNormalTime() { return normalTime; }
    public void setNormalTime(long normalTime) { this.normalTime = normalTime; }
    public double getNormalTimePrice() { return normalTimePrice; }
    public void setNormalTimePrice(double normalTimePrice) { this.normalTimePrice = normalTimePrice; }
    public long getPeakTime() { return peakTime; }
    public void setPeakTime(long peakTime) { this.peakTime = peakTime; }
    public double getPeakTimePrice() { return peakTimePrice; }
    public void setPeakTimePrice(double peakTimePrice) { this.peakTimePrice = peakTimePrice; }
    public double getLongDistance() { return longDistance; }
    public void setLongDistance(double longDistance) { this.longDistance = longDistance; }
    public double getLongDistancePrice() { return longDistancePrice; }
    public void setLongDistancePrice(double longDistancePrice) { this.longDistancePrice = longDistancePrice; }
    public double getNightMiles() { return nightMiles; }
    public void setNightMiles(double nightMiles) { this.nightMiles = nightMiles; }
    public double getNightMilesFee() { return nightMilesFee; }
    public void setNightMilesFee(double nightMilesFee) { this.nightMilesFee = nightMilesFee; }
    public long getNightTimes() { return nightTimes; }
    public void setNightTimes(long nightTimes) { this.nightTimes = nightTimes; }
    public double getNightTimesFee() { return nightTimesFee; }
    public void setNightTimesFee(double nightTimesFee) { this.nightTimesFee = nightTimesFee; }
    public int getLbsTraceDistance() { return lbsTraceDistance; }
    public void setLbsTraceDistance(int lbsTraceDistance) { this.lbsTraceDistance = lbsTraceDistance; }
    public long getServerTotalTime() { return serverTotalTime; }
    public void setServerTotalTime(long serverTotalTime) { this.serverTotalTime = serverTotalTime; }
    public double getServerTotalMiles() { return serverTotalMiles; }
    public void setServerTotalMiles(double serverTotalMiles) { this.serverTotalMiles = serverTotalMiles; }
    public double getServerTotalPrice() { return serverTotalPrice; }
    public void setServerTotalPrice(double serverTotalPrice) { this.serverTotalPrice = serverTotalPrice; }

    @Override
    public String toString() {
        return "MeterModel{orderId=" + orderId + ", totalFee=" + totalFee + ", totalMiles=" + totalMiles
                + ", totalTime=" + totalTime + ", currentTime=" + currentTime + ", dynamicPrice=" + dynamicPrice
                + ", normalMileage=" + normalMileage + "/" + normalMileagePrice
                + ", peakMileage=" + peakMileage + "/" + peakMileagePrice
                + ", normalTime=" + normalTime + "/" + normalTimePrice
                + ", peakTime=" + peakTime + "/" + peakTimePrice
                + ", longDistance=" + longDistance + "/" + longDistancePrice
                + ", nightMiles=" + nightMiles + "/" + nightMilesFee
                + ", nightTimes=" + nightTimes + "/" + nightTimesFee
                + ", lbsTraceDistance=" + lbsTraceDistance
                + ", server=" + serverTotalMiles + "/" + serverTotalTime + "/" + serverTotalPrice
                + ", finish=" + finishMeter + "}";
    }
}

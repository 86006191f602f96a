/*
 * Holds a named tally of SMS outcomes for one statistics item: submitted, successful,
 * handler-failed, submit-failed and send-failed counts. Factories build either an all-zero tally
 * or a random one whose failure counts and successes add up to the submitted count. The count
 * methods then add deltas onto the existing values, while the setters overwrite them.
 */
package cog.bengxiao.business.cache.statistics.model;

import java.util.Random;

public class SmsStatisticsItems {

    private String  itemName;
    private int     submitCount;
    private int     successCount;
    private int     hanlderFailCount;
    private int     submitFailCount;
    private int     sendFailCount;

    public static SmsStatisticsItems defaultItemsResult() {
        return defaultItemsResult("项目");
    }

    /**
     * Sets every counter to zero so that a fresh tally can be summed into with the count methods.
     */
    public static SmsStatisticsItems defaultItemsResult(String itemsName) {
        SmsStatisticsItems defaultValue = new SmsStatisticsItems();
        defaultValue.submitCount = 0;
        defaultValue.hanlderFailCount = 0;
        defaultValue.sendFailCount = 0;
        defaultValue.submitFailCount = 0;
        defaultValue.successCount = 0;
        defaultValue.itemName = itemsName;
        return defaultValue;
    }

    public static SmsStatisticsItems randomResult() {
        SmsStatisticsItems defaultValue = new SmsStatisticsItems();
        // Draws submitCount from 10 to 50, then each failure count from what the earlier ones
        // leave; since randomNumber with min 0 stays below its max, successCount is always at
        // least 1, e.g. 20 submitted with 5, 8 and 3 failures leaves 4 successes.
        defaultValue.submitCount = defaultValue.randomNumber(50, 10);
        defaultValue.hanlderFailCount = defaultValue.randomNumber(defaultValue.submitCount, 0);
        defaultValue.submitFailCount = defaultValue.randomNumber(defaultValue.submitCount - defaultValue.hanlderFailCount, 0);
        defaultValue.sendFailCount = defaultValue.randomNumber(defaultValue.submitCount - defaultValue.hanlderFailCount - defaultValue.submitFailCount, 0);
        defaultValue.successCount = defaultValue.submitCount - defaultValue.hanlderFailCount - defaultValue.submitFailCount - defaultValue.sendFailCount;
        defaultValue.itemName = "项目";
        return defaultValue;
    }

    /**
     * Each instance gets its own Random, used only by randomNumber.
     */
    private final Random random = new Random();

    /**
     * Returns 0 when max is not positive or is below min, which also keeps nextInt from getting a
     * non-positive bound; a negative min is raised to 0.
     */
    private int randomNumber(int max, int min) {
        if(max <= 0 || max < min) return 0;
        if(min <= 0) min = 0;
        // For max 50 and min 10, nextInt gives 0 to 49, modulo 41 gives 0 to 40, and adding 10
        // gives 10 to 50; with min 0 the modulo changes nothing and the result is 0 to max-1.
        return random.nextInt(max) % (max - min + 1) + min;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getSubmitCount() {
        return submitCount;
    }

    public void setSubmitCount(int submitCount) {
        this.submitCount = submitCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public int getHanlderFailCount() {
        return hanlderFailCount;
    }

    public void setHanlderFailCount(int hanlderFailCount) {
        this.hanlderFailCount = hanlderFailCount;
    }

    public int getSubmitFailCount() {
        return submitFailCount;
    }

    public void setSubmitFailCount(int submitFailCount) {
        this.submitFailCount = submitFailCount;
    }

    public int getSendFailCount() {
        return sendFailCount;
    }

    public void setSendFailCount(int sendFailCount) {
        this.sendFailCount = sendFailCount;
    }

    /**
     * The count methods add to the current value instead of replacing it, and int overflow wraps
     * silently.
     */
    public void countSubmitCount(int submitCount) {
        this.submitCount += submitCount;
    }

    public void countSuccessCount(int successCount) {
        this.successCount += successCount;
    }

    public void countHanlderFailCount(int hanlderFailCount) {
        this.hanlderFailCount += hanlderFailCount;
    }

    public void countSubmitFailCount(int submitFailCount) {
        this.submitFailCount += submitFailCount;
    }

    public void countSendFailCount(int sendFailCount) {
        this.sendFailCount += sendFailCount;
    }

}

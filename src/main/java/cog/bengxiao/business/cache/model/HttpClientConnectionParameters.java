/*
 * Adds HTTP channel settings to the base channel parameters: the submit address, method and
 * encoding, plus how delivery reports and inbound messages are fetched. The report and inbound
 * settings can come from direct setters or from loadConfig, which copies them out of the paramters
 * map. Call setParamters before loadConfig, or the map is null and the first read fails. Because
 * loadConfig overwrites all eight report and inbound fields, any values set on them earlier are
 * lost when it runs.
 */
package cog.bengxiao.business.cache.model;

import cog.support.util.common.model.MapRecord;

public class HttpClientConnectionParameters extends ClientConnectionParameters{

    /**
     * 解析器
     */
    private String httpApiAdapater;
    /**
     * 发送路径
     */
    private String submitUrl;
    /**
     * 编码格式
     */
    private String character;
    /**
     * submit GET 0 POST 1
     */
    private int submitHttpMethod;
    /**
     * 组合提交条数
     */
    private int combinationSize;
    /**
     * 报告获取方式 1 PULL  0 Push
     */
    private int reportGetType;
    /**
     * 报告查询方法
     */
    private int reportQueryMethod;
    /**
     *  拉报告时间间隔
     */
    private long reportQuerySleepTime = 0L;
    /**
     * 报告查询地址
     */
    private String reportQueryUrl;
    /**
     * 上行获取方法
     */
    private int deliverGetType;
    /**
     * 上行查询方法
     */
    private int deliverQueryMethod;
    /**
     * 拉取上行时间间隔
     */
    private long deliverQuerySleepTime = 0L;
    /**
     * 上行查询地址
     */
    private String deliverQueryUrl;
    /**
     * 通道扩展参数, 由 loadConfig 读取
     */
    private MapRecord<String,Object> paramters;

    /**
     * Reads each of the eight report and inbound settings from paramters, passing the second
     * argument as the fallback. The report sleep time falls back to 0, while the inbound sleep
     * time falls back to 1. Both sleep times are read as ints and widened into the long fields.
     * The submit address, method, encoding, adapter and combination size are not touched here.
     */
    public void loadConfig(){
        this.reportGetType = paramters.getInteger("reportGetType", 1);
        this.reportQueryMethod = paramters.getInteger("reportQueryMethod", 1);
        // The int result widens to long, so 500 in the map becomes 500L.
        this.reportQuerySleepTime = paramters.getInteger("reportQuerySleepTime", 0);
        this.reportQueryUrl = paramters.getString("reportQueryUrl", "");
        this.deliverGetType = paramters.getInteger("deliverGetType", 1);
        this.deliverQueryMethod = paramters.getInteger("deliverQueryMethod", 1);
        // The fallback here is 1, while the field starts at 0L, so a map without this key changes
        // the value from 0 to 1.
        this.deliverQuerySleepTime = paramters.getInteger("deliverQuerySleepTime", 1);
        this.deliverQueryUrl = paramters.getString("deliverQueryUrl", "");
    }

    /**
     * Holds 0 until loadConfig or the setter changes it.
     */
    public long getReportQuerySleepTime() {
        return reportQuerySleepTime;
    }

    public void setReportQuerySleepTime(long reportQuerySleepTime) {
        this.reportQuerySleepTime = reportQuerySleepTime;
    }

    public long getDeliverQuerySleepTime() {
        return deliverQuerySleepTime;
    }

    public void setDeliverQuerySleepTime(long deliverQuerySleepTime) {
        this.deliverQuerySleepTime = deliverQuerySleepTime;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }

    /**
     * Hands back the map itself, the same one that loadConfig reads.
     */
    public MapRecord<String, Object> getParamters() {
        return paramters;
    }

    public void setParamters(MapRecord<String, Object> paramters) {
        this.paramters = paramters;
    }

    public String getHttpApiAdapater() {
        return httpApiAdapater;
    }

    public void setHttpApiAdapater(String httpApiAdapater) {
        this.httpApiAdapater = httpApiAdapater;
    }

    public int getSubmitHttpMethod() {
        return submitHttpMethod;
    }

    public void setSubmitHttpMethod(int submitHttpMethod) {
        this.submitHttpMethod = submitHttpMethod;
    }

    public int getCombinationSize() {
        return combinationSize;
    }

    public void setCombinationSize(int combinationSize) {
        this.combinationSize = combinationSize;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public int getReportGetType() {
        return reportGetType;
    }

    public void setReportGetType(int reportGetType) {
        this.reportGetType = reportGetType;
    }

    public int getReportQueryMethod() {
        return reportQueryMethod;
    }

    public void setReportQueryMethod(int reportQueryMethod) {
        this.reportQueryMethod = reportQueryMethod;
    }

    public String getReportQueryUrl() {
        return reportQueryUrl;
    }

    public void setReportQueryUrl(String reportQueryUrl) {
        this.reportQueryUrl = reportQueryUrl;
    }

    public int getDeliverGetType() {
        return deliverGetType;
    }

    public void setDeliverGetType(int deliverGetType) {
        this.deliverGetType = deliverGetType;
    }

    public int getDeliverQueryMethod() {
        return deliverQueryMethod;
    }

    public void setDeliverQueryMethod(int deliverQueryMethod) {
        this.deliverQueryMethod = deliverQueryMethod;
    }

    public String getDeliverQueryUrl() {
        return deliverQueryUrl;
    }

    public void setDeliverQueryUrl(String deliverQueryUrl) {
        this.deliverQueryUrl = deliverQueryUrl;
    }
}

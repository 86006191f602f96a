/*
 * Carries the connection and sending settings of one message channel, which
 * IChannelConfigDataCache saves, returns and lists by channel id or business tag. Each setting is
 * a plain field behind a getter and setter, and no setter checks its input. A few fields start
 * with defaults, which hold until a setter overwrites them: window 1000, message length 70,
 * signature 0, two submit threads, two response threads, user extend model 1 and flash messages 0.
 * Every other field starts at null or zero. HttpClientConnectionParameters extends this class with
 * settings for the HTTP side of a channel.
 */
package cog.bengxiao.business.cache.model;

public class ClientConnectionParameters {

    /**
     * 通道ID
     */
    private String channelId;
    /**
     * 平台用户名
     */
    private String username;
    /**
     * 平台用户密码
     */
    private String password;
    /**
     * 企业代码
     */
    private String enterpriseCode;
    /**
     * 语序号码
     */
    private String sqNumber;
    /**
     * 业务代码
     */
    private String servicesCode;
    /**
     * 节点ID
     */
    private long nodeId;
    /**
     * 短信接收平台IP地址
     */
    private String listenerIp;
    /**
     * 短信接收平台端口号
     */
    private int listenerPort;
    /**
     * 默认调整窗口为1000
     */
    private int windowWidth = 1000;
    /**
     * 短信长度
     */
    private int wordCount = 70;
    /**
     * 接收平台账号
     */
    private String accpetuser;
    /**
     * 接收平台密码
     */
    private String accpetpassword;
    /**
     * 通道发送速度
     */
    private int sendSpeed;
    /**
     * 通道IP
     */
    private String connectionIp;
    /**
     * 通道端口号
     */
    private int connectionPort;
    /**
     * 通道绑定业务标识
     */
    private String channelServices;
    /**
     * 通道绑定的接入号码
     */
    private String buildIp;
    /**
     * 通道签名 1-代表追加在短信后面 ， 0-代表不追加签名 , 2-代表不追加且追加扩展到SM
     */
    private int signature = 0;
    /**
     * 连接协议类型,0-TCP, 1-HTTP, 2-WEB_SOCKET,3-HTTPS
     */
    private int protocolType;
    /**
     * 通道开关 1-代表开启通道 0-代表关闭通道
     */
    private int channelSwitch;
    /**
     * 提交线程数量
     */
    private int submitThreadCount = 2;
    /**
     * 响应线程线程数量
     */
    private int responseThreadCount = 2;
    /**
     * 协议标识
     */
    private String protocolId;
    /**
     * 协议版本
     */
    private int protocolValue;
    /**
     * 用户扩展标识, 0-代表关闭,1-代表后获取后分配扩展号码
     */
    private int userExtendModel = 1;


    /**
     * The flashSms field is declared below its accessors, which Java allows, and it starts at 0.
     */
    public int getFlashSms() {
        return flashSms;
    }

    public void setFlashSms(int flashSms) {
        this.flashSms = flashSms;
    }

    /**
     * 闪信开关 0-代表关闭 1-代表开启
     */
    private int flashSms = 0;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    public String getSqNumber() {
        return sqNumber;
    }

    public void setSqNumber(String sqNumber) {
        this.sqNumber = sqNumber;
    }

    public String getServicesCode() {
        return servicesCode;
    }

    public void setServicesCode(String servicesCode) {
        this.servicesCode = servicesCode;
    }

    /**
     * The node id is the only long field here, so ids beyond the int range are kept as they are.
     */
    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public String getListenerIp() {
        return listenerIp;
    }

    public void setListenerIp(String listenerIp) {
        this.listenerIp = listenerIp;
    }

    public int getListenerPort() {
        return listenerPort;
    }

    public void setListenerPort(int listenerPort) {
        this.listenerPort = listenerPort;
    }

    /**
     * Returns 1000 unless setWindowWidth has been called, since the field is given that value when
     * the object is built.
     */
    public int getWindowWidth() {
        return windowWidth;
    }

    public void setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
    }

    /**
     * Returns 70 until setWordCount changes it.
     */
    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public String getAccpetuser() {
        return accpetuser;
    }

    public void setAccpetuser(String accpetuser) {
        this.accpetuser = accpetuser;
    }

    public String getAccpetpassword() {
        return accpetpassword;
    }

    public void setAccpetpassword(String accpetpassword) {
        this.accpetpassword = accpetpassword;
    }

    public int getSendSpeed() {
        return sendSpeed;
    }

    public void setSendSpeed(int sendSpeed) {
        this.sendSpeed = sendSpeed;
    }

    public String getConnectionIp() {
        return connectionIp;
    }

    public void setConnectionIp(String connectionIp) {
        this.connectionIp = connectionIp;
    }

    public int getConnectionPort() {
        return connectionPort;
    }

    public void setConnectionPort(int connectionPort) {
        this.connectionPort = connectionPort;
    }

    public String getChannelServices() {
        return channelServices;
    }

    public void setChannelServices(String channelServices) {
        this.channelServices = channelServices;
    }

    public String getBuildIp() {
        return buildIp;
    }

    public void setBuildIp(String buildIp) {
        this.buildIp = buildIp;
    }

    /**
     * Returns the raw code as stored. The setter takes any int, so a value outside the three codes
     * listed on the field is kept as it is.
     */
    public int getSignature() {
        return signature;
    }

    public void setSignature(int signature) {
        this.signature = signature;
    }

    /**
     * The field has no initializer, so an object whose protocol type was never set reports 0, the
     * first code listed on the field.
     */
    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    /**
     * Like protocolType, this field has no initializer, so an object never given a value reports
     * 0, the code listed for a closed channel.
     */
    public int getChannelSwitch() {
        return channelSwitch;
    }

    public void setChannelSwitch(int channelSwitch) {
        this.channelSwitch = channelSwitch;
    }

    /**
     * Starts at 2. The setter takes zero or negative counts as well, because nothing is checked
     * here.
     */
    public int getSubmitThreadCount() {
        return submitThreadCount;
    }

    public void setSubmitThreadCount(int submitThreadCount) {
        this.submitThreadCount = submitThreadCount;
    }

    /**
     * Starts at 2, with no checks in the setter.
     */
    public int getResponseThreadCount() {
        return responseThreadCount;
    }

    public void setResponseThreadCount(int responseThreadCount) {
        this.responseThreadCount = responseThreadCount;
    }


    public String getProtocolId() {
        return protocolId;
    }

    public void setProtocolId(String protocolId) {
        this.protocolId = protocolId;
    }

    public int getProtocolValue() {
        return protocolValue;
    }

    public void setProtocolValue(int protocolValue) {
        this.protocolValue = protocolValue;
    }

    /**
     * Starts at 1, not 0, so a new object has this mode on unless setUserExtendModel(0) is called.
     */
    public int getUserExtendModel() {
        return userExtendModel;
    }

    public void setUserExtendModel(int userExtendModel) {
        this.userExtendModel = userExtendModel;
    }
}

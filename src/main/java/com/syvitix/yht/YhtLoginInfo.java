/*
 * A plain holder of the logged-in account's identity, broker, group, expiry time and token, with
 * every field defaulting to empty strings.
 */
package com.syvitix.yht;

/**
 * 登陆信息
 */
public class YhtLoginInfo {
    public String accountId = "";
    public String userName = "";  //用户名
    public String accountName = ""; //账号名称
    public String brokerId = ""; //券商ID
    public String branchId = ""; //营业部
    public String groupId = "";
    public String groupName = "";
    public String expireTime = ""; //过期时间
    public String mToken = "";
}

package com.syvitix.yht;

/**
 * 登陆信息
 */
public class YhtLoginInfo {
    /**
     * Every field starts as an empty string rather than null.
     */
    public String accountId = "";
    public String userName = "";  //用户名
    public String phoneNumber = ""; //手机号
    public String idCardNo = ""; //身份证号
    public String nickName = ""; //昵称
    public String avatarUrl = ""; //头像地址
    public String refreshToken = ""; //刷新钥匙
    public String expireTime = ""; //过期时间
    public String mToken = "";
}

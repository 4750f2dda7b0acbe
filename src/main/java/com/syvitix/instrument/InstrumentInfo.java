package com.syvitix.instrument;

/**
 * Every field is text and starts as an empty string, so an unset field reads as "" rather than
 * null; numeric values such as priceTick and volumeMultiple must be parsed by callers.
 */
public class InstrumentInfo {
	public String instrumentId="";	//合约代码
	public String exchangeId="";			//交易所代码
	public String instrumentName="";	//合约名称
	public String exchangeInstId="";	//交易所合约代码
	public String productId="";			//产品代码
	public String productClass="";	//产品类型
	public String deliveryYear="";	//交割年份
	public String deliveryMonth=""; //交割月
	public String maxMarketOrderVolume=""; //市价单最大下单量
	public String minMarketOrderVolume=""; //市价单最小下单量
	public String maxLimitOrderVolume="";  //限价单最大下单量
	public String minLimitOrderVolume=""; //限价单最小下单量
	public String volumeMultiple=""; 	//合约数量乘数
	public String priceTick=""; 			//最小变动价位
	public String createDate=""; 		//创建日
	public String openDate=""; 			//上市日
	public String expireDate=""; 			//到期日
	public String startDelivDate=""; 	//开始交割日
	public String endDelivDate=""; 	//结束交割日
	public String instLifePhase=""; 	//合约生命周期状态
	public String isTrading=""; 			//当前是否交易
	public String positionType=""; 		//持仓类型
	public String positionDateType=""; //持仓日期类型
	public String longMarginRatio=""; 	//多頭保證金率
	public String shortMarginRatio="";  //空頭保證金率
	public String maxMarginSideAlgorithm=""; //是否使用最大保證金計算演算法
	public String underlyingInstrId=""; 	//基礎資產代碼
	public String strikePrice=""; 				//執行價
	public String optionsType=""; 			//買賣權
	public String underlyingMultiple=""; 	//基礎商品乘數
	public String combinationType=""; 	//組合類型
}

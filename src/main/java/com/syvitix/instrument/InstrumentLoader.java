/*
 * Rebuilds an in-memory list of instrument records from the current result of a JIXCommon query.
 * loadInstruments first empties the list, then checks the query's return number, then walks rows 1
 * to the reported total, copying each named column into a new InstrumentInfo as a string. The list
 * is replaced wholesale on each call, so records from an earlier load never survive a later one.
 */
package com.syvitix.instrument;

import com.syvitix.tdxJniBridge.JIXCommon;

import java.util.ArrayList;

public class InstrumentLoader {
	private ArrayList<InstrumentInfo> instruments = new ArrayList<InstrumentInfo>();
	/**
	 * Returns -1 when the return number is nonzero and 1 otherwise. On the -1 path the list has
	 * already been cleared, so a failed load leaves it empty rather than holding the previous
	 * results. With a total of zero the loop body never runs, and 1 is returned with an empty
	 * list.
	 */
	public int loadInstruments(JIXCommon theJIXCommon){		 
		// Removing every element of the list from itself empties it. This must happen before the
		// return-number check for the failure behavior above to hold.
		instruments.removeAll(instruments); 
		int ret = theJIXCommon.getReturnNo();
		if(ret != 0) return -1;
		int totalNum = theJIXCommon.getTotalReturn();
		theJIXCommon.moveToFirst();
		// Row numbers passed to moveToLine start at 1 and include totalNum, so a total of 3 visits
		// rows 1, 2 and 3.
		for(int i = 1; i <= totalNum; i++){ 
			theJIXCommon.moveToLine(i);
			InstrumentInfo theInstrument = new InstrumentInfo();
			theInstrument.instrumentId = theJIXCommon.getItemValueFromKey("InstrumentID");	//合约代码
			theInstrument.exchangeId = theJIXCommon.getItemValueFromKey("ExchangeID");			//交易所代码
			theInstrument.instrumentName = theJIXCommon.getItemValueFromKey("InstrumentName");	//合约名称
			theInstrument.exchangeInstId = theJIXCommon.getItemValueFromKey("ExchangeInstID");	//交易所合约代码
			theInstrument.productId = theJIXCommon.getItemValueFromKey("ProductID");			//产品代码
			theInstrument.productClass = theJIXCommon.getItemValueFromKey("ProductClass");	//产品类型
			theInstrument.deliveryYear = theJIXCommon.getItemValueFromKey("DeliveryYear");	//交割年份
			theInstrument.deliveryMonth = theJIXCommon.getItemValueFromKey("DeliveryMonth"); //交割月
			theInstrument.maxMarketOrderVolume = theJIXCommon.getItemValueFromKey("MaxMarketOrderVolume"); //市价单最大下单量
			theInstrument.minMarketOrderVolume = theJIXCommon.getItemValueFromKey("MinMarketOrderVolume"); //市价单最小下单量
			theInstrument.maxLimitOrderVolume = theJIXCommon.getItemValueFromKey("MaxLimitOrderVolume");  //限价单最大下单量
			theInstrument.minLimitOrderVolume = theJIXCommon.getItemValueFromKey("MinLimitOrderVolume"); //限价单最小下单量
			theInstrument.volumeMultiple = theJIXCommon.getItemValueFromKey("VolumeMultiple"); 	//合约数量乘数
			theInstrument.priceTick = theJIXCommon.getItemValueFromKey("PriceTick"); 			//最小变动价位
			theInstrument.createDate = theJIXCommon.getItemValueFromKey("CreateDate"); 		//创建日
			theInstrument.openDate = theJIXCommon.getItemValueFromKey("OpenDate"); 			//上市日
			theInstrument.expireDate = theJIXCommon.getItemValueFromKey("ExpireDate"); 			//到期日
			theInstrument.startDelivDate = theJIXCommon.getItemValueFromKey("StartDelivDate"); 	//开始交割日
			theInstrument.endDelivDate = theJIXCommon.getItemValueFromKey("EndDelivDate"); 	//结束交割日
			theInstrument.instLifePhase = theJIXCommon.getItemValueFromKey("InstLifePhase"); 	//合约生命周期状态
			theInstrument.isTrading = theJIXCommon.getItemValueFromKey("IsTrading"); 			//当前是否交易
			theInstrument.positionType = theJIXCommon.getItemValueFromKey("PositionType"); 		//持仓类型
			theInstrument.positionDateType = theJIXCommon.getItemValueFromKey("PositionDateType"); //持仓日期类型
			theInstrument.longMarginRatio = theJIXCommon.getItemValueFromKey("LongMarginRatio"); 	//多頭保證金率
			theInstrument.shortMarginRatio = theJIXCommon.getItemValueFromKey("ShortMarginRatio");  //空頭保證金率
			theInstrument.maxMarginSideAlgorithm = theJIXCommon.getItemValueFromKey("MaxMarginSideAlgorithm"); //是否使用最大保證金計算演算法
			theInstrument.underlyingInstrId = theJIXCommon.getItemValueFromKey("UnderlyingInstrID"); 	//基礎資產代碼
			theInstrument.strikePrice = theJIXCommon.getItemValueFromKey("StrikePrice"); 				//執行價
			theInstrument.optionsType = theJIXCommon.getItemValueFromKey("OptionsType"); 			//買賣權
			theInstrument.underlyingMultiple = theJIXCommon.getItemValueFromKey("UnderlyingMultiple"); 	//基礎商品乘數
			theInstrument.combinationType = theJIXCommon.getItemValueFromKey("CombinationType"); 	//組合類型
			// Rows are appended in visit order, so list index i holds row i+1. Duplicate
			// instrument IDs are kept as separate entries.
			instruments.add(theInstrument);
		}
		return 1;
	}
}

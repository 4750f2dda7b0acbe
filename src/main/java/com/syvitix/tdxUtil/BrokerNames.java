/*
 * Maps an integer id to a fixed display label through one static switch, with no state and nothing
 * to set up. Ids 0 through 127, plus 129, 200 and 999, have labels. Every other value, negatives
 * included, matches no case and gets the empty string. Callers cannot tell an unknown id from a
 * blank label, so an empty result means "not listed".
 */
package com.syvitix.tdxUtil;

/**
 * 券商名称转换类
 */
public class BrokerNames {

	/**
	 * Holds no fields, so instances carry nothing; getBrokerName is static and is called on the
	 * class directly.
	 */
	public BrokerNames() {
	}
	
	/**
	 * Resolves the label by an exact match on nQsId, with no range check and no default branch.
	 * The result starts as the empty string set just below and is replaced only when a case
	 * matches. The same id always returns the same literal.
	 */
	public static String getBrokerName(int nQsId){
		// This starting value is the answer for unmatched ids; without it the variable would be
		// unassigned on that path and the method would not compile.
		String brokerName = "";
		// Each case assigns and then breaks; a missing break lets the next case overwrite the
		// label, so dropping the one after case 5 would make 5 return the label of 6. Java rejects
		// duplicate case constants, so a new id must use a number not already listed.
		switch (nQsId) {
        // Id 0 is the only one mapped to 通用 rather than a numbered label.
        case 0:
        	brokerName = "通用";
        	break;
        // From 1 upward, most cases return 示例券商 followed by the same number as the case, so id 7
        // gives 示例券商7; keep the two in step when editing.
        case 1:
        	brokerName = "示例券商1";
        	break;
        case 2:
        	brokerName = "示例券商2";
        	break;
        case 3:
        	brokerName = "示例券商3";
        	break;
        case 4:
        	brokerName = "示例券商4";
        	break;
        case 5:
        	brokerName = "示例券商5";
        	break;
        case 6:
        	brokerName = "示例券商6";
        	break;
        case 7:
        	brokerName = "示例券商7";
        	break;
        case 8:
        	brokerName = "示例券商8";
        	break;
        case 9:
        	brokerName = "示例券商9";
        	break;
        case 10:
        	brokerName = "示例券商10";
        	break;
        case 11:
        	brokerName = "示例券商11";
        	break;
        case 12:
        	brokerName = "示例券商12";
        	break;
        case 13:
        	brokerName = "示例券商13";
        	break;
        case 14:
        	brokerName = "示例券商14";
        	break;
        case 15:
        	brokerName = "示例券商15";
        	break;
        case 16:
        	brokerName = "示例券商16";
        	break;
        case 17:
        	brokerName = "示例券商17";
        	break;
        case 18:
        	brokerName = "示例券商18";
        	break;
        case 19:
        	brokerName = "示例券商19";
        	break;
        case 20:
        	brokerName = "示例券商20";
        	break;
        case 21:
        	brokerName = "示例券商21";
        	break;
        case 22:
        	brokerName = "示例券商22";
        	break;
        case 23:
        	brokerName = "示例券商23";
        	break;
        case 24:
        	brokerName = "示例券商24";
        	break;
        case 25:
        	brokerName = "示例券商25";
        	break;
        case 26:
        	brokerName = "示例券商26";
        	break;
        case 27:
        	brokerName = "示例券商27";
        	break;
        case 28:
        	brokerName = "示例券商28";
        	break;
        case 29:
        	brokerName = "示例券商29";
        	break;
        case 30:
        	brokerName = "示例券商30";
        	break;
        case 31:
        	brokerName = "示例券商31";
        	break;
        case 32:
        	brokerName = "示例券商32";
        	break;
        case 33:
        	brokerName = "示例券商33";
        	break;
        case 34:
        	brokerName = "示例券商34";
        	break;
        case 35:
        	brokerName = "示例券商35";
        	break;

        // The blank lines between case groups carry no meaning; the switch treats all cases alike
        // regardless of grouping or order.
        case 36:
        	brokerName = "示例券商36";
        	break;
        case 37:
        	brokerName = "示例券商37";
        	break;
        case 38:
        	brokerName = "示例券商38";
        	break;
        case 39:
        	brokerName = "示例券商39";
        	break;
        case 40:
        	brokerName = "示例券商40";
        	break;
        case 41:
        	brokerName = "示例券商41";
        	break;
        case 42:
        	brokerName = "示例券商42";
        	break;
        case 43:
        	brokerName = "示例券商43";
        	break;
        case 44:
        	brokerName = "示例券商44";
        	break;
        case 45:
        	brokerName = "示例券商45";
        	break;
        case 46:
        	brokerName = "示例券商46";
        	break;
        case 47:
        	brokerName = "示例券商47";
        	break;
        	
        case 48:
        	brokerName = "示例券商48";
        	break;
        case 49:
        	brokerName = "示例券商49";
        	break;
        case 50:
        	brokerName = "示例券商50";
        	break;
        case 51:
        	brokerName = "示例券商51";
        	break;
        case 52:
        	brokerName = "示例券商52";
        	break;
        case 53:
        	brokerName = "示例券商53";
        	break;
        case 54:
        	brokerName = "示例券商54";
        	break;
        case 55:
        	brokerName = "示例券商55";
        	break;
        case 56:
        	brokerName = "示例券商56";
        	break;
        case 57:
        	brokerName = "示例券商57";
        	break;
        case 58:
        	brokerName = "示例券商58";
        	break;
        case 59:
        	brokerName = "示例券商59";
        	break;
        case 60:
        	brokerName = "示例券商60";
        	break;
        case 61:
        	brokerName = "示例券商61";
        	break;
        case 62:
        	brokerName = "示例券商62";
        	break;
        case 63:
        	brokerName = "示例券商63";
        	break;
        // Indentation changes from here but the pattern holds: case n assigns 示例券商n and breaks.
        case 64:       
      	  	brokerName = "示例券商64";
      	  	break;
        case 65:       
      	  	brokerName = "示例券商65";
      	  	break;
        case 66:       
      	  	brokerName = "示例券商66";
      	  	break;

        case 67:       
      	  	brokerName = "示例券商67";
      	  	break;
        case 68:       
      	  	brokerName = "示例券商68";
      	  	break;
        case 69:       
      	  	brokerName = "示例券商69";
      	  	break;
        case 70:       
      	  	brokerName = "示例券商70";
      	  	break;
        case 71:       
      	  	brokerName = "示例券商71";
      	  	break;
        case 72:       
      	  	brokerName = "示例券商72";
      	  	break;
        case 73:       
      	  	brokerName = "示例券商73";
      	  	break;
        case 74:       
      	  	brokerName = "示例券商74";
      	  	break;
        case 75:       
      	  	brokerName = "示例券商75";
      	  	break;
        case 76:       
      	  	brokerName = "示例券商76";
      	  	break;
        case 77:       
      	  	brokerName = "示例券商77";
      	  	break;
        case 78:       
      	  	brokerName = "示例券商78";
      	  	break;
        case 79:       
      	  	brokerName = "示例券商79";
      	  	break;
        case 80:       
      	  	brokerName = "示例券商80";
      	  	break;
        case 81:       
      	  	brokerName = "示例券商81";
      	  	break;
        case 82:       
      	  	brokerName = "示例券商82";
      	  	break;
        case 83:       
      	  	brokerName = "示例券商83";
      	  	break;
        case 84:       
      	  	brokerName = "示例券商84";
      	  	break;
        case 85:       
      	  	brokerName = "示例券商85";
      	  	break;
        case 86:       
      	  	brokerName = "示例券商86";
      	  	break;
        case 87:       
      	  	brokerName = "示例券商87";
      	  	break;
        case 88:       
      	  	brokerName = "示例券商88";
      	  	break;
        case 89:       
      	  	brokerName = "示例券商89";
      	  	break;
        case 90:       
      	  	brokerName = "示例券商90";
      	  	break;
        case 91:       
      	  	brokerName = "示例券商91";
      	  	break;
        case 92:       
      	  	brokerName = "示例券商92";
      	  	break;
        case 93:       
      	  	brokerName = "示例券商93";
      	  	break;
        case 94:       
      	  	brokerName = "示例券商94";
      	  	break;
        case 95:       
      	  	brokerName = "示例券商95";
      	  	break;
        case 96:       
      	  	brokerName = "示例券商96";
      	  	break;
        case 97:       
      	  	brokerName = "示例券商97";
      	  	break;
        case 98:       
      	  	brokerName = "示例券商98";
      	  	break;
        case 99:       
      	  	brokerName = "示例券商99";
      	  	break;
        // Three-digit ids follow the same numbering, e.g. 100 returns 示例券商100.
        case 100:       
      	  	brokerName = "示例券商100";
      	  	break;
        case 101:       
      	  	brokerName = "示例券商101";
      	  	break;
        case 102:       
      	  	brokerName = "示例券商102";
      	  	break;
        case 103:       
      	  	brokerName = "示例券商103";
      	  	break;
        case 104:       
      	  	brokerName = "示例券商104";
      	  	break;
        case 105:       
      	  	brokerName = "示例券商105";
      	  	break;
        case 106:       
      	  	brokerName = "示例券商106";
      	  	break;
        case 107:       
      	  	brokerName = "示例券商107";
      	  	break;
        case 108:       
      	  	brokerName = "示例券商108";
      	  	break;
        case 109:       
      	  	brokerName = "示例券商109";
      	  	break;
        case 110:       
      	  	brokerName = "示例券商110";
      	  	break;
        case 111:       
      	  	brokerName = "示例券商111";
      	  	break;
        case 112:       
      	  	brokerName = "示例券商112";
      	  	break;
        case 113:       
      	  	brokerName = "示例券商113";
      	  	break;
        case 114:       
      	  	brokerName = "示例券商114";
      	  	break;
        // 115 breaks the numbered pattern and returns 模拟交易; so do 117 (模拟测试) and 118 (模拟操盘), while
        // 116 between them keeps 示例券商116.
        case 115:       
      	  	brokerName = "模拟交易";
      	  	break;
        case 116:       
      	  	brokerName = "示例券商116";
      	  	break;
        case 117:       
      	  	brokerName = "模拟测试";
      	  	break;

        case 118:       
      	  	brokerName = "模拟操盘";
      	  	break;
        case 119:       
      	  	brokerName = "示例券商119";
      	  	break;
        case 120:       
      	  	brokerName = "示例券商120";
      	  	break;
        case 121:       
      	  	brokerName = "示例券商121";
      	  	break;
        case 122:       
      	  	brokerName = "示例券商122";
      	  	break;
        case 123:       
      	  	brokerName = "示例券商123";
      	  	break;
        case 124:       
      	  	brokerName = "示例券商124";
      	  	break;
        case 125:       
      	  	brokerName = "示例券商125";
      	  	break;
        case 126:       
      	  	brokerName = "示例券商126";
      	  	break;
        case 127:       
      	  	brokerName = "示例券商127";
      	  	break;
        // No case exists for 128, so getBrokerName(128) returns the empty string; the listed range
        // resumes at 129.
        case 129:       
      	  	brokerName = "示例券商129";
      	  	break;
        // Ids 130 to 199 have no case and yield the empty string; 200 is matched on its own.
        case 200:
        	brokerName = "示例券商200";
        	break;
        // 999 is the highest listed id and maps to 示例软件; anything above it returns the empty
        // string.
        case 999:
        	brokerName = "示例软件";
        	break;
        }
		// Returns the literal from the matched case, or the initial empty string when nothing
		// matched; the result is never null.
		return brokerName;
	}

}

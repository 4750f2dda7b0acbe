/*
 * Parsing and display formatting for numbers. Decimal digits are chosen by a count from 0 to 6,
 * and large magnitudes are abbreviated in units of 万 (10^4) or 亿 (10^8). String.format uses the
 * default locale.
 */
package com.syvitix.tdxUtil;

public class NumberFormatUtil {

    public static int parseIntOrDefault(String strValue , int nDefaultValue) {
        try {
            // Any exception keeps the default, including for null or "12a", so the caller's
            // default is returned unchanged.
            nDefaultValue = Integer.parseInt(strValue);
        } catch (Exception e) {
        }
        return nDefaultValue;
    }

    /**
     * nXsws chooses 0 to 6 decimals, and any other value falls back to 2. The sign is always
     * shown: 1.5 with 1 gives "+1.5", and 0 with 9 gives "+0.00".
     */
    public static String formatSigned( Double dValue, int nXsws){
    	String szRet = "";
    	switch (nXsws) {
	    	case 0:{
	    		szRet = String.format("%+.0f" , dValue);
	    		 break;
	    	}
	    	case 1:{
	    		szRet = String.format("%+.1f" , dValue);
	    		break;
	    	}
	    	case 2:{
	    		szRet = String.format("%+.2f" , dValue);
	    		break;
	    	}
	    	case 3:{
	    		szRet = String.format("%+.3f" , dValue);
	    		 break;
	    	}
	    	case 4:{
	    		szRet = String.format("%+.4f" , dValue);
	    		break;
	    	}
	    	case 5:{
	    		szRet = String.format("%+.5f" , dValue);
	    		break;
	    	}
	    	case 6:{
	    		szRet = String.format("%+.6f" , dValue);
	    		break;
	    	}
	    	default:{
	    		szRet = String.format("%+.2f" , dValue);
	    		break;
	    	}
    	}
    	return szRet;
    }

    /**
     * The same digit rule without a forced sign: 3.14159 with 3 gives "3.142".
     */
    public static String formatFixed( Double dValue, int nXsws){
    	String szRet = "";
    	switch (nXsws) {
	    	case 0:{
	    		szRet = String.format("%.0f" , dValue);
	    		 break;
	    	}
	    	case 1:{
	    		szRet = String.format("%.1f" , dValue);
	    		break;
	    	}
	    	case 2:{
	    		szRet = String.format("%.2f" , dValue);
	    		break;
	    	}
	    	case 3:{
	    		szRet = String.format("%.3f" , dValue);
	    		 break;
	    	}
	    	case 4:{
	    		szRet = String.format("%.4f" , dValue);
	    		break;
	    	}
	    	case 5:{
	    		szRet = String.format("%.5f" , dValue);
	    		break;
	    	}
	    	case 6:{
	    		szRet = String.format("%.6f" , dValue);
	    		break;
	    	}
	    	default:{
	    		szRet = String.format("%.2f" , dValue);
	    		break;
	    	}
    	}
    	return szRet;
    }

    // Abbreviates large values in units of ten thousand (万)
    public static String formatWan( long ltmp ){

        // Worked cases: 9999 gives "9999", 123456 gives "12.3万", and 12345678 gives "1234万"
        // through integer division. A magnitude above 2e9 gives "N/A".
        return (Math.abs(ltmp) > 2000000000) ? "N/A" : (Math.abs(ltmp) < 10000 ) ? String.format( "%d" , ltmp ) : (Math.abs(ltmp) < 1000000) ? String.format( "%.1f万" , (float)ltmp/10000 ) : String.format("%d万",ltmp / 10000 );
    }

    // Scales by nBase, then abbreviates in units of ten thousand (万) or hundred million (亿)
    public static String formatScaled( double ftmp, int nBase){
    	Double fTemp  = nBase * ftmp;
    	
    	
    	
    	// The "N/A" limit is tested on the unscaled ftmp, while the other thresholds use the
    	// scaled value. For example, 56789 gives "6万" and 2.5e9 gives "25.0亿".
    	return (Math.abs(ftmp) > 1000000000000000.0 ) ? "N/A" : (Math.abs(fTemp) < 10000) ? String.format( "%.0f" , fTemp.doubleValue() ) : (Math.abs(fTemp) < 100000000) ? String.format( "%.0f万" , fTemp/10000 ) : (Math.abs(fTemp) < 10000000000.0) ? String.format( "%.1f亿" , fTemp/10000/10000  ) : String.format("%.0f亿",fTemp/10000/10000 );

    }
}

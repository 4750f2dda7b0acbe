/*
 * Hides part of an account string behind asterisks. The start position and count are read once
 * from frame config when the shared instance is built, and each masked result is cached by its
 * input.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.text.TextUtils;

import com.syvitix.AndroidCore.AppManager;

import java.util.HashMap;

public class AccountMasker {

    // 隐藏敏感账号
    static private AccountMasker instance;
    private boolean enabled;
    private int startPos;
    private int maskCount;
    private HashMap<String,String> maskCache;

    private AccountMasker(Context context){
        enabled = true;

        startPos = AppManager.getInstance().getFrameIntConfig("JYACCSTARPOS", 0);
        maskCount = AppManager.getInstance().getFrameIntConfig("JYACCSTARNUM", 0);

    }
    static public AccountMasker getInstance(Context context){
        if(null == instance){
            instance = new AccountMasker(context);
        }
        return instance;
    }

    /**
     * Replaces maskCount characters from startPos with "*" and needs at least one character left
     * after the mask; otherwise the text comes back unchanged. With startPos 3 and maskCount 4,
     * "1234567890" becomes "123****890", while "1234567" fails the check (7 > 6) and is returned
     * as is. Null or empty text gives "". Only masked results are cached.
     */
    public String maskText(String text){
        if(!enabled || maskCount == 0){
            //disable mask feature
            return text;
        }
        if(TextUtils.isEmpty(text)){
            return "";
        }
        if(null == maskCache){
            maskCache = new HashMap<>();
        } else {
            String result = maskCache.get(text);
            if(!TextUtils.isEmpty(result)){
                return result;
            }
        }
        if(startPos > (text.length() - 1) || ((startPos + maskCount) > text.length() - 1)){
            //不满足
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0,startPos));
        for(int count = 0; count < maskCount; count++){
            sb.append("*");
        }
        sb.append(text.substring(startPos+maskCount,text.length()));
        String maskedText = sb.toString();
        maskCache.put(text,maskedText);
        return maskedText;
    }
}

package com.zenmetor.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncodeEncryptionKey {

    private static final String TAG = "SURFER: " + "UrlEncodeEncryptionKey";

    /**
     * Encode String to be used in a URL, in particular, to pass as argument/parameter in the
     * http call like GET or POST
     */
    public static String encode(String key) {
        String encoded = "";
        try {
            encoded = URLEncoder.encode(key, "UTF-8");
            Output.OutputToConsole(TAG, "encodedkey length: " + encoded.length(), OutputCodes.WARN, null);
        }catch(UnsupportedEncodingException uee){
            Output.OutputToConsole(TAG, "encode ERROR: "+ uee.getMessage(), OutputCodes.ERROR, uee);
        }

        //returns a ready to be used encoded key
        return encoded;
    }


}

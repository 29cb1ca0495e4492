package com.lantanor.pet.util;

import java.util.regex.Pattern;

/**
 * Picks the direction of a translation (英译中，中译英).
 */
public class TranslateTypeUtil {

    /** Chinese to English. */
    public static final String ZH_TO_EN = "ZH_CN2EN";
    /** English to Chinese. */
    public static final String EN_TO_ZH = "EN2ZH_CN";

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * The "type" sent to user/trans: Chinese to English if the text holds a Chinese character,
     * else English to Chinese.
     */
    public static String getTranslateType(String text) {
        if (text != null && CHINESE.matcher(text).find()) {
            return ZH_TO_EN;
        }
        return EN_TO_ZH;
    }
}

/*
 * Regex checks through Pattern.matches, which needs the whole string to match. A null input is
 * always false, and an empty one fails too, since every pattern needs at least one character.
 */
package com.norrono.www.util;

import java.util.regex.Pattern;

/**
 * 正则校验：手机号、密码、姓名。
 */
public class ZhengZeUtil {

    private static boolean matches(String regex, String text) {
        return text != null && Pattern.matches(regex, text);
    }

    /** 11位手机号，1开头，第二位3-9 */
    public static boolean isMobileValid(String mobile) {
        return matches("^1[3-9]\\d{9}$", mobile);
    }

    /** 全为数字 */
    public static boolean textNameTemp1(String text) {
        return matches("^[0-9]+$", text);
    }

    /** 全为字母 */
    public static boolean isAllEnglish(String text) {
        return matches("^[a-zA-Z]+$", text);
    }

    /** 只含字母和数字（长度由调用方判断） */
    public static boolean isPasswordValid_OnlyNumAndLeter(String password) {
        return matches("^[a-zA-Z0-9]+$", password);
    }

    /** 2-10位汉字姓名 */
    public static boolean isNameValid(String name) {
        // The range is the basic CJK block, so a name with any other character, such as a middle
        // dot, fails.
        return matches("^[\\u4e00-\\u9fa5]{2,10}$", name);
    }
}

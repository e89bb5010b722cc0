/*
 * Checks that a string is exactly an 11-digit mainland mobile number; null gives false.
 */
package com.example.mytu2.tools;

import java.util.regex.Pattern;

/**
 * 手机号码判断
 */
public class PhoneUtil {
    //中国大陆手机号：1开头,第二位3-9,共11位数字
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}

/*
 * String constants for separators and escaped regex patterns, plus null-tolerant split and regex
 * replace helpers.
 */
package com.dradevio.util;

import android.text.TextUtils;

/**
 * 字符串相关工具类
 */
public class StringUtils {
    
    // 常用标点和分隔符
    public static final String COMMA = ",";
    public static final String COLON = ":";
    public static final String SEMICOLON = ";";
    public static final String SLASH = "/";
    public static final String DASH = "-";
    public static final String SPACE = " ";
    public static final String UNDERSCORE = "_";
    public static final String PERCENT = "%";
    public static final String EQUALS = "=";
    public static final String AMPERSAND = "&";
    
    // 转义字符（用于正则表达式）
    public static final String REGEX_DOT = "\\.";
    /**
     * Each pattern escapes its metacharacters so split or replaceAll match them literally. For
     * example, splitSafe("1.2", REGEX_DOT) gives ["1","2"], whereas an unescaped "." matches every
     * char and leaves an empty array.
     */
    public static final String REGEX_PIPE = "\\|";
    public static final String REGEX_DOLLAR = "\\$";
    public static final String REGEX_DOLLAR_PAREN = "\\(\\$\\)";
    public static final String REGEX_APP_TAG = "\\(ExampleApp\\)";
    
    /**
     * 安全地分割字符串，处理 null 值
     * @param input 输入字符串
     * @param regex 分割正则表达式
     * @return 分割后的字符串数组，输入为 null 时按空字符串分割；出错时返回 null
     */
    public static String[] splitSafe(String input, String regex) {
        try {
            // Null is split as "", which yields a one-element array [""], not an empty one.
            if (input == null) {
                input = "";
            }
            return input.split(regex);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * 字符串替换（处理 null 值）
     * @param input 输入字符串
     * @param regex 替换正则表达式
     * @param replacement 替换字符串
     * @return 替换后的字符串
     */
    public static String replaceRegex(String input, String regex, String replacement) {
        // Null and "" both return "". The regex and replacement follow replaceAll rules, so '$'
        // and '\' in the replacement are treated specially.
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        return input.replaceAll(regex, replacement);
    }
}

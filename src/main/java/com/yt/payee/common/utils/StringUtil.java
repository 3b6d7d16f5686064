/*
 * Static string helpers for phone-number cleanup, blank checks, numeric validation, placeholder
 * formatting, masking with asterisks and zero-padding. Each method works only on its arguments and
 * keeps no shared state. Some return null or an empty string on bad input, while others throw on
 * null, so check each method's null handling before reusing it.
 */
package com.yt.payee.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * 取得号码 去掉+86前缀及非数字字符
     *
     * @param number -要转换的号码
     */
    public static String getNumerToPhone(String number) {
        String want = null;

        if (number != null) {
            want = number.trim();

            // Only a leading +86 is removed, and before the digit filter, so its 86 does not end
            // up in the result: " +86 12-34" gives "1234".
            if (want.startsWith("+86")) {
                want = want.replaceFirst("\\+86", "");
            }
            want = deleteNotDigitChar(want);
        }
        return want;
    }

    /**
     * 删除非数字
     */
    public static String deleteNotDigitChar(String number) {
        String want = number;
        // Null or blank input is returned unchanged.
        if (number != null && !number.trim().equals("")) {
            want = null;
            char[] values = number.toCharArray();
            int len = values.length;
            char[] digits = new char[len];

            if (values != null && values.length > 0) {
                int pos = len - 1;
                // Digits are copied from the end into a same-length array, so they end up
                // right-aligned and the unfilled front slots hold char 0, which trim strips. For
                // example, "a1b2" fills [0,0,'1','2'] and returns "12", and input without digits
                // yields "". The break fires only once every slot is filled, that is, when the
                // input is all digits.
                for (int i = len - 1; i >= 0; i--) {
                    if (Character.isDigit(values[i])) {
                        digits[pos] = values[i];
                        pos--;
                    }
                    if (pos < 0) {
                        break;
                    }
                }
                want = new String(digits);
                want = want.trim();
            }
        }
        return want;
    }

    public static String getReplaceSpace(String str) {
        // Removes ordinary spaces only; tabs and other whitespace stay.
        return (str != null && -1 != str.indexOf(" ")) ? str.replace(" ", "") : str;
    }

    /**
     * 判断null 或者 " " 是否为真
     */
    public static boolean isNotEmpty(String value) {
        // Whitespace-only text counts as empty.
        return value != null && !"".equals(value.trim());
    }

    /**
     * 判断null 或者 " " 是否为true
     */
    public static boolean isEmpty(String value) {
        return value == null || "".equals(value.trim());
    }


    /**
     * <li>判断是不是浮点数</li>
     *
     * @return true 1 3.4 true false az25
     */
    public static boolean isFloat(String str) {
        // Requires a value above 0 with at most two decimals: "1", "3.4" and ".5" pass, "0.00" fails.
        Pattern pattern = Pattern
                .compile("[1-9][0-9]*(\\.[0-9]{0,2})?|0\\.[0-9]{0,2}|\\.[0-9]{1,2}");
        Matcher isNum = pattern.matcher(str);
        // The pattern also admits 0, "0." and 0.0, so the value test rejects anything equal to
        // zero; null input throws.
        if (isNum.matches() && Float.valueOf(str) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <li>判断是不是整数</li>
     */
    public static boolean isInt(String str) {
        // Accepts positive whole numbers without a leading zero: "12" passes, while "0" and "012"
        // fail.
        Pattern pattern = Pattern.compile("[1-9][0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 字符串格式化方法，使用{0}{1}......占位，从0开始，加：
     * StringUtils.format("我来到了{1}，认识了{0}", "张三", "珠海");
     * 结果为：我来到了珠海，认识了张三
     */
    public static String format(String src, Object... objects) {
        int k = 0;
        for (Object obj : objects) {
            // Each occurrence of {k} is replaced by the k-th argument's toString, in argument
            // order. Placeholders without a matching argument stay in the text, and a null
            // argument throws.
            src = src.replace("{" + (k++) + "}", obj.toString());
        }
        return src;
    }


    public static String getTitleByIdNumber(String value) {
        String result;
        // At 18 characters the 17th character decides, and at 15 the last one: odd gives 先生, even
        // gives 女士. Any other length returns the error message, and a non-digit in that position
        // throws NumberFormatException.
        if (value.length() == 18) {
            String substring = value.substring(16, 17);
            int i = Integer.parseInt(substring);
            if (i % 2 != 0) {
                result = "先生";
            } else {
                result = "女士";
            }
        } else if (value.length() == 15) {
            String substring = value.substring(14, 15);
            int i = Integer.parseInt(substring);
            if (i % 2 != 0) {
                result = "先生";
            } else {
                result = "女士";
            }
        } else {
            result = "对不起,您输入的身份证号有误,请重新输入";
        }
        return result;
    }


    public static String replaceSubString(String str, int num) {
        String strResult = "";
        // Keeps all but the last num characters and appends num asterisks: "abcdef" with 2 gives
        // "abcd**". If num exceeds the length or str is null, the exception is caught and "" is
        // returned.
        try {
            // 截取字符串
            strResult = str.substring(0, str.length() - num);
            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < num; i++) {
                buffer = buffer.append("*");
            }

            strResult = strResult + buffer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strResult;
    }

    /*
     *普通用户 字符替换
     */
    public static String replaceSubStringFirst(String str) {
        String strResult = "";
        // Replaces only the first character with *, so "abc" gives "*bc"; an empty or null string
        // throws inside the try and yields "".
        try {
            // 截取字符串
            strResult = str.substring(1, str.length());
            StringBuffer buffer = new StringBuffer();
            buffer = buffer.append("*");


            strResult = buffer.toString() + strResult;


        } catch (Exception e) {
            e.printStackTrace();
        }
        return strResult;
    }


    /**
     * 数字小于10前补0
     *
     * @return String 两位数日期
     */
    public static String zeroize(int num) {
        // Pads only single-digit values: 5 gives "05", and 12 stays "12".
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    public static boolean isChineseChar(String str) {
        boolean temp = false;
        // find searches the whole string, so one ideograph in the range 4E00 to 9FA5 anywhere is
        // enough.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            temp = true;
        }
        return temp;
    }

    /**
     * 检测数字取前6位
     *
     * @param number 带验证数字
     * @return 符合规则的数字
     */
    public static String beforeSix(String number) {
        // Returns the first run of six consecutive digits, so "ab1234567" gives "123456"; without
        // such a run the input comes back unchanged.
        Pattern p = Pattern.compile("[0-9]{6}");
        Matcher m = p.matcher(number);
        return m.find() ? m.group() : number;
    }
}

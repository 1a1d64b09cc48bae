/*
 * Converts a BigDecimal amount into Chinese capital-numeral text, with 负 in front of negative
 * amounts. toChineseCapital scales the amount to whole fen. It then walks the digits from lowest
 * to highest and prepends a digit character and a unit from UNIT_CHARS for each place. A run of
 * zeros collapses into a single 零. Zero returns a fixed string early, and amounts with no jiao or
 * fen end in 整.
 */
package com.jalnovia.banbanapp.tools;

import java.math.BigDecimal;

/**
* 金额转中文大写, 支持 "负"
**/
public class CapitalAmountFormatter {

    private final static String NEGATIVE_SIGN = "负";
    private final static int DECIMAL_PLACES = 2; //小数点后两位有效
    private final static String ZERO_YUAN_SUFFIX = "零元整"; //金额为0时的结果

    //尾数后缀
    private final static String INTEGER_SUFFIX = "整";

    //要显示的数字的中文大写形式
    private final static String[] DIGIT_CHARS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};

    //最后显示出来的单位字符串(小整数在索引0开始)
    private final static String[] UNIT_CHARS = {
            "分", "角", "元",
            "拾", "佰", "仟",
            "万", "拾", "佰", "仟",
            "亿", "拾", "佰", "仟",
            "兆", "拾", "佰", "仟"};

    public static String toChineseCapital(BigDecimal bigDecimal){
        StringBuffer sb = new StringBuffer();
        int signum = bigDecimal.signum();
        if(signum == 0){
            return ZERO_YUAN_SUFFIX;
        }

        //因为单位最小是到分的, 要保留两位小数, 所以 放大 100倍, 去掉小数点即可转化长整数.
        long number = bigDecimal.movePointRight(DECIMAL_PLACES).setScale(0, BigDecimal.ROUND_HALF_UP).abs().longValue();
        long scale = number % 100; // 余数(两位小数后余数,即 分为单位)
        int uintIndex = 0; //数字单位索引
        boolean isZero = false; //当前值为0
        boolean isNullInteger;//尾数是否为整

        // No jiao or fen, so two digits are dropped and the walk starts at 元. isZero starts true,
        // so a zero yuan digit adds no 零. Example: 100.00 gives 10000, then 100, then 壹佰元整.
        if (scale <= 0) {//没有角、分
            isNullInteger = true; //尾数为整
            number = number / 100L;
            isZero = true;
            uintIndex = 2; //略过uintIndex=0,1,直接跳到2
        } else {
            isNullInteger = false; //尾数不为整
        }

        // The fen digit is zero but the jiao digit is not, so the walk starts at 角. Example: 12.30
        // gives 1230, then 123, then 壹拾贰元叁角.
        if (scale > 0 && scale % 10 <= 0) {
            number = number / 10L; //分位为0,从角位开始
            isZero = true;
            uintIndex = 1;
        }

        int zeroSize = 0; //连续出现0的个数
        while (number > 0l) {
            int digit = (int) (number % 10);//除10求余数
            if(digit > 0) { //数字非0
                //千万位或千亿位非0而其下三位全为0时, 补上漏掉的 "万" 或 "亿"
                if(uintIndex == 9 && zeroSize >= 3){
                    sb.insert(0, UNIT_CHARS[6]); //万
                }
                if(uintIndex == 13 && zeroSize >= 3){
                    sb.insert(0, UNIT_CHARS[10]);//亿
                }

                sb.insert(0, UNIT_CHARS[uintIndex]);
                sb.insert(0, DIGIT_CHARS[digit]);
                isZero = false;
                zeroSize = 0;
            } else{
                ++zeroSize;
                // isZero means the previous digit was also zero, so a run of zeros yields one 零.
                if(!isZero) { //前一位不为0时补"零"(元位除外)
                    if (uintIndex != 2) {
                        sb.insert(0, DIGIT_CHARS[digit]);
                    }
                }

                if(uintIndex == 2){//元位, 这个"元",即使为0也要添加上去
                    // number is still positive at this point in the loop, so 元 is inserted
                    // whenever the walk reaches the yuan place.
                    if (number > 0) {
                        sb.insert(0, UNIT_CHARS[uintIndex]);
                    }
                } else if(((uintIndex - 2) % 4 == 0) && (number % 1000 > 0)){//万、亿、兆位
                    sb.insert(0, UNIT_CHARS[uintIndex]);
                }
                isZero = true;
            }
            uintIndex++;
            number = number / 10;
        }

        //负数加上符号
        if(signum == -1){
            sb.insert(0, NEGATIVE_SIGN);
        }

        //若尾数为整,进行补充
        if(isNullInteger){
            sb.append(INTEGER_SUFFIX);
        }

        return sb.toString();
    }

}

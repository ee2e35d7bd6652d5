/*
 * Looks up a bank name from the leading digits of a card number by scanning a fixed prefix table
 * in order; the first prefix that matches wins.
 */
package c.dianshang.com.myapplication.activity.pay;

/*
 * 由银行卡号开头的几位（发卡行识别码）查银行名称，只收录常见的几家
 * */
public class BankInfo {

    /**
     * BINS[i] pairs with NAMES[i], so both arrays must keep the same length and order.
     */
    private static final String[] BINS = {"622202", "622208", "621226", "622700", "621700", "436742",
            "622848", "622845", "601382", "456351", "621661", "622588", "410062", "622262", "621799", "622188"};
    private static final String[] NAMES = {"工商银行", "工商银行", "工商银行", "建设银行", "建设银行", "建设银行",
            "农业银行", "农业银行", "中国银行", "中国银行", "中国银行", "招商银行", "招商银行", "交通银行", "邮储银行", "邮储银行"};

    //查不到返回 ""
    public static String getNameOfBank(char[] charBin, int offset) {
        // Takes the chars from offset to the end; offset must lie between 0 and the array length,
        // or the String constructor throws.
        String card = new String(charBin, offset, charBin.length - offset);
        for (int i = 0; i < BINS.length; i++) {
            if (card.startsWith(BINS[i])) {
                return NAMES[i];
            }
        }
        return "";
    }
}

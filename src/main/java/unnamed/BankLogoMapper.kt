/*
 * Maps a bank code string to a mipmap resource id for that bank's logo. Matching uses exact string
 * equality against the eleven BANK_CODE_ constants. A null code, or any code not among them, falls
 * through to account_unionpay, so callers get a resource id rather than null.
 */
package unnamed

import com.torrofen.spcar.app.R

object BankLogoMapper {
    /**
     * Each matched branch returns at once, and only null or unmatched codes reach the fallback.
     * For example "103100000026" equals BANK_CODE_ABC and yields R.mipmap.account_nongye, while "
     * 103100000026" with a leading space matches nothing and yields account_unionpay.
     */
    fun getBankLogoRes(bankCode: String?): Int {
        val logRes: Int
        if (bankCode != null) {
            // A when over a String compares with equals, so every character, including whitespace,
            // must match exactly.
            when (bankCode) {
                BANK_CODE_ABC -> {
                    logRes = R.mipmap.account_nongye
                    return logRes
                }
                BANK_CODE_BOC -> {
                    logRes = R.mipmap.account_zhongguo
                    return logRes
                }
                BANK_CODE_CCB -> {
                    logRes = R.mipmap.account_jianshe
                    return logRes
                }
                BANK_CODE_BCM -> {
                    logRes = R.mipmap.account_jiaotong
                    return logRes
                }
                BANK_CODE_ICBC -> {
                    logRes = R.mipmap.account_gongshang
                    return logRes
                }
                BANK_CODE_SPDB -> {
                    logRes = R.mipmap.account_pufa
                    return logRes
                }
                BANK_CODE_PAB -> {
                    logRes = R.mipmap.account_pingan
                    return logRes
                }
                BANK_CODE_CITIC -> {
                    logRes = R.mipmap.account_zhongxin
                    return logRes
                }
                BANK_CODE_CMBC -> {
                    logRes = R.mipmap.account_minsheng
                    return logRes
                }
                BANK_CODE_CMB -> {
                    logRes = R.mipmap.account_zhaoshang
                    return logRes
                }
                BANK_CODE_HXB -> {
                    logRes = R.mipmap.account_huaxia
                    return logRes
                }
            }
        }
        // Shared fallback for a null code and for any code that matched no branch.
        logRes = R.mipmap.account_unionpay
        return logRes
    }

    /**
     * These codes are only compared as whole strings and never parsed as numbers, so leading zeros
     * and length matter.
     */
    val BANK_CODE_ABC = "103100000026" // 中国农业银行
    val BANK_CODE_BOC = "104100000004" // 中国银行
    val BANK_CODE_CCB = "105100000017" // 中国建设银行
    val BANK_CODE_BCM = "301290000007" // 交通银行（中国）
    val BANK_CODE_ICBC = "102100099996" // 中国工商行
    val BANK_CODE_SPDB = "310290000013" // 上海浦东发展银行股份有限公司
    val BANK_CODE_PAB = "307584007998" // 平安银行股份有限公司
    val BANK_CODE_CITIC = "302100011000" // 中信银行股份有限公司
    val BANK_CODE_CMBC = "305100000013" // 中国民生银行股份有限公司
    val BANK_CODE_CMB = "308584000013" // 招商银行股份有限公司
    val BANK_CODE_HXB = "304100040000" // 华夏银行股份有限公司
}

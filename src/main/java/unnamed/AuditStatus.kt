/*
 * Enumerates verification states, each with an integer result from 0 to 5 in declaration order;
 * result is a var, so it can be changed at runtime.
 */
package unnamed

enum class AuditStatus constructor(var result: Int) {

    /**
     * 未提交认证 【0】
     */
    AUDIT_NO_SUBMIT(0),

    /**
     * 认证中 【1】
     */
    AUDITING(1),

    /**
     * 认证失败 【2】
     */
    AUDIT_FAILURE(2),

    /**
     * 重新认证 【3】
     */
    AUDIT_AGAIN(3),

    /**
     * 认证成功 【4】
     */
    AUDIT_SUCCESS(4),

    /**
     * 认证提交成功 【5】
     */
    AUDIT_SUBMIT_SUCCESS(5)
}

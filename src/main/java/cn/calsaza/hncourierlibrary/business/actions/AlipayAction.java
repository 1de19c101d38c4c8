/*
 * Immutable action whose type string a Store's onAction receives; MainActivity sends
 * type_alipay_pay.
 */
package cn.calsaza.hncourierlibrary.business.actions;

/**
 * 支付宝动作，type决定Store做什么
 */
public class AlipayAction {

    private final String type;

    public AlipayAction(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

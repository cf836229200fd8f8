/*
 * Carries a single int payment status, set through either constructor or the setter; the
 * no-argument form leaves it 0.
 */
package com.jalnevo.demo.User.Activity;

//支付返回结果实体类
public class PaymentEvent {
    private int payStatus;

    public PaymentEvent(int payStatus) {
        this.payStatus = payStatus;
    }

    public PaymentEvent() {
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

}

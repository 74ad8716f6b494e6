/*
 * Immutable record of one order event, holding type, id, status and message strings that must all
 * be non-null. Alongside it, a set of shared status labels is held in static fields and exposed
 * through the nested Companion's getters. Those getters read the static field on every call. The
 * fields are static but not final, so a reassignment anywhere changes what every later getter call
 * returns.
 */
package com.evtarix.base.driver.model;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class OrderFlow {
    /**
     * This is the single shared Companion instance. It is built through the marker constructor
     * with null, which just delegates to the no-argument constructor.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * These labels are plain Chinese text rather than codes. Any comparison against them is an
     * exact string match on the current static value.
     */
    public static String ARRIVE_START_PLACE = "到达上车地点";
    public static String CONFIRMED = "订单已经被确认";
    public static String CONTINUE_METER = "继续计价";
    public static String END_METER = "结束计价";
    public static String END_ROUTE = "行程结束";
    public static String GOT_CUSTOMER = "接到乘客";
    public static String PAY_FINISH = "支付完成";
    public static String PAY_LUQIAOFEI = "路桥费支付";
    public static String PAY_OFFLINE = "线下支付";
    public static String PAY_ONLIINE = "线上支付";
    public static String PUSH_FLOW = "推送流转";
    public static String START_METER = "开始计价";
    public static String WAITING_CONFIRM = "等待确认";
    public final String message;
    public final String orderId;
    public final String orderStatus;
    public final String orderType;

    /**
     * The Companion holds no state of its own. Each getter returns whatever the matching OrderFlow
     * static field holds at that moment.
     */
    public static final class Companion {
        public Companion() {
        }

        public final String getARRIVE_START_PLACE() {
            return OrderFlow.ARRIVE_START_PLACE;
        }

        public final String getCONFIRMED() {
            return OrderFlow.CONFIRMED;
        }

        public final String getCONTINUE_METER() {
            return OrderFlow.CONTINUE_METER;
        }

        public final String getEND_METER() {
            return OrderFlow.END_METER;
        }

        public final String getEND_ROUTE() {
            return OrderFlow.END_ROUTE;
        }

        public final String getGOT_CUSTOMER() {
            return OrderFlow.GOT_CUSTOMER;
        }

        public final String getPAY_FINISH() {
            return OrderFlow.PAY_FINISH;
        }

        public final String getPAY_LUQIAOFEI() {
            return OrderFlow.PAY_LUQIAOFEI;
        }

        public final String getPAY_OFFLINE() {
            return OrderFlow.PAY_OFFLINE;
        }

        public final String getPAY_ONLIINE() {
            return OrderFlow.PAY_ONLIINE;
        }

        public final String getPUSH_FLOW() {
            return OrderFlow.PUSH_FLOW;
        }

        public final String getSTART_METER() {
            return OrderFlow.START_METER;
        }

        public final String getWAITING_CONFIRM() {
            return OrderFlow.WAITING_CONFIRM;
        }

        /**
         * The marker parameter is ignored. It only gives this overload a distinct signature that
         * forwards to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * The argument order (type, id, status, message) differs from the field declaration order. All
     * four must pass Intrinsics.checkNotNull, and all fields are final.
     */
    public OrderFlow(String orderType, String orderId, String orderStatus, String message) {
        Intrinsics.checkNotNull(orderType, "orderType");
        Intrinsics.checkNotNull(orderId, "orderId");
        Intrinsics.checkNotNull(orderStatus, "orderStatus");
        Intrinsics.checkNotNull(message, "message");
        this.orderType = orderType;
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final String getOrderStatus() {
        return this.orderStatus;
    }

    public final String getOrderType() {
        return this.orderType;
    }

    @Override
    public String toString() {
        // The fields are printed in constructor argument order, and a null-free result is
        // guaranteed by the constructor checks.
        return "OrderFlow(orderType=" + this.orderType + ", orderId=" + this.orderId + ", orderStatus=" + this.orderStatus + ", message=" + this.message + ")";
    }
}

/*
 * STAND-IN: the online payment gateway, a billing service that can't be had here.
 * ShopBackend hands it the payment form that PayMentGateWay posts to "/_payment" (txnid, amount, firstname,
 * phone, email). It charges nothing and answers {"status":"unpaid"}; only a test's own call to setPaid(true)
 * makes it answer "paid" (ShopBackend sets it back to unpaid after each test). No start, setting or app code
 * reaches that switch.
 */
package shop;

import com.google.gson.JsonObject;
import java.util.Map;

public final class PaymentGateway {
    private static volatile boolean paid;

    private PaymentGateway() {
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    static JsonObject answer(Map<String, String> form) {
        JsonObject answer = new JsonObject();
        answer.addProperty("txnid", form.get("txnid"));
        answer.addProperty("amount", form.get("amount"));
        answer.addProperty("status", paid ? "paid" : "unpaid");
        return answer;
    }
}

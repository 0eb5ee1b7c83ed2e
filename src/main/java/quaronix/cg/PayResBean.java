/*
 * Gson model for a two-field response under the JSON keys "Msg" and "Msg1"; @Expose takes effect
 * only when Gson is built to exclude fields that lack it.
 */
package quaronix.cg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayResBean {
    @SerializedName("Msg")
    @Expose
    private String msg;
    @SerializedName("Msg1")
    @Expose
    private String msg1;


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The with-style setters return this, so both fields can be set in one chained expression.
     */
    public PayResBean withMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getMsg1() {
        return msg1;
    }

    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }

    public PayResBean withMsg1(String msg1) {
        this.msg1 = msg1;
        return this;
    }


}

/*
 * Runs as a screen with no layout of its own. onCreate reads the buyer's name, phone, email,
 * amount and user id from the intent and the address id from preferences. It then makes a
 * transaction id and starts pay at once. pay posts these values as form fields through the shared
 * Volley queue. Only a JSON reply whose status is exactly "paid" leads to placeOrder, and every
 * other outcome goes to failed. placeOrder sends the order with the same transaction id and amount
 * through Retrofit. On success it opens SuccessActivity and closes this screen, and each failure
 * path shows a toast and closes it too.
 */
package quaronix.cg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

// Sends the payment to the payment gateway; once it is paid, places the order for the chosen address.
public class PayMentGateWay extends AppCompatActivity {

    /**
     * These fields are set once in onCreate and read later by both requests. getRechargeAmt is
     * sent to the gateway as the amount and sent again as the order amount.
     */
    String getFirstName, getPhone, getEmail, getRechargeAmt, loginuserid, editaddressid, txnid;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        getFirstName = intent.getStringExtra("FIRST_NAME");
        getPhone = intent.getStringExtra("PHONE_NUMBER");
        getEmail = intent.getStringExtra("EMAIL_ADDRESS");
        getRechargeAmt = intent.getStringExtra("RECHARGE_AMT");
        loginuserid = intent.getStringExtra("loginuserid");
        pref = getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        // The address chosen earlier is read from the "editaddressid" key. It is null if nothing
        // was stored.
        editaddressid = pref.getString("editaddressid", null);
        // The id is "TXN" followed by the current time in milliseconds. It is made once, so the
        // gateway request and the order carry the same id.
        txnid = "TXN" + System.currentTimeMillis();
        pay();
    }

    public void pay() {
        String url = "http://pay.gateway.example/_payment";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The comparison is exact: a status of "Paid" fails. A reply with no status
                    // key also fails, through JSONException.
                    if (new JSONObject(response).getString("status").equals("paid")) {
                        placeOrder();
                    } else {
                        failed("Payment not completed");
                    }
                } catch (JSONException e) {
                    failed("Payment not completed");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failed("Payment not completed");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as the form-encoded body of the POST, using the values
                // captured in onCreate.
                Map<String, String> params = new HashMap<>();
                params.put("txnid", txnid);
                params.put("amount", getRechargeAmt);
                params.put("firstname", getFirstName);
                params.put("phone", getPhone);
                params.put("email", getEmail);
                return params;
            }
        };
        TestApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    public void placeOrder() {
        RetroFitAPI retroFitAPI = DB_Connection.getRetrofitInstance().create(RetroFitAPI.class);
        // The literals "2" and "Online" are fixed arguments to getRes. The txnid and amount are
        // the same ones sent to the gateway.
        Call<List<PayResBean>> call = retroFitAPI.getRes(loginuserid, editaddressid, "2", txnid, "Online", getRechargeAmt);
        call.enqueue(new Callback<List<PayResBean>>() {
            @Override
            public void onResponse(Call<List<PayResBean>> call, retrofit2.Response<List<PayResBean>> response) {
                if (response.isSuccessful()) {
                    // Only the buyer's name and the amount go on to SuccessActivity.
                    Intent intent = new Intent(PayMentGateWay.this, SuccessActivity.class);
                    intent.putExtra("getFirstName", getFirstName);
                    intent.putExtra("getRechargeAmt", getRechargeAmt);
                    startActivity(intent);
                    // finish removes this screen, so Back from the success screen does not return
                    // to it.
                    finish();
                } else {
                    // A distinct message tells the user that the gateway reported the payment as
                    // paid even though the order call failed.
                    failed("Paid, but the order was not placed");
                }
            }

            @Override
            public void onFailure(Call<List<PayResBean>> call, Throwable t) {
                failed("Paid, but the order was not placed");
            }
        });
    }

    /**
     * Every failure ends here: a long toast with the message, then the screen closes. The toast
     * uses the application context, so it is not tied to the activity being finished.
     */
    private void failed(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        finish();
    }
}

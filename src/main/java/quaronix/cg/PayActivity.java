/*
 * Collects payer details and an amount before handing off to PayMentGateWay. onCreate reads the
 * chosen address and the cart total ("finalsum") from the "QuaroNix" preferences and prefills the
 * name, phone and amount fields, with a fixed email text. Pay now rejects amounts below 1.
 * Otherwise it forwards the edited fields, the stored address parts and the user id as intent
 * extras. Both the back arrow and the back key lead to LandingActivity and finish this screen.
 */
package quaronix.cg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

public class PayActivity extends AppCompatActivity {

    View view;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    ImageView payback;
    EditText fname, pnumber, emailAddress, rechargeAmt;
    Button Paynow;
    String loginuserid, editaddressname, editaddressmobile, editaddressaddress1, editaddressaddress2, editaddressaddress3, editcity, editZipCode, editaddressstate, finalsum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // The full-screen flag hides the status bar for this window.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
       // On API levels above Gingerbread the main-thread policy is replaced with one that permits
       // everything, turning off StrictMode disk and network checks for this thread.
       if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        pref = getApplicationContext().getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        loginuserid = pref.getString("loginuserid", null);
        editaddressname = pref.getString("editaddressname", null);
        editaddressmobile = pref.getString("editaddressmobile", null);
        editaddressaddress1 = pref.getString("editaddressaddress1", null);
        editaddressaddress2 = pref.getString("editaddressaddress2", null);
        editaddressaddress3 = pref.getString("editaddressaddress3", null);
        editcity = pref.getString("editcity", null);
        editZipCode = pref.getString("editZipCode", null);
        editaddressstate = pref.getString("editaddressstate", null);
        // All these values are read once here; the Pay now listener uses these fields and does not
        // read the preferences again.
        finalsum = pref.getString("finalsum", null);

        payback=findViewById(R.id.payback);
        payback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(PayActivity.this,LandingActivity.class);
                // The "address" extra is set to "1"; what it selects is decided by
                // LandingActivity.
                i.putExtra("address","1");
                startActivity(i);

                // finish removes this activity so back from the landing screen does not return
                // here.
                finish();
            }
        });
        fname=findViewById(R.id.fname);
        fname.setText(editaddressname);
        pnumber=findViewById(R.id.pnumber);
        pnumber.setText(editaddressmobile);
        emailAddress=findViewById(R.id.emailAddress);
        // The email field starts with fixed text and stays editable; whatever is in it at click
        // time is sent.
        emailAddress.setText("customer@mail.example");
        rechargeAmt=findViewById(R.id.rechargeAmt);
        // A missing "finalsum" leaves the amount empty, which the click handler then treats as 0.
        rechargeAmt.setText(finalsum);

        Paynow=findViewById(R.id.Paynow);
        Paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String Name = fname.getText().toString().trim();
                String Mobile = pnumber.getText().toString().trim();
                String Email = emailAddress.getText().toString().trim();
                String Amount = rechargeAmt.getText().toString().trim();
                double parsedAmount;
                // Parsing only validates: "", "abc" and "0.5" all fall below 1 and raise the
                // toast, while "250.00" passes.
                try {
                    parsedAmount = Double.parseDouble(Amount);
                } catch (NumberFormatException e) {
                    parsedAmount = 0;
                }
                if(parsedAmount<1) {
                    Toast.makeText(getApplicationContext(), "Invalid Amount ", Toast.LENGTH_SHORT).show();
                }else {
                    Intent i = new Intent(getApplicationContext(), PayMentGateWay.class);
                    i.putExtra("FIRST_NAME", Name);
                    i.putExtra("PHONE_NUMBER", Mobile);
                    i.putExtra("EMAIL_ADDRESS", Email);
                    // The typed string is forwarded, not parsedAmount, so "250.00" arrives exactly
                    // as entered.
                    i.putExtra("RECHARGE_AMT", Amount);
                    i.putExtra("editaddressaddress1", editaddressaddress1);
                    i.putExtra("editaddressaddress2", editaddressaddress2);
                    i.putExtra("editaddressaddress3", editaddressaddress3);
                    i.putExtra("editcity", editcity);
                    i.putExtra("editaddressstate", editaddressstate);
                    i.putExtra("editZipCode", editZipCode);
                    i.putExtra("loginuserid", loginuserid);
                    startActivity(i);
                }


            }
        });

    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity, and LandingActivity is then started
        // explicitly, so back always lands there instead of on whatever screen was below.
        super.onBackPressed();
        startActivity(new Intent(this, LandingActivity.class));
        finish();
    }

}

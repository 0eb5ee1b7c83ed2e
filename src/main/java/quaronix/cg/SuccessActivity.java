/*
 * Shows a full-screen payment confirmation with the payer's first name and amount from the
 * launching intent, and returns to LandingActivity from either the done button or back.
 */
package quaronix.cg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class SuccessActivity extends AppCompatActivity {
    String getFirstName,getRechargeAmt;
    TextView successname,successamount,paydone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent intent=getIntent();
        // getExtras returns null when the intent has no extras, so the launcher must supply them;
        // a missing key gives null, shown as "null".
        getFirstName=intent.getExtras().getString("getFirstName");
        getRechargeAmt=intent.getExtras().getString("getRechargeAmt");

        successname=findViewById(R.id.successname);
        successname.setText("Congratulations "+getFirstName+" For Successfull Payment");

        successamount=findViewById(R.id.successamount);
        successamount.setText("Rs. "+getRechargeAmt);

        paydone=findViewById(R.id.paydone);
        paydone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainintent=new Intent(getApplicationContext(),LandingActivity.class);
                startActivity(mainintent);
                // Finishing removes this screen from the back stack after LandingActivity starts.
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // The default back handling already finishes this activity; LandingActivity is then
        // started so the user lands there.
        super.onBackPressed();
        Intent mainintent=new Intent(getApplicationContext(),LandingActivity.class);
        startActivity(mainintent);
        finish();
    }
}

/*
 * Hosts the app's screens in one activity: a fragment frame plus a bar of navigation views, where
 * each tap replaces the fragment in the frame. onCreate first settles the checkout flag "proceed"
 * in the shared preferences. It then wires the navigation and shows the cart count last stored
 * under "cartvalue". Finally it picks the first fragment from the intent extras: a searched
 * product, the address list, or home. getCartCount asks the server for the cart and passes the
 * number of lines to getCount. getCount is also the ProductCountListner callback, and it updates
 * the label and the stored value together.
 */
package quaronix.cg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class LandingActivity extends AppCompatActivity implements ProductCountListner, View.OnClickListener {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String loginuserid;
    TextView navcart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        pref = getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        loginuserid = pref.getString("loginuserid", null);
        Intent intent = getIntent();
        // checkout mode ("1", set by the cart's Proceed) outlasts a new start only on PayActivity's way back
        if (pref.getString("proceed", null) == null || !intent.hasExtra("address")) {
            editor = pref.edit();
            editor.putString("proceed", "0");
            editor.commit();
        }

        // Every navigation view shares this activity as its click listener, and onClick tells them
        // apart by id.
        int[] nav = {R.id.navhome, R.id.navoffers, R.id.navsearch, R.id.navcart, R.id.navorders, R.id.navwishlist, R.id.navaddress};
        for (int id : nav) {
            findViewById(id).setOnClickListener(this);
        }
        // navcart must be found before getCount runs, since getCount writes into it.
        navcart = findViewById(R.id.navcart);
        // Shows the last stored count at once, or "0" if none, so the label is not blank while the
        // server count is fetched.
        getCount(pref.getString("cartvalue", "0"));

        Fragment fragment;
        // When an intent carries both extras, SearchProductId wins over address.
        if (intent.hasExtra("SearchProductId")) {
            editor = pref.edit();
            // The id is handed on through the preferences file, since the fragment is created with
            // no arguments.
            editor.putString("SearchProductId", intent.getStringExtra("SearchProductId"));
            editor.commit();
            fragment = new SearchProductFragment();
        } else if (intent.hasExtra("address")) {
            fragment = new AddressFragment();
        } else {
            fragment = new MainFragment();
        }
        if (!(fragment instanceof MainFragment)) {
            getCartCount(); // home asks for it each time it opens
        }
        // The first fragment is not added to the back stack, so Back from it leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.navaddress) { // checkout mode ends when the user goes elsewhere
            editor = pref.edit();
            editor.putString("proceed", "0");
            editor.commit();
        }
        // Any id not listed, including navhome, falls to the default and opens home.
        switch (v.getId()) {
            case R.id.navoffers:
                open(new OfferFragment());
                break;
            case R.id.navsearch:
                // Search is a separate activity, so it is started rather than placed in the frame.
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.navcart:
                open(new CartProductFragment());
                break;
            case R.id.navorders:
                open(new OrdersFragment());
                break;
            case R.id.navwishlist:
                open(new WishlistFragment());
                break;
            case R.id.navaddress:
                open(new AddressFragment());
                break;
            default:
                open(new MainFragment());
        }
    }

    private void open(Fragment fragment) {
        // Each screen opened from the bar goes on the back stack, so Back returns to the previous
        // screen in the frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).addToBackStack(null).commit();
    }

    public void getCartCount() {
        // loginuserid is read in onCreate. A null one is sent as the text "null".
        String url = "http://api.shop.example/api/home/GetCart?salt=YOUR_SALT&Userid=" + loginuserid;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The count is the number of entries in the returned array, that is, cart
                    // lines rather than units. Two lines of 3 items each give "Cart (2)".
                    getCount(String.valueOf(new JSONArray(response).length()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
        // The request has no error listener, so a failed request leaves the label at its last
        // value.
        TestApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    public void getCount(String count) {
        navcart.setText("Cart (" + count + ")");
        editor = pref.edit();
        editor.putString("cartvalue", count);
        editor.commit();
    }
}

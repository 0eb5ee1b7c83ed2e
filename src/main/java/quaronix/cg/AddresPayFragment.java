/*
 * Lists the logged-in user's saved addresses and offers ways to add an address or return home.
 * onCreateView reads loginuserid from the shared "QuaroNix" preferences, sets up the recycler view
 * and calls checkConnection, which shows a no-connection dialog or runs getAddresses to fetch the
 * list and bind it through PayAddresAdapter. The add button stores MyType "0" so
 * AddnewAddressFragment opens in add mode. Network changes seen between onResume and onPause
 * trigger a refetch.
 */
package quaronix.cg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AddresPayFragment extends Fragment implements ConnectionReceiver.ConnectionReceiverListener {

    View view;
    String loginuserid,finalsum;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    static View.OnClickListener myOnClickListener;
    /**
     * Holds the last parsed server list; it is replaced on each successful fetch.
     */
    List<AddressBean> addressBeans;
    private RecyclerView recyclerView;
    LinearLayout addadresslayout;
    Button addadressicon;
    String proceed;
    private RecyclerView.LayoutManager layoutManager;
    PayAddresAdapter addressAdapter;

    public AddresPayFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.fragment_addres_pay, container, false);
        pref = getContext().getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        loginuserid = pref.getString("loginuserid", null);
        finalsum = pref.getString("finalsum", null);
        recyclerView = view.findViewById(R.id.addresRecycle);
        // Turning off nested scrolling lets an enclosing scroll container handle the list's
        // scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        // Tells the recycler view that item changes do not change its own size, so it can skip
        // relaying out itself.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        addadresslayout = view.findViewById(R.id.addadresslayout);
        addadressicon = view.findViewById(R.id.addadressicon);
        addadressicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // MyType must be stored before the new fragment is built, because
                // AddnewAddressFragment reads it in onCreateView to choose add mode over edit.
                editor = pref.edit();
                editor.putString("MyType","0");
                editor.commit();
                AddnewAddressFragment addnewAddressFragment = new AddnewAddressFragment();
                FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.frame, addnewAddressFragment);
                ft.commit();

            }
        });
       // The fetch is asynchronous, so the list fills in after this method has returned the view.
       checkConnection();
        ImageView contactusback = view.findViewById(R.id.contactusback);
        contactusback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainFragment mainFragment = new MainFragment();
                FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
                // Pops every back-stack entry, then replaces R.id.frame with MainFragment as a new
                // back-stack entry.
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.frame, mainFragment).addToBackStack(null);
                fragmentTransaction.commit();

            }
        });

        return  view;
    }

    /**
     * GETs the user's addresses with loginuserid in the query; a JSON array body is mapped to
     * AddressBean objects and shown through a new PayAddresAdapter that replaces any earlier one.
     */
    public void  getAddresses(){
        String url = "http://api.store.example/api/home/GetAddresses?salt=SALT_PLACEHOLDER"+"&Userid="+ loginuserid;
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET,
                url, new com.android.volley.Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                try {
                    // Parsed only as a check: a body that is not a JSON array throws JSONException
                    // and the list keeps its previous adapter.
                    new JSONArray(response);
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<AddressBean>>() {
                    }.getType();
                    addressBeans = gson.fromJson(response, type);
                    Log.e("Getting response",""+addressBeans);
                    addressAdapter = new PayAddresAdapter(getContext(), addressBeans);
                    recyclerView.setAdapter(addressAdapter);





                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged, and the list keeps whatever it showed before.
                Log.i("Error :", error.toString());


            }
        });
        RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        checkConnection();
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters so a paused fragment no longer gets network changes.
        TestApplication.getInstance().removeConnectionListener(this);
    }
    @Override
    public void onDestroy() {

        super.onDestroy();
    }
    @Override
    public void onResume() {

        super.onResume();
        // Registers for network changes while the fragment is visible.
        TestApplication.getInstance().setConnectionListener(this);
    }
    /**
     * Called from onCreateView and on every network change; it decides between the dialog and
     * getAddresses.
     */
    private void checkConnection() {
        boolean isConnected = ConnectionReceiver.isConnected();
        if (!isConnected) {
            buildDialog(getContext()).show();

        } else {
            getAddresses();

        }
    }
    /**
     * Returns an unshown builder; its positive button only dismisses the dialog.
     */
    public AlertDialog.Builder buildDialog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No Internet Connection");
        builder.setMessage("You need to have Mobile Data or Wifi to access this. Press Ok to Exit.");

        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        return builder;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the host activity route options-menu callbacks to this fragment.
        setHasOptionsMenu(true);
    }


}

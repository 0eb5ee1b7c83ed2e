/*
 * Shows the signed-in user's cart and starts checkout. On creation it reads the user id and a cart
 * flag from the "QuaroNix" preferences and picks the empty or filled layout from that flag. It
 * then sends Volley GET requests: one for the net total, which is shown and saved as totaleamount,
 * and one for the cart lines. The cart lines are bound to a CartProductAdapter, counted for the
 * host's ProductCountListner and summed into finalsum. The proceed button first sends a
 * delivery-time check, then writes proceed and finalsum to the same preferences before replacing
 * this screen with AddresPayFragment. CashPayFragment later reads totaleamount from that store, so
 * these preferences are shared state between the screens.
 */
package quaronix.cg;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("ALL")
public class CartProductFragment extends Fragment {

    private RecyclerView.LayoutManager layoutManager;
    private CartProductAdapter mAdapter;
    private List<CartProductBean> cartProductList;
    private RecyclerView recyclerView;
    RelativeLayout emptylayout,filllayout;
    Button emptybutton;
    /**
     * Host activity, set in onAttach; countdata sends it the cart line count.
     */
    ProductCountListner listner;
    Button proceedbtn ;
    /**
     * Always "1"; it is written as the proceed preference whenever checkout starts.
     */
    String proceed="1";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * TotalPrice text from the last GetNetAmount reply, or "0" after that request fails.
     */
    String totaleamount;
    String loginuserid;
    /**
     * finalcount is the number of lines in the last GetCart reply; finalsum is the integer sum of
     * their amounts, which is stored only when checkout starts or the view is created.
     */
    int finalsum,finalcount;
    View view;
    int sum=0;
    String cartvalue,url;
    static View.OnClickListener myOnClickListener;
    TextView  totle;
    LinearLayout linInstruction;
    DecimalFormat precision = new DecimalFormat("0.00");
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ProductCountListner; otherwise this cast throws
        // ClassCastException during attach.
        listner = (ProductCountListner) context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cart_product, container, false);


        linInstruction=view.findViewById(R.id.linInstruction);

        // Tapping the instruction strip opens the order information dialog.
        linInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderInformation();
            }
        });


        totle=view.findViewById(R.id.totle);

        pref=getContext().getSharedPreferences("QuaroNix",Context.MODE_PRIVATE);
        loginuserid=pref.getString("loginuserid",null);
        cartvalue=pref.getString("cartvalue",null);
        editor= pref.edit();
        // Runs before any cart reply arrives, so a fresh fragment stores 0 here until
        // proceedToCheckout overwrites it.
        editor.putString("finalsum", finalsum+"");
        editor.commit();
        // Started early so the total label fills in asynchronously; the reply writes to totle,
        // which must already be bound above.
        getTotalAmount();

        emptylayout=view.findViewById(R.id.emptylayout);
        // The empty layout is shown by default; the cartvalue check below sets the real state.
        emptylayout.setVisibility(View.VISIBLE);
        filllayout=view.findViewById(R.id.filllayout);
        filllayout.setVisibility(View.GONE);

        emptybutton=view.findViewById(R.id.emptybutton);
        emptybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainFragment mainfrag = new MainFragment();
                FragmentTransaction transaction=((FragmentActivity)getContext()).getSupportFragmentManager().beginTransaction();
                // Added to the back stack so Back returns to the cart.
                transaction.replace(R.id.frame,mainfrag).addToBackStack(null);
                transaction.commit();
            }
        });


        recyclerView = view.findViewById(R.id.cartrecycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // Reads the same preferences again; cartvalue must be non-null here because equals is
        // called on it.
        pref=getContext().getSharedPreferences("QuaroNix",Context.MODE_PRIVATE);
        loginuserid=pref.getString("loginuserid",null);
        cartvalue=pref.getString("cartvalue",null);

        // A cartvalue of "0" shows the empty layout; any other value, e.g. "3", shows the list and
        // total.
        if(cartvalue.equals("0")){
            emptylayout.setVisibility(View.VISIBLE);
            filllayout.setVisibility(View.GONE);
        }else{
            emptylayout.setVisibility(View.GONE);
            filllayout.setVisibility(View.VISIBLE);
        }

        proceedbtn=view. findViewById(R.id.proceedbtn);
        proceedbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks the server for a delivery-time notice before checkout may go ahead.
                String url = "http://api.shop.example/api/home/GetDeliveryTime?salt=YOUR_SALT";
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(String response) {
                        // The reply can arrive after the fragment has detached; without a context
                        // the preferences and dialogs below cannot be used, so the reply is
                        // dropped.
                        if (getContext() == null) {
                            return;
                        }
                        try {

                            JSONArray jsonArray = new JSONArray(response);

                            // Only the first array element is read; an empty array or a missing
                            // Msg throws JSONException, which ends in the toast below.
                            String msg= jsonArray.getJSONObject(0).getString("Msg");

                            // An empty Msg means there is no notice, so checkout starts at once.
                            if (msg.equals("")) {
                                pref = getContext().getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
                                editor = pref.edit();
                                editor.putString("proceed", proceed);
                                editor.commit();
                                proceedToCheckout();
                            }else{

                                // A non-empty Msg is shown together with Msg1; Back only closes
                                // the dialog, while OK stores the flag and goes on to checkout.
                                final Dialog dialog = new Dialog(getContext());
                                dialog.setContentView(R.layout.instruction_msg);

                                TextView txtMsg = dialog.findViewById(R.id.txtMsg);
                                TextView txtMsg1 = dialog.findViewById(R.id.txtMsg1);
                                Button btnBack = dialog.findViewById(R.id.btnBack);

                                txtMsg.setText(jsonArray.getJSONObject(0).getString("Msg"));
                                txtMsg1.setText(jsonArray.getJSONObject(0).getString("Msg1"));

                                Button DS_Ok1 = dialog.findViewById(R.id.DS_Ok1);

                                btnBack.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                DS_Ok1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pref = getContext().getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
                                        editor = pref.edit();
                                        editor.putString("proceed", proceed);
                                        editor.commit();
                                        proceedToCheckout();

                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();

                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getContext() == null) {
                            return;
                        }
                        Toast.makeText(getContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });

                // Uses the app-wide Volley queue, which delivers replies on the main thread, so
                // the listeners can touch views directly.
                RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
                requestQueue.add(stringRequest);
            }
        });

        // Loads the cart lines after every view the reply touches has been bound.
        getCartProducts();


        // Inflate the layout for this fragment
        return view;
    }

    /**
     * Fetches the user's cart lines and updates the list, the count listener and finalsum from
     * them. A network error only writes a log line.
     */
    public  void getCartProducts(){
         url = "http://api.shop.example/api/home/GetCart?salt=YOUR_SALT&Userid="+loginuserid;
        // Spaces in the user id would break the URL, so they are percent-encoded; other characters
        // are left unchanged.
        url=url.replaceAll(" ","%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                try {
                    // validates that the response is a JSON array
                    new JSONArray(response);
                    final Gson gson = new Gson();

                    Type listType = new TypeToken<List<CartProductBean>>() {
                    }.getType();
                     // Gson maps each array element to a CartProductBean; the TypeToken keeps the
                     // List element type, which erasure would otherwise drop.
                     cartProductList = gson.fromJson(response, listType);

                    // Only an empty list switches the layout; a non-empty list keeps the layout
                    // chosen from cartvalue.
                    if(cartProductList.size()==0){
                        emptylayout.setVisibility(View.VISIBLE);
                        filllayout.setVisibility(View.GONE);
                    }

                    // Saved and passed to the host so it shows the count from the latest reply;
                    // for example, 3 lines are sent as "3".
                    finalcount=cartProductList.size();
                    editor = pref.edit();
                    editor.putString("finalcount",String.valueOf(finalcount));
                    editor.commit();
                    countdata();

                    // A new adapter is created for each reply, so the list contents are replaced
                    // as a whole.
                    mAdapter = new CartProductAdapter(getContext(), cartProductList);
                    recyclerView.setAdapter(mAdapter);

                    // Reset before summing so that repeated loads do not add up. intValue drops
                    // any fraction of a decimal amount, so 49.99 and 20.5 sum to 69.
                    sum = 0;
                    for(int x=0;x<cartProductList.size();x++){

                        sum = sum + cartProductList.get(x).getAmount().intValue();
                    }

                  finalsum= sum;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Error :", error.toString());
            }
        });

        RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Sends finalcount as text to the listener set in onAttach.
     */
    public void countdata(){
        listner.getCount(String.valueOf(finalcount));
    }
    /**
     * Stores the checkout flag and the summed cart amount, then swaps in AddresPayFragment. No
     * back stack entry is added, so Back does not return here through this transaction.
     */
    public void proceedToCheckout(){

        editor= pref.edit();
             editor.putString("proceed",proceed);
        editor.putString("finalsum", finalsum+"");
        editor.commit();

        AddresPayFragment addresPayFragment = new AddresPayFragment();
        FragmentTransaction transaction=((FragmentActivity)getContext()).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame,addresPayFragment);
        transaction.commit();
    }
    /**
     * Fetches the server-computed net total, shows it as "Rs " plus TotalPrice and saves the raw
     * text as totaleamount for CashPayFragment.
     */
    private void getTotalAmount() {
        String url ="http://api.shop.example/api/home/GetNetAmount?Userid="+loginuserid+"&salt=YOUR_SALT";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                if (getContext() == null) {
                    return;
                }
                try {
                JSONArray jsonArray = new JSONArray(response);

                    totle.setText("Rs " + jsonArray.getJSONObject(0).getString("TotalPrice"));

                    totaleamount= jsonArray.getJSONObject(0).getString("TotalPrice");
                    pref = getContext().getSharedPreferences("QuaroNix",Context.MODE_PRIVATE);
                    editor= pref.edit();
                    editor.putString("totaleamount",totaleamount);
                    editor.commit();
                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getContext() == null) {
                    return;
                }
                // On failure the saved total falls back to "0" so later readers still get a
                // number; the label keeps its earlier text.
                totaleamount= "0";
                pref = getContext().getSharedPreferences("QuaroNix",Context.MODE_PRIVATE);
                editor= pref.edit();
                editor.putString("totaleamount",totaleamount);
                editor.commit();
                Log.i("Error :", error.toString());
            }
        });

        RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Shows the cart_dialog layout; its cancel text only dismisses the dialog.
     */
    private void showOrderInformation() {

        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.cart_dialog);
        dialog.setTitle("Order Information");


        TextView btnCancel = dialog.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

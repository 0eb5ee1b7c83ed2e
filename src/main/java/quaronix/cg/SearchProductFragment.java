/*
 * Shows one product picked elsewhere and lets the user change its quantity in the server-side
 * cart. onCreateView reads the user id, mobile number and product id from the "QuaroNix"
 * preferences, wires the buttons, and calls checkConnection, which either shows a no-connection
 * dialog or loads both the cart count and the product. The product response is a JSON array whose
 * first element fills the views, and the unit dialog switches which detail row is shown, keeping
 * its unit id in searchunitid. Each add, plus or minus tap copies id, unit, quantity and rate into
 * fields and sends an add, remove or delete request, whose success refreshes the cart count and
 * passes it to the host activity.
 */
package quaronix.cg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Receives connectivity changes only while resumed, because onResume registers this fragment with
 * TestApplication and onPause removes it.
 */
public class SearchProductFragment extends Fragment implements ConnectionReceiver.ConnectionReceiverListener  {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    List<SearchProductBean> searchProductBeans;
    List<String> productunit;
    ImageView SearchProductImage,Searchcart_plus_img,Searchcart_minus_img;
    TextView SearchProductName,SearchProductAmount,SearchProductDescr,txtCutAmount,
            SearchProductSpinner,Searchproductaddbtn,Searchcart_product_quantity;
    LinearLayout Searchproductaddlayout,Searchproductvaluelayout;
    /**
     * ProductId, UnitId, ProductQty and Rate are request parameters, overwritten just before each
     * insertData, RemoveData or DeleteData call; searchunitid is the unit id of the detail row
     * currently shown.
     */
    String SearchProductId,Status,encImage,value,loginuserid,RegisterMobile,searchunitid,ProductId,UnitId,ProductQty,Rate ,urlcart;
    Dialog unitDialog;
    private ProgressDialog mProgress;
    SearchProductUnitAdapter searchProductUnitAdapter;
    View view;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Number of entries in the last cart list fetched, not the sum of their quantities.
     */
    int finalcount;
    List<CartProductBean> cartProductList;
    String item;
    static View.OnClickListener myOnClickListener;
    /**
     * The host activity, which receives the cart count after every cart refresh.
     */
    ProductCountListner listner;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ProductCountListner, or this cast throws
        // ClassCastException on attach.
        listner=(ProductCountListner) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_search_product, container, false);
        // A missing key yields null, which string concatenation later writes as the text "null"
        // into the request URLs.
        pref = getContext().getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        RegisterMobile = pref.getString("RegisterMobile", null); // getting String
        loginuserid = pref.getString("loginuserid", null); // getting String
        SearchProductId = pref.getString("SearchProductId", null); // getting String
        Searchproductvaluelayout=view.findViewById(R.id.Searchproductvaluelayout);
        // The quantity controls stay hidden until the first add; minusproduct hides them again
        // when the quantity drops to zero.
        Searchproductvaluelayout.setVisibility(View.GONE);
        SearchProductImage=view.findViewById(R.id.SearchProductImage);

        Searchcart_minus_img=view.findViewById(R.id.Searchcart_minus_img);
        Searchcart_minus_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                minusproduct();

            }
        });
        Searchcart_plus_img=view.findViewById(R.id.Searchcart_plus_img);
        Searchcart_plus_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                plusproduct();

            }
        });

        Searchcart_product_quantity =view.findViewById(R.id.Searchcart_product_quantity);
        SearchProductName=view.findViewById(R.id.SearchProductName);
        SearchProductAmount=view.findViewById(R.id.SearchProductAmount);
        txtCutAmount=view.findViewById(R.id.txtCutAmount);
        SearchProductDescr=view.findViewById(R.id.SearchProductDescr);
        // Adds strike-through to the existing paint flags so the MRP shows as the crossed-out
        // price beside the rate.
        txtCutAmount.setPaintFlags(txtCutAmount.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG );
        Searchproductaddlayout=view.findViewById(R.id.Searchproductaddlayout);
        Searchproductaddbtn=view.findViewById(R.id.Searchproductaddbtn);

        Searchproductaddbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addproduct();
            }
        });
        SearchProductSpinner=view.findViewById(R.id.SearchProductSpinner);
        // Runs only after all views are bound, because a successful check starts requests whose
        // responses write into those views.
        checkConnection();
        //Control Back Button in Fragment
        view.setFocusableInTouchMode(true);
        // The root view must hold focus to receive key events, so the back-key listener below can
        // see the press.
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Acts on ACTION_DOWN only and returns true to consume it, so the activity does
                // not also handle back; the matching ACTION_UP falls through to false.
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        Log.i( "key", "onKey Back listener is working!!!" );
                        MainFragment mainFragment = new MainFragment();
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.frame, mainFragment);
                        fragmentTransaction.commit();
                        return true;
                    }
                }
                return false;
            }
        } );
        return view;
    }
    /**
     * Sends two independent requests; their responses may arrive in either order.
     */
    public void getCartCountAndProduct(){
        getmainCartCount();
        getdata();
    }
    public void getdata(){
        // Parameters are concatenated without encoding, and only spaces are escaped in the next
        // step, for example "a b" becomes "a%20b".
        String URL="http://api.grocer.example/api/home/GetProduct?salt=YOUR_API_SALT&ProductId="+SearchProductId+"&Userid="+loginuserid;
        URL = URL.replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET,URL,new com.android.volley.Response.Listener<String>(){
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                // The fragment may have been detached before the response arrived, and then there
                // is no context for views or toasts.
                if (getContext() == null) {
                    return;
                }
                // The server answers a missing product with this plain text instead of JSON.
                if (response.equals("Product not found.")) {
                    Toast.makeText(getContext(), "No Product", Toast.LENGTH_SHORT).show();
                } else if (!response.equals("Product not found.")) {
                    try {

                        // throws if the response is not a JSON array
                        new JSONArray(response);
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<SearchProductBean>>(){}.getType();
                        // Only the first product of the array is displayed, and its first detail
                        // row is the default unit.
                        searchProductBeans = gson.fromJson(response, listType);
                        Picasso.with(getContext())
                                .load("" + searchProductBeans.get(0).getProductImage())
                                .into(SearchProductImage);
                        SearchProductName.setText(searchProductBeans.get(0).getProductName());
                        SearchProductDescr.setText(searchProductBeans.get(0).getShortDescr());
                        SearchProductAmount.setText(searchProductBeans.get(0).getDetails().get(0).getProductRate());
                        txtCutAmount.setText(searchProductBeans.get(0).getDetails().get(0).getProductMRP());
                        value=searchProductBeans.get(0).getDetails().get(0).getProductUnit();
                        SearchProductSpinner.setText(""+value);
                        // Setting the unit id from the first detail row lets addproduct succeed
                        // without the user ever opening the unit dialog.
                        searchunitid=searchProductBeans.get(0).getDetails().get(0).getUnitId();
                        SearchProductSpinner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each tap builds a new dialog, RecyclerView and adapter from the
                                // current detail list, so touch listeners do not pile up across
                                // taps.
                                unitDialog = new Dialog(getContext());
                                unitDialog.setContentView(R.layout.productdialogue);
                                unitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                //recyclerview
                                recyclerView = unitDialog. findViewById(R.id.productquantity_recycleview);
                                recyclerView.setHasFixedSize(true);
                                // use a linear layout manager
                                layoutManager = new LinearLayoutManager(getContext());
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
                                recyclerView.addItemDecoration(dividerItemDecoration);
                                // create an Object for Adapter
                                searchProductUnitAdapter = new SearchProductUnitAdapter(getContext(),searchProductBeans.get(0).getDetails());
                                // set the adapter object to the Recyclerview
                                recyclerView.setAdapter(searchProductUnitAdapter);
                                unitDialog.show();
                                // The tapped position indexes the same detail list the adapter
                                // shows; updating SearchProductAmount matters because later cart
                                // requests read the rate from that text.
                                recyclerView.addOnItemTouchListener(new ItemClickListener(getContext(), recyclerView, new ItemClickListener.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        SearchProductSpinner.setText(""+searchProductBeans.get(0).getDetails().get(position).getProductUnit());
                                        searchunitid=searchProductBeans.get(0).getDetails().get(position).getUnitId();
                                        SearchProductAmount.setText(""+searchProductBeans.get(0).getDetails().get(position).getProductRate());
                                        txtCutAmount.setText(""+searchProductBeans.get(0).getDetails().get(position).getProductMRP());
                                        unitDialog.dismiss();
                                    }

                                    @Override
                                    public void onLongItemClick(View view, int position) {
                                    }

                                }));

                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Error :", error.toString());
            }
        });

        RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }
    public void addproduct(){
        // A null unit id means no product response has been applied yet; both null and "0" block
        // the add.
        if (searchunitid == null || searchunitid.equals("0")){
            Toast.makeText(getContext(), "Select Unit", Toast.LENGTH_SHORT).show();
        }
        else {
            // The quantity text must hold an integer or parseInt throws NumberFormatException; for
            // example "0" becomes 1 and is sent as Qty=1.
            int value=Integer.parseInt(String.valueOf(Searchcart_product_quantity.getText()));
            value++;
            Searchcart_product_quantity.setText(String.valueOf(value));
            // Swaps the add button for the plus/minus controls, the reverse of what minusproduct
            // does at zero.
            Searchproductaddlayout.setVisibility(View.GONE);
            Searchproductaddbtn.setVisibility(View.GONE);
            Searchproductvaluelayout.setVisibility(View.VISIBLE);
            ProductId=""+SearchProductId;
            UnitId=""+searchunitid;
            ProductQty=""+Searchcart_product_quantity.getText();
            Rate=""+SearchProductAmount.getText();
            insertData();

        }
    }
    /**
     * The new quantity decides the request: for example 3 becomes 2 and sends Qty=2 through
     * RemoveData, while 1 becomes 0, restores the add button and calls DeleteData. A result below
     * zero matches neither branch and sends nothing.
     */
    public void minusproduct(){
        int number=Integer.parseInt(String.valueOf(Searchcart_product_quantity.getText()));
        number=number-1;
        Searchcart_product_quantity.setText(String.valueOf(number));
        if (number==0) {
            Searchproductvaluelayout.setVisibility(View.GONE);
            Searchproductaddlayout.setVisibility(View.VISIBLE);
            Searchproductaddbtn.setVisibility(View.VISIBLE);
            ProductId=""+SearchProductId;
            UnitId=""+searchunitid;
            ProductQty=""+Searchcart_product_quantity.getText();
            Rate=""+SearchProductAmount.getText();
            DeleteData();

        } else if (number>0) {
            ProductId=""+SearchProductId;
            UnitId=""+searchunitid;
            ProductQty=""+Searchcart_product_quantity.getText();
            Rate=""+SearchProductAmount.getText();
            RemoveData();
        }

    }
    /**
     * Unlike addproduct there is no unit check; for example 2 becomes 3 and insertData sends Qty=3
     * with Type=1.
     */
    public void plusproduct(){

        int value=Integer.parseInt(String.valueOf(Searchcart_product_quantity.getText()));

        value++;
        Searchcart_product_quantity.setText(String.valueOf(value));
        ProductId=""+SearchProductId;
        UnitId=""+searchunitid;
        ProductQty=""+Searchcart_product_quantity.getText();
        Rate=""+SearchProductAmount.getText();
        insertData();

    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Each reconnect reloads the product and cart count, and each loss of connection shows the
        // dialog again.
        checkConnection();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        TestApplication.getInstance().removeConnectionListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        TestApplication.getInstance().setConnectionListener(this);
    }

    private void checkConnection() {
        boolean isConnected = ConnectionReceiver.isConnected();
        if(isConnected==false){
            // The dialog only informs; the OK button dismisses it and the product is not loaded
            // until a later connection change triggers checkConnection again.
            buildDialog(getContext()).show();
        }else {
            getCartCountAndProduct();
        }
    }
    /**
     * Returns the builder unshown, so the caller must call show.
     */
    public android.app.AlertDialog.Builder buildDialog(Context c) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(c);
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
        setHasOptionsMenu(true);
    }
    public void insertData(){
        // Type=1 selects adding on this endpoint; Qty carries the new total quantity, not a delta.
        // All parameters travel in the query string of a POST with no body.
        String URL="http://api.grocer.example/api/home/Add_Cart?salt=YOUR_API_SALT&Userid="+loginuserid +"&Session_Id="+RegisterMobile+"&Productid="+ProductId+"&Unitid="+UnitId+"&Qty="+ProductQty+"&Rate="+Rate+"&Type="+ 1;
        URL = URL.replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,URL,new com.android.volley.Response.Listener<String>(){
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Product Successfully Added to Cart", Toast.LENGTH_SHORT).show();
                }
                // Runs even when the fragment is detached, so the stored count and the host's
                // badge still update.
                getmainCartCount();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Error :", error.toString());
            }
        });
        RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }
    public void RemoveData(){
        // Same endpoint as insertData with Type=2, sent when the quantity drops but stays above
        // zero.
        String URL="http://api.grocer.example/api/home/Add_Cart?salt=YOUR_API_SALT&Userid="+loginuserid +"&Session_Id="+RegisterMobile+"&Productid="+ProductId+"&Unitid="+UnitId+"&Qty="+ProductQty+"&Rate="+Rate+"&Type="+ 2;
        URL = URL.replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,URL,new com.android.volley.Response.Listener<String>(){
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Product Successfully Removed From Cart", Toast.LENGTH_SHORT).show();
                }
                getmainCartCount();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Error :", error.toString());
            }
        });
        RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }
    public void DeleteData(){
        // Removes the line by user, product and unit only; no quantity or session id is sent.
        String URL="http://api.grocer.example/api/home/Delete_Cart?salt=YOUR_API_SALT&Userid="+loginuserid +"&Productid="+ProductId+"&Unitid="+UnitId;
        URL = URL.replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET,URL,new com.android.volley.Response.Listener<String>(){
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                getmainCartCount();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Product Successfully Deleted From Cart", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the success path, the error toast needs a context, so a detached fragment
                // only skips it.
                if (getContext() == null) {
                    return;
                }
                Toast.makeText(getContext(),""+error, Toast.LENGTH_SHORT).show();
                Log.i("Error :", error.toString());
            }
        });
        RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    public void getmainCartCount(){
        // The cart is fetched by user id alone; the session id sent by insertData and RemoveData
        // is not used here.
        urlcart="http://api.grocer.example/api/home/GetCart?salt=YOUR_API_SALT&Userid="+loginuserid;
        urlcart = urlcart.replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET,urlcart,new com.android.volley.Response.Listener<String>(){
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                try {

                    // throws if the response is not a JSON array
                    new JSONArray(response);
                    Gson gson = new Gson();

                    Type listType = new TypeToken<List<CartProductBean>>(){}.getType();
                    cartProductList = gson.fromJson(response, listType);
                    // The count is the number of list entries; for example two lines with
                    // quantities 3 and 1 give "2".
                    finalcount=cartProductList.size();
                    editor = pref.edit();
                    editor.putString("finalcount", String.valueOf(finalcount));
                    // commit writes synchronously, so the stored "finalcount" is updated before
                    // the host is notified in countdata.
                    editor.commit();
                    countdata();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Error :", error.toString());
            }
        });

        RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }
    public void countdata(){
        // The listener receives the count as a string.
        listner.getCount(String.valueOf(finalcount));
    }
}

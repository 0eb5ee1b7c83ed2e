/*
 * Shows a product list fetched from the server in a RecyclerView. Once the view is created it
 * checks connectivity: when offline it shows a dialog, and when online it starts DownloadJson.
 * That task shows a progress dialog and adds a Volley GET to the application's shared request
 * queue. The response is parsed with Gson into ProductBean objects and shown through a new
 * ProductAdapter. While resumed, the fragment is registered as a connectivity listener and runs
 * the same check on every change, so a reconnect starts a new fetch.
 */
package quaronix.cg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class OfferFragment extends Fragment implements ConnectionReceiver.ConnectionReceiverListener {

    RecyclerView offerproducts_listview;
    private RecyclerView.LayoutManager layoutManager;
    List<ProductBean> productBeans;



    View view;
    private ProgressDialog mprocessingdialog;
    ProductCountListner listner;
    LinearLayout fillproductlayout;
    Button emptyproduct;
    LinearLayout emptyproductlayout;

    SharedPreferences pref;
    int finalcount;
    SharedPreferences.Editor editor;
    ProductAdapter productAdapter;

    static View.OnClickListener myOnClickListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ProductCountListner, or this cast throws ClassCastException; the
        // listener is later handed to every ProductAdapter this fragment creates.
        listner=(ProductCountListner)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_offer, container, false);
        offerproducts_listview=view.findViewById(R.id.offerproducts_listview);
        offerproducts_listview.setNestedScrollingEnabled(false);

        // One dialog per created view, reused by every DownloadJson run started from it.
        mprocessingdialog=new ProgressDialog(getContext());

        pref= getContext().getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);

        // Tells RecyclerView that content changes do not change its own size, so it can skip a
        // full relayout when items change.
        offerproducts_listview.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(getContext());
        offerproducts_listview.setLayoutManager(layoutManager);
        offerproducts_listview.setItemAnimator(new DefaultItemAnimator());

        // Runs at once, so the first fetch, or the offline dialog, happens as soon as the view
        // exists.
        checkConnection();
        return view;
    }

    /**
     * An AsyncTask instance can be executed only once, so a new one is created for each fetch.
     */
    public  void getOffers() {
        new DownloadJson().execute();
    }




    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called on both connect and disconnect: going offline shows the dialog again, and coming
        // back online starts another fetch.
        checkConnection();
    }






    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so changes that happen while the fragment is
        // paused are not delivered to it.
        TestApplication.getInstance().removeConnectionListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        TestApplication.getInstance().setConnectionListener(this);
    }
    private void checkConnection() {
        // Reads the current state through the static ConnectionReceiver.isConnected, not through
        // the value passed to the callback.
        boolean isConnected = ConnectionReceiver.isConnected();
        if (!isConnected ) {
            buildDialog(getContext()).show();


        }
        else
        {
            getOffers();

        }

    }

    /**
     * The only button just dismisses the dialog; another fetch happens only on the next
     * connectivity change or when the view is created again.
     */
    public AlertDialog.Builder buildDialog(Context c) {

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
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

    /**
     * The background step only queues the request. Volley makes the network call on its own
     * threads and delivers callbacks on the main thread, which is why onResponse can set the
     * RecyclerView adapter directly.
     */
    private class DownloadJson extends AsyncTask<Void,Void,Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mprocessingdialog.setTitle("Please Wait..");
            mprocessingdialog.setMessage("Loading");
            // Not cancelable, so Back or a tap outside cannot close it; only onPostExecute
            // dismisses it.
            mprocessingdialog.setCancelable(false);
            mprocessingdialog.setIndeterminate(false);
            mprocessingdialog.show();

        }


        @Override
        protected Void doInBackground(Void... arg0) {


            // Every query parameter is fixed in the URL, so each call asks for the same list.
            StringRequest stringRequest = new StringRequest(Request.Method.GET,"http://api.shop-backend.example/api/home/GetProductList?CategoryId=0&salt=YOUR_API_SALT",


                    new Response.Listener<String>() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        public void onResponse(String response)  {

                            try {

                                // Fails with JSONException when the response is not a JSON array
                                new JSONArray(response);

                                // Gson maps each array element onto a ProductBean by field name;
                                // the anonymous TypeToken subclass keeps the generic
                                // List<ProductBean> type that erasure would otherwise lose.
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<ProductBean>>() {}.getType();
                                productBeans = gson.fromJson(response, type);


                                // A new adapter is built for each successful response, so the list
                                // is replaced, not appended to.
                                productAdapter= new ProductAdapter(getContext(),productBeans,listner);
                                offerproducts_listview.setAdapter(productAdapter);

                            } catch (JSONException e) {
                                // On malformed data the exception is only printed, and whatever
                                // adapter was set before stays in place.
                                e.printStackTrace();
                            }


                        }
                    },


                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP errors are only logged; the user sees no message.
                            Log.i("Error :",error.toString());

                        }
                    }
            );

            // The queue belongs to the application singleton, so the request keeps running after
            // this task has finished.
            RequestQueue requestQueue=TestApplication.getInstance().getRequestQueue();

            requestQueue.add(stringRequest);

            // Returning right after queuing means onPostExecute runs once the request is queued,
            // not once its response arrives.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            mprocessingdialog.dismiss();

        }



    }





}

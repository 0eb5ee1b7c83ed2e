/*
 * Shows the products of the category saved in the "QuaroNix" preferences as a vertical list, or an
 * empty-state panel whose button goes back to MainFragment. onCreateView reads the category and
 * user IDs, sets up the views and calls checkConnection, which either shows a no-connection dialog
 * or starts DownloadJson. DownloadJson queues a Volley GET; its listener parses the JSON array
 * with Gson into productBeans, attaches a ProductAdapter carrying the count listener, and toggles
 * the two panels. While the fragment is resumed it is the registered connection listener, so each
 * connectivity change repeats the check and, when online, the download.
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
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Only the constructor taking a ProductCountListner sets listner, which is handed to each
 * ProductAdapter, so an instance created through the empty constructor passes null.
 */
@SuppressLint("ValidFragment")
public class ProductFragment extends Fragment implements ConnectionReceiver.ConnectionReceiverListener {
    RecyclerView products_listview;
    private RecyclerView.LayoutManager layoutManager;
    //    *********************************Json Parsing****************************************
    List<ProductBean> productBeans;
    ProductAdapter productAdapter;
    //*********************************Progress dialog***********************************
    private ProgressDialog mprocessingdialog;
    View view;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Read from preferences on each onCreateView; a missing key gives null, which string
     * concatenation puts into the request URL as the text "null".
     */
    String CategoryID,CategoryName,loginuserid;
    static View.OnClickListener myOnClickListener;
    TextView txtCatName;
    LinearLayout emptyproductlayout,fillproductlayout;
    int finalcount;
    /**
     * Set only by the one-argument constructor; null otherwise.
     */
    ProductCountListner listner;
    Button emptyproduct;

    @SuppressLint("ValidFragment")
    public ProductFragment(ProductCountListner mylistner){
        listner =mylistner;
    }

    public ProductFragment() {
        // the framework makes the fragment anew with this one after a restart
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_product, container, false);
        txtCatName = view.findViewById(R.id.txtCatName);
        products_listview = view.findViewById(R.id.products_listview);
        mprocessingdialog = new ProgressDialog(getContext());

        pref = getContext().getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        CategoryID=pref.getString("CategoryID",null);
        loginuserid=pref.getString("loginuserid",null);
        CategoryName=pref.getString("CategoryName",null);
        txtCatName.setText(CategoryName);
        emptyproductlayout=view.findViewById(R.id.emptyproductlayout);
        // Both panels start hidden, so neither shows until the first response decides which one is
        // visible.
        emptyproductlayout.setVisibility(View.GONE);
        fillproductlayout=view.findViewById(R.id.fillproductlayout);
        fillproductlayout.setVisibility(View.GONE);

        products_listview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Keeps up to 1500 off-screen rows built instead of recycling them, trading memory for not
        // rebinding rows while scrolling.
        products_listview.setItemViewCacheSize(1500);
        emptyproduct=view.findViewById(R.id.emptyproduct);

        emptyproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment;
                fragment = new MainFragment();
                // Assumes the host context is a FragmentActivity; the cast fails for any other
                // host.
                FragmentManager fragmentManager =((FragmentActivity) getContext()).getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();

                // Replaces whatever is in R.id.frame and records the step on the back stack, so
                // Back returns to this product list.
                ft.replace(R.id.frame, fragment)
                        .addToBackStack(null);
                ft.commit();
            }
        });


        // Triggers the first load, or the offline dialog, every time the view is created.
        checkConnection();

        return view;

    }


    /**
     * Each call starts a new AsyncTask and so a new request; calls are not merged, so two quick
     * connectivity changes issue two requests.
     */
    public void getProducts() {
        new DownloadJson().execute();
    }

    /**
     * The background step only builds and queues the request on TestApplication's shared queue,
     * then returns; the parsed result arrives later on Volley's listener, not in onPostExecute.
     */
    private class DownloadJson extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set title for progressbar
            mprocessingdialog.setTitle("Please Wait..");
            mprocessingdialog.setMessage("Loading");
            // Not cancelable, so Back cannot close it; only onPostExecute dismisses it.
            mprocessingdialog.setCancelable(false);
            mprocessingdialog.setIndeterminate(false);
            mprocessingdialog.show();


        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Category and user IDs are concatenated in as they are, and SearchText is left empty,
            // so the server is asked for the category's full list.
            String url= "http://api.shop.example/api/home/GetProductsList?CategoryId="+CategoryID+"&salt=YOUR_SALT_HERE&Userid="+loginuserid+"&SearchText=";
            StringRequest postRequest = new StringRequest(Request.Method.GET,  url,
                    new com.android.volley.Response.Listener<String>()
                    {
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onResponse(String response) {
                            // Volley delivers this callback on the main thread, possibly after the
                            // fragment has left its host; a null context means detached, and the
                            // view work is then skipped.
                            if (getContext() == null) {
                                return;
                            }

                            // Validating first sends malformed text to the JSONException branch
                            // before Gson is reached.
                            try {
                                // Throws if the response is not a JSON array
                                new JSONArray(response);
                                Gson gson = new Gson();
                                // `response` is the server response; e.g. a JSON array
                                Type listType = new TypeToken<List<ProductBean>>() {}.getType();
                                // For "[]" Gson yields an empty list, which the checks below turn
                                // into the empty panel.
                                productBeans = gson.fromJson( response, listType );
                                //Attach the adapter to recyclerview
                                productAdapter = new ProductAdapter(getContext(), productBeans,listner);
                                products_listview.setAdapter(productAdapter);
                                // Scrolls to the end twice and then back to the top, so the list
                                // ends positioned at its first row.
                                products_listview.smoothScrollToPosition(products_listview.getAdapter().getItemCount());
                                products_listview.smoothScrollToPosition(products_listview.getAdapter().getItemCount());
                                products_listview.smoothScrollToPosition(0);

                            }
                            catch (JSONException e) {
                                // On a parse failure productBeans keeps its earlier value: null on
                                // a first load, so the empty panel shows; the previous list on a
                                // reload, so the full panel stays.
                                e.printStackTrace();
                            }
                            // Exactly one panel ends visible: for example 0 products shows
                            // emptyproductlayout, while 5 products shows fillproductlayout.
                            if (productBeans == null || productBeans.size()==0)
                            {
                                emptyproductlayout.setVisibility(View.VISIBLE);
                                fillproductlayout.setVisibility(View.GONE);
                            }
                            else if (productBeans.size()!=0)
                            {
                                fillproductlayout.setVisibility(View.VISIBLE);
                                emptyproductlayout.setVisibility(View.GONE);
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (getContext() == null) {
                                return;
                            }
                            // Appends the VolleyError's text to the message; the panels are left
                            // as they were, both hidden on a first load.
                            Toast.makeText(getContext(),"No Product"+error,Toast.LENGTH_SHORT).show();
                            Log.i("Error :",error.toString());
                        }
                    }

            );
            RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
            // Add the request to the RequestQueue.
            requestQueue.add(postRequest);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mprocessingdialog.dismiss();


        }




    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Re-runs the full check, so regaining a connection reloads the list and losing it shows
        // the dialog again.
        checkConnection();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered here and registered in onResume, so connectivity changes reach this
        // fragment only while it is resumed.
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
        if (!ConnectionReceiver.isConnected()) {
            // Offline, only the dialog shows; no request is made and the panels stay hidden until
            // a later connectivity change.
            buildDialog(getContext()).show();
        }
        else
        {
            getProducts();
        }
    }


    /**
     * Returns the builder unshown so the caller decides when to show it; the ok button only
     * dismisses and retries nothing.
     */
    public AlertDialog.Builder buildDialog(Context c)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("No Internet Connection");
        builder.setMessage("You need to have Mobile Data or Wifi to access this. Press Ok to Exit.");

        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        return  builder;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Declares that this fragment takes part in the host's options menu.
        setHasOptionsMenu(true);
    }
}

/*
 * Shows the logged-in user's wishlist. onCreateView inflates the layout, hides both the empty and
 * the filled panels, sets up a vertical RecyclerView and starts DownloadJson. That task shows a
 * progress dialog and enqueues a GET on the shared Volley queue. The response callback parses a
 * JSON array with Gson into WishlistBean objects, installs a WishListAdapter and reveals exactly
 * one panel. The empty-state button swaps MainFragment into R.id.frame.
 */
package quaronix.cg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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

public class WishlistFragment extends Fragment {

    static View.OnClickListener myOnClickListener;
    RecyclerView wishproducts_listview;
    private RecyclerView.LayoutManager layoutManager;
    WishListAdapter wishListAdapter;
    /**
     * Stays null until a response parses successfully; the panel choice below treats null the same
     * as an empty list.
     */
    List<WishlistBean> wishlistBeans;
    View view;
    Button wishproduct;
    LinearLayout emptyproductlayout;
    LinearLayout fillproductlayout;

    String loginuserid;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    private ProgressDialog mprocessingdialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         view = inflater.inflate(R.layout.fragment_wishlist, container, false);

        wishproducts_listview=view.findViewById(R.id.wishproducts_listview);
        mprocessingdialog = new ProgressDialog(getContext());
        emptyproductlayout=view.findViewById(R.id.wishproductlayout);
        // Both panels start hidden and only the response callback decides which one to show, so
        // nothing appears empty while loading.
        emptyproductlayout.setVisibility(View.GONE);

        fillproductlayout=view.findViewById(R.id.wishfillproductlayout);
        fillproductlayout.setVisibility(View.GONE);

        pref =getContext().getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);


        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself.
        wishproducts_listview.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        wishproducts_listview.setLayoutManager(layoutManager);
        wishproducts_listview.setItemAnimator(new DefaultItemAnimator());

        wishproduct=view.findViewById(R.id.wishproduct);

        wishproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainFragment fr = new MainFragment();
                FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.frame, fr).addToBackStack(null);
                ft.commit();
            }
        });
        // Read before the task starts; if no user id is stored it is null and the query carries
        // Userid=null.
        loginuserid=pref.getString("loginuserid",null);
        new DownloadJson().execute();
        return view;
    }
    private class DownloadJson extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            mprocessingdialog.setTitle("Please Wait..");
            mprocessingdialog.setMessage("Loading");
            // Not cancelable, so Back or a tap outside cannot dismiss it; only onPostExecute does.
            mprocessingdialog.setCancelable(false);
            mprocessingdialog.setIndeterminate(false);
            mprocessingdialog.show();
        }
        @Override
        protected Void doInBackground(Void... arg0) {

            // Runs on the AsyncTask's background thread but only builds and queues the request;
            // Volley does the network call on its own threads.
            String url="http://api.shop.example/api/home/GetWishList?Userid="+loginuserid+"&salt=YOUR_SALT";
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    url,new Response.Listener<String>() {

                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(String response) {

                    // A body that is not a JSON array, such as an object or plain error text,
                    // throws here and skips Gson and the adapter, so wishlistBeans keeps its
                    // previous value.
                    try {
                        // Throws JSONException when the response is not a JSON array
                        new JSONArray(response);
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<WishlistBean>>() {
                        }.getType();
                        // An empty array "[]" yields an empty list, which the check below turns
                        // into the empty panel.
                        wishlistBeans = gson.fromJson(response, listType);

                        // getContext() is the fragment's host at response time; the adapter later
                        // casts its parent view's context to FragmentActivity for navigation.
                        wishListAdapter = new WishListAdapter(getContext(),wishlistBeans);
                        wishproducts_listview.setAdapter(wishListAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs whether or not parsing succeeded, so a failed parse on first load shows
                    // the empty panel; the else-if condition is always true when it is reached.
                    if (wishlistBeans == null || wishlistBeans.size()==0) {

                        emptyproductlayout.setVisibility(View.VISIBLE);
                        fillproductlayout.setVisibility(View.GONE);
                    }else  if (wishlistBeans.size()!=0) {

                        fillproductlayout.setVisibility(View.VISIBLE);
                        emptyproductlayout.setVisibility(View.GONE);
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged, so both panels stay hidden and no adapter is set.
                    Log.i("Error :", error.toString());
                }
            });
            RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
            requestQueue.add(stringRequest);

            // Returns as soon as the request is queued, so onPostExecute follows right away.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed once the request is queued, not when the response arrives, so the dialog
            // covers only the queueing step.
            mprocessingdialog.dismiss();
        }
    }
}

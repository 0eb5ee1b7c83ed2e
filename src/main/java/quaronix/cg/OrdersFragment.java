/*
 * Lists the logged-in user's orders fetched from a web API. onAttach keeps the host activity as a
 * ProductCountListner, and onCreateView reads loginuserid from preferences before getorders sends
 * a Volley GET through the application-wide queue. The response is checked to be a JSON array,
 * mapped by Gson to OrderBean objects, and shown through a new OrderAdapter that receives the
 * listener. The swipe-refresh callback repeats the same request. The back arrow clears the whole
 * fragment back stack and shows MainFragment.
 */
package quaronix.cg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class OrdersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View view;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    static View.OnClickListener myOnClickListener;
    private OrderAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    SharedPreferences pref;
    String url,loginuserid;

    private List<OrderBean> orderBeanList;
    ProductCountListner listner;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host activity implements
        // ProductCountListner, so only such activities can host this fragment.
        listner = (ProductCountListner) context;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_orders, container, false);
        recyclerView = view.findViewById(R.id.orderrecycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        // Fixed size lets RecyclerView skip measuring itself again when the adapter contents
        // change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        pref = getContext().getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        // Read once per view creation; refreshing reuses this value rather than reading the
        // preferences again.
        loginuserid = pref.getString("loginuserid", null);

        // The request is asynchronous, so the list stays empty until Volley delivers the response
        // on the main thread.
        getorders();


        ImageView contactusback = view.findViewById(R.id.contactusback);
        contactusback.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 // The listener uses getContext() at click time, so
                                                 // the host must be a FragmentActivity or the cast
                                                 // fails.
                                                 Fragment mainFragment = new MainFragment();
                                                 FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
                                                 // A null name with INCLUSIVE pops every entry on the
                                                 // back stack, leaving no earlier fragments to return
                                                 // to.
                                                 fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                 FragmentTransaction trans = fm.beginTransaction();
                                                 trans.replace(R.id.frame, mainFragment);
                                                 // The new MainFragment is put back on the stack, so
                                                 // it becomes the only entry after the pop above.
                                                 trans.addToBackStack(null);
                                                 trans.commit();
                                             }
                                         }
        );


        return view;
    }

    public void getorders() {

        // The query carries the user id, a salt and type=1, and is rebuilt on each call so a
        // refresh uses the current loginuserid.
        url = "http://api.shop.example/api/home/GetOrders?Userid=" + loginuserid + "&salt=YOUR_SALT&type=1";
        // Only spaces are encoded, e.g. "a b" becomes "a%20b"; other reserved characters pass
        // through unchanged.
        url = url.replaceAll(" ", "%20");

        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(String response) {

                        try {
                            // only parsed to check that the response is a JSON array
                            new JSONArray(response);

                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<OrderBean>>() {
                            }.getType();
                            // The body is parsed twice: JSONArray only checks its form, and Gson
                            // does the actual mapping.
                            orderBeanList = gson.fromJson(response, listType);
                            mAdapter = new OrderAdapter(getContext(), orderBeanList, listner);
                            recyclerView.setAdapter(mAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The null check keeps the error path from failing when no refresh layout
                        // has been assigned.
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        Log.i("Error :", error.toString());

                    }
                }
        );
        // A single queue from the application instance is shared, so requests are not tied to this
        // fragment's lifecycle.
        RequestQueue queue = TestApplication.getInstance().getRequestQueue();
        queue.add(postRequest);

    }

    @Override
    public void onRefresh() {
        getorders();
    }
}

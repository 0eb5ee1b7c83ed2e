/*
 * Runs the home screen: an expandable list of categories, and a search box whose results appear in
 * a RecyclerView below it. On creation it reads the user id from preferences and installs an empty
 * SearchAdapter. It then starts the category request on the shared Volley queue and asks the
 * hosting LandingActivity to refresh the cart count. Each edit to the box calls search with the
 * trimmed text. search clears the results when the text is empty; otherwise it sends a Retrofit
 * query and replaces the adapter's items with the reply. The host activity, cast to
 * ProductCountListner in onAttach, is handed to the category adapter.
 */
package quaronix.cg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragment extends Fragment {

    View view;
    ExpandableListView categorylist;
    RecyclerView searchrecycler;
    EditText mainsearch;
    SearchAdapter searchAdapter;
    List<MainCategoryBean> mainCategoryBeans;
    SharedPreferences pref;
    String loginuserid;
    ProductCountListner listner;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // ProductCountListner. LandingActivity does implement it.
        listner = (ProductCountListner) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main, container, false);
        pref = getContext().getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        loginuserid = pref.getString("loginuserid", null);
        categorylist = view.findViewById(R.id.categorylist);

        searchrecycler = view.findViewById(R.id.searchrecycler);
        searchrecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starting with an empty list means the adapter exists before any search returns, so
        // search can call setFilter on it at any time.
        searchAdapter = new SearchAdapter(getContext(), new ArrayList<ProductBean>());
        searchrecycler.setAdapter(searchAdapter);

        mainsearch = view.findViewById(R.id.mainsearch);
        mainsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every change, so one request goes out per keystroke. Typing
                // "tea" sends three queries: "t", "te" and "tea".
                search(s.toString().trim());
            }
        });

        getmainCategory();
        ((LandingActivity) getActivity()).getCartCount();
        return view;
    }

    public void getmainCategory() {
        String url = "http://api.shop.example/api/home/GetCategories?salt=YOUR_SALT";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Used only as a shape check: a non-array body throws JSONException before
                    // Gson runs and is caught below.
                    new JSONArray(response);
                    Type listType = new TypeToken<List<MainCategoryBean>>() {
                    }.getType();
                    mainCategoryBeans = new Gson().fromJson(response, listType);
                    HashMap<String, List<String>> children = new HashMap<>(); // the backend gives categories no children
                    for (MainCategoryBean category : mainCategoryBeans) {
                        // Keys are category names, so two categories with the same name map to one
                        // entry, the later put replacing the earlier.
                        children.put(category.getCategoryName(), new ArrayList<String>());
                    }
                    // The adapter is set only once the reply is parsed, so until then the list is
                    // empty.
                    categorylist.setAdapter(new CategoryExpandableListAdapter(getContext(), mainCategoryBeans,
                            children, listner));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, and the category list stays empty.
                Log.i("Error :", error.toString());
            }
        });
        TestApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    public void search(String text) {
        // An empty or all-space box clears the results without sending a request, for example
        // after the user deletes the text.
        if (text.isEmpty()) {
            searchAdapter.setFilter(new ArrayList<ProductBean>());
            return;
        }
        // A new Retrofit instance and service are built for each search.
        RetroFitAPI retroFitAPI = DB_Connection.getRetrofitInstance().create(RetroFitAPI.class);
        retroFitAPI.getSearch(loginuserid, text).enqueue(new Callback<List<ProductBean>>() {
            @Override
            public void onResponse(Call<List<ProductBean>> call, Response<List<ProductBean>> response) {
                // Only a 2xx reply replaces the results. Any other status keeps the previous list.
                if (response.isSuccessful()) {
                    searchAdapter.setFilter(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<ProductBean>> call, Throwable t) {
                // This runs when no usable reply came back, such as with no network or a reply
                // that could not be converted. The previous results stay.
                Toast.makeText(getContext(), "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

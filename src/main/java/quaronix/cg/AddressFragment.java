/*
 * Shows the logged-in user's saved addresses in a vertical list. onCreateView reads the user id
 * from the shared preferences file, sets up the RecyclerView and calls getaddress. getaddress
 * queues an asynchronous GET on the application's shared Volley queue. Its listener parses the
 * reply into AddressBean objects and only then attaches a new AddressAdapter. Until the reply
 * arrives, or if it fails, the list has no adapter and shows nothing.
 */
package quaronix.cg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AddressFragment extends Fragment {

    static View.OnClickListener myOnClickListener;
    View view;
    RecyclerView recyclerView;
    List<AddressBean> addressBeans;
    AddressAdapter addressAdapter;
    SharedPreferences pref;
    String loginuserid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_address, container, false);
        pref = getContext().getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        // This is null when no login has been stored. String concatenation in getaddress then
        // sends the four letters "null" as the user id.
        loginuserid = pref.getString("loginuserid", null);
        recyclerView = view.findViewById(R.id.addressrecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        getaddress();
        return view;
    }

    public void getaddress() {
        // The URL is built from loginuserid at call time, so getaddress must run after
        // onCreateView has read it.
        String url = "http://api.shop.example/api/home/GetAddresses?salt=SALT_PLACEHOLDER&Userid=" + loginuserid;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Parsing once as a JSONArray only checks the shape. A body that is not a JSON
                    // array throws JSONException, lands in the catch below and leaves the list
                    // without an adapter.
                    new JSONArray(response);
                    Type type = new TypeToken<List<AddressBean>>() {
                    }.getType();
                    addressBeans = new Gson().fromJson(response, type);
                    // A new adapter is built from each reply rather than updating an existing one.
                    addressAdapter = new AddressAdapter(getContext(), addressBeans);
                    recyclerView.setAdapter(addressAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged, and the screen stays empty.
                Log.i("Error :", error.toString());
            }
        });
        // Volley delivers the callbacks of this shared queue on the main thread, which is what
        // lets them set the RecyclerView's adapter directly.
        TestApplication.getInstance().getRequestQueue().add(stringRequest);
    }
}

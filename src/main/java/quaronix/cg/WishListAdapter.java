/*
 * Renders each wishlist entry as a row showing the product name and an image loaded by Picasso,
 * and wires three taps per row. The remove icon posts a delete request for that product through
 * the app-wide Volley queue. On success it reloads the screen by swapping a fresh WishlistFragment
 * into R.id.frame. The name and the image both save the product id to the "QuaroNix" preferences
 * and open SearchProductFragment. Every navigation casts the context to FragmentActivity, so rows
 * must be hosted by one.
 */
package quaronix.cg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.RecyclerViewHolder> {
    /**
     * Held by reference, not copied, so getItemCount and every click handler read the caller's
     * list as it is at that moment.
     */
    private List<WishlistBean> wishlistBeans;
    Context context;
    SharedPreferences.Editor editor;
    SharedPreferences pref;

    /**
     * Refreshed from preferences in each onBindViewHolder; if a key is absent the value is null,
     * and string concatenation then puts the text "null" into the delete URL.
     */
    String RegisterMobile,loginuserid;


    public WishListAdapter(Context context,List<WishlistBean> wishlistBeans) {
        this.context = context;
        this.wishlistBeans = wishlistBeans;

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent view's context, which is the one
        // later cast to FragmentActivity and used for toasts and Picasso.
        context=parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wishlist, parent, false);
        // Every row shares the static listener held by ProductFragment, so a tap on the row
        // background runs that class's handler rather than anything defined in this adapter.
        view.setOnClickListener(ProductFragment.myOnClickListener);

        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        pref = context.getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        RegisterMobile = pref.getString("RegisterMobile", null);
        loginuserid=pref.getString("loginuserid",null);

        holder.wishlisticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: loginuserid "42" and product id 7 give a query ending
                // Userid=42&ProductId=7; the id is looked up when tapped, using the position
                // captured at bind time.
                String url= "http://api.shop.example/api/home/Delete_WishList?salt=YOUR_SALT&Userid="+loginuserid+"&ProductId=" +wishlistBeans.get(position).getProductID();
                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        url,new Response.Listener<String>() {

                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(context,"Product has been removed from wishlist", Toast.LENGTH_SHORT).show();
                        // On success the whole wishlist screen is replaced by a new
                        // WishlistFragment, which downloads the list again instead of removing the
                        // row locally; addToBackStack lets Back return to the previous copy.
                        WishlistFragment fr = new WishlistFragment();
                        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.frame, fr).addToBackStack(null);
                        ft.commit();

                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                        Log.i("Error :", error.toString());
                    }
                });
                // Volley runs the request off the main thread and delivers the listeners above
                // back on the main thread, so the toast and fragment transaction are on the UI
                // thread.
                RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
                requestQueue.add(stringRequest);
            }
        });

        holder.wishlist_name.setText("" + wishlistBeans.get(position).getProduct());
        holder.wishlist_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so SearchProductId is saved before the fragment
                // transaction below is committed.
                editor = pref.edit();
                editor.putString("SearchProductId",""+wishlistBeans.get(position).getProductID());
                editor.commit();
                SearchProductFragment fr = new SearchProductFragment();
                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.frame, fr).addToBackStack(null);
                ft.commit();
            }
        });
        // Concatenating with "" turns a null image value into the string "null" rather than
        // passing null to load.
        Picasso.with(context).load(""+wishlistBeans.get(position).getProductImage()).into(holder.wishlist_image);

        // Runs the same steps as the name tap, so either view opens SearchProductFragment with the
        // same stored id.
        holder.wishlist_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor = pref.edit();
                editor.putString("SearchProductId",""+wishlistBeans.get(position).getProductID());
                editor.commit();
                SearchProductFragment fr = new SearchProductFragment();
                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.frame, fr).addToBackStack(null);
                ft.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Assumes a non-null list; WishlistFragment only builds this adapter after Gson has
        // produced one.
        return wishlistBeans.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView wishspinner;
        public TextView wishlist_name;
        public TextView wishplist_price_text;
        public ImageView wishlist_image;
        ImageView wishlisticon,wishlisticon1;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            wishspinner = itemView.findViewById(R.id.wishspinner);
            wishlist_name = itemView.findViewById(R.id.wishlist_name);
            wishplist_price_text = itemView.findViewById(R.id.wishplist_price_text);
            wishlist_image = itemView.findViewById(R.id.wishlist_image);
            wishlisticon = itemView.findViewById(R.id.wishlisticon);
            wishlisticon1 = itemView.findViewById(R.id.wishlisticon1);
            // The second icon is always hidden, so only wishlisticon handles removal; wishspinner
            // and wishplist_price_text are looked up but never set in onBindViewHolder.
            wishlisticon1.setVisibility(View.GONE);
        }
    }

}

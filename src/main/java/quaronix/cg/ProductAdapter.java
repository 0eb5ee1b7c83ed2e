/*
 * Shows a list of products in a RecyclerView, one row per product, where the user can add an item
 * to the cart, change its quantity, pick a unit, open its detail screen and mark it for the
 * wishlist. onBindViewHolder wires each row's click handlers. The quantity handlers copy that
 * row's product id, unit, quantity, rate and image into shared instance fields and then call
 * insertData, RemoveData or DeleteData, which read those fields to build a server request. Each
 * successful cart request calls getmainCartCount, which fetches the cart, stores its size in
 * shared preferences and passes it to the ProductCountListner. A unit picked for a row is kept by
 * position in searchunitid, so later cart requests send that unit instead of the first one.
 */
package quaronix.cg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.RecyclerViewHolder> {

    /**
     * Keeps the list that backs the rows; getItemCount and every handler read it directly. The
     * listener receives each refreshed cart count. sSelectedItems is static, so building a new
     * adapter replaces the array that every instance shares.
     */
    ProductAdapter(Context context, List<ProductBean> productBeans, ProductCountListner listner) {
        this.context = context;
        this.productBeans = productBeans;
        this.listner = listner;

        sSelectedItems = new SparseBooleanArray();

        }
    static View.OnClickListener myOnClickListener;
    List<CartProductBean> cartProductList;
    Context context;
    /**
     * Holds the unit label of the row bound most recently; each bind overwrites it before use.
     */
    String value;
    String urlcart;
    /**
     * Number of entries in the last parsed cart response, which countdata forwards.
     */
    int finalcount;
    private List<ProductBean> productBeans;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private ItemClickListener clickListener;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    String pmathch = "1";
    ProductCountListner listner;
    ProductUnitAdapter productUnitAdapter;
    Dialog unitDialog;
    private static SparseBooleanArray sSelectedItems;
    /**
     * Keys are adapter positions, not product ids, and entries are only added or overwritten,
     * never removed here.
     */
    SparseArray<String> searchunitid = new SparseArray<>(); // the unit picked for the product at each position
    /**
     * Request parameters for the next cart call. Each handler overwrites them just before it calls
     * insertData, RemoveData or DeleteData, and those methods read whatever was stored last, so
     * the assignments must come before the call.
     */
    String ProductImage,Rate,ProductQty,UnitId,ProductId,ProductMRP,Status,RegisterMobile,loginuserid;
    public static  ArrayList<ProductBean>editModelArrayList;
    /**
     * Prints prices with exactly two decimals: 45 becomes "45.00" and 12.5 becomes "12.50".
     */
    DecimalFormat precision = new DecimalFormat("0.00");


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // Called when it is not possible to reuse any pre-existing ViewHolder.
        // The parent's context is later used for SharedPreferences and cast to FragmentActivity
        // for fragment transactions, so it must be an activity context.
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.productlist, parent, false);
        // Whole-row clicks go to the listener held by ProductFragment, not to this class's own
        // static field.
        view.setOnClickListener(ProductFragment.myOnClickListener);
        return new RecyclerViewHolder(view);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int i) { // Called to bind/display a datum (data[i]) to a viewholder (holder) and called when you reuse ViewHolder.
        // Preferences are read again on each bind. A missing user id or mobile comes back as null,
        // and string concatenation then puts the text "null" into the request URLs.
        pref = context.getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);

        RegisterMobile = pref.getString("RegisterMobile", null);
        loginuserid = pref.getString("loginuserid", null);

        // Shows the selected quantity of the first detail entry. A product with no details throws
        // IndexOutOfBoundsException; it is caught here and the view keeps its earlier text.
        try {
            holder.cart_product_quantity_tv.setText(productBeans.get(i).getDetails().get(0).getSelQty().toString());
        }
        catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }

        ProductMRP=productBeans.get(i).getDetails().get(0).getProductMRP().toString();

        // A true status means the product is already in the cart, so the quantity controls replace
        // the add button.
        if (productBeans.get(i).isStatus()) {
            holder.productaddlayout.setVisibility(View.GONE);
            holder.productaddbtn.setVisibility(View.GONE);
            holder.productvaluelayout.setVisibility(View.VISIBLE);

            ProductId = "" + productBeans.get(i).getProductID();
            // A unit picked through the dialog for this position takes precedence over the first
            // detail's unit.
            if(searchunitid.get(i)!=null){
                UnitId=searchunitid.get(i);
            }else{
                UnitId = productBeans.get(i).getDetails().get(0).getUnitId();
            }
            ProductQty = "" + holder.cart_product_quantity_tv.getText();
            Rate = "" + holder.plist_price_text.getText().toString();
            ProductImage = "" + productBeans.get(i).getProductImage();

        } else {
            holder.productaddlayout.setVisibility(View.VISIBLE);
            holder.productaddbtn.setVisibility(View.VISIBLE);
            holder.productvaluelayout.setVisibility(View.GONE);

        }

        // Hides the whole MRP block only when the MRP text is exactly "0". The separate check on
        // the "0.0" text further down controls the price view itself.
        if(ProductMRP.equals("0")){
            holder.linMRP.setVisibility(View.GONE);
        } else {
            holder.linMRP.setVisibility(View.VISIBLE);
        }
        // Each bind resets the row to the unmarked wishlist icon. The marked icon appears only
        // after a successful add request made while the row is on screen.
        holder.wishlist.setVisibility(View.VISIBLE);
        holder.wishlist1.setVisibility(View.GONE);


        // Posts an add-to-wishlist request with the user id and product id in the query. The icons
        // swap only on a successful response; errors are just logged.
        holder.wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://api.shop.example/api/home/Add_WishList?salt=YOUR_API_SALT&Userid=" + loginuserid+"&ProductId="+productBeans.get(i).getProductID();
                StringRequest request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(String response) {
                        holder.wishlist1.setVisibility(View.VISIBLE);
                        holder.wishlist.setVisibility(View.GONE);
                    }

                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.i("Error :", error.toString());
                    }
                });


                RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
                requestQueue.add(request);

            }
        });

        // Reverse of the add handler: posts a removal request and restores the unmarked icon only
        // on success.
        holder.wishlist1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://api.shop.example/api/home/Delete_WishList?salt=YOUR_WISHLIST_SALT&Userid=" + loginuserid+"&ProductId="+productBeans.get(i).getProductID();
                StringRequest request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(String response) {

                        holder.wishlist.setVisibility(View.VISIBLE);
                        holder.wishlist1.setVisibility(View.GONE);
                    }

                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.i("Error :", error.toString());
                    }
                });


                RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
                requestQueue.add(request);

            }
        });




        holder.productlist_name.setText( ""+productBeans.get(i).getProductName());



        // Saves the product id under "SearchProductId" and then shows SearchProductFragment in the
        // frame container. It is put on the back stack so Back returns to the list. commit()
        // writes synchronously, so the id is stored before the new fragment starts.
        holder.productlist_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor = pref.edit();
                editor.putString("SearchProductId", "" + productBeans.get(i).getProductID());
                editor.commit();

                SearchProductFragment myFragment = new SearchProductFragment();
                FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, myFragment).addToBackStack(null);
                transaction.commit();
            }
        });

        // Picasso loads the image asynchronously into the row's image view.
        Picasso.with(context).load(productBeans.get(i).getProductImage()).into(holder.list_image);

        // Tapping the image opens the same detail screen as tapping the name.
        holder.list_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor = pref.edit();
                editor.putString("SearchProductId", "" + productBeans.get(i).getProductID());
                editor.commit();

                SearchProductFragment myFragment = new SearchProductFragment();
                FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, myFragment).addToBackStack(null);
                transaction.commit();
            }
        });

        // Parses the first unit's rate with Double.valueOf before formatting, so "45" shows as
        // "45.00". A non-numeric rate throws NumberFormatException.
        holder.plist_price_text.setText(precision.format(Double.valueOf(productBeans.get(i).getDetails().get(0).getProductRate())));

        if(productBeans.get(i).getDetails().get(0).getProductMRP().equals("0.0")){
              holder.mrp.setVisibility(View.GONE);
        }
        else{
            holder.mrp.setVisibility(View.VISIBLE);
        }
        // OR-ing the flag keeps the view's existing paint flags and adds a strike-through, so the
        // MRP appears crossed out beside the selling price.
        holder.mrp.setPaintFlags(holder.mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.mrp.setText(precision.format(Double.valueOf((productBeans.get(i).getDetails().get(0).getProductMRP()))));

        // The first detail entry gives the default unit label.
        value = productBeans.get(i).getDetails().get(0).getProductUnit();
        holder.productspinner.setText(this.value);

        // Opens a dialog listing every detail entry (unit) of this product. It builds a new
        // Dialog, layout manager and ProductUnitAdapter on each tap.
        holder.productspinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pmathch = "2";

                unitDialog = new Dialog(context);
                unitDialog.setContentView(R.layout.productdialogue);
                unitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                recyclerView = unitDialog.findViewById(R.id.productquantity_recycleview);
                recyclerView.setHasFixedSize(true);
                layoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
                recyclerView.addItemDecoration(dividerItemDecoration);

                productUnitAdapter = new ProductUnitAdapter(context, productBeans.get(i).getDetails());
                recyclerView.setAdapter(productUnitAdapter);

                unitDialog.show();

                // Tapping entry `position` updates the label, price and MRP from that detail and
                // stores its unit id for row i, then closes the dialog. For example, choosing
                // position 1 makes later cart calls for this row send details[1]'s unit id and its
                // displayed rate. The quantity and the server cart are not touched here.
                recyclerView.addOnItemTouchListener(new ItemClickListener(context, recyclerView, new ItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        holder.productspinner.setText(productBeans.get(i).getDetails().get(position).getProductUnit());
                        searchunitid.put(i, productBeans.get(i).getDetails().get(position).getUnitId().toString());
                        holder.plist_price_text.setText(precision.format(Double.valueOf(productBeans.get(i).getDetails().get(position).getProductRate())));
                        holder.mrp.setText(precision.format(Double.valueOf(productBeans.get(i).getDetails().get(position).getProductMRP())));
                        unitDialog.dismiss();

                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));

            }
        });


        // If the product is not in the cart, this raises the displayed quantity by one (0 becomes
        // 1), fills the request fields, calls insertData, sets status true and shows the quantity
        // controls. If the status is already true, it only switches back to the add button and
        // sends no request.
        holder.productaddbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productBeans.get(i).isStatus()) {
                    productBeans.get(i).setStatus(false);
                    holder.productaddlayout.setVisibility(View.VISIBLE);
                    holder.productaddbtn.setVisibility(View.VISIBLE);
                    holder.productvaluelayout.setVisibility(View.GONE);
                } else {
                    // Integer.parseInt throws NumberFormatException if the quantity text is not a
                    // plain integer.
                    int qty = Integer.parseInt(String.valueOf(holder.cart_product_quantity_tv.getText())) + 1;
                    holder.cart_product_quantity_tv.setText(String.valueOf(qty));

                    ProductId = "" + productBeans.get(i).getProductID();
                    if(searchunitid.get(i)!=null){
                        UnitId=searchunitid.get(i);
                    }else{
                        UnitId = productBeans.get(i).getDetails().get(0).getUnitId();
                    }

                    ProductQty = "" + holder.cart_product_quantity_tv.getText();
                    Rate = "" + holder.plist_price_text.getText().toString();
                    ProductImage = "" + productBeans.get(i).getProductImage();

                    insertData();
                    productBeans.get(i).setStatus(true);
                    holder.productaddlayout.setVisibility(View.GONE);
                    holder.productaddbtn.setVisibility(View.GONE);
                    holder.productvaluelayout.setVisibility(View.VISIBLE);
                }


            }
        });


        // Lowers the displayed quantity by one. At zero, DeleteData removes the line and the add
        // button returns; above zero, RemoveData sends the new quantity with Type=2. For example,
        // 3 becomes 2 and sends Qty=2, while 1 becomes 0 and calls DeleteData. If the text was
        // already 0, the result is -1, which matches neither branch, so only the text changes.
        holder.cart_minus_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int qty = Integer.parseInt(String.valueOf(holder.cart_product_quantity_tv.getText())) - 1;
                holder.cart_product_quantity_tv.setText(String.valueOf(qty));
                if (qty == 0) {

                    productBeans.get(i).setStatus(false);
                    holder.productvaluelayout.setVisibility(View.GONE);
                    holder.productaddlayout.setVisibility(View.VISIBLE);
                    holder.productaddbtn.setVisibility(View.VISIBLE);

                    ProductId = "" + productBeans.get(i).getProductID();
                    if(searchunitid.get(i)!=null){
                        UnitId=searchunitid.get(i);
                    }else{
                        UnitId = productBeans.get(i).getDetails().get(0).getUnitId();
                    }

                    ProductQty = "" + holder.cart_product_quantity_tv.getText();
                    Rate = "" + holder.plist_price_text.getText().toString();
                    ProductImage = "" + productBeans.get(i).getProductImage();

                    DeleteData();
                } else if (qty > 0) {
                    ProductId = "" + productBeans.get(i).getProductID();
                    if(searchunitid.get(i)!=null){
                        UnitId=searchunitid.get(i);
                    }else{
                        UnitId = productBeans.get(i).getDetails().get(0).getUnitId();
                    }

                    ProductQty = "" + holder.cart_product_quantity_tv.getText();
                    Rate = "" + holder.plist_price_text.getText().toString();
                    ProductImage = "" + productBeans.get(i).getProductImage();
                    RemoveData();
                }

            }
        });

        // Raises the displayed quantity and sends the new total through insertData with Type=1; 2
        // becomes 3 and sends Qty=3.
        holder.cart_plus_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int qty = Integer.parseInt(String.valueOf(holder.cart_product_quantity_tv.getText())) + 1;
                holder.cart_product_quantity_tv.setText(String.valueOf(qty));

                ProductId = "" + productBeans.get(i).getProductID();
                if(searchunitid.get(i)!=null){
                    UnitId=searchunitid.get(i);
                }else{
                    UnitId = productBeans.get(i).getDetails().get(0).getUnitId();
                }

                ProductQty = "" + holder.cart_product_quantity_tv.getText();
                Rate = "" + holder.plist_price_text.getText().toString();
                ProductImage = "" + productBeans.get(i).getProductImage();

                insertData();
            }
        });


    }


    /**
     * One row per product in the backing list.
     */
    @Override
    public int getItemCount() {
        return productBeans.size();
    }

    /**
     * Caches a row's views. The constructor hides the marked wishlist icon, the quantity controls
     * and the add button, and onBindViewHolder then sets their visibility from the product's
     * status.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView plist_mrp_price_text;
        public  TextView mrp;
        LinearLayout linMRP;
        TextView productspinner;
        Button btnp;
        TextView productaddbtn;
        public TextView productlist_name, plist_price_text;
        public ImageView list_image, cart_minus_img, cart_plus_img;
        ImageView wishlist,wishlist1;
        TextView cart_product_quantity_tv;
        LinearLayout mBackground,productvaluelayout,productaddlayout;

        public RecyclerViewHolder(final View itemView) {
            super(itemView);
            productspinner = itemView.findViewById(R.id.productspinner);
            productlist_name = itemView.findViewById(R.id.productlist_name);
            mrp = itemView.findViewById(R.id.mrp);
            plist_price_text = itemView.findViewById(R.id.plist_price_text);
            cart_product_quantity_tv = itemView.findViewById(R.id.cart_product_quantity);
            list_image = itemView.findViewById(R.id.list_image);
            cart_minus_img = itemView.findViewById(R.id.cart_minus_img);
            cart_plus_img = itemView.findViewById(R.id.cart_plus_img);
            wishlist = itemView.findViewById(R.id.wishlist);
            wishlist1 = itemView.findViewById(R.id.wishlist1);
            wishlist1.setVisibility(View.GONE);
            productvaluelayout = itemView.findViewById(R.id.productvaluelayout);
            productvaluelayout.setVisibility(View.GONE);
            productaddlayout = itemView.findViewById(R.id.productaddlayout);
            productaddbtn=itemView.findViewById(R.id.productaddbtn);
            productaddbtn.setVisibility(View.GONE);
            linMRP=itemView.findViewById(R.id.linMRP);

        }
    }

    /**
     * Posts an Add_Cart request with Type=1, built from the shared fields, which must be set
     * first. Only spaces are replaced with %20; other characters go into the query as they are. On
     * success it refreshes the cart count; on error it shows a toast and logs.
     */
    public void insertData() {
        // Logs the raw parameter values concatenated, to trace what the request will send.
        Log.e("info",loginuserid+RegisterMobile+ProductId+UnitId+ProductQty+Rate);
        String url = "http://api.shop.example/api/home/Add_Cart?salt=YOUR_API_SALT" +"&Userid=" + loginuserid + "&Session_Id=" + RegisterMobile+"&Productid="+ProductId+"&Unitid="+UnitId+"&Qty="+ProductQty+"&Rate="+Rate+"&Type=1";
        url= url.replaceAll(" ", "%20");
        StringRequest request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                getmainCartCount();

            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, ""+error, Toast.LENGTH_SHORT).show();

                Log.i("Error :", error.toString());
            }
        });


        RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
        requestQueue.add(request);
    }


    /**
     * Same endpoint and parameters as insertData but with Type=2, used when the quantity drops and
     * stays above zero. Errors are only logged, with no toast.
     */
    public void RemoveData() {
        String url = "http://api.shop.example/api/home/Add_Cart?salt=YOUR_API_SALT" +"&Userid=" + loginuserid + "&Session_Id=" + RegisterMobile+"&Productid="+ProductId+"&Unitid="+UnitId+"&Qty="+ProductQty+"&Rate="+Rate+"&Type=2";
        url= url.replaceAll(" ", "%20");
        StringRequest request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                getmainCartCount();

            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i("Error :", error.toString());
            }
        });


        RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    /**
     * Removes the cart line with a GET request that carries only the user, product and unit ids;
     * quantity and rate are not sent.
     */
    public void DeleteData() {
        String url = "http://api.shop.example/api/home/Delete_Cart?salt=YOUR_API_SALT" +"&Userid=" + loginuserid + "&Productid=" + ProductId+"&Unitid="+UnitId;
        url= url.replaceAll(" ", "%20");

        StringRequest request = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                getmainCartCount();

            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i("Error :", error.toString());
            }
        });


        RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
        requestQueue.add(request);
    }


    /**
     * Fetches the user's cart, checks that the response is a JSON array, and parses it with Gson
     * into CartProductBean objects. It then stores the entry count as text under "finalcount" and
     * notifies the listener through countdata. The count is the number of entries, not the sum of
     * quantities: two products with quantities 3 and 1 give "2". A non-array response is caught as
     * JSONException, and nothing is stored or reported.
     */
    public void getmainCartCount() {
        urlcart = "http://api.shop.example/api/home/GetCart?salt=YOUR_API_SALT" + "&Userid=" + loginuserid;
        urlcart=urlcart.replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlcart, new com.android.volley.Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                try {
                    // Rejects responses that are not a JSON array before parsing
                    new JSONArray(response);

                    Gson gson = new Gson();
                    // A TypeToken is needed because List<CartProductBean> loses its element type
                    // at runtime, and Gson needs that type to build the beans.
                    Type listType = new TypeToken<List<CartProductBean>>() {
                    }.getType();
                    cartProductList = gson.fromJson(response, listType);

                    finalcount = cartProductList.size();
                    // commit() writes synchronously, so the stored count is current by the time
                    // the listener is called.
                    editor = pref.edit();
                    editor.putString("finalcount", String.valueOf(finalcount));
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
        TestApplication.getInstance().getRequestQueue().add(stringRequest);
    }


    /**
     * Forwards the last parsed count to the listener as a string.
     */
    public void countdata() {
        listner.getCount(String.valueOf(finalcount));
    }


}

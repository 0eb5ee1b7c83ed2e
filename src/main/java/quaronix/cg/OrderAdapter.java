/*
 * Binds OrderBean objects to order rows in a RecyclerView. Each bind shows number, date, invoice
 * and total, maps the delivery status code to a label and decides whether the cancel view is
 * shown. A confirmed cancel posts the order id to the server; on success it replaces the content
 * of R.id.frame with a new OrdersFragment. Tapping the detail view stores the order's fields and
 * its detail lines, as JSON, under fixed keys in the "QuaroNix" preferences, then swaps in
 * OrderDetailFragment. The context must be a FragmentActivity for these fragment transactions.
 */
package quaronix.cg;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.RecyclerViewHolder> {

    private Context context;
    private List<OrderBean> orderBeanList;
    ProductCountListner listner;
    /**
     * Leaves the list null, so an adapter built this way must not be attached before a list is
     * supplied; getItemCount reads its size.
     */
    OrderAdapter(){

    }



    /**
     * The list is kept by reference, not copied; later changes to it show only after a notify
     * call.
     */
    public OrderAdapter(Context context, List<OrderBean> orderBeanList, ProductCountListner listner) {
        this.context = context;
        this.orderBeanList = orderBeanList;
        this.listner = listner;

    }
    int finalcount;
    String loginuserid;
    SharedPreferences pref ;
    SharedPreferences.Editor editor;
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaced by the parent's context; the click handlers cast it to FragmentActivity, so the
        // RecyclerView must live in such an activity.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderlist, parent, false);
        // Row clicks go to whatever listener CartProductFragment.myOnClickListener holds when this
        // holder is created.
        view.setOnClickListener(CartProductFragment.myOnClickListener);
        return new RecyclerViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // Fetched on every bind; the detail click handler below writes through this same field.
        pref=context.getSharedPreferences("QuaroNix",Context.MODE_PRIVATE);
        loginuserid=pref.getString("loginuserid",null);


        // Concatenating with an empty string turns the value into text, whatever its type.
        holder.orderid.setText( "" + orderBeanList.get(position).getOrderNo());
        holder.orderdate.setText("Order Date: "+ orderBeanList.get(position).getOrderdate());
        holder.orderinvoice.setText("Invoice No: "+orderBeanList.get(position).getInvoiceNo());
        holder.orderamount.setText("" + orderBeanList.get(position).getTotalPrice());



        // Status codes are compared as strings: "1" new (cancel shown), "2" dispatched, "3"
        // delivered, "4" canceled. Any other code leaves the status text and cancel visibility as
        // the recycled row last had them.
        if (orderBeanList.get(position).getDeliveryStatus().equals("1")) {
            // Set on every bind because holders are recycled; a row last bound as delivered would
            // otherwise keep the view hidden.
            holder.ordercancel.setVisibility(View.VISIBLE);
            holder.orderstatus.setText("New Order");


            // The handler captures this bind's position and reads the list only when tapped, so it
            // uses the order at that index at click time.
            holder.ordercancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setTitle("");
                    builder.setMessage("Are you sure you want to Cancel the Order?");
                    builder.setCancelable(false);

                    builder.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int whichButton) {

                                    // The order id is appended to the query string, so it travels
                                    // in the URL even though the method is POST.
                                    String url="http://api.shop-backend.example/api/home/Cancel_Order?salt=YOUR_API_SALT&OrderId="+orderBeanList.get(position).getOrderID();
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST,url,

                                            new Response.Listener<String>() {
                                                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                                                @Override
                                                public void onResponse(String response) {
                                                    dialog.dismiss();
                                                    // Swapping in a fresh OrdersFragment rebuilds the
                                                    // orders screen instead of editing this adapter;
                                                    // addToBackStack lets Back return to the previous
                                                    // screen.
                                                    OrdersFragment ordersFragment = new OrdersFragment();
                                                    FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager()
                                                            .beginTransaction();
                                                    ft.replace(R.id.frame, ordersFragment).addToBackStack(null);

                                                    // Start the transaction.

                                                    ft.commit();

                                                }

                                            },

                                            new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    // On failure nothing changes locally, and the
                                                    // confirm dialog has already closed.
                                                    Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                                                    Log.i("Error :", error.toString());


                                                }
                                            }
                                    );
                                    RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();

                                    requestQueue.add(stringRequest);

                                }
                            });



                    builder.setNegativeButton(
                            "Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

            });

        }

        else if (orderBeanList.get(position).getDeliveryStatus().equals("2"))
        {
            // Dispatched rows hide the cancel view but still attach a handler that explains why
            // the order cannot be canceled.
            holder.orderstatus.setText("Dispatched");

            holder.ordercancel.setVisibility(View.GONE);

            holder.ordercancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setTitle("");
                    builder.setMessage(" You can not be cancel this order, because it already dispatched !  ");
                    builder.setCancelable(false);

                    builder.setPositiveButton(

                            "OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }
            });



        }
        else if (orderBeanList.get(position).getDeliveryStatus().equals("3"))
        {
            // Delivered and canceled rows attach no cancel handler; the view is hidden, so a
            // handler left over from an earlier bind is never reached.
            holder.orderstatus.setText("Delivered");
            holder.ordercancel.setVisibility(View.GONE);
        }
        else if (orderBeanList.get(position).getDeliveryStatus().equals("4"))
        {
            holder.orderstatus.setText("Canceled");
            holder.ordercancel.setVisibility(View.GONE);
        }


        // Rebound on every bind, so the handler always refers to this row's current position.
        holder.orderdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)  {


                    // Each tap overwrites the same keys, so only the most recently tapped order is
                    // stored.
                    editor = pref.edit();
                    editor.putString("orderid", String.valueOf(orderBeanList.get(position).getOrderID()));
                    editor.putString("orderInvoiceNo", String.valueOf(orderBeanList.get(position).getInvoiceNo()));
                    editor.putString("orderVrNo", String.valueOf(orderBeanList.get(position).getVrNo()));
                    editor.putString("orderVrDate", String.valueOf(orderBeanList.get(position).getVrDate()));
                    editor.putString("orderTotalPrice", String.valueOf(orderBeanList.get(position).getTotalPrice()));
                    editor.putString("orderOrderNo", String.valueOf(orderBeanList.get(position).getOrderNo()));
                    editor.putString("orderOrderdate", String.valueOf(orderBeanList.get(position).getOrderdate()));
                    editor.putString("orderName", String.valueOf(orderBeanList.get(position).getName()));
                    editor.putString("orderAddress", String.valueOf(orderBeanList.get(position).getAddress()));
                    editor.putString("orderAddress1", String.valueOf(orderBeanList.get(position).getAddress1()));
                    editor.putString("orderAddress2", String.valueOf(orderBeanList.get(position).getAddress2()));
                    editor.putString("orderCity", String.valueOf(orderBeanList.get(position).getCity()));
                    editor.putString("orderZipCode", String.valueOf(orderBeanList.get(position).getZipCode()));
                    editor.putString("orderState", String.valueOf(orderBeanList.get(position).getState()));
                    editor.putString("orderCountry", String.valueOf(orderBeanList.get(position).getCountry()));
                    editor.putString("orderMobileNo", String.valueOf(orderBeanList.get(position).getMobileNo()));
                    editor.putString("orderpaymentmethod", String.valueOf(orderBeanList.get(position).getPaymentMethod()));
                    // Stores the label shown in the row, for example "Dispatched", not the raw
                    // code "2".
                    editor.putString("orderstatus", String.valueOf(holder.orderstatus.getText()));



                    Gson gson = new Gson();

                    // The detail list is serialized to one JSON string so it fits in a single
                    // preference entry.
                    String orderdetailarray = gson.toJson(orderBeanList.get(position).getDetails());



                    editor.putString("orderdetailarray", orderdetailarray);

                    // commit is synchronous, so the values are written before the transaction
                    // below runs.
                    editor.commit();



                OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.frame, orderDetailFragment)
                        .addToBackStack(null).commit();





            }
        });


    }



    @Override
    public int getItemCount() {



        return orderBeanList.size();
    }

    /**
     * Sends finalcount to the listener as a string; for example 3 becomes "3".
     */
    public void countdata() {
        listner.getCount(String.valueOf(finalcount));


    }



    /**
     * Looks up each view once per inflated row, so binding does not repeat findViewById.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView orderid,ordercancel,orderdate,orderinvoice,orderamount,orderseller,orderstatus;
        TextView orderdetail;

        public RecyclerViewHolder(View view) {
            super(view);

            orderid=view.findViewById(R.id.orderid);
            ordercancel=view.findViewById(R.id.ordercancel);
            orderdate=view.findViewById(R.id.orderdate);
            orderinvoice=view.findViewById(R.id.orderinvoice);
            orderamount=view.findViewById(R.id.orderamount);
            orderseller=view.findViewById(R.id.orderseller);
            orderstatus=view.findViewById(R.id.orderstatus);
            orderdetail=view.findViewById(R.id.orderdetail);





        }
    }

}

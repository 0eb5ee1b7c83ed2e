/*
 * Shows a list of saved addresses and, for each one, the delivery charge and a free-delivery
 * message worked out from the cart total stored in the "QuaroNix" shared preferences. Each row has
 * three actions. Edit saves the address to preferences and opens AddnewAddressFragment. Delete
 * asks for confirmation, sends a GET request, and then reloads AddressFragment. A radio button,
 * shown only when the "proceed" preference is "1", opens a full-screen payment dialog. From that
 * dialog the user either posts a cash-on-delivery order or saves the address and starts
 * PayActivity. The edit... fields are shared between the handlers: click handlers fill them and
 * deleteaddress and the order URL read them, so a handler must set them before either runs.
 */
package quaronix.cg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.DecimalFormat;
import java.util.List;

/**
 * RecyclerView adapter over addressBeans. Most String fields are scratch values that each bind or
 * click overwrites, so they describe the row last touched rather than any one row.
 */
public class AddressAdapter  extends RecyclerView.Adapter<AddressAdapter.RecyclerViewHolder> {
    /**
     * Index of the row whose radio was last tapped. It starts at -1, and positions start at 0, so
     * on the first binds no radio is checked.
     */
    public int mSelectedItem = -1;
    // Declare Variables
    Context context;
    /**
     * Fetched again from the context in onBindViewHolder and in the click handlers, so it always
     * refers to the "QuaroNix" preference file.
     */
    SharedPreferences pref;

    ProductCountListner listner;
    int finalcount;
    /**
     * Always formats with two decimals, for example 40 becomes "40.00" and 7.5 becomes "7.50". The
     * row labels and the payment dialog amounts use it.
     */
    DecimalFormat precision = new DecimalFormat("0.00");
    /**
     * Backing list for the rows. getItemCount returns its size, and every position passed to bind
     * or read from the holder indexes into it.
     */
    private List<AddressBean> addressBeans;
    SharedPreferences.Editor editor;
    String finalsum,loginuserid,proceed;

    /**
     * Values of the address currently being edited, deleted or paid for. They are written by the
     * edit click, the delete confirmation and the radio click, and read by the preference writes,
     * deleteaddress and the cash-on-delivery URL.
     */
    String editaddressid,editaddressname,editaddressaddress1,editaddressaddress2,editaddressaddress3,editcity,
                                                                                         editZipCode,editaddressmobile,editaddressstate,minOrderAmt,netAmount;

    /**
     * totaleamount holds the cart total read from preferences as text; locposition,
     * locpositionname and deliveryCharge are overwritten on each bind or radio tap.
     */
    String totaleamount,locposition,locpositionname,deliveryCharge,deliveryCharges;
    String netPayable,totalPrice,urlcod,urlcart,urlpay;
    /**
     * Shortfall between the minimum order amount and the cart total, shown in the "Shop For Rs ...
     * more" message.
     */
    Double FreeAmount;

    Double totaleamountAm;

    /**
     * Leaves context and addressBeans unset; the two-argument constructor is the one that supplies
     * the list.
     */
    AddressAdapter() {
    }

    /**
     * Keeps the given list as the data source; the row count follows its size.
     */
    public AddressAdapter(Context context, List<AddressBean> addressBeans) {
        this.context = context;
        this.addressBeans = addressBeans;
    }

    /**
     * Inflates one addresslist row. It replaces context with the parent's context, which the later
     * casts to FragmentActivity and the dialogs use.
     */
    @Override
    public AddressAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout, initialize the View Holder

        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.addresslist, parent, false);
        // Every row view gets the same shared click listener from AddressFragment, in addition to
        // the per-button listeners set in bind and in the holder.
        v.setOnClickListener(AddressFragment.myOnClickListener);
        return new AddressAdapter.RecyclerViewHolder(v);
    }

    /**
     * Fills one row. It reads the login and cart values from preferences, decides which delivery
     * labels to show, writes the current edit fields back to preferences, and attaches the edit
     * and delete handlers for this position.
     */
    @Override
    public void onBindViewHolder(final AddressAdapter.RecyclerViewHolder recyclerViewHolder, final int position) {

        // Preferences are read again on every bind, so a changed cart total shows up on the next
        // rebind.
        pref = context.getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        loginuserid = pref.getString("loginuserid", null);
        proceed = pref.getString("proceed", null);
        finalsum = pref.getString("finalsum", null);
        totaleamount= pref.getString("totaleamount", null);


        // An empty delivery charge is shown as 0, so "" displays "Rs 0.00" while "40" displays "Rs
        // 40.00".
        String dlvCharge = addressBeans.get(position).getDeliveryCharge();
        recyclerViewHolder.txtDlvAmount.setText("Dlv Charge At This Location Rs "+ precision.format(dlvCharge.equals("") ? 0 : Double.parseDouble(dlvCharge)));
        // These location fields hold the values of whichever row was bound last, not of any
        // selected row.
        locposition = addressBeans.get(position).getLocationId();

        locpositionname = addressBeans.get(position).getLocation();

        // minOrderAmt and deliveryCharge are likewise left holding the last bound row; the radio
        // click reads them again for the tapped row before it uses them.
        try{
            minOrderAmt = addressBeans.get(position).getMinOrderAmt();
            deliveryCharge = addressBeans.get(position).getDeliveryCharge();
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        // Parsed outside the try block below, so a minimum order amount that is not numeric leaves
        // this method with an exception.
        Double minOrderAmtAm= Double.parseDouble(addressBeans.get(position).getMinOrderAmt());
        // Example: with a cart total of 350 and a minimum of 500, FreeAmount is 150 and the row
        // reads "Shop For Rs 150.00 more Free Delivery". With a total of 600 only "Free Delivery"
        // shows. If the total is null or not numeric, the catch leaves the label visibility as it
        // was before.
        try {
            totaleamountAm = Double.parseDouble(totaleamount);
            FreeAmount=minOrderAmtAm-totaleamountAm;
            if (totaleamountAm >= minOrderAmtAm) {
                recyclerViewHolder.txtFreeAmout.setVisibility(View.GONE);
                recyclerViewHolder.txtDlvAmount.setVisibility(View.GONE);
                recyclerViewHolder.addressstateminorder.setVisibility(View.VISIBLE);
                recyclerViewHolder.addressstateminorder.setText("Free Delivery");
            } else {

                // Compares the raw preference text, so exactly "0" hides all three labels, while
                // an empty cart stored as "0.00" would still show the shortfall messages.
                if(totaleamount.equals("0")){
                    recyclerViewHolder.addressstateminorder.setVisibility(View.GONE);
                    recyclerViewHolder.txtFreeAmout.setVisibility(View.GONE);
                    recyclerViewHolder.txtDlvAmount.setVisibility(View.GONE);
                }else {

                    recyclerViewHolder.txtFreeAmout.setVisibility(View.VISIBLE);
                    recyclerViewHolder.txtDlvAmount.setVisibility(View.VISIBLE);
                    recyclerViewHolder.addressstateminorder.setVisibility(View.VISIBLE);

                    recyclerViewHolder.txtFreeAmout.setText("Shop For Rs " + precision.format(FreeAmount) + " more Free Delivery");
                    recyclerViewHolder.addressstateminorder.setText("Dlv Charges Applicable On Order Less than Rs " + addressBeans.get(position).getMinOrderAmt());

                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        // Writes whatever the edit fields currently hold, which is values from an earlier click or
        // null on a new adapter, into the same keys that the edit and pay flows use.
        editor = pref.edit();

        editor.putString("editaddressid", editaddressid);
        editor.putString("editaddressname", editaddressname);
        editor.putString("editaddressaddress1", editaddressaddress1);
        editor.putString("editaddressaddress2", editaddressaddress2);
        editor.putString("editaddressaddress3", editaddressaddress3);
        editor.putString("editcity", editcity);
        editor.putString("editZipCode", editZipCode);
        editor.putString("editaddressmobile", editaddressmobile);
        editor.putString("editaddressstate", editaddressstate);

        editor.commit();

        // The radio appears only when the "proceed" preference is "1", and then edit and delete
        // are hidden. Setting proceed to "0" changes only the field, so the next bind reads "1"
        // again from preferences.
        if(proceed.equals("1")){
            recyclerViewHolder.addressradio.setVisibility(View.VISIBLE);
            recyclerViewHolder.adressedit.setVisibility(View.GONE);
            recyclerViewHolder.adressdelete.setVisibility(View.GONE);
            proceed="0";
        }else{
            recyclerViewHolder.addressradio.setVisibility(View.GONE);
        }

        // Concatenating with "" turns a null getter result into the text "null" instead of leaving
        // the view empty.
        recyclerViewHolder.addressname.setText(""+addressBeans.get(position).getName());
        recyclerViewHolder.addressaddress1.setText("" + addressBeans.get(position).getAddress1());
        recyclerViewHolder.addressaddress2.setText(addressBeans.get(position).getAddress2()+","+addressBeans.get(position).getAddress3());
        recyclerViewHolder.addressaddress3.setText(addressBeans.get(position).getCity()+","+addressBeans.get(position).getZipCode());
        recyclerViewHolder.addressstate.setText(addressBeans.get(position).getState()+","+addressBeans.get(position).getCountry());
        recyclerViewHolder.addressmobile.setText(""+addressBeans.get(position).getMobileNo());
        recyclerViewHolder.addressdeliverycharges.setText(""+addressBeans.get(position).getDeliveryCharge());

        // The checked state is taken from mSelectedItem on every bind, so after a tap triggers a
        // full rebind only the chosen row stays checked.
        recyclerViewHolder.addressradio.setChecked(position == mSelectedItem);
        // The edit click copies this row into the edit fields, saves them with editaddresstype and
        // MyType set to "1", and swaps the "frame" container to AddnewAddressFragment. This needs
        // context to be a FragmentActivity for the cast.
        recyclerViewHolder.adressedit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                editaddressid=""+ addressBeans.get(position).getAddressId();
                editaddressname=""+addressBeans.get(position).getName();
                editaddressaddress1=""+addressBeans.get(position).getAddress1();
                editaddressaddress2=""+addressBeans.get(position).getAddress2();
                editaddressaddress3=""+addressBeans.get(position).getAddress3();
                editcity=""+addressBeans.get(position).getCity();
                editZipCode=""+addressBeans.get(position).getZipCode();
                editaddressmobile=""+addressBeans.get(position).getMobileNo();
                editaddressstate=""+addressBeans.get(position).getState();

                // Preferences are reopened here because the handler runs later than the bind that
                // set pref.
                pref = context.getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
                editor = pref.edit();

                editor.putString("editaddressid", editaddressid);
                editor.putString("editaddresstype","1");
                editor.putString("MyType","1");
                editor.putString("editaddressname", editaddressname);
                editor.putString("editaddressaddress1", editaddressaddress1);
                editor.putString("editaddressaddress2", editaddressaddress2);
                editor.putString("editaddressaddress3", editaddressaddress3);
                editor.putString("editcity", editcity);
                editor.putString("editZipCode", editZipCode);
                editor.putString("editaddressmobile", editaddressmobile);
                editor.putString("editaddressstate", editaddressstate);
                editor.commit();



                AddnewAddressFragment fm = new AddnewAddressFragment();
                FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.frame, fm);
                ft.commit();

            }
        });




        // The delete click asks for confirmation in a dialog that cannot be dismissed by back or
        // an outside tap; only Yes or Cancel closes it.
        recyclerViewHolder.adressdelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("");
                builder.setMessage("Are you sure you want to Delete the Address?");
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // deleteaddress builds its URL from this field, so it has to be
                                // set to this row's id before the call.
                                editaddressid=""+ addressBeans.get(position).getAddressId();

                                deleteaddress();
                                dialog.dismiss();
                            }
                        });

                builder.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

    }





    /**
     * Sends a GET request that deletes the address named by editaddressid. On success it shows a
     * toast and replaces the frame with a new AddressFragment, so the list is rebuilt from the
     * server. On failure it only logs, and the list stays as it is.
     */
    public void deleteaddress(){
        String url="http://api.shop.example/api/home/Delete_Address?salt=SALT_PLACEHOLDER&AddressId="+editaddressid;

        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(String response) {

                        Toast.makeText(context, "Address Deleted Successfully", Toast.LENGTH_SHORT).show();


                        AddressFragment fm = new AddressFragment();
                        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.frame, fm);
                        ft.commit();


                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("Error :",error.toString());
                    }
                }
        );

        // The request goes on the application-wide queue and runs asynchronously, so this method
        // returns before any response arrives.
        RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
        requestQueue.add(postRequest);


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The row count equals the size of the backing list.
        return addressBeans.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView addressname, txtDlvAmount,txtFreeAmout,addressaddress1,addressaddress2,addressaddress3,addressstate,addressmobile,
                                                                            adressedit,adressdelete,addressdeliverycharges,addressstateminorder;
        private RadioButton addressradio;

        /**
         * Looks up the row views and sets the radio listener once per holder. The listener calls
         * getAdapterPosition at tap time, so it acts on the row the holder shows now, not the one
         * it was created for.
         */
        public RecyclerViewHolder(View view) {
            super(view);

            addressradio = view.findViewById(R.id.addressradio);
            addressradio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Recording the tapped position before the rebind below is what lets bind
                    // check only this radio.
                    mSelectedItem=getAdapterPosition();

                    editaddressid=""+ addressBeans.get(getAdapterPosition()).getAddressId();
                    editaddressname=""+addressBeans.get(getAdapterPosition()).getName();
                    editaddressaddress1=""+addressBeans.get(getAdapterPosition()).getAddress1();
                    editaddressaddress2=""+addressBeans.get(getAdapterPosition()).getAddress2();
                    editaddressaddress3=""+addressBeans.get(getAdapterPosition()).getAddress3();
                    editcity=""+addressBeans.get(getAdapterPosition()).getCity();
                    editZipCode=""+addressBeans.get(getAdapterPosition()).getZipCode();
                    editaddressmobile=""+addressBeans.get(getAdapterPosition()).getMobileNo();
                    editaddressstate=""+addressBeans.get(getAdapterPosition()).getState();
                    // The minimum order and delivery charge are taken from the tapped row here,
                    // replacing the values the last bind left, because the dialog math below
                    // depends on them.
                    minOrderAmt=""+addressBeans.get(getAdapterPosition()).getMinOrderAmt();
                    deliveryCharge=""+addressBeans.get(getAdapterPosition()).getDeliveryCharge();
                    netAmount=""+addressBeans.get(getAdapterPosition()).getNetAmount();

                 // Rebinds every row so any previously checked radio is cleared; it does not wait
                 // for the dialog.
                 notifyDataSetChanged();





                    // A full-screen dialog summarises the chosen address with a fixed country
                    // string appended to the state.
                    final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialog.setContentView(R.layout.paymentdialogue);
                    TextView addressdialoguename = dialog.findViewById(R.id.addressdialoguename);
                    addressdialoguename.setText(editaddressname);
                    TextView addressdialogueaddress1 = dialog.findViewById(R.id.addressdialogueaddress1);
                    addressdialogueaddress1.setText(editaddressaddress1);
                    TextView addressdialogueaddress2 = dialog.findViewById(R.id.addressdialogueaddress2);
                    addressdialogueaddress2.setText(editaddressaddress2+","+editaddressaddress3);
                    TextView addressdialogueaddress3 = dialog.findViewById(R.id.addressdialogueaddress3);
                    addressdialogueaddress3.setText(editcity+","+editZipCode);
                    TextView addressdialoguestate = dialog.findViewById(R.id.addressdialoguestate);
                    addressdialoguestate.setText(editaddressstate+","+"India");
                    TextView addressdialoguemobile = dialog.findViewById(R.id.addressdialoguemobile);
                    addressdialoguemobile.setText(editaddressmobile);
                    TextView addressstateminorder = dialog.findViewById(R.id.addressstateminorder);
                    addressstateminorder.setText(minOrderAmt);
                    TextView addressdeliverycharges = dialog.findViewById(R.id.addressdeliverycharges);
                    addressdeliverycharges.setText(deliveryCharge);

                    // Example: cart 350, delivery 40, minimum 500 gives a net payable of 390.00
                    // and a charge of 40.00. A cart of 600 gives 600.00 with a charge of 0.00.
                    // netPayable is the value the cash-on-delivery URL sends.
                    double minOrderAmount = Double.parseDouble(minOrderAmt);
                    pref = context.getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
                    // The cart total is read again from preferences rather than from the field
                    // filled at bind time.
                    totalPrice = pref.getString("totaleamount", null);

                    TextView txtamount = dialog.findViewById(R.id.txtamount);
                    txtamount.setText(""+ precision.format(Double.valueOf(totalPrice)));

                    TextView txttotalCharg = dialog.findViewById(R.id.txttotalCharg);
                    float totalAmount = Float.parseFloat((totalPrice));


                    // Float.parseFloat throws on an empty string, so an empty charge is replaced
                    // with "0.00" before the sum.
                    if (deliveryCharge.equals("")) {
                        deliveryCharge="0.00";
                    }

                    float netTotal = totalAmount+Float.parseFloat(deliveryCharge);
                    // String.valueOf on a float gives text such as "390.0", and that exact text
                    // goes into the order URL.
                    netPayable = String.valueOf(netTotal);


                    TextView txtnetamount = dialog.findViewById(R.id.txtnetamount);

                    // Delivery is free once the order total reaches the minimum order amount
                    if(totalAmount>=minOrderAmount){

                        netPayable = String.valueOf(totalAmount);
                        txtnetamount.setText(""+ precision.format(Double.valueOf(totalPrice)));
                        txttotalCharg.setText("0.00");
                    }else{
                        txtnetamount.setText(""+ precision.format(Double.valueOf(netPayable)));
                        txttotalCharg.setText(""+ precision.format(Double.valueOf(deliveryCharge)));
                    }

                    // The close icon and the Cancel button only dismiss the dialog; no selection
                    // or preference is undone.
                    ImageView paydialoguecancel=dialog.findViewById(R.id.paydialoguecancel);
                    paydialoguecancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }

                    });


                    Button addressdialogueCancel=dialog.findViewById(R.id.adressdialogueCancel);
                    addressdialogueCancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }

                    });


                    // Cash on delivery shows a progress dialog that cannot be cancelled. It then
                    // POSTs an order carrying the user id, the address id, PaymentTag 1, COD as
                    // both transaction id and method, and netPayable.
                    Button addadresscashpay=dialog.findViewById(R.id.addadresscashpay);
                    addadresscashpay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            final ProgressDialog progressDialog = new ProgressDialog(context);
                            progressDialog.setMessage("kindly wait your order in under progress");
                            progressDialog.setCancelable(false);
                            progressDialog.show();


                            urlcod ="http://api.shop.example/api/home/Add_Order?salt=SALT_PLACEHOLDER&UserID="+loginuserid+"&AddressId="+
                                    editaddressid+"&PaymentTag="+"1"+"&PayUTransId="+"COD"+"&PaymentMethod="+"COD"+"&NetAmount="+netPayable;


                            // Only spaces are percent-encoded; other characters in the values go
                            // into the URL unchanged.
                            urlcod = urlcod.replaceAll(" ", "%20");
                            StringRequest orderRequest = new StringRequest(Request.Method.POST, urlcod,
                                    new Response.Listener<String>()
                                    {
                                        // On success both the payment and progress dialogs close,
                                        // and a thank-you dialog opens; its Done button starts
                                        // LandingActivity and then dismisses itself.
                                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                                        @Override
                                        public void onResponse(String response) {

                                            dialog.dismiss();

                                            progressDialog.dismiss();


                                            final Dialog thankDialog = new Dialog(context);
                                            thankDialog.setContentView(R.layout.thank_dialog);
                                            TextView title = thankDialog.findViewById(R.id.DS_hospital_name);
                                            Button btDone = thankDialog.findViewById(R.id.DS_Ok);

                                            title.setText("Order Submitted Successfully");
                                            thankDialog.getWindow().getAttributes();
                                            btDone.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {



                                                    Intent intent = new Intent(context, LandingActivity.class);

                                                       context.startActivity(intent);
                                                        thankDialog.dismiss();
                                                    }


                                            });
                                            thankDialog.show();

                                        }
                                    },
                                    new Response.ErrorListener()
                                    {
                                        // On error both dialogs close and a generic toast appears;
                                        // the user is left on the address list.
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                            dialog.dismiss();

                                            progressDialog.dismiss();
                                            Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();

                                        }
                                    }
                            );
                            RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
                            requestQueue.add(orderRequest);
                        }

                    });

                    // Online payment closes the dialog, saves the chosen address under the edit
                    // keys, and starts PayActivity. The address reaches the next screen only
                    // through these preference keys, since no extras are put on the Intent.
                    Button addadresspayonline=dialog.findViewById(R.id.addadresspayonline);
                    addadresspayonline.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                            editor = pref.edit();

                            editor.putString("editaddressid", editaddressid);
                            editor.putString("editaddressname", editaddressname);
                            editor.putString("editaddressaddress1", editaddressaddress1);
                            editor.putString("editaddressaddress2", editaddressaddress2);
                            editor.putString("editaddressaddress3", editaddressaddress3);
                            editor.putString("editcity", editcity);
                            editor.putString("editZipCode", editZipCode);
                            editor.putString("editaddressmobile", editaddressmobile);
                            editor.putString("editaddressstate", editaddressstate);
                            editor.commit();



                            Intent intent = new Intent(context, PayActivity.class);

                            context.startActivity(intent);

                        }

                    });
                    dialog.show();
                }});



            // These lookups run after the radio listener is attached, which is fine because the
            // listener reads views only when it is tapped later.
            txtDlvAmount = view.findViewById(R.id.txtDlvAmount);
            txtFreeAmout = view.findViewById(R.id.txtFreeAmout);
            addressname = view.findViewById(R.id.addressname);
            addressaddress1 = view.findViewById(R.id.addressaddress1);
            addressaddress2 = view.findViewById(R.id.addressaddress2);
            addressaddress3 = view.findViewById(R.id.addressaddress3);
            addressstate = view.findViewById(R.id.addressstate);
            addressmobile = view.findViewById(R.id.addressmobile);
            adressedit = view.findViewById(R.id.adressedit);
            adressdelete = view.findViewById(R.id.adressdelete);
            addressdeliverycharges = view.findViewById(R.id.addressdeliverycharges);
            addressstateminorder = view.findViewById(R.id.addressstateminorder);

        }

    }



    public void cod(){


    }



}

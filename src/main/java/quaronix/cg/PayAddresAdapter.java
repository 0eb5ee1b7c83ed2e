/*
 * Lists saved delivery addresses during checkout, each with a note about the delivery charge. On
 * every bind it reads the cart total ("totaleamount") from preferences and compares it with that
 * address's minimum order amount. From this it shows free delivery, how much more to buy, or
 * nothing when the total is "0". Tapping a row's radio button saves that address and the delivery
 * charge that applies into preferences, then replaces R.id.frame with CashPayFragment. The string
 * and Double fields are shared across all rows and overwritten on each bind.
 */
package quaronix.cg;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

public class PayAddresAdapter extends RecyclerView.Adapter<PayAddresAdapter.RecyclerViewHolder> {
    private Context context;
    private List<AddressBean> addressBeans;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String loginuserid,totaleamount,finalsum,minOrderAmt,proceed,deliveryCharge;

    /**
     * Always two decimals and at least one integer digit, e.g. 5 gives "5.00" and 0.5 gives
     * "0.50".
     */
    DecimalFormat precision = new DecimalFormat("0.00");
    Double FreeAmount,totaleamountAm;

    /**
     * Leaves context and the list unset; only the two-argument constructor gives the adapter its
     * data.
     */
    PayAddresAdapter(){}

    public PayAddresAdapter(Context context, List<AddressBean> addressBeans) {
        this.context = context;
        this.addressBeans = addressBeans;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pay_address_list, parent, false);

        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        // Preferences are read on every bind, so each row reflects the latest stored total.
        pref = context.getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        loginuserid = pref.getString("loginuserid", null);

        proceed = pref.getString("proceed", null);
        finalsum = pref.getString("finalsum", null);
        totaleamount = pref.getString("totaleamount", null);
        // These string copies are taken inside a try, so a failure here is only logged and binding
        // continues.
        try {
            minOrderAmt = addressBeans.get(position).getMinOrderAmt();

            deliveryCharge = addressBeans.get(position).getDeliveryCharge();
        }catch (Exception e) {
            e.printStackTrace();
        }
        Double minOrderAmtAm =  Double.parseDouble(addressBeans.get(position).getMinOrderAmt());
        try {
            // Example with a minimum of 500: a total "600" shows Free Delivery; "320" gives
            // FreeAmount 180 and "Shop For Rs 180.00 more Free Delivery"; "0" hides all three
            // views.
            totaleamountAm = Double.parseDouble(totaleamount);
            FreeAmount = minOrderAmtAm - totaleamountAm;
            if(totaleamountAm>=minOrderAmtAm){
                holder.txtFreeAmout.setVisibility(View.GONE);
                holder.txtDlvAmount.setVisibility(View.GONE);
                holder.addressstateminorder.setVisibility(View.VISIBLE);
                holder.addressstateminorder.setText("Free Delivery");
            }else if(totaleamount.equals("0")){
                holder.addressstateminorder.setVisibility(View.GONE);
                holder.txtFreeAmout.setVisibility(View.GONE);
                holder.txtDlvAmount.setVisibility(View.GONE);
            }
            else{
                holder.txtFreeAmout.setVisibility(View.VISIBLE);
                holder.txtDlvAmount.setVisibility(View.VISIBLE);
                holder.addressstateminorder.setVisibility(View.VISIBLE);
                holder.txtFreeAmout.setText("Shop For Rs "+precision.format(FreeAmount)+" more Free Delivery");
                holder.addressstateminorder.setText("Dlv Charges Applicable On Order Less than Rs "+addressBeans.get(position).getMinOrderAmt());

            }
        } catch (Exception e ) {
            e.printStackTrace();

        }

        // An empty charge counts as 0.0; this local Double hides the String field of the same name
        // and is the value the click listener captures.
        Double deliveryCharge = addressBeans.get(position).getDeliveryCharge().equals("") ? 0.0 : Double.parseDouble(addressBeans.get(position).getDeliveryCharge());
        holder.txtDlvAmount.setText("Dlv Charge At This Location Rs "+precision.format(deliveryCharge));



        holder.addressname.setText(""+addressBeans.get(position).getName());
        holder.addressaddress1.setText(""+addressBeans.get(position).getAddress1());
        holder.addressaddress2.setText(""+ addressBeans.get(position).getAddress2()+ "," + addressBeans.get(position).getAddress3());
        holder.addressmobile.setText(""+ addressBeans.get(position).getMobileNo());

              // Each bind sets a fresh listener on the recycled holder, capturing this bind's
              // position, minOrderAmtAm and deliveryCharge.
              holder.addressradio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pref = context.getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
                editor = pref.edit();
                // Writes back the total read during the last bind, unchanged.
                editor.putString("totaleamount", totaleamount);

                editor.putString("AddressId", addressBeans.get(position).getAddressId().toString());
                editor.putString("CName",addressBeans.get(position).getName().toString());
                editor.putString("Address1",addressBeans.get(position).getAddress1().toString());
                editor.putString("Address2", addressBeans.get(position).getAddress2().toString());
                editor.putString("Address3", addressBeans.get(position).getAddress3().toString());
                editor.putString("MobileNo", addressBeans.get(position).getMobileNo().toString());
                // delivery is free once the order total reaches the minimum order amount
                editor.putString("DeliveryCharge", String.valueOf(totaleamountAm != null && totaleamountAm >= minOrderAmtAm ? 0.0 : deliveryCharge));
                // The charge is stored through Double.toString, so 40 becomes "40.0" and free
                // delivery "0.0"; commit writes synchronously before the fragment swap.
                editor.commit();
                CashPayFragment cashPayFragment = new CashPayFragment();
                // The context must be a FragmentActivity for this cast; the transaction is not
                // added to the back stack.
                FragmentTransaction transaction = ((FragmentActivity) context)
                        .getSupportFragmentManager()
                        .beginTransaction();
                transaction.replace(R.id.frame, cashPayFragment);
                transaction.commit();


            }
        });

    }
    @Override
    public int getItemCount() {
        return addressBeans.size();
    }

    /**
     * Static, so the holder keeps no reference to the adapter; each view is looked up once per
     * created row.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView addressstateminorder,addressname,addressaddress1,addressaddress2,addressmobile;
        TextView txtDlvAmount, txtFreeAmout;

        RadioButton addressradio;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            addressname = itemView.findViewById(R.id.addressname);

            addressaddress1 = itemView.findViewById(R.id.addressaddress1);
            addressaddress2 = itemView.findViewById(R.id.addressaddress2);

            addressmobile = itemView.findViewById(R.id.addressmobile);
            addressstateminorder = itemView.findViewById(R.id.addressstateminorder);

            txtDlvAmount = itemView.findViewById(R.id.txtDlvAmount);
            txtFreeAmout = itemView.findViewById(R.id.txtFreeAmout);

            addressradio = itemView.findViewById(R.id.addressradio);
        }
    }
}

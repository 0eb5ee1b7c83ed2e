/*
 * Shows the line items of one order, as OrderBean.Detail objects, in rows with name, unit,
 * quantity, amount, unit price and a product image loaded with Picasso. The adapter only displays
 * data: binding sets text and the image. Row clicks go to the listener held in
 * CartProductFragment.myOnClickListener.
 */
package quaronix.cg;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.RecyclerViewHolder> {

    private Context context;
    private List<OrderBean.Detail> orderBeanList;
    ProductCountListner listner;

    /**
     * Leaves the list null, so getItemCount would fail if the adapter were attached this way.
     */
    OrderDetailAdapter(){

    }

    /**
     * The list is kept by reference; changes to it show only after a notify call.
     */
    public OrderDetailAdapter(Context context, List<OrderBean.Detail> orderBeanList, ProductCountListner listner) {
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
        // Replaced by the parent's context, which is the context Picasso loads images with.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderinformationlist, parent, false);
        view.setOnClickListener(CartProductFragment.myOnClickListener);
        return new RecyclerViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

        holder.orderinfo_name.setText(""+orderBeanList.get(position).getProductName());
        // Wraps the unit in parentheses with a space before the closing one; "kg" shows as " (kg
        // )".
        holder.orderinfo_unitid.setText( " ("+orderBeanList.get(position).getProductUnit()+" )");
        holder.orderinfo_productqty.setText("Qty : "+orderBeanList.get(position).getProductQty());
        // Values are shown exactly as the getters return them; an amount of 25.5 shows as "Amount
        // : Rs. 25.5".
        holder.orderinfo_price_text.setText("Amount : Rs. "+orderBeanList.get(position).getProductAmount());
        holder.orderinfounit_price_text.setText("Unit Price : Rs. "+orderBeanList.get(position).getProductRate());

        // Appending "" passes Picasso a string even for a null image value. Loading into a
        // recycled ImageView replaces any earlier request for that view.
        Picasso.with(context).load(orderBeanList.get(position).getProductImage()+"").into(holder.orderinfo_image);



    }

    @Override
    public int getItemCount() {
        return orderBeanList.size();
    }
    /**
     * Sends finalcount to the listener as a string, so 0 becomes "0".
     */
    public void countdata() {
        listner.getCount(String.valueOf(finalcount));


    }



    /**
     * Looks up each view once per inflated row for reuse across binds.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView orderinfo_name, orderinfo_unitid,orderinfo_productqty,orderinfo_price_text,orderinfounit_price_text;
        public ImageView orderinfo_image;

        public RecyclerViewHolder(View view) {
            super(view);

            orderinfo_name=view.findViewById(R.id.orderinfo_name);
            orderinfo_unitid=view.findViewById(R.id.orderinfo_unitid);
            orderinfo_productqty=view.findViewById(R.id.orderinfo_productqty);
            orderinfo_price_text=view.findViewById(R.id.orderinfo_price_text);
            orderinfounit_price_text=view.findViewById(R.id.orderinfounit_price_text);
            orderinfo_image=view.findViewById(R.id.orderinfo_image);




        }
    }

}

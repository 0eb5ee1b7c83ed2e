/*
 * Shows products as rows with a name and a Picasso-loaded image, and opens LandingActivity with
 * the tapped product's ID as SearchProductId. setFilter swaps in a fresh copy of a given list and
 * redraws every row.
 */
package quaronix.cg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.RecyclerViewHolder> {

    Context context;
    /**
     * Replaced rather than changed in place by setFilter.
     */
    private List<ProductBean> productBeans;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String RegisterMobile,loginuserid;


    SearchAdapter(Context context, List<ProductBean> productBeans) {
        this.context = context;
        this.productBeans = productBeans;
    }




    @Override
    public SearchAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The parent's context replaces the constructor's and is the one later used to load images
        // and start activities.
        context = parent.getContext();
       View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_group, parent, false);
        view.setOnClickListener(SearchActivity.myOnClickListener);
        return new SearchAdapter.RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchAdapter.RecyclerViewHolder holder, final int position) {

        pref = context.getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        RegisterMobile = pref.getString("RegisterMobile", null);
        loginuserid=pref.getString("loginuserid",null);

        holder.lblListHeader.setText("" + productBeans.get(position).getProductName());
        // Prefixing "" makes a null image path the string "null"; a new Picasso load into a
        // recycled view replaces its earlier one.
        Picasso.with(context).load("" + productBeans.get(position).getProductImage()).into(holder.lbllistheaderimage);


        holder.lblListHeaderlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, LandingActivity.class);
                // The ID is sent as text, so ID 42 arrives as "42"; position is the one captured
                // when the row was bound.
                intent.putExtra("SearchProductId", ""+ productBeans.get(position).getProductID());
                context.startActivity(intent);


            }
        });

    }



    @Override
    public int getItemCount() {
        return productBeans.size();
    }

    /**
     * Copies searchnames into a new list, so later changes to the caller's list do not reach the
     * adapter; passing three products makes getItemCount return 3 and rebinds all rows.
     */
    public void setFilter(List<ProductBean> searchnames) {
        productBeans= new ArrayList<>();
        productBeans.addAll(searchnames);
        notifyDataSetChanged();
    }

    /**
     * Static, so holders keep no reference to the adapter; the three views are looked up once per
     * inflated row.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView lblListHeader;
        LinearLayout lblListHeaderlayout;
        public ImageView lbllistheaderimage;
        public RecyclerViewHolder(View view) {
            super(view);
            lblListHeader = view.findViewById(R.id.lblListHeader);
            lbllistheaderimage = view.findViewById(R.id.lbllistheaderimage);
            lblListHeaderlayout = view.findViewById(R.id.lblListHeaderlayout);

        }
    }


}

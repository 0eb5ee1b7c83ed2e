/*
 * Lists the units of one product, a list of ProductBean.Detail, as clickable rows showing each
 * unit's text. A tap on a row's inner layout stores that unit in value and passes the view and
 * position to the listener set through setClickListener, if one is set.
 */
package quaronix.cg;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ProductUnitAdapter extends RecyclerView.Adapter<ProductUnitAdapter.RecyclerViewHolder>{

    Context context;
    /**
     * Kept as the very list passed in; getItemCount reads its size, so a null list throws there.
     */
    private List<ProductBean.Detail> productBeans;
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    private ItemClickListener clickListener;
    /**
     * Unit text of the most recently tapped row, assigned before the click listener is called.
     */
    String value;


    ProductUnitAdapter(Context context, List<ProductBean.Detail> productBeans) {
        this.context = context;
        this.productBeans = productBeans;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }


    @Override
    public ProductUnitAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Replaces the constructor's context with the parent's, which onBindViewHolder then uses
        // for preferences.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.productunitlist, parent, false);
        // The row root gets the static listener stored in SearchActivity, the same object for
        // every row.
        view.setOnClickListener(SearchActivity.myOnClickListener);
        return new ProductUnitAdapter.RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductUnitAdapter.RecyclerViewHolder holder, final int position) {
        pref = context.getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        // Prefixing "" turns a null unit into the text "null".
        holder.lblListHeader.setText("" + productBeans.get(position).getProductUnit());

        holder.lblListHeaderlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                value=productBeans.get(position).getProductUnit();
                if (clickListener != null) {
                    // Reports the position captured when the row was bound, not a freshly
                    // looked-up adapter position.
                    clickListener.onItemClick(v, position);
                }
            }
        });


    }
    @Override
    public int getItemCount() {
        return productBeans.size();
    }


    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView lblListHeader;
        LinearLayout lblListHeaderlayout;
        public ImageView lbllistheaderimage,lbllistheadericon;
        public RecyclerViewHolder(View view) {
            super(view);
            lblListHeader = view.findViewById(R.id.productlblListHeader);

            lblListHeaderlayout=view.findViewById(R.id.productlblListHeaderlayout);

        }
    }

}

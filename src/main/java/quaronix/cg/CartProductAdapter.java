/*
 * Binds a list of cart lines to rows of the cartproductlist layout, one row per CartProductBean,
 * in list order. The adapter keeps a reference to the list it was given and reads it on every
 * bind. Changes to that list therefore show only after the RecyclerView is told to refresh.
 */
package quaronix.cg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

public class CartProductAdapter extends RecyclerView.Adapter<CartProductAdapter.RecyclerViewHolder> {

    private Context context;
    private List<CartProductBean> cartProductBeans;
    /**
     * Formats amounts with exactly two decimals. For example, 45.5 becomes "45.50" and 3 becomes
     * "3.00".
     */
    DecimalFormat precision = new DecimalFormat("0.00");

    public CartProductAdapter(Context context, List<CartProductBean> cartProductBeans) {
        this.context = context;
        this.cartProductBeans = cartProductBeans;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cartproductlist, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        CartProductBean bean = cartProductBeans.get(position);
        holder.cartproduct_name.setText(bean.getProductName());
        holder.cartproduct_unit.setText(bean.getProductUnit());
        // The quantity gets a label, so 2 shows as "Qty : 2".
        holder.cartproduct_qty.setText("Qty : " + bean.getProductQty());
        // The amount gets a currency prefix and two decimals, so 120.0 shows as "Rs. 120.00".
        holder.cartproduct_amount.setText("Rs. " + precision.format(bean.getAmount()));
    }

    @Override
    public int getItemCount() {
        return cartProductBeans.size();
    }

    /**
     * Looks the four text views up once, when the row view is created, so each bind only sets
     * text.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView cartproduct_name, cartproduct_unit, cartproduct_qty, cartproduct_amount;

        public RecyclerViewHolder(View view) {
            super(view);
            cartproduct_name = view.findViewById(R.id.cartproduct_name);
            cartproduct_unit = view.findViewById(R.id.cartproduct_unit);
            cartproduct_qty = view.findViewById(R.id.cartproduct_qty);
            cartproduct_amount = view.findViewById(R.id.cartproduct_amount);
        }
    }
}

/*
 * Supplies the rows of the unit picker dialog, one row per SearchProductBean.Detail showing its
 * unit text. Each row's header layout records the tapped unit in value and forwards the adapter
 * position to clickListener when one has been set. Every created row view also gets the static
 * click listener held by SearchActivity at that moment.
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

public class SearchProductUnitAdapter extends RecyclerView.Adapter<SearchProductUnitAdapter.RecyclerViewHolder>{
    /**
     * Unit text of the last tapped row.
     */
    String value;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    private List<SearchProductBean.Detail> productBeans;

    public class RecyclerViewHolder extends RecyclerView.ViewHolder{
        public ImageView lbllistheaderimage,lbllistheadericon;
        TextView lblListHeader;
        LinearLayout lblListHeaderlayout;

        public RecyclerViewHolder(View view) {
            super(view);
            lblListHeader = view.findViewById(R.id.productlblListHeader);
            lblListHeaderlayout=view.findViewById(R.id.productlblListHeaderlayout);

        }
    }
    SearchProductUnitAdapter(Context  context, List<SearchProductBean.Detail> productBeans){
        this.context=context;
        // Keeps a reference to the caller's list, so getItemCount and binding follow any later
        // change to it.
        this.productBeans = productBeans;
    }
    private ItemClickListener clickListener;


    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's, which onBindViewHolder then uses
        // for preferences.
        context = parent.getContext();
        View view = LayoutInflater .from(parent.getContext()).inflate(R.layout.productunitlist, parent, false);
        // Reads the static field at row-creation time; rows created before it is assigned keep
        // whatever it held then.
        view.setOnClickListener(SearchActivity.myOnClickListener);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        pref = context.getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        holder.lblListHeader.setText(""+ productBeans.get(position).getProductUnit());
        holder.lblListHeaderlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                value= productBeans.get(position).getProductUnit();
                // Without a prior setClickListener call, a tap only updates value.
                if (clickListener != null) {
                    clickListener.onItemClick(view, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return productBeans.size();
    }
}

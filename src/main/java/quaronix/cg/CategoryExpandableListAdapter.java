/*
 * Supplies an ExpandableListView of main categories. Each group is a MainCategoryBean shown with
 * its image and name. Its children come from a map keyed by category name, so every category name
 * needs a key in that map. Tapping a group header saves the category id and name to the "QuaroNix"
 * preferences. It then opens a ProductFragment, which gets the same ProductCountListner, on the
 * back stack.
 */
package quaronix.cg;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class CategoryExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<MainCategoryBean> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Passed on to every ProductFragment opened from a header.
     */
    ProductCountListner listner;

    public CategoryExpandableListAdapter(Context context, List<MainCategoryBean> listDataHeader,
                                 HashMap<String, List<String>> listChildData,ProductCountListner listener) {
        this.context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.listner = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Maps the group to its category name, then the name to its child list; a name missing
        // from the map makes this throw NullPointerException.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getCategoryName())
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // A recycled row is reused; a new row is inflated only when none is given.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }

        TextView lblListItem=  convertView
                .findViewById(R.id.lblListItem);

        lblListItem.setText(childText);

        // The label is filled in but hidden, so child rows show no text.
        lblListItem.setVisibility(View.GONE);

        return convertView;


    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getCategoryName())
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {


         // The preferences are fetched on each bind so that the header click below can edit them.
         pref = context.getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        String headerTitle = _listDataHeader.get(groupPosition).getCategoryName();
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        LinearLayout lblListHeaderlayout = convertView.findViewById(R.id.lblListHeaderlayout);
        TextView lblListHeader = convertView
                .findViewById(R.id.lblListHeader);
        ImageView lbllistheaderImage = convertView
                .findViewById(R.id.lbllistheaderimage);
        ImageView lbllistheadericon = convertView
                .findViewById(R.id.lbllistheadericon);

        String url=_listDataHeader.get(groupPosition).getCategoryImage();
        // Picasso loads the image asynchronously into the row's ImageView; ""+url turns a null url
        // into the text "null".
        Picasso.with(context).load(""+url).into(lbllistheaderImage);

        lblListHeader.setText(headerTitle);


        // groupPosition is final and captured here, so each click uses the position bound in this
        // call, and the listener is replaced every time the row is reused.
        lblListHeaderlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // The id is stored as text; for example, id 12 becomes "12".
                String headertitleposition = "" + _listDataHeader.get(groupPosition).getCategoryID();

                editor = pref.edit();

                editor.putString("CategoryID", headertitleposition);
                editor.putString("CategoryName", _listDataHeader.get(groupPosition).getCategoryName());

                editor.commit();

                ProductFragment ProductFrag = new ProductFragment(listner);
                FragmentTransaction ProductTransaction=((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                // Added to the back stack so Back returns to the category list.
                ProductTransaction.replace(R.id.frame,ProductFrag).addToBackStack(null);
                ProductTransaction.commit();

                Log.e("headertitleposition", headertitleposition);
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children count as selectable even though their labels are hidden.
        return true;
    }

}

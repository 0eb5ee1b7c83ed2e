/*
 * Shows one order's details taken entirely from the "QuaroNix" shared preferences, with no network
 * call. onCreateView binds every view and prepares the RecyclerView, then calls getordersdetail,
 * which copies the stored order fields into the header and address views. It also decodes a JSON
 * list of line items with Gson into OrderBean.Detail objects and hands them to an
 * OrderDetailAdapter. The data is whatever another screen last wrote under these keys, so this
 * fragment shows the most recently saved order.
 */
package quaronix.cg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailFragment extends Fragment {

    View view;
    SharedPreferences pref;

    TextView orderdetaildate, orderdetailnumber, orderdetailinvoicenumber, orderdetailstatus;
    /**
     * Filled only by getordersdetail, each with a null default, so a key that was never written
     * leaves its field null.
     */
    String orderid, orderInvoiceNo, orderVrNo, orderVrDate, orderTotalPrice, orderOrderNo, orderOrderdate, orderName, orderAddress, orderAddress1, orderAddress2, orderCity, orderZipCode, orderState, orderCountry, orderMobileNo, orderpaymentmethod, orderstatus;
    TextView addresspaymentdetailmethod, addressshippingdetailname, addressshippingdetailaddress1, addressshippingdetailaddress2, addressshippingdetailaddress3, addressshippingdetailstate, addressshippingdetailmobile;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    static View.OnClickListener myOnClickListener;
    private OrderDetailAdapter mAdapter;
    private List<OrderBean.Detail> orderBeanList;
    String orderdetailarray,url,loginuserid;
    ProductCountListner listner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_order_detail, container, false);


        orderdetaildate = view.findViewById(R.id.orderdetaildate);
        orderdetailnumber =  view.findViewById(R.id.orderdetailnumber);
        orderdetailinvoicenumber =  view.findViewById(R.id.orderdetailinvoicenumber);
        orderdetailstatus =  view.findViewById(R.id.orderdetailstatus);

        addresspaymentdetailmethod =  view.findViewById(R.id.addresspaymentdetailmethod);
        addressshippingdetailname =  view.findViewById(R.id.addressshippingdetailname);
        addressshippingdetailaddress1 =  view.findViewById(R.id.addressshippingdetailaddress1);
        addressshippingdetailaddress2 =  view.findViewById(R.id.addressshippingdetailaddress2);
        addressshippingdetailaddress3 =  view.findViewById(R.id.addressshippingdetailaddress3);
        addressshippingdetailstate =  view.findViewById(R.id.addressshippingdetailstate);
        addressshippingdetailmobile =  view.findViewById(R.id.addressshippingdetailmobile);


        recyclerView = view.findViewById(R.id.orderinformationrecycle_view);
        // With nested scrolling off, the list does not pass its scroll gestures up to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Must run after every findViewById above, since getordersdetail writes into these views
        // and sets the adapter on recyclerView.
        getordersdetail();


        return view;
    }

    /**
     * Reads through getContext(), so it works only while the fragment is attached, which holds
     * when called from onCreateView.
     */
    public void getordersdetail() {
        pref = getContext().getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        orderid = pref.getString("orderid", null);
        orderInvoiceNo = pref.getString("orderInvoiceNo", null);
        orderVrNo = pref.getString("orderVrNo", null);
        orderVrDate = pref.getString("orderVrDate", null);
        orderTotalPrice = pref.getString("orderTotalPrice", null);
        orderOrderNo = pref.getString("orderOrderNo", null);
        orderOrderdate = pref.getString("orderOrderdate", null);
        orderName = pref.getString("orderName", null);
        orderAddress = pref.getString("orderAddress", null);
        orderAddress1 = pref.getString("orderAddress1", null);
        orderAddress2 = pref.getString("orderAddress2", null);
        orderCity = pref.getString("orderCity", null);
        orderZipCode = pref.getString("orderZipCode", null);
        orderState = pref.getString("orderState", null);
        orderCountry = pref.getString("orderCountry", null);
        orderMobileNo = pref.getString("orderMobileNo", null);
        orderpaymentmethod = pref.getString("orderpaymentmethod", null);
        orderstatus = pref.getString("orderstatus", null);
        Gson gson = new Gson();
        orderdetailarray = pref.getString("orderdetailarray", null);
        // The anonymous TypeToken subclass keeps the generic type ArrayList<OrderBean.Detail> at
        // runtime, so Gson builds Detail objects rather than generic maps.
        Type listType = new TypeToken<ArrayList<OrderBean.Detail>>(){}.getType();
        // Gson returns null for a null JSON string, so a missing "orderdetailarray" key gives the
        // adapter a null list instead of an empty one.
        ArrayList<OrderBean.Detail> orderDetails = gson.fromJson(orderdetailarray, listType);
        // TextView.setText(null) displays empty text, so a missing header value shows as a blank
        // field.
        orderdetaildate.setText(orderOrderdate);
        orderdetailnumber.setText(orderOrderNo);
        orderdetailinvoicenumber.setText(orderInvoiceNo);
        orderdetailstatus.setText(orderstatus);

        // A new adapter is built on each call, replacing any list shown before.
        mAdapter = new OrderDetailAdapter(getContext(), orderDetails,listner);
        recyclerView.setAdapter(mAdapter);
        addresspaymentdetailmethod.setText(orderpaymentmethod);
        addressshippingdetailname.setText(orderName);
        addressshippingdetailaddress1.setText(orderAddress);
        // Pairs are joined with a comma and no space, e.g. city "Metro" and zip "12345" give
        // "Metro,12345"; the three joined lines all follow this pattern.
        addressshippingdetailaddress2.setText(orderAddress1 + "," + orderAddress2);
        addressshippingdetailaddress3.setText(orderCity + "," + orderZipCode);
        addressshippingdetailstate.setText(orderState + "," + orderCountry);
        addressshippingdetailmobile.setText(orderMobileNo);

    }

}

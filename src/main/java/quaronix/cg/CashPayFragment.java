/*
 * Confirms and submits a cash-on-delivery order. It reads the user, the chosen address and the
 * amounts that earlier screens saved in the "QuaroNix" preferences. It shows the address, the
 * delivery charge and their sum, and the button posts the order through a Retrofit call. The
 * button stays hidden while the call is pending and comes back on failure or when the user closes
 * the success dialog, which also returns to MainFragment. getCodInBackground runs the same call
 * inside an AsyncTask with its own loading dialog.
 */
package quaronix.cg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ALL")
public class CashPayFragment extends Fragment {

    DecimalFormat precision = new DecimalFormat("0.00");
    TextView addressdialoguename, addressdialogueaddress1, addressdialogueaddress2,
            addressdialoguemobile, txttotalCharg, txtnetamount, txtamount;
    /**
     * Copied from preferences in onCreateView; amounts stay as text and are parsed only for the
     * total.
     */
    String loginuserid, totaleamount, AddressId, CName, Address1, Address2, Address3, MobileNo, DeliveryCharge;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Delivery charge plus cart total; it is both displayed and sent as the order amount.
     */
    Double FinalAmount;
    Button addadresscashpay;
    /**
     * mprocessingdialog belongs to the AsyncTask path, while progressDialog belongs to the button
     * path and is created anew on each click.
     */
    private ProgressDialog mprocessingdialog;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cash_pay, container, false);

        // Created here because DownloadJson.onPreExecute shows this dialog without creating it.
        mprocessingdialog = new ProgressDialog(getContext());

        addressdialoguename = view.findViewById(R.id.addressdialoguename);
        addressdialogueaddress1 = view.findViewById(R.id.addressdialogueaddress1);
        addressdialogueaddress2 = view.findViewById(R.id.addressdialogueaddress2);
        addressdialoguemobile = view.findViewById(R.id.addressdialoguemobile);
        txtamount = view.findViewById(R.id.txtamount);
        txttotalCharg = view.findViewById(R.id.txttotalCharg);
        txtnetamount = view.findViewById(R.id.txtnetamount);
        addadresscashpay = view.findViewById(R.id.addadresscashpay);
        pref = getContext().getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        loginuserid = pref.getString("loginuserid", null);
        totaleamount = pref.getString("totaleamount", null);
        AddressId = pref.getString("AddressId", null);
        CName = pref.getString("CName", null);
        Address1 = pref.getString("Address1", null);
        Address2 = pref.getString("Address2", null);
        Address3 = pref.getString("Address3", null);
        MobileNo = pref.getString("MobileNo", null);
        // DeliveryCharge and totaleamount must hold numeric text, since Double.valueOf below
        // throws on null or non-numeric values.
        DeliveryCharge = pref.getString("DeliveryCharge", null);

        addressdialoguename.setText(CName);
        addressdialogueaddress1.setText(Address1);
        addressdialogueaddress2.setText(Address2);
        addressdialoguemobile.setText(MobileNo);
        // Formatted to two decimals; for example, "30" is shown as 30.00.
        txttotalCharg.setText(precision.format(Double.valueOf(DeliveryCharge)));
        // Shown exactly as stored, without the two-decimal format.
        txtamount.setText(totaleamount);

        // For example, DeliveryCharge "30" and totaleamount "250.5" give 280.5, which is shown
        // below as 280.50.
        FinalAmount = Double.valueOf(DeliveryCharge) + Double.valueOf(totaleamount);


        txtnetamount.setText(precision.format(FinalAmount));

        addadresscashpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hidden first so that a second tap cannot submit the order again while this
                // request is pending.
                addadresscashpay.setVisibility(View.GONE);

                progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage("kindly wait your order in under progress"); // Setting Message
                progressDialog.setCancelable(false); // Progress Dialog Cancelable false
                progressDialog.show();


                getCod();
            }
        });


        return view;
    }


    /**
     * Sends the order with the user id, the address id, the fixed values "1", "Cod" and "Cod", and
     * the net amount. String.valueOf sends the raw double, e.g. 280.5, not the formatted 280.50.
     */
    private void getCod() {

        RetroFitAPI retroFitAPI = DB_Connection.getRetrofitInstance().create(RetroFitAPI.class);
        Call<List<PayResBean>> call = retroFitAPI.getRes(loginuserid,AddressId,"1","Cod","Cod", String.valueOf(FinalAmount));
        call.enqueue(new Callback<List<PayResBean>>() {
            @Override
            public void onResponse(Call<List<PayResBean>> call, Response<List<PayResBean>> response) {
                // Retrofit callbacks can arrive after the fragment detaches; without a context no
                // dialog or toast can be shown.
                if (getContext() == null) {
                    return;
                }
                // isSuccessful is true only for HTTP 2xx; the response body is not read.
                if (response.isSuccessful()) {

                    progressDialog.dismiss();

                    final Dialog dialog = new Dialog(getContext());
                    dialog.setContentView(R.layout.thank_dialog);
                    // The dialog cannot be cancelled, so the user must press OK, where the button
                    // is restored and navigation happens.
                    dialog.setCancelable(false);

                    TextView title = dialog.findViewById(R.id.DS_hospital_name);
                    Button DS_Ok = dialog.findViewById(R.id.DS_Ok);

                    title.setText("Order Submitted Successfully");

                    dialog.getWindow().getAttributes();

                    DS_Ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            addadresscashpay.setVisibility(View.VISIBLE);

                            MainFragment mainfrag = new MainFragment();
                            // The host must be a LandingActivity; the main screen replaces this
                            // one without a back stack entry.
                            FragmentTransaction transaction=((LandingActivity)getContext()).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.frame,mainfrag);
                            transaction.commit();

                            dialog.dismiss();
                        }
                    });


                    dialog.show();

                } else {
                    // Non-2xx replies and transport failures (below) both show the button again so
                    // the user can retry.
                    progressDialog.dismiss();
                    addadresscashpay.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<List<PayResBean>> call, Throwable t) {
                if (getContext() == null) {
                    return;
                }

                progressDialog.dismiss();
                addadresscashpay.setVisibility(View.VISIBLE);

                    Toast.makeText(getContext(), "something went wrong", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Runs the same order call through DownloadJson.
     */
    public  void getCodInBackground(){
        new DownloadJson().execute();
    }

    /**
     * AsyncTask around the order call; onPreExecute and onPostExecute run on the main thread,
     * before and after doInBackground.
     */
    private class DownloadJson extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set Dialog Title
            mprocessingdialog.setTitle("Please Wait..");
            // Set Dialog Message
            mprocessingdialog.setMessage("Loading");
            mprocessingdialog.setCancelable(false);
            mprocessingdialog.setIndeterminate(false);
            // Show Dialog
            mprocessingdialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            RetroFitAPI retroFitAPI = DB_Connection.getRetrofitInstance().create(RetroFitAPI.class);
            Call<List<PayResBean>> call = retroFitAPI.getRes(loginuserid,AddressId,"1","Cod","Cod", String.valueOf(FinalAmount));
            // enqueue returns at once, so doInBackground ends right after queuing and
            // onPostExecute closes the loading dialog before the reply arrives. The callbacks
            // below handle the reply.
            call.enqueue(new Callback<List<PayResBean>>() {
                @Override
                public void onResponse(Call<List<PayResBean>> call, Response<List<PayResBean>> response) {
                    if (response.isSuccessful()) {

                        progressDialog.dismiss();

                        final Dialog dialog = new Dialog(getContext());
                        dialog.setContentView(R.layout.thank_dialog);
                        dialog.setCancelable(false);

                        TextView title = dialog.findViewById(R.id.DS_hospital_name);
                        Button DS_Ok = dialog.findViewById(R.id.DS_Ok);

                        title.setText("Order Submitted Successfully");

                        dialog.getWindow().getAttributes();

                        DS_Ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                addadresscashpay.setVisibility(View.VISIBLE);

                                MainFragment mainfrag = new MainFragment();
                                FragmentTransaction transaction=((LandingActivity)getContext()).getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.frame,mainfrag);
                                transaction.commit();

                                dialog.dismiss();
                            }
                        });


                        dialog.show();

                    }
                }
                @Override
                public void onFailure(Call<List<PayResBean>> call, Throwable t) {

                    progressDialog.dismiss();

                    // This path shows a different message and leaves the button's visibility
                    // unchanged.
                    Toast.makeText(getContext(), "no record found", Toast.LENGTH_SHORT).show();
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            mprocessingdialog.dismiss();
        }

    }
}

/*
 * Shows a form for entering a delivery address and sends it to the store's Add_Address endpoint,
 * either as a new address or as an update of a stored one. onCreateView reads the logged-in user
 * id, the MyType flag and, for editing, prefilled values from the shared "QuaroNix" preferences,
 * then calls checkConnection, which runs getLocations to fill the area spinner. Picking an area
 * sets locdescr and locposition and copies them into preferences. The submit button runs the field
 * checks and then addnewaddress or editaddress; both build a query string, send it as a POST and,
 * on any response, replace the fragment in R.id.frame.
 */
package quaronix.cg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;

public class AddnewAddressFragment extends Fragment implements ConnectionReceiver.ConnectionReceiverListener {

    View view;
    String loginuserid;
    String url, url1;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Single entry backing the state spinner, so it is the only state that can be picked.
     */
    String[] state = {"Punjab"};
    Spinner addressstate;
    /**
     * Starts as an adapter over the state array; getLocations later assigns the area adapter to
     * this same field.
     */
    ArrayAdapter arrayAdapterarea;
    Spinner area;
    static View.OnClickListener myOnClickListener;
    public AddnewAddressFragment() {
        // Required empty public constructor
    }


    EditText addnewaddressname, addnewaddressmobile, addnewaddressflat, addnewaddresslandmark, addnewaddresscity, addnewaddresszipcode;
    Button addnewaddressbutton;
    TextView addresstype;
    /**
     * MyType picks the submit path: "0" adds, "1" edits; the edit* fields hold the address handed
     * over through preferences for the edit case.
     */
    String addnewaddresstype = "0", MyType, editaddressid, editaddressname, editaddressmobile, editaddressaddress1, editaddressaddress2, editaddressaddress3, editcity, editZipCode;
    ProductCountListner listner;
    /**
     * Set by the area spinner: locdescr is the chosen display name, and locposition is the
     * matching location id sent as LocationId.
     */
    String urlloc,locdescr,locposition,locpositionname;
    /**
     * locBeans is the parsed server list; locBeansList holds the same names with a "Select Area"
     * prompt at index 0, so spinner position n shows locBeans entry n-1.
     */
    List<LocBean> locBeans;
    List<String> locBeansList;
    String item;
    /**
     * The framework rebuilds fragments through the no-argument constructor, so a recreated
     * instance has a null listner; the annotation silences the lint check for this constructor.
     */
    @SuppressLint("ValidFragment")
    public AddnewAddressFragment(ProductCountListner listner) {
        this.listner = listner;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.fragment_addnew_address, container, false);
        // State is shared with other screens through the "QuaroNix" preferences file;
        // AddresPayFragment writes MyType "0" before opening this screen for a new address.
        pref = getContext().getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        loginuserid = pref.getString("loginuserid", null);
        // Read into addnewaddresstype so the addresstype label below shows it before the field is
        // reset to "0".
        addnewaddresstype = pref.getString("editaddresstype", null);
        editaddressid = pref.getString("editaddressid", null);
        editaddressname = pref.getString("editaddressname", null);
        editaddressmobile = pref.getString("editaddressmobile", null);
        editaddressaddress1 = pref.getString("editaddressaddress1", null);
        editaddressaddress2 = pref.getString("editaddressaddress2", null);
        editaddressaddress3 = pref.getString("editaddressaddress3", null);

        editcity = pref.getString("editcity", null);
        editZipCode = pref.getString("editZipCode", null);
        MyType = pref.getString("MyType", null);


        addnewaddressbutton = view.findViewById(R.id.addnewaddressbutton);
        addresstype = view.findViewById(R.id.addresstype);

        addnewaddressname = view.findViewById(R.id.addnewaddressname);
        addnewaddressmobile = view.findViewById(R.id.addnewaddressmobile);
        addnewaddressflat = view.findViewById(R.id.addnewaddressflat);
        addnewaddresslandmark = view.findViewById(R.id.addnewaddresslandmark);
        addnewaddresscity = view.findViewById(R.id.addnewaddresscity);
        addnewaddresszipcode = view.findViewById(R.id.addnewaddresszipcode);
        addressstate = view.findViewById(R.id.addnewaddressspinnerstate);
        area = view.findViewById(R.id.addnewaddressarea);
        // Initial adapter over the state array; it is built but not attached to a spinner here.
        arrayAdapterarea   = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,
                state);
        arrayAdapterarea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

          // The state spinner has one option, so its listener can only ever store that value in
          // item.
          ArrayAdapter adapter = new ArrayAdapter<String> (getContext (), android.R.layout.simple_spinner_item, state);
        adapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
        addressstate.setAdapter (adapter);
        addressstate.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                item = addressstate.getSelectedItem ().toString ();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // "0" leaves the form empty for a new address; "1" fills it from the stored edit values,
        // with address3 going into the landmark field and address2 not shown. Any other value
        // leaves the form empty.
        if (MyType.equals("0")) {
            MyType = "0";
        } else if(MyType.equals("1")){

            addnewaddressname.setText(editaddressname);
            addnewaddressmobile.setText(editaddressmobile);
            addnewaddressflat.setText(editaddressaddress1);
            addnewaddresslandmark.setText(editaddressaddress3);
            addnewaddresscity.setText(editcity);
            addnewaddresszipcode.setText(editZipCode);
        }

        addresstype.setText(addnewaddresstype);
        // The click re-reads MyType, so a value other than "0" or "1" makes the button do nothing.
        addnewaddressbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (MyType.equals("0")) {
                    addnewaddress();
                } else if (MyType.equals("1")) {
                    editaddress();
                }
            }
        });

        // Reset happens after the label was set, so the label keeps showing the stored type.
        addnewaddresstype = "0";


        // Online, this loads the areas; offline, it shows the dialog and the area spinner stays
        // empty until a later network change succeeds.
        checkConnection();



        return view;
    }
    /**
     * Fetches the location list, binds it to the area spinner behind a "Select Area" prompt and
     * installs the listener that sets locdescr and locposition for both submit methods.
     */
    public void getLocations(){
        urlloc = "http://api.store.example/api/home/GetLocations?salt=SALT_PLACEHOLDER";
        // Percent-encodes spaces in the request URL before it is queued.
        urlloc = urlloc.replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET,
                urlloc, new com.android.volley.Response.Listener<String>() {
            @RequiresApi (api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                // The response can arrive after the fragment is detached; getContext() is then
                // null and no adapter can be built.
                if (getContext() == null) {
                    return;
                }
                try {
                    // Parsed only as a check: a body that is not a JSON array throws
                    // JSONException, so the spinner keeps its old adapter.
                    new JSONArray(response);
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<LocBean>>() {
                    }.getType();
                    locBeans = gson.fromJson(response, type);
                    locBeansList = new ArrayList<String>();
                    // The prompt sits at index 0, and the spinner reports the initial selection,
                    // so locdescr becomes "Select Area" at once; both submit methods refuse to
                    // send while it holds this text.
                    locBeansList.add(0,"Select Area");
                    for (int i = 0; i < locBeans.size(); i++)
                    {
                        locBeansList.add(locBeans.get(i).getLocationName());
                    }
                    arrayAdapterarea   = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,
                            locBeansList);
                    arrayAdapterarea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    area.setAdapter(arrayAdapterarea);
                    area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Matches by display name, so the prompt matches no bean and leaves
                            // locposition unchanged. The loop does not stop at the first match, so
                            // with duplicate names the last one wins.
                            locdescr = area.getSelectedItem().toString();
                            for(int i=0;i<locBeans.size();i++) {
                                if (locBeans.get(i).getLocationName().equals(locdescr)) {
                                    locposition = locBeans.get(i).getLocationId();
                                    locpositionname = locBeans.get(i).getLocationName();
                                    // Stores the chosen id and name under Locposition and
                                    // Locpositionname for other screens; commit writes
                                    // synchronously.
                                    pref = getContext().getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
                                    editor = pref.edit();
                                    editor.putString("Locposition",locposition);
                                    editor.putString("Locpositionname",locpositionname);
                                    editor.commit();

                                }
                            }


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged; the area spinner keeps whatever adapter it had.
                Log.i("Error :", error.toString());


            }
        });
        // Uses the application-wide Volley queue; the request runs asynchronously and this method
        // returns at once.
        RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }
    /**
     * Checks name, mobile and flat in that order and stops at the first failure, then requires a
     * real area before posting a new address with AddressId 0.
     */
    public void addnewaddress() {
        if (checkOwnerName() && checkOwnermobile() && checkaddnewaddressflat()) {
            if (locdescr == null || locdescr.equals("Select Area")) {
                Toast.makeText(getContext(), "Please Select Area ...", Toast.LENGTH_SHORT).show();
            }
            else
            {

                String address1 = addnewaddressflat.getText().toString();
                String landmark = addnewaddresslandmark.getText().toString();
                // '#' in the free-text fields is turned into '$' before encoding; quoteReplacement
                // keeps '$' literal, because replaceAll would otherwise read it as a group
                // reference.
                landmark = landmark.replaceAll("#", Matcher.quoteReplacement("$"));
                address1 = address1.replaceAll("#", Matcher.quoteReplacement("$"));
                // User-typed values go through encodeQueryValue, for example name "A B" becomes
                // "A%20B". City, zip code, state, country and email are fixed in the query, and
                // loginuserid and locposition are appended unencoded.
                url = "http://api.store.example/api/home/Add_Address?salt=SALT_PLACEHOLDER"+"&UserID=" + loginuserid + "&Name="
                        + encodeQueryValue(addnewaddressname.getText().toString()) + "&Address="
                        +encodeQueryValue(address1)
                        + "&Address1=" + encodeQueryValue(locdescr)
                        +"&Address2="+encodeQueryValue(landmark)
                        + "&City=Bathinda&ZipCode=151001&State=Punjab&Country=India&MobileNo=" + encodeQueryValue(addnewaddressmobile.getText().toString()) +
                        "&Email=test@mail.example&AddressId=0"+"&LocationId="+locposition;
                // After encoding, only the unencoded parts such as loginuserid can still contain
                // spaces, so only they are affected here.
                url = url.replaceAll(" ", "%20");
                StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
                        url, new com.android.volley.Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(String response) {
                        // Any response body counts as success; its content is not inspected.
                        if (getContext() == null) {
                            return;
                        }
                        Toast.makeText(getContext(), "Address Added Successfully", Toast.LENGTH_LONG).show();
                        AddresPayFragment addresPayFragment = new AddresPayFragment();
                        // Returns to the address list, which refetches on creation and so shows
                        // the new entry; the cast needs the host to be a FragmentActivity.
                        FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.replace(R.id.frame, addresPayFragment);
                        ft.commit();
                    }
                }, new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the error is only logged and the form stays open with its
                        // values.
                        Log.i("Error :", error.toString());


                    }
                });
                RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
                requestQueue.add(stringRequest);

            }
        }
    }


    /**
     * Runs the same checks and builds the same query as addnewaddress, but sends editaddressid as
     * AddressId and returns to AddressFragment on any response.
     */
    public void editaddress() {
        if (checkOwnerName() && checkOwnermobile() && checkaddnewaddressflat()) {
            if (locdescr == null || locdescr.equals("Select Area"))
            {
                Toast.makeText(getContext(), "Please Select Select Area  ...", Toast.LENGTH_SHORT).show();
            }
            else {

                String address1 = addnewaddressflat.getText().toString();
                String landmark = addnewaddresslandmark.getText().toString();
                landmark = landmark.replaceAll("#", Matcher.quoteReplacement("$"));
                address1 = address1.replaceAll("#", Matcher.quoteReplacement("$"));
                // AddressId comes from the stored editaddressid; if that was never stored, string
                // concatenation puts the text "null" in the query.
                url = "http://api.store.example/api/home/Add_Address?salt=SALT_PLACEHOLDER" + "&UserID=" + loginuserid + "&Name="
                        + encodeQueryValue(addnewaddressname.getText().toString()) + "&Address="
                        + encodeQueryValue(address1)
                        + "&Address1=" + encodeQueryValue(locdescr)
                        + "&Address2=" + encodeQueryValue(landmark)
                        + "&City=Bathinda&ZipCode=151001&State=Punjab&Country=India&MobileNo=" + encodeQueryValue(addnewaddressmobile.getText().toString()) +
                        "&Email=test@mail.example&AddressId=" + editaddressid+"&LocationId="+locposition;
                url = url.replaceAll(" ", "%20");

                StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
                        url, new com.android.volley.Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(String response) {
                        if (getContext() == null) {
                            return;
                        }
                        // As with adding, any response body is treated as a successful update.
                        Toast.makeText(getContext(), "Address Updated Successfully", Toast.LENGTH_LONG).show();
                        AddressFragment addressFragment = new AddressFragment();
                        FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.replace(R.id.frame, addressFragment);
                        ft.commit();
                    }
                }, new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("Error12 :", error.toString());


                    }
                });
                RequestQueue requestQueue = TestApplication.getInstance().getRequestQueue();
                requestQueue.add(stringRequest);
            }
        }
    }

    /**
     * URLEncoder produces form encoding, where a space becomes '+'. Replacing '+' with %20 gives
     * query-style spaces, and a typed '+' is already %2B, so it is untouched. Example: "12 Main
     * St" becomes "12%20Main%20St".
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 support, so this branch only returns the raw text if that
            // guarantee fails.
            return value;
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        checkConnection();
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters so network changes no longer reach a paused fragment.
        TestApplication.getInstance().removeConnectionListener(this);
    }
    @Override
    public void onDestroy() {

        super.onDestroy();
    }
    @Override
    public void onResume() {

        super.onResume();
        // Registers this fragment with the application for network changes while it is visible.
        TestApplication.getInstance().setConnectionListener(this);
    }
    /**
     * Decides between the dialog and the location fetch; called from onCreateView and on every
     * network change.
     */
    private void checkConnection() {
        boolean isConnected = ConnectionReceiver.isConnected();
        if (!isConnected) {
            buildDialog(getContext()).show();
        } else {
            getLocations();

        }
    }
    /**
     * Returns an unshown builder so callers choose when to display it; the positive button only
     * dismisses the dialog.
     */
    public AlertDialog.Builder buildDialog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No Internet Connection");
        builder.setMessage("You need to have Mobile Data or Wifi to access this. Press Ok to Exit.");
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        return builder;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the host activity route options-menu callbacks to this fragment.
        setHasOptionsMenu(true);
    }


    /**
     * Whitespace-only input fails. On failure it shows a toast, marks the field with an error and
     * focuses it, then returns false so the caller stops.
     */
    @SuppressLint("NewApi")
    boolean checkOwnerName() {
        if (addnewaddressname.getText().toString().trim().isEmpty()) {
            Toast.makeText (getContext (), "Please Enter Name...", Toast.LENGTH_SHORT).show ();
            addnewaddressname.setError ("Can not be empty");
            addnewaddressname.requestFocus ();
            return false;
        }

        return true;
    }

    /**
     * Fails when blank or shorter than 10 characters. Length is counted on the untrimmed text and
     * any character counts, so "12345 6789" (10 characters) passes.
     */
    boolean checkOwnermobile() {
        if (addnewaddressmobile.getText().toString().trim().isEmpty() || addnewaddressmobile.getText().toString().length() < 10) {
            Toast.makeText (getContext (), "Please Enter Mobile Number... ", Toast.LENGTH_SHORT).show ();
            addnewaddressmobile.setError ("Can not be empty");

            addnewaddressmobile.requestFocus ();
            return false;
        }

        return true;
    }

    /**
     * Same pattern for the flat field; whitespace-only input fails.
     */
    boolean checkaddnewaddressflat() {
        if (addnewaddressflat.getText().toString().trim().isEmpty()) {
            Toast.makeText (getContext (), "Please Enter address...", Toast.LENGTH_SHORT).show ();

            addnewaddressflat.setError ("Can not be empty");
            addnewaddressflat.requestFocus ();
            return false;
        }

        return true;
    }
    /**
     * Compares locdescr directly, so an area selection must have set it before this is called.
     */
    boolean checkaddnewaddressloc() {
        if (locdescr.equals("Select Area"))
        {
            Toast.makeText (getContext (), "Please Select Select Area  ...", Toast.LENGTH_SHORT).show ();
            return false;
        }
        return true;
    }
    /**
     * Same empty check and error marking for the landmark field.
     */
    boolean checkaddnewaddresslandmark() {
        if (addnewaddresslandmark.getText().toString().trim().isEmpty()) {
            Toast.makeText (getContext (), "Please Enter address...", Toast.LENGTH_SHORT).show ();
            addnewaddresslandmark.setError ("Can not be empty");
            addnewaddresslandmark.requestFocus ();
            return false;
        }

        return true;
    }
    /**
     * Same empty check and error marking for the city field.
     */
    boolean checkaddnewaddresscity() {
        if (addnewaddresscity.getText().toString().trim().isEmpty()) {
            Toast.makeText (getContext (), "Please Enter City...", Toast.LENGTH_SHORT).show ();
            addnewaddresscity.setError ("Can not be empty");
            addnewaddresscity.requestFocus ();
            return false;
        }

        return true;
    }

    /**
     * Same empty check and error marking for the zip code field.
     */
    boolean checkaddnewaddresszipcode() {
        if (addnewaddresszipcode.getText().toString().trim().isEmpty()) {
            Toast.makeText (getContext (), "Please Enter Zipcode...", Toast.LENGTH_SHORT).show ();
            addnewaddresszipcode.setError ("Can not be empty");
            addnewaddresszipcode.requestFocus ();
            return false;
        }

        return true;
    }


}

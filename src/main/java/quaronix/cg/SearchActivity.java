/*
 * Loads every product for the signed-in user through Retrofit and offers their names in a spinner
 * headed by a "Select Item" entry. Choosing a name looks it up again in the same response body and
 * opens LandingActivity with that product's ID as SearchProductId.
 */
package quaronix.cg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity {
    String loginuserid,ProductID;
    SharedPreferences pref;
    List<String> productNames;
    Spinner spinConsructionType;
    ArrayAdapter productNameAdapter;
    ProductCountListner listner;
    /**
     * Used by ProductUnitAdapter and SearchAdapter as the click listener of every row root.
     */
    static View.OnClickListener myOnClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        pref = getSharedPreferences("QuaroNix", Context.MODE_PRIVATE);
        // A missing key gives null; Retrofit leaves out a query parameter whose value is null.
        loginuserid=pref.getString("loginuserid",null);
        spinConsructionType=findViewById(R.id.spinConsructionType);


        // Filled only once the response arrives, so the spinner stays empty until then.
        productNames=new ArrayList<>();
        getProducts();

    }

    public void getProducts(){
        final RetroFitAPI retroFitAPI=DB_Connection.getRetrofitInstance().create(RetroFitAPI.class);
        // Empty search text asks for the full list; CategoryId is fixed to 0 by the interface.
        Call<List<ProductBean>> call = retroFitAPI.getSearch(loginuserid,"");
        call.enqueue(new Callback<List<ProductBean>>() {
            @Override
            public void onResponse(Call<List<ProductBean>> call, final Response<List<ProductBean>> response) {
                // Only a 2xx reply fills the spinner, since body() is null otherwise; any other
                // status leaves it empty without a message.
                if(response.isSuccessful()) {

                    // Index 0 is the prompt, so product i of the body sits at spinner position
                    // i+1.
                    productNames.add(0,"Select Item");
                    for (int i = 0; i < response.body().size(); i++) {
                        productNames.add(response.body().get(i).getProductName());
                    }
                    productNameAdapter = new ArrayAdapter(SearchActivity.this, android.R.layout.simple_spinner_dropdown_item, productNames);
                    productNameAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                    spinConsructionType.setAdapter(productNameAdapter);

                    // The spinner reports its initial selection once set up, which is the prompt;
                    // no product matches it unless one is named "Select Item", so nothing opens.
                    spinConsructionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            String selectedName=spinConsructionType.getSelectedItem().toString();

                            // Matches by name, not by position; the loop does not stop at a match,
                            // so two products with the same name each start a LandingActivity.
                            for (int j=0;j<response.body().size();j++){

                                if(response.body().get(j).getProductName().equals(selectedName))
                                {

                                    ProductID=response.body().get(j).getProductID().toString();

                                    Intent intent = new Intent(SearchActivity.this, LandingActivity.class);
                                    intent.putExtra("SearchProductId",ProductID);
                                    startActivity(intent);
                                }

                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {


                        }
                    });
                }
            }
            @Override
            public void onFailure(Call<List<ProductBean>> call, Throwable t) {
                // Shows the Call's own string form after the message; the spinner stays empty.
                Toast.makeText(SearchActivity.this,"Something went wrong...Please try later!"+call, Toast.LENGTH_SHORT).show();
            }
        });



    }
}

/*
 * Builds a Retrofit client for the shop API that converts JSON with Gson. Each call to
 * getRetrofitInstance builds a new client, so callers share nothing.
 */
package quaronix.cg;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DB_Connection {
    private static final String BASE_URL = "http://api.shop.example/";

    public static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}

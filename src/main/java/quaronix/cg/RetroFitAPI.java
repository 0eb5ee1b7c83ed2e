/*
 * Declares two Retrofit calls to the shop API: an order POST whose six fields all travel as query
 * parameters, and a product search fixed to CategoryId=0 that adds the user ID and search text.
 */
package quaronix.cg;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetroFitAPI {

    @POST("api/home/Add_Order?salt=YOUR_SALT_HERE")
    Call<List<PayResBean>> getRes(@Query("UserID") String UserID,@Query("AddressId") String AddressId,@Query("PaymentTag") String PaymentTag,@Query("PayUTransId") String PayUTransId,@Query("PaymentMethod") String PaymentMethod,@Query("NetAmount") String NetAmount);


     @GET("api/home/GetProductsList?CategoryId=0&salt=YOUR_SALT_HERE")
     Call<List<ProductBean>> getSearch(@Query("UserID") String UserID,@Query("SearchText") String SearchText);

}

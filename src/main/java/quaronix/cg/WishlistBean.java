/*
 * Holds one wishlist entry that Gson fills from the JSON keys ProductID, Product and ProductImage;
 * with no setters, values come in only through Gson and go out through the getters.
 */
package quaronix.cg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WishlistBean {
    @SerializedName("ProductID")
    @Expose
    private Integer productID;
    @SerializedName("Product")
    @Expose
    private String product;
    @SerializedName("ProductImage")
    @Expose
    private String productImage;

    public Integer getProductID() {
        return productID;
    }

    public String getProduct() {
        return product;
    }

    public String getProductImage() {
        return productImage;
    }
}

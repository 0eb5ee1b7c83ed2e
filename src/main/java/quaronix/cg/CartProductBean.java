/*
 * Holds one cart line as the server sends it: product name, unit, quantity and amount. Gson fills
 * it from the keys named on each field, and CartProductAdapter shows it.
 */
package quaronix.cg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartProductBean {
    @SerializedName("ProductName")
    @Expose
    private String productName;
    @SerializedName("ProductUnit")
    @Expose
    private String productUnit;
    @SerializedName("ProductQty")
    @Expose
    private Integer productQty;
    /**
     * Amount is a Double here, unlike the string amounts of the other beans, so the adapter can
     * format it directly.
     */
    @SerializedName("Amount")
    @Expose
    private Double amount;

    public String getProductName() {
        return productName;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public Integer getProductQty() {
        return productQty;
    }

    public Double getAmount() {
        return amount;
    }
}

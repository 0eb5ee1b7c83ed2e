/*
 * Holds one product as the server lists it: id, name, image string, a list of Detail entries for
 * its units, and a Status flag. Status is the only field with a setter, so it is the only value
 * the app can change after Gson has filled the object. As a primitive boolean, it reads false when
 * the key is absent. Each Detail describes one unit with its id, name, rate, MRP and selected
 * quantity. All of these are strings except the Integer SelQty.
 */
package quaronix.cg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductBean {
    @SerializedName("ProductID")
    @Expose
    private Integer productID;
    @SerializedName("ProductName")
    @Expose
    private String productName;
    @SerializedName("ProductImage")
    @Expose
    private String productImage;
    @SerializedName("Details")
    @Expose
    private List<Detail> details;
    @SerializedName("Status")
    @Expose
    private boolean status;

    public Integer getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * One unit of a product. The rate and MRP stay strings, so they need parsing before any
     * arithmetic.
     */
    public static class Detail {
        @SerializedName("UnitId")
        @Expose
        private String unitId;
        @SerializedName("ProductUnit")
        @Expose
        private String productUnit;
        @SerializedName("ProductRate")
        @Expose
        private String productRate;
        @SerializedName("ProductMRP")
        @Expose
        private String productMRP;
        /**
         * SelQty is an Integer, so it is null rather than 0 when the key is missing.
         */
        @SerializedName("SelQty")
        @Expose
        private Integer selQty;

        public String getUnitId() {
            return unitId;
        }

        public String getProductUnit() {
            return productUnit;
        }

        public String getProductRate() {
            return productRate;
        }

        public String getProductMRP() {
            return productMRP;
        }

        public Integer getSelQty() {
            return selQty;
        }
    }
}

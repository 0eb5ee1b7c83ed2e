/*
 * Holds one past order as the server describes it. That covers the identifiers and dates, the
 * total, the delivery state, the delivery contact and address, the payment method, and a list of
 * Detail lines with one per ordered product. Gson fills each field from the JSON key in its
 * @SerializedName, and each element of the Details array becomes one Detail. Every value except
 * OrderID and each line's ProductQty stays a string as sent, including dates, rates and amounts,
 * so any comparison or sum needs parsing first. A key missing from the reply leaves its field
 * null. A missing Details key makes getDetails return null rather than an empty list.
 */
package quaronix.cg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderBean {
    @SerializedName("OrderID")
    @Expose
    private Integer orderID;
    @SerializedName("OrderNo")
    @Expose
    private String orderNo;
    /**
     * The key is spelled "Orderdate" with a lowercase d. Gson matches keys by exact case, so the
     * spelling must stay as the server sends it.
     */
    @SerializedName("Orderdate")
    @Expose
    private String orderdate;
    @SerializedName("InvoiceNo")
    @Expose
    private String invoiceNo;
    @SerializedName("VrNo")
    @Expose
    private String vrNo;
    @SerializedName("VrDate")
    @Expose
    private String vrDate;
    @SerializedName("TotalPrice")
    @Expose
    private String totalPrice;
    @SerializedName("DeliveryStatus")
    @Expose
    private String deliveryStatus;
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * Address, Address1 and Address2 are three separate keys, each kept as sent; none is built
     * from the others here.
     */
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("Address1")
    @Expose
    private String address1;
    @SerializedName("Address2")
    @Expose
    private String address2;
    @SerializedName("City")
    @Expose
    private String city;
    @SerializedName("ZipCode")
    @Expose
    private String zipCode;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("Country")
    @Expose
    private String country;
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("PaymentMethod")
    @Expose
    private String paymentMethod;
    /**
     * Each element of the Details array becomes one Detail, in the order sent.
     */
    @SerializedName("Details")
    @Expose
    private List<Detail> details;

    public Integer getOrderID() {
        return orderID;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getVrNo() {
        return vrNo;
    }

    public String getVrDate() {
        return vrDate;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public List<Detail> getDetails() {
        return details;
    }

    /**
     * One ordered product line. Its quantity is the only numeric value; the rate, amount and image
     * stay strings.
     */
    public static class Detail {
        @SerializedName("ProductName")
        @Expose
        private String productName;
        @SerializedName("ProductUnit")
        @Expose
        private String productUnit;
        @SerializedName("ProductQty")
        @Expose
        private Integer productQty;
        @SerializedName("ProductRate")
        @Expose
        private String productRate;
        @SerializedName("ProductAmount")
        @Expose
        private String productAmount;
        @SerializedName("ProductImage")
        @Expose
        private String productImage;

        public String getProductName() {
            return productName;
        }

        public String getProductUnit() {
            return productUnit;
        }

        public Integer getProductQty() {
            return productQty;
        }

        public String getProductRate() {
            return productRate;
        }

        public String getProductAmount() {
            return productAmount;
        }

        public String getProductImage() {
            return productImage;
        }
    }
}

/*
 * Holds one saved delivery address from the address list call. AddressFragment parses that JSON
 * array into a list of these with Gson and hands the list to its adapter. Gson fills each field
 * from the key in its @SerializedName, and the key must match exactly, including case. A key
 * missing from the reply leaves its field null. The class has only getters, with no setters and no
 * constructor of its own, so its values come only from deserialization.
 */
package quaronix.cg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressBean {
    /**
     * AddressId is the only numeric field. Being an Integer rather than an int, it reads null, not
     * 0, when the key is absent.
     */
    @SerializedName("AddressId")
    @Expose
    private Integer addressId;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Address1")
    @Expose
    private String address1;
    @SerializedName("Address2")
    @Expose
    private String address2;
    @SerializedName("Address3")
    @Expose
    private String address3;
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
    @SerializedName("LocationId")
    @Expose
    private String locationId;
    @SerializedName("Location")
    @Expose
    private String location;
    /**
     * MinOrderAmt, DeliveryCharge and NetAmount stay strings as sent, so any sum or comparison
     * with them needs parsing first.
     */
    @SerializedName("MinOrderAmt")
    @Expose
    private String minOrderAmt;
    @SerializedName("DeliveryCharge")
    @Expose
    private String deliveryCharge;
    @SerializedName("NetAmount")
    @Expose
    private String netAmount;

    public Integer getAddressId() {
        return addressId;
    }

    public String getName() {
        return name;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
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

    public String getLocationId() {
        return locationId;
    }

    public String getLocation() {
        return location;
    }

    public String getMinOrderAmt() {
        return minOrderAmt;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public String getNetAmount() {
        return netAmount;
    }
}

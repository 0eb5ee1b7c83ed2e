package quaronix.cg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// The product detail: a ProductBean (and its Detail units) with the short description.
public class SearchProductBean extends ProductBean {
    @SerializedName("ShortDescr")
    @Expose
    private String shortDescr;

    public String getShortDescr() {
        return shortDescr;
    }
}

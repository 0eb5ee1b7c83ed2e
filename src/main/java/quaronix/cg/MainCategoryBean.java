/*
 * Holds one top-level product category from the categories call: a numeric id, a name and an image
 * string. MainFragment uses the name as the group key of its expandable list, so names matter more
 * than ids there.
 */
package quaronix.cg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainCategoryBean {
    @SerializedName("CategoryID")
    @Expose
    private Integer categoryID;
    @SerializedName("CategoryName")
    @Expose
    private String categoryName;
    @SerializedName("CategoryImage")
    @Expose
    private String categoryImage;

    public Integer getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }
}

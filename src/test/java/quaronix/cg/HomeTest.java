/*
 * Checks the app's first screen and its navigation bar against the test backend: home lists the
 * four categories and the cart count, also kept as cartvalue in the QuaroNix preferences, and each
 * navigation button swaps in its own fragment, except search, which starts SearchActivity.
 */
package quaronix.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;
import org.junit.Test;
import org.robolectric.Shadows;

/** The app opens on home, with the backend's categories and the cart count; its navigation. */
public class HomeTest extends ShopTestBase {

    @Test
    public void opensOnHomeWithCategoriesAndCartCount() throws Exception {
        start();
        assertTrue(screen() instanceof MainFragment);
        ExpandableListView categories = activity.findViewById(R.id.categorylist);
        waitFor(() -> categories.getChildCount() == 4);
        assertEquals("Fruits", text(categories.getChildAt(0), R.id.lblListHeader));
        assertEquals("Dairy", text(categories.getChildAt(2), R.id.lblListHeader));
        assertEquals("Cart (1)", text(R.id.navcart));
        assertEquals("1", activity.getSharedPreferences("QuaroNix", 0).getString("cartvalue", null));

        // expandGroup returns true, yet the child count stays at 4, so expanding a category adds
        // no rows.
        assertTrue(categories.expandGroup(0)); // a category has no sub-items to show
        idle();
        assertEquals(4, categories.getChildCount());
    }

    @Test
    public void eachNavigationButtonOpensItsScreen() throws Exception {
        start();
        Object[][] screens = {{R.id.navoffers, OfferFragment.class}, {R.id.navcart, CartProductFragment.class},
                {R.id.navorders, OrdersFragment.class}, {R.id.navwishlist, WishlistFragment.class},
                {R.id.navaddress, AddressFragment.class}, {R.id.navhome, MainFragment.class}};
        // The buttons are tapped one after another, so each is pressed from the screen the
        // previous one opened, and home comes last.
        for (Object[] s : screens) {
            tap((Integer) s[0]);
            Fragment shown = screen();
            assertEquals(s[1], shown.getClass());
        }
        tap(R.id.navsearch);
        assertEquals(SearchActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

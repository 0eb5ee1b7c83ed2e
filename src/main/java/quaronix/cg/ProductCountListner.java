/*
 * Callback that ProductAdapter uses to report the refreshed cart entry count as text.
 */
package quaronix.cg;

public interface ProductCountListner {

    void  getCount(String count);

}

/*
 * Declares an empty class with no fields or methods of its own.
 */
package quaronix.cg;

public class OnLoadMoreListener {
}

/*
 * Turns touches on a RecyclerView into item clicks and long clicks for one OnItemClickListener.
 * onInterceptTouchEvent feeds each event to a GestureDetector. When the detector reports a
 * completed single tap over a row, it reports that row's adapter position and consumes the event.
 * Long presses are reported from the detector's own callback. Both use the RecyclerView given to
 * the constructor to find the pressed row, so that should be the view this listener is added to.
 */
package quaronix.cg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    public ItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector's onTouchEvent return true when a tap
                // lifts. That is the only case in which onInterceptTouchEvent reports a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The row is found from the press position. A press over a gap between rows finds
                // no child and is dropped.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    mListener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    /** A row's own click, for an adapter that hands its rows' clicks on. */
    public void onItemClick(View view, int position) {
        mListener.onItemClick(view, position);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            // Returning true intercepts the gesture, so the row view itself does not also handle
            // this tap.
            return true;
        }
        return false;
    }

    /**
     * Intercepted events need no further handling here, since the click has already been reported.
     */
    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

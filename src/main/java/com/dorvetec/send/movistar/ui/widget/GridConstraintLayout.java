/*
 * Constraint layout that places an adapter's views in a single row. setAdapter asks the adapter
 * for each view, gives it a generated id and adds it, then builds constraints from those ids.
 * Every child is pinned to the parent's top. A single child is centred, and several children are
 * joined in a spread horizontal chain.
 */
package com.dorvetec.send.movistar.ui.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the views of a GridAdapter side by side in one row, spread evenly over the width.
 */
public class GridConstraintLayout extends ConstraintLayout {

    /**
     * Hands the layout one view per cell; getView is called once for each index below getCount.
     */
    public abstract static class GridAdapter {

        /**
         * Observer of an adapter's data.
         */
        public interface DataObserver {
        }

        public abstract View getView(int index, GridConstraintLayout root);

        public abstract int getCount();
    }

    public GridConstraintLayout(Context context) {
        super(context);
    }

    public GridConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the cells with the adapter's views; a null adapter leaves the layout empty.
     */
    public void setAdapter(GridAdapter adapter) {
        // Old cells are always removed first, so a null or empty adapter leaves the layout empty.
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int count = adapter.getCount();
        // The ids are collected while adding the views, because ConstraintSet refers to children
        // only by id.
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, this);
            // A freshly generated id replaces whatever id the adapter's view had, so no two cells
            // share one.
            view.setId(ViewCompat.generateViewId());
            ids[i] = view.getId();
            addView(view);
        }
        ConstraintSet set = new ConstraintSet();
        // clone copies the constraints of the children just added. The set is then edited and
        // written back with applyTo.
        set.clone(this);
        for (int id : ids) {
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        }
        // A chain needs at least two views, so a single view is centred instead.
        if (count == 1) {
            set.centerHorizontally(ids[0], ConstraintSet.PARENT_ID);
        } else {
            set.createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT, ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT, ids, null, ConstraintSet.CHAIN_SPREAD);
        }
        set.applyTo(this);
    }
}

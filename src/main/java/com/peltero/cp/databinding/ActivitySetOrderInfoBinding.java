/*
 * Exposes typed references to the views of the activity_set_order_info layout, a form made of text
 * inputs, text views and a selectable coupon row. The constructor resolves the views once through
 * an id-to-slot table, stores them in final fields, then invalidates and asks for a rebind. The
 * bind overloads check the root tag before calling the constructor, and the inflate overloads
 * either inflate and then bind, or hand off to DataBindingUtil. No variables are bound, so
 * setVariable refuses every id and executeBindings only clears the dirty flags.
 */
package com.peltero.cp.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mt.cp.mzg.R;

public class ActivitySetOrderInfoBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Nine layout ids take slots 1 to 9. With the root in slot 0, mapBindings is sized for 10.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.set_order_info_layout, 1);
        sViewsWithIds.put(R.id.set_order_info_money, 2);
        sViewsWithIds.put(R.id.set_order_info_select_coupon_layout, 3);
        sViewsWithIds.put(R.id.set_order_info_tv, 4);
        sViewsWithIds.put(R.id.set_order_info_coupon_number, 5);
        sViewsWithIds.put(R.id.set_order_info_coupon_price, 6);
        sViewsWithIds.put(R.id.set_order_info_product_name, 7);
        sViewsWithIds.put(R.id.set_order_info_product_num, 8);
        sViewsWithIds.put(R.id.set_order_info_submit, 9);
    }
    /**
     * Starts at -1, with all bits set, so the binding reads as pending before the first
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.view.View barTitle;
    public final TextView setOrderInfoCouponNumber;
    public final TextView setOrderInfoCouponPrice;
    public final android.widget.LinearLayout setOrderInfoLayout;
    public final com.peltero.cp.utils.view.ClearableEditText setOrderInfoMoney;
    public final EditText setOrderInfoProductName;
    public final EditText setOrderInfoProductNum;
    public final RelativeLayout setOrderInfoSelectCouponLayout;
    public final TextView setOrderInfoSubmit;
    public final TextView setOrderInfoTv;
    private final android.widget.RelativeLayout mboundView0;

    public ActivitySetOrderInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        // barTitle and mboundView0 are both cast from slot 0, so they refer to the same root view
        // whose tag is cleared.
        this.barTitle = (android.view.View) bindings[0];
        this.barTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setOrderInfoCouponNumber = (TextView) bindings[5];
        this.setOrderInfoCouponPrice = (TextView) bindings[6];
        this.setOrderInfoLayout = (android.widget.LinearLayout) bindings[1];
        // Slot 2 is cast to the project's ClearableEditText, so the layout element with that id
        // must be of that type or the constructor throws ClassCastException.
        this.setOrderInfoMoney = (com.peltero.cp.utils.view.ClearableEditText) bindings[2];
        this.setOrderInfoProductName = (EditText) bindings[7];
        this.setOrderInfoProductNum = (EditText) bindings[8];
        this.setOrderInfoSelectCouponLayout = (RelativeLayout) bindings[3];
        this.setOrderInfoSubmit = (TextView) bindings[9];
        this.setOrderInfoTv = (TextView) bindings[4];
        setRootTag(root);
        // After this call, hasPendingBindings reports true until executeBindings runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means pending, and 0x1 is the only bit used here.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return false;
    }


    /**
     * No observable fields are registered, so no change is handled and false is returned.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroing the flags under the lock ends the pending state that hasPendingBindings reports.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivitySetOrderInfoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes this layout's resource id plus the caller's parent and attach choice to
     * DataBindingUtil.
     */
    public static ActivitySetOrderInfoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivitySetOrderInfoBinding>inflate(inflater, R.layout.activity_set_order_info, root, attachToRoot, bindingComponent);
    }
    public static ActivitySetOrderInfoBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySetOrderInfoBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated detached and without a parent, and bind then checks its tag.
        return bind(inflater.inflate(R.layout.activity_set_order_info, null, false), bindingComponent);
    }
    public static ActivitySetOrderInfoBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySetOrderInfoBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root that was not inflated from this layout, or that has a null tag, fails here with a
        // RuntimeException carrying the tag it found.
        if (!"layout/activity_set_order_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySetOrderInfoBinding(bindingComponent, view);
    }
}

/*
 * Connects the activity_setting layout to a SettingPresenter. Four clickable views forward taps to
 * the presenter's logout, gotoDownload, myProtocol and checkVersion methods. The constructor
 * resolves 13 view slots, creates one click listener per tappable view with a source id from 1 to
 * 4, and invalidates everything, so the first executeBindings attaches those listeners. When a
 * view is tapped, _internalCallbackOnClick maps the source id to a presenter call using whatever
 * presenter is set at that moment, so setPresenter can come before or after binding without
 * rewiring the listeners.
 */
package com.peltero.cp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltero.cp.me.presenter.SettingPresenter;
import com.mt.cp.mzg.R;

public class ActivitySettingBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the non-clickable views are listed here, in slots 5 to 12. The clickable views in slots
     * 1 to 4 are absent from this table, and their tags are cleared in the constructor once read.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.set_line, 5);
        sViewsWithIds.put(R.id.set_pro_line, 6);
        sViewsWithIds.put(R.id.set_version_arrow, 7);
        sViewsWithIds.put(R.id.me_version_code, 8);
        sViewsWithIds.put(R.id.me_version, 9);
        sViewsWithIds.put(R.id.set_v_line, 10);
        sViewsWithIds.put(R.id.set_title, 11);
        sViewsWithIds.put(R.id.me_list_item_arrow, 12);
    }
    // views
    public final Button btnConfirm;
    public final ImageView meListItemArrow;
    public final RelativeLayout meRlDownload;
    public final RelativeLayout meRlPro;
    public final TextView meVersion;
    public final TextView meVersionCode;
    public final RelativeLayout meVersionParent;
    public final View setLine;
    public final View setProLine;
    public final TextView setTitle;
    public final View setVLine;
    public final ImageView setVersionArrow;
    public final View titleBar;
    // variables
    private SettingPresenter mPresenter;
    /**
     * Two bits are used: 0x1 is set by setPresenter and 0x2 by invalidateAll. Starting at -1 sets
     * both.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback51;
    private final android.view.View.OnClickListener mCallback50;
    private final android.view.View.OnClickListener mCallback48;
    private final android.view.View.OnClickListener mCallback49;

    public ActivitySettingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.btnConfirm = (Button) bindings[4];
        this.btnConfirm.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.meListItemArrow = (ImageView) bindings[12];
        this.meRlDownload = (RelativeLayout) bindings[3];
        this.meRlDownload.setTag(null);
        this.meRlPro = (RelativeLayout) bindings[1];
        this.meRlPro.setTag(null);
        this.meVersion = (TextView) bindings[9];
        this.meVersionCode = (TextView) bindings[8];
        this.meVersionParent = (RelativeLayout) bindings[2];
        this.meVersionParent.setTag(null);
        this.setLine = (View) bindings[5];
        this.setProLine = (View) bindings[6];
        this.setTitle = (TextView) bindings[11];
        this.setVLine = (View) bindings[10];
        this.setVersionArrow = (ImageView) bindings[7];
        // Slot 0 is also mboundView0, so titleBar is the root view.
        this.titleBar = (View) bindings[0];
        this.titleBar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback51 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback50 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback48 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback49 = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit executeBindings checks before attaching the click listeners.
                mDirtyFlags = 0x2L;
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

    /**
     * Variable id 1 is the presenter, and any other id returns false. A value of another type
     * makes the cast throw ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 1 : {
                setPresenter((com.peltero.cp.me.presenter.SettingPresenter) variable);
                return true;
            }
        }
        return false;
    }

    /**
     * The new presenter is used on the next click even if no rebind runs, because the callbacks
     * read mPresenter when they fire. The 0x1 bit set here does not reattach any listener.
     */
    public void setPresenter(SettingPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public SettingPresenter getPresenter() {
        return mPresenter;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.peltero.cp.me.presenter.SettingPresenter presenter = mPresenter;
        // Listeners are attached only on a full invalidation. The constructor leaves the flags at
        // 0x2, so the first pass sets all four. A later setPresenter alone leaves 0x1, and since
        // 0x1 & 0x2 is 0, this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnConfirm.setOnClickListener(mCallback51);
            this.meRlDownload.setOnClickListener(mCallback50);
            this.meRlPro.setOnClickListener(mCallback48);
            this.meVersionParent.setOnClickListener(mCallback49);
        }
    }

    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies mPresenter once, so the null check and the call see the same object
        // even if setPresenter runs meanwhile. A tap with no presenter set is ignored.
        switch(sourceId) {
            case 4: {
                // localize variables for thread safety
                com.peltero.cp.me.presenter.SettingPresenter mPresenter = this.mPresenter;
                // data binding null check
                boolean mPresenterJavaLangObjectNull = false;

                mPresenterJavaLangObjectNull = (mPresenter) != (null);
                if (mPresenterJavaLangObjectNull) {

                    // Source id 4 comes from btnConfirm.
                    mPresenter.logout();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.peltero.cp.me.presenter.SettingPresenter mPresenter = this.mPresenter;
                // data binding null check
                boolean mPresenterJavaLangObjectNull = false;

                mPresenterJavaLangObjectNull = (mPresenter) != (null);
                if (mPresenterJavaLangObjectNull) {

                    // Source id 3 comes from meRlDownload.
                    mPresenter.gotoDownload();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.peltero.cp.me.presenter.SettingPresenter mPresenter = this.mPresenter;
                // data binding null check
                boolean mPresenterJavaLangObjectNull = false;

                mPresenterJavaLangObjectNull = (mPresenter) != (null);
                if (mPresenterJavaLangObjectNull) {

                    // Source id 1 comes from meRlPro.
                    mPresenter.myProtocol();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.peltero.cp.me.presenter.SettingPresenter mPresenter = this.mPresenter;
                // data binding null check
                boolean mPresenterJavaLangObjectNull = false;

                mPresenterJavaLangObjectNull = (mPresenter) != (null);
                if (mPresenterJavaLangObjectNull) {

                    // Source id 2 comes from meVersionParent.
                    mPresenter.checkVersion();
                }
                break;
            }
        }
    }

    public static ActivitySettingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySettingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivitySettingBinding>inflate(inflater, R.layout.activity_setting, root, attachToRoot, bindingComponent);
    }
    public static ActivitySettingBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySettingBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then bind checks the root tag.
        return bind(inflater.inflate(R.layout.activity_setting, null, false), bindingComponent);
    }
    public static ActivitySettingBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySettingBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's marker, or is null, is refused with a
        // RuntimeException showing the tag it found.
        if (!"layout/activity_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingBinding(bindingComponent, view);
    }
}

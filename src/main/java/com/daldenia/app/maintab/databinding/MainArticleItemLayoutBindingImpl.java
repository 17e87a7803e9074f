/*
 * Implements the article item binding, showing an article's title and formatted read count. The
 * constructor locates the views. setVm stores the article, marks it dirty and requests a rebind.
 * executeBindings later writes the two texts. One long, mDirtyFlags, guarded by
 * synchronized(this), carries what changed between those calls. The cover, read icon, time text
 * and divider are only exposed as fields and get no values here.
 */
package com.daldenia.app.maintab.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.daldenia.app.maintab.R;

import binding.BR;

public class MainArticleItemLayoutBindingImpl extends MainArticleItemLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only views without a binding expression are listed by id, at slots 3 to 6. Slots 0 to 2
        // (root, title, read count) are found by mapBindings without an id entry, and their tags
        // are cleared in the constructor.
        sViewsWithIds.put(R.id.img_cover, 3);
        sViewsWithIds.put(R.id.tv_time, 4);
        sViewsWithIds.put(R.id.img_read, 5);
        sViewsWithIds.put(R.id.line, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public MainArticleItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the length of the bindings array: slots 0 to 6, matching the highest index 6 used
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MainArticleItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 because nothing observable inside the article is watched. The array
        // slots fix which view becomes which field: 3 cover, 5 read icon, 6 line, 1 title, 2 read
        // count, 4 time.
        super(bindingComponent, root, 0
            , (com.quarinex.component.view.squareview.SquareImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags mapBindings used to find these views, so they are free for other use
        // after lookup.
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.readNumText.setTag(null);
        setRootTag(root);
        // Schedules a first pass even if setVm is never called; with vm null, the title is then
        // set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the whole-binding bit. It lies inside the 0x3 mask executeBindings tests,
                // so both texts are recomputed; this also replaces the all-ones start value of
                // mDirtyFlags.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a pass was requested but executeBindings has not yet cleared
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // vm is the only variable this layout knows; any other id returns false and changes
        // nothing.
        if (BR.vm == variableId) {
            setVm((com.daldenia.app.maintab.model.MainPortalArticle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.daldenia.app.maintab.model.MainPortalArticle Vm) {
        this.vm = Vm;
        synchronized(this) {
            // 0x1 marks the article as replaced; with 0x2 it makes up the 0x3 mask read by
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        // Requests a pass instead of binding at once, so several setVm calls before it runs share
        // one executeBindings.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change notification ever asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taken and cleared under the same lock as setVm. A setVm arriving while binding runs
            // sets a fresh bit for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String vmTitle = null;
        com.daldenia.app.maintab.model.MainPortalArticle vm = this.vm;
        java.lang.String androidStringMainPortalArticleReadNumReadNum = null;

        // Example: after setVm only, dirtyFlags is 0x1, and 0x1 & 0x3 is non-zero, so title and
        // read count are read and formatted again. With vm null, both the title and the format
        // argument are null.
        if ((dirtyFlags & 0x3L) != 0) {
			// read vm.title
			vmTitle = (vm != null) ? vm.getTitle() : null;
			// read vm.read_num
			java.lang.Object vmReadNum = (vm != null) ? vm.getRead_num() : null;


			// format the read count with R.string.main_portal_article_read_num
			androidStringMainPortalArticleReadNumReadNum = readNumText.getResources().getString(R.string.main_portal_article_read_num, vmReadNum);
        }
        // Same mask as the read step, so views are only written with freshly computed values,
        // never with the null defaults declared above.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, vmTitle);
            // The read count string is built from readNumText's own resources, so it follows that
            // view's configuration.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.readNumText, androidStringMainPortalArticleReadNumReadNum);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}

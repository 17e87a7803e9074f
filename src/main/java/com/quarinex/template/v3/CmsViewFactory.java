/*
 * Maps a CMS type number to a view: it asks the registered view roots for a View class and
 * instantiates that class reflectively. When nothing can be built, it falls back to a CmsViewFake.
 */
package com.quarinex.template.v3;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.adapter.RecyclerViewHolder;
import com.quarinex.template.CmsViewData;
import com.quarinex.template.ICmsViewRoot;
import com.quarinex.template.v3.view.CmsViewFake;

import java.util.ArrayList;

public class CmsViewFactory implements ICmsViewFactory {

    /**
     * Asks each root in CmsViewData's list with the type as a string (7 becomes "7"); the first
     * non-null answer wins, so earlier roots take precedence. A null or empty list, or no match,
     * yields null.
     */
    private static Class<? extends View> findViewClass(int cmsType) {

        ArrayList<ICmsViewRoot> viewsList = CmsViewData.getInstance().getCmsViewsList();
        if (viewsList == null) {
            return null;
        }
        Class<? extends View> viewClass = null;

        for (ICmsViewRoot cmsViewRoot : viewsList) {
            viewClass = cmsViewRoot.getModuleView(String.valueOf(cmsType));
            if (viewClass != null) {
                break;
            }
        }
        return viewClass;
    }

    public static View createRealView(Context context, int cmsType) {
        View view = null;
        try {
            Class<? extends View> viewClz = findViewClass(cmsType);
            Class<? extends View> delegatedClass = viewClz;
            // Needs a public constructor taking a Context; when no class was found, viewClz is
            // null and this call throws, which is caught so the fallback below applies.
            view = delegatedClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view == null) {
            view = new CmsViewFake(context);
        }
        return view;
    }

    @Override
    public RecyclerView.ViewHolder createView(Context context, int cmsType) {
        return RecyclerViewHolder.fromView(context, createRealView(context, cmsType));
    }

    @Override
    public boolean isCmsView(int cmsType) {
        return findViewClass(cmsType) != null;
    }

}

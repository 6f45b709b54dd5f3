/*
 * Lets the data binding framework create the binding class for this module's one bound layout,
 * authui_phone_login. getDataBinder looks the layout resource up in layoutIds, checks the root
 * view's tag, and builds a LoginBindingImpl. For any other layout it returns null, so the
 * framework can fall back to the mappers from collectDependencies, which come from the modules
 * this one builds on.
 */
package tv.mango.auth;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    private static final int LAYOUT_AUTHUIPHONELOGIN = 1;

    /**
     * SparseIntArray.get returns 0 for a missing key, so local ids start at 1 and the lookups test
     * for a value above 0.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.authui_phone_login, LAYOUT_AUTHUIPHONELOGIN);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag on the inflated root must exactly equal "layout/authui_phone_login_0". A
            // null tag throws RuntimeException, and any other tag throws IllegalArgumentException.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_AUTHUIPHONELOGIN: {
                    if ("layout/authui_phone_login_0".equals(tag)) {
                        return new tv.mango.auth.databinding.LoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for authui_phone_login is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup. For a known layout, only views[0]
        // is checked for a tag.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 4 matches the four dependency mappers added below.
        ArrayList<DataBinderMapper> mappers = new ArrayList<>(4);
        mappers.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new tv.athena.components.DataBinderMapperImpl());
        mappers.add(new tv.athena.widget.DataBinderMapperImpl());
        mappers.add(new tv.mango.widget.DataBinderMapperImpl());
        return mappers;
    }

    private static class LayoutTagHolder {
        /**
         * Maps the root tag string back to its layout resource id, the reverse of the check in
         * getDataBinder.
         */
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(1);

        static {

            tagToLayoutId.put("layout/authui_phone_login_0", tv.mango.auth.R.layout.authui_phone_login);
        }
    }
    private static class IdNameHolder {
        /**
         * Maps binding-variable ids to their names: 0 to "_all" and 1 to "viewModel".
         */
        static final SparseArray<String> idToName = new SparseArray<>(3);

        static {
            idToName.put(0, "_all");
            idToName.put(1, "viewModel");
        }
    }
}

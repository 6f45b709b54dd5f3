/*
 * Data-binding mapper that binds no layouts of its own. tagLayoutIds is created empty and never
 * filled, so both getDataBinder overloads find 0 for every tagId and return null. Other layouts
 * are bound through the four mappers that collectDependencies returns.
 */
package tv.mango.download;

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
    private static final SparseIntArray tagLayoutIds;

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent cmp, View view, int tagId) {
        // SparseIntArray.get returns 0 for a missing key, so with the empty table this check never
        // throws.
        if (tagLayoutIds.get(tagId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        } else {
            return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent cmp, View[] view, int tagId) {
        // A null or empty array returns null without consulting the table.
        if (view != null && view.length != 0) {
            if (tagLayoutIds.get(tagId) > 0 && view[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 4 matches the four mappers added below, and the list keeps them in this
        // order.
        ArrayList<DataBinderMapper> result = new ArrayList<>(4);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new tv.athena.components.DataBinderMapperImpl());
        result.add(new tv.athena.widget.DataBinderMapperImpl());
        result.add(new tv.mango.widget.DataBinderMapperImpl());
        return result;
    }

    static {
        tagLayoutIds = new SparseIntArray(0);
    }

    private static class LayoutIds {
        static final HashMap<String, Integer> ids = new HashMap<>(0);

        private LayoutIds() {
        }
    }

    private static class LayoutNames {
        static final SparseArray<String> names = new SparseArray<>(2);

        private LayoutNames() {
        }

        static {
            names.put(0, "_all");
        }
    }
}

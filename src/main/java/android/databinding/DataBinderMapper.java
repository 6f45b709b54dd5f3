/*
 * Finds the generated binding for a layout by asking a list of mappers in turn. Only an instance
 * of this exact class fills the list. Its constructor adds each module mapper, and add then pulls
 * in every mapper those report from collectDependencies, each class once. The getDataBinder
 * overloads return the first non-null binding in that order.
 */
package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's mapper, as the data-binding compiler writes it: DataBindingUtil builds this root, which
 * asks each module's mapper, and the mappers those depend on, for a layout's binding. A module's
 * mapper extends it and overrides getDataBinder and collectDependencies.
 */
public class DataBinderMapper {
    public static final int TARGET_MIN_SDK = 19;

    private final List<DataBinderMapper> mappers = new ArrayList<>();

    public DataBinderMapper() {
        // Module mappers extend this class and run this constructor through super(). Without the
        // class check, each of them would build the module list again and recurse without end.
        if (getClass() == DataBinderMapper.class) {
            for (DataBinderMapper module : appModules()) {
                add(module);
            }
        }
    }

    /**
     * The mappers of the app's modules that have data-binding layouts.
     */
    private static List<DataBinderMapper> appModules() {
        return Arrays.<DataBinderMapper>asList(new tv.mango.auth.DataBinderMapperImpl(),
                new tv.mango.download.DataBinderMapperImpl(), new tv.mango.browser.DataBinderMapperImpl(),
                new tv.mango.videojs.DataBinderMapperImpl());
    }

    /**
     * Skips a mapper whose class is already listed, then adds its dependencies depth first.
     * Example: if modules A and B both depend on C, the order is A, C, B. A mapper is listed
     * before its dependencies are walked, so a cycle stops at the class check.
     */
    private void add(DataBinderMapper mapper) {
        for (DataBinderMapper known : mappers) {
            if (known.getClass() == mapper.getClass()) {
                return;
            }
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(dependency);
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(component, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(component, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }

    public int getLayoutId(String tag) {
        return 0;
    }

    public String convertBrIdToString(int id) {
        return null;
    }
}

/*
 * Registers data-binding lookups for this package. It has no layouts of its own, so both
 * getDataBinder overloads only apply the tag check and return null. collectDependencies returns
 * four mappers from other modules.
 */
package tv.mango.videojs;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.DataBinderMapper;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, so get(layoutId) returns its default 0 for every id, and the tag checks below never
   * throw.
   */
  private static final SparseIntArray requiredIds = new SparseIntArray(0);

  private static class LayoutIds {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }

  private static class ItemNames {
    static final SparseArray<String> itemNames = new SparseArray<String>(2);
    static {
      itemNames.put(0, "_all");
    }
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (requiredIds.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // A null or empty array returns null before view[0] is read, since reading it would throw.
    if (view == null || view.length == 0) {
      return null;
    }
    if (requiredIds.get(layoutId) > 0 && view[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four mappers added below. A new list is built on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new tv.athena.components.DataBinderMapperImpl());
    result.add(new tv.athena.widget.DataBinderMapperImpl());
    result.add(new tv.mango.widget.DataBinderMapperImpl());
    return result;
  }
}

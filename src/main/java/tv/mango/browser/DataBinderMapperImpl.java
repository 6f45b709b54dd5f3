/*
 * Data-binding mapper for this module that binds no layouts itself and lists four dependency
 * mappers to consult instead. Its tag table is empty, so both getDataBinder overloads return null
 * for every layout id.
 */
package tv.mango.browser;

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
  private static final SparseIntArray tagRequirements;
  static {
    tagRequirements = new SparseIntArray(0);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // tagRequirements is empty, so get returns 0 for any layoutId and the tag check is never
    // reached.
    if(tagRequirements.get(layoutId) > 0) {
        if(view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
        return null;
    }
    if(tagRequirements.get(layoutId) > 0) {
        if(views[0].getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies(){
    // A capacity of 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> listMergedMappers = new ArrayList<DataBinderMapper>(4);
    listMergedMappers.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    listMergedMappers.add(new tv.athena.components.DataBinderMapperImpl());
    listMergedMappers.add(new tv.athena.widget.DataBinderMapperImpl());
    listMergedMappers.add(new tv.mango.widget.DataBinderMapperImpl());
    return listMergedMappers;
  }
    private static class LayoutIdMap{
        /**
         * Created empty, with no layout names registered.
         */
        static final HashMap<String, Integer> idMap;
        static {
            idMap = new HashMap<>(0);
        }
    }
  private static class ViewTypeNames{
      static final SparseArray<String> names;
      static {
          // Holds a single entry, which maps id 0 to "_all".
          names = new SparseArray<>(2);
          names.put(0, "_all");
      }
  }
}

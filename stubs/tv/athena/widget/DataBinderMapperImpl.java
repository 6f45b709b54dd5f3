// Stand-in for the data-binding mapper of the maker's widget module, which has no data-binding layouts.
package tv.athena.widget;

import android.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}

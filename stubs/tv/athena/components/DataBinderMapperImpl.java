// Stand-in for the data-binding mapper of the maker's components module, which has no data-binding layouts.
package tv.athena.components;

import android.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}

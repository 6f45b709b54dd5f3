package tv.mango.widget;

import android.databinding.DataBinderMapper;

/**
 * The widget module's mapper: it has no data-binding layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}

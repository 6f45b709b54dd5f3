package tv.mango.widget;

import android.databinding.DataBinderMapper;

/**
 * The widget module's mapper, as the data-binding compiler writes it: the module has no
 * data-binding layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}

// Stand-in for the data-binding mapper of the data-binding adapters library, which has no data-binding layouts.
package com.android.databinding.library.baseAdapters;

import android.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}

// Stand-in for the TransVod engine proxy: the filters report decoder errors to it.
package com.yy.transvod.transvod;

import com.yy.transvod.utils.TLog;

public class TransVodProxy {
    public void error(int error) {
        TLog.error(this, "error " + error);
    }
}

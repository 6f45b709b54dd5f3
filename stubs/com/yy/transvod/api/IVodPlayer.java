// Stand-in for the TransVod player interface: only the callback type that the filters hold.
package com.yy.transvod.api;

public interface IVodPlayer {
    interface Callback {
    }
}

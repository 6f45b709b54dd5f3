/*
 * Table from each VideoType ordinal to a case number: NULL 1, ONLINE 2, DOWNLOADING 3, OFFLINE 4.
 * Any other constant stays 0.
 */
package tv.mango.play;

import tv.mango.play.kpi.VideoType;

public final class VideoTypeSwitchMap {
    public static final int[] $SwitchMap$tv$mango$play$kpi$VideoType = new int[VideoType.values().length];

    static {
        $SwitchMap$tv$mango$play$kpi$VideoType[VideoType.NULL.ordinal()] = 1;
        $SwitchMap$tv$mango$play$kpi$VideoType[VideoType.ONLINE.ordinal()] = 2;
        $SwitchMap$tv$mango$play$kpi$VideoType[VideoType.DOWNLOADING.ordinal()] = 3;
        $SwitchMap$tv$mango$play$kpi$VideoType[VideoType.OFFLINE.ordinal()] = 4;
    }
}

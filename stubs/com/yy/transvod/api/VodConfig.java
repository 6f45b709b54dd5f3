// Stand-in for the TransVod player settings that pick the video decoder.
package com.yy.transvod.api;

public class VodConfig {
    private static final VodConfig INSTANCE = new VodConfig();
    /** Per media type (0 video): 1 hardware decoding, 2 software decoding. */
    private final int[] codecTypes = {1, 1};

    public static VodConfig getInstance() {
        return INSTANCE;
    }

    public int getCodecType(int mediaType) {
        return codecTypes[mediaType];
    }

    public void setCodecType(int mediaType, int codecType) {
        codecTypes[mediaType] = codecType;
    }

    /** Nothing in the app turns hardware H.265 decoding on. */
    public boolean isHardH265Decode() {
        return false;
    }
}

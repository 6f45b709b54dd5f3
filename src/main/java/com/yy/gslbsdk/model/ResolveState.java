/*
 * Describes a resolve mode, level and tag, defaulting to 1, 0 and null. copyFrom copies all three
 * fields, and toKey builds a key from the mode and GlobalConfig.userId that includes the tag only
 * in mode 2.
 */
package com.yy.gslbsdk.model;

import com.yy.gslbsdk.util.GlobalConfig;

public class ResolveState {
    private int mode;
    private int level;
    private String tag;

    public ResolveState() {
        this.mode = 1;
        this.level = 0;
        this.tag = null;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The source must not be null, because its fields are read directly.
     */
    public void copyFrom(ResolveState state) {
        this.mode = state.mode;
        this.level = state.level;
        this.tag = state.tag;
    }

    public String toKey() {
        // With userId "u": mode 1 gives "1-u", mode 2 with tag "t" gives "2-t-u", mode 2 with a
        // null tag gives "2-null-u", and any other mode uses the plain "mode-userId" form.
        if (mode == 0 || mode == 1) {
            return String.valueOf(mode) + "-" + GlobalConfig.userId;
        } else if (mode == 2) {
            return String.valueOf(mode) + "-" + tag + "-" + GlobalConfig.userId;
        } else {
            return String.valueOf(mode) + "-" + GlobalConfig.userId;
        }
    }
}

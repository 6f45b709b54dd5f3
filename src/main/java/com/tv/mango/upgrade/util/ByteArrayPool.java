/*
 * Sets up a byte-array pool: a linked list and an array list with room for 64 entries to hold
 * buffers, a running size counter starting at zero, a byte limit fixed at construction, and a
 * comparator that orders arrays by length.
 */
package com.tv.mango.upgrade.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * LinkedList+ArrayList 的缓存机制
 */
public class ByteArrayPool {

    private List<byte[]> linkedBuffers = new LinkedList();
    private List<byte[]> buffers = new ArrayList(64);
    private int currentSize = 0;
    /**
     * 缓存区最大容量
     */
    private final int maxSize;
    /**
     * 按照byte[]大小比较大小
     */
    protected static final Comparator<byte[]> BY_SIZE = new Comparator<byte[]>() {
        public int compare(byte[] src, byte[] byteToInsert) {
            // Array lengths are never negative, so this subtraction cannot overflow; shorter
            // arrays sort first.
            return src.length - byteToInsert.length;
        }
    };

    /**
     * The limit is stored as given, with no check for zero or negative values.
     */
    public ByteArrayPool(int maxSizeInBytes) {
        this.maxSize = maxSizeInBytes;
    }
}

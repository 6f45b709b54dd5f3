// Stand-in for the TransVod sample queue.
package com.yy.transvod.utils;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ConcurrentLinkedQueueX<E> extends ConcurrentLinkedQueue<E> {
}

/*
 * Reports heap bytes in use as the runtime's total memory minus its free memory.
 */
package com.cyrivio.administrator.QuickMemo.assist;

public class Memory {

    /**获取已使用的内存 */
    public static long used() {
        Runtime r = Runtime.getRuntime();
        long l = r.totalMemory() - r.freeMemory();
        return l;
    }

}

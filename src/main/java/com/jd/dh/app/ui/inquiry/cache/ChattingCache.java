package com.jd.dh.app.ui.inquiry.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按访问顺序排列、最多保存 MAX_SIZE 条的 LRU 缓存
 */
public class ChattingCache extends LinkedHashMap<String, Long> {

    /**
     * 存放在内存中的最大值为128条
     */
    private static final int MAX_SIZE = 128;

    /**
     * 构造函数，MAX_SIZE为初始容量, true表示按Access进行排序
     */
    public ChattingCache() {
        // Access order true makes every get move the entry to the tail, so the head is always the
        // least recently used.
        super(MAX_SIZE, 0.75f, true);
    }

    /**
     * 超过 MAX_SIZE 时移除最久未访问的条目
     *
     * @param eldest
     * @return
     */
    @Override
    protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
        // Runs after each put; once the 129th entry is added, the least recently accessed one is
        // dropped, keeping at most 128.
        return size() > MAX_SIZE;
    }


}

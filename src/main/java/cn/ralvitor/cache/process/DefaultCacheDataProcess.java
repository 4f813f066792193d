/*
 * Identity CacheDataProcess: process returns the same object it receives, null included.
 */
package cn.ralvitor.cache.process;

/**
 * 默认数据处理类，即：不做任何处理
 *
 * @param <V> 本地加载数据的类型
 */
public class DefaultCacheDataProcess<V> implements CacheDataProcess<V> {

    @Override
    public V process(V data) {
        return data;
    }
}

package cn.ralvitor.cache.process;

/**
 * 对本地加载的数据进行预处理
 *
 * @param <V> 本地加载数据的类型
 */
public interface CacheDataProcess<V> {

    /**
     * 本地数据预处理方法
     *
     * @param data 本地数据
     * @return 本地数据
     */
    V process(V data);
}

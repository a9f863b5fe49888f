package com.yu.superadapter;

/**
 * 数据加载的回调接口
 */
public abstract class LoadDataCallback<T> {
    /**
     * 是否启动Item的异步加载
     *
     * @return true:针对可见Item进行异步加载
     */
    protected boolean enablePreLoad() {
        // Off by default. When true, visible items load after the first layout and whenever
        // scrolling stops.
        return false;
    }

    /**
     * Item的异步加载
     * <p>须使用{@link SuperAdapter#getLoadKey(Object)}标记
     *
     * @return 根据情况决定是否通知UI刷新，并注意{@link SuperAdapter#getNotifyKey(Object)}的配合使用
     */
    protected boolean onAsyncLoadData(T data) {
        // Runs on the adapter's worker pool. Returning true posts notifyItemChanged with
        // getNotifyKey on the main thread.
        return true;
    }

    /**
     * 同于{@link #enablePreLoad()} 按需加载
     *
     * @return true:针对所有Item进行加载（有顺序且全部加载，视情况使用）
     */
    protected boolean enablePreLoadAll() {
        return false;
    }

    /**
     * {@link #enablePreLoadAll()} 为true生效
     *
     * @return true: 通知自定义Item刷新，{@link SuperAdapter#notifyItemChanged(int, Object)}
     */
    protected boolean getAsyncLoadAllData(T data) {
        return true;
    }
}

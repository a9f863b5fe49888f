/*
 * Turns a list of items into RecyclerView rows built from view bindings, with keyword filtering,
 * sorting, letter-index jumping and background loading of per-item data. Submitted items go into a
 * source list; the shown list is either that list or a filtered copy, and the UI thread and the
 * filter's worker thread touch the source under one lock. After a submit, a load callback can run
 * work on a pool of eight threads for the visible rows, triggered by layout passes, scroll stops
 * and slider release, with each result posted back to the main thread as a row change. Sort order
 * and keyword are saved to and restored from the activity's saved-state registry. The adapter must
 * be attached to its RecyclerView, whose context must be an AppCompatActivity, before submitData.
 */
package com.yu.superadapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.savedstate.SavedStateRegistry;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class SuperAdapter<T, V extends ViewBinding> extends RecyclerView.Adapter<SuperAdapter.BaseViewHolder<V>> implements Filterable {
    private static final String KEY = "SuperAdapter";
    private static final String SORT_BY = "SortBy";
    private static final String KEYWORD = "Keyword";
    private static final String OBJ_LIST = "Obj_List";

    /**
     * Guards mSource, and mData while it is the same list, between the UI thread and the filter's
     * worker thread.
     */
    private final Object mLock = new Object();
    private final List<T> mSource = new ArrayList<>();
    /**
     * Load keys already queued for loading; startSyncLoadData compares its size with mSource to
     * tell when every item has been queued.
     */
    private final List<String> objectList = new ArrayList<>();

    /**
     * Rows are drawn from this list: mSource itself, or a filtered copy made by filterData or
     * published by the filter.
     */
    private List<T> mData = mSource;
    private ExecutorService mExecutor;
    private Handler mHandler;
    /**
     * Set once the restored bundle has been applied, so later submits keep the sort and keyword
     * chosen since.
     */
    private boolean isSaved;
    private Bundle saveBundle;

    private RecyclerView mRecyclerView;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private RecyclerView.OnScrollListener onScrollListener;
    private LoadDataCallback<T> mCallback;
    private Runnable mDelayLoadDataRunnable;

    /**
     * -1 means no order chosen; sortData skips sorting while it holds.
     */
    private int mSortBy = -1;
    private CharSequence mKeyword = "";
    private boolean mEnableAnimation = false;
    /**
     * True while the list is moved by a scroll or the slider; the layout listener skips loading
     * then, and startSyncLoadData clears it.
     */
    private boolean isScrolling = false;
    private OnItemClickListener<T> onItemClickListener;
    private OnItemLongClickListener<T> onItemLongClickListener;
    private Filter mFilter = null;

    /**
     * 开启列表的动画效果
     */
    public SuperAdapter<T, V> setEnableAnimation(boolean enable) {
        this.mEnableAnimation = enable;
        // Without an attached RecyclerView only the flag is stored; notifyData still reads it to
        // schedule the animation.
        if (mRecyclerView == null) {
            return this;
        }
        if (enable) {
            Animation animation = AnimationUtils.loadAnimation(mRecyclerView.getContext(), R.anim.item_list_fade_in);
            LayoutAnimationController layoutAnimation = new LayoutAnimationController(animation);
            mRecyclerView.setLayoutAnimation(layoutAnimation);
        } else {
            mRecyclerView.setLayoutAnimation(null);
        }
        return this;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private ExecutorService getExecutor() {
        if (mExecutor == null) {
            // Created on first use and dropped on detach; eight threads run item loads in
            // parallel.
            mExecutor = Executors.newFixedThreadPool(8);
        }
        return mExecutor;
    }

    private Handler getHandler() {
        if (mHandler == null) {
            // Bound to the main looper so posted row updates run on the UI thread.
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * 对{@link EditText}的输入过滤
     *
     * @param keyText {@link EditText}控件
     */
    public SuperAdapter<T, V> bindEditText(EditText keyText) {
        // The cast requires the EditText's context to be an AppCompatActivity, otherwise it throws
        // ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) keyText.getContext();
        // 屏幕旋转等原因重启的恢复数据
        getSavedState(activity);
        keyText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return this;
    }

    /**
     * 对{@link SearchView}的输入过滤
     *
     * @param searchView {@link SearchView}控件
     */
    public SuperAdapter<T, V> bindSearchView(AppCompatActivity activity, SearchView searchView) {
        // 屏幕旋转等原因重启恢复状态
        getSavedState(activity);
        // 回显关键字
        if (saveBundle != null) {
            CharSequence keyword = saveBundle.getCharSequence(KEYWORD);
            if (!keyword.toString().trim().isEmpty()) {
                // The query listener is installed only below, so this restore does not filter by
                // itself; submitData applies the restored keyword.
                searchView.setQuery(keyword, false);
            }
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                getFilter().filter(newText);
                return false;
            }
        });
        return this;
    }

    /**
     * 关联{@link AZSlider}
     */
    public SuperAdapter<T, V> attachSlider(AZSlider slider) {
        slider.addSlideListener(new AZSlider.OnSlideListener() {
            @Override
            public void onSliding(char name, int index) {
                // 通知不再加载数据
                isScrolling = true;
                // Stays 0 when no item matches, so an unmatched pick scrolls to the top.
                int position = 0;
                char eName;
                for (int i = 0; i < mData.size(); i++) {
                    T t = mData.get(i);
                    // 【字母】或【#】
                    eName = slideBy(t);
                    if (eName == '?') {
                        break;
                    }
                    // The first item whose letter equals the pick wins, so items should be grouped
                    // by letter: with letters A, A, B, C, picking 'B' gives position 2.
                    if (name == slideBy(t)) {
                        position = i;
                        break;
                    } else if (name == '↓') {
                        position = mData.size() - 1;
                        break;
                    }
                }
                // Needs the adapter already attached, since mRecyclerView is set in
                // onAttachedToRecyclerView.
                mRecyclerView.scrollToPosition(position);
            }

            @Override
            public void onSlideUp() {
                // 开启数据加载
                startSyncLoadData();
            }
        });
        return this;
    }

    private void init() {
        // Drops row updates still queued for the previous data, whose positions would no longer
        // match.
        getHandler().removeCallbacksAndMessages(null);
        if (onScrollListener != null) {
            // Removing the listener here lets initOnScrollListener add it back without registering
            // it twice.
            mRecyclerView.removeOnScrollListener(onScrollListener);
        }
        // Cleared so items of the new data are loaded again.
        objectList.clear();
        // Held while the filter thread reads or sorts mSource.
        synchronized (mLock) {
            mSource.clear();
        }
        // A filtered copy from an earlier submit would hide the new data.
        mData = mSource;
    }

    public void submitData(List<T> dataList) {
        submitData(dataList, false, null);
    }

    public void submitData(List<T> dataList, LoadDataCallback<T> callback) {
        submitData(dataList, false, callback);
    }

    /**
     * 提交数据，相关过滤
     *
     * @param dataList 数据集
     * @param filter   启用关键字过滤
     * @param callback 建议传入，开启数据加载及回调
     */
    public void submitData(List<T> dataList, boolean filter, @Nullable LoadDataCallback<T> callback) {
        mCallback = callback;
        // 清理
        init();
        synchronized (mLock) {
            mSource.addAll(dataList);
        }
        if (filter) {
            // 关键字过滤
            filterData();
        }
        // 屏幕旋转等原因重启的恢复数据
        getSavedState((AppCompatActivity) mRecyclerView.getContext());
        // Applied once, so a later submit keeps the sort and keyword chosen since.
        if (saveBundle != null && !isSaved) {
            isSaved = true;
            mSortBy = saveBundle.getInt(SORT_BY, mSortBy);
            mKeyword = saveBundle.getCharSequence(KEYWORD, "");
        }
        // 排序
        sortData(false);
        // 不为空说明之前有搜索
        if (!mKeyword.toString().trim().isEmpty()) {
            // Asynchronous: mData changes and the rows refresh only when publishResults runs.
            getFilter().filter(mKeyword);
        } else {
            notifyData();
        }
        // Without a callback, or with nothing shown, no loading is set up and the scroll listener
        // is not registered.
        if (callback == null || mData.isEmpty()) {
            return;
        }
        // 数据获取完毕后
        if (callback.enablePreLoad()) {
            onFirstLoad();
        }
        if (callback.enablePreLoadAll()) {
            // A copy, so posted positions follow the order at submit time even if mData is
            // replaced meanwhile.
            List<T> allData = new ArrayList<>(mData);
            // 循环更新列表
            // One task on the worker pool loads the items in order, off the UI thread.
            getExecutor().execute(() -> {
                // Items load one after another in list order; each true result posts a change of
                // that row with its notify key as payload.
                for (int i = 0; i < allData.size(); i++) {
                    T data = allData.get(i);
                    // 进行耗时操作
                    if (mCallback != null && mCallback.getAsyncLoadAllData(data)) {
                        int finalI = i;
                        getHandler().post(() -> {
                            notifyItemChanged(finalI, getNotifyKey(data));
                        });
                    }
                }
            });
        }
        // 注册列表的滚动监听
        initOnScrollListener();
    }

    private void filterData() {
        // Builds a fresh list, so mSource stays whole for a later empty keyword; a null keyword
        // reaches onFilter as null.
        List<T> dataList = new ArrayList<>();
        synchronized (mLock) {
            for (T t : mSource) {
                if (onFilter(t, mKeyword == null ? null : mKeyword.toString())) {
                    dataList.add(t);
                }
            }
        }
        mData = dataList;
    }

    /**
     * 刷新筛选结果，顺序
     */
    public void refreshFilter() {
        // Reapplies the current keyword synchronously; no sort is applied here.
        filterData();
        notifyData();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void notifyData() {
        // 简单粗暴
        notifyDataSetChanged();
        if (mEnableAnimation) {
            mRecyclerView.scheduleLayoutAnimation();
        }
    }

    private void getSavedState(AppCompatActivity activity) {
        // Runs until a restored bundle is found; on a fresh start consume returns null, saveBundle
        // stays null and the provider is registered again on the next call.
        if (saveBundle == null) {
            SavedStateRegistry registry = activity.getSavedStateRegistry();
            // 已存在会抛异常，先注销再注册
            registry.unregisterSavedStateProvider(KEY);
            // Called when the activity saves state, so it captures the sort and keyword current at
            // that moment.
            registry.registerSavedStateProvider(KEY, () -> {
                Bundle bundle = new Bundle();
                bundle.putInt(SORT_BY, mSortBy);
                bundle.putCharSequence(KEYWORD, mKeyword);
                return bundle;
            });
            saveBundle = registry.consumeRestoredStateForKey(KEY);
        }
    }

    private void onFirstLoad() {
        // 注册回调
        if (globalLayoutListener == null) {
            // 获取数据后，可见项的第一次加载
            globalLayoutListener = () -> {
                // Fires on every layout pass, including those caused by scrolling.
                if (isScrolling) {
                    // 避免滚动时的重复加载
                    return;
                }
                startSyncLoadData();
            };
            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    private void initOnScrollListener() {
        if (onScrollListener == null) {
            onScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // 滚动事件停止，执行数据的异步加载
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        startSyncLoadData();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Horizontal-only movement does not count as scrolling.
                    if (dy == 0) {
                        return;
                    }
                    isScrolling = true;
                }
            };
        }
        mRecyclerView.addOnScrollListener(onScrollListener);
    }

    /**
     * 开始异步加载可见项
     * <p>依赖LayoutManager的可见项位置，所以{@link RecyclerView}要layout完成才行
     * <p>{@link #onFirstLoad()}、{@link RecyclerView.OnScrollListener#onScrollStateChanged(RecyclerView, int)}
     * 及{@link AZSlider}滑动停止都会调到这
     */
    private void startSyncLoadData() {
        // Compares counts only: with 50 items and 50 recorded keys loading stops and the scroll
        // listener is removed; null keys or items sharing a key keep the count below 50, so
        // checking continues.
        if (objectList.size() == mSource.size()) {
            if (onScrollListener != null) {
                mRecyclerView.removeOnScrollListener(onScrollListener);
            }
            return;
        }
        // 恢复允许加载
        isScrolling = false;
        // 第一项的索引
        int fiPosition = getFirstVisiblePosition();
        // 最后一项的索引
        int laPosition = getLastVisiblePosition();
        // A LinearLayoutManager reports -1 when no row is visible.
        if (fiPosition < 0 || laPosition < 0 || mData.isEmpty()) {
            return;
        }
        // 循环更新列表
        for (int i = fiPosition; i <= laPosition; i++) {
            // Held per row while reading mData and computing its key, so the filter thread cannot
            // sort mSource meanwhile.
            synchronized (mLock) {
                T data = mData.get(i);
                // 根据数据对象标记缓存
                String loadKey = getLoadKey(data);
                if (loadKey == null || objectList.contains(loadKey)) {
                    continue;
                }
                // Recorded before the task runs, so later passes never queue the same key again,
                // even if its load returns false.
                objectList.add(loadKey);
                // 异步加载
                int finalI = i;
                getExecutor().execute(() -> {
                    // 进行异步耗时操作
                    if (mCallback != null && mCallback.onAsyncLoadData(data)) {
                        getHandler().post(() -> {
                            notifyItemChanged(finalI, getNotifyKey(data));
                        });
                    }
                });
            }
        }
    }

    /**
     * 获取屏幕显示的第一项的索引
     *
     * @return 索引
     */
    private int getFirstVisiblePosition() {
        // Any other layout manager yields 0; GridLayoutManager extends LinearLayoutManager and
        // takes the first branch.
        int index = 0;
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            index = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            int[] firstP = ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(null);
            if (firstP.length > 0) {
                // Takes the first span's position, which need not be the smallest.
                index = firstP[0];
            }
        }
        return index;
    }

    /**
     * 获取屏幕显示的最后一项的索引
     *
     * @return 索引
     */
    private int getLastVisiblePosition() {
        int index = 0;
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            index = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            int[] lastP = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            // Sorting puts the largest last: spans at [7, 9, 8] give 9.
            Arrays.sort(lastP);
            index = lastP[lastP.length - 1];
        }
        return index;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView = recyclerView;
        if (globalLayoutListener != null) {
            // Restores the layout listener that onDetachedFromRecyclerView removed.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @NonNull
    @Override
    public final BaseViewHolder<V> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder<V> holder = new BaseViewHolder<>(onCreateViewBinding(LayoutInflater.from(parent.getContext()), parent));
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                // Read at click time, so a row moved since it was bound reports its current item.
                int position = holder.getAdapterPosition();
                // No position while the row is removed or the list is rebound.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                onItemClickListener.onItemClick(view, mData.get(position));
            }
        });
        holder.itemView.setOnLongClickListener(view -> {
            if (onItemLongClickListener == null) {
                return false;
            }
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }
            return onItemLongClickListener.onItemLongClick(view, mData.get(position));
        });
        return holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull BaseViewHolder<V> holder, @SuppressLint("RecyclerView") int position) {
        onBindView(holder.viewBinding, mData.get(position));
    }

    /**
     * 部分加载
     *
     * @param holder   {@link SuperAdapter.BaseViewHolder#viewBinding}
     * @param position 下标
     * @param payloads {@link List#get(int)}，我们传入的对象
     */
    @Override
    public final void onBindViewHolder(@NonNull BaseViewHolder<V> holder, int position, @NonNull List<Object> payloads) {
        // 没有payload就走默认创建
        if (payloads.isEmpty()) {
            // A null payload, as the default getNotifyKey returns, arrives as an empty list, so
            // row loads then fall back to a full onBindView.
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        T data = mData.get(position);
        // The notify key is recomputed from the item instead of read from payloads.
        onNotifyView(holder.viewBinding, data, getNotifyKey(data));
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            initFilter();
        }
        return mFilter;
    }

    private void initFilter() {
        mFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's worker thread; storing the keyword here makes saved state
                // and later submits use it.
                mKeyword = constraint;
                FilterResults filterResults = new FilterResults();
                // The UI thread changes mSource only while holding mLock.
                synchronized (mLock) {
                    if (constraint == null || constraint.toString().trim().isEmpty()) {
                        // An empty keyword shows mSource itself, sorted with onSort whatever
                        // mSortBy is, unlike sortData, which skips while mSortBy is -1.
                        filterResults.values = mSource;
                        // 排序（要对源数据排序）
                        Comparator<T> comparator = onSort();
                        if (comparator != null) {
                            Collections.sort(mSource, comparator);
                        }
                    } else {
                        List<T> filterList = new ArrayList<>();
                        for (T t : mSource) {
                            if (onFilter(t, constraint.toString())) {
                                filterList.add(t);
                            }
                        }
                        filterResults.values = filterList;
                    }
                }
                return filterResults;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread, swapping the shown list in one step.
                mData = (List<T>) results.values;
                // 模糊搜索，停止滚动，避免频繁更新
                isScrolling = false;
                if (mData == null) {
                    return;
                }
                notifyData();
            }
        };
    }

    private void delayLoadData() {
        if (mDelayLoadDataRunnable == null) {
            mDelayLoadDataRunnable = this::startSyncLoadData;
        }
        // 检测当前数据状态，来决定是否需要加载
        mHandler.removeCallbacks(mDelayLoadDataRunnable);
        mHandler.postDelayed(mDelayLoadDataRunnable, 400);
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, which is the filtered copy while a keyword is active.
        return mData.size();
    }


    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (globalLayoutListener != null) {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        if (mExecutor != null) {
            // shutdownNow interrupts running loads and discards queued ones; getExecutor builds a
            // new pool on next use.
            mExecutor.shutdownNow();
            mExecutor = null;
        }
        if (mHandler != null) {
            // 线程不再提交，所以移除Handler的任务即可
            mHandler.removeCallbacksAndMessages(null);
            // Dropped so getHandler creates a fresh one if the adapter is used again.
            mHandler = null;
        }
    }

    /**
     * 创建自定义的{@link ViewBinding}，必实现
     *
     * @param inflater {@link ViewBinding}的{@link ViewBinding#inflate(LayoutInflater, ViewGroup, boolean)}
     * @param parent   {@link RecyclerView}
     * @return {@link V}
     */
    protected abstract V onCreateViewBinding(LayoutInflater inflater, @NonNull ViewGroup parent);

    /**
     * 绑定{@link ViewBinding}的数据，必实现
     *
     * @param binding {@link ViewBinding}
     * @param data    数据对象
     */
    protected abstract void onBindView(V binding, T data);

    /**
     * 部分加载{@link ViewBinding}，须使用{@link #getNotifyKey(Object)}配合
     * <p>由带payloads的onBindViewHolder调用，并使用{@link SuperAdapter#notifyItemChanged(int, Object)}
     * <p>默认实现，可不实现
     *
     * @param binding   {@link ViewBinding}
     * @param data      数据对象
     * @param notifyKey {@link #getNotifyKey(Object)}
     */
    protected void onNotifyView(V binding, T data, @Nullable Object notifyKey) {
    }

    /**
     * 自定义过滤规则
     * <p>默认实现，可不实现
     *
     * @param data    原始数据，依据此来判断true，则保留
     * @param keyword 关键字
     * @return 保留为true
     */
    protected boolean onFilter(T data, String keyword) {
        return true;
    }

    /**
     * 获取需要刷新的定向key
     * <p>默认实现，可不实现
     */
    @Nullable
    protected Object getNotifyKey(T data) {
        return null;
    }

    /**
     * 异步加载{@link LoadDataCallback#onAsyncLoadData(Object)}，标记对象缓存
     * <p>默认使用{@link Object#hashCode()}
     *
     * @return null 不加载
     */
    protected String getLoadKey(T data) {
        // Items with equal hash codes share a key, so only the first of them to become visible is
        // loaded.
        return String.valueOf(data.hashCode());
    }

    /**
     * @return 获取当前排序规则
     */
    public int getSortBy() {
        return mSortBy;
    }

    /**
     * 设置排序方式，并按{@link #onSort()}重新排序
     *
     * @param sortBy 自定义排序方式
     */
    public void setSortBy(int sortBy) {
        // Setting the same value again does not re-sort.
        if (mSortBy == sortBy) {
            return;
        }
        this.mSortBy = sortBy;
        // With no source items the value is only stored for the next submit.
        if (!mSource.isEmpty()) {
            sortData();
        }
    }

    /**
     * 更新排序，并刷新
     */
    public void sortData() {
        sortData(true);
    }

    /**
     * 按规则{@link Comparator}排序
     *
     * @param notify :是否刷新更新UI
     */
    private void sortData(boolean notify) {
        Comparator<T> comparator = onSort();
        if (comparator == null || mSortBy == -1) {
            return;
        }
        synchronized (mLock) {
            // Sorts mData in place, which is mSource itself unless a filtered copy is shown.
            Collections.sort(mData, comparator);
        }
        if (notify) {
            notifyData();
        }
    }

    /**
     * 更新UI的排序
     */
    @Nullable
    protected Comparator<T> onSort() {
        return null;
    }

    /**
     * 配合{@link AZSlider},工作状态字母的切换
     *
     * @return '?'为不进行切换
     */
    protected char slideBy(T t) {
        // The default '?' makes attachSlider's search stop at the first item, so every pick
        // scrolls to the top.
        return '?';
    }

    /**
     * Item的点击监听
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View v, T t);
    }

    /**
     * Item的长点击监听
     */
    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(View v, T t);
    }

    static class BaseViewHolder<V extends ViewBinding> extends RecyclerView.ViewHolder {
        private final V viewBinding;

        public BaseViewHolder(V binding) {
            super(binding.getRoot());
            // Kept so bind methods reach the row's views through the binding.
            this.viewBinding = binding;
        }
    }
}

/*
 * Supplies wheel item views for a list of RayElement. A view is built through the subclass's
 * createNormalView or createSelectedView on a cache miss and reused from then on. Normal and
 * selected views sit in two LruCaches keyed by position; setData empties both because a new list
 * would map old positions to other elements. Beside the current index kept by WheelAdapter, it
 * tracks mNextIndex: the neighbor one step further in the last scroll direction, wrapping at both
 * ends.
 */
package com.ray.framework.v3.activity;

import android.util.LruCache;
import android.view.View;

import java.util.ArrayList;

public abstract class RayWheelAdapter extends WheelAdapter {
    private ArrayList<RayElement> mData = null;
    private LruCache<Integer, View> mNormalCache;
    private LruCache<Integer, View> mSelectedCache;
    private RayTheme mTheme;
    private int mNextIndex;

    public RayWheelAdapter(RayTheme theme) {
        mTheme = theme;

        // Max available VM memory in kilobytes.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // A quarter of that value is the entry limit of the selected-view cache;
        // every entry counts as 1.
        final int cacheSize = maxMemory / 4;

        // Holds at most 20 normal views, since each counts as 1. Adding a 21st drops the least
        // recently used one.
        mNormalCache = new LruCache<Integer, View>(20) {
            @Override
            protected int sizeOf(Integer key, View value) {
                return 1;
            }
        };

        // With a 256 MB heap, maxMemory is 262144 KB, so the limit is 65536 views.
        mSelectedCache = new LruCache<Integer, View>(cacheSize) {
            @Override
            protected int sizeOf(Integer key, View bitmap) {
                return 1;
            }
        };
    }

    @Override
    public int getCount() {
        // A null list reports zero items.
        return (mData == null) ? 0 : mData.size();
    }

    public void setData(ArrayList<RayElement> data) {
        mData = data;
        mNormalCache.evictAll();
        mSelectedCache.evictAll();
        dataChanged(getCurrentIndex());
        // Read after dataChanged, which wraps an index past the end of a shorter list.
        mNextIndex = getCurrentIndex();
    }

    public void setData(ArrayList<RayElement> data, int currentIndex) {
        mData = data;
        mNormalCache.evictAll();
        mSelectedCache.evictAll();
        // Set directly to the given index with no wrapping, unlike the other setData, which reads
        // the index back after dataChanged.
        mNextIndex = currentIndex;

        dataChanged(currentIndex);
    }

    protected ArrayList<RayElement> getData() {
        return mData;
    }

    protected RayElement getElement(int index) {
        // mData.get throws for an index outside the list, so callers need a list that is set and
        // non-empty.
        return mData.get(index);
    }

    public RayElement getCurrentElement() {
        return mData.get(getCurrentIndex());
    }

    public RayElement getNextElement() {
        return mData.get(mNextIndex);
    }

    protected RayTheme getTheme() {
        return mTheme;
    }

    @Override
    public void scrollDown() {
        // Reads the index after super.scrollDown has moved it, then steps one further back. With
        // five items and a current index of 0, mNextIndex wraps to 4.
        super.scrollDown();
        mNextIndex = getCurrentIndex();
        mNextIndex--;
        if (mNextIndex < 0) {
            mNextIndex = mData.size() - 1;
        }
    }

    @Override
    public void scrollUp() {
        // With five items and a current index of 4 after the scroll, mNextIndex wraps to 0.
        super.scrollUp();
        mNextIndex = getCurrentIndex();
        mNextIndex++;
        if (mNextIndex >= mData.size()) {
            mNextIndex = 0;
        }
    }

    @Override
    public View getNormalView(int position) {
        View view = null;

        // LruCache.get returns null on a miss and marks a hit as recently used. A null from
        // createNormalView is returned uncached, so that position is built again on the next call.
        if (getFromMemCache(mNormalCache, position) == null) {
            view = createNormalView(position);

            if (view != null) {
                addToMemoryCache(mNormalCache, position, view);
            }
        } else {
            view = getFromMemCache(mNormalCache, position);
        }

        return view;
    }

    @Override
    public View getSelectedView(int position) {
        View view = null;

        if (getFromMemCache(mSelectedCache, position) == null) {
            view = createSelectedView(position);

            if (view != null) {
                addToMemoryCache(mSelectedCache, position, view);
            }
        } else {
            view = getFromMemCache(mSelectedCache, position);
        }

        return view;
    }

    protected abstract View createNormalView(int position);

    protected abstract View createSelectedView(int position);

    private void addToMemoryCache(LruCache<Integer, View> cache, int key, View view) {
        // Skips put when the key is already present, so an existing view is never replaced.
        if (getFromMemCache(cache, key) == null) {
            cache.put(key, view);
        }
    }

    private View getFromMemCache(LruCache<Integer, View> cache, int key) {
        return cache.get(key);
    }
}

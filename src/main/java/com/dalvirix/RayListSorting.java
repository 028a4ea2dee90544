package com.dalvirix;

import android.util.SparseIntArray;

import com.soltalin.SoltaLin;
import com.tallanex.speech.RayNameItem;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public abstract class RayListSorting
{
    protected int[] mTextForcedLang = null;
    protected RayNameItem[] mIndexesText;
    protected String[] mIndexes;
    protected SparseIntArray mIndexesToListMap;
    protected Comparator<RayNameItem> mComparator;

    public RayListSorting(Comparator<RayNameItem> pComparator)
    {
        mComparator = pComparator;
    }

    protected abstract void initIndexes(RayNameItem[] pListItems, int pPrevIndex);

    protected int[] setIndexes(RayNameItem[] pListItems)
    {
        Map<RayNameItem, Integer> indices = new HashMap<>();
        int index;
        for (index = 0; index < pListItems.length; index++)
        {
            indices.put(pListItems[index], index);
        }

        sortItems(pListItems);

        int[] sortedIndex = new int[pListItems.length];
        for (index = 0; index < pListItems.length; index++)
        {
            // Each slot gets the position its item had before sorting: [c, a, b] sorts to [a, b,
            // c] and yields [1, 2, 0]. Items equal by equals and hashCode share one map key, so
            // each of them gets the last such position.
            sortedIndex[index] = indices.get(pListItems[index]);
        }

        // Runs after the sort so the index map records sorted positions. -1 leaves no item out.
        initIndexes(pListItems, -1);

        return sortedIndex;
    }

    /*
        Sort the items with the mComparator
     */
    protected void sortItems(RayNameItem[] pListItems)
    {
        if (pListItems != null)
        {
            if (mComparator != null)
            {
                Arrays.sort(pListItems, mComparator);
            }
        }
    }

    /*
        Return the number of an item in the index array by his ListIndex
     */
    private int getIndexNumberOfIndex(int itemIndex)
    {
        int index;
        // Stops at the last index number whose first list position is not above itemIndex. With
        // index starts 0, 3 and 7, itemIndex 3 gives 1.
        for (index = 0;
             index + 1 < mIndexes.length && mIndexesToListMap.get(index + 1) <= itemIndex;
             index++
        ) {}

        return index;
    }

    /*
        Return item index in the List by index number in the indexes array
     */
    private int getItemIndex(int index)
    {
        return mIndexesToListMap.get(index);
    }

    protected abstract int getIndexNumberOfString(String pStr);

    /*
        Return the next index item index by current item string
     */
    protected int moveToNextItem(String pStr)
    {
        int index = getIndexNumberOfString(pStr);
        index = ++index;
        // Wraps past the last index to the first. With no indexes both moves return list position
        // 0, since get of an absent key yields 0.
        if (index >= mIndexes.length)
        {
            index = 0;
        }

        return getItemIndex(index);
    }

    /*
        Return the previous index item index by current item string
     */
    protected int moveToPreviousItem(String pStr)
    {
        int index = getIndexNumberOfString(pStr);
        index = --index;
        // Wraps before the first index to the last.
        if (index < 0)
        {
            index = mIndexes.length - 1;
        }

        return getItemIndex(index);
    }

    /*
        Return the index speech object by item index
     */
    protected RayNameItem getIndexSpeech(int itemIndex)
    {
        int indexIndex = getIndexNumberOfIndex(itemIndex);

        return mIndexesText[indexIndex];
    }

    /*
        Return the RaySpeech lang for current index speech
     */
    protected int getIndexLang(int itemIndex)
    {
        int indexLang;
        if (mTextForcedLang == null)
        {
            indexLang = SoltaLin.getCurrentLanguage();
        }
        else
        {
            int indexIndex = getIndexNumberOfIndex(itemIndex);
            indexLang = mTextForcedLang[indexIndex];
        }

        return indexLang;
    }
}

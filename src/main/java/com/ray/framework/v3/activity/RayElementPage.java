/*
 * Abstract page that loads its list of elements off the UI thread, shows them on a wheel, and
 * speaks the current one as the user scrolls. onRayCreate asks the subclass to build its wheels
 * and shows a wait animation. It then runs populateElements on a worker thread, which feeds
 * setElements; once that returns, the adapter is filled on the UI thread and the title is spoken.
 * A daemon timer pops the page if loading outlasts getTimeOutInSeconds. An empty list is replaced
 * by the back element, and a grouped list from a sorter can be toggled with alternativeList and
 * originalList.
 */
package com.ray.framework.v3.activity;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechProperties;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class RayElementPage extends RayPage implements IScroll, ITouch
{
	/**
	 * Elements in display order. mAlternativeElementsArray holds the sorter's group entries, and
	 * mIndexArray maps each group entry to a position used to move between the two lists.
	 */
	private ArrayList<RayElement> mElementsArray = null;
	private ArrayList<RayElement> mAlternativeElementsArray = null;
	private ArrayList<Integer> mIndexArray;
	
	private RayWheelAdapter mAdapter;
	private boolean mIsLastback = true;
	private boolean mIsEmptyArray;
	private boolean mIsAlternative = false;
	/**
	 * While the back element temporarily takes a slot in the list, this holds the element it
	 * displaced and mBackIndex holds the slot; null and -1 mean no swap is active.
	 */
	private RayElement mReplacedElement = null;
	private int mBackIndex = -1;
	private boolean mIsLoaded;
	private int mScrollType = 0;
	private WaitView mWaitView;
	private Thread mLoadingThread;
	private Timer mTimer = null;
	private boolean mIsTimeout = false;
	

	@Override
	public final void onRayCreate(LayoutInflater inflater, final ViewGroup contentFrame)
	{
		// Marks the page as not loaded and keeps the title silent until the data arrives.
		setIsLoaded(false);
		setSayTitle(false);
		onCreateWheels(inflater, contentFrame);
		mWaitView = new WaitView(getDalviRix());
		contentFrame.addView(mWaitView);
		mWaitView.startAnimation();
		
		final Runnable adapterRun = new Runnable() 
		{
			public void run() 
			{
				invalidateData();
				// Loading finished in time, so the timeout task is cancelled before the wait view
				// is removed.
				mTimer.cancel();
				mWaitView.stopAnimation();
				contentFrame.removeView(mWaitView);
				mWaitView = null;
				setSayTitle(true);
				setIsLoaded(true);
				sayTitle();
			}
		};
		
		mLoadingThread = new Thread(new Runnable() 
		{
			public void run() 
			{
				populateElements();
				// Runs after populateElements so that a page that supplied nothing still shows the
				// back element.
				addBackWhenEmpty();
				// If the page has already left its activity, the adapter is never filled.
				if (getActivity() != null)
					getActivity().runOnUiThread(adapterRun);
			}
		});
		mLoadingThread.start();
		
    	TimerTask timerTask = new TimerTask() 
    	{
			public void run() 
			{
				System.out.println ("TIMEOUT!!");
				mIsTimeout = true;
				// Runs on the timer's thread: it flags the timeout, interrupts the loader and
				// forces the page off the stack.
				stopLoadingThread();
				getDalviRix().forcePopRayPage();
			}
    	};
    	mTimer = new Timer(true);
    	// The timeout is given in seconds; for example, 10 becomes a delay of 10000 ms.
    	mTimer.schedule(timerTask, getTimeOutInSeconds() * 1000);
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		if (mWaitView != null)
			mWaitView.stopAnimation();
	}
	
	protected abstract void onCreateWheels(LayoutInflater inflater,	ViewGroup contentFrame); 
	
	/*************************************************************************************************/
    /*                                                                                               */
    /* Protected                                                                                     */
    /*                                                                                               */
    /*************************************************************************************************/
	
	protected void setWheel(ScrollWheel wheel, RayWheelAdapter adapter) 
	{
		mAdapter = adapter;
		wheel.setAdapter(mAdapter);
	}
	
	protected void setIsLoaded(boolean value)
	{
		mIsLoaded = value;
	}
	
	protected boolean isLoaded()
	{
		return mIsLoaded;
	}
	
	protected boolean isTimeout()
	{
		return mIsTimeout;
	}
	
	
	/*************************************************************************************************/
    /*                                                                                               */
    /* Publics                                                                                       */
    /*                                                                                               */
    /*************************************************************************************************/
	
	public void setElements(RayElement[] elementsArray, RayListSorter sorter)
	{
		mIsEmptyArray = false;
		// Each element records its original position before sorting, so getCurrentIndex still
		// reports that position after the sorter reorders the list.
		if (elementsArray != null && elementsArray.length > 0) 
			for (int i = 0; i < elementsArray.length; i++)
				elementsArray[i].setSavedIndex(i);
		// Sorting is skipped for null, empty or single-element input.
		if (sorter != null && elementsArray != null && elementsArray.length > 1) 
		{
			RayListSorter.SortedData data = sorter.sort(elementsArray);
			mElementsArray = data.elementsArray;
			mAlternativeElementsArray = data.groupArray;
			mIndexArray = data.indexArray;
		}
		else 
		{
			mAlternativeElementsArray = null;
			mIndexArray = null;
			// The list object is reused and cleared rather than replaced.
			if (mElementsArray == null)
				mElementsArray = new ArrayList<RayElement>();
			mElementsArray.clear();
			if (elementsArray != null)
				for (RayElement item : elementsArray)
					mElementsArray.add(item);
		}

		addBackWhenEmpty();

		// The adapter is updated on the UI thread because setElements may be called from the
		// loading thread.
		if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
			public void run() {
				invalidateData();
			}
		});
	}
	
	public void setElements(RayElement[] elementsArray)
	{
		setElements(elementsArray, null);
	}

	public abstract void populateElements();
	
	public void invalidateData()
	{
		mAdapter.setData(mElementsArray);
	}

	private void addBackWhenEmpty()
	{
		if (mElementsArray == null || mElementsArray.size() < 1) 
		{
			mIsEmptyArray = true;
			if (mElementsArray == null)
				mElementsArray = new ArrayList<RayElement>();
			mElementsArray.clear();
			mElementsArray.add(getBackElement());
		}
	}

	@Override
	public void current(final OnScrollCompleteListener onScrollCompleteListener)
	{
		RaySpeechProperties rsp = new RaySpeechProperties();
		rsp.setCancelPrevious(true);
		rsp.setOnSpeechCompleteListener(new SoltaLin.OnSpeechCompleteListener()
		{
			@Override
			public void onSpeechComplete()
			{
				if (onScrollCompleteListener != null)
					onScrollCompleteListener.onScrollComplete();
			}
		});
		// Cancels any speech in progress before speaking the adapter's next element; the listener
		// runs only once that speech completes.
		mSoltaLin.speak(mAdapter.getNextElement().getSpeechElements(), rsp);
	}

	@Override
	public void forward(final OnScrollCompleteListener onScrollCompleteListener)
	{
		// Any earlier back-element swap is undone first, so the list holds the real elements
		// again.
		if (mReplacedElement != null) 
		{
			mElementsArray.remove(mBackIndex);
			mElementsArray.add (mBackIndex, mReplacedElement);
			mBackIndex = -1;
			mReplacedElement = null;
			invalidateData();
		}
		// The first forward after loading, or after a backward, does not scroll. Instead it puts
		// the back element into the current slot: on slot 3, the element at 3 is saved and the
		// back element is shown there. The next forward then restores the element and scrolls
		// down.
		if (!mIsEmptyArray && mIsLastback && !mIsAlternative) 
		{
			mIsLastback = false;
			mBackIndex = getRawIndex();
			RayElement element = getBackElement();
			if (element != null) 
			{
				mReplacedElement = mElementsArray.get(mBackIndex);
				mElementsArray.remove(mBackIndex);
				mElementsArray.add (mBackIndex, element);
			}
			invalidateData();
			current(onScrollCompleteListener);
		} 
		else 
		{
			mAdapter.scrollDown();
			current(onScrollCompleteListener);
		}
	}

	@Override
	public void backward(OnScrollCompleteListener onScrollCompleteListener)
	{
		if (mReplacedElement != null) 
		{
			mElementsArray.remove(mBackIndex);
			mElementsArray.add (mBackIndex, mReplacedElement);
			mBackIndex = -1;
			mReplacedElement = null;
			invalidateData();
		}
		// Backward re-arms the back-element swap for the next forward.
		mIsLastback = true;
		mAdapter.scrollUp();
		current(onScrollCompleteListener);
	}

	@Override
	public void alternativeList()
	{
		if (mAlternativeElementsArray != null) 
		{
			// Finds the group for the current element's original index. An exact match picks that
			// group; otherwise it takes the one before the first larger start. With starts [0, 5,
			// 9] and index 7 the result is 1, and an index beyond every start keeps the last
			// group.
			int index = mIndexArray.size() - 1;
			for (int i = 0; i < mIndexArray.size(); i++) 
			{
				if (getCurrentIndex() == mIndexArray.get(i)) 
				{
					index = i;
					break;
				} 
				else if (
						(getCurrentIndex() < mIndexArray.get(i))) 
				{
					index = i - 1;
					break;
				}
			}
			
			// A current index below the first start gives -1, which falls back to group 0.
			if (index < 0 || index > mIndexArray.size()) 
			{
				index = 0;
			}
			
			mAdapter.setData(mAlternativeElementsArray, index);
			mIsAlternative = true;
		}
	}

	@Override
	public void originalList() 
	{
		if (mIsAlternative) 
		{
			// The position in the alternative list selects, through mIndexArray, where the full
			// list is reopened.
			int index = getRawIndex();
			mAdapter.setData(mElementsArray,  mIndexArray.get(index));
		}
		mIsAlternative = false;		
	}
	
	@Override
	protected ControlOverlay getController()
	{
		// SCROLL_TYPE_TOUCH selects the touch overlay; any other value selects the scroll control.
		mScrollType = mSoltaLin.getScrollType();
		ControlOverlay control;
		if (mScrollType == SoltaLin.SCROLL_TYPE_TOUCH)
		{
			control = new TouchControlOverlay (getActivity(), null);
			((TouchControlOverlay)control).setTouchListener(this);
		}
		else
		{
			control = new RayScrollControl (getActivity(), null);
			((RayScrollControl)control).setScrollEventListener(this);	
		}
		
		return control;
	}

	public int getNumberOfElements() 
	{
		// A list that holds only the back placeholder counts as zero elements.
		return (mIsEmptyArray || mElementsArray == null || mElementsArray.size() < 1 ? 0 : mElementsArray.size());
	}

	public int getCurrentIndex()
	{
		// Returns the saved index, the position before sorting; getRawIndex gives the adapter's
		// position instead.
		return mAdapter.getCurrentElement().getSavedIndex();
	}
	
	public RayElement getCurrentElement()
	{
		return mAdapter.getCurrentElement();
	}
	
	public int getRawIndex()
	{
		return mAdapter.getCurrentIndex();
	}

	public abstract void onSelect();
	
	/*************************************************************************************************/
    /*                                                                                               */
    /* Overrides                                                                                     */
    /*                                                                                               */
    /*************************************************************************************************/

	@Override
	public final void onStopScroll()
	{
		// Stopping on the slot where the back element was swapped in, or on an empty list, goes
		// back. Otherwise an action element fires its listener with the original index, and any
		// other element calls onSelect.
		if (mBackIndex != getRawIndex() && !mIsEmptyArray) 
		{
			RayElement elem = getCurrentElement();
			if (elem instanceof RayActionElement)
			{
				OnActionSelectedListener action = ((RayActionElement)elem).getActionListener(); 
				if (action != null)
					action.onActionSelected(getCurrentIndex());
			}
			else
				onSelect();
		}
		else 
			onBackElementSelected();
	}
	
	@Override
	public void onSelectTap()
	{
		RayElement elem = getCurrentElement();
		if (elem instanceof RayActionElement)
		{
			OnActionSelectedListener action = ((RayActionElement)elem).getActionListener(); 
			if (action != null)
				action.onActionSelected(getCurrentIndex());
		}
		else
			onSelect();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return mAdapter.onTouchEvent(event);
	}

	/*************************************************************************************************/
    /*                                                                                               */
    /* Abstracts                                                                                     */
    /*                                                                                               */
    /*************************************************************************************************/
	
	public abstract RayElement getBackElement();

	public void onBackElementSelected() 
	{
		getDalviRix().back();
	}
	
	private void stopLoadingThread()
	{
		// Interrupting only sets the thread's interrupt flag, so loading stops only if
		// populateElements checks that flag or blocks interruptibly.
		if (mLoadingThread != null && mLoadingThread.isAlive()) 
			mLoadingThread.interrupt();
	}
}

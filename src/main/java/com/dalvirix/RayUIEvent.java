package com.dalvirix;

/**
 * Represents a ui action with its state.
 * Current event states are STATE_NEW and STATE_REPEATING.
 * 
 */
public class RayUIEvent {

    
    public final static int STATE_REPEATING = 1;
    public final static int STATE_NEW    = 2;
    
    private int mEvent;
    private int mState;
    public int getEvent() {
        return mEvent;
    }
    
    public int getState() {
        return mState;
    }
    
    public RayUIEvent( int event, int state ) {
        mEvent = event;
        mState = state;
    }
    
    /**
     * Events built without an explicit state are treated as STATE_NEW.
     */
    public RayUIEvent( int event ) {
        mEvent = event;
        mState = STATE_NEW;
    }
}

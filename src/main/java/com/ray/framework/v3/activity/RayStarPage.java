/*
 * Abstract page that lays out eight direction slots, each holding a RayElement with a selection
 * listener and an optional alternative. onRayCreate inflates either the matrix-menu or the star
 * layout according to the theme, binds the slot ImageViews, lets the subclass register actions
 * through populateActions, and then draws them. getController installs an overlay that calls back
 * into the IStar methods here. A hover highlights the slot and speaks its element, a hold arms the
 * alternative if one exists, and a selection clears the highlight and runs the primary or the
 * armed alternative listener.
 */
package com.ray.framework.v3.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ray.framework.R;
import com.dalvirix.RayLog;
import com.tallanex.speech.RaySpeechToken;

public abstract class RayStarPage extends RayPage implements IStar {

    /**
     * Maps each slot index, which equals an ACTION_ID constant, to its ImageView id.
     */
    private static final SparseIntArray mDirectionViewMap = new SparseIntArray();

    static {
        mDirectionViewMap.put(0, R.id.imageView0);
        mDirectionViewMap.put(1, R.id.imageView1);
        mDirectionViewMap.put(2, R.id.imageView2);
        mDirectionViewMap.put(3, R.id.imageView3);
        mDirectionViewMap.put(4, R.id.imageView4);
        mDirectionViewMap.put(5, R.id.imageView5);
        mDirectionViewMap.put(6, R.id.imageView6);
        mDirectionViewMap.put(7, R.id.imageView7);
    }

    /**
     * Primary element and listener for one slot, plus an alternative reached by holding the
     * direction before release.
     */
    private class StarAction {
        RayElement _element = null;
        OnActionSelectedListener _onSelect = null;
        RayElement _AltElement = null;
        OnActionSelectedListener _AltOnSelect = null;

        public StarAction(RayElement element, OnActionSelectedListener onSelect) {
            this._element = element;
            this._onSelect = onSelect;
        }

        public void setAletrnative(RayElement element, OnActionSelectedListener onSelect) {
            this._AltElement = element;
            this._AltOnSelect = onSelect;
        }
    }

    /**
     * Slot ids follow the screen directions clockwise from right, and serve both as indexes into
     * mImageViewsArray and as keys of mActionsMap.
     */
    public static final int NUM_OF_ACTIONS = 8;
    public static final int ACTION_NONE = -1;
    public static final int ACTION_ID_RIGHT = 0;
    public static final int ACTION_ID_DOWN_RIGHT = 1;
    public static final int ACTION_ID_DOWN = 2;
    public static final int ACTION_ID_DOWN_LEFT = 3;
    public static final int ACTION_ID_LEFT = 4;
    public static final int ACTION_ID_UP_LEFT = 5;
    public static final int ACTION_ID_UP = 6;
    public static final int ACTION_ID_UP_RIGHT = 7;

    private ImageView mSelectedView;
    private ImageView[] mImageViewsArray;

    /**
     * Set by onActionHold and cleared on each hover and selection, so the alternative runs only if
     * the hold happened on the direction finally released.
     */
    private boolean mAlternativeAction = false;

    private final SparseArray<StarAction> mActionsMap = new SparseArray<>();
    /**
     * mActiveAction is the highlighted slot, or ACTION_NONE when nothing is hovered; mLastAction
     * is the previously hovered slot, kept so that its highlight can be removed.
     */
    private int mLastAction = ACTION_NONE;
    private int mActiveAction = ACTION_NONE;

    @Override
    public final void onRayCreate(LayoutInflater inflater, ViewGroup container) {
        // Only the star layout binds mSelectedView; in menu mode it stays unset, so every use of
        // it below is guarded by !isMenu().
        if (isMenu()) {
            container.addView(inflater.inflate(R.layout.menu_ray_layout, null));
        } else {
            container.addView(inflater.inflate(R.layout.star_ray_layout, null));
            mSelectedView = ((ImageView) container.findViewById(R.id.imgSelected));
            mSelectedView.setBackgroundColor(getTheme().getSelectedColor());
        }
        mImageViewsArray = new ImageView[NUM_OF_ACTIONS];
        for(int i = 0; i < NUM_OF_ACTIONS; i++) {
            mImageViewsArray[i] = ((ImageView) container.findViewById(mDirectionViewMap.get(i)));
        }
        // The subclass registers its actions before the first fillActions, so each slot starts
        // with its icon or the empty-box placeholder.
        populateActions();
        fillActions();
    }

    private boolean isMenu() {
        return getTheme().getMenutStyle() == RayTheme.MENU_MATRIX;
    }

    /**
     * Replaces any action already at this index, alternative included, because a fresh StarAction
     * is stored.
     */
    public void setAction(int index, RayElement element, OnActionSelectedListener onSelect) {
        if (index < 0 || index > NUM_OF_ACTIONS)
            throw new NullPointerException("Actions index error: should be between 0 and 8");
        StarAction action = new StarAction(element, onSelect);
        mActionsMap.put(index, action);
    }

    /**
     * Requires setAction to have been called first for the same index; the alternative is attached
     * to that existing StarAction.
     */
    public void setAlternativeAction(int index, RayElement element, OnActionSelectedListener onSelect) {
        if (index < 0 || index > NUM_OF_ACTIONS)
            throw new NullPointerException("Actions index error: should be between 0 and 8");
        StarAction starAction = mActionsMap.get(index);
        if (starAction == null)
            throw new NullPointerException("Action for id:" + index +" not set.");
        starAction.setAletrnative(element, onSelect);
    }

    /**
     * Fills the slot with a back element (previous-screen speech token and back icon) whose
     * selection calls back() on the DalviRix.
     */
    public void setBackAction(int index) {
        RayElement backElement = new RayElement();
        backElement.setSpeechElement(RaySpeechToken.Actions.PREV_SCREEN);
        backElement.setIcon(R.drawable.ic_back);
        setAction(index, backElement, new OnActionSelectedListener() {
            @Override
            public void onActionSelected(int action) {
                getDalviRix().back();
            }
        });
    }

    /**
     * Redraws all slots from the current map, for example after actions change; the image views
     * must already exist, so onRayCreate has to have run first.
     */
    public void invalidate() {
        fillActions();
    }

    /**
     * In star mode the active slot is tinted with the selected icon colour; in menu mode it gets
     * the text colour on the theme's button colour. Other slots get the text colour, on a
     * transparent background in menu mode. A slot with no action or no icon shows the empty-box
     * placeholder. The time spent on colour, drawable and centre view is summed per phase and
     * logged.
     */
    private void fillActions() {

        long t1 = System.currentTimeMillis();
        long ts1 = 0, ts2 = 0, ts3 = 0;

        for(int i = 0; i < mImageViewsArray.length; i++) {

            long tt1 = System.currentTimeMillis();
            StarAction sa = mActionsMap.get(i);
            int color;
            if (i == mActiveAction) {
                if (isMenu()) {
                    color = getTheme().getTextColor();
                    mImageViewsArray[i].setBackgroundColor(getTheme().getButtonColor());
                } else {
                    color = getTheme().getSelectedIconColor();
                }
            } else {
                if (isMenu()) {
                    color = getTheme().getTextColor();
                    mImageViewsArray[i].setBackgroundColor(Color.TRANSPARENT);
                } else {
                    color = getTheme().getTextColor();
                }
            }
            ts1 += System.currentTimeMillis() - tt1;

            long tt2 = System.currentTimeMillis();
            Drawable drawable;
            if (sa != null && sa._element.getIconDrawable(getDalviRix()) != null) {
                drawable = sa._element.getIconDrawable(getDalviRix());
            } else {
                drawable = getResources().getDrawable(R.drawable.ic_empty_box);
            }
            mImageViewsArray[i].setImageDrawable(getFilteredDrawable(drawable, color));
            ts2 += System.currentTimeMillis() - tt2;

            long tt3 = System.currentTimeMillis();
            // With nothing active, the centre view shows the ray icon; otherwise only the active
            // slot's pass replaces it with that icon in the selected text colour.
            if (!isMenu()) {
                if (mActiveAction == ACTION_NONE) {
                    mSelectedView.setImageResource(R.drawable.ic_ray);
                } else if (i == mActiveAction) {
                    mSelectedView.setImageDrawable(getFilteredDrawable(drawable, getTheme().getSelectedTextColor()));
                }
            }
            ts3 += System.currentTimeMillis() - tt3;
        }

        long t2 = System.currentTimeMillis();
        RayLog.d("timeee", "time: " + (t2 - t1) + " 1: " + ts1 + " 2: " + ts2 + " 3: " + ts3 + " total: " + (ts1 + ts2 + ts3));
    }

    /**
     * Single-slot version of fillActions used on hover. A negative index, meaning ACTION_NONE,
     * draws nothing.
     */
    private void fillAction(int index) {

        if (index >= 0) {
            long t1 = System.currentTimeMillis();
            long ts1 = 0, ts2 = 0, ts3 = 0;
            long tt1 = System.currentTimeMillis();
            StarAction sa = mActionsMap.get(index);
            int color;
            if (index == mActiveAction) {
                if (isMenu()) {
                    color = getTheme().getTextColor();
                    mImageViewsArray[index].setBackgroundColor(getTheme().getButtonColor());
                } else {
                    color = getTheme().getSelectedIconColor();
                }
            } else {
                if (isMenu()) {
                    color = getTheme().getTextColor();
                    mImageViewsArray[index].setBackgroundColor(Color.TRANSPARENT);
                } else {
                    color = getTheme().getTextColor();
                }
            }
            ts1 += System.currentTimeMillis() - tt1;

            long tt2 = System.currentTimeMillis();
            Drawable drawable;
            if (sa != null && sa._element.getIconDrawable(getActivity()) != null) {
                drawable = sa._element.getIconDrawable(getActivity());
            } else {
                drawable = getResources().getDrawable(R.drawable.ic_empty_box);
            }
            mImageViewsArray[index].setImageDrawable(getFilteredDrawable(drawable, color));
            ts2 += System.currentTimeMillis() - tt2;

            long tt3 = System.currentTimeMillis();
            if (!isMenu()) {
                if (mActiveAction == ACTION_NONE) {
                    mSelectedView.setImageResource(R.drawable.ic_ray);
                } else if (index == mActiveAction) {
                    mSelectedView.setImageDrawable(getFilteredDrawable(drawable, getTheme().getSelectedTextColor()));
                }
            }
            ts3 += System.currentTimeMillis() - tt3;
            long t2 = System.currentTimeMillis();
            RayLog.d("timeee", "time: " + (t2 - t1) + " 1: " + ts1 + " 2: " + ts2 + " 3: " + ts3 + " total: " + (ts1 + ts2 + ts3));
        }
    }

    /**
     * Clones the drawable and mutates the clone so the tint does not spread to other drawables
     * sharing its state; SRC_ATOP colours only the icon's opaque pixels.
     */
    private Drawable getFilteredDrawable(Drawable drawable, int color) {
        Drawable actionIcon = drawable.getConstantState().newDrawable();
        actionIcon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return actionIcon;
    }

    /**
     * Redraws only the previous and the new slot. Moving from slot 5 to slot 2 repaints 5
     * unhighlighted, then 2 highlighted, which also puts its icon in the centre view. Hovering
     * ACTION_NONE leaves mLastAction unchanged, so the old slot is still known for later redraws.
     */
    @Override
    public final void onActionHover(int actionId) {
        mAlternativeAction = false;

        mActiveAction = actionId;
        fillAction(mLastAction);
        fillAction(mActiveAction);

        if (actionId != ACTION_NONE) {
            mLastAction = actionId;
            StarAction sa = mActionsMap.get(actionId);
            if (sa != null) {
                // Announces the hovered element through mSoltaLin, or the EMPTY token for an unset
                // slot.
                mSoltaLin.speak(sa._element.getSpeechElements());
            } else {
                mSoltaLin.speak(RaySpeechToken.System.EMPTY);
            }
        }
    }

    /**
     * Clears the highlight first, then runs the armed alternative listener or the primary one. If
     * the alternative is armed but has no listener, nothing runs, not even the primary.
     * ACTION_NONE finds no action, so a cancel only redraws.
     */
    @Override
    public final void onActionSelected(int actionId) {
        mActiveAction = ACTION_NONE;
        fillActions();

        StarAction sa = mActionsMap.get(actionId);
        if (sa != null) {
            if (mAlternativeAction) {
                mAlternativeAction = false;
                if (sa._AltOnSelect != null) {
                    sa._AltOnSelect.onActionSelected(actionId);
                }
            } else if (sa._onSelect != null) {
                sa._onSelect.onActionSelected(actionId);
            }
        }
    }

    /**
     * Arms the alternative for the slot highlighted at hold time, and only if that slot has an
     * alternative element; otherwise the later release still runs the primary.
     */
    @Override
    public void onActionHold() {
        StarAction starAction = mActionsMap.get(mActiveAction);
        if (starAction != null && starAction._AltElement != null) {
            mAlternativeAction = true;
            mSoltaLin.speak(starAction._AltElement.getSpeechElements());
        }
    }

    /**
     * Menu style gets a MenuControlOverlay and star style a RayStarControl, and either is given
     * this page as its IStar listener.
     */
    @Override
    protected ControlOverlay getController() {
        ControlOverlay ret;

        if (isMenu()) {
            MenuControlOverlay menuRC = new MenuControlOverlay(getActivity(),  null);
            menuRC.setStarEventListener(this);
            ret = menuRC;
        } else {
            RayStarControl rayStarControl = new RayStarControl(getActivity(), null);
            rayStarControl.setStarEventListener(this);
            ret = rayStarControl;
        }

        return ret;
    }

    /**
     * Called from onRayCreate before the slots are first drawn; implementations register slots
     * with setAction, setAlternativeAction and setBackAction.
     */
    public abstract void populateActions();
}

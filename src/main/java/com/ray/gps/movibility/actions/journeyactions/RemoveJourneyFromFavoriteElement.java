/*
 * Action element for removing a journey from favorites, showing the remove-from-favorites icon and
 * taking its speech element and label from one token.
 */
package com.ray.gps.movibility.actions.journeyactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class RemoveJourneyFromFavoriteElement extends RayActionElement {

	public RemoveJourneyFromFavoriteElement() {
		setIcon(R.drawable.ic_remove_from_favorites);
		setSpeechElement(Tokens.REMOVE_JOURNEY_FROM_FAVORITES);
		setText(Tokens.REMOVE_JOURNEY_FROM_FAVORITES.getText());
	}
}

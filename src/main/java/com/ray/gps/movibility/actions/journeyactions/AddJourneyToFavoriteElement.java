/*
 * Action element for adding a journey to favorites, showing the add-to-favorites icon and taking
 * its speech element and label from one token.
 */
package com.ray.gps.movibility.actions.journeyactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class AddJourneyToFavoriteElement extends RayActionElement {

	public AddJourneyToFavoriteElement() {
		setIcon(R.drawable.ic_add_to_favorites);
		setSpeechElement(Tokens.ADD_JOURNEY_TO_FAVORITES);
		setText(Tokens.ADD_JOURNEY_TO_FAVORITES.getText());
	}
}

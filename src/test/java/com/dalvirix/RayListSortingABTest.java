/*
 * Checks that names starting with Arabic heh and hah give two separate indexes, each spoken by its
 * own letter token.
 */
package com.dalvirix;

import static org.junit.Assert.assertEquals;

import com.ray.gps.HostedTestCase;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RayNameItem;
import com.tallanex.speech.RaySpeechToken;

import org.junit.Test;

/** A list's index speaks the first letter of each item by that letter's own token. */
public class RayListSortingABTest extends HostedTestCase {

	@Test
	public void arabicHehAndHahAreTwoIndexes() {
		SoltaLin.getSystem(app);
		RayListSortingAB sorting = new RayListSortingAB();
		sorting.setIndexes(new RayNameItem[] {
				new RayNameItem("\u0647\u0627\u0646\u064A", RaySpeechToken.Letter.ARABIC_HEH),
				new RayNameItem("\u062D\u0644\u0628", RaySpeechToken.Letter.ARABIC_HAH) });
		// Hah was passed second yet is expected at index 0, so the indexes are not kept in input
		// order.
		assertEquals(RaySpeechToken.Letter.ARABIC_HAH.getText(), sorting.getIndexSpeech(0).getText());
		assertEquals(RaySpeechToken.Letter.ARABIC_HEH.getText(), sorting.getIndexSpeech(1).getText());
	}
}

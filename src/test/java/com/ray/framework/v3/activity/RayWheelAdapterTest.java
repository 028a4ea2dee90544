/*
 * Checks that after a wheel adapter's five-element list is replaced by a two-element one, its next
 * element stays within the new list.
 */
package com.ray.framework.v3.activity;

import static org.junit.Assert.assertSame;

import com.ray.gps.HostedTestCase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** A wheel given a shorter list speaks the element that it now shows. */
public class RayWheelAdapterTest extends HostedTestCase {

	@Test
	public void shorterListKeepsTheNextElementInside() {
		ListWheelAdapter adapter = new ListWheelAdapter(app, RayTheme.getDefaultTheme());
		new ScrollWheel(app, null).setAdapter(adapter);
		adapter.setData(new ArrayList<RayElement>(Arrays.asList(new RayElement("a"), new RayElement("b"),
				new RayElement("c"), new RayElement("d"), new RayElement("e"))), 4);
		adapter.setData(new ArrayList<RayElement>(Arrays.asList(new RayElement("f"), new RayElement("g"))));
		// With only two elements, the expected next element is the current one itself, compared by
		// identity.
		assertSame(adapter.getCurrentElement(), adapter.getNextElement());
	}
}

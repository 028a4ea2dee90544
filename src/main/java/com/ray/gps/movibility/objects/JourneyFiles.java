/*
 * Keeps a list of file names under a fixed storage prefix, returns prefixed paths by index, and
 * can delete those files.
 */
package com.ray.gps.movibility.objects;

import java.io.File;
import java.util.ArrayList;

public class JourneyFiles 
{
	private final String LOCATION = "mnt/sdcard/";
	
	ArrayList<String> mInstructions;

	public boolean isInstructionsInit() 
	{
		return mInstructions != null;
	}


	/**
	 * setInstructions must have run first, since the list is read without a null check. Returns
	 * null when index is not below the list size.
	 */
	public String getInstruction(int index) 
	{
		String ans = null;
		if(mInstructions.size() > index)
		{
			ans = LOCATION + mInstructions.get(index); 
		}
		return ans;
	}


	public void setInstructions(ArrayList<String> instructions) 
	{
		mInstructions = instructions;
	}


	public void deleteFiles() 
	{
		if(isInstructionsInit())
		{
			for(String filename : mInstructions)
			{
				File file = new File(LOCATION + filename);
				file.delete();
			}
		}
	}
}

/*
 * Stores the time at construction as whole minutes since the Unix epoch.
 */
package com.cyrivio.administrator.QuickMemo.assist;

public class DateTime 
{
	public long currentime=0;
	
	public DateTime()
	{
		currentime = getCurTimeLong();
	}
	
	public long getCurTimeLong()
	{
		return System.currentTimeMillis()/60000;
	}
	
	

}

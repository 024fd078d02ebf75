/*
 * Stores a device list and a carrier list; each getter returns the exact list reference its setter
 * stored, without copying.
 */
package com.solsatra.android.ANMP.GloftM3HM.installer.utils;

import java.util.ArrayList;

class SettingsInfo
{
	private ArrayList<cDevice> mDeviceList;
	private ArrayList<cCarrier> mCarrierList;
	
	/**
	 * Both lists stay null until their setters run, so callers must check for null before
	 * iterating.
	 */
	public SettingsInfo()
	{
		mDeviceList 	= null;
		mCarrierList	= null;
	}
	
	public ArrayList<cDevice> getDeviceList() 
	{
	    return mDeviceList;
	}
	  
	public void setDeviceList(ArrayList<cDevice> deviceList)
	{
		mDeviceList = deviceList;
	}
	
	public ArrayList<cCarrier> getCarrierList()
	{
		return mCarrierList;
	}
	  
	public void setCarrierList(ArrayList<cCarrier> carrierList)
	{
		mCarrierList = carrierList;
	}
}

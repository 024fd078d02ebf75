package com.solsatra.android.ANMP.GloftM3HM.installer.utils;

public interface Defs
{
	int MAX_SECTIONS = 8;
	/**
	 * Interface constants are implicitly public, static and final.
	 */
	int SECTION_TIMEOUT = 15000;
	String SECTION_FILE_NAME = "section.";
	String JOINED_FILE_NAME = "joinedFile.zip";
	/**
	 * 1024 * 128 gives a buffer of 131072 bytes.
	 */
	int BUFFER_SIZE = 1024 * 128;
	/**
	 * The setting (in GameInstaller.mPreferencesName) that holds the data server's address; the
	 * address used while it is unset.
	 */
	String DATA_SERVER_SETTING = "DataServerUrl";
	String DATA_SERVER_DEFAULT = "http://data.example/files/";
}

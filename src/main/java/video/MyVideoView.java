package video;

/**
 * The game's video clips: where they are read from. Init starts with no location; setZipLocation
 * keeps the expansion file that holds the clips.
 */
public class MyVideoView {
	private static String zipLocation;

	public static void Init() {
		// Clears a location left by an earlier setZipLocation.
		zipLocation = null;
	}

	public static void setZipLocation(String location) {
		zipLocation = location;
	}
}

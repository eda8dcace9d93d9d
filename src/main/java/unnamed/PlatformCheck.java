package unnamed;

/**
 * Utility class to handle platform-specific differences.
 */
public final class PlatformCheck {
	private static Boolean nokiaUi = null;
	private static Boolean touchless = null;
	/** Convert a string to the form used by the platform. */
	public static String normalizeCase(String s) {
		// Both flags are worked out on the first call and cached in the statics.
		if (nokiaUi == null) {
			// determine Nokia UI;

			nokiaUi = new Boolean(hasIconCommand() && hasCategoryBar());

			// determine touchless device
			touchless = (new BlankCanvas().hasPointerEvents()) ? new Boolean(
					false) : new Boolean(true);
			new Boolean(!nokiaUi.booleanValue()
					&& !touchless.booleanValue());
		}
		// Text is lowercased only when both Nokia UI classes are present.
		return nokiaUi ? s.toLowerCase() : s;
	}

	/** @return true, if the Nokia UI API is available. */
	private static boolean hasIconCommand() {
		// The class is only looked up by name; when it is absent, ClassNotFoundException makes
		// this return false.
		try {
			Class.forName("com.nokia.mid.ui.IconCommand");
			return true;
		} catch (ClassNotFoundException e) {
		}
		return false;
	}

	/** @return true, if the Nokia UI API is available. */
	private static boolean hasCategoryBar() {
		try {
			Class.forName("com.nokia.mid.ui.CategoryBar");
			return true;
		} catch (ClassNotFoundException e) {
		}
		return false;
	}
}

package unnamed;

/**
 * Texts of the rate prompt. The keys are the English texts themselves, so a
 * key without a translation is shown as it is.
 */
public final class Localization {
	private static Localization instance;

	private Localization() {
	}

	/** The locale argument is unused: the prompt is English only. */
	public static Localization getInstance(String locale) {
		if (instance == null) {
			instance = new Localization();
		}
		return instance;
	}

	public final String getText(String key) {
		return key;
	}
}

/*
 * Stand-in for the scanner library's IntentResult: the scanned text, or null.
 */
package jim.h.common.android.zxinglib.integrator;

public final class IntentResult {
	private final String contents;

	IntentResult(String contents) {
		this.contents = contents;
	}

	public String getContents() {
		return contents;
	}
}

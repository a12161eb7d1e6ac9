/*
 * Stand-in for the scanner library's capture screen (the library is served by no registry and
 * the camera is a device). It shows the layout handed to it; without a camera it decodes nothing,
 * so closing it answers RESULT_CANCELED.
 */
package jim.h.common.android.zxinglib;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
	public static final String LAYOUT = "jim.h.common.android.zxinglib.LAYOUT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getIntent().getIntExtra(LAYOUT, 0));
	}
}

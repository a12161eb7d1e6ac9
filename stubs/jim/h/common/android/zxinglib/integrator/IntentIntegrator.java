/*
 * Stand-in for the scanner library's IntentIntegrator: starts the capture screen for a result
 * under request code 65535 and reads the scanned text from the answer.
 */
package jim.h.common.android.zxinglib.integrator;

import android.app.Activity;
import android.content.Intent;

import jim.h.common.android.zxinglib.CaptureActivity;

public final class IntentIntegrator {
	public static final int REQUEST_CODE = 0x0000ffff;

	public static void initiateScan(Activity activity, int layoutResId, int viewFinderViewResId,
			int previewViewResId, boolean useFrontLight) {
		Intent intent = new Intent(activity, CaptureActivity.class);
		intent.putExtra(CaptureActivity.LAYOUT, layoutResId);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode != REQUEST_CODE) return null;
		return new IntentResult(intent == null ? null : intent.getStringExtra("SCAN_RESULT"));
	}
}

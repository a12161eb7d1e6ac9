/*
 * Shows a short toast at the bottom of the screen, built from the besttoast layout with its text
 * view set to the given string.
 */
package spm.fnmdecuba;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class ShowToast extends Activity {
	public static void ShowToast(String text1, Activity activity) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.besttoast, activity.findViewById(R.id.toast_layout));
		TextView text = layout.findViewById(R.id.text);
		text.setText(text1);
		// The toast uses the application context, while inflation uses the activity's.
		Toast toast = new Toast(activity.getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 0);

		toast.setView(layout);
		toast.show();
	}
}

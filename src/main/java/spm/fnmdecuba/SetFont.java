package spm.fnmdecuba;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives every TextView under the view (buttons, check boxes and edit fields included) the
 * typeface Inicio loaded for its style. The fonts are null until Inicio has been created, and
 * the views keep their typeface until then.
 */
public class SetFont {
	public static void setFont(ViewGroup Group, Activity activity) {
		for (int i = 0; i < Group.getChildCount(); i++) {
			View v = Group.getChildAt(i);
			if (v instanceof ViewGroup) {
				setFont((ViewGroup) v, activity);
			} else if (v instanceof TextView) {
				Typeface Actual = ((TextView) v).getTypeface();
				int Style = (Actual == null) ? Typeface.NORMAL : Actual.getStyle();
				Typeface Font = Inicio.MyFont_N;
				if ((Style & Typeface.BOLD) != 0)
					Font = Inicio.MyFont_B;
				else if ((Style & Typeface.ITALIC) != 0)
					Font = Inicio.MyFont_I;
				if (Font != null)
					((TextView) v).setTypeface(Font);
			}
		}
	}
}

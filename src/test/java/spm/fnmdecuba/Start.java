package spm.fnmdecuba;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts Inicio under Robolectric, the app's host here, and prints
 * what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void inicio() {
		Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
		print(inicio.getWindow().getDecorView());
	}

	static void print(View v) {
		if (v instanceof TextView)
			System.out.println("[" + ((TextView) v).getText() + "]");
		else if (v.getContentDescription() != null)
			System.out.println("(" + v.getContentDescription() + ")");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}

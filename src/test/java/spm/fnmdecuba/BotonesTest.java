/*
 * Checks that the image buttons on Inicio, the about page, settings and a dosed medicine page are
 * all visible. It also checks that no two of them share a drawable, counting the favourite
 * button's off image as well as its on image.
 */
package spm.fnmdecuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class BotonesTest extends AppTest {

	/** Each round or square button shows, while it is shown, an image of its own (its word). */
	@Test
	public void everyShownButtonHasAnImageOfItsOwn() {
		inicio.BtnInfo.performClick();
		CustomToast acerca = follow(inicio, CustomToast.class);
		inicio.BtnAjustes.performClick();
		Ajustes ajustes = follow(inicio, Ajustes.class);
		DatosPageFragment page = page(openMedicine(7)); // Paracetamol, Suspensión: has a dose
		// The off image is saved before the click, because the click swaps the favourite button to
		// its on image.
		Drawable favOff = page.BtnFav.getDrawable();
		page.BtnFav.performClick();

		Set<Drawable.ConstantState> images = new HashSet<>();
		for (ImageButton button : new ImageButton[] { inicio.BtnAyuda, inicio.BtnAjustes, inicio.BtnInfo,
				acerca.BtnVerInfo, acerca.BtnRateAndComent, ajustes.findViewById(R.id.logoTA),
				ajustes.findViewById(R.id.logoTV), page.BtnCalc, page.BtnFav }) {
			assertEquals(View.VISIBLE, button.getVisibility());
			// HashSet.add returns false for a drawable state already seen, so any two buttons
			// sharing an image fail here.
			assertTrue(images.add(button.getDrawable().getConstantState()));
		}
		assertTrue(images.add(favOff.getConstantState()));
	}
}

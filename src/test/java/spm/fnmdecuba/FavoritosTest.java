/*
 * Robolectric tests of the favourites list. With no favourites it toasts and closes. A plant row
 * opens the plant page and a medicine row opens the medicine page, and the list drops a removed
 * favourite when the screen comes back to the front.
 */
package spm.fnmdecuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FavoritosTest extends AppTest {

	@Test
	public void noFavouritesShowsAMessageAndCloses() {
		inicio.onListadosFavClicked(null);
		assertTrue(follow(inicio, Listados_Fav.class).isFinishing());
		assertTrue(toasted("No existen f\u00e1rmacos ni plantas medicinales registrados como favoritos"));
	}

	@Test
	public void favouritesOpenTheirDetailAndRefreshOnReturn() {
		inicio.helper.AddFav("1M"); // the same id in both tables: the tapped row decides
		inicio.helper.AddFav("1F");
		inicio.onListadosFavClicked(null);
		// The list is built with its own controller so the test can later drive it through stop
		// and restart.
		ActivityController<Listados_Fav> controller = Robolectric.buildActivity(Listados_Fav.class,
				new Intent(inicio, Listados_Fav.class)).setup();
		Listados_Fav favs = controller.get();
		assertEquals(2, rows(favs));

		tapRow(favs, 0); // Manzanilla, a plant
		DatosProductoNew host = follow(favs, DatosProductoNew.class);
		assertTrue(html(follow(host, DatosFito.class).webview).contains(">Manzanilla</div>"));
		tapRow(favs, 1); // Paracetamol, Tableta
		DatosPageFragment page = page(follow(favs, DatosProductoNew.class));
		assertTrue(html(page.webview).contains("Tableta 500 mg"));

		// Unmarking the medicine and then cycling the screen through pause, stop, restart and
		// resume reloads the list down to one row.
		page.BtnFav.performClick();
		controller.pause().stop().restart().start().resume();
		assertEquals(1, rows(favs));
	}
}

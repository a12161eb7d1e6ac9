/*
 * Robolectric tests of the plant lists. A plant opened by name is forwarded through
 * DatosProductoNew to DatosFito, where its favourite button toggles on and off. A pharmacological
 * action opens the plants that have it.
 */
package spm.fnmdecuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

public class FitoTest extends AppTest {

	@Test
	public void plantsByNameOpenTheirDetailWithFavourite() {
		inicio.onListadosMedVerClicked(null);
		Opciones_Fito menu = follow(inicio, Opciones_Fito.class);
		menu.onSeccion1Clicked(null);
		Listados_Fito plantas = follow(menu, Listados_Fito.class);
		assertEquals(4, rows(plantas));
		tapRow(plantas, 2); // Manzanilla
		DatosProductoNew host = follow(plantas, DatosProductoNew.class);
		// DatosProductoNew finishes at once for a plant and starts DatosFito in its place.
		assertTrue(host.isFinishing());
		DatosFito fito = follow(host, DatosFito.class);
		assertTrue(html(fito.webview).contains(">Manzanilla</div>"));

		// Each click on the favourite button flips the state of record 1F in the favourites table.
		fito.BtnFav.performClick();
		assertTrue(fito.helper.IsFav("1F"));
		fito.BtnFav.performClick();
		assertTrue(!fito.helper.IsFav("1F"));
	}

	@Test
	public void plantsByPharmacologicalAction() {
		inicio.onListadosMedVerClicked(null);
		Opciones_Fito menu = follow(inicio, Opciones_Fito.class);
		menu.onSeccion2Clicked(null);
		Listados_Fito acciones = follow(menu, Listados_Fito.class);
		assertEquals(6, rows(acciones));
		tapRow(acciones, 1); // Antiespasmódica
		// Antiespasmódica lists 2 plants.
		assertEquals(2, rows(follow(acciones, Listados_Fito.class)));
	}
}

/*
 * Robolectric tests of the global search screen. Name suggestions open a medicine, a category list
 * or a plant. Content search combines words with comma for OR and semicolon for AND, covers
 * plants, highlights the matched word in the detail, and shows messages for empty or unmatched
 * searches.
 */
package spm.fnmdecuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;

public class BuscarTest extends AppTest {

	private BuscarGlobal buscar() {
		inicio.onBuscarGlobalClicked(null);
		return follow(inicio, BuscarGlobal.class);
	}

	/** Types into the name box and taps the first suggestion. */
	private static void suggest(BuscarGlobal buscar, String text, int count) throws InterruptedException {
		AutoCompleteTextView box = buscar.findViewById(R.id.buscartxt);
		ListAdapter suggestions = box.getAdapter();
		CountDownLatch done = new CountDownLatch(1);
		((BuscarGlobal.CustomSimpleAdapter) suggestions).getFilter().filter(text, n -> done.countDown());
		while (done.getCount() > 0) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertEquals(count, suggestions.getCount());
		// A throwaway ListView carries the adapter, so the click listener can read the suggestion
		// at position 0 as the dropdown would.
		ListView dropDown = new ListView(buscar);
		dropDown.setAdapter(suggestions);
		box.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
	}

	/**
	 * Types the text, ticks each given section box, runs the search and returns the results list
	 * it opens.
	 */
	private static Listados_Fav searchContent(BuscarGlobal buscar, String text, int... boxes) {
		((EditText) buscar.findViewById(R.id.buscarcontenido)).setText(text);
		for (int box : boxes)
			((CheckBox) buscar.findViewById(box)).setChecked(true);
		buscar.onBuscarContenidoClicked(null);
		return follow(buscar, Listados_Fav.class);
	}

	@Test
	public void suggestionsOpenTheMedicineTheCategoryOrThePlant() throws InterruptedException {
		BuscarGlobal buscar = buscar();
		suggest(buscar, "parac", 2);
		assertTrue(html(page(follow(buscar, DatosProductoNew.class)).webview).contains("Paracetamol"));

		// A category suggestion opens a medicine list filtered to that category, here with one
		// row.
		suggest(buscar, "opio", 1);
		Listados_Medicamentos opioides = follow(buscar, Listados_Medicamentos.class);
		assertEquals(1, rows(opioides));

		suggest(buscar, "jengi", 1);
		// A plant suggestion goes through DatosProductoNew, which hands it on to DatosFito.
		DatosProductoNew host = follow(buscar, DatosProductoNew.class);
		assertTrue(html(follow(host, DatosFito.class).webview).contains(">Jengibre</div>"));
	}

	@Test
	public void contentSearchHighlightsTheWordsInTheDetail() {
		// One record gets a NULL Interacciones before the search; the search must still return 3
		// rows and open the detail.
		inicio.helper.getWritableDatabase().execSQL("UPDATE Datos SET Interacciones = NULL WHERE _id = 5");
		Listados_Fav results = searchContent(buscar(), "fiebre", R.id.checkBoxIndicaciones);
		assertEquals(3, rows(results));
		tapRow(results, 0);
		String page = html(page(follow(results, DatosProductoNew.class)).webview);
		// Each matched word is wrapped in a red bold tag in the detail page.
		assertTrue(page.contains("<b style=\"color:#FF0000;\">fiebre</b>") && page.contains("Ibuprofeno"));
	}

	@Test
	public void commaIsOrSemicolonIsAndAndPlantsAreSearched() {
		// With a comma either word matches, giving 4 rows; with a semicolon both must match,
		// giving 1.
		assertEquals(4, rows(searchContent(buscar(), "fiebre,asma", R.id.checkBoxIndicaciones)));
		assertEquals(1, rows(searchContent(buscar(), "fiebre;inflamación", R.id.checkBoxIndicaciones)));
		// Ticking the plant box searches the plant records, and the match is highlighted in
		// DatosFito as well.
		Listados_Fav plants = searchContent(buscar(), "náuseas", R.id.checkBoxFito);
		assertEquals(1, rows(plants));
		tapRow(plants, 0);
		DatosFito fito = follow(follow(plants, DatosProductoNew.class), DatosFito.class);
		assertTrue(html(fito.webview).contains("<b style=\"color:#FF0000;\">náuseas</b>"));
	}

	@Test
	public void emptySearchesShowAMessage() {
		BuscarGlobal buscar = buscar();
		// No text and no ticked box give the first message, while text that matches nothing gives
		// the second.
		buscar.onBuscarContenidoClicked(null);
		assertTrue(toasted("Debe entrar algún texto y seleccionar al menos un acápite para la búsqueda"));
		((EditText) buscar.findViewById(R.id.buscarcontenido)).setText("zzz");
		((CheckBox) buscar.findViewById(R.id.checkBoxDescripcion)).setChecked(true);
		buscar.onBuscarContenidoClicked(null);
		assertTrue(toasted("No existen registros"));

		buscar.onAyudaClick(null);
		assertTrue(html(follow(buscar, CustomToast.class).webview).contains("Ayuda de la búsqueda"));
	}
}

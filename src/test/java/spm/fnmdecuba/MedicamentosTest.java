/*
 * Robolectric tests of the medicine screens. They cover the menu lists and their row counts and
 * the detail page with its scripts, calculator button, internal links and favourite toggle. They
 * also cover the dose calculator on record formulas and the older InfoPage fragment rebuilt after
 * detach.
 */
package spm.fnmdecuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

public class MedicamentosTest extends AppTest {

	private Opciones_Medicamentos menu() {
		inicio.onListadosMedicamentosClicked(null);
		return follow(inicio, Opciones_Medicamentos.class);
	}

	@Test
	public void menuListsLeadToTheirMedicines() {
		Opciones_Medicamentos menu = menu();
		menu.onSeccion1Clicked(null);
		// The alphabetical list holds all 10 records.
		assertEquals(10, rows(follow(menu, Listados_Medicamentos.class)));

		menu.onSeccion2Clicked(null);
		Listados_Medicamentos categorias = follow(menu, Listados_Medicamentos.class);
		assertEquals(8, rows(categorias));
		tapRow(categorias, 0); // Analgésicos -- Antipiréticos
		Listados_Medicamentos analgesicos = follow(categorias, Listados_Medicamentos.class);
		assertEquals(3, rows(analgesicos));
		// A category name is split at " -- ": the list shows Analgésicos as its title and
		// Antipiréticos as its subtitle.
		assertEquals("Antipiréticos", ((TextView) analgesicos.findViewById(R.id.subtitulo_txt)).getText().toString());

		menu.onSeccion4Clicked(null);
		Listados_Medicamentos presentaciones = follow(menu, Listados_Medicamentos.class);
		assertEquals(8, rows(presentaciones));
		tapRow(presentaciones, 7); // Tableta
		assertEquals(3, rows(follow(presentaciones, Listados_Medicamentos.class)));
	}

	@Test
	public void riskListsHoldSomeMedicines() {
		Opciones_Medicamentos menu = menu();
		menu.onSeccion5Clicked(null);
		// Each risk section lists only the records that carry that risk, hence the different
		// counts.
		assertEquals(6, rows(follow(menu, Listados_Medicamentos.class)));
		menu.onSeccion6Clicked(null);
		Listados_Medicamentos lactancia = follow(menu, Listados_Medicamentos.class);
		assertEquals(6, rows(lactancia));
		tapRow(lactancia, 0); // the page opens on its special-population section
		assertTrue(html(page(follow(lactancia, DatosProductoNew.class)).webview).contains("<h4 id=\"PESP\" class='open'>"));
		menu.onSeccion7Clicked(null);
		assertEquals(4, rows(follow(menu, Listados_Medicamentos.class)));
		menu.onSeccion8Clicked(null);
		assertEquals(5, rows(follow(menu, Listados_Medicamentos.class)));
		menu.onSeccion9Clicked(null);
		assertEquals(4, rows(follow(menu, Listados_Medicamentos.class)));
		menu.onSeccion10Clicked(null);
		assertEquals(3, rows(follow(menu, Listados_Medicamentos.class)));
	}

	@Test
	public void detailShowsTheRecordAndSwipesThroughItsList() throws java.io.IOException {
		DatosProductoNew detail = openMedicine(7); // Paracetamol, Suspensión
		DatosPageFragment page = page(detail);
		String html = html(page.webview);
		assertTrue(html.contains("Paracetamol") && html.contains("Suspensión 120 mg/5 mL"));
		assertTrue(html.contains("Uso en población especial") && html.contains("lactancia_ta.png"));
		// The page links the collapse script, and both script assets must exist, since
		// AssetManager.open throws IOException when one is missing.
		assertTrue(html.contains("jquery.collapse.js"));
		detail.getAssets().open("jquery.collapse.js").close();
		detail.getAssets().open("jquery.min.js").close();
		// Row 7 is record _id 2; its calculator button is shown and passes that id to Calculadora.
		assertEquals(View.VISIBLE, page.BtnCalc.getVisibility());
		page.BtnCalc.performClick();
		Intent calc = shadowOf(detail).getNextStartedActivity();
		assertEquals(Calculadora.class.getName(), calc.getComponent().getClassName());
		assertEquals("2", calc.getStringExtra(DatosPageFragment.ID_MEDIC));

		((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(8);
		// Moving the pager to position 8 shows the next row of the same list, which has no
		// calculator button.
		DatosPageFragment next = page(detail);
		assertTrue(html(next.webview).contains("Tableta 500 mg"));
		assertEquals(View.GONE, next.getView().findViewById(R.id.BtnCalc).getVisibility());
	}

	@Test
	public void detailLinksOpenTheirPagesAndTheCategoryList() {
		DatosPageFragment page = page(openMedicine(7));
		WebView web = page.webview;
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "spmfnm://LM"));
		Intent lact = shadowOf(page.getActivity()).getNextStartedActivity();
		assertEquals("CategRLact.html", lact.getStringExtra(CustomToast.EXPLICA_TX));
		assertTrue(html(open(CustomToast.class, lact).webview).contains("lactancia"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "spmfnm://E");
		assertEquals("CategREmb.html", shadowOf(page.getActivity()).getNextStartedActivity().getStringExtra(CustomToast.EXPLICA_TX));

		// The CF link carries a percent-encoded category name and opens the same list as tapping
		// that category: title Analgésicos, 3 rows.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "spmfnm://CFAnalg%C3%A9sicos -- Antipir%C3%A9ticos");
		Listados_Medicamentos list = follow(page.getActivity(), Listados_Medicamentos.class);
		assertEquals("Analgésicos", ((TextView) list.findViewById(R.id.titulo_txt)).getText().toString());
		assertEquals(3, rows(list));
	}

	@Test
	public void favouriteButtonTogglesTheFavouritesList() {
		DatosPageFragment page = page(openMedicine(7));
		// The first click adds a favourite and the second removes it. With none left, the
		// favourites list closes straight away.
		page.BtnFav.performClick();
		inicio.onListadosFavClicked(null);
		Listados_Fav favs = follow(inicio, Listados_Fav.class);
		assertEquals(1, rows(favs));
		page.BtnFav.performClick();
		inicio.onListadosFavClicked(null);
		assertTrue(follow(inicio, Listados_Fav.class).isFinishing());
	}

	/**
	 * Opens the calculator for a record, types the value into the first parameter field, runs the
	 * calculation and returns the result text.
	 */
	private static String calculate(String id, String value) {
		Calculadora calc = open(Calculadora.class, new Intent().putExtra(DatosPageFragment.ID_MEDIC, id));
		((EditText) ((View) calc.findViewById(R.id.lista_parametros)).findViewById(R.id.parametro_valor)).setText(value);
		calc.onCalcularDosisClicked(null);
		return ((TextView) calc.findViewById(R.id.resultadodosis)).getText().toString();
	}

	@Test
	public void calculatorEvaluatesTheRecordsFormulas() {
		String susp = calculate("2", "20");
		// The ml amounts fit the 120 mg/5 mL strength: 200 × 5 / 120 ≈ 8,3 and 300 × 5 / 120 =
		// 12,5, written with a decimal comma.
		assertTrue(susp, susp.contains("de 200 mg (8,3 ml) a 300 mg (12,5 ml) cada 4 a 6 horas"));
		String amp = calculate("6", "70");
		assertTrue(amp, amp.contains("Dosis calculada: 7 mg cada 4 horas"));
		String bad = calculate("2", "abc");
		// A value that does not parse leaves dashes in place of the amounts.
		assertTrue(bad, bad.contains("de - a - cada"));

		// This dose text has no parameters and a single formula giving a fixed 500 mg for [D1], so
		// an empty value still yields "500 mg cada 6 horas".
		inicio.helper.getWritableDatabase().execSQL("UPDATE Datos SET Dosis = ? WHERE _id = 1",
				new Object[] {"Dosis=1 tableta\nParam=\nFormulas=[D1]|mg#500\nDosisTotal=[D1] cada 6 horas"});
		String fixed = calculate("1", "");
		assertTrue(fixed, fixed.contains("Dosis calculada: 500 mg cada 6 horas"));
	}

	private static int sections(InfoPage info) {
		return ((LinearLayout) info.getView().findViewById(R.id.lista_secciones)).getChildCount();
	}

	@Test
	public void olderDetailPageShowsItsImageAndBuildsItsViewAgain() {
		// Putting a name in Img makes the older page show an image for record 1.
		inicio.helper.getWritableDatabase().execSQL("UPDATE Datos SET Img = ? WHERE _id = 1", new Object[] {"logo_ta"});
		InfoPage info = new InfoPage();
		Bundle args = new Bundle();
		args.putString("MedicId", "1");
		info.setArguments(args);
		FragmentManager fragments = openMedicine(7).getSupportFragmentManager();
		// The fragment is added to a live host's fragment manager, so its view is actually built.
		fragments.beginTransaction().add(android.R.id.content, info).commitNow();
		assertNotNull(((ImageView) info.getView().findViewById(R.id.ProductoIMG)).getDrawable());
		int shown = sections(info);
		// Detaching and attaching rebuilds the view, and the section count must stay the same
		// rather than grow with each rebuild.
		fragments.beginTransaction().detach(info).commitNow();
		fragments.beginTransaction().attach(info).commitNow();
		assertEquals(shown, sections(info));
	}
}

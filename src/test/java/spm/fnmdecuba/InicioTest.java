/*
 * Robolectric tests of the start screen. They cover the first-start database copy and its one-time
 * update notes, the app fonts on other screens, help and about pages with in-page back navigation,
 * and rating with a web fallback. They also cover barcode scanning with and without camera
 * permission, and buttons blocked while the database is not ready.
 */
package spm.fnmdecuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

public class InicioTest extends AppTest {

	@Test
	public void firstStartCopiesTheDatabaseAndShowsTheUpdateNotesOnce() {
		assertTrue(toasted(inicio.getString(R.string.SeVaRestablecerBD)));
		assertTrue(toasted(inicio.getString(R.string.SeActualizoOkBD)));
		// Once the copy has finished, ActualizandoBD is back at 0, and the separate favourites
		// database exists and is queryable as FavDB.
		assertEquals(0, Inicio.ActualizandoBD);
		assertTrue(new File(inicio.getApplicationInfo().dataDir, "databases/favoritos.fnm").exists());
		assertNotNull(inicio.helper.EjecutaSQL("SELECT * FROM FavDB.Favoritos"));
		assertNotNull(Inicio.MyFont_B);
		assertEquals("ver: 26.12.17", ((TextView) inicio.findViewById(R.id.ver)).getText().toString());

		// A second start of Inicio starts no activity, so the update notes appear only once.
		Inicio again = Robolectric.buildActivity(Inicio.class).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void screensShowTheirTextsInTheAppsFonts() {
		inicio.onListadosMedicamentosClicked(null);
		Opciones_Medicamentos menu = follow(inicio, Opciones_Medicamentos.class);
		// The first button is reached by position: content frame, then its scroll view, then the
		// group inside it, then that group's first child.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		TextView firstButton = (TextView) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
		assertSame(Inicio.MyFont_N, firstButton.getTypeface());
		menu.onSeccion2Clicked(null);
		Listados_Medicamentos categorias = follow(menu, Listados_Medicamentos.class);
		tapRow(categorias, 0);
		Listados_Medicamentos list = follow(categorias, Listados_Medicamentos.class);
		// A bold title gets MyFont_B and an italic subtitle gets MyFont_I, following the style
		// each view already had.
		assertSame(Inicio.MyFont_B, ((TextView) list.findViewById(R.id.titulo_txt)).getTypeface());
		assertSame(Inicio.MyFont_I, ((TextView) list.findViewById(R.id.subtitulo_txt)).getTypeface());

		// before Inicio has loaded them, the views keep their own typeface
		Inicio.MyFont_N = Inicio.MyFont_B = Inicio.MyFont_I = null;
		assertNotNull(((TextView) open(IMC.class, new Intent()).findViewById(R.id.resultado)).getTypeface());
	}

	@Test
	public void helpAndAboutPages() {
		inicio.findViewById(R.id.BtnAyuda).performClick();
		CustomToast ayuda = follow(inicio, CustomToast.class);
		assertTrue(html(ayuda.webview).contains("<h3>Ayuda</h3>"));
		// The rate-and-comment button is hidden on the help page.
		assertEquals(View.GONE, ayuda.findViewById(R.id.BtnRateAndComent).getVisibility());

		// back steps through the links opened inside the page before it closes it
		shadowOf(ayuda.webview).pushEntryToHistory("file:///android_asset/ayuda.html");
		// An internal link is taken over by the page's client, which loads it itself and returns
		// true.
		assertTrue(shadowOf(ayuda.webview).getWebViewClient().shouldOverrideUrlLoading(ayuda.webview, "file:///android_asset/acerca.html"));
		assertEquals("file:///android_asset/acerca.html", shadowOf(ayuda.webview).getLastLoadedUrl());
		shadowOf(ayuda.webview).pushEntryToHistory("file:///android_asset/acerca.html");
		ayuda.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(ayuda.isFinishing());
		// The first back steps back in the WebView history. The second comes when there is nothing
		// left to step back to, and closes the page.
		ayuda.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ayuda.isFinishing());

		inicio.findViewById(R.id.BtnInfo).performClick();
		CustomToast acerca = follow(inicio, CustomToast.class);
		assertTrue(html(acerca.webview).contains("versión 26.12.17"));
		// The about page's info button opens the update notes in another CustomToast.
		acerca.findViewById(R.id.BtnVerInfo).performClick();
		CustomToast notas = follow(acerca, CustomToast.class);
		assertTrue(html(notas.webview).contains("Novedades de la versión 26.12.17"));

		acerca.findViewById(R.id.BtnRateAndComent).performClick();
		// When a store app can take it, the rate button opens the app's market: page.
		assertEquals("market://details?id=spm.fnmdecuba", shadowOf(acerca).getNextStartedActivity().getDataString());
	}

	@Test
	public void rateFallsBackToTheWebWithoutAStore() {
		// With checkActivities on, Robolectric refuses any intent nothing resolves. Only the web
		// store page is given a handler here, so the button has to fall back to it.
		shadowOf(inicio.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=spm.fnmdecuba"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Main";
		shadowOf(inicio.getPackageManager()).addResolveInfoForIntent(web, browser);

		inicio.findViewById(R.id.BtnInfo).performClick();
		CustomToast acerca = follow(inicio, CustomToast.class);
		acerca.findViewById(R.id.BtnRateAndComent).performClick();
		assertEquals(web.getData(), shadowOf(acerca).getNextStartedActivity().getData());
	}

	@Test
	public void scanOpensTheMedicineWithThatCode() {
		// With the camera granted, the scan starts the capture screen for a result with the
		// request code checked below.
		shadowOf(inicio.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		inicio.onScanClicked(null);
		ShadowActivity.IntentForResult scan = shadowOf(inicio).getNextStartedActivityForResult();
		assertEquals(65535, scan.requestCode);
		Activity capture = open(jim.h.common.android.zxinglib.CaptureActivity.class, scan.intent);
		assertNotNull(capture.findViewById(R.id.viewfinder_view));

		// A known code opens the detail of the medicine that has it.
		shadowOf(inicio).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8500000000028"));
		shadowOf(Looper.getMainLooper()).idle();
		DatosProductoNew detail = follow(inicio, DatosProductoNew.class);
		String page = html(page(detail).webview);
		assertTrue(page.contains("Paracetamol") && page.contains("Suspensión"));

		// An unknown code shows the no-such-medicine toast instead of opening anything.
		shadowOf(inicio).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "123"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(toasted(inicio.getString(R.string.NoExisteMedic)));
	}

	@Test
	public void scanAsksForTheCameraWhenItIsMissing() {
		// Without the camera permission the click shows a toast and asks for that permission.
		inicio.onScanClicked(null);
		assertTrue(toasted(inicio.getString(R.string.ScanPermission)));
		assertEquals(Manifest.permission.CAMERA, shadowOf(inicio).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void listButtonsWaitForTheDatabase() {
		// While ActualizandoBD is 1 the buttons show the updating message. At 2 every list and
		// scan button shows the creation-error message and starts nothing. The static is reset so
		// later tests begin at 0.
		Inicio.ActualizandoBD = 1;
		inicio.onListadosMedicamentosClicked(null);
		assertTrue(toasted(inicio.getString(R.string.SeEstaActualizandoBD)));
		Inicio.ActualizandoBD = 2;
		inicio.onBuscarGlobalClicked(null);
		inicio.onScanClicked(null);
		inicio.onListadosFavClicked(null);
		inicio.onListadosMedVerClicked(null);
		assertTrue(toasted(inicio.getString(R.string.ErrorCrearBD)));
		assertNull(shadowOf(inicio).getNextStartedActivity());
		Inicio.ActualizandoBD = 0;
	}
}

/*
 * Robolectric tests of the settings screen opened from Inicio. Choosing the green theme makes
 * Inicio restart in it and swaps which launcher alias is enabled. The screen-on and zoom settings
 * reach the medicine page, and restoring the database brings its rows back while keeping the
 * favourites.
 */
package spm.fnmdecuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AjustesTest extends AppTest {

	/**
	 * Settings is started for a result, so its intent is taken from the for-result queue; the same
	 * intent is later handed back to Inicio as the reply.
	 */
	private ShadowActivity.IntentForResult openAjustes() {
		inicio.findViewById(R.id.BtnAjustes).performClick();
		return shadowOf(inicio).getNextStartedActivityForResult();
	}

	@Test
	public void greenThemeRestartsInicioInItAndSwitchesTheLauncher() {
		ShadowActivity.IntentForResult request = openAjustes();
		Ajustes ajustes = open(Ajustes.class, request.intent);
		ajustes.findViewById(R.id.logoTV).performClick();
		assertTrue(ajustes.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ajustes).getResultCode());

		// Inicio only finishes and relaunches itself once the RESULT_OK reply reaches it.
		shadowOf(inicio).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertTrue(inicio.isFinishing());
		Inicio verde = follow(inicio, Inicio.class);
		TypedValue color = new TypedValue();
		verde.getTheme().resolveAttribute(R.attr.colorPrimary, color, true);
		assertEquals(0xff669f01, color.data);
		// Exactly one launcher alias stays enabled, so the app icon matches the chosen theme.
		PackageManager pm = inicio.getPackageManager();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				pm.getComponentEnabledSetting(new ComponentName(inicio, "spm.fnmdecuba.Inicio_VERDE")));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				pm.getComponentEnabledSetting(new ComponentName(inicio, "spm.fnmdecuba.Inicio_AZUL")));
	}

	@Test
	public void screenOnAndZoomReachTheMedicinePage() {
		Ajustes ajustes = open(Ajustes.class, openAjustes().intent);
		CheckBox screenOn = ajustes.findViewById(R.id.SeepScreenOn);
		assertTrue(screenOn.isChecked());
		// Screen-on starts out checked, and this click clears it; that is why the medicine page's
		// WebView ends with keepScreenOn false.
		screenOn.performClick();
		WebView preview = ajustes.findViewById(R.id.SizeData);
		String before = html(preview);
		((SeekBar) ajustes.findViewById(R.id.ValorZoom)).setProgress(120);
		assertEquals(before, html(preview)); // the preview reloads the same text at the new scale
		ajustes.finish();
		// The zoom is read back from the stored setting after Settings has finished.
		assertEquals(120, (int) SetTema.GetZoom(inicio));

		assertFalse(page(openMedicine(0)).webview.getKeepScreenOn());
	}

	@Test
	public void restoreCopiesTheDatabaseAgainAndKeepsTheFavourites() {
		inicio.helper.AddFav("1M");
		// Emptying Datos leaves the favourite untouched, so a restore must bring back all 10 rows
		// and still report 1M as a favourite.
		inicio.helper.getWritableDatabase().execSQL("DELETE FROM Datos");
		int toasts = ShadowToast.shownToastCount();

		Ajustes ajustes = open(Ajustes.class, openAjustes().intent);
		ajustes.onRestableceBDClicked(null);
		// A restore shows exactly two toasts, counted from before Settings opened.
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		SQLiteDB db = new SQLiteDB(ajustes, ajustes);
		Cursor datos = db.EjecutaSQL("SELECT * FROM Datos");
		assertEquals(10, datos.getCount());
		assertTrue(db.IsFav("1M"));
	}
}

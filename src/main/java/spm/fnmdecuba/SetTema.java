/*
 * Keeps the app's look in step with stored preferences. setTema reads "Tema" from default
 * preferences, makes the window fullscreen, applies Theme_Azul for 0 or Theme_Verde for 1, and
 * enables the matching launcher alias while disabling the other. getTema returns the same value.
 * getMedicIcon uses that value to pick a drawable set for a dosage-form text. GetZoom reads a zoom
 * level from the separate PREFS_Zoom preference file.
 */
package spm.fnmdecuba;

import android.app.Activity;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.WindowManager;

public class SetTema {
	/**
	 * Name of the preference file that GetZoom reads. The theme is kept in default preferences
	 * instead.
	 */
	final static String PREFS_Zoom = "PREFS_Zoom";

	// Applies the saved theme and enables the matching launcher alias.
	public static void setTema(Activity activity) {
		// setTheme takes effect only before the activity inflates its views, so this must run
		// early, for example before setContentView.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		SharedPreferences TemaPrefs =
				PreferenceManager.getDefaultSharedPreferences(activity);
		int Tema = TemaPrefs.getInt("Tema", 0);
		// Values other than 0 and 1 match no case, so no style is set and both aliases keep their
		// current state.
		switch (Tema) {
		case 0: {
			activity.setTheme(R.style.Theme_Azul);

			// The other theme's alias is disabled before this one is enabled. DONT_KILL_APP keeps
			// the running process alive while the launcher entry changes.
			activity.getPackageManager()
				.setComponentEnabledSetting(new ComponentName("spm.fnmdecuba", "spm.fnmdecuba.Inicio_VERDE"),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			activity.getPackageManager()
				.setComponentEnabledSetting(new ComponentName("spm.fnmdecuba", "spm.fnmdecuba.Inicio_AZUL"),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			break;
		}
		case 1: {
			activity.setTheme(R.style.Theme_Verde);
			activity.getPackageManager()
				.setComponentEnabledSetting(new ComponentName("spm.fnmdecuba", "spm.fnmdecuba.Inicio_AZUL"),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			activity.getPackageManager()
				.setComponentEnabledSetting(new ComponentName("spm.fnmdecuba", "spm.fnmdecuba.Inicio_VERDE"),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			break;
		}
		}
	}

	public static Integer getTema(Activity activity) {
		SharedPreferences TemaPrefs =
				PreferenceManager.getDefaultSharedPreferences(activity);
		// Defaults to 0 when the preference was never written, and setTema treats 0 as Theme_Azul.
		Integer Tema = TemaPrefs.getInt("Tema", 0);
		return Tema;
	}

	/**
	 * Returns the drawable for the first keyword found in cadena, testing top to bottom with
	 * case-sensitive contains. The result is null when the theme is not 0 or 1 or when no keyword
	 * matches. A null cadena throws NullPointerException.
	 */
	public static Integer getMedicIcon(Activity activity, String cadena) {
		Integer Tema = getTema(activity);
		switch (Tema) {
		case 0: {
			// Longer keywords come before their prefixes. "Polvo para suspensión" matches "Polvo
			// para" and gets polvo_suspension_ta, whereas testing "Polvo" first would return
			// polvo_ta. "Solución oral" and "Ungüento oftálmico" follow the same rule.
			if (cadena.contains("Cápsula"))
				return R.drawable.capsula_ta;
			else if (cadena.contains("Aerosol"))
				return R.drawable.aerosol_ta;
			else if (cadena.contains("Ampolleta"))
				return R.drawable.ampolleta_ta;
			else if (cadena.contains("Bulbo"))
				return R.drawable.bulbo_ta;
			else if (cadena.contains("Carpule"))
				return R.drawable.carpule_ta;
			else if (cadena.contains("Champú"))
				return R.drawable.champu_ta;
			else if (cadena.contains("Colirio"))
				return R.drawable.colirio_ta;
			else if (cadena.contains("Crema"))
				return R.drawable.crema_ta;
			else if (cadena.contains("Elixir"))
				return R.drawable.elixir_ta;
			else if (cadena.contains("Frasco"))
				return R.drawable.frasco_ta;
			else if (cadena.contains("Jalea"))
				return R.drawable.jalea_ta;
			else if (cadena.contains("Jarabe"))
				return R.drawable.jarabe_ta;
			else if (cadena.contains("Liofilizado"))
				return R.drawable.liofilizado_ta;
			else if (cadena.contains("Líquido"))
				return R.drawable.liquido_ta;
			else if (cadena.contains("Loción"))
				return R.drawable.locion_ta;
			else if (cadena.contains("Gas"))
				return R.drawable.gas_ta;
			else if (cadena.contains("Gel"))
				return R.drawable.geloftalm_ta;
			else if (cadena.contains("Gotas"))
				return R.drawable.gotas_ta;
			else if (cadena.contains("Óvulo"))
				return R.drawable.ovulo_ta;
			else if (cadena.contains("Polvo para"))
				return R.drawable.polvo_suspension_ta;
			else if (cadena.contains("Polvo"))
				return R.drawable.polvo_ta;
			else if (cadena.contains("Solución oral"))
				return R.drawable.solucion_oral_ta;
			else if (cadena.contains("Solución"))
				return R.drawable.solucion_ta;
			else if (cadena.contains("Spray"))
				return R.drawable.spray_ta;
			else if (cadena.contains("Supositorio"))
				return R.drawable.supositorio_ta;
			else if (cadena.contains("Suspensión"))
				return R.drawable.suspension_ta;
			else if (cadena.contains("Tableta"))
				return R.drawable.tableta_ta;
			else if (cadena.contains("Ungüento oftálmico"))
				return R.drawable.geloftalm_ta;
			else if (cadena.contains("Ungüento"))
				return R.drawable.unguento_ta;
			else if (cadena.contains("Vial"))
				return R.drawable.vial_ta;
			else if (cadena.contains("Planta medicinal"))
				return R.drawable.fito_ta;
			else if (cadena.contains("CategFarm"))
				return R.drawable.listadocategbtn_ta;
			// When nothing matches for theme 0, control falls through to the final null.
			break;
		}
		case 1: {
            // Uses the same keywords as theme 0, mapped to the _tv drawables. Only Bulbo and
            // Aerosol swap places, which changes the result only for a text containing both.
            if (cadena.contains("Cápsula"))
                return R.drawable.capsula_tv;
            else if (cadena.contains("Bulbo"))
                return R.drawable.bulbo_tv;
            else if (cadena.contains("Aerosol"))
                return R.drawable.aerosol_tv;
            else if (cadena.contains("Ampolleta"))
                return R.drawable.ampolleta_tv;
            else if (cadena.contains("Carpule"))
                return R.drawable.carpule_tv;
            else if (cadena.contains("Champú"))
                return R.drawable.champu_tv;
            else if (cadena.contains("Colirio"))
                return R.drawable.colirio_tv;
            else if (cadena.contains("Crema"))
                return R.drawable.crema_tv;
            else if (cadena.contains("Elixir"))
                return R.drawable.elixir_tv;
            else if (cadena.contains("Frasco"))
                return R.drawable.frasco_tv;
            else if (cadena.contains("Jalea"))
                return R.drawable.jalea_tv;
            else if (cadena.contains("Jarabe"))
                return R.drawable.jarabe_tv;
            else if (cadena.contains("Liofilizado"))
                return R.drawable.liofilizado_tv;
            else if (cadena.contains("Líquido"))
                return R.drawable.liquido_tv;
            else if (cadena.contains("Loción"))
                return R.drawable.locion_tv;
            else if (cadena.contains("Gas"))
                return R.drawable.gas_tv;
            else if (cadena.contains("Gel"))
                return R.drawable.geloftalm_tv;
            else if (cadena.contains("Gotas"))
                return R.drawable.gotas_tv;
            else if (cadena.contains("Óvulo"))
                return R.drawable.ovulo_tv;
            else if (cadena.contains("Polvo para"))
                return R.drawable.polvo_suspension_tv;
            else if (cadena.contains("Polvo"))
                return R.drawable.polvo_tv;
            else if (cadena.contains("Solución oral"))
                return R.drawable.solucion_oral_tv;
            else if (cadena.contains("Solución"))
                return R.drawable.solucion_tv;
            else if (cadena.contains("Spray"))
                return R.drawable.spray_tv;
            else if (cadena.contains("Supositorio"))
                return R.drawable.supositorio_tv;
            else if (cadena.contains("Suspensión"))
                return R.drawable.suspension_tv;
            else if (cadena.contains("Tableta"))
                return R.drawable.tableta_tv;
            else if (cadena.contains("Ungüento oftálmico"))
                return R.drawable.geloftalm_tv;
            else if (cadena.contains("Ungüento"))
                return R.drawable.unguento_tv;
            else if (cadena.contains("Vial"))
                return R.drawable.vial_tv;
            else if (cadena.contains("Planta medicinal"))
                return R.drawable.fito_tv;
            else if (cadena.contains("CategFarm"))
                return R.drawable.listadocategbtn_tv;
        }
		}
		// Reached after no keyword matches in either case, or for any other theme.
		return null;
	}
	public static Integer GetZoom(Activity activity) {
		try {
			SharedPreferences settings =
					activity.getSharedPreferences(PREFS_Zoom, Activity.MODE_PRIVATE);
			// The level is stored as a string, so it is parsed here.
			String Product_ZLstr = settings.getString("Product_ZL", "");
			// An empty or missing value gives 75 and "120" gives 120. Non-numeric text throws
			// NumberFormatException, which is caught and also gives 75.
			if (Product_ZLstr.length() > 0)
				return Integer.parseInt(Product_ZLstr);
		} catch (Exception e) {
		}
		return 75;
	}
}

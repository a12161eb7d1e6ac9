package spm.fnmdecuba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps the tests share: start the app at Inicio, as a user does, then follow the screens it
 * opens and read what they show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	Inicio inicio;

	@Before
	public void startApp() {
		Inicio.ActualizandoBD = 0;
		inicio = Robolectric.buildActivity(Inicio.class).setup().get();
		shadowOf(inicio).getNextStartedActivity(); // the update notes of a first start
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen that the given one started last, checking that it is of the given class. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	static boolean toasted(String text) {
		return ShadowToast.showedCustomToast(text, R.id.text);
	}

	static String html(WebView page) {
		return shadowOf(page).getLastLoadDataWithBaseURL().data;
	}

	/** Opens, as a user does, the medicine at the given row of the alphabetical list. */
	DatosProductoNew openMedicine(int row) {
		inicio.onListadosMedicamentosClicked(null);
		Opciones_Medicamentos menu = follow(inicio, Opciones_Medicamentos.class);
		menu.onSeccion1Clicked(null);
		Listados_Medicamentos list = follow(menu, Listados_Medicamentos.class);
		tapRow(list, row);
		return follow(list, DatosProductoNew.class);
	}

	/** The medicine page that the detail screen shows. */
	static DatosPageFragment page(DatosProductoNew detail) {
		ViewPager pager = detail.findViewById(R.id.pager);
		return (DatosPageFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
	}

	static int rows(Activity list) {
		return ((ListView) list.findViewById(android.R.id.list)).getAdapter().getCount();
	}

	static void tapRow(Activity list, int position) {
		ListView rows = list.findViewById(android.R.id.list);
		View row = rows.getAdapter().getView(position, null, rows);
		rows.performItemClick(row, position, position);
	}
}

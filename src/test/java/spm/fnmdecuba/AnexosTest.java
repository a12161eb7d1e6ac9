/*
 * Walks the annex menu from Inicio through the body-mass index calculator, the drip-rate
 * calculator and the equivalence tables page, and checks what each one shows.
 */
package spm.fnmdecuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

public class AnexosTest extends AppTest {

	@Test
	public void bodyMassIndexDripRateAndTables() {
		inicio.onAnexosClicked(null);
		Anexos anexos = follow(inicio, Anexos.class);

		anexos.onAnexo1Clicked(null);
		IMC imc = follow(anexos, IMC.class);
		((EditText) imc.findViewById(R.id.peso)).setText("70");
		((EditText) imc.findViewById(R.id.talla)).setText("175");
		imc.onCalcularClicked(null);
		// 70 kg at 175 cm gives 22.857…, which the 0.# pattern rounds to 22.9, in the normal band.
		assertEquals("IMC: 22.9 (normal)", ((TextView) imc.findViewById(R.id.resultado)).getText().toString());
		((EditText) imc.findViewById(R.id.talla)).setText("");
		imc.onCalcularClicked(null);
		// Clearing the height makes parsing fail, so a toast appears instead of a result.
		assertTrue(toasted("Entre el peso y la talla en números"));

		anexos.onAnexo2Clicked(null);
		GoteoMin goteo = follow(anexos, GoteoMin.class);
		((EditText) goteo.findViewById(R.id.volumen)).setText("1000");
		((EditText) goteo.findViewById(R.id.horas)).setText("8");
		goteo.onCalcularClicked(null);
		// 1000 ml over 8 h gives 1000 × 20 / 480 ≈ 41.67 drops, shown as 41.7, and 1000 / 8 = 125
		// microdrops; the 0.# pattern drops the zero decimal.
		assertEquals("41.7 gotas/min\n125 microgotas/min", ((TextView) goteo.findViewById(R.id.resultado)).getText().toString());

		anexos.onAnexo3Clicked(null);
		assertTrue(html(follow(anexos, CustomToast.class).webview).contains("Tablas de equivalencias"));
	}
}

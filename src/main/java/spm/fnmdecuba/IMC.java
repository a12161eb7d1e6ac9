/*
 * Computes a body-mass index from a weight in kg and a height typed in cm, then shows it with one
 * decimal and its class; a field that does not parse gives a toast instead.
 */
package spm.fnmdecuba;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Anexo 1: body-mass index, weight (kg) over the square of the height (m), with its WHO class.
 */
public class IMC extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetTema.setTema(this);
		setContentView(R.layout.imc);
		SetFont.setFont((ViewGroup) getWindow().getDecorView(), this);
	}

	public void onCalcularClicked(View v) {
		try {
			double Peso = Double.parseDouble(((EditText) findViewById(R.id.peso)).getText().toString());
			// The height is typed in centimetres, so 70 kg at 175 gives 70 / (1.75 × 1.75) ≈
			// 22.86, shown as 22.9.
			double Talla = Double.parseDouble(((EditText) findViewById(R.id.talla)).getText().toString()) / 100;
			double Indice = Peso / (Talla * Talla);
			// Each bound belongs to the class above it, so 18.5 counts as normal and 25 as
			// sobrepeso.
			String Clase = Indice < 18.5 ? "bajo peso" : Indice < 25 ? "normal" : Indice < 30 ? "sobrepeso" : "obesidad";
			((TextView) findViewById(R.id.resultado)).setText("IMC: " + new DecimalFormat("0.#").format(Indice) + " (" + Clase + ")");
		} catch (NumberFormatException e) {
			// An empty or non-numeric field makes parseDouble throw, so no result is written.
			ShowToast.ShowToast("Entre el peso y la talla en números", this);
		}
	}
}

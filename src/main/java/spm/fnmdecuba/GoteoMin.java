package spm.fnmdecuba;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Anexo 2: drip rate for a volume (ml) given in a time (hours), in drops per minute at 20 drops
 * per ml and in microdrops per minute.
 */
public class GoteoMin extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetTema.setTema(this);
		setContentView(R.layout.goteomin);
		SetFont.setFont((ViewGroup) getWindow().getDecorView(), this);
	}

	public void onCalcularClicked(View v) {
		try {
			double Volumen = Double.parseDouble(((EditText) findViewById(R.id.volumen)).getText().toString());
			double Horas = Double.parseDouble(((EditText) findViewById(R.id.horas)).getText().toString());
			DecimalFormat df = new DecimalFormat("0.#");
			((TextView) findViewById(R.id.resultado)).setText(df.format(Volumen * 20 / (Horas * 60)) + " gotas/min\n"
					+ df.format(Volumen / Horas) + " microgotas/min");
		} catch (NumberFormatException e) {
			ShowToast.ShowToast("Entre el volumen y el tiempo en números", this);
		}
	}
}

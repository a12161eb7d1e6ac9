/*
 * Menu of annex screens whose three click handlers each start an activity; the third passes
 * anexos.html to CustomToast as the spm.fnmdecuba._EXPLICA_TX extra.
 */
package spm.fnmdecuba;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class Anexos extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Asignamos el TEMA a la activity//
		SetTema.setTema(this);		

		setContentView(R.layout.opciones_anexos);
		// Runs after setContentView so the layout's views already hang under the decor view.
		SetFont.setFont((ViewGroup) getWindow().getDecorView(), this);
	}

	public void onAnexo1Clicked(View view) {
		startActivity(new Intent(this, IMC.class));  
	}
	public void onAnexo2Clicked(View view) {
		startActivity(new Intent(this, GoteoMin.class));  
	}
	public void onAnexo3Clicked(View view) {
		Intent b = new Intent(this, CustomToast.class);
		b.putExtra("spm.fnmdecuba._EXPLICA_TX", "anexos.html");
		startActivity(b);
	}
}

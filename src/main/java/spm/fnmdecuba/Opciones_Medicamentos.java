/*
 * Main menu for the medicines section. onCreate resets Listados_Medicamentos.LISTADO_ORIGEN to 0,
 * and each button handler starts Listados_Medicamentos with a query whose columns are aliased
 * title, subtitle and subtitle1, plus a heading. The headings "Categoría Farmacológica" and
 * "Presentación" must match the strings the listing compares, because they switch its icons and
 * change a tap from opening product details to opening a further listing.
 */
package spm.fnmdecuba;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class Opciones_Medicamentos extends Activity {
	/**
	 * Two sort keys: the title with its ten accented vowels folded to plain ones, then the
	 * subtitle folded the same way; in the category and presentation lists the subtitle is '' and
	 * does not change the order.
	 */
	String AccentWordsReplace = "replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(title,'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U'),'á','a'),'é','e'),'í','i'),'ó','o'),'ú','u')"+
								", replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(subtitle,'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U'),'á','a'),'é','e'),'í','i'),'ó','o'),'ú','u')";
	
	/**
	 * Same key strings as in Listados_Medicamentos, so its getStringExtra calls find these extras.
	 */
	public static final String StrTITULO = "spm.fnmdecuba._TITULO";
	public static final String StrSQL = "spm.fnmdecuba._SQL";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetTema.setTema(this);
		setContentView(R.layout.opciones_medicamentos);
		SetFont.setFont((ViewGroup) getWindow().getDecorView(), this);
		
		// Origin 0 makes the listing take both its SQL and its heading from the intent.
		Listados_Medicamentos.LISTADO_ORIGEN = 0; // Principio de todo
	}

	public void onSeccion1Clicked(View v) {
		Intent intent = new Intent(this, Listados_Medicamentos.class);
		intent.putExtra(Opciones_Medicamentos.StrSQL, "SELECT _id, "
							+" producto 'title',"
							+" presentacion 'subtitle',"
							+" presentacion1 'subtitle1' FROM datos ORDER BY " + AccentWordsReplace);
		intent.putExtra(Opciones_Medicamentos.StrTITULO, "Orden Alfabético");
		startActivity(intent);
	}

	public void onSeccion2Clicked(View v) {
		Intent intent = new Intent(this, Listados_Medicamentos.class);

		// GROUP BY gives one row per category name and the WHERE drops empty names; _id then comes
		// from one of the grouped rows.
		intent.putExtra(Opciones_Medicamentos.StrSQL, "SELECT _id, "
							+" categfarm 'title',"
							+" '' 'subtitle',"
							+" '' 'subtitle1', 'Categoría Farmacológica' 'Grupo' FROM CategFarm WHERE categfarm <>'' GROUP BY categfarm ORDER BY " + AccentWordsReplace);
		intent.putExtra(Opciones_Medicamentos.StrTITULO, "Categoría Farmacológica");
		startActivity(intent);
	}
	
	public void onSeccion4Clicked(View v) {
		Intent intent = new Intent(this, Listados_Medicamentos.class);
		// One row per distinct presentation; tapping one in the listing lists the products with
		// that exact presentation.
		intent.putExtra(Opciones_Medicamentos.StrSQL, "SELECT _id, "
							+" presentacion 'title',"
							+" '' 'subtitle',"
							+" '' 'subtitle1', 'Presentación' 'Grupo' FROM datos GROUP BY presentacion ORDER BY " + AccentWordsReplace);
		intent.putExtra(Opciones_Medicamentos.StrTITULO, "Presentación");
		startActivity(intent);
	}	
	
	public void onSeccion5Clicked(View v) {
		Intent intent = new Intent(this, Listados_Medicamentos.class);
		// This and the special-population lists that follow keep products whose PoblacEspec or
		// Precauciones text contains a marker such as 'E:'; LIKE matches it anywhere in the text.
		intent.putExtra(Opciones_Medicamentos.StrSQL, "SELECT _id, "
							+" producto 'title',"
							+" presentacion 'subtitle',"
							+" presentacion1 'subtitle1',"
							+" 'Producto-Embarazo' 'Grupo' FROM datos WHERE (PoblacEspec LIKE '%E:%') OR (Precauciones LIKE '%E:%') ORDER BY " + AccentWordsReplace);
		intent.putExtra(Opciones_Medicamentos.StrTITULO, "Riesgo en Embarazo");
		startActivity(intent);
	}
	
	public void onSeccion6Clicked(View v) {
		Intent intent = new Intent(this, Listados_Medicamentos.class);
		intent.putExtra(Opciones_Medicamentos.StrSQL, "SELECT _id, "
							+" producto 'title',"
							+" presentacion 'subtitle',"
							+" presentacion1 'subtitle1',"
							+" 'Producto-Lactancia' 'Grupo' FROM datos WHERE (PoblacEspec LIKE '%LM:%') OR (Precauciones LIKE '%LM:%') ORDER BY " + AccentWordsReplace);
		intent.putExtra(Opciones_Medicamentos.StrTITULO, "Riesgo en Lactancia");
		startActivity(intent);
	}
	
	public void onSeccion7Clicked(View v) {
		Intent intent = new Intent(this, Listados_Medicamentos.class);
		intent.putExtra(Opciones_Medicamentos.StrSQL, "SELECT _id, "
							+" producto 'title',"
							+" presentacion 'subtitle',"
							+" presentacion1 'subtitle1',"
							+" 'Producto-DH' 'Grupo' FROM datos WHERE (PoblacEspec LIKE '%DH:%') OR (Precauciones LIKE '%DH:%') ORDER BY " + AccentWordsReplace);
		intent.putExtra(Opciones_Medicamentos.StrTITULO, "Deficiencia Hepática");
		startActivity(intent);
	}	

	public void onSeccion8Clicked(View v) {
		Intent intent = new Intent(this, Listados_Medicamentos.class);
		intent.putExtra(Opciones_Medicamentos.StrSQL, "SELECT _id, "
							+" producto 'title',"
							+" presentacion 'subtitle',"
							+" presentacion1 'subtitle1',"
							+" 'Producto-DR' 'Grupo' FROM datos WHERE (PoblacEspec LIKE '%DR:%') OR (Precauciones LIKE '%DR:%') ORDER BY " + AccentWordsReplace);
		intent.putExtra(Opciones_Medicamentos.StrTITULO, "Deficiencia Renal");
		startActivity(intent);
	}
	
	public void onSeccion9Clicked(View v) {
		Intent intent = new Intent(this, Listados_Medicamentos.class);
		// Unlike the other lists, the two columns are matched with different markers, 'AM:' and
		// 'Adulto mayor:'.
		intent.putExtra(Opciones_Medicamentos.StrSQL, "SELECT _id, "
							+" producto 'title',"
							+" presentacion 'subtitle',"
							+" presentacion1 'subtitle1',"
							+" 'Producto-AdultoM' 'Grupo' FROM datos WHERE (PoblacEspec LIKE '%AM:%') OR (Precauciones LIKE '%Adulto mayor:%') ORDER BY " + AccentWordsReplace);
		intent.putExtra(Opciones_Medicamentos.StrTITULO, "Riesgo en Adulto Mayor");
		startActivity(intent);
	}
	
	public void onSeccion10Clicked(View v) {
		Intent intent = new Intent(this, Listados_Medicamentos.class);
		intent.putExtra(Opciones_Medicamentos.StrSQL, "SELECT _id, "
							+" producto 'title',"
							+" presentacion 'subtitle',"
							+" presentacion1 'subtitle1',"
							+" 'Producto-Nino' 'Grupo' FROM datos WHERE (PoblacEspec LIKE '%Niños:%') OR (Precauciones LIKE '%Niños:%') ORDER BY " + AccentWordsReplace);
		intent.putExtra(Opciones_Medicamentos.StrTITULO, "Riesgo en el Niño");
		startActivity(intent);
	}
}

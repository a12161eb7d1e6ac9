/*
 * Menu screen for the phytomedicine section: each button handler opens Listados_Fito with an SQL
 * query and a heading in the intent, one listing every FitoMed product alphabetically and one
 * listing the CategFito actions.
 */
package spm.fnmdecuba;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Opciones_Fito extends Activity  {
	public static final String StrTITULO = "spm.fnmdecuba._TITULO";
	public static final String StrSQL = "spm.fnmdecuba._SQL";
	public static final String ID_MEDIC = "spm.fnmdecuba._ID";
	public static final String PRODUCTO_TITULO = "spm.fnmdecuba._PRODUCTO_TITULO";
	public static final String ShowInHTML_TAG = "spm.fnmdecuba._ShowInHTML";
	
	/**
	 * Same accent-folding expression as in the medicines listing, applied to the title alias so
	 * that accented names sort with their plain forms.
	 */
	String AccentWordsReplace = "replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(title,'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U'),'á','a'),'é','e'),'í','i'),'ó','o'),'ú','u')";
	List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				SetTema.setTema(this);
		setContentView(R.layout.opciones_fito);
		SetFont.setFont((ViewGroup) getWindow().getDecorView(), this);
	}	
	
	/**
	 * Public with a single View parameter, the form a layout onClick attribute requires; the
	 * columns are aliased title, subtitle and Grupo.
	 */
	public void onSeccion1Clicked(View v) {
		Intent intent = new Intent(this, Listados_Fito.class);
		intent.putExtra(Opciones_Fito.StrSQL, "SELECT _id, "
							+" Producto 'title',"
							+" NombCient 'subtitle',"
							+" 'Nombre' 'Grupo' FROM FitoMed ORDER BY " + AccentWordsReplace);
		intent.putExtra(Opciones_Fito.StrTITULO, "Orden Alfabético");
		startActivity(intent);
	}

	public void onSeccion2Clicked(View v) {
		Intent intent = new Intent(this, Listados_Fito.class);
		intent.putExtra(Opciones_Fito.StrSQL, "SELECT _id, "
							+" CategFito 'title',"
							+" '' 'subtitle',"
							+" 'Acción Farmacológica' 'Grupo' FROM CategFito ORDER BY " + AccentWordsReplace);
		intent.putExtra(Opciones_Fito.StrTITULO, "Acción Farmacológica");
		startActivity(intent);
	}
	
}

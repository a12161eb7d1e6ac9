/*
 * Builds a global search screen over the medicines database. onCreate runs one UNION query over
 * categories, products and medicinal plants, and turns each row into a map of id, group, title,
 * subtitle and icon. It hands that list to an autocomplete box whose custom adapter filters by
 * substring, and picking a suggestion opens a detail or listing screen chosen by the row's group.
 * onBuscarContenidoClicked builds a separate LIKE query from the content box and the checked
 * section boxes, and opens a results list only when that query returns rows. The cursor and helper
 * opened in onCreate are closed in onDestroy.
 */
package spm.fnmdecuba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BuscarGlobal extends Activity {
	/**
	 * Intent extra keys written by this screen for the screens it opens.
	 */
	public static final String PRODUCTO_TITULO = "spm.fnmdecuba._PRODUCTO_TITULO";
	public static final String ID_MEDIC = "spm.fnmdecuba._ID";
	public static final String ID_MEDIC_INDEX = "spm.fnmdecuba._ID_MEDIC_INDEX";
	public static final String Listado_SQL = "spm.fnmdecuba._Listado_SQL";
	public static final String StrSQL = "spm.fnmdecuba._SQL";
	public static final String ShowInHTML_TAG = "spm.fnmdecuba._ShowInHTML";
	
	public static Locale loc = Locale.getDefault();
	/**
	 * SQL expression that maps the ten accented vowels (upper and lower case) to plain ones in
	 * title and subtitle, used as two ORDER BY terms so that "Ácido" sorts as "Acido" beside
	 * unaccented entries.
	 */
	String AccentWordsReplace = "replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(title,'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U'),'á','a'),'é','e'),'í','i'),'ó','o'),'ú','u'), replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(subtitle,'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U'),'á','a'),'é','e'),'í','i'),'ó','o'),'ú','u')";
	AutoCompleteTextView buscartxt = null;
	EditText buscarcontenido = null;
	CheckBox checkBoxIndicaciones = null;
	CheckBox checkBoxDescripcion = null;
	CheckBox checkBoxContraindicaciones = null;
	CheckBox checkBoxInteracciones = null;
	CheckBox checkBoxPrecauciones = null;
	CheckBox checkBoxReaccionesAdversas = null;
	CheckBox checkBoxPlantasMedicinales = null;
	/**
	 * Text of the autocomplete box as it was just before its last change; the item click restores
	 * it after the box replaces the typed text with the chosen item.
	 */
	String BuscarSubTxt = "";
	/**
	 * Also the adapter's data list: the filter clears and refills it, so after filtering it holds
	 * exactly the rows shown in the dropdown.
	 */
	List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

	Cursor c = null;
	SQLiteDB helper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SetTema.setTema(this);
		setContentView(R.layout.buscarglobal);

		// Aplica la fuente a todos los TextView del layout
		SetFont.setFont((ViewGroup)getWindow().getDecorView(), this);

		Spanned buscarcontenido_hint = Html.fromHtml(getString(R.string.enterhint1));
		buscarcontenido = findViewById(R.id.buscarcontenido);
		buscarcontenido.setHint(buscarcontenido_hint);

		Spanned buscartxt_hint = Html.fromHtml(getString(R.string.enterhint2));
		buscartxt = findViewById(R.id.buscartxt);
		buscartxt.setHint(buscartxt_hint);

		buscartxt.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {}
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// Runs before every edit, including the replacement made on item selection, so it
				// still holds the typed query at click time.
				BuscarSubTxt = buscartxt.getEditableText().toString();
			}	
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
		});

		checkBoxIndicaciones = findViewById(R.id.checkBoxIndicaciones);
		checkBoxDescripcion = findViewById(R.id.checkBoxDescripcion);
		checkBoxContraindicaciones = findViewById(R.id.checkBoxContraindicaciones);
		checkBoxInteracciones = findViewById(R.id.checkBoxInteracciones);
		checkBoxPrecauciones = findViewById(R.id.checkBoxPrecauciones);
		checkBoxReaccionesAdversas = findViewById(R.id.checkBoxReaccionesAdversas);

		checkBoxPlantasMedicinales = findViewById(R.id.checkBoxFito);

		// Every UNION branch yields the same five columns, and the Grupo label drives the icon,
		// the subtitle and the click routing; categories are grouped by name so each name appears
		// once, and empty names are dropped.
		String SQLStr = "SELECT * FROM " +
				"(SELECT _id, categfarm 'title', '' 'subtitle', '' 'subtitle1', 'Categoría Farmacológica' 'Grupo' FROM CategFarm WHERE " +
				"categfarm <>'' GROUP BY categfarm " +
				"UNION " +
				"SELECT _id, producto 'title', presentacion  'subtitle', presentacion1 'subtitle1', 'Nombre del Producto' 'Grupo' FROM datos " +
				"UNION " +
				"SELECT _id,  producto 'title', '' 'subtitle', '' 'subtitle1', 'FitoMed' 'Grupo' FROM FitoMed" +
				") " +
				"ORDER BY " + AccentWordsReplace;

		helper = new SQLiteDB(this, this);
		c = helper.EjecutaSQL(SQLStr);

		// limpia la lista
		aList.clear();

		// Coloca los valores de icono, título y subtítulo en la lista
		String subtitle = "";
		// Each row sets both values, because every UNION branch yields one of the three Grupo
		// labels handled below.
		String IconStr = "";
		
		// With no rows, no adapter or listeners are attached and the box offers no suggestions.
		if (c.moveToFirst()) {
			// Ties the cursor to the activity lifecycle.
			startManagingCursor(c);
			do {
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("_id", helper.getFieldByName(c, "_id"));
				hm.put("Grupo", helper.getFieldByName(c, "Grupo"));

				String TitleStr = helper.getFieldByName(c, "title").toUpperCase(loc);
				// A null presentacion1 becomes "" so the joined subtitle never contains "null".
				String subtitle1 = (helper.getFieldByName(c, "subtitle1") != null ? helper.getFieldByName(c, "subtitle1") : "");

				if(helper.getFieldByName(c, "Grupo").equals("Nombre del Producto"))
				{
					// For products, the presentation text is the key used to pick the icon.
					IconStr = helper.getFieldByName(c, "subtitle");
					subtitle = helper.getFieldByName(c, "subtitle") + " " + subtitle1;
				}
				
				if((helper.getFieldByName(c, "Grupo").equals("Categoría Farmacológica")))
				{
					subtitle = helper.getFieldByName(c, "subtitle");

					// Splits "TITLE -- SUB" assuming one space on each side of "--": for
					// "ANALGÉSICOS -- OPIOIDES", Sep is 12, the subtitle is substring(15) =
					// "OPIOIDES" and the title is substring(0, 11) = "ANALGÉSICOS"; a title
					// starting with "--" (Sep 0) is not split.
					int Sep = TitleStr.indexOf("--",0);

					if (Sep > 0)
					{
						subtitle  = TitleStr.substring(Sep + 3);
						TitleStr  = TitleStr.substring(0, Sep - 1).toUpperCase(loc);
					}
					else TitleStr  = TitleStr.toUpperCase(loc);

					IconStr = "CategFarm";
				}
				
				if((helper.getFieldByName(c, "Grupo").equals("FitoMed")))
				{
					subtitle = "Planta medicinal";
					IconStr = "Planta medicinal";
				}
				
				hm.put("title", TitleStr);
				hm.put("subtitle", subtitle);
				// Stored as a string because SimpleAdapter binds string values, parsing a numeric
				// string as an image resource id.
				hm.put("icon", Integer.toString(SetTema.getMedicIcon(this, IconStr)));

				aList.add(hm);
			} while (c.moveToNext());

			String[] from = { "icon", "title", "subtitle" };
			int[] to = { R.id.icon, R.id.title, R.id.subtitle };

			// Llenado de la lista "on the fly"
			CustomSimpleAdapter CSA1 = new CustomSimpleAdapter(getBaseContext(), aList, R.layout.row, from, to);

			// Suggestions appear after two characters, the same minimum the touch listener checks.
			buscartxt.setThreshold(2);
			buscartxt.setAdapter(CSA1);

			// Para mostrar la lista desplegable apenas se toque el cuadro de texto
			buscartxt.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (buscartxt.getText().toString().length() >= 2) {
						buscartxt.showDropDown();
						buscartxt.requestFocus();
					}
					// Returning false lets the touch continue to the view's own handling (cursor
					// placement, keyboard).
					return false;
				}
			});

			// Acción cuando se hace click a un item de la lista desplegada
			buscartxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position refers to the filtered dropdown; because the filter keeps aList
					// equal to the shown rows, indexOf maps the clicked map back into aList.
					int IndiceClick = aList.indexOf(parent.getItemAtPosition(position));
					String SearchValueID = aList.get(IndiceClick).get("_id");
					String GrupoTit = aList.get(IndiceClick).get("Grupo");
					String SearchValue = aList.get(IndiceClick).get("title").trim();
					String SearchValueSub = aList.get(IndiceClick).get("subtitle").trim();
					// Rebuilds the category's original "TITLE -- SUB" form, e.g. "ANALGÉSICOS" + "
					// -- OPIOIDES", for the LIKE match below.
					if(SearchValueSub.length() > 0) SearchValueSub = " -- " + SearchValueSub;

					buscartxt.setText(BuscarSubTxt);

					if(GrupoTit.equals("Nombre del Producto")) //Abre pantalla DatosProducto
					{
						Intent i = new Intent(BuscarGlobal.this, DatosProductoNew.class);
						i.putExtra(ID_MEDIC, SearchValueID);
						i.putExtra(ID_MEDIC_INDEX, "" + position);
						i.putExtra(PRODUCTO_TITULO, SearchValue);
						i.putExtra(Listado_SQL, "SELECT * FROM Datos WHERE _id=" + SearchValueID);
						// LISTADO_ORIGEN is a static field on the target class, set before the
						// activity starts.
						DatosProductoNew.LISTADO_ORIGEN = 1;
						startActivity(i);
					}
					else if(GrupoTit.equals("Categoría Farmacológica")) //Abre pantalla Listado_Medicamentos
					{
						Listados_Medicamentos.LISTADO_ORIGEN = 1;
						Intent i = new Intent(BuscarGlobal.this, Listados_Medicamentos.class);
						SearchValue = SearchValue + SearchValueSub;
						// The category text is lowercased and matched as a substring anywhere in
						// CategFarm.
						i.putExtra(StrSQL, "SELECT _id,  producto 'title', presentacion  'subtitle', presentacion1 'subtitle1', 'Nombre del Producto' 'Grupo' FROM Datos WHERE CategFarm LIKE '%" + SearchValue.toLowerCase(loc) + "%' ORDER BY CategFarm");
						startActivity(i);
					}
					else if(GrupoTit.equals("FitoMed")) //Abre pantalla DatosProducto
					{
						Intent i = new Intent(BuscarGlobal.this, DatosProductoNew.class);
						i.putExtra(ID_MEDIC, SearchValueID);
						i.putExtra(ID_MEDIC_INDEX, "" + position);
						i.putExtra(PRODUCTO_TITULO, SearchValue);
						i.putExtra(Listado_SQL, "SELECT * FROM FitoMed WHERE _id=" + SearchValueID);
						DatosProductoNew.LISTADO_ORIGEN = 2;
						startActivity(i);
					}
					
					// Puts the caret at the end of the restored text.
					buscartxt.setSelection(buscartxt.getText().length());
				}
			});
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		helper.close();
		c.close();
	}
	
	public void onBuscarContenidoClicked(View v) {
		Listados_Medicamentos.LISTADO_ORIGEN = 1;
		
		// Requires non-blank text and at least one checked section.
		if ((buscarcontenido.getText().toString().trim().length() == 0) ||
				(!checkBoxDescripcion.isChecked() &&
				!checkBoxIndicaciones.isChecked() &&
				!checkBoxInteracciones.isChecked() &&
				!checkBoxPrecauciones.isChecked() &&
				!checkBoxContraindicaciones.isChecked() &&
				!checkBoxPlantasMedicinales.isChecked() && 
				!checkBoxReaccionesAdversas.isChecked()))
		{
			ShowToast.ShowToast("Debe entrar algún texto y seleccionar al menos un acápite para la búsqueda", this);
		}
		else
		{
			// Normalises separators, where ',' means OR and ';' means AND: runs collapse to one,
			// the first separator of a mixed pair wins, and one leading and one trailing separator
			// are stripped, e.g. "a,,;b;" → "a,,b;" → "a,b;" → "a,b".
			String s1 = buscarcontenido.getText().toString();
			while(s1.contains(";;")) s1 = s1.replaceAll("(\\;;+)", ";");
			while(s1.contains(";,")) s1 = s1.replaceAll("(\\;,+)", ";");
			while(s1.contains(",;")) s1 = s1.replaceAll("(\\,;+)", ",");
			while(s1.contains(",,")) s1 = s1.replaceAll("(\\,,+)", ",");
			if(s1.startsWith(",") || s1.startsWith(";")) s1 = s1.substring(1);
			if(s1.endsWith(",") || s1.endsWith(";")) s1 = s1.substring(0, s1.length() - 1);

			buscarcontenido.setText(s1);

			// Escapa las comillas simples para usar el texto dentro de la consulta SQL
			String s1sql = s1.replace("'", "''");
			
			String strSQL = "";
			String strSQL1 = "";
			// Within one column, ',' becomes OR and ';' becomes AND, e.g. "fiebre;dolor" →
			// ((Indicaciones LIKE '%fiebre%') AND (Indicaciones LIKE '%dolor%')); AND binds
			// tighter, so "a,b;c" means a OR (b AND c).
			if (checkBoxIndicaciones.isChecked()) strSQL = "((Indicaciones LIKE '%" + s1sql.replace(",", "%') OR (Indicaciones LIKE '%").replace(";", "%') AND (Indicaciones LIKE '%") + "%')) OR ";
			if (checkBoxDescripcion.isChecked()) strSQL = strSQL + "((Descripcion LIKE '%" + s1sql.replace(",", "%') OR (Descripcion LIKE '%").replace(";", "%') AND (Descripcion LIKE '%") + "%')) OR ";
			if (checkBoxContraindicaciones.isChecked()) strSQL = strSQL + "((Contraindicaciones LIKE '%" + s1sql.replace(",", "%') OR (Contraindicaciones LIKE '%").replace(";", "%') AND (Contraindicaciones LIKE '%") + "%')) OR ";
			if (checkBoxInteracciones.isChecked()) strSQL = strSQL + "((Interacciones LIKE '%" + s1sql.replace(",", "%') OR (Interacciones LIKE '%").replace(";", "%') AND (Interacciones LIKE '%") + "%')) OR ";
			if (checkBoxPrecauciones.isChecked()) strSQL = strSQL + "((Precauciones LIKE '%" + s1sql.replace(",", "%') OR (Precauciones LIKE '%").replace(";", "%') AND (Precauciones LIKE '%") + "%')) OR ";
			if (checkBoxReaccionesAdversas.isChecked()) strSQL = strSQL + "((ReaccionesAdversas LIKE '%" + s1sql.replace(",", "%') OR (ReaccionesAdversas LIKE '%").replace(";", "%') AND (ReaccionesAdversas LIKE '%") + "%')) OR ";
			// The marker lets a single replace drop the trailing " OR " left by the last checked
			// column.
			strSQL = strSQL + "$$$$";
			strSQL = strSQL.replace(") OR $$$$", ")");

			// Plants are searched only in FitoMed's Descripcion, and their rows are appended by
			// UNION with Grupo 'F'.
			if (checkBoxPlantasMedicinales.isChecked())
			{
				strSQL1 = "((Descripcion LIKE '%" + s1sql.replace(",", "%') OR (Descripcion LIKE '%").replace(";", "%') AND (Descripcion LIKE '%") + "%')) OR ";
				strSQL1 = strSQL1 + "$$$$";
				strSQL1 = strSQL1.replace(") OR $$$$", ")");

				strSQL1 = " UNION SELECT _id,  producto 'title', NombCient 'subtitle', '' 'subtitle1', 'F' 'Grupo' FROM FitoMed WHERE " + strSQL1;
			}

			// Ahora se hace la consulta a la BD
			String SQLStr = "SELECT _id, producto 'title', presentacion 'subtitle', presentacion1 'subtitle1', 'M' 'Grupo' FROM Datos WHERE " + strSQL + strSQL1;
			// Run here only to check for rows; the results screen receives the same SQL text.
			Cursor cursor = helper.EjecutaSQL(SQLStr);

			if(cursor.moveToFirst())
			{
				Intent i = new Intent(this, Listados_Fav.class);
				i.putExtra(StrSQL, "SELECT _id, producto 'title', presentacion 'subtitle', presentacion1 'subtitle1', 'M' 'Grupo' FROM Datos WHERE " + strSQL + strSQL1);
				// The normalised search text is passed on to the results screen.
				i.putExtra(ShowInHTML_TAG, buscarcontenido.getText().toString());
				this.startActivity(i);
			}
			else
				ShowToast.ShowToast("No existen registros", this);
			// Closed on both the found and the not-found path.
			cursor.close();
		}
	}
	
	/**
	 * SimpleAdapter whose filter matches a typed substring anywhere in any bound field, not just
	 * at the start.
	 */
	public class CustomSimpleAdapter extends SimpleAdapter {
		Context context;
		int resource;
		List<HashMap<String, String>> data;
		String[] from ;
		int [] to;
		Resources res;
		Filter filter;
		/**
		 * Full copy of the list, taken at the first filtering, because publishResults overwrites
		 * data (which is aList itself).
		 */
		List<Map<String, String>> mUnfilteredData;
		
		public CustomSimpleAdapter(Context cntx, List<HashMap<String, String>> d,
				int resource, String[] from, int[] to) {
			super(cntx, d, resource, from, to);		

			this.context  = cntx;
			this.resource = resource;
			data = d;
			this.from = from;
			this.to = to;

			this.res = cntx.getResources();
		}

		@Override
		public Filter getFilter() {
			// One filter instance is created lazily and reused.
			if (filter != null) return filter;
			return (filter = new CustomFilter());
		}

		private class CustomFilter extends Filter {
			@SuppressWarnings({"rawtypes", "unchecked"})
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				FilterResults results = new FilterResults();

				if (mUnfilteredData == null) {
					mUnfilteredData = new ArrayList<Map<String, String>>(data);
				}
				if (prefix == null || prefix.length() == 0) {
					List list = mUnfilteredData;
					results.values = list;
					results.count = list.size();
				} else {
					// Matching is case-insensitive but not accent-folding: "acido" does not match
					// "ÁCIDO", because "Á" lowercases to "á".
					String prefixString = prefix.toString().toLowerCase(Locale.US);

					List unfiltered = mUnfilteredData;
					int count = unfiltered.size();
					List newValues = new ArrayList(count);

					for (int i = 0; i < count; i++) {
						Map<String, String> h1 = (Map<String, String>) unfiltered.get(i);
						if (h1 == null) continue;

						// Checks each bound key, the icon's numeric string included, and adds a
						// row at most once because of the break.
						int len = to.length;
						for (int j=0; j < len; j++) {
							if (((h1.get(from[j])).toLowerCase(Locale.US)).contains(prefixString)) {
								newValues.add(h1);
								break;
							}
						}
					}

					results.values = newValues;
					results.count = newValues.size();
				}

				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Refilling the shared list in place makes aList the visible list, which the item
				// click relies on.
				data.clear();
				data.addAll((List<HashMap<String, String>>) results.values);
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					// An empty result invalidates the list so the dropdown shows nothing.
					notifyDataSetInvalidated();
				}
			}
		}
	}

	/**
	 * Opens the help screen, naming its HTML file in an extra.
	 */
	public void onAyudaClick(View v) {
		Intent intent = new Intent(this, CustomToast.class);
		intent.putExtra("spm.fnmdecuba._EXPLICA_TX", "buscar_ayuda.html");
		startActivity(intent);
	} 
}

/*
 * Shows one scrollable list of medicines, pharmacological categories or presentation forms,
 * whichever rows the SQL in the launching intent returns, and opens a further list or a product
 * detail screen when a row is tapped. onCreate picks the SQL and headings according to the static
 * LISTADO_ORIGEN, runs the query through SQLiteDB, copies every row into aList as string maps, and
 * binds those maps to a SimpleAdapter whose getView draws each row. The screen title TITULO then
 * decides both the row icon and where a tap leads. Back restores the origin value this screen
 * found, and onDestroy closes the helper and the cursor.
 */
package spm.fnmdecuba;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Listados_Medicamentos extends ListActivity {

	/**
	 * Intent extra keys; StrTITULO and StrSQL hold the same strings as the keys in
	 * Opciones_Medicamentos, so extras put by either class are read here.
	 */
	public static final String StrTITULO = "spm.fnmdecuba._TITULO";
	public static final String StrSubTITULO = "spm.fnmdecuba._SubTITULO";
	public static final String StrSQL = "spm.fnmdecuba._SQL";
	public static final String ID_MEDIC = "spm.fnmdecuba._ID";
	public static final String ID_MEDIC_INDEX = "spm.fnmdecuba._ID_MEDIC_INDEX";
	public static final String PRODUCTO_TITULO = "spm.fnmdecuba._PRODUCTO_TITULO";
	public static final String ShowInHTML_TAG = "spm.fnmdecuba._ShowInHTML";
	public static final String Listado_SQL = "spm.fnmdecuba._Listado_SQL";
	public static final String LIST_TITULO = "spm.fnmdecuba._LIST_TITULO";

	String ShowInHTML;

	/**
	 * SQLite expression that folds the ten accented vowels of the title column to plain ones, so
	 * ORDER BY sorts 'Ácido' as 'Acido', next to unaccented names instead of after every plain
	 * letter.
	 */
	String AccentWordsReplace = "replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(title,'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U'),'á','a'),'é','e'),'í','i'),'ó','o'),'ú','u')";

	/**
	 * One map per result row, keyed "_id", "Grupo", "title" and "subtitle"; the adapter and the
	 * click listener both index it by list position.
	 */
	List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
	Cursor c = null;
	SQLiteDB helper = null;

	String SQL = null, TITULO = "", SubTITULO = "";

	/**
	 * Static and shared by every instance: 0 when opened from the medicines menu, 1 when reloaded
	 * from the search, 2 or 3 when one listing opens another; any other value leaves SQL null.
	 */
	public static int LISTADO_ORIGEN = -1;
	int Temporal_LISTADO_ORIGEN = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetTema.setTema(this);
		setContentView(R.layout.listados);
		SetFont.setFont((ViewGroup) getWindow().getDecorView(), this);

		// Kept so that Back can put back the value found on entry, because the static is
		// overwritten with 2 further down.
		Temporal_LISTADO_ORIGEN = Listados_Medicamentos.LISTADO_ORIGEN;

		// Cases 2 and 3 read the same three extras; only case 2 can come from this class, which
		// sets the static to 2.
		switch (Listados_Medicamentos.LISTADO_ORIGEN) {
		case 0:
			SQL = getIntent().getStringExtra(Listados_Medicamentos.StrSQL);
			TITULO = getIntent().getStringExtra(Listados_Medicamentos.StrTITULO);
			break;
		case 1: // Recargar desde la búsqueda
			SQL = getIntent().getStringExtra(Listados_Medicamentos.StrSQL);
			TITULO = "Resultados por contenido";
			break;
		case 2: // Recargar otro Listados_Medicamentos de ellos mismo
			SQL = getIntent().getStringExtra(Listados_Medicamentos.StrSQL);
			TITULO = getIntent().getStringExtra(Listados_Medicamentos.StrTITULO);
			SubTITULO = getIntent().getStringExtra(Listados_Medicamentos.StrSubTITULO);
			if (SubTITULO == null)
				SubTITULO = "";
			break;
		case 3: // Recargar otro Presentaciones de ellos mismo
			SQL = getIntent().getStringExtra(Listados_Medicamentos.StrSQL);
			TITULO = getIntent().getStringExtra(Listados_Medicamentos.StrTITULO);
			SubTITULO = getIntent().getStringExtra(Listados_Medicamentos.StrSubTITULO);
			if (SubTITULO == null)
				SubTITULO = "";
			break;
		}
		// With no query there is nothing to list, for example when the origin was still -1.
		if (SQL == null)
			finish(); // return

		TextView subtitulo = findViewById(R.id.subtitulo_txt);
		// An empty or blank subtitle hides its view; otherwise the subtitle is shown in italics
		// and marked selected.
		if (SubTITULO.trim().length() > 0) {
			subtitulo.setText(Html.fromHtml("<i>" + SubTITULO + "</i>"));
			subtitulo.setSelected(true);
		} else
			subtitulo.setVisibility(View.GONE);
		// Any listing opened from here reads its SQL, title and subtitle from the intent as case
		// 2.
		Listados_Medicamentos.LISTADO_ORIGEN = 2;

		((TextView) findViewById(R.id.titulo_txt)).setText(TITULO);

		ShowInHTML = getIntent().getStringExtra(Listados_Medicamentos.ShowInHTML_TAG);
		try {
			helper = new SQLiteDB(this, this);
			c = helper.EjecutaSQL(SQL);
			// A null cursor, a failed query (caught as SQLException below) and an empty result
			// each close the screen before any adapter is set.
			if (c == null) {
				ShowToast.ShowToast(getResources().getString(R.string.cursor_nulo), this);
				finish(); // return
			} else if (c.moveToFirst()) {
				startManagingCursor(c);

				// Declared outside the loop, so a row whose CategFarm lookup gives null keeps the
				// previous row's group.
				String Grupo = "";
				do {
					HashMap<String, String> hash = new HashMap<String, String>();
					String ID = helper.getFieldByName(c, "_id").trim();
					if (helper.getFieldByName(c, "CategFarm") != null)
						Grupo = helper.getFieldByName(c, "CategFarm").trim();
					String Titulo = helper.getFieldByName(c, "title").trim();
					String SubTitulo = helper.getFieldByName(c, "subtitle").trim();

					String subtitle1 = "";

					// Separa un título de la forma "Producto -- NombCient"
					// en título y subtítulo
					int intPos = Titulo.indexOf("--", 0);
					// Example: in "Aspirina -- Acido" the "--" is at index 9, so the subtitle
					// starts at 12, after "-- ", and the title ends at 8, dropping the space
					// before the dashes; the row's own subtitle column is then replaced. A "--" at
					// index 0 is not split.
					if (intPos > 0) {
						SubTitulo = Titulo.substring(intPos + 3);
						Titulo = Titulo.substring(0, intPos - 1);
					}
					// Fin de la interpretación

					if (helper.getFieldByName(c, "subtitle1") != null)
						subtitle1 = helper.getFieldByName(c, "subtitle1");

					hash.put("_id", ID);
					hash.put("Grupo", Grupo);
					hash.put("title", Titulo);
					// subtitle1 is appended after a space, so an empty subtitle1 leaves a trailing
					// space, which the click handler trims off.
					hash.put("subtitle", SubTitulo + " " + subtitle1);
					aList.add(hash);
				} while (c.moveToNext());

				// getView below draws every field itself and never calls the base version, so this
				// mapping does not decide what rows show; "icon" has no key in the maps.
				String[] from = { "icon", "title", "subtitle" };
				int[] to = { R.id.icon, R.id.title, R.id.subtitle };

				SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.row, from, to) {
					@Override
					public View getView(int pos, View inView, ViewGroup parent) {
						View v = inView;
						// Reuses the recycled row view when the list passes one and inflates a new
						// row only otherwise.
						if (v == null) {
							LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							v = inflater.inflate(R.layout.row, null);
						}

						TextView txtTitulo = v.findViewById(R.id.title);
						txtTitulo.setTypeface(Inicio.MyFont_B);
						txtTitulo.setText(aList.get(pos).get("title").toUpperCase());

						TextView txtSubtitulo = v.findViewById(R.id.subtitle);
						txtSubtitulo.setTypeface(Inicio.MyFont_I);
						txtSubtitulo.setText(aList.get(pos).get("subtitle"));

						ImageView img = v.findViewById(R.id.icon);
						String CategFarm = "";
						// The icon key depends on the screen: a presentation row uses its own
						// name, category rows all use the fixed key "CategFarm", and product rows
						// use their subtitle text.
						if (TITULO.equals("Presentación"))
							CategFarm = aList.get(pos).get("title");
						else if (TITULO.equals("Categoría Farmacológica"))
							CategFarm = "CategFarm";
						else
							CategFarm = aList.get(pos).get("subtitle");
						img.setImageResource(SetTema.getMedicIcon(Listados_Medicamentos.this, CategFarm));
						return v;
					}
				};

				setListAdapter(adapter);

				// ///////////////////////ANIMACIÓN DE LA LISTA///////////////////////////////////
				AnimationSet set = new AnimationSet(true);
				Animation animation = new AlphaAnimation(0.0f, 1.0f);
				animation.setDuration(300);
				set.addAnimation(animation);
				animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
				animation.setDuration(250);
				set.addAnimation(animation);
				LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
				final ListView listView = getListView();
				listView.setLayoutAnimation(controller);
				// /////////////////////////////////////////////////////////////////////////////////////

				listView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						try {
							// getItemAtPosition returns the map stored in aList, so indexOf finds
							// it; since HashMap compares by content, two identical rows both
							// resolve to the first one.
							int idx = aList.indexOf(parent.getItemAtPosition(position));
							String ID = aList.get(idx).get("_id");
							String Titulo = aList.get(idx).get("title").trim();
							Intent intent;

							// Tapping a category opens another listing of the products whose
							// CategFarm contains the category rebuilt as "title -- subtitle",
							// reversing the split made while loading; e.g. "Analgésicos" with
							// subtitle "Antipiréticos" gives LIKE '%analgésicos --
							// antipiréticos%', quoted by sqlEscapeString.
							if (TITULO.equals("Categoría Farmacológica")) {
								intent = new Intent(parent.getContext(), Listados_Medicamentos.class);

								String SubTitulo = aList.get(idx).get("subtitle").trim();

								intent.putExtra(Listados_Medicamentos.StrSubTITULO, SubTitulo);

								intent.putExtra(Listados_Medicamentos.StrSQL,
										"SELECT _id, "
												+ " producto 'title',"
												+ " presentacion 'subtitle',"
												+ " presentacion1 'subtitle1',"
												+ " 'Nombre del Producto' 'Grupo' FROM Datos WHERE CategFarm LIKE "
												+ DatabaseUtils.sqlEscapeString("%"
														+ (Titulo + (SubTitulo.trim().length() > 0 ? " -- " + SubTitulo : SubTitulo))
																.toLowerCase() + "%") + " ORDER BY " + AccentWordsReplace);
								intent.putExtra(Listados_Medicamentos.StrTITULO, Titulo);
								startActivity(intent);
							}// Categoría Farmacológica
							else if (TITULO.equals("Presentación")) {
								intent = new Intent(parent.getContext(), Listados_Medicamentos.class);

								intent.putExtra(Listados_Medicamentos.StrSQL,
										"SELECT _id, "
												+ " producto 'title',"
												+ " presentacion 'subtitle',"
												+ " presentacion1 'subtitle1',"
												+ " 'Nombre del Producto' 'Grupo' FROM Datos WHERE Presentacion = "
												+ DatabaseUtils.sqlEscapeString(Titulo)
												+ " ORDER BY Presentacion");
								intent.putExtra(Listados_Medicamentos.StrTITULO, Titulo);
								startActivity(intent);
							}// Presentación
							else {
								// On any other screen a tap opens the product detail, passing the
								// row id, its position as a string, this listing's SQL and titles,
								// and setting DatosProductoNew's origin to 1.
								intent = new Intent(parent.getContext(), DatosProductoNew.class);
								intent.putExtra(Listados_Medicamentos.ID_MEDIC, ID);
								intent.putExtra(Listados_Medicamentos.ID_MEDIC_INDEX, "" + position);
								intent.putExtra(Listados_Medicamentos.PRODUCTO_TITULO, Titulo);
								intent.putExtra(Listados_Medicamentos.LIST_TITULO, TITULO);
								intent.putExtra(Listados_Medicamentos.ShowInHTML_TAG, ShowInHTML);
								intent.putExtra(Listados_Medicamentos.Listado_SQL, SQL);
								DatosProductoNew.LISTADO_ORIGEN = 1;
								startActivity(intent);
							}
						} catch (Exception e) {
						}
					}
				});
			} else
				finish(); // return
		} catch (SQLException e) {
			ShowToast.ShowToast(getResources().getString(R.string.cursor_nulo), this);
			finish(); // return
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back restores the origin value read in onCreate, undoing the 2 written there, and
		// finishes; other keys and actions go to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Listados_Medicamentos.LISTADO_ORIGEN = Temporal_LISTADO_ORIGEN;
				finish(); // return
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// ///////Cerrar la BBDD//////////////
	@Override
	public void onDestroy() {
		// Releases the database helper and the cursor obtained from it; c stays null when the
		// query threw.
		super.onDestroy();
		helper.close();
		if (c != null)
			c.close();
	}
}

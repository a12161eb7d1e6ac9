/*
 * Shows a list of products in one of two modes, chosen by whether the intent carries an SQL extra.
 * Without the extra it lists the favorite medicines and medicinal plants. With it, it lists the
 * results of the caller's query. In both modes the query is wrapped to sort by an accent-free
 * title. The cursor rows are copied into aList, which both the row renderer and the click handler
 * index into. A tap sends the row's id, title and the list query to DatosProductoNew. Only the
 * favorites mode reloads its list when the user comes back to it.
 */
package spm.fnmdecuba;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Listados_Fav extends ListActivity {

	/**
	 * These key strings are identical to those in Listados_Fito, so DatosProductoNew reads extras
	 * the same way from either list.
	 */
	public static final String ID_MEDIC = "spm.fnmdecuba._ID";
	public static final String StrSQL = "spm.fnmdecuba._SQL";
	public static final String StrTITULO = "spm.fnmdecuba._TITULO";

    public static final String PRODUCTO_TITULO = "spm.fnmdecuba._PRODUCTO_TITULO";
    public static final String ID_MEDIC_INDEX = "spm.fnmdecuba._ID_MEDIC_INDEX";
    public static final String ShowInHTML_TAG = "spm.fnmdecuba._ShowInHTML";
    public static final String Listado_SQL = "spm.fnmdecuba._Listado_SQL";


    /**
     * Strips the acute accent from each upper- and lower-case vowel in title, so the ORDER BY
     * sorts "Ácido" as "Acido" next to other A entries. Other characters, such as ñ or ü, are left
     * as they are.
     */
    String AccentWordsReplace = "replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(title,'Á','A'),'É','E'),'Í','I'),'Ó','O'),'Ú','U'),'á','a'),'é','e'),'í','i'),'ó','o'),'ú','u')";
	/**
	 * Holds one map per cursor row, in query order, with the keys _id, Grupo, title and subtitle.
	 * getView and the click handler both look rows up by position here.
	 */
	List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
	Cursor c = null;
	SQLiteDB helper = null;
	/**
	 * Stays null in favorites mode. In result mode it holds the caller's extra and is passed on
	 * unchanged on each click.
	 */
	String ShowInHTML, SQL = null;
	String TITULO;
	/**
	 * True only in favorites mode. onRestart uses it to decide whether to reload.
	 */
	Boolean IsFav;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        SetTema.setTema(this);

		setContentView(R.layout.listados);
        SetFont.setFont((ViewGroup) getWindow().getDecorView(), this);
	 	//set header

        TextView titleTV = findViewById(R.id.titulo_txt);
        TextView sublabelTV = findViewById(R.id.subtitulo_txt);
        sublabelTV.setVisibility(View.GONE);

        SQL = getIntent().getStringExtra(StrSQL);
		if (SQL == null) {
            // Favoritos ids carry a group suffix. For example, Datos row 12 counts as a favorite
            // when Favoritos holds '12M', and FitoMed row 12 when it holds '12F'. The plant half
            // adds an empty subtitle1 so both halves return the same five columns, as UNION
            // requires. Grupo tags each row M or F.
            SQL = "SELECT * FROM (SELECT d._id _id, " +
                    " producto 'title'," +
                    " presentacion 'subtitle'," +
                    " presentacion1 'subtitle1', 'M' 'Grupo'" +
                    " FROM Datos d, Favoritos f WHERE f._id = d._id||'M' " +
                    "UNION " +
                    "SELECT v._id _id, " +
                    " producto 'title'," +
                    " NombCient 'subtitle', '' 'subtitle1', 'F' 'Grupo'" +
                    " FROM FitoMed v, Favoritos f WHERE f._id = v._id||'F') ORDER BY " + AccentWordsReplace;
            titleTV.setText("Favoritos");
            IsFav = true;
        } else {
            // The caller's query must return the columns the loop below reads by name: _id, Grupo,
            // title, subtitle and subtitle1.
            SQL = "SELECT * FROM (" + SQL + ") ORDER BY " + AccentWordsReplace;
            titleTV.setText("Resultados por contenido");
            ShowInHTML = getIntent().getStringExtra(ShowInHTML_TAG);
            IsFav = false;
        }

        helper = new SQLiteDB(this, this);

		// Kept in a field so onDestroy and onRestart can close the cursor.
		c = helper.EjecutaSQL(SQL);
		if (c.moveToFirst()) {

			// Only a non-empty cursor is handed to the activity's cursor management.
			this.startManagingCursor(c);

			do {
			    String idx = helper.getFieldByName(c, "_id").trim();
                String Grupo_code = helper.getFieldByName(c, "Grupo").trim();
				String title = helper.getFieldByName(c, "title").trim();
				String subtitle = helper.getFieldByName(c, "subtitle").trim();
				// Splits a "name -- other" title. For "Manzanilla -- Matricaria", i is 11, so the
				// title becomes "Manzanilla" (up to i-1) and the subtitle becomes "Matricaria"
				// (from i+3). The split assumes exactly one character on each side of the "--". A
				// "--" at index 0 is not split.
				int i=title.indexOf("--", 0); //Ver si tiene nombre comercial--plantas
				if (i>0)
				{ subtitle=title.substring(i+3);
                  title=title.substring(0,i-1);
                }
                // A null subtitle1 becomes "", so the join below never shows the word null.
                String subtitle1=(helper.getFieldByName(c, "subtitle1") !=null)?helper.getFieldByName(c, "subtitle1"):"";
				HashMap<String, String> aPharmacon = new HashMap<String, String>();
                aPharmacon.put("_id", idx);
                aPharmacon.put("Grupo", Grupo_code);
				aPharmacon.put("title", title);
				// When subtitle1 is empty, the stored subtitle ends with a single trailing space.
				aPharmacon.put("subtitle", subtitle+" "+subtitle1);
				aList.add(aPharmacon);
			} while (c.moveToNext());

			// Keys used in Hashmap
			String[] from = { "icon","title", "subtitle" };
			// Ids of views in the row layout
			int[] to = { R.id.icon, R.id.title, R.id.subtitle };
		    // Instantiating an adapter to store each items
			// R.layout.row defines the layout of each item
        SimpleAdapter simpleAdapter = new SimpleAdapter(this.getBaseContext(), aList,  R.layout.row, from, to)

                {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent)
                    {
                        // Get reference to the View of the current element in the ListView
                        if (convertView == null) {
                            LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            convertView = vi.inflate(R.layout.row, null);
                        }
                        //Get the title from the Hashmap for this element
                        String Titulo = aList.get(position).get("title");
                        // Set the text of the element to its title.
                        TextView txtTitulo = convertView.findViewById(R.id.title);
                        txtTitulo.setTypeface(Inicio.MyFont_B);
                        txtTitulo.setText(Titulo);

                        // Set the text of the element to its comments or description.
                        String SubTitulo = aList.get(position).get("subtitle");
                        TextView descrip = convertView.findViewById(R.id.subtitle);
                        descrip.setTypeface(Inicio.MyFont_I);
                        descrip.setText(SubTitulo);

                        ImageView img_type = convertView.findViewById(R.id.icon);
                        // Medicines (Grupo M) pick their icon from the combined presentation text.
                        // Plants always use the "Planta medicinal" icon.
                        SubTitulo = (aList.get(position).get("Grupo").equals("M")) ? aList.get(position).get("subtitle") : "Planta medicinal";
                        img_type.setImageResource( SetTema.getMedicIcon(Listados_Fav.this, SubTitulo) );

                        return convertView;
                    }
                };
            // Setting the adapter to the ListView
            setListAdapter(simpleAdapter);

            // Layout Animation Listview Adapter
            AnimationSet set = new AnimationSet(true);

            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(300);
            set.addAnimation(animation);

            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f
            );
            animation.setDuration(250);
            set.addAnimation(animation);

            // The 0.5 delay starts each row half the set's duration after the previous row, which
            // is about 150 ms with the 300 ms fade.
            LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
            ListView mListView = getListView();
            mListView.setLayoutAnimation(controller);

            // Selecting single ListView item
            ListView lv = getListView();
            // Launching new screen on selecting single ListItem
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                                // getting values from selected ListItem
                                int idx = aList.indexOf(parent.getItemAtPosition(position));
                                String idm = aList.get(idx).get("_id");
                                String grupo = aList.get(idx).get("Grupo");
                                String pharm = aList.get(idx).get("title");
                                String descrip = aList.get(idx).get("subtitle");

                                // On selecting single ListView item
                                Intent i = new Intent(parent.getContext(),DatosProductoNew.class);
                                i.putExtra(ID_MEDIC, idm);
                                i.putExtra(ID_MEDIC_INDEX, ""+position );
                                i.putExtra(PRODUCTO_TITULO, pharm);
                                i.putExtra(ShowInHTML_TAG, ShowInHTML);
                                i.putExtra(Listado_SQL,SQL);
                                // The static origin is set just before the launch, and 3 marks
                                // this list as the source.
                                DatosProductoNew.LISTADO_ORIGEN = 3;
                                startActivity(i);
                        }
            });
		}  else {
			// An empty list shows this message and closes the screen, so the user never sees an
			// empty list.
			ShowToast.ShowToast("No existen f\u00e1rmacos ni plantas medicinales registrados como favoritos", this);
			finish();
		}
	}
	
    /**
     * Releases the helper and the cursor that onCreate (or a reload in onRestart) opened.
     */
    public void onDestroy() {
    	super.onDestroy();
		helper.close();
		c.close();
    }
    @Override
    public void onRestart() {
    	super.onRestart();
    	// Only the favorites list is rebuilt when the user returns. This lets favorites changed on
    	// the detail screen show up. Result lists keep their rows.
    	if (IsFav == true) {
    		// Clearing first stops the rerun of onCreate from appending a second copy of every
    		// row.
    		aList.clear();
    		// The list is read again through a new helper and cursor: the old ones are released.
    		stopManagingCursor(c);
    		c.close();
    		helper.close();
    		// Rerunning onCreate opens a new helper and cursor, and rebuilds the adapter, the
    		// animation and the click listener. If no favorites are left, it shows the empty-list
    		// message and finishes.
    		onCreate(null);
    	}
    }
}

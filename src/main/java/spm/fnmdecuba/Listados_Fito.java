/*
 * Lists medicinal plants from a query and title passed in by the caller, with a plant icon on
 * every row. The cursor rows are copied into aList, which feeds a SimpleAdapter whose getView
 * draws each row. A tap does one of two things, depending on the screen title. Under the
 * pharmacological-action title, it opens another Listados_Fito listing the plants with that
 * property. Under any other title, it opens DatosProductoNew with the row's id and the list query.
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

public class Listados_Fito extends ListActivity {

	public static final String ID_MEDIC = "spm.fnmdecuba._ID";
	public static final String StrSQL = "spm.fnmdecuba._SQL";
	public static final String StrTITULO = "spm.fnmdecuba._TITULO";
    public static final String PRODUCTO_TITULO = "spm.fnmdecuba._PRODUCTO_TITULO";
    public static final String ID_MEDIC_INDEX = "spm.fnmdecuba._ID_MEDIC_INDEX";
    public static final String ShowInHTML_TAG = "spm.fnmdecuba._ShowInHTML";
    public static final String Listado_SQL = "spm.fnmdecuba._Listado_SQL";


	/**
	 * Holds one map per cursor row, in query order. getView and the click handler both index into
	 * it by position.
	 */
	List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
	Cursor c = null;
	SQLiteDB helper = null;
	/**
	 * TITULO chooses what a row tap does. SQL is forwarded to the detail screen unchanged.
	 */
	String TITULO,SQL,ShowInHTML;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        SetTema.setTema(this);

		setContentView(R.layout.listados);
        SetFont.setFont((ViewGroup) getWindow().getDecorView(), this);
		
		// The query must return the columns _id, title and subtitle, which the loop reads by name.
		SQL = getIntent().getStringExtra(Listados_Fito.StrSQL);
		TITULO = getIntent().getStringExtra(Listados_Fito.StrTITULO);
		TextView titleTV = findViewById(R.id.titulo_txt);
        TextView sublabelTV = findViewById(R.id.subtitulo_txt);
        titleTV.setText(TITULO);
        sublabelTV.setVisibility(View.GONE);

        helper = new SQLiteDB(this, this);
		c = helper.EjecutaSQL(SQL);
		// An empty result closes the screen without any message.
		if (c.moveToFirst()) {
			startManagingCursor(c);
			do {
			    String idx = helper.getFieldByName(c, "_id").trim();
                String title = helper.getFieldByName(c, "title").trim();
				String subtitle = helper.getFieldByName(c, "subtitle").trim();

                HashMap<String, String> aPharmacon = new HashMap<String, String>();
				aPharmacon.put("_id", idx);
                // This class never reads Grupo. It is stored empty so the maps have the same keys
                // as in Listados_Fav.
                aPharmacon.put("Grupo", "");
				aPharmacon.put("title", title );
				aPharmacon.put("subtitle", subtitle);
                // The icon's resource id is stored as text, the form SimpleAdapter binds. getView
                // below sets the same icon directly anyway.
                aPharmacon.put("icon", Integer.toString( SetTema.getMedicIcon(this, "Planta medicinal")));
				aList.add(aPharmacon);
			} while (c.moveToNext());

			// Keys used in Hashmap
			String[] from = { "icon", "title", "subtitle" };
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
                        // Set the text of the element to its title in upper case.
                        TextView txtTitulo = convertView.findViewById(R.id.title);
                        txtTitulo.setTypeface(Inicio.MyFont_B);
                        // Only the displayed title is upper-cased. aList keeps the original case,
                        // which the click handler uses to build the next query.
                        txtTitulo.setText(Titulo.toUpperCase());

                        // Set the text of the element to its comments or description.
                        String SubTitulo = aList.get(position).get("subtitle");
                        TextView descrip = convertView.findViewById(R.id.subtitle);
                        descrip.setTypeface(Inicio.MyFont_I);
                        descrip.setText(SubTitulo);

                        ImageView img_type = convertView.findViewById(R.id.icon);
                        // Every row gets the plant icon, whatever its data.
                        img_type.setImageResource( SetTema.getMedicIcon(Listados_Fito.this, "Planta medicinal") );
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
                                String pharm = aList.get(idx).get("title");

                                // The action list differs only by its title. Any other title sends
                                // the tap straight to the detail screen.
                                if (TITULO.equals("Acción Farmacológica")) {
                                    Intent i = new Intent(parent.getContext(),Listados_Fito.class);
                                    // Builds a query for plants whose PropMedic contains the
                                    // tapped action in lower case. For example, "Analgésica"
                                    // becomes LIKE '%analgésica%'. SQLite's LIKE ignores case only
                                    // for ASCII letters, so an accented capital would not match a
                                    // lower-case one. Quotes are doubled, and GROUP BY Producto
                                    // keeps one row per product.
                                    i.putExtra(Listados_Fito.StrSQL, "SELECT _id, " +
                                            " producto 'title'," +
                                            " NombCient 'subtitle', 'Nombre del Producto' 'Grupo'" +
                                            " FROM FitoMed " +
                                            "WHERE PropMedic LIKE '%"+pharm.toLowerCase().replace("'", "''")+"%' GROUP BY Producto");
                                    // The new screen's title is the action name, so its rows open
                                    // the detail screen instead of another list.
                                    i.putExtra(StrTITULO, pharm);
                                    startActivity(i);
                                } else {
                                    // To open new activity
                                    Intent i = new Intent(parent.getContext(),DatosProductoNew.class);
                                    i.putExtra(ID_MEDIC, idm);
                                    i.putExtra(ID_MEDIC_INDEX, ""+position );
                                    i.putExtra(PRODUCTO_TITULO, pharm);
                                        i.putExtra(Listado_SQL,SQL);
                                    // The static origin is set just before the launch, and 2 marks
                                    // this plant list as the source.
                                    DatosProductoNew.LISTADO_ORIGEN = 2;
                                    startActivity(i);
                                }
                        }
            });
		}  else {
            finish();
		}
	}
	
    /**
     * Closes the helper and the cursor that onCreate opened.
     */
    public void onDestroy() {
    	super.onDestroy();
		helper.close();
		c.close();
    }
}

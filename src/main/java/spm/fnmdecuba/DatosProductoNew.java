package spm.fnmdecuba;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen: one DatosPageFragment for each medicine row of the list it came from, opening on
 * the tapped row. A plant is handed to DatosFito.
 */
public class DatosProductoNew extends AppCompatActivity {

	/**
	 * Set by the caller before it starts this screen: 0 scan, 1 medicine lists and name search, 2
	 * plants, 3 favourites and content-search results.
	 */
	public static int LISTADO_ORIGEN = 0;

	List<String> MedicIds = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetTema.setTema(this);

		String MedicId = getIntent().getStringExtra(Inicio.ID_MEDIC);
		if (MedicId == null) MedicId = getIntent().getStringExtra(DatosProducto.ID_MEDIC);
		String Index = getIntent().getStringExtra(Listados_Medicamentos.ID_MEDIC_INDEX);
		final String ShowInHTML = getIntent().getStringExtra(Listados_Medicamentos.ShowInHTML_TAG);
		final String ListTitulo = getIntent().getStringExtra(Listados_Medicamentos.LIST_TITULO);

		// The tapped row is the one at Index when it holds MedicId, else the first that does. In
		// the favourites and content results, rows whose Grupo is 'F' are plants.
		boolean EsFito = false, Hallado = false;
		int Pagina = 0;
		SQLiteDB helper = new SQLiteDB(this, this);
		Cursor c = helper.EjecutaSQL(getIntent().getStringExtra(Listados_Medicamentos.Listado_SQL));
		for (int r = 0; c.moveToPosition(r); r++) {
			String ID = helper.getFieldByName(c, "_id");
			boolean Fito = "F".equals(helper.getFieldByName(c, "Grupo"));
			if (ID.equals(MedicId) && (!Hallado || ("" + r).equals(Index))) {
				Hallado = true;
				EsFito = Fito;
				Pagina = MedicIds.size();
			}
			if (!Fito) MedicIds.add(ID);
		}
		c.close();
		helper.close();

		if (EsFito || LISTADO_ORIGEN == 2) {
			Intent i = new Intent(this, DatosFito.class);
			i.putExtra(DatosProducto.ID_MEDIC, MedicId);
			i.putExtra(DatosFito.ShowInHTML_TAG, ShowInHTML);
			startActivity(i);
			finish();
			return;
		}

		setContentView(R.layout.datosproductonew);
		ViewPager Pager = findViewById(R.id.pager);
		Pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return MedicIds.size();
			}

			@Override
			public Fragment getItem(int position) {
				Bundle args = new Bundle();
				args.putString("MedicId", MedicIds.get(position));
				args.putString("ShowInHTML", ShowInHTML);
				args.putInt("TemaID", SetTema.getTema(DatosProductoNew.this));
				args.putString("List_Titulo", ListTitulo);
				Fragment Page = new DatosPageFragment();
				Page.setArguments(args);
				return Page;
			}
		});
		Pager.setCurrentItem(Pagina);
	}
}

/*
 * Fragment that shows one medicine's record from the SQLite helper, optionally highlighting search
 * terms in it. onCreateView reads the arguments, splits the highlight terms, opens the helper and
 * the cursor, wires the favourite and calculator buttons, and then calls load. load reads each
 * column of the cursor's first row and hands it to AgregarSeccion, which inflates a title and
 * WebView pair per non-null field, then closes the cursor. The helper stays open until onDestroy,
 * because the favourite button uses it on each click.
 */
package spm.fnmdecuba;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InfoPage extends Fragment {

	/**
	 * Extra key under which the medicine id is passed to Calculadora.
	 */
	public static final String ID_MEDIC          = "spm.fnmdecuba._ID"; 
	public static final String PRODUCTO_TITULO	 = "spm.fnmdecuba._PRODUCTO_TITULO";
    public static final String ShowInHTML_TAG	 = "spm.fnmdecuba._ShowInHTML";	
	public static final String EXPLICA_TX 		 = "spm.fnmdecuba._EXPLICA_TX"; 
	static final String PREFS_Zoom = "PREFS_Zoom"; 

	SQLiteDB helper=null;

    String MedicId=""; 
    String ShowInHTML=null; 
    FloatingActionButton BtnFav = null;
    FloatingActionButton BtnCalc = null;
    int TotalSecciones = -1; 
    LinearLayout myLayout = null; 
    String APK=""; 
    ImageView ProductoIMG = null; 
    TextView ProductoName = null; 
    
    /**
     * Highlight terms taken from ShowInHTML; only read when ShowInHTML is non-null.
     */
    String[] claves=null; 
    
    List<TextView> SeccionTitle;
    List<WebView> SeccionTexto;
    String HTMLFull;
    int TemaID; 
    
    private int Product_ZL = 300; 
    
    private String zoomlevel; 

    /**
     * Opened in onCreateView and closed at the end of load, so load must run at most once per
     * cursor.
     */
    Cursor c;  
	  
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{ 
	    Bundle bundle = this.getArguments();
	    // getArguments must have been set with these keys before the view is created.
	    MedicId = bundle.getString("MedicId");   
	    ShowInHTML = bundle.getString("ShowInHTML");
	    TemaID = bundle.getInt("TemaID");
	    if (ShowInHTML!=null){
	    	// ';' and '%' become ',' so every separator splits the same way, e.g. "hiper; prost"
	    	// gives ["hiper", " prost"], and the leading space is kept.
	    	ShowInHTML = ShowInHTML.replace(";", ",");
	    	ShowInHTML = ShowInHTML.replace("%", ",");
	    	claves = ShowInHTML.split(",");
	    }
	    
        SeccionTitle = new ArrayList<TextView>();
        SeccionTexto = new ArrayList<WebView>(); 
        TotalSecciones = -1;
	    
		View view = inflater.inflate(R.layout.infopage, container, false);            

		BtnFav = view.findViewById(R.id.BtnFav);
		BtnFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				
				// Favourites are keyed by the id plus "M", e.g. id "12" is stored as "12M".
				if (helper.IsFav(MedicId+"M")){
					
					helper.DelFav(MedicId+"M");
					BtnFav.setImageResource(R.drawable.btn_fav_off);
					
				}
				else {
					
					helper.AddFav(MedicId+"M");
					BtnFav.setImageResource(R.drawable.btn_fav_on);
					
				}
			}
		});	 
		
		// Created after the click listener is set, which works because the listener only reads
		// helper when clicked. A view built again releases the last view's helper first.
		if (helper != null) helper.close();
		helper = new SQLiteDB(getContext(), getActivity());
 		  c= helper.getMedicById(MedicId);
		  // load reads fields from the row this positions on.
		  c.moveToFirst();  

  		  // The calculator button is shown only when the record has a Dosis value; otherwise it
  		  // keeps its layout visibility.
  		  if (helper.getFieldByName(c, "Dosis")!=null)
			{
  				BtnCalc = view.findViewById(R.id.BtnCalc);
  				BtnCalc.setVisibility(View.VISIBLE); 
  				
  				BtnCalc.setOnClickListener(new View.OnClickListener() {
  						@Override
  						public void onClick(View v) { 
  		  					Intent i = new Intent(getActivity(), Calculadora.class);
  							i.putExtra(InfoPage.ID_MEDIC, MedicId);   
  							startActivity(i); 
  						}	
  		  		});
			} 	
  		  
		myLayout = view.findViewById(R.id.lista_secciones);
		ProductoIMG = view.findViewById(R.id.ProductoIMG); 
		ProductoName = view.findViewById(R.id.producto); 
		
		if(MedicId!=null) 
			load(); 
		
	 	return view;  
	} 

	@Override  
	  public void onDestroy() { 
	    super.onDestroy(); 
		helper.close();
	  }

	private void load(){   
			
		if (helper.getFieldByName(c, "Img")!=null){
		  	// getIdentifier looks up a drawable whose name is the Img column and returns 0 when
		  	// none exists.
		  	int resID = getResources().getIdentifier(helper.getFieldByName(c, "Img"), "drawable", getContext().getPackageName()); 
		  	ProductoIMG.setImageResource(resID);  
		  	}   
		
		Log.d("FNM",helper.getFieldByName(c, "Producto"));
		ProductoName.setText(helper.getFieldByName(c, "Producto")); 
		AgregarSeccion("Categoría Farmacológica:", helper.getFieldByName(c, "CategFarm")); 
		AgregarSeccion("Indicaciones:", helper.getFieldByName(c, "Indicaciones"));
		AgregarSeccion("Descripcion:", helper.getFieldByName(c, "Descripcion"));
		AgregarSeccion("Contraindicaciones:", helper.getFieldByName(c, "Contraindicaciones"));
		AgregarSeccion("Reacciones Adversas:", helper.getFieldByName(c, "ReaccionesAdversas"));
		AgregarSeccion("Precauciones", helper.getFieldByName(c, "Precauciones"));
		AgregarSeccion("Interacciones", helper.getFieldByName(c, "Interacciones"));
				  
		if (helper.IsFav(MedicId+"M")) 
  			BtnFav.setImageResource(R.drawable.btn_fav_on); 
		else
  			BtnFav.setImageResource(R.drawable.btn_fav_off);
		
		AgregarSeccion("Tratamiento de sobredosis / efectos adversos:", helper.getFieldByName(c, "TtoSobredosisEfectosAdv"));
		AgregarSeccion("Regulación a la prescripción:", helper.getFieldByName(c, "RegulacionPrescrip"));  			
		AgregarSeccion("Nivel de distribución:", helper.getFieldByName(c, "NivelDistrib"));
		AgregarSeccion("Laboratorio:", helper.getFieldByName(c, "Laboratorio"));
		AgregarSeccion("Sujeto a vigilancia intensiva:", helper.getFieldByName(c, "VigilanciaInt"));
		AgregarSeccion("Medicamento Esencial de la OMS:", helper.getFieldByName(c, "MedicEsenOMS"));   
		// The "$ " prefix makes the text non-null, so this section is always added even when
		// Precio is null.
		AgregarSeccion("Precio:", "$ "+helper.getFieldByName(c, "Precio"));  
		
		// Closed here, after the last field read, since nothing later uses the cursor.
		c.close();
	    }
	
	/**
	 * Adds nothing when the text is null. TotalSecciones starts at -1 with each new view, so each
	 * increment matches the index of the item just appended to both lists.
	 */
	private void AgregarSeccion(String Seccion_Title, String Seccion_Texto){
		
		if (Seccion_Texto!=null){ 
					
				View NuevoParam = getActivity().getLayoutInflater().inflate(R.layout.seccion_info, myLayout, false); 
				 
				TotalSecciones ++; 
				SeccionTitle.add(NuevoParam.findViewById(R.id.seccion_title)); 
				SeccionTitle.get(TotalSecciones).setText(Seccion_Title);
				
		 		if (ShowInHTML!=null){
					
		 			// Marcadores temporales para no volver a reemplazar dentro de las etiquetas ya insertadas
		 			for(String tmp: claves)
		 			{
		 				// The check uses the trimmed length, but tmp keeps its spaces, so " hidra"
		 				// only matches text with a space before it. Empty terms are skipped
		 				// because replacing "" would put markers between every character.
		 				if (tmp.trim().length()>0){ 
		 					// Each term is marked in four casings, e.g. "hiper" also matches
		 					// "Hiper" and "HIPER". A casing that equals one already done is marked
		 					// again inside the first markers, which gives nested bold.
		 					Seccion_Texto = Seccion_Texto.replace(tmp, "$#$#$#$1"+tmp+"$#$#$#$2"); 
		 					Seccion_Texto = Seccion_Texto.replace(Capitalize(tmp), "$#$#$#$1"+Capitalize(tmp)+"$#$#$#$2");
		 					Seccion_Texto = Seccion_Texto.replace(tmp.toLowerCase(Locale.US), "$#$#$#$1"+tmp.toLowerCase(Locale.US)+"$#$#$#$2");
		 					Seccion_Texto = Seccion_Texto.replace(tmp.toUpperCase(Locale.US), "$#$#$#$1"+tmp.toUpperCase(Locale.US)+"$#$#$#$2");
		 				}
		 			}

		 			// Markers become tags only after every term is done, so a term such as "color"
		 			// cannot match inside an inserted tag.
		 			Seccion_Texto = Seccion_Texto.replace("$#$#$#$1", "<b style=\"color:#FF0000;\">");
		 			Seccion_Texto = Seccion_Texto.replace("$#$#$#$2", "</b>");
		 		}
				
				SeccionTexto.add(NuevoParam.findViewById(R.id.seccion_texto));    
				SeccionTexto.get(TotalSecciones). 
				loadDataWithBaseURL("file:///android_res/drawable/","<p align='justify'>"+Seccion_Texto+"</p>", "text/html", "utf-8",""); 
				
				myLayout.addView(NuevoParam); 
		} 
	} 
	
	/**
	 * Upper-cases the first character and lower-cases the rest with the default locale, e.g.
	 * "hIPER" gives "Hiper", while " prost" stays " prost" because the first character is a space.
	 * Throws on an empty string, which the caller avoids by skipping blank terms.
	 */
	public String Capitalize(String text){
		return text.substring(0,1).toUpperCase()+
				text.substring(1).toLowerCase(); 
	}

}

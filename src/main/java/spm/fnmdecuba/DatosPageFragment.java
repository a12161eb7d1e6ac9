package spm.fnmdecuba;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Locale;

public class DatosPageFragment extends Fragment {
	
	/**
	 * Extra key for the drug id passed to the calculator activity.
	 */
	public static final String ID_MEDIC = "spm.fnmdecuba._ID";
	/**
	 * Extra keys for the SQL text, title and subtitle passed to the drug list activity.
	 */
	public static final String StrSQL = "spm.fnmdecuba._SQL";
	public static final String StrTITULO = "spm.fnmdecuba._TITULO";
	public static final String StrSubTITULO = "spm.fnmdecuba._SubTITULO";
	
	WebView webview = null;
		
	String MedicId = "";
	/**
	 * Words to highlight, separated by commas, semicolons or percent signs; null means no
	 * highlighting.
	 */
	String ShowInHTML = null;
	/**
	 * A value of 0 selects the first colour set; any other value selects the second.
	 */
	int TemaID;
	String List_Titulo;
	String ProductoIMG = "";

	SQLiteDB helper = null;
	
	Cursor c;
	
	String Producto;
	String CategFarm;	
	String HTMLFull;
	
	/**
	 * SQL expression that maps the five accented vowels, upper and lower case, in the title column
	 * to plain letters. Used in ORDER BY, it sorts "Ácido" as if it were "Acido".
	 */
	String AccentWordsReplace = "replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(title,'\u00c1','A'),'\u00c9','E'),'\u00cd','I'),'\u00d3','O'),'\u00da','U'),'\u00e1','a'),'\u00e9','e'),'\u00ed','i'),'\u00f3','o'),'\u00fa','u')";
	
	FloatingActionButton BtnCalc;
	FloatingActionButton BtnFav;
		
	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		
		// Field values survive configuration changes, but the view is still rebuilt, which is why
		// the earlier helper and cursor are closed below.
		setRetainInstance(true);
		
		Bundle args = getArguments();
		MedicId = args.getString("MedicId");
		ShowInHTML = args.getString("ShowInHTML");
		TemaID = args.getInt("TemaID");		
		List_Titulo = args.getString("List_Titulo");
				
        View view = inflater.inflate(R.layout.datosproducto, container, false);  
        
        webview = view.findViewById(R.id.MedicData);
		webview.setWebViewClient(webViewClient);
        
        BtnFav = view.findViewById(R.id.BtnFav);
		// The favourite key is the record id with "M" appended. Each click flips the stored state
		// and swaps the icon to match.
		BtnFav.setOnClickListener(new View.OnClickListener() {	
		public void onClick(View v) {
			if (helper.IsFav(MedicId + "M")){
				helper.DelFav(MedicId + "M");
				BtnFav.setImageResource(R.drawable.btn_fav_off);
			}
			else{
				helper.AddFav(MedicId + "M");
				BtnFav.setImageResource(R.drawable.btn_fav_on);
			}
		}
		});
        
        // Created before any click can reach the favourite listener, which needs it. A retained
        // instance builds its view again after a rotation: the last view's helper and cursor go.
        if (helper != null){
        	helper.close();
        	c.close();
        }
        helper = new SQLiteDB(getContext(), getActivity());
        
        // The cursor must sit on the first row before any getFieldByName call here or in load
        // reads from it.
        c = helper.getMedicById(MedicId);
        c.moveToFirst();
       
        //Solo mostrar el BtnCalc si el medicamento tiene Dosis
        if (helper.getFieldByName(c, "Dosis") != null){
        	
        	BtnCalc = view.findViewById(R.id.BtnCalc);
        	BtnCalc.setVisibility(View.VISIBLE);
        	
        	BtnCalc.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View v) {
					
					Intent I = new Intent(getActivity(), Calculadora.class);
					I.putExtra(ID_MEDIC, MedicId);
					DatosPageFragment.this.startActivity(I);
				}
			});
        }
        
        //Poner el zoom inicial
		webview.setInitialScale(SetTema.GetZoom(getActivity())+150);
		
	    // The preference defaults to true, so the screen stays on unless the user stored false.
	    SharedPreferences prefs = DatosPageFragment.this.getActivity().getSharedPreferences("KeepScreenOn", Activity.MODE_PRIVATE);
		webview.setKeepScreenOn(prefs.getBoolean("KeepScreenOn", true));
	            
        WebSettings wbSettings = webview.getSettings();
		wbSettings.setJavaScriptEnabled(true);        
		
		// With a null id nothing is loaded and the WebView stays empty.
		if (MedicId != null){
       	 	load();
		}		
		        
        return view;  
    }  
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Both checks are needed because onCreateView may never have assigned helper and c.
	    if (helper != null){
	    	helper.close();
	    }
	    if (c != null){
	    	c.close();
	    }
	}
		
	/**
	 * Reads every column from c, so it needs c positioned on the record's row. It closes c at its
	 * end, so each cursor supports only one call.
	 */
	private void load(){
		 
		 Producto = helper.getFieldByName(c, "Producto");
		 CategFarm = helper.getFieldByName(c, "CategFarm");
		 String PESP="";
		 String PESP1="";
		 
		 // For lists whose title mentions "Riesgo" or "Deficiencia", the special-population and
		 // precautions headings start open. The page also scrolls on load to 27 px above the PESP
		 // heading.
		 if (List_Titulo != null && (List_Titulo.contains("Riesgo") || List_Titulo.contains("Deficiencia")) ) {
			 PESP = "class='open'";
			 
			 PESP1 = "window.onload =  function () {"+
					"$('html, body').animate({"+
							"scrollTop: $('#PESP').offset().top - 27"+
						"}, 'slow');"+
					"};";
		 }
		 
		
		//Si el producto tiene imagen la obtengo de la base de datos (si no ponemos un DIV vacío)
		if (helper.getFieldByName(c, "Img") != null){
			// The image file name comes from the Img column and is resolved as a .jpg under the
			// ImgM asset folder.
			ProductoIMG = "<div id='header'><img src='file:///android_asset/ImgM/" + helper.getFieldByName(c, "Img") + ".jpg' width='100%'/></div>";
		}
		else{
			ProductoIMG = "<div id='header'></div>";
		}
		
        // Only these six sections get search-word highlighting; the other columns are shown as
        // stored.
        String[] Seccion = new String[6];

        Seccion[0]=helper.getFieldByName(c, "Indicaciones");
        Seccion[1]=helper.getFieldByName(c, "Descripcion");
        Seccion[2]=helper.getFieldByName(c, "Contraindicaciones");
        Seccion[3]=helper.getFieldByName(c, "ReaccionesAdversas");
        Seccion[4]=helper.getFieldByName(c, "Precauciones");
        Seccion[5]=helper.getFieldByName(c, "Interacciones");
        
        
        // The icon is refreshed on every load so it matches the stored favourite state.
        if (helper.IsFav(MedicId + "M"))
        {
        	BtnFav.setImageResource(R.drawable.btn_fav_on);
        }
        else
        {
        	BtnFav.setImageResource(R.drawable.btn_fav_off);
        }
           
        
        String BGColorMedic = "";
        String ArrColor = "";
        String BDColorMedic = "";
        String Theme = "";
        
        // Theme is the tail of the img tags built in the special-population table. In theme 0,
        // "lactancia" plus Theme yields an img tag whose file is lactancia_ta.png.
        if (TemaID == 0){//Tema 0
        	webview.setBackgroundColor(Color.rgb(228, 236, 238));
        	BGColorMedic = "#004a75";
        	Theme = "_ta.png' width='32' height='32' align='absmiddle'/></a>&nbsp;&nbsp;&nbsp;";
   		 	ArrColor = "#e4ecee";
   		 	BDColorMedic = "#004a75";
        } 
        else{//Tema 1
        	webview.setBackgroundColor(Color.rgb(235, 249, 222));
        	BGColorMedic = "#ebf9de";
        	BDColorMedic = "#669f01";
        	Theme = "btn_tv.png' width='32' height='32' align='absmiddle'/></a>&nbsp;&nbsp;&nbsp;";
   		 	ArrColor = "#ebf9de";
        }            	
            
            //Reemplazar texto con el contenido de ShowInHTML (String con las palabras a resaltar)
        if (ShowInHTML != null){
            // Semicolons and percent signs become commas so a single split separates every word.
            // For example, "fiebre;dolor" becomes ["fiebre","dolor"].
            ShowInHTML = ShowInHTML.replace(";", ",");
            ShowInHTML = ShowInHTML.replace("%", ",");
                                                    
            String[] ShowInHTMLLTxt = ShowInHTML.split(",");

            for (int s=0;s<6;s++){
            	// A section the record leaves empty has nothing to highlight.
            	if (Seccion[s] == null) continue;
            	for (String item : ShowInHTMLLTxt){
                	if (item.trim().length() > 0){
                		// Each word is marked in four casings: as given, capitalized, lower case
                		// and upper case. Placeholder markers are used instead of HTML at this
                		// point so later words cannot match text inside tags inserted for earlier
                		// words.
                		Seccion[s] = Seccion[s].replace(item, "$#$#$#$1" + item + "$#$#$#$2");
                	
                		Seccion[s] = Seccion[s].replace(Capitalize(item), "$#$#$#$1" + Capitalize(item) + "$#$#$#$2");
                		Seccion[s] = Seccion[s].replace(item.toLowerCase(Locale.US), "$#$#$#$1" + item.toLowerCase(Locale.US) + "$#$#$#$2");
                		Seccion[s] = Seccion[s].replace(item.toUpperCase(Locale.US), "$#$#$#$1" + item.toUpperCase(Locale.US) + "$#$#$#$2");
                	}
            	} 
            	// Only after all words are marked are the placeholders turned into red bold tags.
            	Seccion[s] = Seccion[s].replace("$#$#$#$1", "<b style=\"color:#FF0000;\">");
            	Seccion[s] = Seccion[s].replace("$#$#$#$2", "</b>");
            } 
        } 

   		 	//Categoría Farmacológica
   		 	String strCategFarm="";
   			if (helper.getFieldByName(c, "CategFarm") != null){
   				String[] CFLTxt = helper.getFieldByName(c, "CategFarm").split("\n");
   				strCategFarm = "<a href='spmfnm://CF" + CFLTxt[0] + "'>" + CFLTxt[0] + "</a>";
   				for (int CF=1;CF<CFLTxt.length;CF++){
   					strCategFarm = strCategFarm + "<br><a href='spmfnm://CF" + CFLTxt[CF] + "'>" + CFLTxt[CF] + "</a>";
				}
   				strCategFarm = "<h4 id=\"CF\">Categoría farmacológica</h4><div>" + strCategFarm + "</div>"; 
   			}
   		 	
            //Farmacocinética
   		 	String strFarmacocinetica = "";
            if (helper.getFieldByName(c, "Farmacocinetica") != null){
            	strFarmacocinetica = "<h4 id=\"CF\">Farmacocinética</h4><div>" + helper.getFieldByName(c, "Farmacocinetica") + "</div>"; 
            }
            
            //Tto. Sobredosis - Efectos Adversos
            String strTtoSobredosisEfectosAdv = "";
            if (helper.getFieldByName(c, "TtoSobredosisEfectosAdv") != null){
            	strTtoSobredosisEfectosAdv = "<h4 id=\"TSEA\">Tratamiento de sobredosis / efectos adversos</h4><div>" + helper.getFieldByName(c, "TtoSobredosisEfectosAdv") + "</div>"; 
            }
            
            //Regulación de la prescripción
            String strRegulacionPrescrip="";
			if (helper.getFieldByName(c, "RegulacionPrescrip") != null){
				strRegulacionPrescrip = "<h4 id=\"RP\">Regulación a la prescripción</h4><div>" + helper.getFieldByName(c, "RegulacionPrescrip") + "</div>";
            }
            
            //Niveles de distribución
            String strNivelDistrib="";
            if (helper.getFieldByName(c, "NivelDistrib") != null){
				strNivelDistrib = "<h4 id=\"ND\">Nivel de distribución</h4><div>" + helper.getFieldByName(c, "NivelDistrib") + "</div>";
            }
            
            //Laboratorio
            String strLaboratorio="";
            if (helper.getFieldByName(c, "Laboratorio") != null){
				strLaboratorio = "<h4 id=\"LAB\">Laboratorio</h4><div>" + helper.getFieldByName(c, "Laboratorio") + "</div>";
            }
               		
            String PE = "";
            if (helper.getFieldByName(c, "PoblacEspec") != null){
               	String PELTxt = helper.getFieldByName(c, "PoblacEspec");
               	// Each prefix code in PoblacEspec becomes a table row with an icon. Only the
               	// lactation (LM) and pregnancy (E) icons link to an explanation page.
               	PELTxt = PELTxt.replace("LM:", "<tr><td width=40 valign=top><a href='spmfnm://LM'><img src='lactancia" + Theme + "</td><td>");
               	PELTxt = PELTxt.replace("E:",  "<tr><td width=40 valign=top><a href='spmfnm://E'><img src='embarazo" + Theme + "</td><td>");
               	PELTxt = PELTxt.replace("DH:", "<tr><td width=40 valign=top><img src='higado" + Theme + "</td><td>");
               	PELTxt = PELTxt.replace("DR:", "<tr><td width=40 valign=top><img src='renal" + Theme + "</td><td>");                
               	PELTxt = PELTxt.replace("AM:", "<tr><td width=40 valign=top><img src='adultomayor" + Theme + "</td><td>");
               	PELTxt = PELTxt.replace("Niños:", "<tr><td width=40 valign=top><img src='bebe" + Theme + "</td><td>");
               	String[] PELTxtArr = helper.getFieldByName(c, "PoblacEspec").split(System.getProperty("line.separator"));
               	
        	    for (int Arr=0;Arr<PELTxtArr.length;Arr++){
        	    	PELTxtArr[Arr] = PELTxtArr[Arr] + "</td></tr>";         		     	
        	    }
               	// The PESP class makes this heading start open for the risk and deficiency lists.
               	PE = "<h4 id=\"PESP\" " + PESP + ">Uso en población especial</h4><div><p><table style='font-size:12px;text-align:justify;'>" + PELTxt + "</table></p></div>";
            }
           
            //Se trata de un Medicamento que se debe mantener bajo vigilancia intensiva?
            String Vigilancia="";
            if (helper.getFieldByName(c, "VigilanciaInt") != null){
				Vigilancia = "<h4 id=\"SV\">Sujeto a vigilancia intensiva</h4><div>" + helper.getFieldByName(c, "VigilanciaInt") + "</div>";
            }

            //Precio
            String Precio="";
            if (helper.getFieldByName(c, "Precio") != null){
            	// The price is shown with " MN" appended.
            	Precio = "<h4 id=\"PREC\">Precio</h4><div>" + helper.getFieldByName(c, "Precio") + " MN</div>";
            }
            
            //Presentación o Dosis
		    String DsPresentacion1 = "";
		    if (helper.getFieldByName(c, "Presentacion1") != null){
		    	DsPresentacion1 = helper.getFieldByName(c, "Presentacion1");
		    }	
		    
		    //Contenido del Web View
		    String ContentStr = "<div id=\"content\" ><table>  <tr>    <th style='background-color:" + BGColorMedic + "; border-radius: 5px; border:" + BDColorMedic + " 2px solid'><img src='" + this.getResources().getResourceEntryName(SetTema.getMedicIcon(this.getActivity(), helper.getFieldByName(c, "Presentacion"))) + ".png' width='32' height='32' align='absmiddle' style='margin:5px 5px 5px 5px;'/></th>    <th><p style='text-align:left; margin-left: 5px; color:" + BDColorMedic + "; font-size:12pt; font-weight:bold;'>" +  helper.getFieldByName(c, "Producto") +"<br>         <FONT style='font-size:10pt;'>" + helper.getFieldByName(c, "Presentacion") + " " + DsPresentacion1 + "</FONT></p></th>  </tr></table></div>";  
			ContentStr = ContentStr+"<div class='secciones_ini'><div id='secciones'><h4 id=\"COMP\">Composici\u00f3n</h4><div>" + helper.getFieldByName(c, "Composicion") + "</div>"+strCategFarm+strFarmacocinetica+"<h4 id=\"IND\">Indicaciones</h4><div>"+Seccion[0]+"</div>";
			ContentStr = ContentStr+"<h4 id=\"DESC\">Descripci\u00f3n</h4><div>"+Seccion[1]+"</div>";
			ContentStr = ContentStr+"<h4 id=\"PO\">Posolog\u00eda</h4><div>"+ helper.getFieldByName(c, "Posologia") + "</div>";
			ContentStr = ContentStr+"<h4 id=\"CONT\">Contraindicaciones</h4><div>"+Seccion[2]+"</div>";
            ContentStr = ContentStr+"<h4 id=\"RA\">Reacciones adversas</h4><div>"+Seccion[3]+"</div>";
            ContentStr = ContentStr+strTtoSobredosisEfectosAdv;
            ContentStr = ContentStr+"<h4 id=\"PREC\" " + PESP + ">Precauciones</h4><div>"+Seccion[4]+"</div>";
            ContentStr = ContentStr+"<h4 id=\"INTER\">Interacciones</h4><div>"+Seccion[5]+"</div>";
            ContentStr = ContentStr+"<h4 id=\"INFBA\">Informaci\u00f3n b\u00e1sica para el paciente</h4><div>"+ helper.getFieldByName(c, "InfoPte") + "</div>";
           	ContentStr = ContentStr+PE+Vigilancia+strRegulacionPrescrip+strNivelDistrib;
            ContentStr = ContentStr+"<h4 id=\"CLAVEN\">Clasificaci\u00f3n VEN</h4><div>"+ helper.getFieldByName(c, "ClasifVEN") + "</div>"+strLaboratorio+Precio+"</div></div><br><br>";

			// Theme colours are inlined into the style block. The jQueryCollapse call turns each
			// h4 into a toggle for the div after it; opening a section slides it down and scrolls
			// its heading to 27 px from the top.
			HTMLFull = "<html><head><meta http-equiv='Content-Type' content='text/html' charset='UTF-8' />"+
					"<meta name='viewport' content='width=device-width'>"+
					"<link rel='stylesheet' type='text/css' href='file:///android_asset/estilos.js'>"+
					"<script src='file:///android_asset/jquery.min.js'></script>"+
					"<script src='file:///android_asset/jquery.collapse.js'></script>"+
		      		"<style>"+
					"a {color: "+BDColorMedic+";"+
							"text-decoration: none;"+
							"font-weight: bold;}"+
					"div {margin: 2;}"+
					"h4 {margin: 2;"+
							"font-weight: bold;"+
							"background-color: "+BDColorMedic+";"+
							"border-radius: 3px 3px 3px 3px;}"+
					"h4 a {display: block;"+
						"padding: 5px;"+
						"margin: 2;"+
						"color: "+ArrColor+";"+
						"text-decoration: none;"+
						"font-weight: bold;}"+
					"h4.open  { background: "+BDColorMedic+";}"+
					"</style></head><body style='background-color: "+ArrColor+"; margin:0px;font-size:12px;');'>"+ProductoIMG+
					ContentStr.replace("\r\n", "<br>")+
					"<br><script>"+PESP1+
								 "new jQueryCollapse($('#secciones'), {"+
								 "open: function() {"+
								 			 "this.slideDown(100);"+
                                             "$('html, body').animate({" +
                                                     "scrollTop: $(this).offset().top - 27"+
                                                     "}, 'slow');},"+
								 "close: function() {this.slideUp(100);}"+
								 "});</script></body></html>";
    
			webview.setWebChromeClient(new WebChromeClient());
			webview.loadDataWithBaseURL("file:///android_res/drawable/", HTMLFull.replaceAll("\\n", "<br>"), "text/html", "utf-8", "");

		// The cursor is closed once the page has been built from it.
		c.close();	
	}

    /**
     * Intercepts the page's custom links. Any URL it does not recognise returns false, so the
     * WebView loads it itself.
     */
    WebViewClient webViewClient = new WebViewClient() {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			Intent I;
			
			String varCategFarm;
						
			if (url.startsWith("spmfnm://LM")){
				I = new Intent(DatosPageFragment.this.getActivity(), CustomToast.class);
				I.putExtra(CustomToast.EXPLICA_TX, "CategRLact.html");
				
			}
			else if (url.startsWith("spmfnm://E")){
				I = new Intent(DatosPageFragment.this.getActivity(), CustomToast.class);
				I.putExtra(CustomToast.EXPLICA_TX, "CategREmb.html");
			}
			else if (url.startsWith("spmfnm://CF")){
				
				// Strips the prefix and decodes the percent-encoded UTF-8 forms of á, é, í, ó, ú
				// and ñ. Any other escapes remain as they are.
				CategFarm = url.replace("spmfnm://CF", "");
				
				CategFarm = CategFarm.replace("%C3%A1", "\u00e1");
				CategFarm = CategFarm.replace("%C3%A9", "\u00e9");
				CategFarm = CategFarm.replace("%C3%AD", "\u00ed");
				CategFarm = CategFarm.replace("%C3%B3", "\u00f3");
				CategFarm = CategFarm.replace("%C3%BA", "\u00fa");
				CategFarm = CategFarm.replace("%C3%B1", "\u00f1");
				
				I = new Intent(DatosPageFragment.this.getActivity(), Listados_Medicamentos.class);
				
				String SubTitulo = "";
				String Titulo = "";
				int TituloPos;
	
				// Expects "Title -- Sub": "Analgésicos -- Opioides" has "--" at index 12, so the
				// title is substring(0,11) "Analgésicos" and the subtitle starts at 15,
				// "Opioides". A "--" at index 0 or no "--" at all keeps the whole text as the
				// title.
				TituloPos = CategFarm.indexOf("--", 0);
				if (TituloPos>0)
				{
					SubTitulo = CategFarm.substring(TituloPos + 3);
					Titulo = CategFarm.substring(0, TituloPos - 1);
				} else{
					Titulo = CategFarm;
				}
				I.putExtra(StrTITULO, Titulo);
				I.putExtra(StrSubTITULO, SubTitulo);
				
				// Las comillas simples se duplican para que el valor quede dentro del literal SQL
				varCategFarm = "SELECT _id,  producto 'title', presentacion 'subtitle', presentacion1 'subtitle1', 'Nombre del Producto' 'Grupo' " +
	       		"FROM Datos WHERE CategFarm LIKE '%"+CategFarm.toLowerCase().replace("'", "''")+"%' ORDER BY " + AccentWordsReplace; 
				// The query matches the lower-cased category anywhere in CategFarm and sorts rows
				// by their accent-stripped title.
				I.putExtra(StrSQL, varCategFarm);
				// A static field set before the list activity starts, marking the list's origin as
				// 3.
				Listados_Medicamentos.LISTADO_ORIGEN = 3;
			}
			else{	
				
				return false;
			}
			
			startActivity(I);
			
			return true;
		}
		
		public void onPageFinished(WebView view, String url){
			super.onPageFinished(webview, url);
		}
	};
	
    /**
     * Upper-cases the first character and lower-cases the rest, so "aSPIRINA" becomes "Aspirina".
     * Empty input would throw, but load only passes words whose trimmed length is above zero.
     */
    public String Capitalize(String input) {
	    return input.substring(0, 1).toUpperCase() + input.substring(1).toLowerCase();
	}
}
